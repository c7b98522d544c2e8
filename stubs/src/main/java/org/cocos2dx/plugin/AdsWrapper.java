// Stand-in for the cocos2d-x engine's AdsWrapper, which hands an ads result to the game; here it
// logs it.
package org.cocos2dx.plugin;

import android.util.Log;

public class AdsWrapper {
    public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
        Log.d("AdsWrapper", "onAdsResult " + adapter.getClass().getName() + " code=" + code + " msg=" + msg);
    }
}
