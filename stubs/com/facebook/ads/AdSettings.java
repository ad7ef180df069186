// Stand-in for the Facebook Audience Network ads SDK: no ad is ever loaded or shown.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String testDeviceHash) {
    }
}
