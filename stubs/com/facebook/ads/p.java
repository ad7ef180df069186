// Stand-in for the Facebook Audience Network ads SDK: no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Native ad view template. */
public class p {
    public enum a {
        HEIGHT_300
    }

    public static View a(Context context, NativeAd nativeAd, a type) {
        return new View(context);
    }
}
