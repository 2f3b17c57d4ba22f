/*
 * Holds one user's answer about another user to a single question, stored under short database
 * keys.
 */
package com.lanmenix.knowyourself.quiz.model;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

@IgnoreExtraProperties
public class QuestionScore {
    final public static int NOT_ANSWERED = -1;
    public String by_user_id;
    public String about_user_id;
    public String question_id;
    public String id;
    @PropertyName("sc") public int score;
    @PropertyName("an") public int answer = NOT_ANSWERED;
    @PropertyName("sid") public String s_id;
    @PropertyName("k") public boolean keyed;
    public int previousAnswer = NOT_ANSWERED;

    /**
     * Score is copied straight from the answer, so answering 3 stores 3 in both fields.
     */
    public void setAnswer(final int answer) {
        this.answer = answer;
        this.score = answer;
    }
}
