/*
 * Shows a mixed list of objects as centred category cards, writing a name only for CatObj entries.
 * The constructor keeps the caller's list reference, so the caller's changes appear once the
 * adapter is notified. A click hands the raw item at the clicked position, plus that position, to
 * an optional CategoryClickListener.
 */
package com.welreren.allstatus.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welreren.allstatus.R;
import com.welreren.allstatus.config.Utility;
import com.welreren.allstatus.initialize.CatObj;
import com.welreren.allstatus.listener.CategoryClickListener;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryAdapter extends RecyclerView.Adapter<VideoCategoryAdapter.ViewHolder> {
    private Utility utility;
    /**
     * This initial list is replaced by the constructor argument.
     */
    private List<Object> dataList = new ArrayList<>();
    private CategoryClickListener categoryClickListener;
    private Context context;

    public VideoCategoryAdapter(Context context, List<Object> dataList) {
        this.dataList = dataList;
        this.context = context;
        utility = Utility.getInstance();
    }

    @Override
    public VideoCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_cat_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void setCategoryClickListener(CategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    @Override
    public void onBindViewHolder(final VideoCategoryAdapter.ViewHolder holder, int position) {
        Object object = dataList.get(position);
        // Entries that are not CatObj leave the text untouched, so a recycled holder keeps the
        // name from the row it showed before.
        if (object instanceof CatObj) {
            CatObj catObj = (CatObj) object;
            holder.txtName.setText(catObj.getCategoryName());
        }
    }

    private Object getItem(int pos) {
        return dataList.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids shift whenever items are inserted or removed ahead of
        // a row.
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtName;
        CardView cardView;

        private ViewHolder(View v) {
            super(v);
            txtName = v.findViewById(R.id.txtName);
            txtName.setGravity(Gravity.CENTER_HORIZONTAL);
            txtName.setTypeface(utility.getTypeFaceBold());
            cardView = v.findViewById(R.id.card_view);
            cardView.setOnClickListener(this);
            // This later call overrides the bold typeface set above, so names end up in the normal
            // typeface.
            txtName.setTypeface(Utility.getInstance().getTypeFaceNormal());
        }

        @Override
        public void onClick(View view) {
            int pos = getLayoutPosition();

            // Without a listener a click does nothing; getItem returns the list entry as is,
            // whether or not it is a CatObj.
            if (categoryClickListener != null)
                categoryClickListener.categoryItemClick(getItem(pos), pos);

        }


    }
}
