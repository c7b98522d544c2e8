/*
 * Callback for an ad's load success or failure, tagged with its format.
 */
package org.cocos2dx.plugin.adsmanager;

public interface AdListener {

    public void onAdLoaded(AdType type);

    public void onAdFailedToLoad(AdType type);
}
