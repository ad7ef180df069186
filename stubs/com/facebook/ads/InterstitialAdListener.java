// Stand-in for the Facebook Audience Network ads SDK: no ad is ever loaded or shown.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
