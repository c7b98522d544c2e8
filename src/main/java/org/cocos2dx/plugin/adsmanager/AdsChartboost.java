/*
 * Adapts the Chartboost SDK to AdsNetwork for interstitials only: the banner methods are empty, so
 * no banner is ever shown and no banner callback fires. The constructor starts the SDK and
 * installs a delegate that turns interstitial caching results into listener calls, and the pause,
 * resume and destroy hooks forward to the SDK's lifecycle methods.
 */
package org.cocos2dx.plugin.adsmanager;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class AdsChartboost extends AdsNetwork {
    private String _bannerId;
    private String _interstitialId;

    public AdsChartboost(Activity context, String bannerId, String interstitialId) {
        _context = context;
        _bannerId = bannerId;
        _interstitialId = interstitialId;
        try {
            Chartboost.startWithAppId(_context, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
            Chartboost.onCreate(_context);
            Chartboost.onStart(_context);
            // The delegate reads _listener when each event arrives, so a listener set after
            // construction still receives them.
            Chartboost.setDelegate(new ChartboostDelegate() {
                @Override
                public void didCacheInterstitial(String location) {
                    super.didCacheInterstitial(location);
                    if (_listener != null) {
                        _listener.onAdLoaded(AdType.INTERSTITIAL);
                    }
                }

                @Override
                public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                    super.didFailToLoadInterstitial(location, error);
                    if (_listener != null) {
                        _listener.onAdFailedToLoad(AdType.INTERSTITIAL);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showBanner(int pos) {
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public void loadInterstitial() {
        try {
            // The location name must match the one checked and shown in showInterstitial.
            Chartboost.cacheInterstitial("Default");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showInterstitial() {
        try {
            // Skips the call when nothing is cached yet, so a show before didCacheInterstitial
            // does nothing.
            if (Chartboost.hasInterstitial("Default"))
                Chartboost.showInterstitial("Default");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Chartboost.onPause(_context);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Chartboost.onResume(_context);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The base onDestroy is abstract, so there is no super call here.
            Chartboost.onDestroy(_context);
        } catch (Exception ignored) {
        }
    }
}
