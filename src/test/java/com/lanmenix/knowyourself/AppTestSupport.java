package com.lanmenix.knowyourself;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomDatabase;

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
}
