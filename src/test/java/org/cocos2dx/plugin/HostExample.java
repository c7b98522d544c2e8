/*
 * Plays the engine's side once against the plug-in and prints what happens instead of asserting.
 * It loads AdsManager by class name and configures it from KEYS, where any system property of the
 * same name replaces the default. It then shows a banner and an interstitial, reads the banner
 * height and network state, hides the banner, opens the app store, and sends pause, resume and
 * destroy through PluginWrapper. After each plug-in call it idles the main looper, since the
 * stubs' load answers wait there.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the engine's part under Robolectric. Run it with
 * mvn test -Dtest=HostExample [-DbannerOrder="1, 0, 0"] [-Dpos=1] [-DadmobBannerId=] ...
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Key and default pairs; passing -DadmobBannerId= with nothing after it gives an empty id,
     * which the stubs answer as a failed load, to watch the fallback.
     */
    private static final String[][] KEYS = {
            {"admobBannerId", "admob-banner-sample"},
            {"admobInterstitialId", "admob-interstitial-sample"},
            {"facebookBannerId", "facebook-banner-sample"},
            {"facebookInterstitialId", "facebook-interstitial-sample"},
            {"bannerOrder", "0, 1, 0"},
            {"interstitialOrder", "0, 1, 2, 1"},
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lists each child of the content view with its gravity, so placement and hiding show in the
     * output.
     */
    private static void printBanners(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("banner views on the Activity: " + content.getChildCount());
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            System.out.println("  " + v.getClass().getName() + " gravity="
                    + ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity);
        }
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Streams every Log call to stdout, so the stubs' load and show lines appear in order
        // among the prints.
        ShadowLog.stream = System.out;

        // Built by name through a constructor taking a Context, the way the engine loads a
        // plug-in.
        AdsManager ads = (AdsManager) Class.forName("org.cocos2dx.plugin.AdsManager")
                .getConstructor(Context.class).newInstance(activity);
        ads.setDebugMode(true);

        Hashtable<String, String> devInfo = new Hashtable<String, String>();
        for (String[] key : KEYS)
            devInfo.put(key[0], System.getProperty(key[0], key[1]));
        System.out.println("configDeveloperInfo " + devInfo);
        ads.configDeveloperInfo(devInfo);
        idle();

        // Position defaults to 4; a -Dpos that isn't an integer stops the run with
        // NumberFormatException.
        ads.showBanner(Integer.parseInt(System.getProperty("pos", "4")));
        idle();
        printBanners(activity);

        System.out.println("showInterstitial returned " + ads.showInterstitial());
        idle();
        System.out.println("getBannerHeight " + ads.getBannerHeight()
                + ", isNetworkAvailable " + ads.isNetworkAvailable());

        ads.hideBanner();
        idle();
        printBanners(activity);

        ads.openAppStore();
        Intent store = shadowOf(activity).getNextStartedActivity();
        System.out.println("started " + store.getAction() + " " + store.getDataString());

        // Lifecycle goes through PluginWrapper's listeners, as the game's Activity would send it.
        PluginWrapper.onPause();
        PluginWrapper.onResume();
        PluginWrapper.onDestroy();
        System.out.println("engine lifecycle done");
    }
}
