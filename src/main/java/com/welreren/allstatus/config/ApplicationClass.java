/*
 * Exposes the running Application statically so helpers without a Context can reach it, and owns
 * the app's single Volley RequestQueue. getInstance returns null until onCreate has run; the queue
 * is built on first use from the application context, which outlives any activity.
 */
package com.welreren.allstatus.config;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The manifest's Application: holds the one Volley queue, whose requests are tagged so a group can
 * be cancelled together.
 */
public class ApplicationClass extends Application {
    private static ApplicationClass mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static ApplicationClass getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Created lazily, once, on the first call.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag set here is what cancelPendingRequests matches.
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public void cancelPendingRequests(String tag) {
        // If nothing was ever queued there is no queue and nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
