// Stand-in for the AdMob SDK's InterstitialAdLoadCallback (the served package lacks the API this
// app calls): the load result callbacks, empty by default for the app to override.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
