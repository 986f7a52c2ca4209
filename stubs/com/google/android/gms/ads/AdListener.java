/*
 * Stand-in for the Google Mobile Ads SDK, which no public registry serves: an ad service is not
 * rebuilt here. Only the members that the app calls; no ad network is reached.
 */
package com.google.android.gms.ads;

/** Told of an ad load's outcome. The stand-in never calls it, since no load ever fills. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
