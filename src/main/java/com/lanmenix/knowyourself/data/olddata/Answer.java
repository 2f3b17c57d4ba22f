/*
 * Plain holder for one row that Data.getAnswerTable reads from AnswerTable.
 */
package com.lanmenix.knowyourself.data.olddata;

public class Answer {

    public long id;
    public int questionID;
    public int answer;
    public int userID;
    public int aboutUserID;
}
