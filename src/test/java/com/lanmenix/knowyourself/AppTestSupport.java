package com.lanmenix.knowyourself;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import com.google.android.material.navigation.NavigationView;

import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.data.repository.AppRepository;
import com.lanmenix.knowyourself.data.repository.InfoRepository;
import com.lanmenix.knowyourself.data.repository.PreferenceRepository;
import com.lanmenix.knowyourself.data.repository.ReportRepository;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListFragment;
import com.lanmenix.knowyourself.quiz.results.resultsScaleList.ResultListFragment;
import com.lanmenix.knowyourself.utilities.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does and lets its main looper and background threads finish. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The database and repository singletons outlive Robolectric's per-test application. */
    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {KnowYourselfDatabase.class, AppRepository.class,
                PreferenceRepository.class, ReportRepository.class, InfoRepository.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            if (f.get(null) instanceof RoomDatabase) {
                ((RoomDatabase) f.get(null)).close();
            }
            f.set(null, null);
        }
        // Lifecycle's factory keeps the first test's Application (and its data folder) in a static.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // The results screen's clipboard-listener flag stays set when a test ends on that screen.
        Field clipListener = ResultListFragment.class.getDeclaredField("bHasClipChangedListener");
        clipListener.setAccessible(true);
        clipListener.set(null, false);
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            sleep(20);
        }
    }

    /** Runs the main looper for a while so that queued database work and its callbacks finish. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** MainActivity on a fresh install, as the launcher creates it, with the main looper run. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** Launches on a fresh install, agrees to the terms and waits for the quiz list. */
    public static MainActivity launchAgreed() {
        MainActivity activity = launch().get();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        click(terms, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof QuizListFragment
                && !PrefUtil.getStringPrefs("primary_user_id", activity).isEmpty());
        settle();
        return activity;
    }

    /** Clicks a dialog button and runs the main looper, where the dialog delivers the click. */
    public static void click(AlertDialog dialog, int whichButton) {
        dialog.getButton(whichButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every window on screen, the activity's and each dialog's, as its root view. */
    public static List<View> windows() {
        return new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
    }

    /** Opens a drawer item as a tap on it does. */
    public static void nav(MainActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        settle();
    }

    /** The screen in the main fragment holder. */
    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** Lays the list out and returns the row whose view textId shows text, or null. */
    public static View row(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The first TextView at or below root that shows text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The number of rows that a query finds in the app's database. */
    public static int count(MainActivity activity, String sql, Object... args) {
        try (Cursor c = ((AppLock) activity.getApplication()).getDatabase().getOpenHelper()
                .getReadableDatabase().query(sql, args)) {
            return c.getCount();
        }
    }
}
