// Stand-in for the cocos2d-x engine's lifecycle listener of plug-ins.
package org.cocos2dx.plugin;

import android.content.Intent;

public interface PluginListener {
    public void onResume();
    public void onPause();
    public void onDestroy();
    public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
