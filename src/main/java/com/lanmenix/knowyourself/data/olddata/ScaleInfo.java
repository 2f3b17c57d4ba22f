/*
 * Holder for one ScaleInfoTable row, filled by Data.getScaleInfoTable.
 */
package com.lanmenix.knowyourself.data.olddata;

public class ScaleInfo {
    public long id;
    public int scaleID;
    public int userID;
    public int aboutUserID;
    public int complete;
}
