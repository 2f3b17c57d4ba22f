/*
 * Mutable row model for one scale result. It holds the user's converted score and text and, when
 * compare is set, a second score and name for the compared user, plus a display color and an
 * article link.
 */
package com.lanmenix.knowyourself.quiz.results.resultsScaleList;

import com.lanmenix.knowyourself.quiz.model.Result;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;

public class ResultHolder  {

    public boolean compare;
    public int convertedScore;
    public int convertedScoreCompare;
    public String scoreText;
    public String scoreTextCompare;

    public String color;
    public String articleTitle;
    public String articleLink;
    public String displayName;
    public String compareDisplayName;
    public ScaleScore scaleScore;
    public Result result;
}
