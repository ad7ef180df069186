// Stand-in for the Facebook Audience Network ads SDK: no ad is ever loaded or shown.
package com.facebook.ads;

public interface AdListener {
    void a(Ad ad, AdError adError);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
