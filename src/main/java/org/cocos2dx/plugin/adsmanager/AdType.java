/*
 * The two ad formats reported to listeners: banner and interstitial.
 */
package org.cocos2dx.plugin.adsmanager;

public enum AdType {
    SMART_BANNER, INTERSTITIAL;
}
