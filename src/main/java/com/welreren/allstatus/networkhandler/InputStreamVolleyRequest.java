/*
 * Volley request whose result is the response body as raw bytes, passed to the listener unchanged;
 * failures reach the error listener through Volley.
 */
package com.welreren.allstatus.networkhandler;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A request whose response is the raw body, as for a file download.
 */
public class InputStreamVolleyRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> mListener;
    private final Map<String, String> mParams;

    public InputStreamVolleyRequest(int method, String url, Response.Listener<byte[]> listener,
                                    Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(method, url, errorListener);
        // Not cached, so downloaded files are not also kept in Volley's cache.
        setShouldCache(false);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes these as the body of POST or PUT requests.
        return mParams;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Runs on a Volley worker thread; deliverResponse then hands the bytes on, on the main
        // thread.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
