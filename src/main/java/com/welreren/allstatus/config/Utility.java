/*
 * Holds the app-wide helpers behind one lazily created instance, which also keeps the single
 * progress dialog shared by all screens. The file helpers work together: getAppDir gives the
 * folder, getSavedFileName the name a download is stored under, and saveFile writes bytes there.
 * getAppDir reaches a context through ApplicationClass, so it needs the Application created first.
 */
package com.welreren.allstatus.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.welreren.allstatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lazily created singleton with the app's shared helpers: fonts, connection check, progress
 * dialog, logging, the saved-videos folder and screen size.
 */
public class Utility {
    private static final String TAG = "AllStatus";
    private static final int CONNECTION_TIMEOUT_MS = 30000;
    private static Utility mSelf = null;
    /**
     * The dialog currently shown, or null; progressDialogShow and progressDialogDismiss keep at
     * most one alive.
     */
    private ProgressDialog progressDialog = null;

    public static Utility getInstance() {
        if (mSelf == null) {
            mSelf = new Utility();
        }
        return mSelf;
    }

    private Utility() {
    }

    public Typeface getTypeFaceNormal() {
        return Typeface.DEFAULT;
    }

    public Typeface getTypeFaceBold() {
        return Typeface.DEFAULT_BOLD;
    }

    /**
     * When showMessage is true, an offline result also tells the user there is no connection.
     */
    public boolean isInternetAvailable(Context context, boolean showMessage) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        boolean available = networkInfo != null && networkInfo.isConnected();
        if (!available && showMessage) {
            Toast.makeText(context, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    /**
     * Only one dialog is shown at a time; a new one replaces the last.
     */
    public void progressDialogShow(Context context, String message, boolean cancelable) {
        // Dismissing first keeps an earlier dialog from staying on screen with no reference left
        // to close it.
        progressDialogDismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void progressDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second dismiss does nothing.
        progressDialog = null;
    }

    public void logI(String message) {
        Log.i(TAG, message);
    }

    public void logErrror(Exception e) {
        // String.valueOf turns a null exception message into the text "null" for the log line.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * The app-specific external folder of saved videos, which needs no storage permission.
     */
    public File getAppDir() {
        File dir = ApplicationClass.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (!dir.exists()) {
            // Creates the folder and any missing parents on first use.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The name a downloaded video is saved under: its row position, "_", then the URL's last part.
     */
    public String getSavedFileName(String url, int position) {
        // Example: position 2 and a URL ending in /a.mp4 give 2_a.mp4; with no slash, lastIndexOf
        // gives -1 and the whole URL follows the prefix.
        return position + "_" + url.substring(url.lastIndexOf('/') + 1);
    }

    public void saveFile(byte[] data, String fileName) throws IOException {
        // An existing file of that name is overwritten, and the stream is closed even when write
        // throws.
        try (FileOutputStream outputStream = new FileOutputStream(new File(getAppDir(), fileName))) {
            outputStream.write(data);
        }
    }

    public void setVolleyConnectionTimeout(Request request) {
        // Each attempt may take up to 30000 ms; the retry count and backoff keep Volley's
        // defaults.
        request.setRetryPolicy(new DefaultRetryPolicy(CONNECTION_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public int getDeviceWidth() {
        // Read from the system display metrics, not from an activity window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getDeviceHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
