/*
 * Immutable event a list row posts when tapped, carrying the row's holder, its adapter position at
 * bind time and the kind of action.
 */
package com.lanmenix.knowyourself.info.infolist;

public class InfoCommand {
    public final InfoHolder infoHolder;
    public final int position;
    public final Command command;

    public enum Command {
        VIEW, HEADER_CLICK, PLAY
    }

    public InfoCommand(final InfoHolder infoHolder, final int position, final Command command) {
        this.infoHolder = infoHolder;
        this.position = position;
        this.command = command;
    }
}
