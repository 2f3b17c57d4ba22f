package com.lanmenix.knowyourself.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.lanmenix.knowyourself.Constants;
import com.lanmenix.knowyourself.utilities.PrefUtil;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Ad state lives in static fields, so one interstitial and one personalization choice are shared
 * by every activity.
 */
public class AdUtils {
    public final static boolean TEST_ADS = false; //Change this to turn on and off testing of ads.
    // These variables store the banner ad unit ID.
    public final static String AD_UNIT_TEST_ID = "ca-app-pub-3940256099942544/6300978111";
    /**
     * TEST_ADS picks between the test and production unit ids at compile time.
     */
    public final static String AD_UNIT_ID = TEST_ADS ? AD_UNIT_TEST_ID : "ca-app-pub-0000000000000000/0000000000";

    public static final String AD_UNIT_INTERSTITIAL_ID_TEST = "ca-app-pub-3940256099942544/1033173712";
    public final static String AD_UNIT_INTERSTITIAL_ID = TEST_ADS ? AD_UNIT_INTERSTITIAL_ID_TEST : "ca-app-pub-0000000000000000/1111111111";
    /**
     * Null whenever no interstitial is ready. It is set on load and cleared on load failure,
     * dismissal or show failure.
     */
    private static InterstitialAd mInterstitialAd = null;

    /**
     * Starts true, so any request built before consent is resolved asks for personalized ads.
     */
    private static boolean personalizedAds = true;

    //Will check that user has purchased premium, then set ads to banner.
    public static void checkToSetAds(final AdView adView, final FrameLayout adContainerView,
                                     final FragmentActivity activity) {
        // A true result means ads should show. False clears and hides the container.
        if (!supportAppNotPurchased(activity)) {
            if (adContainerView != null) {
                adContainerView.removeAllViews();
                adContainerView.setVisibility(View.GONE);
            }
        } else {
            setUpAds(adView, adContainerView, activity);
        }
    }

    //This will set up the ads
    private static void setUpAds(final AdView adView, final FrameLayout adContainerView,
                                 final FragmentActivity activity) {
        if (activity == null || adContainerView == null) {
            return;
        }
        // Make the container visible and load the banner after the container is drawn so we know its final width.
        adContainerView.setVisibility(View.VISIBLE);
        // Posting waits until the container has been laid out, so getWidth returns its real width
        // instead of 0.
        adContainerView.post(() -> loadBannerAd(adView, adContainerView, activity));
    }


    //Checking to see if the user has purchased support app (app with the name support) to turn off ads.
    public static boolean supportAppNotPurchased(final Activity activity) {
        // A null activity counts as not purchased, so ads stay on.
        if (activity == null) return true;
        final SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean supportApp = defaultPreferences.getBoolean(Constants.USE_ADS, true);
        // The lookup runs only while USE_ADS is still true. Once the support package is seen,
        // false is stored and stays false even if that package is later removed.
        if (supportApp && isPackageInstalled(activity)) {
            supportApp = false;
            PrefUtil.commitBooleanPrefs(Constants.USE_ADS, false, activity);
        }
        return supportApp;
    }

