package com.lanmenix.knowyourself.report;

/**
 * ReportCommand defines a command for what the user wants to do
 */
public class ReportCommand {

    /**
     * Pairs a report with the action requested for it; fields never change.
     */
    public ReportCommand(Report report, Command command){
        this.report = report;
        this.command = command;
    }

    public enum Command{
        VIEW,
        UPDATE
    }

    public final Report report;
    public final Command command;


}
