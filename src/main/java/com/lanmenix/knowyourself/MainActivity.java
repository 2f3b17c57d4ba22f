/*
 * Hosts the main screen. Startup waits for the terms of use to be accepted. It then sets up ads,
 * the default users and the password check, and turns most screen changes into fragment
 * replacements or dialogs through NavigationViewModel commands. Preferences are read from both
 * PrefViewModel and PrefUtil shared prefs and usually written to both, so either store can answer
 * the next lookup. The banner's visibility follows AdsViewModel's show flag, which the drawer, the
 * terms dialog, navigation and back handling set. Back presses walk a back stack whose entry names
 * decide whether question and result list screens are skipped.
 */
package com.lanmenix.knowyourself;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.ads.AdUtils;
import com.lanmenix.knowyourself.ads.AdsViewModel;
import com.lanmenix.knowyourself.apps.AppListFragment;
import com.lanmenix.knowyourself.backup.ManageDataDialogFragment;
import com.lanmenix.knowyourself.data.reformat.ReformatViewModel;
import com.lanmenix.knowyourself.info.AboutDialogFragment;
import com.lanmenix.knowyourself.info.RemoveAdsDialogFragment;
import com.lanmenix.knowyourself.info.article.ArticleDialogFragment;
import com.lanmenix.knowyourself.info.article.ArticleListFragment;
import com.lanmenix.knowyourself.info.faqs.FaqsListFragment;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.notifications.AlarmReceiver;
import com.lanmenix.knowyourself.notifications.NotificationScheduler;
import com.lanmenix.knowyourself.password.PasswordChangeDialogFragment;
import com.lanmenix.knowyourself.password.PasswordCreateDialogFragment;
import com.lanmenix.knowyourself.password.PasswordResetDialogFragment;
import com.lanmenix.knowyourself.password.PasswordValidationDialogFragment;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.quiz.getscores.GetScoresFragment;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.questionList.QuestionListFragment;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListFragment;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListViewModel;
import com.lanmenix.knowyourself.quiz.results.ResultsFragment;
import com.lanmenix.knowyourself.quiz.results.resultsScaleList.ResultListFragment;
import com.lanmenix.knowyourself.quiz.users.UserViewModel;
import com.lanmenix.knowyourself.quiz.users.editusers.EditUserDialogFragment;
import com.lanmenix.knowyourself.report.ReportFragment;
import com.lanmenix.knowyourself.report.reportList.ReportListFragment;
import com.lanmenix.knowyourself.settings.ColorThemeDialogFragment;
import com.lanmenix.knowyourself.settings.Settings;
import com.lanmenix.knowyourself.utilities.ActionBarTitleSetter;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.MemoryCheck;
import com.lanmenix.knowyourself.utilities.OnUpdatesViewModel;
import com.lanmenix.knowyourself.utilities.PrefUtil;
import com.lanmenix.knowyourself.utilities.Utilities;
import com.lanmenix.knowyourself.videos.VideoWebViewDialogFragment;
import com.lanmenix.knowyourself.videos.podcast.PodcastListFragment;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Acts as the drawer's item listener, a title setter whose body does nothing, and the receiver of
 * the password dialog's data callback.
 */
