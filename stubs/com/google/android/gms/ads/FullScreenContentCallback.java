// Stand-in for the AdMob SDK's FullScreenContentCallback (the served package lacks the API this
// app calls): the callbacks of a shown interstitial, empty by default for the app to override.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
