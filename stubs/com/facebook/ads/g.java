// Stand-in for the Facebook Audience Network ads SDK: no ad is ever loaded or shown.
package com.facebook.ads;

/** Banner ad size. */
public class g {
    public static final g c = new g();
}
