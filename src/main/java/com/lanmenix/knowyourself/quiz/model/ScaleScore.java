package com.lanmenix.knowyourself.quiz.model;

import com.google.firebase.database.PropertyName;

//this class stores the actual score for a result scale
public class ScaleScore {

    //the scale id to store the score for
    public String scale_id;
    //the id of the person who took the quiz that is the source of this score
    public String by_user_id;
    //the id of the person who this score is applicable for
    public String about_user_id;
    //the score
    @PropertyName("sc") public int score;
    //the accuracy
    @PropertyName("ac") public int accuracy;
    /**
     * Only sc, ac and id carry explicit keys; the user ids, scale_id and date fields are stored
     * under their own names.
     */
    @PropertyName("id") public String id;
    //a date id for the scale score
    public String date_id;
    //a millisecond timestamp for the scale score
    public long date_in_millis;
}
