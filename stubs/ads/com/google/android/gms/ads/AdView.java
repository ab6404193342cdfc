/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves. No network and no ad:
 * the banner is an empty view that takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows nothing: there is no ad to show. */
    public void loadAd(AdRequest request) {
    }
}
