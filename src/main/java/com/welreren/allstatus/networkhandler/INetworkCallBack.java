/*
 * Callbacks NetworkManager invokes with the request's tag. onResponseError receives the HTTP
 * status code, or 0 when there is no response.
 */
package com.welreren.allstatus.networkhandler;

import com.android.volley.VolleyError;

public interface INetworkCallBack {
	public void onResponse(String tag, Object responseObj);

	public void onResponseError(String tag, VolleyError error, int errorCode);

	public void onException(Exception ex);

}
