/*
 * Tests the AdsManager ads plug-in under Robolectric against the ad-SDK stubs, which fetch nothing
 * and answer every load later on the main looper. Each test calls start to build an Activity and
 * configure the plug-in. After each plug-in call it runs idle, so those posted answers and any
 * main-thread work arrive before anything is checked. Results are read from three places: ad views
 * among the content view's children, ShadowLog lines from the stubs and the plug-in, and Intents
 * the Activity started. After every test, engineEnds sends the engine's destroy through
 * PluginWrapper's static listener list.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * What the AdRequest stub prints for a request carrying an AdMobAdapter bundle with
     * is_designed_for_families set; matching it in the load logs checks that the plug-in adds that
     * bundle to each AdMob request.
     */
    private static final String FAMILIES = "AdRequest{AdMobAdapter=Bundle[{is_designed_for_families=true}]}";
    /**
     * Both are replaced by every start and read by banners and the assertions, so after a second
     * start in one test the checks see only the new Activity and plug-in.
     */
    private Activity activity;
    private AdsManager ads;

    /** Loads the plug-in as the engine does and configures it; "" ids make that load fail. */
    private AdsManager start(String admobBanner, String admobInter, String fbInter, String bannerOrder) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = new AdsManager(activity);
        ads.configDeveloperInfo(devInfo(admobBanner, admobInter, fbInter, bannerOrder));
        // Configuration alone starts an interstitial load, whose log is present straight after
        // start; idling delivers its answer, so a showInterstitial right after start finds the ad
        // ready.
        idle();
        return ads;
    }

    /**
     * The Facebook banner id and interstitialOrder are fixed here; a null bannerOrder leaves the
     * key out, since Hashtable.put would throw NullPointerException on a null value.
     */
    private static Hashtable<String, String> devInfo(String admobBanner, String admobInter, String fbInter, String bannerOrder) {
        Hashtable<String, String> devInfo = new Hashtable<String, String>();
        devInfo.put("admobBannerId", admobBanner);
        devInfo.put("admobInterstitialId", admobInter);
        devInfo.put("facebookBannerId", "fb-banner");
        devInfo.put("facebookInterstitialId", fbInter);
        if (bannerOrder != null) devInfo.put("bannerOrder", bannerOrder);
        devInfo.put("interstitialOrder", "0, 1, 2, 1");
        return devInfo;
    }

    private AdsManager start(String bannerOrder) {
        return start("admob-banner", "admob-inter", "fb-inter", bannerOrder);
    }

    /**
     * Runs queued main-looper tasks, including the ones they queue, so a failed load, the next
     * network's load and its answer all finish in one call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only direct children of the content view that are an AdMob or Facebook AdView count, so the
     * plug-in's banners are expected straight under android.R.id.content.
     */
    private List<View> banners() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof com.google.android.gms.ads.AdView || v instanceof com.facebook.ads.AdView)
                views.add(v);
        }
        return views;
    }

    /**
     * Fails unless exactly one banner is on screen, which is how the tests see that a new banner
     * replaced the old one.
     */
    private View onlyBanner() {
        List<View> views = banners();
        assertEquals(1, views.size());
        return views.get(0);
    }

    /**
     * Counts matching messages for the tag since the log was last cleared, so counts within a test
     * include every earlier start; two shown interstitials give 2.
     */
    private static int logsContaining(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text)) n++;
        return n;
    }

    /**
     * PluginWrapper keeps listeners in a static list, so this hands destroy to every plug-in
     * registered during the test before the next one runs.
     */
    @After
    public void engineEnds() {
        PluginWrapper.onDestroy();
    }

    @Test
    public void bannerShowsAtPositionAndRotatesInModeZero() {
        // With order 0, 1, 0 and position 4 the first banner is AdMob's, gravity BOTTOM, and its
        // load reports one AdsWrapper result with code=1.
        start("0, 1, 0").showBanner(4);
        idle();
        View banner = onlyBanner();
        assertTrue(banner instanceof com.google.android.gms.ads.AdView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, logsContaining("AdsWrapper", "code=1"));
        assertEquals(1, logsContaining("AdMob", "banner load: admob-banner " + FAMILIES));

        // A second show with last order value 0 swaps to the Facebook banner; with last value 1,
        // as below, two shows keep AdMob.
        ads.showBanner(1);
        idle();
        assertTrue(onlyBanner() instanceof com.facebook.ads.AdView);

        start("0, 1, 1").showBanner(4);
        idle();
        ads.showBanner(4);
        idle();
        assertTrue(onlyBanner() instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void failedBannerFallsToNextNetworkOnlyWhileOnline() {
        // An empty AdMob banner id makes the stub answer with a failure, and within the same idle
        // the plug-in loads the Facebook banner instead.
        start("", "admob-inter", "fb-inter", "0, 1, 0").showBanner(4);
        idle();
        assertTrue(onlyBanner() instanceof com.facebook.ads.AdView);

        start("", "admob-inter", "fb-inter", "0, 1, 0");
        // With no active network the failure leads to no further load, and the failed AdMob view
        // is not left on screen either.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ads.showBanner(4);
        idle();
        assertTrue(banners().isEmpty());
    }

    @Test
    public void hideBannerTakesItOffTheScreen() {
        start("0, 1, 0").showBanner(0);
        idle();
        ads.hideBanner();
        idle();
        assertTrue(banners().isEmpty());
    }

    @Test
    public void interstitialShowsTheLoadedOneAndFallsThroughNetworks() {
        start("0, 1, 0");
        assertEquals(1, logsContaining("AdMob", "interstitial load: admob-inter " + FAMILIES));
        assertTrue(ads.showInterstitial());
        idle();
        assertEquals(1, logsContaining("AdMob", "interstitial shown: admob-inter"));
        // The stub uses the ad up on show, so this second success needs the reload the plug-in
        // started after the first show, delivered by the idle above.
        assertTrue(ads.showInterstitial());
        idle();
        assertEquals(2, logsContaining("AdMob", "interstitial shown: admob-inter"));

        // Both AdMob and Facebook interstitial ids are empty, so both loads fail and the show
        // falls through to Chartboost's Default location.
        assertTrue(start("admob-banner", "", "", "0, 1, 0").showInterstitial());
        idle();
        assertEquals(1, logsContaining("Chartboost", "interstitial shown: Default"));
        assertEquals(0, logsContaining("Facebook", "interstitial shown"));

        // asked for before configuration, the load can't start, and mustn't block the preload
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = new AdsManager(activity);
        assertFalse(ads.showInterstitial());
        idle();
        ads.configDeveloperInfo(devInfo("admob-banner", "admob-inter", "fb-inter", "0, 1, 0"));
        idle();
        assertTrue(ads.showInterstitial());
    }

    @Test
    public void malformedOrMissingOrderIsLoggedAndShowsNoBanner() {
        // A missing bannerOrder and one split by semicolons instead of commas both log the format
        // error once and show nothing.
        for (String order : new String[] {null, "0; 1; 0"}) {
            start(order).showBanner(4);
            idle();
            assertEquals(1, logsContaining("AdsManager", "initAppInfo, The format of appInfo is wrong"));
            assertTrue(banners().isEmpty());
            // Without clearing, the second order's count would be 2.
            ShadowLog.clear();
        }
    }

    @Test
    public void engineDestroyReachesThePluginAndRemovesItsBanner() {
        start("0, 1, 0").showBanner(4);
        idle();
        // No idle follows: the banner must be gone as soon as the engine's destroy returns.
        PluginWrapper.onDestroy();
        assertTrue(banners().isEmpty());
    }

    @Test
    public void appStoreOpensPlayAppWhenInstalledElseTheWebPage() {
        // No activity handles market links yet, so the plug-in falls back to the https store page.
        start("0, 1, 0").openAppStore();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.peldato.candyhoney.free",
                web.getDataString());

        // Registers a Play Store activity with a VIEW filter for the market scheme, so the plug-in
        // now aims a market intent at it; getNextStartedActivity removes each Intent it returns,
        // so this read sees only the new one.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
        ads.openAppStore();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(store, market.getComponent());
        assertEquals("market://details?id=com.peldato.candyhoney.free", market.getDataString());
    }

    @Test
    public void bannerHeightFollowsScreenHeight() {
        // At Robolectric's default density of 1, dp equal px, so the minimum height is the dp
        // height, and getBannerHeight must give the same number.
        start("1, 0, 0").showBanner(4);
        idle();
        assertEquals(50, onlyBanner().getMinimumHeight());
        assertEquals(50f, ads.getBannerHeight(), 0f);

        // An 800 dp tall screen takes the banner to 90; the qualifier reaches the Activity that
        // the next start builds.
        RuntimeEnvironment.setQualifiers("h800dp");
        start("1, 0, 0").showBanner(4);
        idle();
        assertEquals(90, onlyBanner().getMinimumHeight());
        assertEquals(90f, ads.getBannerHeight(), 0f);
    }

    @Test
    public void queryPointsLogsOnlyInDebugMode() {
        // The "not support" line is written only while debug mode is on.
        start("0, 1, 0").setDebugMode(false);
        ads.queryPoints();
        assertEquals(0, logsContaining("AdsManager", "not support query points"));
        ads.setDebugMode(true);
        ads.queryPoints();
        assertEquals(1, logsContaining("AdsManager", "not support query points"));
    }
}
