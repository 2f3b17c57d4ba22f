package com.lanmenix.knowyourself.quiz.model;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

//this is the class that represents a scale of questions
@IgnoreExtraProperties
public class Scale {

    public ArrayList<String> question_ids;
    public String language;
    public String scale_id;
    /**
     * accuracy is stored under ac, the same key ScaleScore uses.
     */
    @PropertyName("ac") public int accuracy;
    @PropertyName("ql") public String[] questions;
    //scale name
    @PropertyName("n") public String scale_name;
    //trait title
    @PropertyName("tt") public String trait_title;
    /**
     * qc is stored apart from ql, so nothing here keeps it equal to the questions length.
     */
    @PropertyName("qc") public int scale_question_count;
}
