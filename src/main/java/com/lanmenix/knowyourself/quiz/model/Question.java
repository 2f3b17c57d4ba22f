package com.lanmenix.knowyourself.quiz.model;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

//this is the class that represents a single question in a quiz
//both the text of the question and score for the answer to the question are stored here
@IgnoreExtraProperties
public class Question {
    /**
     * Sentinel for no answer yet; answer starts at this value until setAnswer runs.
     */
    public static final int NOT_ANSWERED = -1;
    public String question_id;
    public String language;
    @PropertyName("tx") public String text;
    @PropertyName("sc") public int score;
    @PropertyName("an") public int answer = NOT_ANSWERED;
    @PropertyName("sid") public String s_id;
    @PropertyName("k") public boolean keyed;
    public int random_id;

    /**
     * Overwrites score with the answer as well, so both fields match afterwards, even when given
     * NOT_ANSWERED.
     */
    public void setAnswer(int answer) {
        this.answer = answer;
        this.score = answer;
    }
}
