/*
 * One list row, either a section header or an entry, with its display and expansion state.
 */
package com.lanmenix.knowyourself.info.infolist;

import com.lanmenix.knowyourself.info.Info;

public class InfoHolder {
    public Info info;
    boolean isHeader;
    public boolean isExpanded;
    public String headerText;
    public boolean isArticle;
    public float rating;
    public String audio_url;
}
