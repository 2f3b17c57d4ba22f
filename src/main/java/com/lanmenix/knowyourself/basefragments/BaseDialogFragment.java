/*
 * Base for full-screen themed dialogs that share an ad banner with the hosting activity. onCreate
 * picks the dialog theme from the activity's color or the stored color_theme preference.
 * onCreateView then chooses a layout from the subclass hooks, wires the toolbar and done button,
 * and hands the finished view to addViews. Ad visibility is driven by an activity-scoped
 * AdsViewModel: the dialog asks for ads when it opens and when it is cancelled, and showAds reacts
 * to each emitted value by creating, resuming or pausing one AdView, which is destroyed in
 * onDestroyView.
 */
package com.lanmenix.knowyourself.basefragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.Analytics;
import com.lanmenix.knowyourself.MainActivity;
import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.ads.AdUtils;
import com.lanmenix.knowyourself.ads.AdsViewModel;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.Utilities;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseDialogFragment extends DialogFragment {

    public final Analytics analytics = new Analytics();

    public FirebaseAnalytics mFirebaseAnalytics;
    public PrefViewModel mPrefViewModel;
    protected AdView mAdView;
    protected String mColor;
    protected AdsViewModel mAdsViewModel;
    private Dialog dialog;
    protected Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity; any other activity type throws
        // ClassCastException here.
        MainActivity activity = ((MainActivity) getActivity());
        if (activity != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            // The activity's in-memory color wins; without it the saved color_theme preference,
            // defaulting to "default", picks the style. setStyle has to run here, before the
            // dialog is built.
            if (activity.mColor != null) {
                this.setStyle(DialogFragment.STYLE_NORMAL,
                        ColorSetter.setDialogStyleId(
                                activity.mColor,
                                activity));
            } else {
                this.setStyle(DialogFragment.STYLE_NORMAL,
                        ColorSetter.setDialogStyleId(
                                Utilities.getStringPrefs("color_theme", "default", getContext()),
                                activity));
            }
            // Scoped to the activity, so this dialog and the activity's other screens get the same
            // PrefViewModel instance.
            mPrefViewModel = new ViewModelProvider(activity).get(PrefViewModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        String toolbarTitle = getString(getToolbarTitleResourceId());

        View rootView;
        // A title matching the articles label, ignoring case, selects the article layout and
        // blanks the toolbar title. Otherwise hasNestedScrollView decides between the shared
        // dialog_edit wrapper, which is filled in further down, and the subclass layout inflated
        // directly.
        if (toolbarTitle.equalsIgnoreCase(getString(R.string.txtnavarticles))) {
            rootView = inflater.inflate(R.layout.app_bar_dialog_article, container, false);
            toolbarTitle = "";
        } else {
            if (hasNestedScrollView()) {
                rootView = inflater.inflate(R.layout.dialog_edit, container, false);
            } else {
                rootView = inflater.inflate(getContentLayoutResourceId(), container, false);
            }
        }
        setBottomInset(rootView);

        Button doneButton = rootView.findViewById(R.id.done);
        if (doneButton != null) {
            // A layout without a done button skips this; when the button exists but the subclass
            // does not want it, it is hidden instead of left inert.
            if (hasDoneOptionInToolbar()) {
                doneButton.setOnClickListener(v -> dismiss());
            } else {
                doneButton.setVisibility(View.GONE);
            }
        }

        // Every layout chosen above must contain toolbar_dialog, since the result is used without
        // a null check. The back arrow goes through cancel so that ads are requested again after
        // closing.
        toolbar = rootView.findViewById(R.id.toolbar_dialog);
        toolbar.setNavigationIcon(R.drawable.abtn_back_press);
        toolbar.setContentDescription(getString(R.string.backbutton));
        toolbar.setNavigationOnClickListener(v -> cancel());
        toolbar.setTitle(toolbarTitle);



        // Resizing keeps input fields above the soft keyboard instead of letting it cover them.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (hasNestedScrollView()) {
                // The subclass content goes into the wrapper's scroll container, so dialog_edit
                // must provide dialog_content_container.
                NestedScrollView nestedScrollView = rootView.findViewById(R.id.dialog_content_container);
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                View view = layoutInflater.inflate(getContentLayoutResourceId(), nestedScrollView, false);
                nestedScrollView.addView(view);
            }


            FrameLayout adViewContainer = rootView.findViewById(R.id.ad_view_container);
            // Ads are requested on every open, and each later value of the activity-wide flag
            // shows or hides this dialog's banner.
            mAdsViewModel = new ViewModelProvider(activity).get(AdsViewModel.class);
            mAdsViewModel.updateShowAd(true);
            mAdsViewModel.getShowAdLiveData().observe(getViewLifecycleOwner(), showAd -> showAds(showAd, adViewContainer));
        }

        // Runs last so the subclass sees the complete tree, including content placed in the scroll
        // container.
        addViews(rootView);
        return rootView;
    }


    public abstract int getDialogStyle();

    public abstract int getToolbarTitleResourceId();

    public abstract boolean hasDoneOptionInToolbar();

    public abstract boolean hasNestedScrollView();

    public abstract int getContentLayoutResourceId();

    public abstract void addViews(View rootView);

    protected void cancel() {
        // Needs onCreateView to have run with an activity, because mAdsViewModel is only assigned
        // there.
        dismiss();
        mAdsViewModel.updateShowAd(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretching the window to match its parent makes the dialog fill the screen instead of
        // taking its default wrapped size.
        dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    protected void showAds(final boolean showAd, final FrameLayout adViewContainer) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        if (adViewContainer != null) {
            if (showAd) {
                // Only one AdView is kept: the first true creates it and loads it through AdUtils,
                // and later values of true resume it. A false before any ad exists changes
                // nothing, so the container keeps the visibility the layout gave it.
                if (mAdView == null) {
                    mAdView = new AdView(activity);
                    AdUtils.checkToSetAds(mAdView, adViewContainer,activity);
                } else { //resume the existing, paused ad
                    mAdView.resume();
                }
                adViewContainer.setVisibility(View.VISIBLE);
            } else if (mAdView != null) {
                mAdView.pause();
                adViewContainer.setVisibility(View.GONE);
            }
        }
    }

    private void setBottomInset(View rootView) {
        // Only the bottom padding is replaced, using the system bars' bottom inset. For example, a
        // 48px navigation bar gives 48px of bottom padding while left, top and right keep their
        // values. The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBars.bottom);
            return windowInsets;
        });
    }

    @Override
    public void onDestroyView() {
        if (mAdView != null) mAdView.destroy();
        super.onDestroyView();
    }

}
