/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves. No network and no ad:
 * initialising has nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
