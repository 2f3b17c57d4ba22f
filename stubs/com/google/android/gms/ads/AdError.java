// Stand-in for the AdMob SDK's AdError (the served package lacks the API this app calls): an
// error with a message.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
