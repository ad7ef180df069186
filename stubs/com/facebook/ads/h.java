// Stand-in for the Facebook Audience Network ads SDK: no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Banner ad view: stays empty. */
public class h extends View {
    public h(Context context, String placementId, g size) {
        super(context);
    }

    /** Loads an ad: the stand-in never has one. */
    public void a() {
    }
}
