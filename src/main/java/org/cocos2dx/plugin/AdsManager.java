/*
 * Routes banner and interstitial requests from the cocos2dx plugin layer to one of several ad
 * network backends, moving through a configured order of networks. configDeveloperInfo must run
 * first, because it builds the network array and parses the two order lists that the banner and
 * interstitial methods index into. Show and load calls post their work to the main thread and ask
 * the network at the current order position. The networks' callbacks, onAdLoaded and
 * onAdFailedToLoad, then record which entry loaded, advance the position or retry with the next
 * entry. Pause, resume and destroy events from PluginWrapper are passed on to every network.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.ads.AdSize;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.cocos2dx.plugin.adsmanager.AdListener;
import org.cocos2dx.plugin.adsmanager.AdType;
import org.cocos2dx.plugin.adsmanager.AdsAdmob;
import org.cocos2dx.plugin.adsmanager.AdsChartboost;
import org.cocos2dx.plugin.adsmanager.AdsFacebook;
import org.cocos2dx.plugin.adsmanager.AdsNetwork;

public class AdsManager implements InterfaceAds, PluginListener,
        AdListener {
    private static final String LOG_TAG = "AdsManager";

    /**
     * Static and set by the constructor, so each new instance replaces the context used by all
     * instances.
     */
    private static Activity mContext = null;
    private static boolean bDebug = false;
    /**
     * The most recently constructed instance, handed to AdsWrapper and registered with each
     * network as its listener.
     */
    private static AdsManager mAdapter = null;

    private boolean _bannerLoading = false;
    /**
     * Index into _adsBanner (not a network index) of the entry whose banner loaded, or -1 when
     * none is ready.
     */
    private int _bannerLoaded = -1;
    /**
     * Index into _adsBanner of the entry to request next; entries whose value is at least
     * _adsNetworks.length are skipped.
     */
    private int _currentBanner = 0;
    private int _currentPos = 0;
    private int[] _adsBanner;
    /**
     * Parsed order mode: 0 rotates to the next entry after each successful load, and any other
     * value goes back to entry 0.
     */
    private int _bannerOrder = 0;
    private boolean _interstitialLoading = false;
    /**
     * Same meaning as _bannerLoaded, but indexing _adsInterstitial.
     */
    private int _interstitialLoaded = -1;
    private int _currentInterstitial = 0;
    private int[] _adsInterstitial;
    /**
     * Defaults to 1 (restart at entry 0) until configDeveloperInfo parses the real mode.
     */
    private int _interstitialOrder = 1;
    private AdsNetwork[] _adsNetworks;

    private Set<String> mTestDevices = null;

    public AdsManager(Context context) {
        mContext = (Activity) context;
        mAdapter = this;

        PluginWrapper.addListener(this);
    }

    /**
     * Logs whether or not debug mode is on, unlike LogD.
     */
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
        bDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        return "8.1.0";
    }

    @Override
    public void onAdLoaded(AdType adtype) {
        // Only banner loads are reported to AdsWrapper (code 1), not interstitial loads.
        if (adtype == AdType.SMART_BANNER) {
            _bannerLoaded = _currentBanner;
            _bannerLoading = false;

            AdsWrapper.onAdsResult(mAdapter, 1, "");

            // Example in rotate mode, with _adsBanner {0,1,5}, three networks and entry 1 loaded:
            // the position goes to 2, entry 2 holds 5 and is skipped, so it wraps to 0.
            if (_bannerOrder == 0) {
                do {
                    _currentBanner = ++_currentBanner % _adsBanner.length;
                } while (_adsBanner[_currentBanner] >= _adsNetworks.length);
            } else _currentBanner = 0;
        } else if (adtype == AdType.INTERSTITIAL) {
            _interstitialLoaded = _currentInterstitial;
            _interstitialLoading = false;

            if (_interstitialOrder == 0) {
                do {
                    _currentInterstitial = ++_currentInterstitial % _adsInterstitial.length;
                }   while (_adsInterstitial[_currentInterstitial] >= _adsNetworks.length);
            } else
                _currentInterstitial = 0;
        }
    }

    @Override
    public void onAdFailedToLoad(AdType adtype) {
        // On failure the position moves to the next valid entry and the request is retried there,
        // but only while a network connection exists.
        if (adtype == AdType.SMART_BANNER) {
            _bannerLoading = false;
            _bannerLoaded = -1;
            if (isNetworkAvailable()) {
                do {
                    _currentBanner = ++_currentBanner % _adsBanner.length;
                } while (_adsBanner[_currentBanner] >= _adsNetworks.length);
                // Retries stop when the position wraps back to entry 0, which stays as the next
                // position without being requested; so with {0,1,2}, a failure at 1 retries 2, and
                // a failure at 2 ends the chain.
                if (_currentBanner != 0) {
                    // Reuses the position from the last showBanner call.
                    showBanner(_currentPos);
                }
            }
        } else if (adtype == AdType.INTERSTITIAL) {
            _interstitialLoading = false;
            _interstitialLoaded = -1;
            if (isNetworkAvailable()) {
                do  {
                    _currentInterstitial = ++_currentInterstitial % _adsInterstitial.length;
                } while (_adsInterstitial[_currentInterstitial] >= _adsNetworks.length);
                if (_currentInterstitial != 0)
                    loadInterstitial();
            }
        }
    }

    /**
     * Runs on the main thread, and any exception is swallowed, including the one raised when
     * configDeveloperInfo has not yet filled the arrays.
     */
    public void showBanner(int pos) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every configured network hides its banner first, so at most one requested
                    // banner is visible.
                    for (int i = 0 ; i < _adsBanner.length ; i++) {
                        if (_adsBanner[i] < _adsNetworks.length)
                            _adsNetworks[_adsBanner[i]].hideBanner();
                    }
                    // Stored so a failure retry in onAdFailedToLoad can show the banner at the
                    // same position.
                    _currentPos = pos;
                    _bannerLoading = true;
                    _bannerLoaded = -1;
                    // Advances past an entry that names no existing network before making the
                    // request.
                    if (_adsBanner[_currentBanner] >= _adsNetworks.length) {
                        do {
                            _currentBanner = ++_currentBanner % _adsBanner.length;
                        } while (_adsBanner[_currentBanner] >= _adsNetworks.length);
                    }
                    _adsNetworks[_adsBanner[_currentBanner]].showBanner(pos);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Hides the banners of all configured networks and clears the loading and loaded state, so
     * showBanner starts fresh.
     */
    public void hideBanner() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0 ; i < _adsBanner.length ; i++) {
                        if (_adsBanner[i] < _adsNetworks.length)
                            _adsNetworks[_adsBanner[i]].hideBanner();
                    }
                    _bannerLoaded = -1;
                    _bannerLoading = false;
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void hideAds(Hashtable<String, String> info) {
        // not support
    }

    /**
     * Expects the keys admobBannerId, admobInterstitialId, facebookBannerId,
     * facebookInterstitialId, bannerOrder and interstitialOrder; a missing key or a bad number
     * throws, skips the remaining setup and is logged.
     */
    @Override
    public void configDeveloperInfo(final Hashtable<String, String> devInfo) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Array positions are the network indices used in the order lists: 0 Admob, 1
                    // Facebook, 2 Chartboost.
                    _adsNetworks = new AdsNetwork[] {
                            new AdsAdmob(mContext, devInfo.get("admobBannerId"),
                                    devInfo.get("admobInterstitialId")),
                            new AdsFacebook(mContext, devInfo.get("facebookBannerId"),
                                    devInfo.get("facebookInterstitialId")),
                            new AdsChartboost(mContext, "", "")
                    };
                    // each order list holds network indices; its last entry is the order mode (0 = rotate)
                    String[] arrBannerOrder = devInfo.get("bannerOrder").split("\\s*,\\s*");
                    // Example: "1, 0, 2, 0" splits into four tokens, so _adsBanner becomes {1,0,2}
                    // and the trailing 0 selects rotation.
                    _adsBanner = new int[arrBannerOrder.length - 1];
                    for (int i = 0 ; i < arrBannerOrder.length-1 ; i++) {
                        _adsBanner[i] = Integer.parseInt(arrBannerOrder[i]);
                    }
                    _bannerOrder = Integer.parseInt(arrBannerOrder[arrBannerOrder.length-1]);
                    String[] arrInterOrder = devInfo.get("interstitialOrder").split("\\s*,\\s*");
                    _adsInterstitial = new int[arrInterOrder.length - 1];
                    for (int i = 0 ; i < arrInterOrder.length-1 ; i++) {
                        _adsInterstitial[i] = Integer.parseInt(arrInterOrder[i]);
                    }
                    _interstitialOrder = Integer.parseInt(arrInterOrder[arrInterOrder.length-1]);
                    // Resetting both positions makes a reconfiguration start from the first entry
                    // of each list.
                    _currentBanner = 0;
                    _currentInterstitial = 0;
                    for (int i = 0; i < _adsNetworks.length; ++i) {
                        // Without this the networks' load callbacks would not reach onAdLoaded and
                        // onAdFailedToLoad.
                        _adsNetworks[i].setAdListenner(mAdapter);
                    }
                    // Preloads an interstitial right away so one may be ready by the first
                    // showInterstitial call.
                    mAdapter.loadInterstitial();
                } catch (Exception e) {
                    LogE("initAppInfo, The format of appInfo is wrong", e);
                }
            }
        });
    }

    @Override
    public void showAds(final Hashtable<String, String> info, int pos) {
        // not support
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }


    @Override
    public void queryPoints() {
        // not support
        LogD("Admob not support query points!");
    }

    @Override
    public void spendPoints(int points) {
        // not support
        LogD("Admob not support spend points!");
    }

    /**
     * True only when an active network is connected or connecting; any exception, such as a
     * missing network-state permission, gives false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Pixel height of a smart banner on this screen, or 110 if that lookup throws.
     */
    public float getBannerHeight() {
        try {
            return AdSize.SMART_BANNER.getHeightInPixels(mContext);
        } catch (Exception ignored) {
        }
        return 110;
    }

    public Activity getContext() {
        return mContext;
    }

    public void loadInterstitial() {
        // The flag guard means overlapping requests are dropped until onAdLoaded,
        // onAdFailedToLoad or a failed start clears it.
        if (!_interstitialLoading)
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again on the main thread, because several runnables can be
                        // posted before the first one sets the flag.
                        if (_interstitialLoading) return;
                        _interstitialLoading = true;
                        // Clears the ready marker so a stale index is not shown while the new ad
                        // loads.
                        _interstitialLoaded = -1;
                        if (_adsInterstitial[_currentInterstitial] >= _adsNetworks.length) {
                            do {
                                _currentInterstitial = ++_currentInterstitial % _adsInterstitial.length;
                            } while (_adsInterstitial[_currentInterstitial] >= _adsNetworks.length);
                        }
                        _adsNetworks[_adsInterstitial[_currentInterstitial]].loadInterstitial();
                    } catch (Exception ignored) {
                        // Clearing the flag lets a later call try again after a failed start.
                        _interstitialLoading = false;
                    }
                }
            });
    }

    /**
     * The return value reads _interstitialLoaded when called, before the posted task runs, so true
     * means an ad was ready at that moment.
     */
    public boolean showInterstitial() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (_interstitialLoaded > -1) {
                    try {
                        // _interstitialLoaded is an order position and is mapped through
                        // _adsInterstitial to the network.
                        _adsNetworks[_adsInterstitial[_interstitialLoaded]].showInterstitial();
                        // Starts loading the next interstitial right after showing one; that load
                        // resets the ready marker to -1.
                        loadInterstitial();
                    } catch (Exception ignored) {
                    }
                } else
                    loadInterstitial();
            }
        });
        return _interstitialLoaded != -1;
    }


    public boolean showOfferWall() {
        return false;
    }


    /**
     * Any exception, such as no activity handling the intent, is swallowed.
     */
    public void openAppStore() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + mContext.getPackageName()));
            boolean marketFound = false;

            // find all applications able to handle this intent
            final List<ResolveInfo> otherApps = mContext.getPackageManager()
                    .queryIntentActivities(i, 0);
            for (ResolveInfo otherApp : otherApps) {
                // look for Google Play application
                if (otherApp.activityInfo.applicationInfo.packageName
                        .equals("com.android.vending")
                        || otherApp.activityInfo.applicationInfo.packageName
                        .equals("com.google.market")) {

                    ActivityInfo otherAppActivity = otherApp.activityInfo;
                    ComponentName componentName = new ComponentName(
                            otherAppActivity.applicationInfo.packageName,
                            otherAppActivity.name
                            );
                    // new task; if Google Play was already open elsewhere
                    //  this makes sure it still goes to the requested app page
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // this make sure only the Google Play app is allowed to
                    // intercept the intent
                    i.setComponent(componentName);
                    mContext.startActivity(i);
                    marketFound = true;
                    break;

                }
            }
            // alternative method in case market is not found then show Web page
            if (!marketFound) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id="+mContext.getPackageName()
                        ));
                mContext.startActivity(webIntent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The set is created lazily on the first call, and duplicate entries collapse.
     */
    public void addTestDevice(String deviceInfo) {
        LogD("addTestDevice invoked : " + deviceInfo);
        if (mTestDevices == null)
            mTestDevices = new HashSet<String>();
        mTestDevices.add(deviceInfo);
    }

    // Plugin interface realize

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

    // Life-cycle

    @Override
    public void onPause() {
        try {
            // The try block absorbs the NullPointerException raised when no networks are
            // configured.
            for (int i = 0; i < _adsNetworks.length; i++)
                _adsNetworks[i].onPause();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        try {
            for (int i = 0; i < _adsNetworks.length; i++)
                _adsNetworks[i].onResume();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            for (int i = 0; i < _adsNetworks.length; ++i) {
                _adsNetworks[i].onDestroy();
            }
            // Once the array is null, later pause, resume or destroy calls fail inside their try
            // blocks and do nothing.
            _adsNetworks = null;

            PluginWrapper.removeListener(this);
        } catch (Exception ignored) {
            // Unregisters here as well, so the listener is removed even when a network's onDestroy
            // throws.
            PluginWrapper.removeListener(this);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Never consumes an activity result.
        return false;
    }
}
