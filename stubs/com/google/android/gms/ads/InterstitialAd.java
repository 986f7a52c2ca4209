/*
 * Stand-in for the Google Mobile Ads SDK, which no public registry serves: an ad service is not
 * rebuilt here. Only the members that the app calls; no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad. With no ad network, no load ever fills: isLoaded stays false and show shows nothing. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No check that an ad unit ID was set, which the SDK enforces.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
