/*
 * Plain data holder that pairs an about-user and a by-user for one quiz, with their display names.
 */
package com.lanmenix.knowyourself.quiz.results.resultsScaleList;

public class CompareUserHolder {
    public String about_user_id;
    public String by_user_id;
    public String quiz_id;

    public String about_name;
    public String by_name;
    public String about_by_name;
}
