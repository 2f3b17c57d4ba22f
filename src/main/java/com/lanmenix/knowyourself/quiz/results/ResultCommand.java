/*
 * Immutable message pairing a result id with an action, sent through the LiveData that
 * ResultListAdapter hands to each row.
 */
package com.lanmenix.knowyourself.quiz.results;

class ResultCommand {
    /**
     * The ID of the result.
     */
    public final String id;
    public final Command command;

    public enum Command {
        VIEW
    }

    public ResultCommand(final String id, final Command command) {
        this.id = id;
        this.command = command;
    }
}
