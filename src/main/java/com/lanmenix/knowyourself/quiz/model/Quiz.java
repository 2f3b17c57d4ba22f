package com.lanmenix.knowyourself.quiz.model;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

//this is the class that represents a single quiz
@IgnoreExtraProperties
public class Quiz {

    //an arraylist of ids of all the scales that go into the quiz
    public ArrayList<String> scale_ids;
    @PropertyName("id") public String id;
    public String language;
    @PropertyName("n")public String name;
    @PropertyName("i") public String info;
    /**
     * sl is an array apart from scale_ids, and sc and qc are stored counts that nothing here ties
     * to either length.
     */
    @PropertyName("sl") public String[] scales;
    @PropertyName("sc") public int scale_count;
    @PropertyName("qc") public int question_count;
    public int response_count;
    public boolean completed;
    public boolean released;
}
