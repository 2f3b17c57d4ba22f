// Stand-in for the AdMob SDK's AdSize (the served package lacks the API this app calls): a banner
// size value; this stand-in shows no banner, so it holds nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
