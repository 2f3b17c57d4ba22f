/*
 * Pairs a user with the action requested on it; list rows create these and the fragment's command
 * observer acts on them.
 */
package com.lanmenix.knowyourself.quiz.users.editusers;

import com.lanmenix.knowyourself.quiz.model.User;

public class EditUserCommand {
    public final User user;
    public final Command command;

    EditUserCommand(final User user, final Command command) {
        this.user = user;
        this.command = command;
    }

    public enum Command {
        ADD,
        DELETE,
        EDIT
    }
}
