/*
 * Stand-in for Google's mobile ads SDK, which no registry here serves. No network and no ad:
 * only the callback the app overrides.
 */
package com.google.android.gms.ads;

/**
 * This stub declares only onAdClosed; Google's AdListener also has onAdLoaded, onAdFailedToLoad
 * and others.
 */
public abstract class AdListener {
    /** Called when an interstitial is closed; the stand-in's show() calls it at once. */
    public void onAdClosed() {
    }
}
