/*
 * Serializable holder for a request's id, method, URL, tag, parameters, priority and target class.
 */
package com.welreren.allstatus.networkhandler;

import com.android.volley.Request;

import java.io.Serializable;
import java.util.Map;

public class NetworkRequestData implements Serializable {

	public int id;
	public int method;
	public String url = null;
	public String tag = null;
	public Map<String, String> params = null;
	public Request.Priority priority = null;
	public Class<?> clazz = null;

}
