/*
 * Base for plain screens. It inflates the subclass layout, connects the activity-scoped ads and
 * preferences view models, and then calls addOnCreateView with the inflated view. Each value the
 * shared preferences LiveData emits is copied into mColor, so mColor stays null until the first
 * value arrives.
 */
package com.lanmenix.knowyourself.basefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.Analytics;
import com.lanmenix.knowyourself.ads.AdsViewModel;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseFragment extends Fragment {

    public final Analytics analytics = new Analytics();

    public AdsViewModel mAdsViewModel;
    protected AdView mAdView;
    public PrefViewModel mPrefViewModel;
    public FirebaseAnalytics mFirebaseAnalytics;
    public View mView;
    public String mColor;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mAdsViewModel = new ViewModelProvider(activity).get(AdsViewModel.class);
            mPrefViewModel = new ViewModelProvider(activity).get(PrefViewModel.class);
            // Observing on the view lifecycle stops these updates once the view is destroyed.
            mPrefViewModel.getSharedPrefs().observe(getViewLifecycleOwner(),this::onPrefsLoaded);
        }
        addOnCreateView(mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        if (mAdView != null) {
            mAdView.destroy();
            // Clearing the field lets a recreated view build a fresh AdView instead of reusing the
            // destroyed one.
            mAdView = null;
        }
        super.onDestroyView();
    }

    private void onPrefsLoaded(String color) {
        this.mColor = color;
    }

    protected abstract void addOnCreateView(final View view);


}
