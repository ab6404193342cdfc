/*
 * Plays videos in a VideoView above a horizontal list of the same videos, in one of two modes
 * picked from the launching Intent: FILE_SAVED_LIST gives local file paths, otherwise VIDEO_LIST
 * gives a category's VideoCatData along with its CAT_ID and the PAGE_NO reached so far. onCreate
 * runs init, setListener and process in that order, because process needs the views, the
 * recycler's layout and the callback registration already in place. In list mode further pages are
 * fetched as the list scrolls, and those replies, like the downloads behind Download and Share,
 * come back to onResponse or onResponseError keyed by a request tag string. position always holds
 * the playing video, so both buttons act on it.
 */
package com.welreren.allstatus.VideoStatus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.VolleyError;
import com.welreren.allstatus.R;
import com.welreren.allstatus.adapter.VideoListAdapter;
import com.welreren.allstatus.config.Constants;
import com.welreren.allstatus.config.Utility;
import com.welreren.allstatus.db.CategoryDBHelper;
import com.welreren.allstatus.initialize.VideoCatData;
import com.welreren.allstatus.initialize.VideoDataMain;
import com.welreren.allstatus.listener.OnLoadMoreListener;
import com.welreren.allstatus.listener.VideoItemClickListener;
import com.welreren.allstatus.networkhandler.INetworkCallBack;
import com.welreren.allstatus.networkhandler.NetworkManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays the tapped video, either a category's (VIDEO_LIST) or a saved file (FILE_SAVED_LIST), with
 * the same list in a row below. Download saves the shown video; Share saves it, then sends it.
 */
