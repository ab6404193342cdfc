/*
 * Starts the app's category, video-list and file-download requests through the NetworkManager
 * singleton, each only when Utility reports an internet connection. Each method first shows a
 * progress dialog (for video lists, only on the first page) and registers the given Context as the
 * network callback. The Context must therefore implement INetworkCallBack, or setNetworkCallback
 * throws ClassCastException. Results reach that Context's callback methods, and the queue tag
 * tells them which request answered.
 */
package com.welreren.allstatus.db;

import android.content.Context;

import com.android.volley.Request;
import com.welreren.allstatus.R;
import com.welreren.allstatus.config.Constants;
import com.welreren.allstatus.config.Utility;
import com.welreren.allstatus.networkhandler.NetworkManager;

public class CategoryDBHelper {
    private static CategoryDBHelper mSelf = null;
    private Utility utility = Utility.getInstance();

    /**
     * Lazily creates the single instance on the first call and returns it on every later call.
     */
    public static CategoryDBHelper getInstance() {
        if (mSelf == null) {
            mSelf = new CategoryDBHelper();
        }
        return mSelf;
    }


    private CategoryDBHelper() {
    }

    public void getCategory(Context context) {

        if (utility.isInternetAvailable(context, true)) {
            utility.progressDialogShow(context, context.getString(R.string.please_wait), false);
            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.setNetworkCallback(context);
            // context.hashCode() is the callback id because setNetworkCallback(context) stores the
            // callback under that same hash, so the response finds this Context.
            networkManager.callJSONObjectRequest(context.hashCode(),
                    Constants.URL.getCategoryUrl(),
                    null,
                    Constants.REQUEST_QUEUE_TAG.CATEGORY,
                    Request.Priority.HIGH);
        }
    }

    public void getVideoList(Context context, String url, String categoryId, int pageNo) {
        // For example, categoryId "5" and pageNo 2 give "&category_id=5&page=2". The url passed in
        // must already contain a query, such as the one from getVideoUrl.
        String param = String.format("&category_id=%s&page=%s", categoryId, pageNo);
        if (utility.isInternetAvailable(context, true)) {
            // Only the first page shows the dialog, so later pages load without it.
            if (pageNo == 1) {
                utility.progressDialogShow(context, context.getString(R.string.please_wait), false);
            }
            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.setNetworkCallback(context);
            networkManager.callJSONObjectRequest(context.hashCode(), url + param, null,
                    Constants.REQUEST_QUEUE_TAG.VIDEO_LIST,
                    Request.Priority.HIGH);
        }
    }

    /**
     * tag is only handed back to the callback, and position goes into the saved file name. The
     * request itself is always queued under the DOWNLOAD tag.
     */
    public void downloadFile(Context context, String url, String tag, int position) {
        if (utility.isInternetAvailable(context, true)) {
            utility.progressDialogShow(context, context.getString(R.string.downloading), false);
            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.setNetworkCallback(context);
            networkManager.downloadVideo(context.hashCode(), url, tag, position);
        }
    }
}
