// Stand-in for the AdMob SDK's AdMobAdapter (the served package lacks the API this app calls):
// only its class is used, as the key for network extras in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
