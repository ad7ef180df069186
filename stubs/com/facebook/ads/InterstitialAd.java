// Stand-in for the Facebook Audience Network ads SDK: no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /** Loads an ad: the stand-in never has one. */
    public void loadAd() {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Releases the ad. */
    public void destroy() {
    }

    /** Whether an ad is loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad. */
    public boolean show() {
        return false;
    }
}
