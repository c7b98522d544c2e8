// Stand-in for the AdMob SDK's AdSize (an ad service, not rebuilt here): the smart banner, as wide
// as the screen and 32, 50 or 90 dp tall by the screen's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    public int getWidthInPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float heightDp = metrics.heightPixels / metrics.density;
        int dp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
        return Math.round(dp * metrics.density);
    }
}
