/*
 * Robolectric tests that drive MainActivity through its Settings screen, navigation drawer and
 * back stack, then check the intents it starts, the shared preferences, the database file and
 * copies of it, and the ad views it adds. Every test starts after setUp resets the app's
 * singletons. Most launch through AppTestSupport.launchAgreed and reach screens either through the
 * openSettings and clickPreference helpers or through drawer menu ids. The backup tests chain a
 * document or storage step, assertRestarted, restartedWithAddedUser and
 * assertRestoredWithoutAddedUser. A user added after the backup was written must be gone after the
 * restore, which shows the restore replaced the live data. Handlers for implicit intents are
 * registered with the shadow package manager before the click that fires them.
 */
package com.lanmenix.knowyourself;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.lanmenix.knowyourself.apps.AppListFragment;
import com.lanmenix.knowyourself.backup.ManageDataDialogFragment;
import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.info.AboutDialogFragment;
import com.lanmenix.knowyourself.info.RemoveAdsDialogFragment;
import com.lanmenix.knowyourself.info.article.ArticleListFragment;
import com.lanmenix.knowyourself.info.faqs.FaqsListFragment;
import com.lanmenix.knowyourself.quiz.getscores.GetScoresFragment;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.questionList.QuestionListFragment;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListFragment;
import com.lanmenix.knowyourself.quiz.results.ResultsFragment;
import com.lanmenix.knowyourself.quiz.users.editusers.EditUserDialogFragment;
import com.lanmenix.knowyourself.report.reportList.ReportListFragment;
import com.lanmenix.knowyourself.settings.ColorThemeDialogFragment;
import com.lanmenix.knowyourself.settings.Settings;
import com.lanmenix.knowyourself.videos.podcast.PodcastListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Settings, colour theme, backup/restore, about/remove ads/ads, navigation. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so static state left by an earlier test in this class does not
        // carry into the next one.
        AppTestSupport.resetSingletons();
    }

    /**
     * Opens Settings through the options menu item and returns whatever fragment now sits in
     * fragment_holder. The cast throws ClassCastException if another fragment is there, and the
     * result is null if the holder is empty.
     */
    private static Settings openSettings(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        AppTestSupport.settle();
        return (Settings) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /**
     * findPreference returns null for an unknown key, so a mistyped key fails here with a
     * NullPointerException rather than with an assertion message.
     */
    private static void clickPreference(Settings settings, String key) {
        settings.findPreference(key).performClick();
        AppTestSupport.settle();
    }

    /**
     * Returns the first fragment of the type that the activity's manager still lists and that is
     * not being removed, or null if there is none. Dialog fragments are listed as well, so this
     * finds dialogs too. Skipping removing fragments stops a screen that was just replaced from
     * counting as shown.
     */
    private static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isRemoving()) return type.cast(f);
        }
        return null;
    }

    /** Another app on the device that handles the filter (a mail app, the store, the system chooser). */
    private static void addHandler(Activity activity, String name, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // The package and class are derived from the name, so "mail" registers
        // com.example.mail/com.example.mail.Main.
        ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        pm.addActivityIfNotPresent(component);
        // Implicit intents sent with startActivity only match filters that carry CATEGORY_DEFAULT,
        // so without this line the registered activity would never resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
    }

    private static IntentFilter viewScheme(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        return filter;
    }

    /** Password, remove ads, colour theme and backup are opened from Settings in their own tests. */
    @Test
    public void settingsSendsSuggestionsByEmailAndRateOpensStore() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed();
        // Mail, chooser and store handlers are registered before Settings opens, so each intent
        // fired by the preference clicks below has an activity to resolve to.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        addHandler(activity, "mail", send);
        addHandler(activity, "chooser", new IntentFilter(Intent.ACTION_CHOOSER));
        addHandler(activity, "store", viewScheme("market"));
        Settings settings = openSettings(activity);

        clickPreference(settings, "suggestions");
        // The suggestions preference wraps its message in a chooser intent; the send intent itself
        // is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"feedback@support.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Rate must open the store details page for this app's own package id, read from the next
        // started activity's data.
        clickPreference(settings, "rate");
        assertEquals(Uri.parse("market://details?id=com.lanmenix.knowyourself"),
                shadowOf(activity).getNextStartedActivity().getData());

    }

    @Test
    public void colorThemeIsStoredAndAppRestartsInIt() {
        MainActivity activity = AppTestSupport.launchAgreed();
        clickPreference(openSettings(activity), "color_theme");
        // Picks blue in the theme dialog; the checks below need the choice stored under the
        // color_theme key and the app restarted.
        shown(activity, ColorThemeDialogFragment.class).requireView().findViewById(R.id.btn_blue).performClick();
        AppTestSupport.settle();

        assertEquals("blue", PreferenceManager.getDefaultSharedPreferences(activity).getString("color_theme", null));
        // The activity finishes itself and starts a fresh MainActivity, so the new theme only
        // shows up in the next onCreate.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The new activity is built from the captured restart intent, so any extras on it reach
        // onCreate just as they would on a real restart.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        AppTestSupport.settle();
        // With resolveRefs true, resolveAttribute follows references down to the final colour in
        // data, which must equal the blue primary colour resource.
        TypedValue primary = new TypedValue();
        restarted.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(restarted.getColor(R.color.blueColorPrimary), primary.data);
    }

    /**
     * Clicks the save or restore button, confirms the alert, and waits for an activity started for
     * a result, then checks that its action matches. It answers that request with RESULT_OK and a
     * file URI for the document, as if the user had picked it in the system picker. It returns
     * that URI.
     */
    private static Uri pickDocument(MainActivity activity, ManageDataDialogFragment dialog, int button,
                                    String expectedAction, File document) {
        dialog.requireView().findViewById(button).performClick();
        AppTestSupport.settle();
        AppTestSupport.click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        // peek leaves the request queued, so the get on the next line reads the same request that
        // ended the wait.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expectedAction, request.intent.getAction());
        Uri uri = Uri.fromFile(document);
        // receiveResult matches the reply to the request by its intent and delivers it to the
        // activity as the result of that request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppTestSupport.settle();
        return uri;
    }

    private static void assertRestarted(MainActivity activity) {
        // getNextStartedActivity consumes the queue, so the restart must be the very next started
        // intent. If nothing was started, getComponent throws a NullPointerException.
        Intent phoenix = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jakewharton.processphoenix.ProcessPhoenix", phoenix.getComponent().getClassName());
    }

    /** Starts the app again after its restart and adds the user "Added", which no backup holds. */
    private static MainActivity restartedWithAddedUser() throws Exception {
        // A restart begins a new process, so static state is reset before a new MainActivity is
        // built.
        AppTestSupport.resetSingletons();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
        User added = new User();
        added.id = "added";
        added.name = "Added";
        ((AppLock) restarted.getApplication()).getDatabase().getUserDao().insert(added);
        assertTrue(userNames(restarted).contains("Added"));
        return restarted;
    }

    private static void assertRestoredWithoutAddedUser(MainActivity restarted) throws Exception {
        // Resets singletons again so the read does not go through state held from before the
        // restore. "Me" comes from the first launch and is in the backup; "Added" must be gone.
        AppTestSupport.resetSingletons();
        List<String> names = userNames(restarted);
        assertTrue(names.contains("Me"));
        assertFalse(names.contains("Added"));
    }

    private static List<String> userNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        // Collects the names in the order that getUserList returns them, so the checks on this
        // list use contains rather than positions.
        for (User user : ((AppLock) activity.getApplication()).getDatabase().getUserDao().getUserList()) {
            names.add(user.name);
        }
        return names;
    }

    @Test
    public void backupWritesDatabaseAndRestoreReadsItBack() throws Exception {
        // Marks external storage as mounted for this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = AppTestSupport.launchAgreed();
        // The app's database file; the document the backup writes must equal it byte for byte.
        File database = activity.getDatabasePath(KnowYourselfDatabase.DATABASE_NAME);
        File document = File.createTempFile("backup", ".txt");

        clickPreference(openSettings(activity), "backup");
        pickDocument(activity, shown(activity, ManageDataDialogFragment.class), R.id.btn_save,
                Intent.ACTION_CREATE_DOCUMENT, document);
        assertArrayEquals(Files.readAllBytes(database.toPath()), Files.readAllBytes(document.toPath()));
        assertRestarted(activity);

        // the restarted app gets a new user, then restores the backup made without it
        MainActivity restarted = restartedWithAddedUser();
        // Restores from the same document on the restarted app that now also holds "Added".
        clickPreference(openSettings(restarted), "backup");
        pickDocument(restarted, shown(restarted, ManageDataDialogFragment.class), R.id.btn_restore,
                Intent.ACTION_OPEN_DOCUMENT, document);
        assertRestarted(restarted);

        assertRestoredWithoutAddedUser(restarted);
    }

    /** Clicks a backup dialog button and its confirmation as on Android 10, and waits for the restart. */
    private static void onApi29(MainActivity activity, int button) {
        // Saves the real SDK_INT and sets it to Q (29), so the click takes the app's pre-30 path.
        // The finally block puts the value back even when an assertion fails, so later tests see
        // the original SDK level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            shown(activity, ManageDataDialogFragment.class).requireView().findViewById(button).performClick();
            // The request is null when the click asked for no permission. When there is one, it
            // must be for WRITE_EXTERNAL_STORAGE, and the test grants it and passes the granted
            // result to onRequestPermissionsResult by hand.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
                shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[] {PackageManager.PERMISSION_GRANTED});
            }
            AppTestSupport.settle();
            // Confirms the follow-up alert, then waits until a restart intent has been started.
            AppTestSupport.click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
            AppTestSupport.waitFor(() -> restarted(activity));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Whether the app has started its restart, past any other activity it started meanwhile. */
    private static boolean restarted(MainActivity activity) {
        // Each getNextStartedActivity call consumes one intent, so intents started before the
        // restart are dropped on the way. The loop stops at the first restart intent or when the
        // queue is empty. Implicit intents have no component and are skipped. A false result
        // leaves the queue drained, so a repeated check only sees intents started after this call.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null
                    && next.getComponent().getClassName().equals("com.jakewharton.processphoenix.ProcessPhoenix")) return true;
        }
        return false;
    }

    @Test
    public void belowApi30BackupAsksForStorageAndRestoreReadsItBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = AppTestSupport.launchAgreed();
        clickPreference(openSettings(activity), "backup");
        onApi29(activity, R.id.btn_save);
        // The save on API 29 must have gone through a storage permission request.
        assertTrue(shadowOf(activity).getLastRequestedPermission() != null);
        // On the pre-30 path the backup goes to a fixed file under external storage, and its bytes
        // must equal the database file's bytes.
        File backup = new File(Environment.getExternalStorageDirectory(), "KnowYourselfData/com.lanmenix.knowyourself_data");
        assertArrayEquals(Files.readAllBytes(activity.getDatabasePath(KnowYourselfDatabase.DATABASE_NAME).toPath()),
                Files.readAllBytes(backup.toPath()));

        MainActivity restarted = restartedWithAddedUser();
        clickPreference(openSettings(restarted), "backup");
        onApi29(restarted, R.id.btn_restore);

        assertRestoredWithoutAddedUser(restarted);
    }

    @Test
    public void aboutShowsUpdatesAndRemoveAdsLinksSupportApp() {
        MainActivity activity = AppTestSupport.launchAgreed();
        addHandler(activity, "store", viewScheme("market"));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        AppTestSupport.settle();
        TextView updates = shown(activity, AboutDialogFragment.class).requireView().findViewById(R.id.about4);
        // The string resource holds HTML. The TextView must show the plain text that Html.fromHtml
        // renders from it, without the tags.
        assertEquals(Html.fromHtml(activity.getString(R.string.updates)).toString(), updates.getText().toString());

        clickPreference(openSettings(activity), "remove_ads");
        // The support link must open the store page for the support package, which the "store"
        // handler above lets resolve.
        shown(activity, RemoveAdsDialogFragment.class).requireView().findViewById(R.id.txt_support_link).performClick();
        assertEquals(Uri.parse("market://details?id=com.lanmenix.support"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    private static int adViews(MainActivity activity) {
        // Counts only direct children of the ad container that are AdView instances; views nested
        // deeper are not counted.
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof AdView) count++;
        }
        return count;
    }

    private static boolean logged(String text) {
        // Scans ShadowLog entries tagged AdUtils for any message that contains the text as a
        // substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdUtils")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void adsRunWithoutSupportAppAndNoneIsSetWithIt() {
        MainActivity activity = AppTestSupport.launchAgreed();
        // Without the support package, the activity adds exactly one banner view and logs a failed
        // interstitial load.
        assertEquals(1, adViews(activity));
        assertTrue(logged("Interstitial ad failed to load"));

        // Installing a package named com.lanmenix.support makes it visible to package manager
        // queries by the next activity.
        PackageInfo support = new PackageInfo();
        support.packageName = "com.lanmenix.support";
        shadowOf(activity.getPackageManager()).installPackage(support);
        // Clears the log so the checks below only see what the second activity logged.
        ShadowLog.clear();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle();
        // With the support package installed, no banner is added and no interstitial load is
        // tried.
        assertEquals(0, adViews(next));
        assertTrue(logged("no interstitial will be loaded"));
        assertFalse(logged("Interstitial ad failed to load"));
    }

    @Test
    public void recreatedActivityKeepsItsScreenAndStillNavigates() {
        AppTestSupport.launchAgreed();
        // A second activity is built after the agreed launch, and its controller drives the
        // recreate below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.settle();
        // The back stack depth before recreation; after recreate it must be the same, so restoring
        // state pushes no duplicate entries.
        int entries = controller.get().getSupportFragmentManager().getBackStackEntryCount();
        MainActivity activity = controller.recreate().get();
        AppTestSupport.settle();
        // The restored activity must still show the quiz list and still answer the drawer.
        assertTrue(AppTestSupport.current(activity) instanceof QuizListFragment);
        assertEquals(entries, activity.getSupportFragmentManager().getBackStackEntryCount());
        AppTestSupport.nav(activity, R.id.nav_articles);
        assertTrue(AppTestSupport.current(activity) instanceof ArticleListFragment);
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        MainActivity activity = AppTestSupport.launchAgreed();
        // LinkedHashMap keeps insertion order, so the items are opened in this fixed sequence,
        // each one from the screen the previous one left. Home and tests both map to
        // QuizListFragment.
        Map<Integer, Class<? extends Fragment>> screens = new LinkedHashMap<>();
        screens.put(R.id.nav_articles, ArticleListFragment.class);
        screens.put(R.id.nav_home, QuizListFragment.class);
        screens.put(R.id.nav_results, ResultsFragment.class);
        screens.put(R.id.nav_tests, QuizListFragment.class);
        screens.put(R.id.nav_faqs, FaqsListFragment.class);
        screens.put(R.id.nav_about, AboutDialogFragment.class);
        screens.put(R.id.nav_scores, GetScoresFragment.class);
        screens.put(R.id.nav_edit_users, EditUserDialogFragment.class);
        screens.put(R.id.nav_apps, AppListFragment.class);
        screens.put(R.id.nav_reports, ReportListFragment.class);
        screens.put(R.id.nav_podcast, PodcastListFragment.class);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        for (Map.Entry<Integer, Class<? extends Fragment>> screen : screens.entrySet()) {
            nav.getMenu().performIdentifierAction(screen.getKey(), 0);
            AppTestSupport.settle();
            // The failure message is the fragment's simple name, so a failing run names the screen
            // that did not appear.
            assertNotNull(screen.getValue().getSimpleName(), shown(activity, screen.getValue()));
        }
    }

    @Test
    public void backPopsPastQuestionScreenAndLastBackFinishes() {
        MainActivity activity = AppTestSupport.launchAgreed();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_tests, 0);
        AppTestSupport.settle();
        // The quiz list opened through nav_tests; its first row's test button leads to the
        // question screen.
        RecyclerView list = activity.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measures and lays out the list by hand at 1080 by 4000 pixels so it binds rows. Without
        // a layout, findViewHolderForAdapterPosition(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.test).performClick();
        AppTestSupport.settle();
        assertNotNull(shown(activity, QuestionListFragment.class));
        // Opens articles on top of the question screen so that the back presses below have to pass
        // both.
        nav.getMenu().performIdentifierAction(R.id.nav_articles, 0);
        AppTestSupport.settle();

        // One back leaves articles and the question screen with it, which leaves the entry named
        // quizListFragment on top of the back stack.
        activity.onBackPressed();
        AppTestSupport.settle();
        assertNull(shown(activity, QuestionListFragment.class));
        assertEquals("quizListFragment", activity.getSupportFragmentManager().getBackStackEntryAt(
                activity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName());
        // The second back stays in the app; only the third back finishes the activity.
        activity.onBackPressed();
        AppTestSupport.settle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        AppTestSupport.settle();
        assertTrue(activity.isFinishing());
    }
}
