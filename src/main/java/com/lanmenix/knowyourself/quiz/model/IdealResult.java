package com.lanmenix.knowyourself.quiz.model;

//this class combines all the data related to one ideal result
public class IdealResult {

    public String id;
    public String language;
    public String scale_name;
    public String scale_id;
    public String trait_title;
    public String average_text;
    public String low_text;
    public String high_text;
    public String description;
    public int score;
    public int score_high;
    public int score_low;
    public int question_count;
}
