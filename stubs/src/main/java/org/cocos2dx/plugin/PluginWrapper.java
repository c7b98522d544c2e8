// Stand-in for the cocos2d-x engine's PluginWrapper: keeps the plug-ins' listeners, hands them the
// Activity's lifecycle and runs work on the main thread.
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PluginWrapper {
    private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

    public static void addListener(PluginListener listener) {
        sListeners.add(listener);
    }

    public static void removeListener(PluginListener listener) {
        sListeners.remove(listener);
    }

    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // The engine's side: the game's Activity calls these from its own lifecycle.
    public static void onResume() {
        for (PluginListener l : new ArrayList<PluginListener>(sListeners)) l.onResume();
    }

    public static void onPause() {
        for (PluginListener l : new ArrayList<PluginListener>(sListeners)) l.onPause();
    }

    public static void onDestroy() {
        for (PluginListener l : new ArrayList<PluginListener>(sListeners)) l.onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginListener l : new ArrayList<PluginListener>(sListeners))
            l.onActivityResult(requestCode, resultCode, data);
    }
}
