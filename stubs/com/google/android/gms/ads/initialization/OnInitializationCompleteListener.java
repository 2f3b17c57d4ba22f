// Stand-in for the AdMob SDK's OnInitializationCompleteListener (the served package lacks the API
// this app calls): the callback MobileAds.initialize reports completion to.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
