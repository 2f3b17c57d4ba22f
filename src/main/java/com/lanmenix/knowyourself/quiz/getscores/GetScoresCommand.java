/*
 * A message a list row sends to the fragment: which ScaleHolder it concerns, the row's adapter
 * position, and the action to take.
 */
package com.lanmenix.knowyourself.quiz.getscores;

class GetScoresCommand {
    public enum Command {
        SCALE,
        DELETE,
        RESULTS,
    }

    public final ScaleHolder scaleHolder;
    public final int position;
    public final Command command;

    public GetScoresCommand(final ScaleHolder scaleHolder, final int position,
                            final Command command) {
        this.scaleHolder = scaleHolder;
        this.position = position;
        this.command = command;
    }
}
