/*
 * A navigation request: a fixed target screen plus a set of optional public fields that a sender
 * fills in for the target it names. The constructor sets only the target, so every other field
 * starts as null, 0 or 0f until a caller assigns it.
 */
package com.lanmenix.knowyourself.navigation;

import com.lanmenix.knowyourself.info.Info;
import com.lanmenix.knowyourself.info.article.Article;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationCommand {
    public enum FragmentId {
        MAIN,
        NONE,
        ARTICLE_LIST,
        ARTICLE,
        FINISH,
        FAQS,
        SETTINGS,
        PASSWORD_CREATE,
        PASSWORD_VALIDATION,
        PASSWORD_RESET,
        PASSWORD_CHANGE,
        QUIZ,
        RESULTS,
        RESULT_LIST,
        ABOUT,
        INFO,
        REFERRALS,
        REFERRAL,
        GET_SCORES,
        APPS,
        EDIT_USERS,
        QUIZ_LIST,
        REPORT,
        REPORT_LIST,
        COLOR_THEME,
        REMOVE_ADS,
        MANAGE_DATA,
        PODCAST,
        WEB_VIEW
    }
    /**
     * This is the only final field, so the target can't change after construction, while any
     * holder can still write the payload fields.
     */
    public final FragmentId fragmentId;
    public String id;
    public String quizId;
    public String quizName;
    public String byUserId;
    public String byUserName;
    public String aboutUserId;
    public String aboutUserName;
    public Boolean fromGetScores;
    public Article article;
    public String title;
    public String description;
    public float rating;
    public String url;
    public ArrayList<String> scaleIds;
    public HashMap<String, Integer> hashMapScaleScores;
    public Info info;
    public int titleID;


    public NavigationCommand(FragmentId id) {
        fragmentId = id;
    }
}
