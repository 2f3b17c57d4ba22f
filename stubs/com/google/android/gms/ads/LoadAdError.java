// Stand-in for the AdMob SDK's LoadAdError (the served package lacks the API this app calls): the
// error a failed ad load reports; this stand-in's loads fail with code 3 (no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
