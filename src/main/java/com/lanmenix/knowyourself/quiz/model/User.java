package com.lanmenix.knowyourself.quiz.model;

//this is the class that represents a single user
public class User {
    public String id;
    public String name;

    /**
     * Numeric ids are stored as decimal text, so 42 becomes "42".
     */
    public void setId(int id) {
        this.id = String.valueOf(id);
    }
}
