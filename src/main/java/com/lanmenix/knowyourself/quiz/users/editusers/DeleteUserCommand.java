/*
 * Carries a clicked user and the requested action from a list row to the fragment's command
 * observer.
 */
package com.lanmenix.knowyourself.quiz.users.editusers;

import com.lanmenix.knowyourself.quiz.model.User;

public class DeleteUserCommand {
    public final User user;
    public final Command command;

    DeleteUserCommand(User user, Command command) {
        this.user = user;
        this.command = command;
    }

    public enum Command {
        ADD,
        DELETE,
        EDIT
    }

}
