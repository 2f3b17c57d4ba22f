/*
 * Checks what a fresh install does on its first start under Robolectric: the terms dialog, then
 * after agreeing, a filled database, the primary user and its ideal twin, and a quiz list. setUp
 * clears the singletons so each test gets its own database, and the shared launch helpers settle
 * the main looper before anything is asserted.
 */
package com.lanmenix.knowyourself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.quiz.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The terms dialog, then the database filled from the assets and the quiz list shown. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void agreeingFillsDatabaseCreatesPrimaryUserAndListsReleasedQuizzes() {
        // launchAgreed clicks OK on the terms dialog and waits for the quiz list and a stored
        // primary user id.
        MainActivity activity = AppTestSupport.launchAgreed();
        KnowYourselfDatabase db = ((AppLock) activity.getApplication()).getDatabase();
        List<String> names = new ArrayList<>();
        for (User user : db.getUserDao().getUserList()) names.add(user.name);
        assertTrue(names.contains("Me"));
        assertTrue(names.contains("Me (Ideal)"));
        RecyclerView list = activity.findViewById(R.id.list);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The released quizzes are counted from the database and compared with the adapter, so the
        // list shows all of them and no others.
        int released = db.getQuizDao().getAllReleasedQuizzes().size();
        assertTrue(released > 0);
        assertEquals(released, list.getAdapter().getItemCount());
    }

    @Test
    public void termsDialogHasTwoLinksAndNoExitFinishes() {
        MainActivity activity = AppTestSupport.launch().get();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        Spanned message = (Spanned) ((TextView) terms.findViewById(android.R.id.message)).getText();
        // The message must keep two clickable URL spans, which means it is built as a Spanned text
        // and not as plain text.
        assertEquals(2, message.getSpans(0, message.length(), URLSpan.class).length);
        // Declining the terms finishes the activity, so the app closes instead of going on.
        AppTestSupport.click(terms, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsDialogIsStillShownAfterHomeAndReturn() {
        ActivityController<MainActivity> controller = AppTestSupport.launch();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        // Leaving for the home screen and coming back walks the activity through stop and restart;
        // the same dialog object must still be showing afterwards.
        controller.pause().stop().restart().start().resume();
        AppTestSupport.settle();
        assertTrue(terms.isShowing());
    }
}
