/*
 * Main menu screen with a navigation drawer, a banner ad and an interstitial ad in front of three
 * buttons: text status categories, online video categories and saved videos. On start it asks for
 * categories, and onResponse turns a "CATEGORY" reply into the list later passed to the video
 * category screen. A button tap stores the view id in shared preferences and shows the
 * interstitial if loaded; otherwise nextPage runs at once. When the ad closes, nextPage runs and
 * reads the stored id back to choose the screen. The saved-videos button shows only when the app
 * directory holds files, and the list is rebuilt when the video category screen returns RESULT_OK.
 */
package com.welreren.allstatus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.welreren.allstatus.VideoStatus.VideoCategoryActivity;
import com.welreren.allstatus.VideoStatus.VideoListActivity;
import com.welreren.allstatus.config.Utility;
import com.welreren.allstatus.db.CategoryDBHelper;
import com.welreren.allstatus.initialize.CategoryMain;
import com.welreren.allstatus.networkhandler.INetworkCallBack;
import com.welreren.allstatus.networkhandler.NetworkManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class MenuPage extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, INetworkCallBack,
        View.OnClickListener {

    /**
     * Pairs the startActivityForResult call in nextPage with the check in onActivityResult.
     */
    public static final int REQUEST_CODE = 101;
    private AppCompatButton btnStatus = null, btnVideoStatus = null, btnSavedVideos = null;
    private NetworkManager networkManager = null;
    private Typeface typeface;
    /**
     * Empty until a "CATEGORY" response is parsed; whatever it holds at tap time is passed to
     * VideoCategoryActivity.
     */
    private ArrayList<Object> categoryList = new ArrayList<>();
    /**
     * Absolute paths of files in the app directory; decides whether the saved-videos button is
     * visible and is passed to VideoListActivity.
     */
    private ArrayList<String> fileSavedList = new ArrayList<>();
    private Utility utility;
    private InterstitialAd mInterstitialAd;

    /*
    * Rate US LINK
    * */
    private String rateUsLink = "https://play.google.com/store/apps/details?id=";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_page);
        // Initializes the ads library with the app id before any banner or interstitial request is
        // made.
        MobileAds.initialize(MenuPage.this, getString(R.string.app_id));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Order matters: listener uses the buttons, network manager and interstitial created in
        // init, and process starts the category request only after this activity is registered for
        // network callbacks.
        init();
        listener();
        process();
    }

    public void init() {
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        btnStatus = findViewById(R.id.btnStatus);
        btnVideoStatus = findViewById(R.id.btnVideoStatus);
        btnSavedVideos = findViewById(R.id.btnSavedVideos);
        utility = Utility.getInstance();
        networkManager = NetworkManager.getInstance();
        typeface = Utility.getInstance().getTypeFaceNormal();
        AdView mAdView = findViewById(R.id.adView);
        // The banner is loaded only when a connection is available; otherwise it is removed from
        // the layout.
        if (Utility.getInstance().isInternetAvailable(this, false)) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(this.getString(R.string.test_device_id))
                    .build();

            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(this.getString(R.string.interestial_ad_unit_id));

    }

    public void listener() {
        // Registers this activity to receive onResponse and onResponseError; onDestroy removes it
        // again.
        networkManager.setNetworkCallback(this, this);
        btnStatus.setOnClickListener(this);
        btnVideoStatus.setOnClickListener(this);
        btnSavedVideos.setOnClickListener(this);
        mInterstitialAd.setAdListener(new AdListener() {

            /**
             * Called when an ad is closed.
             */
            public void onAdClosed() {
                // Loads the next ad before moving on, so a later tap can show one.
                requestNewInterstitial();
                // Opens the screen for the button id that onClick saved before showing the ad.
                nextPage();
            }
        });

        // Preloads the first interstitial so it can be shown on the first tap.
        requestNewInterstitial();
    }

    public void process() {
        // Starts the category request; the list is filled in by onResponse when a reply tagged
        // "CATEGORY" arrives.
        CategoryDBHelper.getInstance().getCategory(this);
        btnStatus.setTypeface(typeface);
        btnVideoStatus.setTypeface(typeface);
        btnSavedVideos.setTypeface(typeface);
        // Fills fileSavedList and sets the saved-videos button visibility before the user can tap
        // it.
        getDownloadedVideoList();

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_rate) {
            // The store page address is the rateUsLink prefix with this app's package name
            // appended.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateUsLink + getPackageName())));
        } else if (id == R.id.nav_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\nGet the Latest Video Status from below link:\n" + getString(R.string.app_short_link));
            startActivity(Intent.createChooser(intent, "share_using"));
        } else if (id == R.id.nav_more_apps) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_link))));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_link).replace("market://", "https://play.google.com/store/"))));
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closes the drawer for every item, including ids that match no branch above.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onResponse(String tag, Object response) {
        try {
            // The progress dialog is dismissed for any tag, before the reply is parsed.
            utility.progressDialogDismiss();

            if (tag.equals("CATEGORY")) {
                Gson gson = new Gson();
                Type type = new TypeToken<CategoryMain>() {
                }.getType();

                // The response's string form is parsed as CategoryMain JSON.
                CategoryMain categoryMain = gson.fromJson(response.toString(), type);

                if (categoryMain != null) {
                    // A null parse result keeps the previous list; the raw cast stores the data as
                    // a list of objects.
                    categoryList = (ArrayList) categoryMain.getData();
                }
            }
        } catch (Exception e) {
            // Any parse or cast failure is logged, and categoryList keeps its earlier contents.
            Utility.getInstance().logErrror(e);
        }

    }


    @Override
    public void onResponseError(String tag, VolleyError error, int statusCode) {
        utility.progressDialogDismiss();
    }

    @Override
    public void onException(Exception exception) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops network callbacks from reaching this activity once it is destroyed.
        networkManager.unregisterNetworkCallback(this);
    }

    public void getDownloadedVideoList() {
        try {
            // Cleared first so that repeated calls do not add the same paths twice.
            fileSavedList.clear();
            // If the directory cannot be listed, the exception is caught below, and the button
            // keeps its previous visibility.
            int size = utility.getAppDir().listFiles().length;
            if (size > 0) {
                File[] files = utility.getAppDir().listFiles();
                for (File file : files) {
                    fileSavedList.add(file.getAbsolutePath());
                }
            }

            // With no saved files the button is hidden, so an empty list is never opened.
            if (fileSavedList.size() > 0) {
                btnSavedVideos.setVisibility(View.VISIBLE);
            } else {
                btnSavedVideos.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rescans saved files only when the video category screen returns with RESULT_OK.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            getDownloadedVideoList();
        }
    }

    @Override
    public void onClick(View v) {
        // The id is saved before the ad is shown, because onAdClosed has no view and needs it to
        // choose the screen.
        setItemId(v.getId());
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Returns so that nextPage runs only once, from onAdClosed.
            return;
        }
        nextPage();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(this.getString(R.string.test_device_id))
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Uses key "id" in the same preferences file where CustomFragment stores "position".
     */
    public void setItemId(int pos) {
        SharedPreferences sp = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("id", pos);
        ed.apply();
    }

    public int getItemId() {
        SharedPreferences sp = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // The default 0 matches none of the button ids, so nextPage then opens nothing.
        return sp.getInt("id", 0);
    }

    public void nextPage() {
        switch (getItemId()) {
            case R.id.btnStatus:
                Intent intent = new Intent(this, CategoryPage.class);
                startActivity(intent);
                break;
            case R.id.btnVideoStatus:
                // Video categories need a connection; when offline, nothing opens.
                if (utility.isInternetAvailable(this, true)) {
                    Intent intentVideoCategory = new Intent(this, VideoCategoryActivity.class);
                    // If no category reply has been parsed yet, an empty list is sent.
                    intentVideoCategory.putExtra("CATEGORY_LIST", categoryList);
                    startActivityForResult(intentVideoCategory, REQUEST_CODE);
                }
                break;

            case R.id.btnSavedVideos:
                Intent intentVideoList = new Intent(this, VideoListActivity.class);
                // Sends the paths gathered by the last getDownloadedVideoList call.
                intentVideoList.putExtra("FILE_SAVED_LIST", fileSavedList);
                startActivity(intentVideoList);
                break;
        }
    }
}
