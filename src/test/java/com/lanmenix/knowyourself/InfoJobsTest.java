/*
 * Robolectric tests that open the articles, FAQ, more-apps and podcast screens from the drawer of
 * a launched MainActivity, tap rows and buttons, and check the fragments shown, database rows and
 * the intents the activity starts. Before each test, setUp resets the shared singletons and
 * launches a new activity through AppTestSupport.launchAgreed. The helpers find list rows by their
 * text, tap category headers, and settle the main looper after each tap, so every assertion sees
 * the UI after its asynchronous loads have finished. Intents are read from the activity shadow's
 * queue of started activities. installViewer registers a fake handler so that view links of a
 * given scheme resolve.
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

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.apps.AppListFragment;
import com.lanmenix.knowyourself.info.article.ArticleDialogFragment;
import com.lanmenix.knowyourself.info.article.ArticleListFragment;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListFragment;
import com.lanmenix.knowyourself.settings.Settings;
import com.lanmenix.knowyourself.videos.VideoWebViewDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** Articles, FAQs, more apps and podcasts, each opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    /**
     * Shared by every test and helper in this class, and rebuilt before each test.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Reset comes before the launch so that no state held in the singletons carries over from
        // an earlier test into the new activity.
        AppTestSupport.resetSingletons();
        activity = AppTestSupport.launchAgreed();
    }

    // Categories expand/collapse; an article shows its HTML text; rating saved and listed; share.
    @Test
    public void articlesExpandOpenShowHtmlSaveRatingAndShare() {
        String title = "Worry Less, Live More";
        nav(activity, R.id.nav_articles);
        RecyclerView list = activity.findViewById(R.id.list);
        // A later header appearing shows that the category list has loaded, and articles stay
        // hidden until their header is tapped.
        AppTestSupport.waitFor(() -> row(list, R.id.header_text, "Growth and Change") != null);
        assertNull(row(list, R.id.article_title, title));
        // One tap expands this category: its title appears while the other title stays absent.
        tapHeader(list, "Worry and Stress");
        AppTestSupport.waitFor(() -> row(list, R.id.article_title, title) != null);
        assertNull(row(list, R.id.article_title, "Bending Without Breaking"));
        // A second tap on the same header collapses it, and the wait passes only once the row is
        // gone.
        tapHeader(list, "Worry and Stress");
        AppTestSupport.waitFor(() -> row(list, R.id.article_title, title) == null);

        // Expanded a third time to reach the article row that is opened next.
        tapHeader(list, "Worry and Stress");
        AppTestSupport.waitFor(() -> row(list, R.id.article_title, title) != null);
        row(list, R.id.article_title, title).performClick();
        // Settling runs the pending fragment transaction, so the dialog can be found in the
        // fragment manager.
        AppTestSupport.settle();
        ArticleDialogFragment article = dialogFragment(ArticleDialogFragment.class);
        View view = article.getView();
        assertEquals(title, ((TextView) view.findViewById(R.id.txt_title)).getText().toString());
        String text = ((TextView) view.findViewById(R.id.txt_article)).getText().toString();
        // The phrase is present but the literal <b> tag is not, so the article HTML was rendered
        // to styled text and not shown raw.
        assertTrue(text.contains("Three ways to break the loop") && !text.contains("<b>"));

        ((RatingBar) view.findViewById(R.id.rating_bar)).setRating(4f);
        // A rating change is written to the database asynchronously, so the test polls until
        // exactly one Article row with this id holds rating 4.
        AppTestSupport.waitFor(() -> count(activity, "SELECT * FROM Article WHERE id = ? AND rating = 4", "128") == 1);

        view.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser, so the ACTION_SEND intent is read from the EXTRA_INTENT extra of
        // the started intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.mindfulpages.example/articles/worry-less.htm"));

        // After the dialog is dismissed, the header is tapped again, and the wait passes only when
        // the row is listed with its rating bar at 4.
        article.dismiss();
        AppTestSupport.settle();
        tapHeader(list, "Worry and Stress");
        AppTestSupport.waitFor(() -> row(list, R.id.article_title, title) != null
                && ((RatingBar) row(list, R.id.article_title, title).findViewById(R.id.rating_bar)).getRating() == 4f);
    }

    // Rows 1, 2, 12, 13, 14 do their own action; another row (3) goes home.
    @Test
    public void faqRowsDoTheirActionsAndOthersGoHome() {
        // Each tapFaq call reopens the FAQ screen, so these checks do not depend on each other.
        // This row starts a view intent whose data is a store listing.
        assertEquals("https://play.google.com/store/apps/details?id=com.lanmenix.support",
                tapFaq("About the app", "How can I remove the ads?").getDataString());
        // Rows that navigate inside the app start no activity, so tapFaq returns null and the
        // current fragment shows where the row went.
        assertNull(tapFaq("Tests and results", "Where can I read more about my results?"));
        assertTrue(current(activity) instanceof ArticleListFragment);
        assertNull(tapFaq("Settings and privacy", "How do I set a password or change the colors?"));
        assertTrue(current(activity) instanceof Settings);
        // Only the path ending is checked, so the host of the policy page is not fixed by the
        // test.
        assertTrue(tapFaq("Settings and privacy", "What happens to my answers?").getDataString().endsWith("/privacy_policy_2017.htm"));
        assertEquals("https://www.app-maker.example", tapFaq("About the app", "Who makes this app?").getDataString());
        // A row without an action of its own leads back to the quiz list, which is the home
        // screen.
        assertNull(tapFaq("Tests and results", "How are my scores worked out?"));
        assertTrue(current(activity) instanceof QuizListFragment);
    }

    // One card per array entry; the description toggles; Install opens the store link.
    @Test
    public void moreAppsListsCardsTogglesDescriptionAndInstallOpensStore() {
        // Without a registered handler for market links the install intent would not resolve.
        installViewer("market");
        nav(activity, R.id.nav_apps);
        assertTrue(current(activity) instanceof AppListFragment);
        RecyclerView list = activity.findViewById(R.id.list);
        // The adapter is filled asynchronously; three cards are expected from the backing array.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        View card = row(list, R.id.list_item, "Calm Breathing");
        TextView description = card.findViewById(R.id.description);
        // A collapsed description shows two lines, and one click sets 100 as its expanded limit.
        assertEquals(2, description.getMaxLines());
        description.performClick();
        assertEquals(100, description.getMaxLines());

        card.findViewById(R.id.install).performClick();
        AppTestSupport.settle();
        // Install starts an ACTION_VIEW intent whose data is the app's market details link.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.lanmenix.calmbreathing", intent.getDataString());
    }

    // A description collapses back to its preview; an episode plays in the web view dialog; a load error of the page (not of a part) offers "Open".
    @Test
    public void podcastPlaysEpisodeInWebViewAndLoadErrorOffersOpen() {
        // The same URL is expected both in the embedded iframe and in the intent started by Open.
        String url = "https://www.app-publisher.example/podcast/embed/episode-2";
        installViewer("https");
        nav(activity, R.id.nav_podcast);
        RecyclerView list = activity.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> row(list, R.id.title, "Episode 2: A Calmer Evening") != null);
        View card = row(list, R.id.title, "Episode 2: A Calmer Evening");
        // The card's image must already hold a drawable when the row appears.
        assertNotNull(((ImageView) card.findViewById(R.id.image)).getDrawable());
        TextView about = card.findViewById(R.id.description);
        about.performClick();
        about.performClick(); // expanded, then collapsed to its two lines again
        assertEquals(2, about.getMaxLines());
        card.findViewById(R.id.btn_play).performClick();
        AppTestSupport.settle();

        VideoWebViewDialogFragment dialog = dialogFragment(VideoWebViewDialogFragment.class);
        WebView webView = dialog.getView().findViewById(R.id.webview);
        // The dialog loads generated HTML with a base URL and not the episode URL itself, so the
        // check looks for the iframe inside that data.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<iframe src='" + url + "'"));
        assertEquals("A wind-down routine for evenings when the mind will not settle.",
                ((TextView) dialog.getView().findViewById(R.id.description)).getText().toString());

        // The Open action is looked up in the dialog's own window, because it is shown there and
        // not in the activity's window.
        View window = dialog.getDialog().getWindow().getDecorView();
        // An error for a sub-resource must not offer Open; only a main-frame error does.
        loadError(webView, url, false); // a part of the page, e.g. an image
        assertNull(findText(window, "Open"));
        loadError(webView, url, true);
        findText(window, "Open").performClick();
        AppTestSupport.settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /** The web view reports an HTTP error for the page (main frame) or for a part of it. */
    private static void loadError(WebView webView, String url, boolean mainFrame) {
        // The anonymous request implements each method of WebResourceRequest, and isForMainFrame
        // returns the flag that picks the case under test.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Calls the WebViewClient the dialog installed directly with a 404 response, in the way
        // the web view would report an HTTP error.
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request,
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        AppTestSupport.settle();
    }

    /**
     * Returns the first attached fragment of the type and fails the test with AssertionError when
     * none exists, so callers need no null check.
     */
    private <T extends Fragment> T dialogFragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
    /**
     * Finds the header row by its text, clicks the header_text view inside that row, then settles
     * so the expand or collapse takes effect.
     */
    private static void tapHeader(RecyclerView list, String header) {
        row(list, R.id.header_text, header).findViewById(R.id.header_text).performClick();
        AppTestSupport.settle();
    }

    /** Opens FAQs, expands the category, taps the row's link; returns the started intent, if any. */
    private Intent tapFaq(String category, String title) {
        // Navigating on every call starts from a freshly loaded FAQ list, so earlier expansions or
        // navigation do not matter.
        nav(activity, R.id.nav_faqs);
        RecyclerView list = activity.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> row(list, R.id.header_text, category) != null);
        tapHeader(list, category);
        AppTestSupport.waitFor(() -> row(list, R.id.article_title, title) != null);
        View row = row(list, R.id.article_title, title);
        View read = row.findViewById(R.id.btn_read);
        (read.getVisibility() == View.VISIBLE ? read : row.findViewById(R.id.info)).performClick();
        AppTestSupport.settle();
        // Returns null when the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** An app that opens ACTION_VIEW links of the scheme (a browser, a store), so they resolve. */
    private void installViewer(String scheme) {
        // The package name is built from the scheme, so each scheme gets its own component.
        ComponentName viewer = new ComponentName("com.example." + scheme, "com.example.Viewer");
        // The activity is registered before its filter is added to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents passed to startActivity match only filters that declare
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}
