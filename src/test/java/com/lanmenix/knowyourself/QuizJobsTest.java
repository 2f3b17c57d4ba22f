/*
 * Robolectric tests of the quiz list screen: the "about" and "by" user spinners and the new-user
 * dialog, taking the seven-question quiz in its pager, scoring and completion, and the earned-test
 * reminder and release picker. Tests read the app's database through its DAOs, and LiveData
 * results are waited for with a temporary observer. The question pager is a RecyclerView that is
 * measured and laid out by hand at a fixed size; advance idles the main looper in 50 ms steps so
 * page scrolls finish before the position is read. Cards are found by their titles, and dialogs
 * through the ones Robolectric records as shown.
 */
package com.lanmenix.knowyourself;

import static com.lanmenix.knowyourself.AppTestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.notifications.AlarmReceiver;
import com.lanmenix.knowyourself.quiz.model.Question;
import com.lanmenix.knowyourself.quiz.model.QuestionScore;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.questionList.QuestionListFragment;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListFragment;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListViewModel;
import com.lanmenix.knowyourself.quiz.results.resultsScaleList.ResultListFragment;
import com.lanmenix.knowyourself.utilities.JsonConverter;
import com.lanmenix.knowyourself.utilities.PrefUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Quiz list and users, taking a quiz, earned tests with the reminder. */
@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

    /**
     * The title used to find the quiz card; its pager is expected to hold seven questions across
     * the worry and flexibility scales.
     */
    private static final String QUIZ = "Cognitive Styles Test";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void quizListShowsUsersCreatesNewUserAndExpandsDescription() {
        MainActivity activity = AppTestSupport.launchAgreed();
        // Taken from the application, so test queries see the same database the app writes to.
        KnowYourselfDatabase db = ((AppLock) activity.getApplication()).getDatabase();
        View view = current(activity).getView();
        Spinner about = view.findViewById(R.id.about_user_name);
        Spinner by = view.findViewById(R.id.by_user_name);
        // The spinners are filled after an asynchronous load, so the test waits for an adapter
        // first.
        AppTestSupport.waitFor(() -> by.getAdapter() != null);
        // The about spinner lists the ideal entry and ends with "<New User>", while the by spinner
        // lists only "Me" before that item.
        assertEquals(List.of("Me", "Me (Ideal)", "<New User>"), items(about));
        assertEquals(List.of("Me", "<New User>"), items(by));

        RecyclerView list = view.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // One card is shown for each quiz the DAO returns as released.
        assertEquals(db.getQuizDao().getAllReleasedQuizzes().size(), list.getAdapter().getItemCount());
        TextView description = cardFor(list, QUIZ).findViewById(R.id.description);
        assertEquals(2, description.getMaxLines());
        description.performClick();
        // The card is looked up again after the click, and a limit of 100 lines means the
        // description is expanded.
        AppTestSupport.waitFor(() -> ((TextView) cardFor(list, QUIZ).findViewById(R.id.description)).getMaxLines() == 100);

        // newUserDialog picks the last spinner item, which opens the dialog for a name.
        AlertDialog dialog = newUserDialog(about);
        ((AutoCompleteTextView) dialog.findViewById(R.id.editTextDialogUserInput)).setText("Sam");
        AppTestSupport.click(dialog, AlertDialog.BUTTON_POSITIVE);
        // A new name becomes the selection, and both "Sam" and "Sam (Ideal)" are stored as users,
        // with a report for Sam.
        AppTestSupport.waitFor(() -> "Sam".equals(about.getSelectedItem()));
        List<String> names = new ArrayList<>();
        for (User user : db.getUserDao().getUserList()) names.add(user.name);
        assertTrue(names.contains("Sam") && names.contains("Sam (Ideal)"));
        assertNotNull(value(db.getReportDao().getReport("Sam")));
        // The by spinner gains Sam but not Sam's ideal entry, and "<New User>" stays last.
        assertEquals(List.of("Me", "Sam", "<New User>"), items(by));
    }

    @Test
    public void newUserDialogSelectsAnExistingNameAndSavesNoEmptyName() {
        MainActivity activity = AppTestSupport.launchAgreed();
        KnowYourselfDatabase db = ((AppLock) activity.getApplication()).getDatabase();
        Spinner about = current(activity).getView().findViewById(R.id.about_user_name);
        AppTestSupport.waitFor(() -> about.getAdapter() != null);

        AlertDialog dialog = newUserDialog(about);
        ((AutoCompleteTextView) dialog.findViewById(R.id.editTextDialogUserInput)).setText("me (ideal)");
        AppTestSupport.click(dialog, AlertDialog.BUTTON_POSITIVE);
        AppTestSupport.waitFor(() -> "Me (Ideal)".equals(about.getSelectedItem()));
        assertEquals(2, db.getUserDao().getUserList().size());

        // Confirming with the field left empty stores no user.
        dialog = newUserDialog(about);
        AppTestSupport.click(dialog, AlertDialog.BUTTON_POSITIVE);
        AppTestSupport.settle();
        assertEquals(2, db.getUserDao().getUserList().size());
    }

    @Test
    public void takingAQuizSavesScoresCompletesItAndShowsResults() throws Exception {
        MainActivity activity = AppTestSupport.launchAgreed();
        KnowYourselfDatabase db = ((AppLock) activity.getApplication()).getDatabase();
        // openQuiz returns the pager already laid out with its seven question pages.
        RecyclerView pager = openQuiz(activity, QUIZ);
        View screen = current(activity).getView();
        Map<String, Integer> given = new HashMap<>();

        // The first question is left unanswered: next moves on, previous comes back.
        String skipped = questionText(pager);
        // The right corner button moves to the next page even when the question is unanswered.
        screen.findViewById(R.id.right_corner_button).performClick();
        advance(pager);
        assertEquals(1, position(pager));
        // Progress is shown as the 1-based page over the total, so position 1 reads 2/7.
        assertEquals("Question: 2/7", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());
        screen.findViewById(R.id.left_corner_button).performClick();
        advance(pager);
        assertEquals(skipped, questionText(pager));
        screen.findViewById(R.id.right_corner_button).performClick();
        advance(pager);
        // Pages 1 to 6 get answer index page % 5, giving 1, 2, 3, 4, 0 and 1; each answer moves
        // the pager on, so the next loop pass finds the next page.
        for (int page = 1; page < 7; page++) {
            assertEquals(page, position(pager));
            given.put(questionText(pager), page % 5);
            answer(pager, page % 5);
        }
        assertEquals(6, given.size());
        // With one question still unanswered, the results button stays hidden and no completed row
        // is marked complete.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_results).getVisibility());
        String me = PrefUtil.getStringPrefs("primary_user_id", activity);
        AppTestSupport.settle();
        for (QuizCompleted row : db.getQuizDao().getAllCompleted(me, me)) assertFalse(row.completed);
        assertFalse(PrefUtil.getBooleanPrefs("unselected_earned_tests", activity));

        // The snackbar's View action jumps back to the unanswered question.
        View action = find(activity.getWindow().getDecorView(), R.id.snackbar_action);
        assertNotNull(action);
        action.performClick();
        advance(pager);
        assertEquals(0, position(pager));
        assertEquals(skipped, questionText(pager));
        // The first question, left blank earlier, comes back with its seekbar at 0.
        assertEquals(0, ((SeekBar) screen.findViewById(R.id.seekbar)).getProgress());
        given.put(skipped, 4);
        answer(pager, 4);
        AppTestSupport.waitFor(() -> screen.findViewById(R.id.btn_results).getVisibility() == View.VISIBLE
                && AppTestSupport.count(activity, "SELECT * FROM ScaleScore WHERE scale_id = ?", "worry") == 1);

        // The expected worry score is rebuilt from the questions asset. A keyed question adds the
        // answer index a, and any other adds 4 - a, so answering 1 on an unkeyed question adds 3.
        int expected = 0;
        JSONArray questions = new JSONObject(JsonConverter.loadJSONFromAsset("questions", activity)).getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (q.getString("s_id").equals("worry")) {
                int a = given.get(q.getString("text"));
                expected += q.getBoolean("keyed") ? a : 4 - a;
            }
        }
        // One score row is stored for each of the seven questions across both scales.
        assertEquals(7, value(db.getQuestionScoreDao().getAllQuestionScoresForScales(new String[] {"worry", "flexibility"}, me, me)).size());
        List<ScaleScore> scores = value(db.getScaleScoresDao().getAllScaleScoresForQuiz(new String[] {"worry"}, me, me));
        assertEquals(1, scores.size());
        assertEquals(expected, scores.get(0).score);
        List<QuizCompleted> completed = db.getQuizDao().getAllCompleted(me, me);
        assertEquals(1, completed.size());
        // Exactly one completion row exists, for quiz "2", and it is marked complete.
        assertEquals("2", completed.get(0).quiz_id);
        assertTrue(completed.get(0).completed);

        screen.findViewById(R.id.btn_results).performClick();
        AppTestSupport.waitFor(() -> current(activity) instanceof ResultListFragment);
    }

    // Saved records without an answer (-1, as carried over from the previous version) add
    // nothing to the scale, and answering them completes the quiz; the last page has no next.
    @Test
    public void unansweredSavedRecordsScoreOnceAnsweredAndLastPageHasNoNext() {
        MainActivity activity = AppTestSupport.launchAgreed();
        KnowYourselfDatabase db = ((AppLock) activity.getApplication()).getDatabase();
        String me = PrefUtil.getStringPrefs("primary_user_id", activity);
        int worry = 0;
        // Seeds one NOT_ANSWERED score per question of both scales, with an id of question_id plus
        // the user id, and counts the worry questions.
        for (Question question : value(db.getQuestionDao().getAllQuestionsForScales(new String[] {"worry", "flexibility"}))) {
            QuestionScore score = new QuestionScore();
            score.id = question.question_id + me;
            score.question_id = question.question_id;
            score.s_id = question.s_id;
            score.keyed = question.keyed;
            score.by_user_id = me;
            score.about_user_id = me;
            score.setAnswer(QuestionScore.NOT_ANSWERED);
            db.getQuestionScoreDao().insert(score);
            if (question.s_id.equals("worry")) worry++;
        }
        RecyclerView pager = openQuiz(activity, QUIZ);
        // Six answers reach the last page, where the next button is invisible; the seventh answer
        // then completes the quiz.
        for (int page = 0; page < 6; page++) answer(pager, 2);
        assertEquals(View.INVISIBLE, current(activity).getView().findViewById(R.id.right_corner_button).getVisibility());
        answer(pager, 2);
        AppTestSupport.waitFor(() -> current(activity).getView().findViewById(R.id.btn_results).getVisibility() == View.VISIBLE
                && AppTestSupport.count(activity, "SELECT * FROM ScaleScore WHERE scale_id = ?", "worry") == 1);
        List<ScaleScore> scores = value(db.getScaleScoresDao().getAllScaleScoresForQuiz(new String[] {"worry"}, me, me));
        // Index 2 adds 2 whether a question is keyed or not, since 4 - 2 = 2, so the worry score
        // is 2 times the worry question count. The seeded unanswered values add nothing.
        assertEquals(2 * worry, scores.get(0).score);
    }

    @Test
    public void completingAQuizEarnsTestsRemindsAndReleasesAtMostTwo() {
        // Launched without launchAgreed, so the first dialog is confirmed by hand before the quiz
        // list appears.
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        MainActivity activity = controller.get();
        AppTestSupport.click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        AppTestSupport.waitFor(() -> current(activity) instanceof QuizListFragment);
        AppTestSupport.settle();
        RecyclerView pager = openQuiz(activity, QUIZ);
        for (int page = 0; page < 7; page++) answer(pager, 2);
        AppTestSupport.waitFor(() -> current(activity).getView().findViewById(R.id.btn_results).getVisibility() == View.VISIBLE);

        // Stopping the app while tests are earned sets the daily reminder; the alarm posts it.
        controller.pause().stop();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm repeats once a day and targets AlarmReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The receiver is called directly with the alarm's saved intent, and it posts exactly one
        // notification.
        new AlarmReceiver().onReceive(activity.getApplication(), shadowOf(alarm.operation).getSavedIntent());
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertTrue(shadowOf(posted.get(0)).getContentText().toString().startsWith("You have earned two new tests!"));
        // The activity is resumed so the UI steps below run on a live screen.
        controller.start().resume();

        // Back on the list the picker offers the unreleased tests; Done with none ticked keeps them earned.
        activity.onBackPressed();
        AlertDialog picker = waitForPicker(3);
        // Done with nothing ticked releases nothing: three tests stay unreleased and the earned
        // flag stays true.
        AppTestSupport.click(picker, AlertDialog.BUTTON_POSITIVE);
        AppTestSupport.settle();
        KnowYourselfDatabase db = ((AppLock) activity.getApplication()).getDatabase();
        assertEquals(3, db.getQuizDao().getUnreleasedQuizzes().size());
        assertTrue(new ViewModelProvider(activity).get(QuizListViewModel.class).getEarnedQuizForNotifications());

        // Drawer Home loads the list again: a third tick is refused, Done releases two.
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        picker = waitForPicker(3);
        ListView items = picker.getListView();
        // All three rows are clicked but only two stay checked, so the picker refuses a third
        // tick.
        for (int i = 0; i < 3; i++) shadowOf(items).performItemClick(i);
        assertEquals(2, items.getCheckedItemCount());
        AppTestSupport.click(picker, AlertDialog.BUTTON_POSITIVE);
        RecyclerView list = current(activity).getView().findViewById(R.id.list);
        // Releasing two tests brings the list to four cards and leaves one unreleased.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        AppTestSupport.settle();
        assertEquals(1, db.getQuizDao().getUnreleasedQuizzes().size());
        // An explainer dialog with the tests message follows, no picker is showing, and the earned
        // flag is cleared.
        AlertDialog explainer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explainer.isShowing());
        assertEquals(activity.getString(R.string.notif_tests_message),
                ((TextView) explainer.findViewById(android.R.id.message)).getText().toString());
        assertNull(showingPicker());
        assertFalse(new ViewModelProvider(activity).get(QuizListViewModel.class).getEarnedQuizForNotifications());
    }

    /**
     * Waits for a list dialog to appear, then checks how many entries it offers.
     */
    private static AlertDialog waitForPicker(int count) {
        AppTestSupport.waitFor(() -> showingPicker() != null);
        AlertDialog picker = showingPicker();
        assertEquals(count, picker.getListView().getAdapter().getCount());
        return picker;
    }

    /**
     * A shown AlertDialog counts as the picker only when it has a list view, which keeps a plain
     * message dialog such as the explainer from matching.
     */
    private static AlertDialog showingPicker() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null) return (AlertDialog) d;
        }
        return null;
    }

    private static AlertDialog newUserDialog(Spinner spinner) {
        // The last spinner item is "<New User>", and selecting it opens the name dialog.
        spinner.setSelection(spinner.getAdapter().getCount() - 1);
        // Waits until the latest dialog is showing and contains the name field, so no other dialog
        // is returned.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.editTextDialogUserInput) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static <T> T value(LiveData<T> liveData) {
        // A LiveData may not load until it has an active observer, so a no-op observer is attached
        // until a non-null value arrives, then removed.
        androidx.lifecycle.Observer<T> observer = v -> { };
        liveData.observeForever(observer);
        AppTestSupport.waitFor(() -> liveData.getValue() != null);
        liveData.removeObserver(observer);
        return liveData.getValue();
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // Collects each entry's toString, which is the text the spinner shows for it.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) items.add(spinner.getAdapter().getItem(i).toString());
        return items;
    }

    private static RecyclerView openQuiz(MainActivity activity, String name) {
        RecyclerView list = current(activity).getView().findViewById(R.id.list);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The card's test button opens the question list for that quiz.
        cardFor(list, name).findViewById(R.id.test).performClick();
        AppTestSupport.waitFor(() -> current(activity) instanceof QuestionListFragment);
        RecyclerView pager = current(activity).getView().findViewById(R.id.list);
        AppTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 7);
        AppTestSupport.settle();
        // Layout creates the view holders that findViewHolderForAdapterPosition needs.
        layout(pager);
        return pager;
    }

    /** Ticks an answer on the current page and lets the pager move on. */
    private static void answer(RecyclerView pager, int index) {
        // Uses the view holder at the first visible position. It must offer five choices, so index
        // runs from 0 to 4.
        RadioGroup answers = pager.findViewHolderForAdapterPosition(position(pager)).itemView.findViewById(R.id.rg_questions);
        assertEquals(5, answers.getChildCount());
        answers.getChildAt(index).performClick();
        advance(pager);
    }

    private static void advance(RecyclerView pager) {
        // Twenty 50 ms steps advance a simulated second, and the layout at each step lets a
        // pending page scroll progress.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layout(pager);
        }
        AppTestSupport.settle();
        layout(pager);
    }

    private static String questionText(RecyclerView pager) {
        View page = pager.findViewHolderForAdapterPosition(position(pager)).itemView;
        return ((TextView) page.findViewById(R.id.tv_question)).getText().toString();
    }

    private static int position(RecyclerView pager) {
        // The current page is taken as the first visible item of the pager's linear layout.
        return ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static View find(View root, int id) {
        View found = root.findViewById(id);
        // Counts a view only when it is shown, so a hidden snackbar action is ignored.
        return found != null && found.isShown() ? found : null;
    }

    private static void layout(RecyclerView list) {
        // A fixed, exact size of 1080 by 4000 pixels gives the list room to lay out its rows
        // without a real screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static View cardFor(RecyclerView list, String name) {
        layout(list);
        // Each card is expected to be bound after the 4000-pixel layout, since its view holder is
        // read directly.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.list_item)).getText().toString().equals(name)) return item;
        }
        // Fails the test when no card has that title.
        throw new AssertionError("no card " + name);
    }
}
