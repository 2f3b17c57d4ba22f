/*
 * Records whether one user has finished a given quiz about another user.
 */
package com.lanmenix.knowyourself.quiz.model;

import com.google.firebase.database.PropertyName;

public class QuizCompleted {

    public String by_user_id;
    public String about_user_id;
    public String quiz_id;
    @PropertyName("id") public String id;
    public boolean completed;
    public boolean fromGetScores;
}
