/*
 * Bundles a Result and its ScaleScore with the name, article and score text that one list row
 * shows.
 */
package com.lanmenix.knowyourself.quiz.results;

import com.lanmenix.knowyourself.quiz.model.Result;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;

/**
 * To store a result and its detail (scaleScore) together.
 */
public class ResultHolder {
    public Result result;
    public ScaleScore scaleScore;
    public String displayName;
    public String articleTitle;
    public String articleLink;
    /**
     * The fields below this one hold a second name, converted score and score text in parallel
     * with the ones above.
     */
    public boolean compare;
    public int convertedScore;
    public String scoreText;
    public String compareDisplayName;
    public int convertedScoreCompare;
    public String scoreTextCompare;
}
