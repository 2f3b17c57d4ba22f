/*
 * Plain data for one quiz-list row: its quiz, completion record, header text and expanded state.
 */
package com.lanmenix.knowyourself.quiz.quizlist;

import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;

public class QuizHolder {

    public QuizCompleted quizCompleted;
    public Quiz quiz;
    public String headerText;
    public boolean isExpanded;
}
