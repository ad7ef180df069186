/*
 * Keeps one interstitial in a static field: init creates it and starts loading it, and
 * getInterstitialAd returns it, or null before init has run.
 */
package app.getright.photoslideshowwithmusic;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the app's one Google interstitial.
 */
public class AdManager {
    private static InterstitialAd interstitialAd;

    public static void init() {
        // Uses the application as the context, so MyApplication.onCreate must have set the
        // instance first.
        interstitialAd = new InterstitialAd(MyApplication.getInstance());
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
