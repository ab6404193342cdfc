/*
 * Lists video categories and, when one is picked, fetches that category's videos and opens
 * VideoListActivity with them, sometimes after an interstitial ad. Categories come from the
 * CATEGORY_LIST extra, or, when that list is empty, from CategoryDBHelper.getCategory, whose reply
 * onResponse handles under CATEGORY. A category click stores catTitle, catId and catPos and calls
 * CategoryDBHelper.getVideoList. The VIDEO_LIST reply stores videoList, then either shows a loaded
 * interstitial or opens the list screen at once. When the ad closes, onAdClosed reads the same
 * four fields to open the list screen, so they must be set before the ad is shown.
 */
package com.welreren.allstatus.VideoStatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.welreren.allstatus.R;
import com.welreren.allstatus.adapter.VideoCategoryAdapter;
import com.welreren.allstatus.config.Constants;
import com.welreren.allstatus.config.Utility;
import com.welreren.allstatus.db.CategoryDBHelper;
import com.welreren.allstatus.initialize.CatObj;
import com.welreren.allstatus.initialize.CategoryMain;
import com.welreren.allstatus.initialize.VideoCatData;
import com.welreren.allstatus.initialize.VideoDataMain;
import com.welreren.allstatus.listener.CategoryClickListener;
import com.welreren.allstatus.networkhandler.INetworkCallBack;
import com.welreren.allstatus.networkhandler.NetworkManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoCategoryActivity extends AppCompatActivity implements INetworkCallBack, CategoryClickListener {
    private Utility utility;
    private NetworkManager networkManager = null;
    private RecyclerView recyclerView;
    private InterstitialAd mInterstitialAd;
    /**
     * Last list parsed from a VIDEO_LIST reply; onAdClosed reads it after the ad, so it has to
     * outlive the onResponse call that filled it.
     */
    private ArrayList<VideoCatData> videoList = new ArrayList<>();
    private ArrayList<Object> categoryList = new ArrayList<>();
    /**
     * Set in categoryItemClick and read only later, when the reply or the ad close arrives,
     * because the list screen needs the clicked category's name, id and position.
     */
    private  String catTitle,catId;
    private int catPos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_category_activity);
        utility = Utility.getInstance();
        networkManager = NetworkManager.getInstance();
        // init must run before setListener, which attaches a listener to the interstitial created
        // in init. Both must run before process, whose setAdapter needs the recyclerView from
        // init.
        init();
        setListener();
        process();
    }
    public void init() {
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.video_status));
        AdView mAdView = findViewById(R.id.adView);
        if (Utility.getInstance().isInternetAvailable(VideoCategoryActivity.this, false)) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id)).build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        mInterstitialAd = new InterstitialAd(VideoCategoryActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interestial_ad_unit_id));
        // Starts loading the first interstitial now so it may be ready when a video list reply
        // arrives; onResponse shows it only if isLoaded is true.
        requestNewInterestial();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(VideoCategoryActivity.this));

    }

    public void setListener() {
        // Registers this activity for the replies handled in onResponse and onResponseError;
        // onDestroy removes it.
        networkManager.setNetworkCallback(this,this);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterestial();
                // Navigation waits for the ad to close and happens only for a non-empty list;
                // closing an ad over an empty list leaves the user on this screen.
                if (videoList.size() > 0) {
                    Intent intent = new Intent(VideoCategoryActivity.this, VideoListActivity.class);
                    intent.putExtra("VIDEO_LIST", videoList);
                    intent.putExtra("CAT_TITLE", catTitle);
                    intent.putExtra("CAT_ID", catId);
                    intent.putExtra("position", catPos);
                    startActivity(intent);
                }
            }
        });
    }

    public void process() {
        // When the passed list is empty, categories are fetched instead, and the adapter is built
        // later in the CATEGORY branch of onResponse.
        categoryList = (ArrayList<Object>) getIntent().getSerializableExtra("CATEGORY_LIST");
        if (categoryList.size() > 0) {
            setAdapter();
        } else {
            CategoryDBHelper.getInstance().getCategory(VideoCategoryActivity.this);
        }
    }

    @Override
    public void onResponse(String typeOfData, Object obj) {
        try {
            // Dismissed before parsing, so a parse failure caught below still closes the dialog.
            utility.progressDialogDismiss();
            final Gson gson = new Gson();
            Type listType;
            if (typeOfData.equals("VIDEO_LIST")) {
                listType = new TypeToken<VideoDataMain>() {
                }.getType();
                VideoDataMain videoMainDataList = gson.fromJson(obj.toString(), listType);
                if (videoMainDataList != null) {
                    videoList = (ArrayList<VideoCatData>) videoMainDataList.getData();
                }
                // A loaded ad is shown and navigation moves to onAdClosed; otherwise the list
                // screen opens at once. An empty list is still sent here, and VideoListActivity
                // then requests page 1 itself because CAT_ID is set.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(VideoCategoryActivity.this, VideoListActivity.class);
                    intent.putExtra("VIDEO_LIST", videoList);
                    intent.putExtra("CAT_TITLE", catTitle);
                    intent.putExtra("CAT_ID", catId);
                    intent.putExtra("position", catPos);
                    startActivity(intent);
                }
            }else if (typeOfData.equals("CATEGORY")) {

                listType = new TypeToken<CategoryMain>() {
                }.getType();
                CategoryMain catList = gson.fromJson(obj.toString(), listType);
                if (catList != null) {
                    // Replaces the list that came from the intent; setAdapter then builds a fresh
                    // adapter over it.
                    categoryList = (ArrayList<Object>) catList.getData();
                }
                setAdapter();
            }
        } catch (Exception e) {
            // Any failure here, such as a bad cast or a null obj, is only logged, and the screen
            // stays as it was.
            utility.logErrror(e);
        }
    }

    @Override
    public void onResponseError(String typeOfData, VolleyError error, int statusCode) {
        // Only the dialog is closed; no navigation happens, and the stored category fields stay
        // until the next click.
        utility.progressDialogDismiss();
    }

    @Override
    public void onException(Exception e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in setListener.
        networkManager.unregisterNetworkCallback(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to a caller that started this screen for a result; the reverse slide
        // is set after super so it applies to the closing transition.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    @Override
    public void categoryItemClick(Object catData, int catPos) {
        CatObj catObj = (CatObj)catData;
        catTitle = catObj.getCategoryName();
        catId = catObj.getCategoryId();
        this.catPos = catPos;
        // Always asks for page 1; the reply is handled in onResponse under VIDEO_LIST, and later
        // pages are requested by VideoListActivity.
        CategoryDBHelper.getInstance().getVideoList(VideoCategoryActivity.this, Constants.URL.getVideoUrl(), catId, 1);

    }
    public void setAdapter(){
        // A new adapter is built on each call, so the call after the CATEGORY reply replaces any
        // adapter built from the intent list.
        VideoCategoryAdapter adapter = new VideoCategoryAdapter(VideoCategoryActivity.this,categoryList);
            adapter.setCategoryClickListener(this);
            recyclerView.setAdapter(adapter);

    }
    public void requestNewInterestial() {
        // Called at start and after every ad close, because a shown interstitial cannot be shown
        // again and the next one must be loaded.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