public class VideoPlayActivity extends AppCompatActivity implements INetworkCallBack,
        VideoItemClickListener, View.OnClickListener {
    private Utility utility;
    /**
     * Registered in setListener and unregistered in onDestroy; between the two it delivers this
     * activity's network replies.
     */
    private NetworkManager networkManager = null;
    private VideoView videoView;
    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    /**
     * Holds VideoCatData items; getVideoPath casts each one, so nothing of another type may be
     * added.
     */
    private ArrayList<Object> videoList = new ArrayList<>();
    /**
     * Non-empty means saved-file mode; getVideoPath and onClick test its size to choose between
     * the modes.
     */
    private ArrayList<String> savedVideoList = new ArrayList<>();
    private String catId;
    /**
     * pageNo is the next page to ask for in list mode, moved forward when a request is sent and
     * back when it fails.
     */
    private int position, pageNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_activity);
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
        // Without a CAT_TITLE extra the title falls back to the saved-videos string.
        setTitle(getIntent().hasExtra(Constants.INTENT_KEY.CAT_TITLE)
                ? getIntent().getStringExtra(Constants.INTENT_KEY.CAT_TITLE) : getString(R.string.saved_videos));
        videoView = findViewById(R.id.videoView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setListener() {
        networkManager.setNetworkCallback(this, this);
        findViewById(R.id.btnDownload).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
    }

    public void process() {
        Intent intent = getIntent();
        position = intent.getIntExtra(Constants.INTENT_KEY.POSITION, 0);
        if (intent.hasExtra(Constants.INTENT_KEY.FILE_SAVED_LIST)) {
            savedVideoList = intent.getStringArrayListExtra(Constants.INTENT_KEY.FILE_SAVED_LIST);
            // Saved files are already on the device, so there is nothing to download.
            findViewById(R.id.btnDownload).setVisibility(View.GONE);
            adapter = new VideoListAdapter(this, savedVideoList, getString(R.string.saved_video), recyclerView);
        } else {
            // Unchecked cast: the extra must be a list of VideoCatData, or getVideoPath fails on
            // the first play.
            videoList = (ArrayList<Object>) intent.getSerializableExtra(Constants.INTENT_KEY.VIDEO_LIST);
            catId = intent.getStringExtra(Constants.INTENT_KEY.CAT_ID);
            // Defaults to 1 when the launching Intent sent no page number.
            pageNo = intent.getIntExtra(Constants.INTENT_KEY.PAGE_NO, 1);
            adapter = new VideoListAdapter(this, videoList, recyclerView);
            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Pages go on from where VideoListActivity stopped; page 1 is already here.
                    if (utility.isInternetAvailable(VideoPlayActivity.this, false)) {
                        // Example: launched with pageNo 1, the first load bumps it to 2, requests
                        // page 2 and leaves pageNo at 3; launched with 3, it requests 3 and leaves
                        // 4.
                        if (pageNo == 1) {
                            pageNo++;
                        }
                        CategoryDBHelper.getInstance().getVideoList(VideoPlayActivity.this, Constants.URL.getVideoUrl(), catId, pageNo);
                        // Advanced as soon as the request is sent, before any reply;
                        // onResponseError steps it back.
                        pageNo++;
                    }
                }
            });
        }
        // Taps on list items in either mode come back to videoItemClick.
        adapter.setVideoItemClickListener(this);
        recyclerView.setAdapter(adapter);
        playVideo(position);
    }

    private void playVideo(int pos) {
        // Stored before playing, so Download and Share, which read position, act on this video.
        position = pos;
        videoView.setVideoPath(getVideoPath(pos));
        videoView.start();
    }

    private String getVideoPath(int pos) {
        // In saved mode the entry is a file path; otherwise it is the video's status_url, streamed
        // directly.
        return savedVideoList.size() > 0 ? savedVideoList.get(pos) : ((VideoCatData) videoList.get(pos)).getImgurl();
    }

    /**
     * Where NetworkManager.downloadVideo saves the video at pos.
     */
    private File getDownloadedFile(int pos) {
        // Example: pos 4 with a path ending in /clip.mp4 gives 4_clip.mp4 in the app's movies
        // folder; the name only matches the downloaded file because onClick passes the same
        // position to the download.
        return new File(utility.getAppDir(), utility.getSavedFileName(getVideoPath(pos), pos));
    }

    private void shareVideo(File file) {
        // The authority must match the FileProvider declared for this package, and the file must
        // lie in a folder that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
    }

    @Override
    public void onClick(View v) {
        // Saved videos are shared straight from disk; in list mode both buttons download first,
        // and the tag tells onResponse whether to show a toast or to share.
        if (v.getId() == R.id.btnShare && savedVideoList.size() > 0) {
            shareVideo(new File(savedVideoList.get(position)));
        } else {
            String tag = (v.getId() == R.id.btnShare) ? Constants.REQUEST_QUEUE_TAG.SHARE : Constants.REQUEST_QUEUE_TAG.DOWNLOAD;
            // position goes with the request so the file is saved under the name getDownloadedFile
            // later rebuilds.
            CategoryDBHelper.getInstance().downloadFile(this, getVideoPath(position), tag, position);
        }
    }

    @Override
    public void videoItemClick(Object obj, int pos) {
        playVideo(pos);
    }

    @Override
    public void onResponse(String typeOfData, Object obj) {
        try {
            // Any reply ends whatever progress dialog is showing.
            utility.progressDialogDismiss();
            if (typeOfData.equals(Constants.REQUEST_QUEUE_TAG.DOWNLOAD)) {
                Toast.makeText(this, R.string.video_saved, Toast.LENGTH_SHORT).show();
            } else if (typeOfData.equals(Constants.REQUEST_QUEUE_TAG.SHARE)) {
                // By now the download is on disk under the name getDownloadedFile derives for
                // position.
                shareVideo(getDownloadedFile(position));
            } else if (typeOfData.equals(Constants.REQUEST_QUEUE_TAG.VIDEO_LIST)) {
                // The reply object's text is parsed as one JSON page of videos.
                VideoDataMain videoDataList = new Gson().fromJson(obj.toString(), VideoDataMain.class);
                // An empty page ends paging: without setLoaded() the adapter asks for no more.
                if (videoDataList.getData() != null && videoDataList.getData().size() > 0) {
                    videoList.addAll(videoDataList.getData());
                    adapter.notifyDataSetChanged();
                    adapter.setLoaded();
                }
            }
        } catch (Exception e) {
            // Any failure while handling a reply, such as a malformed page, takes the error path,
            // so a bad VIDEO_LIST page rolls pageNo back just as a network failure does.
            utility.logErrror(e);
            onResponseError(typeOfData, null, 0);
        }
    }

    @Override
    public void onResponseError(String typeOfData, VolleyError error, int statusCode) {
        utility.progressDialogDismiss();
        // After a failed page the next load asks for the same page again.
        if (Constants.REQUEST_QUEUE_TAG.VIDEO_LIST.equals(typeOfData)) {
            // Clears the adapter's loading state so a later scroll can try again.
            adapter.setLoaded();
            // Example: page 3 was sent and pageNo became 4; this sets it back to 3.
            pageNo--;
        }
    }

    @Override
    public void onException(Exception e) {
        utility.progressDialogDismiss();
        utility.logErrror(e);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in setListener.
        networkManager.unregisterNetworkCallback(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
