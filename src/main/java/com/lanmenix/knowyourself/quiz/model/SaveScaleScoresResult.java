package com.lanmenix.knowyourself.quiz.model;

//results of saving the scores
public class SaveScaleScoresResult {
    //whether or not the scores were saved
    public boolean saved;
    //the quiz these scores came from
    public Quiz quiz;
    /**
     * The quiz taker and the person scored, as in ScaleScore; the two can differ.
     */
    public String by_user_id;
    public String about_user_id;
}
