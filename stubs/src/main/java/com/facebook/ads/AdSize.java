// Stand-in for Facebook Audience Network's banner sizes (an ad service, not rebuilt here): full
// width, 50 or 90 dp tall.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    private final int mHeight;

    private AdSize(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }
}
