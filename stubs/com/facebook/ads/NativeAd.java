// Stand-in for the Facebook Audience Network ads SDK: no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public void a(AdListener listener) {
    }

    public void a(View view, List<View> clickableViews) {
    }

    public static void a(String imageUrl, ImageView imageView) {
    }

    /** Releases the ad. */
    public void destroy() {
    }

    /** Loads an ad: the stand-in never calls its listener back. */
    public void c() {
    }

    public String f() {
        return null;
    }

    public String i() {
        return null;
    }

    public String j() {
        return null;
    }

    public String k() {
        return null;
    }

    public String l() {
        return null;
    }
}
