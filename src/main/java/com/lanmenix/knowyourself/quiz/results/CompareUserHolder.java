/*
 * Data holder naming both users of a quiz comparison, with the quiz id.
 */
package com.lanmenix.knowyourself.quiz.results;

public class CompareUserHolder {
     public String about_user_id;
     public String about_name;
     public String by_user_id;
     public String by_name;
     public String quiz_id;
     public String about_by_name;
}
