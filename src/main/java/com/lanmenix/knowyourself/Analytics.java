/*
 * Names the app's analytics events and sends any one of them to Firebase Analytics, tagged with an
 * item id and an item name.
 */
package com.lanmenix.knowyourself;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    /**
     * Every event name uses the ky_ prefix with lowercase words joined by underscores, which keeps
     * it within Firebase's event naming rules.
     */
    public static final String ARTICLE_SHARED = "ky_article_shared";
    public static final String ARTICLE_SELECTED = "ky_article_selected";
    public static final String LAUNCH_QUIZ = "ky_launch_quiz";
    public static final String LAUNCH_RESULTS = "ky_launch_results";
    public static final String EMAIL_RESULTS = "ky_email_results";
    public static final String REPORT = "ky_report";
    public static final String LOW_MEMORY_ERROR = "ky_low_memory_error";
    public static final String EMAIL_REPORT = "ky_email_report";
    public static final String GOT_SCORES = "ky_got_scores";
    public static final String NEW_USER_CREATED = "ky_new_user_created";
    public static final String PASSWORD_CREATED = "ky_password_created";
    public static final String EARNED_QUIZ_SELECTED = "ky_earned_quiz_selected";
    public static final String BACKUP_CREATED = "ky_backup_created";
    public static final String NAVIGATION_BACK_PRESS = "ky_navigation_back_press";
    public static final String NAVIGATION_SELECTED = "ky_navigation_selected";

    /**
     * The caller passes in the FirebaseAnalytics instance, and nothing is cached here; a null
     * instance throws on the final call.
     */
    public void logEvent(final FirebaseAnalytics firebaseAnalytics,
                         final String itemName, final String event) {
        Bundle bundle = new Bundle();
        // The event string is used twice, as the logged event name and as ITEM_ID, so logEvent(fa,
        // "quiz 3", LAUNCH_QUIZ) logs ky_launch_quiz with an item name of "quiz 3".
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        firebaseAnalytics.logEvent(event, bundle);
    }
}
