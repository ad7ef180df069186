// Stand-in for the Facebook Audience Network ads SDK: no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Banner ad view: stays empty. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Loads an ad: the stand-in never has one. */
    public void loadAd() {
    }
}
