// Stand-in for the Google Mobile Ads SDK: no ad ever fills, so a size is never used.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * Sizes are dropped here; the real AdSize keeps width and height.
     */
    public AdSize(int width, int height) {
    }
}
