/*
 * Robolectric tests of the edit users dialog, the report list and the report screen, run against
 * the app's real database. setUp launches an agreed app and keeps its database and the primary
 * user's id from prefs. Tests add rows through DAOs or UserViewModel, drive the UI through helpers
 * that find list rows by their text, and then wait until both the database and the list show the
 * expected state. Counts come from raw SQL through AppTestSupport.count, so they check the tables
 * themselves rather than what the screens show.
 */
package com.lanmenix.knowyourself;

import static com.lanmenix.knowyourself.AppTestSupport.count;
import static com.lanmenix.knowyourself.AppTestSupport.current;
import static com.lanmenix.knowyourself.AppTestSupport.findText;
import static com.lanmenix.knowyourself.AppTestSupport.nav;
import static com.lanmenix.knowyourself.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.results.resultsScaleList.ResultListFragment;
import com.lanmenix.knowyourself.quiz.users.UserViewModel;
import com.lanmenix.knowyourself.quiz.users.editusers.EditUserDialogFragment;
import com.lanmenix.knowyourself.report.ReportFragment;
import com.lanmenix.knowyourself.utilities.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Edit users and reports, from the drawer and the results screen. */
@RunWith(RobolectricTestRunner.class)
public class UsersReportsTest {

    private MainActivity activity;
    private KnowYourselfDatabase db;
    private String meId;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        activity = AppTestSupport.launchAgreed();
        db = ((AppLock) activity.getApplication()).getDatabase();
        // The primary user ("Me") is read from prefs. Seeded scores and completions refer to it,
        // and every test that deletes users checks that it survives.
        meId = PrefUtil.getStringPrefs("primary_user_id", activity);
    }

    // Rename renames the twin; delete, once confirmed, removes twin, scores, completions, report.
    @Test
    public void editUsersRenamesWithTwinAndDeletesWithTwinScoresCompletionsAndReport() {
        // The second user carries the " (Ideal)" suffix; the rename and delete below treat it as
        // Amy's twin.
        User amy = addUser("Amy");
        User amyIdeal = addUser("Amy (Ideal)");
        // s1 is Me scoring Amy and s2 is Amy scoring the twin, so the delete has to remove rows
        // whose about_user_id is either of the two users.
        db.getScaleScoresDao().insert(score("s1", meId, amy.id, "1"));
        db.getScaleScoresDao().insert(score("s2", amy.id, amyIdeal.id, "1"));
        db.getQuizDao().insert(completed(amy.id, amy.id, "1"));
        // addUser saves a report whose id is the user's id; the wait ensures it exists before the
        // delete is meant to remove it.
        AppTestSupport.waitFor(() -> count(activity, "SELECT * FROM Report WHERE id = ?", amy.id) == 1);

        nav(activity, R.id.nav_edit_users);
        RecyclerView list = editUsersList();
        AppTestSupport.waitFor(() -> row(list, R.id.list_item, "Amy") != null);
        // The twin has no row of its own in the edit list.
        assertNull(row(list, R.id.list_item, "Amy (Ideal)"));
        // The view is drawn on a 1080 by 4000 canvas so the shadow canvas records the divider's
        // rect.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888));
        list.draw(canvas); // the divider line below the first of the two rows
        // A delta of 0 requires the divider's top to match the first row's bottom exactly.
        assertEquals(list.getChildAt(0).getBottom(), shadowOf(canvas).getLastDrawnRect().top, 0);

        // Renaming Amy to Bea must also rename the twin to "Bea (Ideal)" in the database.
        rename(list, "Amy", "Bea");
        AppTestSupport.waitFor(() -> "Bea".equals(db.getUserDao().getUser(amy.id).name)
                && "Bea (Ideal)".equals(db.getUserDao().getUser(amyIdeal.id).name));
        AppTestSupport.waitFor(() -> row(list, R.id.list_item, "Bea") != null);

        // For an ordinary user, the delete button shows a confirmation, and its positive button
        // carries out the delete.
        AlertDialog confirm = tapDelete(list, "Bea");
        AppTestSupport.click(confirm, AlertDialog.BUTTON_POSITIVE);
        AppTestSupport.waitFor(() -> db.getUserDao().getUser(amy.id) == null
                && db.getUserDao().getUser(amyIdeal.id) == null
                && count(activity, "SELECT * FROM ScaleScore WHERE about_user_id IN (?, ?)", amy.id, amyIdeal.id) == 0
                && count(activity, "SELECT * FROM QuizCompleted WHERE by_user_id = ?", amy.id) == 0
                && count(activity, "SELECT * FROM Report WHERE id = ?", amy.id) == 0);
        AppTestSupport.waitFor(() -> row(list, R.id.list_item, "Bea") == null);
        // Deleting another user must leave the primary user in place.
        assertNotNull(db.getUserDao().getUser(meId));
    }

    // The primary user's new name goes to prefs; deleting it is refused with a dialog.
    @Test
    public void primaryUserRenameKeepsNameInPrefsAndDeleteIsRefused() {
        nav(activity, R.id.nav_edit_users);
        RecyclerView list = editUsersList();
        AppTestSupport.waitFor(() -> row(list, R.id.list_item, "Me") != null);
        // Renaming the primary user also renames its " (Ideal)" twin to "Max (Ideal)".
        rename(list, "Me", "Max");
        AppTestSupport.waitFor(() -> "Max".equals(db.getUserDao().getUser(meId).name)
                && count(activity, "SELECT * FROM User WHERE name = ?", "Max (Ideal)") == 1);
        // The new name is also stored under the primary_user pref.
        assertEquals("Max", PrefUtil.getStringPrefs("primary_user", activity));

        AppTestSupport.waitFor(() -> row(list, R.id.list_item, "Max") != null);
        // For the primary user the delete button shows a refusal instead of a confirmation.
        AlertDialog refused = tapDelete(list, "Max");
        assertNotNull(findText(refused.getWindow().getDecorView(), activity.getString(R.string.txt_deletion_denied)));
        // The positive button only closes the refusal: Me and its single twin are still there
        // afterwards.
        AppTestSupport.click(refused, AlertDialog.BUTTON_POSITIVE);
        AppTestSupport.settle();
        assertNotNull(db.getUserDao().getUser(meId));
        assertEquals(1, count(activity, "SELECT * FROM User WHERE name = ?", "Max (Ideal)"));
    }

    // After a configuration change the edit users dialog still holds one list.
    @Test
    public void editUsersDialogHoldsOneListAfterRecreation() {
        // Uses a controller of its own rather than the setUp activity, so recreate acts on the
        // activity whose dialog was opened.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.settle();
        nav(controller.get(), R.id.nav_edit_users);
        controller.recreate();
        AppTestSupport.settle();
        int dialogs = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (!(f instanceof EditUserDialogFragment)) continue;
            dialogs++;
            // After recreation the dialog's child manager must hold exactly one fragment, the
            // restored list, with no second copy added beside it.
            assertEquals(1, f.getChildFragmentManager().getFragments().size());
        }
        // Exactly one edit users dialog remains after the recreate.
        assertEquals(1, dialogs);
    }

    // Help dialog; each of the six sections edited and saved, kept on reopening, emailed.
    @Test
    public void reportSectionsAreSavedKeptAfterReopeningAndEmailed() {
        // Each row lists, in order, the edit button, the input, the save button, the saved text
        // view and the heading string; the code below reads them as s[0] to s[4].
        int[][] sections = {
                {R.id.edit_best_qualities_button, R.id.best_qualities_input_edit, R.id.save_best_qualities_button, R.id.best_qualities_saved, R.string.my_best_qualities},
                {R.id.edit_emotional_health_button, R.id.emotional_health_input_edit, R.id.save_emotional_health_button, R.id.emotional_health_saved, R.string.my_emotional_health},
                {R.id.edit_health_button, R.id.health_input_edit, R.id.save_health_button, R.id.health_saved, R.string.my_health},
                {R.id.edit_relationship_button, R.id.relationship_input_edit, R.id.save_relationship_button, R.id.relationship_saved, R.string.my_relationships},
                {R.id.edit_work_button, R.id.work_input_edit, R.id.save_work_button, R.id.work_saved, R.string.my_work},
                {R.id.edit_improvement_button, R.id.improvement_input_edit, R.id.save_improvement_button, R.id.improvement_saved, R.string.my_improvement}};
        openReport("Me");
        activity.findViewById(R.id.help).performClick();
        AppTestSupport.settle();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(help.getWindow().getDecorView(), activity.getString(R.string.create_report_help)));
        AppTestSupport.click(help, AlertDialog.BUTTON_POSITIVE);

        for (int[] s : sections) {
            // The text includes the id of the section's saved view so that each section gets a
            // distinct text; a saved view with id N gets "text of section N".
            String text = "text of section " + s[3];
            activity.findViewById(s[0]).performClick();
            ((EditText) activity.findViewById(s[1])).setText(text);
            activity.findViewById(s[2]).performClick();
            // Waits until the saved view shows exactly the text that was typed.
            AppTestSupport.waitFor(() -> text.contentEquals(((TextView) activity.findViewById(s[3])).getText()));
        }
        // Opening the report again from the list must show every section's saved text.
        openReport("Me");
        for (int[] s : sections) {
            AppTestSupport.waitFor(() -> ("text of section " + s[3]).contentEquals(((TextView) activity.findViewById(s[3])).getText()));
        }

        // Email sends a chooser that wraps a text/plain send intent carrying the report in
        // EXTRA_TEXT.
        activity.findViewById(R.id.email_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        for (int[] s : sections) {
            // For each section, the body must hold its heading, a blank line and then the saved
            // text.
            assertTrue(body.contains(activity.getString(s[4]) + "\n\ntext of section " + s[3]));
        }
    }

    // Text copied on a results screen goes into the section picked in the popup; empty text is ignored.
    @Test
    public void textCopiedOnResultsScreenGoesIntoChosenReportSection() {
        // Uses the first released quiz and gives Me a score for each of its scales plus a
        // completion, so the quiz appears in results with one row per scale.
        Quiz quiz = db.getQuizDao().getAllReleasedQuizzes().get(0);
        for (String scaleId : quiz.scale_ids) db.getScaleScoresDao().insert(score("s" + scaleId, meId, meId, scaleId));
        db.getQuizDao().insert(completed(meId, meId, quiz.id));

        nav(activity, R.id.nav_results);
        RecyclerView list = activity.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> row(list, R.id.list_item, quiz.name) != null);
        row(list, R.id.list_item, quiz.name).findViewById(R.id.results).performClick();
        AppTestSupport.waitFor(() -> current(activity) instanceof ResultListFragment);
        RecyclerView results = current(activity).getView().findViewById(R.id.list);
        AppTestSupport.waitFor(() -> results.getAdapter().getItemCount() == quiz.scale_ids.size());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clip must open no section popup.
        clipboard.setPrimaryClip(ClipData.newPlainText("result", ""));
        AppTestSupport.settle();
        assertNull(current(activity).getChildFragmentManager().findFragmentByTag("sectionAlert")); // nothing copied
        clipboard.setPrimaryClip(ClipData.newPlainText("result", "copied result text"));
        AppTestSupport.settle();
        // A non-empty clip opens the sectionAlert popup in the results screen's child manager.
        DialogFragment popup = (DialogFragment) current(activity).getChildFragmentManager().findFragmentByTag("sectionAlert");
        ((AlertDialog) popup.getDialog()).getListView().performItemClick(null, 5, 5); // "Work"
        // The copied text must land in workSection of Me's report.
        AppTestSupport.waitFor(() -> count(activity, "SELECT * FROM Report WHERE id = ? AND workSection = ?", meId, "copied result text") == 1);
        // No other section gets the text; relationshipsSection stays null.
        assertEquals(0, count(activity, "SELECT * FROM Report WHERE id = ? AND relationshipsSection IS NOT NULL", meId));
    }

    // Leaving the report list and opening it again leaves no observer of the old list on the activity.
    @Test
    public void reopenedReportListLeavesNoObserverOnTheActivity() {
        nav(activity, R.id.nav_reports);
        // The activity's observer count while the report list is shown.
        int observers = ((LifecycleRegistry) activity.getLifecycle()).getObserverCount();
        nav(activity, R.id.nav_faqs);
        nav(activity, R.id.nav_reports);
        // Leaving for FAQs and coming back must give the same count, so the first list's observer
        // was removed when it was left.
        assertEquals(observers, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());
    }

    /**
     * The list is the root view of the dialog's first child fragment. The cast fails if that root
     * is not a RecyclerView, and the AssertionError is thrown when no edit users dialog exists.
     */
    private RecyclerView editUsersList() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditUserDialogFragment) {
                return (RecyclerView) f.getChildFragmentManager().getFragments().get(0).getView();
            }
        }
        throw new AssertionError("no edit users dialog");
    }

    /**
     * Taps a row's edit button, types the new name into the first EditText of the newest dialog,
     * and confirms it.
     */
    private void rename(RecyclerView list, String from, String to) {
        row(list, R.id.list_item, from).findViewById(R.id.edit_item).performClick();
        AppTestSupport.settle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails with a NullPointerException if the dialog holds no EditText.
        findEditText(edit.getWindow().getDecorView()).setText(to);
        AppTestSupport.click(edit, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Returns the newest dialog after the delete tap, which is either a confirmation or a refusal,
     * and asserts that it is showing.
     */
    private AlertDialog tapDelete(RecyclerView list, String name) {
        row(list, R.id.list_item, name).findViewById(R.id.delete_item).performClick();
        AppTestSupport.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Report rows are matched by the text of R.id.name rather than list_item. The extra settle
     * runs after the report screen is current and before its views are read.
     */
    private void openReport(String name) {
        nav(activity, R.id.nav_reports);
        RecyclerView list = activity.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> row(list, R.id.name, name) != null);
        row(list, R.id.name, name).findViewById(R.id.btn_view).performClick();
        AppTestSupport.waitFor(() -> current(activity) instanceof ReportFragment);
        AppTestSupport.settle();
    }
    /**
     * Depth-first search that returns the first EditText in pre-order, or null when the tree has
     * none.
     */
    private static EditText findEditText(View root) {
        if (root instanceof EditText) return (EditText) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A user as the quiz list's "<New User>" makes it: saved with its report. */
    private User addUser(String name) {
        // The id is derived from the name, so "Amy" gets "Amy-id". Saving goes through
        // UserViewModel so that the user is created along with its report, and the wait lasts
        // until the DAO returns the new user.
        User user = new User();
        user.id = name + "-id";
        user.name = name;
        new ViewModelProvider(activity).get(UserViewModel.class).saveUser(user);
        AppTestSupport.waitFor(() -> db.getUserDao().getUser(user.id) != null);
        return user;
    }

    /**
     * Builds a score row for the given user ids and scale; the score value is always 10.
     */
    private static ScaleScore score(String id, String byId, String aboutId, String scaleId) {
        ScaleScore s = new ScaleScore();
        s.id = id;
        s.by_user_id = byId;
        s.about_user_id = aboutId;
        s.scale_id = scaleId;
        s.score = 10;
        return s;
    }

    private static QuizCompleted completed(String byId, String aboutId, String quizId) {
        QuizCompleted c = new QuizCompleted();
        // The id joins the quiz, by and about ids, so quiz "1" by and about "Amy-id" gives
        // "1Amy-idAmy-id", one id per triple.
        c.id = quizId + byId + aboutId;
        c.by_user_id = byId;
        c.about_user_id = aboutId;
        c.quiz_id = quizId;
        c.completed = true;
        return c;
    }

}
