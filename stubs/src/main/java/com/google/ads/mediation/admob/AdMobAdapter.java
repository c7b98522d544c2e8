// Stand-in for the AdMob SDK's AdMobAdapter (an ad service, not rebuilt here): only its class
// names the extras bundle of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
