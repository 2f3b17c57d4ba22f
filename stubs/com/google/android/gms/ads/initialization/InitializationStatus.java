// Stand-in for the AdMob SDK's InitializationStatus (the served package lacks the API this app
// calls): an opaque value handed to the completion listener; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
