/*
 * Shows a list of categories and opens the message screen for the one tapped, with an interstitial
 * ad shown first when one is ready. The category list comes from the fragment's arguments under
 * "list". init creates the ad and finds the list view, so it must run before process and
 * setListener, which use both. A tap saves the position to shared preferences and then either
 * shows the ad or opens MessagePage at once. When the ad closes, the listener reads the saved
 * position back and opens the same page. The table name sent along is picked by the host
 * CategoryPage's current position.
 */
package com.welreren.allstatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welreren.allstatus.adapter.CategoryItemAdapter;
import com.welreren.allstatus.config.CatagoryList;
import com.welreren.allstatus.db.BaseFragment;
import com.welreren.allstatus.listener.StatusCategoryClickListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class CustomFragment extends BaseFragment implements StatusCategoryClickListener {

    Activity activity;
    private InterstitialAd mInterstitialAd;
    private RecyclerView recyclerView;
    private CategoryItemAdapter adapter;
    /**
     * Categories from the arguments; adapter positions index straight into this list when building
     * the MessagePage intent.
     */
    private ArrayList<CatagoryList> categorylist;
    /**
     * Table names indexed by CategoryPage.getposition(), so that value must stay within 0 to 8;
     * for example, position 2 selects "marathi_status".
     */
    private String[] table_message = new String[]
            {"english_status", "hindi_status", "marathi_status",
                    "punjabi_status", "gujarati_status", "tamil_status",
                    "telugu_status", "kannad_status", "bangla_status"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public void init(View view) {
        activity = getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);
        mInterstitialAd = new InterstitialAd(activity);
        // The ad unit id comes from string resources, so the ad can be loaded once this is set.
        mInterstitialAd.setAdUnitId(this.getString(R.string.interestial_ad_unit_id));

        // The fragment must be created with arguments holding a "list" entry; with no arguments
        // this call throws before the list is read.
        categorylist = getArguments().getParcelableArrayList("list");
    }

    @Override
    public void process() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CategoryItemAdapter(activity, categorylist);
        adapter.setCategoryClickListener(this);
        recyclerView.setAdapter(adapter);
        // Preloads the first interstitial so that a later tap can show it at once.
        requestNewInterstitial();
    }

    @Override
    public void setListener() {
        mInterstitialAd.setAdListener(new AdListener() {

            /**
             * Called when an ad is closed.
             */
            public void onAdClosed() {
                // Loads the next ad before navigating, so the next tap can show one too.
                requestNewInterstitial();
                // The close callback does not know which row was tapped, so the position saved by
                // categoryItemClick is read back here.
                int position = getPrefData();
                goToMessagePage(position);
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(this.getString(R.string.test_device_id))
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Stores the tapped position under "position" in the preferences file named after app_name,
     * which MenuPage also uses with key "id"; apply writes to disk in the background, but a later
     * read in this process sees the new value.
     */
    public void setPrefData(int pos) {
        SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("position", pos);
        ed.apply();
    }

    public int getPrefData() {
        SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        // Falls back to 0, the first category, when no position has been saved.
        return sp.getInt("position", 0);
    }

    @Override
    public void categoryItemClick(int position) {

        // Saved before the ad is shown so that onAdClosed can open the right category.
        setPrefData(position);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Returns here so the page opens only once, from onAdClosed after the ad is dismissed.
            return;
        }
        goToMessagePage(position);
    }

    public void goToMessagePage(int position) {
        Intent intent = new Intent(activity, MessagePage.class);
        // MessagePage reads these extras as catId, tableName and catTitle.
        intent.putExtra("catId", categorylist.get(position).getCategoryid());
        // The cast requires the host activity to be a CategoryPage; any other host throws
        // ClassCastException.
        intent.putExtra("tableName", table_message[((CategoryPage) getActivity()).getposition()]);
        intent.putExtra("catTitle", categorylist.get(position).getCategory());
        startActivity(intent);
    }
}
