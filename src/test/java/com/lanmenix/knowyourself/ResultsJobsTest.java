/*
 * Robolectric tests that drive the launched MainActivity through quiz results, comparisons, the
 * results overview, the email chooser and entering scores by hand. Each test first stores users,
 * scale scores and completions through the app's repository, and waits until the database shows
 * them. It then moves between screens, either through the navigation handler or by clicking views,
 * and checks texts, visibilities, dialogs and started intents. Lists are found only after row()
 * has laid out the RecyclerView and found a row showing the wanted text. Spinners are driven by
 * pick(). The results compare spinner also needs a touch first.
 */
package com.lanmenix.knowyourself;

import static com.lanmenix.knowyourself.AppTestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.data.repository.AppRepository;
import com.lanmenix.knowyourself.info.article.ArticleDialogFragment;
import com.lanmenix.knowyourself.quiz.getscores.GetScoresFragment;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListFragment;
import com.lanmenix.knowyourself.quiz.results.ResultsFragment;
import com.lanmenix.knowyourself.quiz.results.resultsScaleList.ResultListFragment;
import com.lanmenix.knowyourself.utilities.PrefUtil;
import com.lanmenix.knowyourself.videos.VideoWebViewDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Results of a quiz, comparisons, results overview, email, scores by hand. */
@RunWith(RobolectricTestRunner.class)
public class ResultsJobsTest {

    /**
     * Opening of the low-band Calmness text; the scale card, the video description and the
     * full-results email must all begin with or contain it.
     */
    private static final String CALM_LOW = "Stress reaches you quickly and tends to linger.";
    /**
     * Recreated before every test; every helper reads views, fragments and the database through
     * it.
     */
    private MainActivity activity;
    /**
     * Primary user id from preferences; self ratings below pass it as both the about id and the by
     * id.
     */
    private String me;

    @Before
    public void setUp() throws Exception {
        // Called before the launch, so the activity is created only after the reset has run.
        AppTestSupport.resetSingletons();
        activity = AppTestSupport.launchAgreed();
        // Read from the launched activity's preferences, so the id matches the user the app itself
        // set up.
        me = PrefUtil.getStringPrefs("primary_user_id", activity);
    }

    /** One card per scale, banded text (33 low, 42 average, 67 high), article and video. */
    @Test
    public void resultsShowEachScaleWithBandTextArticleAndVideo() {
        // Raw scores on scales that each offer 0R to 12R. They are shown as rounded percentages:
        // 4/12 is 33.3, shown as 33; 5/12 is 41.7, shown as 42; 8/12 is 66.7, shown as 67.
        complete("1", me, me, "calm", 4, "drive", 5, "warmth", 8);
        openResultsFromCard("Everyday Temperament");
        RecyclerView list = activity.findViewById(R.id.list);
        // One card for each of the three scales passed to complete().
        assertEquals(3, list.getAdapter().getItemCount());
        // With several cards, each starts closed, so the details must be opened before the texts
        // are read.
        View calm = expand(list, "Calmness");
        assertEquals("Me by Me", text(calm, R.id.display_name));
        assertEquals("Score: 33", text(calm, R.id.scale_score));
        assertTrue(text(calm, R.id.scale_text).startsWith(CALM_LOW));
        assertEquals("Score: 42", text(scaleCard(list, "Drive"), R.id.scale_score));
        assertTrue(text(scaleCard(list, "Drive"), R.id.scale_text).startsWith("You work toward goals"));
        assertEquals("Score: 67", text(scaleCard(list, "Warmth"), R.id.scale_score));
        assertTrue(text(scaleCard(list, "Warmth"), R.id.scale_text).startsWith("You are attentive"));

        TextView link = calm.findViewById(R.id.read_article);
        Spanned spanned = (Spanned) link.getText();
        // The link's first ClickableSpan is invoked directly with the TextView, as a tap on the
        // link text would do.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(link);
        DialogFragment article = dialog(ArticleDialogFragment.class);
        assertEquals("Stop Making Mountains out of Molehills",
                ((TextView) article.getDialog().findViewById(R.id.txt_title)).getText().toString());

        // Only Calmness has a video in this quiz; the reuse test below expects Drive and Warmth to
        // hide the container.
        assertEquals(View.VISIBLE, calm.findViewById(R.id.video_thumbnail_container).getVisibility());
        calm.findViewById(R.id.btn_play).performClick();
        DialogFragment video = dialog(VideoWebViewDialogFragment.class);
        // The low band of a 33 picks the "calm-low" video.
        assertEquals("https://www.app-publisher.example/video/embed/calm-low",
                video.getArguments().getString("VIDEO_URL"));
        assertTrue(((TextView) video.getDialog().findViewById(R.id.description)).getText().toString().startsWith(CALM_LOW));
    }

