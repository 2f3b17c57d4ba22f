/*
 * Mutable data for one row: a scale, its stored score, its score choices and the pending picked
 * score for a by/about user pair.
 */
package com.lanmenix.knowyourself.quiz.getscores;

import com.lanmenix.knowyourself.quiz.model.Scale;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;

import java.util.List;

public class ScaleHolder {
    public String id, by_user_id, about_user_id;
    public Scale scale;
    public ScaleScore scale_score;
    public List<String> raw_score_list;
    public int score;
}
