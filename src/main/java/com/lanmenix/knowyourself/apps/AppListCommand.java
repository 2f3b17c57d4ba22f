/*
 * Carries one row's request, the App tapped and the action wanted, from a list row to the
 * fragment.
 */
package com.lanmenix.knowyourself.apps;

class AppListCommand {

    /**
     * INSTALL is the only value; AppListFragment.onCommand throws for any value it has no case
     * for.
     */
    public enum Command {
        INSTALL
    }

    public final App app;
    public final AppListCommand.Command command;

    public AppListCommand(final App app, final AppListCommand.Command command) {
        this.app = app;
        this.command = command;
    }

}
