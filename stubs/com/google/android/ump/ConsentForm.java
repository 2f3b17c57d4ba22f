// Stand-in for the UMP ConsentForm (com.google.android.ump is not served): a consent form; the
// stand-in's form shows nothing and reports dismissal with no error.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
