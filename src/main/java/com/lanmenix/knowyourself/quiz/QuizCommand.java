/*
 * Immutable message pairing a quiz list holder and its adapter position with the action to
 * perform, one of the four Command values.
 */
package com.lanmenix.knowyourself.quiz;

import androidx.annotation.NonNull;

import com.lanmenix.knowyourself.quiz.quizlist.QuizHolder;

public class QuizCommand {
    public final QuizHolder quizHolder;
    public final int position;
    public final Command command;

    public enum Command {TEST, SEND, DESCRIPTION_CLICK, RESULTS}

    public QuizCommand(@NonNull final QuizHolder quizHolder, final int position, final Command command) {
        this.quizHolder = quizHolder;
        this.position = position;
        this.command = command;
    }
}