    /** A link that is no in-app article opens the browser. */
    @Test
    public void unknownArticleLinkOpensTheBrowser() {
        // Marks every unreleased quiz as released and writes them back before quiz 5 is completed
        // and its card is looked up.
        AppRepository repository = ((AppLock) activity.getApplication()).getQuizRepository();
        List<Quiz> unreleased = repository.getUnreleasedQuizzes();
        for (Quiz quiz : unreleased) quiz.released = true;
        repository.insertAllQuizzes(unreleased);
        complete("5", me, me, "selfworth", 0, "control", 6);
        openResultsFromCard("Self-View");
        TextView link = expand(activity.findViewById(R.id.list), "Self-Acceptance").findViewById(R.id.read_article);
        Spanned spanned = (Spanned) link.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(link);
        // getNextStartedActivity takes the intent off the queue, so later checks don't see it
        // again.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.mindfulpages.example/articles/self-kindness.htm"), view.getData());
    }

    /** A card shown again for a scale with no video or article drops those of the card before. */
    @Test
    public void reusedCardDropsTheVideoAndArticleOfTheScaleBefore() {
        // Same data as the first test; here all three cards are opened, so rows are bound again
        // while scrolling through the list.
        complete("1", me, me, "calm", 4, "drive", 5, "warmth", 8);
        openResultsFromCard("Everyday Temperament");
        RecyclerView list = activity.findViewById(R.id.list);
        for (String trait : new String[] {"Calmness", "Drive", "Warmth"}) expand(list, trait);
        for (String trait : new String[] {"Drive", "Warmth"}) {
            View card = scaleCard(list, trait);
            // The trait name is the assertion message, so a failure names the card.
            assertEquals(trait, View.GONE, card.findViewById(R.id.video_thumbnail_container).getVisibility());
            assertEquals(trait, "", text(card, R.id.read_article));
        }
    }

