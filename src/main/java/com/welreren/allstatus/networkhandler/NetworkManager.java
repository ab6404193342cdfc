/*
 * Singleton that sends Volley GET requests and routes each result to an INetworkCallBack.
 * Callbacks live in a map keyed by the hash code of the registering object. Callers register with
 * setNetworkCallback, then pass that same hash as callBackId when requesting. When a response
 * arrives, the listener looks up the id: a callback that is still registered receives onResponse,
 * onResponseError or onException, while a removed one gets nothing. unregisterNetworkCallback
 * removes the entry and clears the stored context.
 */
package com.welreren.allstatus.networkhandler;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welreren.allstatus.config.ApplicationClass;
import com.welreren.allstatus.config.Constants;
import com.welreren.allstatus.config.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class NetworkManager {
	private static final String TAG = NetworkManager.class.getSimpleName();
	private static NetworkManager mSelf = null;
	private static Gson gson = null;
	private Context context = null;
	private Utility utility = null;

	/**
	 * Created on the first registration. The request listeners dereference it, so a callback must
	 * be registered before any request completes.
	 */
	private Map<Integer, INetworkCallBack> iNetworkCallBackMap = null;

	private int count = -1;

	public int getCount() {
		return count;
	}

	private NetworkManager() {
		utility = Utility.getInstance();
	}

	public static NetworkManager getInstance() {
		if (mSelf == null) {
			mSelf = new NetworkManager();
		}
		return mSelf;
	}

	/**
	 * The same object serves as both the context and the callback, so it must be a Context that
	 * implements INetworkCallBack.
	 */
	public void setNetworkCallback(Object object) throws ClassCastException {
		this.context = (Context) object;
		addNetworkCallBack(object.hashCode(), (INetworkCallBack) object);
	}

	/**
	 * Separates the callback from the context. The callback's key is still its own hashCode, which
	 * must match the callBackId later passed to the requests.
	 */
	public void setNetworkCallback(Object object, Context context) throws ClassCastException {
		this.context = context;
		addNetworkCallBack(object.hashCode(), (INetworkCallBack) object);
	}

	/**
	 * put replaces any existing entry with the same hash, so one key holds one callback.
	 */
	private void addNetworkCallBack(int hashCode, INetworkCallBack iNetworkCallBack) {
		if (iNetworkCallBackMap == null) {
			iNetworkCallBackMap = new HashMap<Integer, INetworkCallBack>();
		}
		iNetworkCallBackMap.put(hashCode, iNetworkCallBack);
	}

	public void callJSONObjectRequest(final int callBackId, String url,
			final Map<String, String> params, final String tag, final Request.Priority priority) {

		final StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Utility.getInstance().logI("Request Tag_0 : " + tag + ", responseObj: " + response.toString());
							// A missing entry means the caller unregistered, and the response is
							// dropped without notice.
							if (iNetworkCallBackMap.get(callBackId) != null) {
								iNetworkCallBackMap.get(callBackId).onResponse(tag, response);
							}
						} catch (Exception e) {
							Utility.getInstance().logErrror(e);
							if (iNetworkCallBackMap.get(callBackId) != null) {
								iNetworkCallBackMap.get(callBackId).onException(e);
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utility.getInstance().logErrror(error);
				if(iNetworkCallBackMap.get(callBackId) != null){
					// The status code falls back to 0 when Volley has no network response, for
					// example on a timeout or a connection failure.
					iNetworkCallBackMap.get(callBackId).onResponseError(tag,error, (error.networkResponse != null) ? error.networkResponse.statusCode : 0);
				}
			}
		}) {
			@Override
			public Priority getPriority() {
				return priority;
			}
		};

		// The timeout is applied before queueing, because the request's retry settings are read
		// once it is dispatched.
		utility.setVolleyConnectionTimeout(stringRequest);
		ApplicationClass.getInstance().addToRequestQueue(stringRequest, tag);
	}

	public void downloadVideo(final int callBackId, final String url, final String tag, final int position) {

		InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url,
				new Response.Listener<byte[]>() {
					@Override
					public void onResponse(byte[] response) {
						// A null body skips the save, but the toString in the logging step below
						// then throws. The callback therefore receives onException instead of
						// onResponse.
						if (response != null) {

							try {
								Utility.getInstance().saveFile(response, Utility.getInstance().getSavedFileName(url, position));
							} catch (Exception e) {
								Utility.getInstance().logErrror(e);
								if (iNetworkCallBackMap.get(callBackId) != null) {
									iNetworkCallBackMap.get(callBackId).onException(e);
								}
								// Returning here means a failed save reports only onException and
								// never also onResponse.
								return;
							}
						}
						// The raw bytes are passed on as responseObj.
						try {
							Utility.getInstance().logI("Request Tag_0 : " + tag + ", responseObj: " + response.toString());
							if (iNetworkCallBackMap.get(callBackId) != null) {
								iNetworkCallBackMap.get(callBackId).onResponse(tag, response);
							}
						} catch (Exception e) {
							Utility.getInstance().logErrror(e);
							if (iNetworkCallBackMap.get(callBackId) != null) {
								iNetworkCallBackMap.get(callBackId).onException(e);
							}
						}
					}
				} ,new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					if (iNetworkCallBackMap.get(callBackId) != null) {
						iNetworkCallBackMap.get(callBackId).onResponseError(tag, error, (error.networkResponse != null) ? error.networkResponse.statusCode : 0);
					}
				}catch (Exception e) {
					// Fallback when building the error callback fails; it reports status 0. It
					// calls get without a null check.
					iNetworkCallBackMap.get(callBackId).onResponseError(tag,error, 0);
				}
			}
		}, null );

		// Queued under DOWNLOAD rather than under tag; tag only reaches the callbacks.
		ApplicationClass.getInstance().addToRequestQueue(request, Constants.REQUEST_QUEUE_TAG.DOWNLOAD);
	}

	public void cancelRequest(String tag) {
		ApplicationClass.getInstance().cancelPendingRequests(tag);
	}

	/**
	 * An entry is removed only when the object's hash matches its key. The stored context is
	 * cleared only when it is this same object.
	 */
	public void unregisterNetworkCallback(Object object) {
		int hashCode = object.hashCode();
		if (iNetworkCallBackMap != null && iNetworkCallBackMap.containsKey(hashCode)) {
			iNetworkCallBackMap.remove(hashCode);
		}
		if (context == object) {
			context = null;
		}
	}

	/**
	 * Returns null when there is no entry. The map must already exist, or containsKey throws.
	 */
	private INetworkCallBack getNetworkCallBack(int hashCode) {
		if (iNetworkCallBackMap.containsKey(hashCode))
			return iNetworkCallBackMap.get(hashCode);
		return null;
	}

	public Gson getGsonInstance() {
		if (gson == null) {
			GsonBuilder builder = new GsonBuilder();
			builder.excludeFieldsWithoutExposeAnnotation();
			gson = builder.create();
		}
		return gson;
	}
}
