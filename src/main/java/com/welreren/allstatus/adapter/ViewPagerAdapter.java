/*
 * Pages through message strings in a ViewPager. Each page inflates status_item and shows the
 * message in bold with an "n/total" indicator. The page count comes from the total passed in, not
 * from the list size, so total must not exceed the size of messageList. Pages are added to and
 * removed from the pager container by hand, and each page view serves as its own key.
 */
package com.welreren.allstatus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welreren.allstatus.R;
import com.welreren.allstatus.config.Utility;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Supplied by the caller; positions 0 to total-1 index messageList.
     */
    private int total;
    private ArrayList<String> messageList;
    private LayoutInflater inflater = null;
    private Typeface typeface;
    private Context context;

    public ViewPagerAdapter(Context context, int total, ArrayList<String> messageList) {
        this.messageList = messageList;
        this.total = total;
        this.context = context;
        typeface = Utility.getInstance().getTypeFaceBold();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return total;
    }

    @Override
    public Object instantiateItem(View convertView, int position) {
        ViewHolder holder;
        // Inflated without a parent, because it is added to the pager directly below.
        View vi = inflater.inflate(R.layout.status_item, null);
        holder = new ViewHolder();
        holder.txtstatus = vi.findViewById(R.id.txtstatus);
        holder.txtindicator = vi.findViewById(R.id.txtindicator);
        vi.setTag(holder);
        // The indicator counts from one: position 2 of 10 shows "3/10".
        holder.txtindicator.setText((position + 1) + "/" + total);
        holder.txtstatus.setText(messageList.get(position));
        holder.txtstatus.setTypeface(typeface);
        ((ViewPager) convertView).addView(vi, 0);
        // The returned view is the key object that isViewFromObject and destroyItem receive.
        return vi;
    }

    /**
     * Gives the message at a page position, for example the page currently showing.
     */
    public String getSelectedContent(int pos) {
        return messageList.get(pos);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state.
        return null;
    }

    public class ViewHolder {
        TextView txtstatus;
        TextView txtindicator;
    }

}
