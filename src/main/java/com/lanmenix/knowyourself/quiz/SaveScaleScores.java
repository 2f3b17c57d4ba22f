/*
 * Background task that stores one ScaleScore row per entry of a scale-id-to-score map, for one
 * pair of by-user and about-user ids, then returns a SaveScaleScoresResult naming that pair and
 * the quiz. call performs all inserts through the repository and builds the result.
 * setUiForLoading shows the listener's progress bar. setDataAfterLoading hands the result to the
 * listener and then hides the progress bar.
 */
package com.lanmenix.knowyourself.quiz;

import android.text.format.DateFormat;

import com.lanmenix.knowyourself.data.repository.AppRepository;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.SaveScaleScoresResult;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.utilities.asynctask.BaseTask;
import com.lanmenix.knowyourself.utilities.asynctask.OnDataSaved;

import java.util.Calendar;
import java.util.HashMap;

public class SaveScaleScores extends BaseTask {
    private final OnDataSaved listener;
    private final AppRepository repository;
    private final HashMap<String, Integer> scaleScores;
    private final String byUserId;
    private final String aboutUserId;
    private final Quiz quiz;


    public SaveScaleScores(final OnDataSaved listener, final AppRepository repository,
                                  final HashMap<String, Integer> hashMapScaleScore, final String byUserId,
                                  final String aboutUserId, final Quiz quiz) {
        this.listener = listener;
        this.repository = repository;
        this.scaleScores = hashMapScaleScore;
        this.byUserId = byUserId;
        this.aboutUserId = aboutUserId;
        this.quiz = quiz;
    }

    @Override
    public Object call() throws Exception {
        // One timestamp is taken before the loop, so every row in the batch shares the same
        // date_in_millis and the same month-day-year date_id text.
        long date = Calendar.getInstance().getTimeInMillis();
        String date_id = DateFormat.format("MMMM d, yyyy", date).toString();
        int totalResults = scaleScores.size();
        int countSaved = 0;
        for (String key : scaleScores.keySet()) {
            ScaleScore scaleScore = new ScaleScore();
            // The id joins scale id, about-user id and by-user id with no separator, e.g. "E" +
            // "u2" + "u1" gives "Eu2u1". Saving the same scale for the same pair therefore
            // produces the same id again.
            scaleScore.id = key + aboutUserId + byUserId;
            scaleScore.by_user_id = byUserId;
            scaleScore.about_user_id = aboutUserId;
            scaleScore.date_id = date_id;
            scaleScore.date_in_millis = date;
            scaleScore.scale_id = key;
            // A null map value leaves score unset. Checking first avoids unboxing a null Integer,
            // which would throw NullPointerException.
            if (scaleScores.get(key) != null)
                scaleScore.score = scaleScores.get(key);
            saveToScaleScore(scaleScore);
            // Every pass increments countSaved, and a throwing insert leaves call before the
            // result is built. saved therefore ends true whenever a result is returned, including
            // for an empty map, where 0 == 0.
            countSaved++;
        }
        SaveScaleScoresResult saveResult = new SaveScaleScoresResult();
        saveResult.by_user_id = byUserId;
        saveResult.about_user_id = aboutUserId;
        saveResult.quiz = quiz;
        if (countSaved == totalResults) {
            saveResult.saved = true;
        } else {
            saveResult.saved = false;
        }
        return saveResult;
    }

    private void saveToScaleScore(ScaleScore scaleScore) {
        repository.insertScaleScore(scaleScore);
    }

    @Override
    public void setUiForLoading() {
        listener.showProgressBar();

    }

    @Override
    public void setDataAfterLoading(Object result) {
        // Passes the result on before hiding the progress bar.
        listener.setDataInPageWithResult(result);
        listener.hideProgressBar();
    }
}
