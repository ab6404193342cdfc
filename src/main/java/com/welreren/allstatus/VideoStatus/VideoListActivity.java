/*
 * Shows a two-column grid of either saved video files or one category's videos, and opens
 * VideoPlayActivity when an item is clicked. A FILE_SAVED_LIST extra selects saved mode; otherwise
 * the VIDEO_LIST and CAT_ID extras seed the list, and page 1 is fetched when that list is empty.
 * In category mode the adapter's load-more callback appends a null loading row and requests pageNo
 * from CategoryDBHelper.getVideoList. onResponse drops that row, appends the page and re-arms
 * loading, while onResponseError rolls pageNo back. videoList, pageNo and isLoadMore are shared by
 * these methods and by the click handler, which passes the list and page onward.
 */
package com.welreren.allstatus.VideoStatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.welreren.allstatus.R;
import com.welreren.allstatus.adapter.VideoListAdapter;
import com.welreren.allstatus.config.Constants;
import com.welreren.allstatus.config.Utility;
import com.welreren.allstatus.db.CategoryDBHelper;
import com.welreren.allstatus.initialize.VideoDataMain;
import com.welreren.allstatus.listener.OnLoadMoreListener;
import com.welreren.allstatus.listener.VideoItemClickListener;
import com.welreren.allstatus.networkhandler.INetworkCallBack;
import com.welreren.allstatus.networkhandler.NetworkManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoListActivity extends AppCompatActivity implements INetworkCallBack, VideoItemClickListener {
    private RecyclerView recyclerView;
    private Utility utility;
    private String catTitle, catId;
    private int catPos;
    /**
     * Cleared when a page comes back empty, which stops onLoadMore from making more requests; set
     * again after each non-empty page.
     */
    private boolean isLoadMore = true;
    /**
     * Number of the next page to request once paging has begun; page 1 is the list passed in by
     * the intent or fetched in process.
     */
    private int pageNo = 1;
    /**
     * Category videos, plus one trailing null loading row while a page is being fetched; stays
     * empty in saved mode.
     */
    private ArrayList<Object> videoList = new ArrayList<>();
    /**
     * Non-empty only in saved mode, and videoItemClick uses that to pick which extras to send.
     */
    private ArrayList<String> savedVideoList = new ArrayList<>();
    /**
     * Created once by setAdapter for category mode; the saved-mode adapter built in process is not
     * kept here.
     */
    private VideoListAdapter adapter;
    private NetworkManager networkManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        utility = Utility.getInstance();
        networkManager = NetworkManager.getInstance();
        init();
        setListener();
        process();
    }

    public void init() {
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdView mAdView = findViewById(R.id.adView);
        if (Utility.getInstance().isInternetAvailable(VideoListActivity.this, false)) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id)).build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // Without CAT_TITLE the toolbar keeps its default title.
        if (getIntent().hasExtra("CAT_TITLE")) {
            catTitle = getIntent().getStringExtra("CAT_TITLE");
            toolbar.setTitle(catTitle);
        }
        if (getIntent().hasExtra("position")) {
            // Kept only so it can be passed on as cat_position to VideoPlayActivity.
            catPos = getIntent().getIntExtra("position", 0);
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(VideoListActivity.this, 2));

    }

    public void setListener() {
        networkManager.setNetworkCallback(this,this);
    }

    public void process() {
        if (getIntent().hasExtra("FILE_SAVED_LIST")) {
            // In saved mode videoList stays empty and catId stays null, so the saved adapter below
            // is used and no fetch is made.
            savedVideoList = getIntent().getStringArrayListExtra("FILE_SAVED_LIST");

        } else {
            videoList = (ArrayList<Object>) getIntent().getSerializableExtra("VIDEO_LIST");
            catId = getIntent().getStringExtra("CAT_ID");
        }
        // A category opened with an empty list also takes the else branch and shows an empty saved
        // adapter until page 1 arrives and setAdapter replaces it.
        if (videoList.size() > 0) {
            setAdapter();
        } else {
            VideoListAdapter adapter = new VideoListAdapter(VideoListActivity.this, savedVideoList, "Saved Video", recyclerView);
            adapter.setVideoItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }

        if (catId != null && videoList.size() == 0) {
            // pageNo stays 1 here; onResponse builds the category adapter, and the first load-more
            // then moves pageNo past 1.
            CategoryDBHelper.getInstance().getVideoList(VideoListActivity.this, Constants.URL.getVideoUrl(), catId, 1);
        }
    }

    public void setAdapter() {
        // Later calls only refresh the data, so the load-more listener is attached once.
        if (adapter == null) {
            adapter = new VideoListAdapter(VideoListActivity.this, videoList, recyclerView);
            adapter.setVideoItemClickListener(this);
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (isLoadMore) {
                        // Worked example: with page 1 already shown, the first call moves pageNo
                        // from 1 to 2, requests page 2 and leaves pageNo at 3, the next page to
                        // ask for.
                        if (videoList.size() > 0 && pageNo == 1) {
                            pageNo++;
                        }
                        // The null entry is the loading row; removeLoadingRow takes it off when
                        // the reply or the error comes back.
                        videoList.add(null);
                        adapter.notifyItemInserted(videoList.size() - 1);
                        CategoryDBHelper.getInstance().getVideoList(VideoListActivity.this, Constants.URL.getVideoUrl(), catId, pageNo);
                        pageNo++;
                    }
                }
            });
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(String typeOfData, Object obj) {
        try {
            utility.progressDialogDismiss();
            if (typeOfData.equals("VIDEO_LIST")) {
                final Gson gson = new Gson();
                Type listType = new TypeToken<VideoDataMain>() {
                }.getType();
                VideoDataMain videoDataList = gson.fromJson(obj.toString(), listType);
                // The row must go before new items are appended, or it would sit between two
                // pages.
                removeLoadingRow();
                if (videoDataList.getData() != null && videoDataList.getData().size() > 0) {
                    videoList.addAll(videoDataList.getData());
                    setAdapter();
                    isLoadMore = true;
                    // setLoaded lets the adapter fire onLoadMore again for the next page.
                    adapter.setLoaded();
                } else {
                    // An empty or missing page ends paging; the loading row has already been
                    // removed above.
                    isLoadMore = false;
                }
            }
        } catch (Exception e) {
            utility.logErrror(e);
            // A parse failure is handled like a network error, so the loading row is removed and
            // pageNo is rolled back.
            onResponseError(typeOfData, null, 0);
        }
    }

    @Override
    public void onResponseError(String typeOfData, VolleyError error, int statusCode) {
        utility.progressDialogDismiss();
        // A failed page drops its loading row, and the next load asks for the same page again.
        if (removeLoadingRow()) {
            adapter.setLoaded();
            // Example: page 2 fails after pageNo has become 3; it drops back to 2, so the next
            // onLoadMore requests page 2. If no row was present, no load-more request was pending,
            // so pageNo is left unchanged.
            pageNo--;
        }
    }

    /**
     * Drops the trailing loading placeholder, if there is one. After removal, size() equals the
     * placeholder's former index.
     */
    private boolean removeLoadingRow() {
        if (videoList.size() > 0 && videoList.get(videoList.size() - 1) == null) {
            videoList.remove(videoList.size() - 1);
            adapter.notifyItemRemoved(videoList.size());
            return true;
        }
        return false;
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
        super.onBackPressed();
        // Set after super so the reverse slide applies to the closing transition.
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    @Override
    public void videoItemClick(Object obj, int pos) {
        Intent intent = new Intent(VideoListActivity.this, VideoPlayActivity.class);
        // Saved mode sends only the file list and the clicked index. Category mode also sends the
        // category fields and pageNo, the next page to request.
        if (savedVideoList.size() > 0) {
            intent.putExtra("FILE_SAVED_LIST", savedVideoList);
            intent.putExtra("position", pos);
            startActivity(intent);
        } else {
            // If a fetch is pending, the list sent here still ends with the null loading row.
            intent.putExtra("VIDEO_LIST", videoList);
            intent.putExtra("cat_position", catPos);
            intent.putExtra("CAT_TITLE", catTitle);
            intent.putExtra("PAGE_NO", pageNo);
            intent.putExtra("CAT_ID", catId);
            intent.putExtra("position", pos);
            startActivity(intent);
        }
    }
}
