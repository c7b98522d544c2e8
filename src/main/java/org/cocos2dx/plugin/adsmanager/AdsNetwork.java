/*
 * Defines the common contract each ad network adapter implements: banner show and hide,
 * interstitial load and show, and activity lifecycle hooks. Subclasses share the activity, the
 * load listener and a helper that turns an integer position code into FrameLayout placement for
 * banners.
 */
package org.cocos2dx.plugin.adsmanager;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

import org.cocos2dx.plugin.AdsManager;

public abstract class AdsNetwork {
    /**
     * Position codes 0 to 6 accepted by showBanner and getBannerLayoutParams.
     */
    protected static final int POS_CENTER = 0;
    protected static final int POS_TOP = 1;
    protected static final int POS_TOP_LEFT = 2;
    protected static final int POS_TOP_RIGHT = 3;
    protected static final int POS_BOTTOM = 4;
    protected static final int POS_BOTTOM_LEFT = 5;
    protected static final int POS_BOTTOM_RIGHT = 6;

    protected AdsManager _adsManager;
    protected Activity _context;

    protected boolean _bannerLoaded = false;
    protected AdListener _listener = null;

    public abstract void showBanner(int pos);
    public abstract void hideBanner();
    public abstract void loadInterstitial();
    public abstract void showInterstitial();
    public void onPause() {}
    public void onResume() {}
    public abstract void onDestroy();

    public FrameLayout.LayoutParams getBannerLayoutParams(int pos)
    {
        // Width fills the parent and height wraps the ad, so only the vertical part of each
        // gravity changes where the view's box sits; a pos outside 0 to 6 matches no case and
        // keeps the default gravity.
        FrameLayout.LayoutParams layout =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (pos) {
            case POS_TOP:
                layout.gravity = Gravity.TOP;
                break;
            case POS_BOTTOM:
                layout.gravity = Gravity.BOTTOM;
                break;
            case POS_CENTER:
                layout.gravity = Gravity.CENTER;
                break;
            case POS_TOP_LEFT:
                layout.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case POS_TOP_RIGHT:
                layout.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case POS_BOTTOM_LEFT:
                layout.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case POS_BOTTOM_RIGHT:
                layout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
        }
        return layout;
    }

    /**
     * Passing null turns off all load callbacks.
     */
    public void setAdListenner(AdListener l) {
        _listener = l;
    }

    public Point getBannerSize() {
        // 320 by 50 stays as the fallback if the AdMob smart banner size cannot be measured;
        // otherwise both values are replaced, whichever subclass calls it.
        Point size = new Point(320, 50);
        try {
            size.set(AdSize.SMART_BANNER.getWidthInPixels(_context), AdSize.SMART_BANNER.getHeightInPixels(_context));
        } catch (Exception ignored) {
        }
        return size;
    }
}
