package com.lanmenix.knowyourself.quiz.questionList;

//A simple class which contains a command for when needing to update question list displays
public class QuestionCommand {
    //should we view the question or insert it at the top of the view list?
    public final Command command;
    /**
     * Set once at construction; tells the receiver whether this command adds to the answer count.
     */
    public final boolean addToAnswerCount;
    final QuestionHolder questionHolder;

    /**
     * Package-private, so commands are built only in this package; every field is final and fixed
     * here.
     */
    QuestionCommand(final QuestionHolder questionHolder,
                    final Command command,
                    final boolean addToAnswerCount) {
        this.questionHolder = questionHolder;
        this.command = command;
        this.addToAnswerCount = addToAnswerCount;
    }

    //A command which is either to view the question in its current position, or move it to the top of the questions view list
    public enum Command {VIEW, INSERT}
}