    /** With none to compare the spinner opens the help; then ideal, friend and compat texts. */
    @Test
    public void compareSpinnerShowsHelpOrTheIdealFriendAndCompatComparison() {
        // Sam exists but has no scores yet, so at the first touch nothing is offered for
        // comparison.
        User sam = newUser("Sam");
        complete("1", me, me, "calm", 4, "drive", 5, "warmth", 8);
        openResultsFromCard("Everyday Temperament");
        Spinner compare = activity.findViewById(R.id.compare_to_name);
        // With only Me by Me completed, a touch opens the help dialog instead of a list.
        touch(compare);
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.compare_tests_help),
                ((TextView) help.findViewById(android.R.id.message)).getText().toString());
        AppTestSupport.click(help, AlertDialog.BUTTON_POSITIVE);

        // The user named "Me (Ideal)" is looked up by name. Calm 12 of 12 is shown as 100.
        complete("1", userId("Me (Ideal)"), me, "calm", 12, "drive", 5, "warmth", 8);
        // Rated about me by Sam; calm 0 is shown as 0.
        complete("1", me, sam.id, "calm", 0, "drive", 5, "warmth", 8);
        complete("1", sam.id, sam.id, "calm", 12, "drive", 5, "warmth", 8);
        // Four entries: the none entry plus the three new completions. The next test counts two
        // for a single comparison.
        AppTestSupport.waitFor(() -> compare.getAdapter().getCount() == 4);
        RecyclerView list = activity.findViewById(R.id.list);

        // Entries read "about by rater", as the display names on the cards do.
        pickCompare(compare, "Me (Ideal) by Me");
        View calm = scaleCard(list, "Calmness");
        assertEquals("Me (Ideal) by Me", text(calm, R.id.display_name_compare));
        assertEquals("Score: 100", text(calm, R.id.scale_score_compare));
        // Own 33 against ideal 100 gives the ideal-self wording.
        assertTrue(text(calm, R.id.scale_text_compare).startsWith("Your ideal self has clearly more Calmness"));

        pickCompare(compare, "Me by Sam");
        calm = scaleCard(list, "Calmness");
        assertEquals("Score: 0", text(calm, R.id.scale_score_compare));
        // Own 33 against Sam's rating of me at 0 gives the lower-second-score wording.
        assertTrue(text(calm, R.id.scale_text_compare).startsWith("The second score is much lower on Calmness"));

        pickCompare(compare, "Sam by Sam");
        calm = scaleCard(list, "Calmness");
        assertEquals("Score: 100", text(calm, R.id.scale_score_compare));
        // Own 33 against Sam's self score of 100 gives the far-apart wording for two different
        // people.
        assertTrue(text(calm, R.id.scale_text_compare).startsWith("Your Calmness scores are far apart."));
    }

    /** A compared card plays the video of the compared score's band; none picked, no card keeps it. */
    @Test
    public void comparedVideoFollowsTheComparedScoreAndLeavesWithTheComparison() {
        complete("1", me, me, "calm", 4, "drive", 5, "warmth", 8);
        complete("1", userId("Me (Ideal)"), me, "calm", 12, "drive", 5, "warmth", 8);
        openResultsFromCard("Everyday Temperament");
        Spinner compare = activity.findViewById(R.id.compare_to_name);
        // Two entries: the none entry and the ideal completion.
        AppTestSupport.waitFor(() -> compare.getAdapter().getCount() == 2);
        RecyclerView list = activity.findViewById(R.id.list);
        pickCompare(compare, "Me (Ideal) by Me");
        // The compared score is 100, so the high-band video plays, although the own score of 33 is
        // in the low band.
        assertEquals("https://www.app-publisher.example/video/embed/calm-high", play(scaleCard(list, "Calmness")));
        // Choosing the none entry removes the comparison; Drive and Warmth have no video of their
        // own, so none may stay.
        pickCompare(compare, activity.getString(R.string.none_selected));
        for (String trait : new String[] {"Drive", "Warmth"}) {
            assertEquals(trait, View.GONE, scaleCard(list, trait).findViewById(R.id.video_thumbnail_container).getVisibility());
        }
    }

    // Plays a card's video and returns the url that the video screen was given.
    private String play(View card) {
        card.findViewById(R.id.btn_play).performClick();
        DialogFragment video = dialog(VideoWebViewDialogFragment.class);
        String url = video.getArguments().getString("VIDEO_URL");
        // Dismissed and settled, so a later dialog() call does not return this fragment instead of
        // a new one.
        video.dismiss();
        AppTestSupport.settle();
        return url;
    }

    /** With nothing completed the link leads to the tests; a completed quiz gets its Results. */
    @Test
    public void resultsOverviewLinksToTestsOrListsCompletedQuizzes() {
        // Nothing is completed yet, so the overview shows only the link to the tests.
        navigate(R.id.nav_results);
        assertTrue(current(activity) instanceof ResultsFragment);
        View link = activity.findViewById(R.id.quiz_link);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        AppTestSupport.waitFor(() -> current(activity) instanceof QuizListFragment);

        // Raw worry 16 is shown as 100 further down.
        complete("2", me, me, "worry", 16, "flexibility", 0);
        navigate(R.id.nav_results);
        RecyclerView list = activity.findViewById(R.id.list);
        View card = card(list, "Cognitive Styles Test");
        // Only one quiz is completed, so the overview holds a single card.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.quiz_link).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_email).getVisibility());
        // The card's results button must open that quiz's scale list, titled with the quiz name.
        card.findViewById(R.id.results).performClick();
        AppTestSupport.waitFor(() -> current(activity) instanceof ResultListFragment);
        assertEquals("Cognitive Styles Test", text(activity.findViewById(R.id.fragment_holder), R.id.quiz_title));
        assertEquals("Score: 100", text(scaleCard(activity.findViewById(R.id.list), "Worry Habit"), R.id.scale_score));
    }

    /** An overview replaced by a new one leaves no observer of its cards on the activity. */
    @Test
    public void resultsOverviewOpenedAgainKeepsNoObserverOfTheOldOne() {
        // The observer count is taken after the first overview is showing, so it already includes
        // whatever that overview registered.
        navigate(R.id.nav_results);
        Fragment first = current(activity);
        int observers = ((LifecycleRegistry) activity.getLifecycle()).getObserverCount();
        // An equal count after the replacement means the new overview added no more observers than
        // the old one removed.
        navigate(R.id.nav_results);
        assertTrue(current(activity) instanceof ResultsFragment && current(activity) != first);
        assertEquals(observers, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());
    }

    /** Scores only from a quiz card, full results from the overview; the chooser holds them. */
    @Test
    public void emailSendsScoresOnlyOrFullResults() {
        complete("1", me, me, "calm", 4, "drive", 5, "warmth", 8);
        // Email from the quiz list card; the negative button gives raw scores with an R suffix.
        card(activity.findViewById(R.id.list), "Everyday Temperament").findViewById(R.id.btn_email).performClick();
        String scores = email(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(scores, scores.contains("Calmness: 4R") && scores.contains("Drive: 5R") && scores.contains("Warmth: 8R"));
        complete("1", me, me, "calm", 4); // the scores saved again: nothing is sent unasked
        // email() already took the chooser off the queue, so any intent here could only come from
        // the re-save.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The overview card's email offers the full results through the positive button.
        navigate(R.id.nav_results);
        card(activity.findViewById(R.id.list), "Everyday Temperament").findViewById(R.id.btn_email).performClick();
        String results = email(AlertDialog.BUTTON_POSITIVE);
        // Full results list the scale name, the score out of 100, the description and the band
        // text, separated by blank lines.
        assertTrue(results, results.contains("Calmness\n\nScore: 33/100\n\nHow steady you stay when things do not go to plan.\n\n" + CALM_LOW));
        assertTrue(results, results.contains("Warmth\n\nScore: 67/100"));
        complete("1", me, me, "calm", 4);
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /**
     * A user made here is selected here (a blank name makes none); each scale offers 0R..12R;
     * picks are saved, "Select" deletes one and the completion; all set: Results for that pair.
     */
    @Test
    public void getScoresSavesPicksCompletesQuizAndOpensResults() {
        // Scores entered here are saved as rated by me about the selected user.
        navigate(R.id.nav_scores);
        assertTrue(current(activity) instanceof GetScoresFragment);
        Spinner about = activity.findViewById(R.id.about_user_name);
        AppTestSupport.waitFor(() -> about.getAdapter() != null && about.getAdapter().getCount() > 0);
        // Counted before a blank name is submitted; an equal count afterwards shows that no user
        // was made.
        int users = db().getUserDao().getUserList().size();
        createUser(about, "");
        assertEquals(users, db().getUserDao().getUserList().size());
        // Returns the spinner to Me before Sam is created.
        pick(about, "Me");
        createUser(about, "Sam");
        AppTestSupport.waitFor(() -> "Sam".equals(about.getSelectedItem()));
        String sam = userId("Sam");

        pick(activity.findViewById(R.id.select_test_spinner), "Everyday Temperament");
        RecyclerView list = activity.findViewById(R.id.list);
        Spinner calm = scoreSpinner(list, "Calmness");
        // Fourteen entries: one ahead of the scores, then 0R to 12R at positions 1 to 13.
        assertEquals(14, calm.getAdapter().getCount());
        assertEquals("0R", calm.getAdapter().getItem(1));
        assertEquals("12R", calm.getAdapter().getItem(13));
        pick(calm, "4R");
        pick(scoreSpinner(list, "Drive"), "5R");
        pick(scoreSpinner(list, "Warmth"), "8R");
        View results = activity.findViewById(R.id.results);
        // getAllCompleted takes the by id first and the about id second, as in complete(), so this
        // is Sam rated by me. The completion appears only once all three scales are set.
        AppTestSupport.waitFor(() -> results.getVisibility() == View.VISIBLE
                && db().getQuizDao().getAllCompleted(me, sam).size() == 1);

        // Choosing "Select" deletes that scale's score, so the completion and the results button
        // go away.
        pick(scoreSpinner(list, "Calmness"), "Select");
        AppTestSupport.waitFor(() -> results.getVisibility() != View.VISIBLE
                && db().getQuizDao().getAllCompleted(me, sam).isEmpty());
        pick(scoreSpinner(list, "Calmness"), "4R");
        AppTestSupport.waitFor(() -> results.getVisibility() == View.VISIBLE);
        results.performClick();
        AppTestSupport.waitFor(() -> current(activity) instanceof ResultListFragment);
        View card = scaleCard(activity.findViewById(R.id.list), "Calmness");
        assertEquals("Sam by Me", text(card, R.id.display_name));
        // 4R is 4 of 12, shown as 33, the same as the self rating in the first test.
        assertEquals("Score: 33", text(card, R.id.scale_score));

        // The user made here is not chosen on the quiz list.
        navigate(R.id.nav_home);
        Spinner home = activity.findViewById(R.id.about_user_name);
        AppTestSupport.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() > 0);
        // The home spinner keeps the primary user.
        assertEquals("Me", home.getSelectedItem());
    }

    /** A scale whose score was deleted is not counted when the other scales are set. */
    @Test
    public void getScoresDoesNotCountADeletedScale() {
        navigate(R.id.nav_scores);
        Spinner tests = activity.findViewById(R.id.select_test_spinner);
        AppTestSupport.waitFor(() -> tests.getAdapter() != null && tests.getAdapter().getCount() > 0);
        pick(tests, "Everyday Temperament");
        RecyclerView list = activity.findViewById(R.id.list);
        // Calmness is set and then cleared before the other two scales are set, so only two of the
        // three scales hold a score.
        pick(scoreSpinner(list, "Calmness"), "4R");
        pick(scoreSpinner(list, "Calmness"), "Select");
        pick(scoreSpinner(list, "Drive"), "5R");
        pick(scoreSpinner(list, "Warmth"), "8R");
        AppTestSupport.settle();
        // No completion may be made, because the cleared scale must not count as set.
        assertTrue(db().getQuizDao().getAllCompleted(me, me).isEmpty());
    }

    // Stores a completed quiz with its raw scale scores through the app's repository.
    private void complete(String quizId, String aboutId, String byId, Object... scores) {
        AppRepository repository = ((AppLock) activity.getApplication()).getQuizRepository();
        for (int i = 0; i < scores.length; i += 2) {
            ScaleScore scaleScore = new ScaleScore();
            scaleScore.scale_id = (String) scores[i];
            scaleScore.about_user_id = aboutId;
            scaleScore.by_user_id = byId;
            // Built by plain concatenation, so the same scale, about and by users always give the
            // same id, for example "calm" followed by two copies of me.
            scaleScore.id = scaleScore.scale_id + aboutId + byId;
            scaleScore.score = (Integer) scores[i + 1];
            repository.insertScaleScore(scaleScore);
        }
        QuizCompleted quizCompleted = new QuizCompleted();
        // Built the same way from quiz id, about id and by id, so a quiz that is saved again keeps
        // its id.
        quizCompleted.id = quizId + aboutId + byId;
        quizCompleted.quiz_id = quizId;
        quizCompleted.about_user_id = aboutId;
        quizCompleted.by_user_id = byId;
        quizCompleted.completed = true;
        repository.quizIsComplete(quizCompleted);
        // Waits until the database reports the completion (by id, then about id), then lets the UI
        // catch up.
        AppTestSupport.waitFor(() -> db().getQuizDao().getAllCompleted(byId, aboutId).size() > 0);
        AppTestSupport.settle();
    }

    private User newUser(String name) {
        User user = new User();
        // The id is the name plus "-id", so Sam gets "Sam-id".
        user.id = name + "-id";
        user.name = name;
        ((AppLock) activity.getApplication()).getQuizRepository().insertUser(user);
        AppTestSupport.waitFor(() -> db().getUserDao().getUser(user.id) != null);
        AppTestSupport.settle();
        return user;
    }

    /**
     * Returns the first user in the list with exactly that name; fails the test if there is none.
     */
    private String userId(String name) {
        for (User user : db().getUserDao().getUserList()) {
            if (name.equals(user.name)) return user.id;
        }
        throw new AssertionError("no user " + name);
    }

    private KnowYourselfDatabase db() {
        return ((AppLock) activity.getApplication()).getDatabase();
    }

    private void navigate(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Calls the activity's navigation handler with the menu item directly; no drawer is
        // opened.
        activity.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        AppTestSupport.settle();
    }

    private void openResultsFromCard(String quizName) {
        card(activity.findViewById(R.id.list), quizName).findViewById(R.id.results).performClick();
        AppTestSupport.waitFor(() -> current(activity) instanceof ResultListFragment);
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits for the adapter to hold rows as well as for the fragment, since the scores are
        // loaded after the screen appears.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppTestSupport.settle();
    }

    private DialogFragment dialog(Class<? extends DialogFragment> type) {
        // Waits until a fragment of the type has created its Dialog, so callers can read views
        // from it at once.
        AppTestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return true;
            }
            return false;
        });
        // Returns the first fragment of the type in the fragment manager's order.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (DialogFragment) f;
        }
        return null;
    }

    // Chooses in the email dialog and returns the text of the send intent in the chooser.
    private String email(int whichButton) {
        // Settles first so the choice dialog is the latest one shown; it must label its negative
        // button "Scores only".
        AppTestSupport.settle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Scores only", choice.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        AppTestSupport.click(choice, whichButton);
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; the mail body is its EXTRA_TEXT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private void createUser(Spinner spinner, String name) {
        // Choosing the "<New User>" entry opens a dialog with a name field; an empty name is
        // submitted unchanged.
        pick(spinner, "<New User>");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(name);
        AppTestSupport.click(dialog, AlertDialog.BUTTON_POSITIVE);
        AppTestSupport.settle();
    }

    /**
     * Items are matched with equals, so only adapters whose items are the listed Strings match;
     * setSelection without animation, then settle; fails if the item is absent.
     */
    private static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i, false);
                AppTestSupport.settle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    // The results compare spinner forwards a selection only after a touch.
    private static void pickCompare(Spinner spinner, String item) {
        touch(spinner);
        pick(spinner, item);
    }

    private static void touch(View view) {
        // Sends only an ACTION_DOWN at (1,1) with no ACTION_UP, then settles, so whatever the
        // press sets off runs before the next step.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppTestSupport.settle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * 1080 wide exactly and up to 4000 tall; RecyclerView adds child rows only on layout, and
     * idling the main looper runs work posted during it.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The laid-out row of a list whose TextView with the given id shows the given text.
    private static View row(RecyclerView list, int id, String title) {
        // A one-element array so the polling lambda can hand back the row it found.
        View[] found = new View[1];
        AppTestSupport.waitFor(() -> {
            // Laid out on every poll, because rows bound after a data change appear only after the
            // next layout.
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(id);
                // contentEquals compares with any CharSequence, including spanned text.
                if (name != null && title.contentEquals(name.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Quiz cards are matched by the text of their list_item view.
     */
    private static View card(RecyclerView list, String quizName) {
        return row(list, R.id.list_item, quizName);
    }

    private static View scaleCard(RecyclerView list, String trait) {
        return row(list, R.id.scale_title, trait);
    }

    // Opens a scale card's details with its button, as they start closed when there are several.
    private static View expand(RecyclerView list, String trait) {
        View card = scaleCard(list, trait);
        // Must start closed; the click opens it.
        assertEquals(View.GONE, card.findViewById(R.id.ll).getVisibility());
        card.findViewById(R.id.total_view_button).performClick();
        AppTestSupport.settle();
        // Looked up again after settling, since the row view may be rebound or replaced when the
        // list lays out again.
        card = scaleCard(list, trait);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll).getVisibility());
        return card;
    }

    private static Spinner scoreSpinner(RecyclerView list, String trait) {
        // Score entry rows are matched by their scale_item text, and the spinner is taken from
        // that row.
        return row(list, R.id.scale_item, trait).findViewById(R.id.scale_spinner);
    }
}
