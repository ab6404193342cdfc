/*
 * Binds either category objects or plain message strings into the same item_category card, and
 * picks the mode by whether the context is a MessagePage. Binding, counting, holder styling and
 * click routing each repeat that test, so the constructor used must match the context. The
 * two-argument constructor fills only categoryList, and the three-argument one fills only
 * messageList. In message mode clicks go straight to MessagePage.messageItemClick; in category
 * mode they go to an optional listener.
 */
package com.welreren.allstatus.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welreren.allstatus.MessagePage;
import com.welreren.allstatus.R;
import com.welreren.allstatus.config.CatagoryList;
import com.welreren.allstatus.config.Utility;
import com.welreren.allstatus.listener.StatusCategoryClickListener;

import java.util.ArrayList;

public class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.ViewHolder> {
    /**
     * Set only by the two-argument constructor; otherwise it stays null.
     */
    private ArrayList<CatagoryList> categoryList = null;
    /**
     * Set only by the three-argument constructor; otherwise it stays null.
     */
    private ArrayList<String> messageList = null;
    private StatusCategoryClickListener categoryClickListener;
    private Context context;

    public CategoryItemAdapter(Context context, ArrayList<CatagoryList> myDataset) {
        this.categoryList = myDataset;
        this.context = context;
    }

    public CategoryItemAdapter(Context context, ArrayList<String> myDataset, String catTitle) {
        this.messageList = myDataset;
        this.context = context;
    }

    public void setCategoryClickListener(StatusCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    @Override
    public CategoryItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The mode comes from the context type, not from which list is present, so a MessagePage
        // context needs the three-argument constructor.
        if (context instanceof MessagePage) {
            holder.txtStatus.setText(messageList.get(position));
        } else {
            holder.txtStatus.setText(categoryList.get(position).getCategory());
        }


    }


    @Override
    public int getItemCount() {
        // The count uses the same context test as onBindViewHolder, so every bound position
        // indexes the list that was counted.
        return (context instanceof MessagePage) ? messageList.size() : categoryList.size();

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtStatus;
        CardView cardView;

        private ViewHolder(View v) {
            super(v);
            txtStatus = v.findViewById(R.id.txtName);
            cardView = v.findViewById(R.id.card_view);
            cardView.setOnClickListener(this);
            // Message rows allow two lines ending in an ellipsis, while category names are held to
            // a single line.
            if (context instanceof MessagePage) {
                txtStatus.setMaxLines(2);
                txtStatus.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                txtStatus.setMaxLines(1);
            }
            if (context instanceof MessagePage) {
                txtStatus.setTypeface(Utility.getInstance().getTypeFaceBold());
            } else {
                txtStatus.setTypeface(Utility.getInstance().getTypeFaceNormal());
            }

        }

        @Override
        public void onClick(View view) {
            // The current layout position is the index into whichever list the bind step reads.
            int pos = getLayoutPosition();
            if (context instanceof MessagePage) {
                ((MessagePage) context).messageItemClick(pos);

            } else {
                // With no listener set, category clicks are ignored; message mode needs none
                // because it casts the context instead.
                if (categoryClickListener != null)
                    categoryClickListener.categoryItemClick(pos);
            }

        }


    }
}
