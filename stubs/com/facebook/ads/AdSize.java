// Stand-in for the Facebook Audience Network ads SDK: no ad is ever loaded or shown.
package com.facebook.ads;

/** Banner ad size. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
