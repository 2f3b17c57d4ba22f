/*
 * Robolectric tests of the password flow: creating a password and reminder question from the
 * settings password preference, the check dialog on later launches, the forgot-password question,
 * and changing or removing the password, ending with log out. appWithPassword launches an
 * activity, creates secret1 with the answer Rex, passes the check and starts the activity from the
 * resulting intent; later launches with a plain intent then find the password set. The helpers
 * find the showing dialog fragment by its exact class, fill fields and click views by id, and
 * settle the looper after each click. Errors are read from a field's error text or from the
 * snackbar in the dialog's window. exitStatusOf turns a System.exit request into a returned
 * status.
 */
package com.lanmenix.knowyourself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanmenix.knowyourself.password.PasswordChangeDialogFragment;
import com.lanmenix.knowyourself.password.PasswordCreateDialogFragment;
import com.lanmenix.knowyourself.password.PasswordResetDialogFragment;
import com.lanmenix.knowyourself.password.PasswordValidationDialogFragment;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListFragment;
import com.lanmenix.knowyourself.settings.Settings;
import com.lanmenix.knowyourself.utilities.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** Create a password with a reminder question, the check at start, forgot, change/remove, log out. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * The text of reminder question position 1, expected both in preferences and in the
     * forgot-password view.
     */
    private static final String QUESTION = "What was the name of your first pet?";

    @Before
    public void setUp() throws Exception {
        // No activity is launched here, because several tests start MainActivity more than once.
        AppTestSupport.resetSingletons();
    }

    /**
     * Matches the exact class, not instanceof, so a fragment of a subclass is never returned for
     * its parent type. Fragments being removed are skipped, so a dismissed dialog is not returned.
     * Returns null when none match.
     */
    private static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type && !f.isRemoving()) return type.cast(f);
        }
        return null;
    }

    private static void openPasswordSetting(MainActivity activity) {
        // Opens Settings from the options menu, then clicks its "password" preference. Whether a
        // create or a change dialog opens depends on whether a password is already set.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        AppTestSupport.settle();
        ((Settings) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder))
                .findPreference("password").performClick();
        AppTestSupport.settle();
    }

    private static View fill(DialogFragment dialog, int id, String text) {
        EditText field = dialog.requireView().findViewById(id);
        field.setText(text);
        return field;
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        AppTestSupport.settle();
    }

    private static CharSequence error(DialogFragment dialog, int id) {
        // The error set on the field, or null when it has none.
        return ((EditText) dialog.requireView().findViewById(id)).getError();
    }

    private static String snackbar(DialogFragment dialog) {
        // The snackbar is attached to the dialog's window, so it is looked up there; returns null
        // when no snackbar is shown.
        TextView text = dialog.requireDialog().getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Fills the create (or reset) dialog; question 0 is the "choose a question" prompt. */
    private static void fillCreate(DialogFragment dialog, String password, String again, int question, String answer) {
        // Every attempt sets all four inputs before tapping enter, so each call replaces whatever
        // an earlier attempt left in the fields.
        fill(dialog, R.id.password_input_edit, password);
        fill(dialog, R.id.confirm_password_input_edit, again);
        ((Spinner) dialog.requireView().findViewById(R.id.reminder)).setSelection(question);
        fill(dialog, R.id.question_input_edit, answer);
        click(dialog, R.id.btn_enter);
    }

    /** Creates "secret1" with the first pet question answered "Rex", enters it as asked; the app restarts open. */
    private static MainActivity appWithPassword() {
        // The password setting is opened right after launch. Creating a password opens the
        // validation dialog at once.
        MainActivity activity = AppTestSupport.launchAgreed();
        openPasswordSetting(activity);
        fillCreate(shown(activity, PasswordCreateDialogFragment.class), "secret1", "secret1", 1, "Rex");
        PasswordValidationDialogFragment check = shown(activity, PasswordValidationDialogFragment.class);
        fill(check, R.id.password_input_edit, "secret1");
        click(check, R.id.btn_enter);
        // The right password starts MainActivity again, and that started intent is launched as the
        // returned activity.
        return nextStart(shadowOf(activity).getNextStartedActivity());
    }

    private static MainActivity nextStart(Intent intent) {
        // setup drives the activity through create, start and resume. The settle afterwards lets
        // queued work and dialogs finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    @Test
    public void createChecksEachMistakeThenStoresPasswordAndQuestion() {
        MainActivity activity = AppTestSupport.launchAgreed();
        openPasswordSetting(activity);
        PasswordCreateDialogFragment create = shown(activity, PasswordCreateDialogFragment.class);

        // Each mistake is checked on its own. For example, "abc" is refused with the
        // complete-password message while secret1 passes that check.
        fillCreate(create, "abc", "abc", 1, "Rex");
        assertEquals(activity.getString(R.string.txtcompletepassword), error(create, R.id.password_input_edit));
        fillCreate(create, "secret1", "abc", 1, "Rex");
        assertEquals(activity.getString(R.string.txtreenterpassword), error(create, R.id.confirm_password_input_edit));
        // Position 0 of the question spinner is reported through the snackbar and not through a
        // field error.
        fillCreate(create, "secret1", "secret1", 0, "Rex");
        assertEquals(activity.getString(R.string.txtreminderquestion), snackbar(create));
        fillCreate(create, "secret1", "secret1", 1, "");
        assertEquals(activity.getString(R.string.txtanswerquestion), error(create, R.id.question_input_edit));
        // A mismatch empties the confirm field, and password_set stays false because none of the
        // attempts so far has stored anything.
        fillCreate(create, "secret1", "secret2", 1, "Rex");
        assertEquals(activity.getString(R.string.txtpassworddidnotmatch), error(create, R.id.confirm_password_input_edit));
        assertEquals("", ((EditText) create.requireView().findViewById(R.id.confirm_password_input_edit)).getText().toString());
        assertFalse(PrefUtil.getBooleanPrefs("password_set", activity));

        fillCreate(create, "secret1", "secret1", 1, "Rex");
        assertTrue(PrefUtil.getBooleanPrefs("password_set", activity));
        assertEquals(QUESTION, PrefUtil.getStringPrefs("question", activity));
        // The stored value is non-empty and differs from the typed text, so the plain password is
        // not what preferences hold.
        String stored = PrefUtil.getStringPrefs("password", activity);
        assertFalse(stored.isEmpty());
        assertNotEquals("secret1", stored);
        assertNotNull(shown(activity, PasswordValidationDialogFragment.class));
    }

    @Test
    public void nextStartAsksForPasswordOnlyTheRightOneOpensAppAndLogOutExits() {
        MainActivity first = appWithPassword();
        // A start with a plain intent shows the check dialog and puts no fragment in
        // fragment_holder.
        MainActivity locked = nextStart(new Intent(first, MainActivity.class));
        PasswordValidationDialogFragment check = shown(locked, PasswordValidationDialogFragment.class);
        assertNotNull(check);
        assertNull(locked.getSupportFragmentManager().findFragmentById(R.id.fragment_holder));

        fill(check, R.id.password_input_edit, "wrong12");
        click(check, R.id.btn_enter);
        // A wrong password only sets the field error and starts nothing.
        assertEquals(locked.getString(R.string.txtpassworddidnotmatch), error(check, R.id.password_input_edit));
        assertNull(shadowOf(locked).getNextStartedActivity());

        fill(check, R.id.password_input_edit, "secret1");
        click(check, R.id.btn_enter);
        // The right password restarts MainActivity. That start opens on the quiz list with
        // init_password false.
        Intent restart = shadowOf(locked).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity open = nextStart(restart);
        assertTrue(open.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof QuizListFragment);
        assertFalse(PrefUtil.getBooleanPrefs("init_password", open));

        // Log out requests exit status 0 and finishes the activity. exitStatusOf catches the exit
        // so the test run keeps going.
        assertEquals(0, exitStatusOf(() -> shadowOf(open).clickMenuItem(R.id.log_out)));
        assertTrue(open.isFinishing());
    }

    @Test
    public void forgotShowsQuestionAndRightAnswerLeadsToReset() {
        MainActivity first = appWithPassword();
        MainActivity locked = nextStart(new Intent(first, MainActivity.class));
        PasswordValidationDialogFragment check = shown(locked, PasswordValidationDialogFragment.class);
        // Forgot reveals the stored reminder question in the check dialog.
        click(check, R.id.btn_forgot_password);
        TextView question = check.requireView().findViewById(R.id.validation_question);
        assertEquals(View.VISIBLE, question.getVisibility());
        assertEquals(QUESTION, question.getText().toString());

        // A wrong answer sets an error on the answer field and opens no reset dialog.
        fill(check, R.id.answer, "Tom");
        click(check, R.id.doneBtn);
        assertNotNull(error(check, R.id.answer));
        assertNull(shown(locked, PasswordResetDialogFragment.class));

        // The stored answer is "Rex" and "rex" is accepted here, so at least in this case the
        // answer check ignores letter case.
        fill(check, R.id.answer, "rex");
        click(check, R.id.doneBtn);
        PasswordResetDialogFragment reset = shown(locked, PasswordResetDialogFragment.class);
        // The reset dialog has the same fields as the create dialog. After it is filled, the check
        // dialog returns and accepts the new password.
        fillCreate(reset, "newpass1", "newpass1", 2, "Paris");
        check = shown(locked, PasswordValidationDialogFragment.class);
        fill(check, R.id.password_input_edit, "newpass1");
        click(check, R.id.btn_enter);
        // A started intent means the new password opened the app.
        assertNotNull(shadowOf(locked).getNextStartedActivity());
    }

    @Test
    public void changeAsksCurrentPasswordThenResetsOrRemovesIt() {
        MainActivity activity = appWithPassword();
        openPasswordSetting(activity);
        // With a password set, the preference opens the change dialog in place of the create
        // dialog.
        PasswordChangeDialogFragment change = shown(activity, PasswordChangeDialogFragment.class);
        fill(change, R.id.password_input_edit, "wrong12");
        click(change, R.id.enter);
        assertEquals(activity.getString(R.string.txtpassworddidnotmatch), error(change, R.id.password_input_edit));
        fill(change, R.id.password_input_edit, "secret1");
        click(change, R.id.enter);
        // The right password alone is not enough: with neither option ticked, a snackbar asks for
        // one.
        assertEquals(activity.getString(R.string.txtcheckoneoption), snackbar(change));

        // Ticking new_password and confirming leads to the reset dialog.
        click(change, R.id.new_password);
        click(change, R.id.enter);
        assertNotNull(shown(activity, PasswordResetDialogFragment.class));

        openPasswordSetting(activity);
        change = shown(activity, PasswordChangeDialogFragment.class);
        fill(change, R.id.password_input_edit, "secret1");
        click(change, R.id.no_password);
        click(change, R.id.enter);
        // Removal asks for confirmation in a platform list dialog. The item at index 1 leads to
        // removal, as the preference checks below show.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        AppTestSupport.settle();
        assertFalse(PrefUtil.getBooleanPrefs("password_set", activity));
        assertEquals("", PrefUtil.getStringPrefs("password", activity));
        // With no password stored, the preference opens the create dialog again.
        openPasswordSetting(activity);
        assertNotNull(shown(activity, PasswordCreateDialogFragment.class));
    }

    /** Runs the action with System.exit turned into an exception; returns the exit status asked for. */
    private static int exitStatusOf(Runnable action) {
        // An array so the anonymous class can write the status; it stays -1 when exit is never
        // requested.
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Every permission check is allowed, so only checkExit changes behaviour while this
        // manager is installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int exitStatus) {
                status[0] = exitStatus;
                // Throwing from checkExit stops System.exit before the process ends and unwinds to
                // the catch below.
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
        } catch (SecurityException exited) {
            // the app asked to end the process
        } finally {
            // Restored in finally, so the previous manager comes back even when the action throws
            // something else.
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
