/*
 * Lists videos as thumbnail cards loaded through Glide, in one of two modes. Remote mode binds
 * VideoCatData items from dataList and pages in more as the user scrolls. Saved mode binds strings
 * from downlodedList, each labelled with the title and a running number. Binding, counting and
 * click handling each pick the mode by whether downlodedList is non-empty. In remote mode a scroll
 * listener calls onLoadMore and sets loading, which holds back further requests until the owner
 * calls setLoaded. Card sizes depend on whether the context is a VideoListActivity.
 */
package com.welreren.allstatus.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welreren.allstatus.R;
import com.welreren.allstatus.VideoStatus.VideoListActivity;
import com.welreren.allstatus.config.Utility;
import com.welreren.allstatus.initialize.VideoCatData;
import com.welreren.allstatus.listener.OnLoadMoreListener;
import com.welreren.allstatus.listener.VideoItemClickListener;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    /**
     * Remote-mode items; only VideoCatData entries get a name and thumbnail.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    /**
     * Saved-mode entries, passed straight to Glide's load; while this list is non-empty every
     * method works on it.
     */
    private ArrayList<String> downlodedList = new ArrayList<>();
    private VideoItemClickListener videoItemClickListener;
    private RequestOptions options;
    private Context context;
    private String title = "";
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from a load-more request until setLoaded, which stops repeated requests while the user
     * keeps scrolling.
     */
    private boolean loading;
    /**
     * With visibleThreshold 5, 20 items and last visible index 15, 20 <= 15 + 5 holds, so a load
     * is requested.
     */
    private int visibleThreshold = 5, lastVisibleItem, totalItemCount;
    private RecyclerView recyclerView;

    public VideoListAdapter(Context context, ArrayList<Object> dataList, RecyclerView recyclerView) {
        this.dataList = dataList;
        this.context = context;
        options = new RequestOptions().fallback(R.drawable.graphic).error(R.drawable.ic_video_play)
                .placeholder(R.drawable.ic_video_play);
        this.recyclerView = recyclerView;
        // The RecyclerView must already have a LinearLayoutManager: another type fails this cast,
        // and a null manager fails at the first scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // request more items once the end of the list comes within the threshold
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // loading is set even with no listener, so the threshold fires only once until
                    // setLoaded is called.
                    loading = true;
                }
            }
        });

    }

    /**
     * Saved mode: no scroll listener is attached, so onLoadMore is never requested from this
     * constructor.
     */
    public VideoListAdapter(Context context, ArrayList<String> saveVideoList, String title, RecyclerView recyclerView) {
        this.downlodedList = saveVideoList;
        this.title = title;
        this.context = context;
        options = new RequestOptions()
                .fallback(R.drawable.graphic)
                .error(R.drawable.ic_video_play)
                .placeholder(R.drawable.ic_video_play);
        this.recyclerView = recyclerView;


    }


    @Override
    public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_video, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void setVideoItemClickListener(VideoItemClickListener videoItemClickListener) {
        this.videoItemClickListener = videoItemClickListener;
    }

    @Override
    public void onBindViewHolder(final VideoListAdapter.ViewHolder holder, int position) {
        // If the saved list becomes empty, binding and counting fall back to dataList, which here
        // is still the empty initial list.
        if (downlodedList.size() > 0) {
            // Labels count from one: position 0 with title "Status" shows "Status 1".
            holder.txtVideoName.setText(title + " " + (position + 1));
            Glide.with(context).load(downlodedList.get(position)).apply(options.centerCrop()).into(holder.imgThumbVideo);
        } else {
            Object object = dataList.get(position);
            if (object instanceof VideoCatData) {
                VideoCatData videoCatData = (VideoCatData) object;
                holder.txtVideoName.setText(videoCatData.getName());
                Glide.with(context).load(videoCatData.getImgurl()).apply(options.centerCrop()).into(holder.imgThumbVideo);
            }
        }
    }


    private Object getItem(int pos) {
        // This uses the same mode test as getItemCount, so a click position indexes the list that
        // was bound.
        return (downlodedList.size() > 0) ? downlodedList.get(pos) : dataList.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must be called after new items have been appended; otherwise no further load-more request is
     * made.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        return (downlodedList.size() > 0) ? downlodedList.size() : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView imgThumbVideo;
        TextView txtVideoName;
        CardView cardView;

        private ViewHolder(View v) {
            super(v);
            imgThumbVideo = v.findViewById(R.id.imgThumbVideo);
            txtVideoName = v.findViewById(R.id.txtVideoName);
            txtVideoName.setGravity(Gravity.CENTER_HORIZONTAL);
            txtVideoName.setTypeface(Utility.getInstance().getTypeFaceNormal());
            cardView = v.findViewById(R.id.cardView);
            cardView.setOnClickListener(this);
            // In VideoListActivity the thumbnail height is width / 2.5 (1080 gives 432). Elsewhere
            // the card is height / 5 by width / 1.7 (1920 by 1080 gives about 384 by 635).
            if (context instanceof VideoListActivity) {
                imgThumbVideo.getLayoutParams().height = (int) (Utility.getInstance().getDeviceWidth() / 2.5);
            } else {
                cardView.getLayoutParams().height = (Utility.getInstance().getDeviceHeight() / 5);
                cardView.getLayoutParams().width = (int) (Utility.getInstance().getDeviceWidth() / 1.7);
            }

        }

        @Override
        public void onClick(View view) {
            // Saved mode passes the String entry, and remote mode passes the raw dataList object.
            int pos = getLayoutPosition();
            if (videoItemClickListener != null)
                videoItemClickListener.videoItemClick(getItem(pos), getLayoutPosition());
        }
    }

}
