/*
 * Immutable message for a click on a result scale. It carries the scale text, a link, an id, and
 * whether the scale should be viewed or played, all set once in the constructor.
 */
package com.lanmenix.knowyourself.quiz.results.resultsScaleList;

class ResultCommand {
    public final String scaleText;
    public final String url;
    public final String id;
    public final Command command;

    public enum Command {
        VIEW,
        PLAY
    }

    public ResultCommand(final String scaleText, final String url, final String id,
                         final Command command) {
        this.scaleText = scaleText;
        this.url = url;
        this.id = id;
        this.command = command;
    }
}