@SuppressWarnings("NullAway")
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener,
        ActionBarTitleSetter,
        PasswordValidationDialogFragment.OnDataPass {
    /**
     * View models come from ViewModelProvider in onCreate, scoped to this activity, so fragments
     * asking the same provider for this activity share the same instances.
     */
    private QuizListViewModel mQuizListViewModel;
    private NavigationViewModel mNavigationViewModel;
    private UserViewModel mUserViewModel;
    private PrefViewModel mPrefViewModel;
    private OnUpdatesViewModel mOnUpdatesViewModel;
    private ReformatViewModel mReformatViewModel;
    private AdsViewModel mAdsViewModel;

    private List<User> mUsers;

    /**
     * Kept so that onDestroy can dismiss the dialog if the activity goes away while it is still
     * open.
     */
    private AlertDialog termsDialog;
    /**
     * True while a restored activity is still inside its first main-thread message; the navigation
     * observer ignores commands while it is set.
     */
    private boolean mRecreated;
    private final Analytics analytics = new Analytics();
    /**
     * Checked before each navigation command and reported with that command's id.
     */
    private final MemoryCheck memoryCheck = new MemoryCheck();

    private AlertDialog mUserNameAlertDialog;
    /**
     * Target of the toolbar logo button; while null, getLogoUrl supplies the default site address.
     */
    private String mLogoUrl;
    /**
     * Created only when the database is not yet set up; dismissed when quizzes arrive or when the
     * activity stops.
     */
    private ProgressDialog progressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created the first time showAds is asked to show a banner; the lifecycle callbacks below
     * pause, resume and destroy it only once it exists.
     */
    private AdView mAdView;
    /**
     * Assigned inside setUpMobileAds and passed to showAds each time the ad visibility LiveData
     * changes.
     */
    private FrameLayout mAdContainerView;
    private @Nullable InterstitialAd
            mInterstitialAd;

    /**
     * Color theme name delivered by the shared prefs LiveData; onCreateOptionsMenu fills it from
     * the stored "color_theme" pref if it is still null.
     */
    public String mColor;

    /**
     * Besides resuming the banner, closes a drawer left open and asks for the banner again,
     * because the drawer listener hides the banner while the drawer is open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resume the AdView.
        if (mAdView != null ) {
            mAdView.resume();
        }
        //closes drawer if it was left open
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            mAdsViewModel.updateShowAd(true);
        }
    }

    /**
     * Pauses the banner before the superclass call, mirroring the resume in onResume.
     */
    @Override
    public void onPause() {
        // Pause the AdView.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Destroys the banner and dismisses the terms dialog so neither outlives the activity.
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (termsDialog != null) termsDialog.dismiss();
        super.onDestroy();
    }


    @Override
    protected void onStop(){
        // The progress dialog is dismissed here, before super.onStop(); the terms dialog stays
        // until it is answered or the activity is destroyed.
        if (progressDialog != null) progressDialog.dismiss();
        // The reminder is re-evaluated on each stop, so it follows whether a quiz counts as earned
        // at that moment.
        setEarnedTestNotification();
        super.onStop();
    }

    //Todo move to quiz view model
    private void setEarnedTestNotification() {
        // Schedules the AlarmReceiver reminder when the quiz view model reports an earned quiz,
        // and cancels it otherwise.
        if (mQuizListViewModel.getEarnedQuizForNotifications()) {
            NotificationScheduler.setReminder(this, AlarmReceiver.class);
        }
        else {
            NotificationScheduler.cancelReminder(this, AlarmReceiver.class);
        }
    }

    /**
     * Order matters here. View models are fetched first because setColorTheme reads PrefViewModel.
     * The theme is applied before super.onCreate and setContentView so the inflated views pick it
     * up. The toolbar and drawer exist before checkIfTermsAccepted may start ads and post the
     * first navigation command.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mUserViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        mNavigationViewModel = new ViewModelProvider(this).get(NavigationViewModel.class);
        mAdsViewModel = new ViewModelProvider(this).get(AdsViewModel.class);
        mPrefViewModel = new ViewModelProvider(this).get(PrefViewModel.class);
        mOnUpdatesViewModel = new ViewModelProvider(this).get(OnUpdatesViewModel.class);
        mReformatViewModel = new ViewModelProvider(this).get(ReformatViewModel.class);
        mQuizListViewModel = new ViewModelProvider(this).get(QuizListViewModel.class);

        // AppTheme is set first, and setColorTheme then overlays the chosen color style on top of
        // it.
        setTheme(R.style.AppTheme);
        setColorTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setInsets();

        setActionBarLayout();

        // Check if terms of use and privacy policy have been accepted
        checkIfTermsAccepted();

        // Navigation is observed on every start. A recreated activity keeps its restored screens,
        // so the last command and the one its own start posted are not shown again.
        mRecreated = savedInstanceState != null;
        mNavigationViewModel
            .getCurrentFragmentLiveData()
            .observe(this, command -> { if (!mRecreated) updateCurrentFragment(command); });
        // Clears the flag once the current main-thread message has finished, so only deliveries
        // made while that message is still running are skipped; every later command reaches
        // updateCurrentFragment.
        new Handler(Looper.getMainLooper()).post(() -> mRecreated = false);
    }

    /**
     * Pads the bottom of the ad container by the system bar inset so the banner sits above the
     * navigation bar instead of under it.
     */
    private void setInsets() {
        // Get your ad container view. Note that this can be the ad container itself or the parent layout.
        final View adContainer = findViewById(R.id.ad);

        // Apply insets listener to this view.
        ViewCompat.setOnApplyWindowInsetsListener(adContainer, (v, windowInsets) -> {
            // Obtain the system bars insets (for display cutouts, system bars, etc.)
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Update the padding of the view to account for the navigation bar.
            // The 'bottom' inset is the height of the navigation bar.
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBars.bottom);

            // Return WindowInsetsCompat.CONSUMED to indicate that the insets have been fully
            // consumed by this view.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Method to set Mobile Ads if user has agreed to terms and conditions
     */
    private void setUpWhenTermsAreAccepted(){

        // Ads come first, then app data, then the password check; the password check posts the
        // first navigation command, so it has to run last.
        setUpMobileAds();

        setUpApp();

        passwordValidation();
    }

    /**
     * This method checks if app is new install or update or just reopening.
     * Triggers updates on version update
     */
    private void onUpdateVersionLoaded(final String updateVersion) {

        String currentAppVersion = AppConstants.CURRENT_VERSION;
        // A stored version that differs from the current one, compared without case, runs the
        // install or update work. The current version is then saved, so later launches with the
        // same version skip this branch.
        if( !updateVersion.equalsIgnoreCase(currentAppVersion)){ //compares if current version is same as saved update version
            mOnUpdatesViewModel.isNewInstallOrUpdate(mPrefViewModel,mReformatViewModel, this);

            //put application version into shared prefs
            PrefUtil.commitStringPrefs("update_version", currentAppVersion, this);
        }
    }

    /**
     * An observer added here only receives values once the activity is started, which is after the
     * layout is inflated. For that reason the toolbar style is also read synchronously from the
     * stored "color_theme" pref.
     */
    private void setColorTheme() {
        LiveData<String> result = mPrefViewModel.getSharedPrefs();
        result.observe(this, this::onPrefsLoaded);

        //:: This method needs to be at the end of setColorTheme to take effect
        int resId = ColorSetter.setToolbarStyleId(Utilities.getStringPrefs("color_theme", "default", this));
        // Passing true for force lets the color style override attributes that AppTheme has
        // already set.
        getTheme().applyStyle(resId, true);
    }

    private void onPrefsLoaded(final String color) {
        //Need for menu items to get same color as action bar
        mColor = color;
    }

    /**
     * Returns null until the prefs LiveData has delivered a value or onCreateOptionsMenu has
     * filled the field.
     */
    public String getColor() {
        return mColor;
    }

    /*
        Calls the Terms and Conditions dialog if the terms have not been agreed yet,
        otherwise sets up the app.
     */
    private void checkIfTermsAccepted(){

        // Check if terms of use and privacy policy were agreed
        boolean termsAgreedViewModel = mPrefViewModel.getBooleanPref("agree_terms", false);
        boolean termsAgreedPrefs = PrefUtil.getBooleanPrefs("agree_terms", this);

        // Terms count as accepted if either store says so; the dialog appears only when both
        // report false.
        if(!termsAgreedViewModel && !termsAgreedPrefs){
            openTermsDialog();
        } else {
            setUpWhenTermsAreAccepted();
        }
    }

    /**
     * When either store flags the database as set up, the user list is read at once. Otherwise a
     * non-cancelable progress dialog blocks the screen while the quiz list LiveData loads, and
     * onQuizzesLoaded continues from there.
     */
    private void setUpApp(){

        boolean dataBaseCreated = mPrefViewModel.getBooleanPref("database_set", false)||
                PrefUtil.getBooleanPrefs("database_set", this);

        if (dataBaseCreated) {
            onUsersLoaded(mUserViewModel.getUserList());
        } else{
            // Display progress dialog indicating database loading
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setTitle(getString(R.string.loading));
            progressDialog.setMessage(getString(R.string.loading_msg));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // This is the same activity-scoped instance as mQuizListViewModel, because
            // ViewModelProvider returns the existing view model for the same owner and class.
            final QuizListViewModel quizListViewModel = new ViewModelProvider(this).get(QuizListViewModel.class);
            quizListViewModel.getAllQuizzes().observe(this, this::onQuizzesLoaded);
        }

    }

    /**
     * Null or empty emissions are ignored, so the progress dialog stays up until quizzes exist.
     * The observer is never removed, so each later non-empty emission runs dataBaseIsCreated
     * again.
     */
    private void onQuizzesLoaded(final List<Quiz> quizzes) {
        //database set is created after quizzes loaded
        if (quizzes != null && !quizzes.isEmpty()) {
            dataBaseIsCreated();
        }
    }

    /**
     * Initializes the Mobile Ads SDK with an empty completion callback, hands the banner container
     * to AdUtils, ties banner visibility to AdsViewModel's show flag, and lets AdUtils decide
     * whether to prepare interstitials.
     */
    private void setUpMobileAds(){
        MobileAds.initialize(this, initializationStatus -> {

        });

        // The container field is assigned inside the argument list, so it is set before the
        // observer below first calls showAds with it.
        AdUtils.initializeAdsAfterConsent(this, mAdContainerView =findViewById(R.id.ad_view_container), mAdView);

        //Live data for banner visibility
        mAdsViewModel.getShowAdLiveData().observe(this, showAdValue -> showAds(showAdValue,mAdContainerView));
        AdUtils.checkToSetInterstitialAds(this);

    }

    //Helper method that sets banner ad visibility and shows banner ad
    protected void showAds(boolean showAd, FrameLayout containerView) {
        // A null container does nothing. Showing creates the AdView on first use and lets AdUtils
        // load it into the container, or resumes the existing one. Hiding pauses and hides only
        // once an AdView exists, so a hide that comes before the first show leaves the container
        // visible as laid out.
        if (containerView != null) {
            if (showAd) {
                if (mAdView == null) {
                    // Create a new AdView and set it to the container
                    mAdView = new AdView(this);
                    AdUtils.checkToSetAds(mAdView, containerView, this);
                } else {
                    // Resume the existing AdView
                    mAdView.resume();
                }
                containerView.setVisibility(View.VISIBLE);
            } else {
                if (mAdView != null) {
                    mAdView.pause();
                    containerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs the version check first, then finds the primary user. Shared prefs are tried first;
     * PrefViewModel is the fallback, and its values are copied into shared prefs. With no id in
     * either store, setUpPrimaryUser creates the user.
     */
    private void onUsersLoaded(final List<User> users) {

        String updateVersion = PrefUtil.getStringPrefs("update_version", this);
        onUpdateVersionLoaded(updateVersion);

        mUsers = users;
        String latestUserID = PrefUtil.getStringPrefs("primary_user_id", this);
        String latestUserName = "";
        if(!latestUserID.equalsIgnoreCase("")) {
            latestUserName = PrefUtil.getStringPrefs("primary_user", this);
        } else {
            //fall back to the view model prefs and copy them into shared prefs
            latestUserID = mPrefViewModel.getStringPref("primary_user_id");
            latestUserName = mPrefViewModel.getStringPref("primary_user");
            PrefUtil.commitStringPrefs("primary_user_id", latestUserID, this);
            PrefUtil.commitStringPrefs("primary_user", latestUserName, this);
        }
        if(latestUserID.equalsIgnoreCase("")) {
            setUpPrimaryUser();
        }
        else {
            // The User is rebuilt from only the stored id and name, and it becomes the current
            // user for all four selections: by, about, and both GetScores variants.
            User user = new User();
            user.id = latestUserID;
            user.name = latestUserName;
            mUserViewModel.setCurrentByUser(user);
            mUserViewModel.setCurrentAboutUser(user);
            mUserViewModel.setCurrentByUserGetScores(user);
            mUserViewModel.setCurrentAboutUserGetScores(user);
        }
    }

    /**
     * This method creates the default primary user and its ideal counterpart
     */
    private void setUpPrimaryUser() {
        //"Me" is the default name for a user after init app
        mPrefViewModel.saveStringPref("primary_user", "Me");
        PrefUtil.commitStringPrefs("primary_user", "Me", this);

        User user = new User();
        user.id = UUID.randomUUID().toString();
        user.name = "Me";

        // Writing the id to both stores means onUsersLoaded takes the existing-user branch on the
        // next launch instead of creating another primary user.
        mPrefViewModel.saveStringPref("primary_user_id", user.id);
        PrefUtil.commitStringPrefs("primary_user_id", user.id, this);

        mUserViewModel.saveUser(user);
        mUserViewModel.setCurrentByUser(user);
        mUserViewModel.setCurrentAboutUser(user);
        mUserViewModel.setCurrentByUserGetScores(user);
        mUserViewModel.setCurrentAboutUserGetScores(user);

        //create ideal about user
        User aboutUser = new User();
        // The ideal counterpart gets its own random id and is saved, but it is not made current
        // and no pref records its id.
        aboutUser.id = UUID.randomUUID().toString();
        aboutUser.name = "Me (Ideal)";
        mUserViewModel.saveUser(aboutUser);

    }

    /**
     * Reached from onQuizzesLoaded. Closes the loading dialog if it is still showing and continues
     * down the same user setup path used when the database already existed.
     */
    private void dataBaseIsCreated() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        onUsersLoaded(mUserViewModel.getUserList());
    }
    /**
     * Method that opens terms of use and privacy policy
     */
    protected void openTermsDialog() {
        //Need to hide ADS first
        mAdsViewModel.updateShowAd(false);
        final String termsString = getString(R.string.txt_terms_of_use);
        final String privacyString = getString(R.string.txt_privacy_policy);

        // The message is the terms text, a blank line, then the privacy text, each covered by its
        // own link span.
        SpannableString s = new SpannableString(termsString + "\n\n" + privacyString);
        s.setSpan(new URLSpan("https://www.maker-site.example/termsofuse_2017.htm"), 0, termsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span runs from the end of the terms text to the full message length, which
        // includes the two newlines. For example, terms of 12 characters and privacy of 20
        // characters give spans 0–12 and 12–34.
        s.setSpan(new URLSpan("https://www.maker-site.example/privacy_policy_2017.htm"), termsString.length(), (termsString + privacyString).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        // Agreeing stores the acceptance and the current version in both stores, so
        // onUpdateVersionLoaded sees no version change on this first run, and then setup
        // continues. Because the dialog is not cancelable, the two buttons are the only way out,
        // and the negative one finishes the activity.
        termsDialog = builder.setPositiveButton(getString(R.string.btnyesiagree), (dialog, whichButton) -> {
            PrefUtil.commitBooleanPrefs("agree_terms", true, this);
            mPrefViewModel.saveBooleanPref("agree_terms", true);

            PrefUtil.commitStringPrefs("update_version", AppConstants.CURRENT_VERSION, this);
            mPrefViewModel.saveStringPref("update_version", AppConstants.CURRENT_VERSION);

            setUpWhenTermsAreAccepted(); //agreed to terms so set up app
        })
                .setNegativeButton(getString(R.string.btnnoexit), (dialog, whichButton) -> finish())
                .setCancelable(false)
                .setIcon(R.drawable.excelicon)
                .setMessage(s)
                .setTitle(R.string.dialogterms)
                .create();
        termsDialog.show();

        // The message view only exists once the dialog is shown, so the link movement method is
        // set after show; without it, the link spans would not react to taps.
        TextView message = termsDialog.findViewById(android.R.id.message);
        //noinspection ConstantConditions
        message.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Picks the stored password, preferring PrefViewModel and falling back to shared prefs. It
     * writes the password and the "password_set" flag back to both stores, then posts either the
     * validation dialog or the main screen as the first navigation command.
     */
    private void passwordValidation() {
        String prefPassword = mPrefViewModel.getStringPref("password");
        String sharedPrefPassword = PrefUtil.getStringPrefs("password",this);

        String checkedPassword = "";
        // For example, an empty view model value and "abc" in shared prefs gives "abc". Empty
        // values in both stores leave the password empty and mark it as not set.
        if (prefPassword.equalsIgnoreCase("")) {
            if (!sharedPrefPassword.equalsIgnoreCase("")) {
                checkedPassword = sharedPrefPassword;
            }
        } else {
            checkedPassword = prefPassword;
        }


        boolean passwordExists = false;

        if (!checkedPassword.equalsIgnoreCase("")) {
            PrefUtil.commitBooleanPrefs("password_set",true, this);
            mPrefViewModel.saveBooleanPref("password_set", true);

            PrefUtil.commitStringPrefs("password", checkedPassword, this);
            mPrefViewModel.saveStringPref("password", checkedPassword);

            passwordExists = true;
        } else {
            PrefUtil.commitBooleanPrefs("password_set",false, this);
            mPrefViewModel.saveBooleanPref("password_set", false);
        }

        // The init_password flag, which onDataPass sets before a restart, skips validation for
        // that one launch. The else branch clears it, so the launch after that asks again.
        if (passwordExists & !PrefUtil.getBooleanPrefs("init_password", this)) { //show password dialog if it exists and a restart not due to password change
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.PASSWORD_VALIDATION));
        } else { //open quizList
            PrefUtil.commitBooleanPrefs("init_password", false, this);
            mPrefViewModel.saveBooleanPref("init_password", false);
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.MAIN));

        }
    }

    /**
     * Each command first hints a garbage collection, dismisses every open dialog including nested
     * ones, asks for the banner, and records memory use. The switch then logs the target and
     * either replaces the content of fragment_holder, using the given name as the back stack entry
     * name, or shows a dialog fragment. NONE does nothing, FINISH pops one entry, and any id the
     * switch does not list throws.
     */
    private void updateCurrentFragment(NavigationCommand navigationCommand) {
        Runtime.getRuntime().gc();
        // Dismissing first means a dialog command replaces any dialog still showing instead of
        // stacking on top of it.
        dismissAllDialogs(getSupportFragmentManager());
        mAdsViewModel.updateShowAd(true);
        memoryCheck.checkMemory(mFirebaseAnalytics, navigationCommand.fragmentId, this);
        switch (navigationCommand.fragmentId) {
            case MAIN:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                // MAIN and QUIZ_LIST show the same list under different back stack names, and only
                // QUIZ_LIST may also show an interstitial ad.
                onReplaceFragment(new QuizListFragment(), R.id.fragment_holder, true, "mainFragment");
                break;
            case QUIZ_LIST:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onReplaceFragment(new QuizListFragment(), R.id.fragment_holder, true, "quizListFragment");
                // A 1 in 5 chance of showing an interstitial ad for people who have not bought support app
                if(AdUtils.supportAppNotPurchased(this) && AdUtils.isInterstitialAdAvailable() && getRandomNumber(1, 5) == 2) {
                    AdUtils.showInterstitialAdIfAvailable(this);
                }
                break;
            case ARTICLE_LIST:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onReplaceFragment(new ArticleListFragment(), R.id.fragment_holder, true, "articleListFragment");
                break;
            case ARTICLE:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                // Article id, rating and title are carried in the command and passed to the
                // dialog's factory.
                onShowDialogFragment(ArticleDialogFragment.newInstance(navigationCommand.id, navigationCommand.rating, navigationCommand.title));
                break;
            case FAQS:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onReplaceFragment(new FaqsListFragment(), R.id.fragment_holder, true, "faqsListFragment");
                break;
            case SETTINGS:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onReplaceFragment(new Settings(), R.id.fragment_holder, true, "settingsFragment");
                break;
            case PASSWORD_CREATE:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onShowDialogFragment(new PasswordCreateDialogFragment());
                break;
            case PASSWORD_VALIDATION:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onShowDialogFragment(new PasswordValidationDialogFragment());
                break;
            case PASSWORD_RESET:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onShowDialogFragment(new PasswordResetDialogFragment());
                break;
            case PASSWORD_CHANGE:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onShowDialogFragment(new PasswordChangeDialogFragment());
                break;
            case ABOUT:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onShowDialogFragment(new AboutDialogFragment());
                break;
            case QUIZ:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onReplaceFragment(new QuestionListFragment(), R.id.fragment_holder, true, "questionListFragment");
                break;
            case RESULTS:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onReplaceFragment(new ResultsFragment(), R.id.fragment_holder, true, "resultsFragment");
                break;
            case RESULT_LIST:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                // The scale scores and the flag saying the request came from GetScores are carried
                // in the command into the fragment's factory.
                onReplaceFragment(ResultListFragment.newInstance(navigationCommand.hashMapScaleScores, navigationCommand.fromGetScores), R.id.fragment_holder, true, "resultListFragment");
                break;
            case GET_SCORES:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onReplaceFragment(new GetScoresFragment(), R.id.fragment_holder, true, "getScoresFragment");
                break;
            case EDIT_USERS:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onShowDialogFragment(EditUserDialogFragment.newInstance());
                break;
            case APPS:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onReplaceFragment(new AppListFragment(), R.id.fragment_holder, true, "appListFragment");
                break;
            case REPORT_LIST:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onReplaceFragment(new ReportListFragment(), R.id.fragment_holder, true, "reportListFragment");
                break;
            case REPORT:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                // The about-user name is carried in the command into the report's factory.
                onReplaceFragment(ReportFragment.newInstance(navigationCommand.aboutUserName), R.id.fragment_holder, true, "reportFragment");
                break;
            case MANAGE_DATA:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onShowDialogFragment(new ManageDataDialogFragment());
                break;
            case REMOVE_ADS:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onShowDialogFragment(new RemoveAdsDialogFragment());
                break;
            case COLOR_THEME:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onShowDialogFragment(new ColorThemeDialogFragment());
                break;
            case PODCAST:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                onReplaceFragment(new PodcastListFragment(), R.id.fragment_holder, true, "podcastListFragment");
                break;
            case WEB_VIEW:
                analytics.logEvent(mFirebaseAnalytics, navigationCommand.fragmentId.name(), "ky_navigation_selected");
                // Title id, URL and description come from the command, as set by whoever posted
                // it.
                onShowDialogFragment(VideoWebViewDialogFragment.newInstance(navigationCommand.titleID, navigationCommand.url, navigationCommand.description));
                break;
            case NONE:
                break;
            case FINISH:
                // This pop is queued and runs later, unlike removeFragments, which pops
                // immediately.
                getSupportFragmentManager().popBackStack();
                break;
            default:
                throw new UnsupportedOperationException("Unhandled command " + navigationCommand.fragmentId);
        }
    }

    private int getRandomNumber(int min,int max) {
        // The range is inclusive: for (1, 5), nextInt(5) gives 0..4, and adding 1 gives 1..5, so
        // matching any one value has a 1 in 5 chance.
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setTitle(final String title) {
    }


    /**
     * Inflates the toolbar into its AppBarLayout and makes it the support action bar. It also
     * wires the logo button, the drawer toggle and the listener that hides ads, turns the drawer
     * header text into a link, and styles the two group headings in the drawer menu.
     */
    public void setActionBarLayout() {
        @SuppressWarnings("ConstantConditions") @IdRes int toolbarContainer = R.id.toolbar_container;
        AppBarLayout toolbarContainerAppBarLayout = findViewById(toolbarContainer);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added with addView, so the toolbar joins the
        // container exactly once.
        View toolbarView = layoutInflater.inflate(R.layout.toolbar, toolbarContainerAppBarLayout, false);
        toolbarContainerAppBarLayout.addView(toolbarView);
        @SuppressWarnings("ConstantConditions") Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton excelButton = findViewById(R.id.excel_button);
        // Opens getLogoUrl in a browser only when some activity can handle the intent; the catch
        // ignores the failure if starting still finds no handler.
        excelButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getLogoUrl()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no browser available, ignore the click
                }
            }
        });

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

        };

        // Hide the banner while the drawer is open
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(final View drawerView) {
                super.onDrawerClosed(drawerView);
                mAdsViewModel.updateShowAd(true);
            }
            @Override
            public void onDrawerOpened(final View drawerView) {
                super.onDrawerOpened(drawerView);
                mAdsViewModel.updateShowAd(false);
            }
        });
        // The ad listener above and the toggle are both registered. The toggle drives the
        // toolbar's drawer icon, and syncState matches that icon to the drawer's current open or
        // closed state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView lanmeNixHeaderTextView = headerView.findViewById(R.id.lanmeNix_header);
        String lanmeNixTV = lanmeNixHeaderTextView.getText().toString();
        SpannableString lanmeNixSS = new SpannableString(lanmeNixTV);
        // A single link span covers the whole header text; the movement method set below makes it
        // react to taps.
        lanmeNixSS.setSpan(new URLSpan("https://www.maker-site.example"), 0, lanmeNixSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lanmeNixHeaderTextView.setText(lanmeNixSS);
        TextView lanmeNixHeaderTV2 = headerView.findViewById(R.id.lanmeNix_header);
        lanmeNixHeaderTV2.setMovementMethod(LinkMovementMethod.getInstance());

        // we place a long menu in the navigation bar and want to visually split the options into menu items and info items
        Menu nav_Menu = navigationView.getMenu();
        MenuItem toolsMenuItem = nav_Menu.findItem(R.id.tools);
        SpannableString toolsSpanString = new SpannableString(toolsMenuItem.getTitle());
        toolsSpanString.setSpan(new TextAppearanceSpan(this, R.style.GroupTitleAppearance), 0, toolsSpanString.length(), 0);
        toolsMenuItem.setTitle(toolsSpanString);

        MenuItem infoMenuItem = nav_Menu.findItem(R.id.info);
        SpannableString infoSpanString = new SpannableString(infoMenuItem.getTitle());
        infoSpanString.setSpan(new TextAppearanceSpan(this, R.style.GroupTitleAppearance), 0, infoSpanString.length(), 0);
        infoMenuItem.setTitle(infoSpanString);

        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Uses the given view's window token, so the view passed in must be attached to the window
     * whose keyboard should close.
     */
    public void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        // Clearing first keeps repeated calls from adding the same items twice.
        getMenuInflater().inflate(R.menu.main, menu);
        //color the option menu items manually

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spannableString = new SpannableString(menu.getItem(i).getTitle().toString());

            // mColor may not be loaded yet, so read it from prefs
            if(mColor == null){
                // The fallback is stored in mColor, so later items and later calls reuse it
                // instead of reading prefs again.
                mColor = Utilities.getStringPrefs("color_theme", "default", this);
            }
            // White text on the black accent theme, black text on every other theme
            if (mColor.equalsIgnoreCase("black_accent")) {
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), 0);
            }
            else {
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString.length(), 0);
            }
            item.setTitle(spannableString);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Opening Settings from the options menu bypasses the navigation view model, so none
            // of updateCurrentFragment's logging, dialog dismissal or memory check runs.
            onReplaceFragment(new Settings(), R.id.fragment_holder, true, "settingsFragment");
            return true;
        }
        if(id == R.id.log_out){
            // Re-runs passwordValidation so the stored password flags and init_password are
            // settled before the task is removed and the process exits.
            passwordValidation();
            finishAndRemoveTask();
            System.exit(0);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps each drawer item to a navigation command; home and tests both lead to QUIZ_LIST. An
     * unlisted id posts nothing but still closes the drawer and asks for the banner, and returning
     * true marks the item as selected.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.QUIZ_LIST));
        } else if (id == R.id.nav_articles) {
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.ARTICLE_LIST));
        } else if (id == R.id.nav_tests) {
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.QUIZ_LIST));
        } else if (id == R.id.nav_results) {
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.RESULTS));
        } else if (id == R.id.nav_faqs) {
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.FAQS));
        } else if (id == R.id.nav_about) {
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.ABOUT));
        } else if (id == R.id.nav_scores) {
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.GET_SCORES));
        } else if (id == R.id.nav_edit_users) {
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.EDIT_USERS));
        } else if (id == R.id.nav_apps) {
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.APPS));
        } else if (id == R.id.nav_reports) {
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.REPORT_LIST));
        } else if (id == R.id.nav_podcast) {
            mNavigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.PODCAST));
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        mAdsViewModel.updateShowAd(true);
        return true;
    }

    /**
     * The transaction tag is fragment.toString(), while backStackTag names the back stack entry.
     * The back handling below matches on that entry name, so a screen that needs the question or
     * result list back behavior must use the same name.
     */
    public void onReplaceFragment(final Fragment fragment, final int holderResourceId,
                              final boolean addToBackStack, final String backStackTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(holderResourceId, fragment, fragment.toString());

        if (addToBackStack) {
            transaction.addToBackStack(backStackTag);
        }
        // The commit runs later on the main thread, and it throws if called after the activity's
        // state has been saved.
        transaction.commit();
    }


    private void onShowDialogFragment(DialogFragment dialogFragment) {
        // Shows through a fresh transaction tagged with toString(); dialogs shown this way are not
        // added to the back stack.
        dialogFragment.show(getSupportFragmentManager().beginTransaction(), dialogFragment.toString());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setLogoUrl(final String logoUrl) {
        this.mLogoUrl = logoUrl;
    }

    private String getLogoUrl() {
        // A null URL falls back to the default site address.
        return mLogoUrl == null ? "https://www.maker-site.example" : mLogoUrl;
    }


    /**
     * Stores the flag in both stores. When it is true, relaunches MainActivity in a new, cleared
     * task, and passwordValidation on that launch skips the validation dialog once.
     */
    @Override
    public void onDataPass(boolean initPassword) {
        // Restarts the activity when the password dialog asks for it
        PrefUtil.commitBooleanPrefs("init_password", initPassword, this);
        mPrefViewModel.saveBooleanPref("init_password", initPassword);
        if (initPassword) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TASK only takes effect together with NEW_TASK; combined, they replace every
            // activity in the task with the new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * This method dismisses all dialogs, including those in child fragment managers
     */
    public void dismissAllDialogs(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment) {
                DialogFragment df = (DialogFragment) f;
                // dismissAllowingStateLoss avoids the exception a plain dismiss would raise if
                // this runs after state is saved.
                df.dismissAllowingStateLoss();
            }

            // Recurses into the child manager of every fragment, dialogs included, so dialogs
            // shown by nested fragments are also closed.
            dismissAllDialogs(f.getChildFragmentManager());
        }
    }

    public void removeAllFragments() {

        FragmentManager fm = getSupportFragmentManager();
        // For each index from the top down to 1 whose entry is named and not
        // "ColorThemeDialogFragment", one popBackStack is queued, and each queued call pops the
        // top entry. The activity then finishes and restarts with its current intent.
        for(int entry = fm.getBackStackEntryCount()-1; entry>0; entry--){
            String fragmentName = fm.getBackStackEntryAt(entry).getName();
            if (fragmentName != null && !fragmentName.equalsIgnoreCase("ColorThemeDialogFragment")) {
                fm.popBackStack();
            }
        }

        Intent intent = getIntent(); //get current activity intent
        finish();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // We override the base on back press so that we can remove selected fragments
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer consumes the back press by itself; otherwise removeSelectedFragments
        // decides what to pop.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        removeSelectedFragments();
    }

    public void removeSelectedFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int numOfBackStackEntries = fragmentManager.getBackStackEntryCount();
        // Logs the name of the top entry. With one entry, the default back handling pops it, and
        // the activity finishes if the stack is then empty. With a top entry other than a result
        // or question list, it pops once and clears those two if the pop exposed one. Otherwise it
        // clears them from the top directly. An empty stack only brings the banner back.
        if (numOfBackStackEntries != 0) {

            FragmentManager.BackStackEntry currentFragment = fragmentManager.getBackStackEntryAt(numOfBackStackEntries - 1);
            String currentFragmentTag = currentFragment.getName();
            if ( currentFragmentTag != null){
                analytics.logEvent(mFirebaseAnalytics,currentFragmentTag , "ky_navigation_back_press");
            }

            if (numOfBackStackEntries == 1) {
                super.onBackPressed();
                if(fragmentManager.getBackStackEntryCount() == 0) {  // if there is nothing left on the backstack after onBackPressed, exit the activity
                    finish();
                }
            }
            else if (currentFragmentTag != null && !currentFragmentTag.equalsIgnoreCase("resultListFragment")
                    && !currentFragmentTag.equalsIgnoreCase("questionListFragment")) {
                //not in the above fragments so we just back press
                super.onBackPressed();

                //if the fragment we went back to is one of the above, remove it as well
                int numOfBackStackEntriesAfterPress = fragmentManager.getBackStackEntryCount();
                String previousFragmentTag = null;
                if (numOfBackStackEntriesAfterPress >=1 ){
                    FragmentManager.BackStackEntry previousFragment = fragmentManager.getBackStackEntryAt(numOfBackStackEntriesAfterPress - 1);
                    previousFragmentTag = previousFragment.getName();
                }

                // The pop above happens immediately, so the count read after it is current. For
                // example, with the stack main, questionListFragment, resultsFragment, going back
                // from results exposes questionListFragment, removeFragments pops that as well,
                // and the user lands on main.
                if (previousFragmentTag!= null && (previousFragmentTag.equalsIgnoreCase("resultListFragment")
                        || previousFragmentTag.equalsIgnoreCase("questionListFragment")) ){
                    removeFragments(fragmentManager);
                }
            }
            else {
                //removes resultListFragment and questionListFragment entries from the top of the backstack
                removeFragments(fragmentManager);
            }
        }

        // Runs on every back press that reaches here, so a banner hidden by a dialog or by the
        // drawer comes back.
        mAdsViewModel.updateShowAd(true);
    }

    /**
     * Scans from the top entry down to index 1, popping each resultListFragment or
     * questionListFragment entry immediately and stopping at the first entry with any other name
     * or no name. For example, main, quizList, questionList, resultList loses resultList and then
     * questionList, and the scan stops at quizList. Index 0 is never examined, so the bottom
     * screen always stays.
     */
    private void removeFragments(FragmentManager fm){
        for(int entry = fm.getBackStackEntryCount()-1; entry>=1; entry--){
            // Popping shrinks the stack, so the index is checked against the current count before
            // an entry is read.
            if (entry < fm.getBackStackEntryCount()) {
                String fragmentName = fm.getBackStackEntryAt(entry).getName();
                if( fragmentName!= null && (fragmentName.equalsIgnoreCase("resultListFragment")
                        || fragmentName.equalsIgnoreCase("questionListFragment"))) {
                    if(fragmentName.equalsIgnoreCase("resultListFragment")){
                        // The inclusive pop by name removes the newest entry with that name and
                        // everything above it, which is just that entry here because it is on top.
                        fm.popBackStackImmediate("resultListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    if(fragmentName.equalsIgnoreCase("questionListFragment")){
                        fm.popBackStackImmediate("questionListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
                else {
                    break;
                }
            }
        }
    }

}
