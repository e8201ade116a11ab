// Stand-in for the Facebook Audience Network SDK: test devices change nothing, no ad ever fills.
package com.facebook.ads;

public class AdSettings {

    /**
     * Ignored here; the real SDK marks this device for test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
