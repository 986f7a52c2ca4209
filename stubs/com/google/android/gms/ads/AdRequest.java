/*
 * Stand-in for the Google Mobile Ads SDK, which no public registry serves: an ad service is not
 * rebuilt here. Only the members that the app calls; no ad network is reached.
 */
package com.google.android.gms.ads;

/** What an ad load asks for; the stand-in sends it nowhere. */
public class AdRequest {
    public static class Builder {
        /**
         * The flag is dropped here; the SDK's request carries it.
         */
        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
