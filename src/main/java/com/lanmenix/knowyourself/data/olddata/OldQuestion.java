/*
 * Holder that Data.getQuestion fills from one QuestionsTable row.
 */
package com.lanmenix.knowyourself.data.olddata;

public class OldQuestion {
    public int id;
    public String question;
    public int keyed;
    public int scaleId;
}