    private static boolean isPackageInstalled(final Activity activity) {
        // On newer Android versions this lookup only sees packages the app may query. Any other
        // package throws and is reported as not installed.
        final String packageName = "com.lanmenix.support";
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void initializeAdsAfterConsent(final FragmentActivity activity, final FrameLayout adContainerView,
                                                 final AdView adView) {
        // Every request tags the user as not under the age of consent.
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false);

        ConsentRequestParameters params = paramsBuilder.build();

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Every branch below ends by loading the banner and the interstitial, so ads load whether
        // consent succeeds, the form fails to load or the update errors.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> {
                    // The form is shown only while consent is still required; otherwise the
                    // earlier choice stands.
                    if (consentInformation.isConsentFormAvailable()
                            && consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        UserMessagingPlatform.loadConsentForm(activity,
                                consentForm -> {
                                    consentForm.show(
                                            activity,
                                            dismissedFormError -> {
                                                // Ads are personalized only when the status is
                                                // OBTAINED. Any other status sends npa=1.
                                                personalizedAds = consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED;
                                                setUpAds(adView, adContainerView, activity);
                                                checkToSetInterstitialAds(activity);
                                            });
                                },
                                loadError -> {
                                    // On a form load error personalizedAds keeps whatever value it
                                    // already had.
                                    Log.e("AdUtils", "Consent form load error: " + loadError.getMessage());
                                    setUpAds(adView, adContainerView, activity);
                                    checkToSetInterstitialAds(activity);
                                }
                        );
                    } else {
                        // Show ads based on previous consent
                        personalizedAds = consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED;
                        setUpAds(adView, adContainerView, activity);
                        checkToSetInterstitialAds(activity);
                    }
                },
                requestInfoError -> {
                    Log.e("AdUtils", "Consent info update error: " + requestInfoError.getMessage());

                    // This path calls loadBannerAd directly and skips setUpAds, so the container
                    // is not made visible here. An unmeasured container falls back to the screen
                    // width.
                    personalizedAds = false;  // Default to non-personalized ad
                    // Fallback to basic ad load
                    loadBannerAd(adView, adContainerView, activity);
                    checkToSetInterstitialAds(activity);
                }
        );
    }


    //This is where the ads are built and added to the ad container.
    public static void loadBannerAd(final AdView adView, final FrameLayout adContainerView,
                                    final FragmentActivity activity) {
        if (activity == null || adView == null || adContainerView == null) {
            return;
        }
        adView.setAdUnitId(AD_UNIT_ID);

        // If adView already has a parent, remove it before re-adding
        if (adView.getParent() != null) {
            //Avoid error on adding it already present in the view
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adContainerView.addView(adView);

        AdSize adSize = getAdSize(adContainerView, activity);
        if (adSize != null) {
            // Apply it to the ad view
            adView.setAdSize(adSize);
            // Create an ad request and load the adaptive banner ad.
            AdRequest adRequest = buildAdRequest();
            adView.loadAd(adRequest);
        } else {
            Log.e("AdUtils", "Could not determine ad size \u2013 banner not loaded.");
        }
    }


    //This will check that user will use interstitial ads, then call load. Error checking all done in load function.
    public static void checkToSetInterstitialAds(Activity activity) {
        // The same purchase check used for banners, so owners of the support app get no
        // interstitial.
        if (!supportAppNotPurchased(activity)) {
            Log.d("AdUtils", "User has purchased support app \u2013 no interstitial will be loaded.");
            return;
        }
        loadInterstitialAd(activity);
    }

    //This will ask Google to create the Interstitial Ad for calling later.
    public static void loadInterstitialAd(final Activity activity) {
        // Loading is asynchronous. mInterstitialAd is unchanged until a callback fires, so
        // isInterstitialAdAvailable can still be false right after this call.
        InterstitialAd.load(
                activity,
                AD_UNIT_INTERSTITIAL_ID,
                buildAdRequest(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.d("AdUtils", "Interstitial ad loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("AdUtils", "Interstitial ad failed to load: " + loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    //This will set up what the app does in response to the activity of the interstitial screen.
    private static void setInterstitialCallbacks(final Activity activity) {
        if (mInterstitialAd == null) {
            return;
        }
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Release the ad so it can't be shown again
                mInterstitialAd = null;
                // Load the next ad (only if allowed)
                checkToSetInterstitialAds(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Unlike dismissal, a failed show does not request a new ad.
                mInterstitialAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("AdUtils", "Interstitial ad shown");
            }
        });
    }

    //This is called when we need to ensure that the ad for interstitial ads is available. Call before showing the ad.
    public static boolean isInterstitialAdAvailable() {
        return mInterstitialAd != null;
    }

    //This is called when ready to show the ad.
    public static void showInterstitialAdIfAvailable(Activity activity) {
        // Showing does not clear mInterstitialAd. Only the dismiss and failure callbacks clear it.
        if (mInterstitialAd != null) {
            // The callbacks are set with the activity that shows the ad and use it to load the
            // next ad after dismissal, so the stored ad keeps no activity destroyed since loading.
            setInterstitialCallbacks(activity);
            mInterstitialAd.show(activity);
        }
    }





    //This is the code to calculate the size of the ad based on the screen width.
    private static AdSize getAdSize(final FrameLayout adContainerView, final FragmentActivity activity) {
        // Returns null only when activity is null. loadBannerAd then logs and skips the load.
        if (activity == null) return null;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Width in pixels. It is 0 when the container has not been laid out yet.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, truncating. For example, 1080 px at density 2.75 gives 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }



    //This is called to set up an ad request for a specific adview.
    private static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            // "npa" = "1" asks AdMob for non-personalized ads. The flag is read when a request is
            // built, so a change applies only to later requests.
            extras.putString("npa", "1"); // Non-personalized ads
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }


}
