/*
 * Turns a quiz taker's per-question answers into stored per-scale scores, then pairs those scores
 * with result texts for display. The Factory builds the view model for a fixed set of scale ids,
 * and the constructor fetches observable result lists for those ids from the repository once.
 * saveScaleScores sums answers per scale and writes one ScaleScore per scale through the
 * repository. loadResultHolders must run first: it creates one ResultHolder per Result. The ideal,
 * compat and friend loaders then fill comparison fields on those same holders, using another
 * person's scores for the same scales.
 */
package com.lanmenix.knowyourself.quiz.results.ResultsScaleList;

import android.app.Application;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.data.repository.AppRepository;
import com.lanmenix.knowyourself.quiz.model.CompatResult;
import com.lanmenix.knowyourself.quiz.model.FriendResult;
import com.lanmenix.knowyourself.quiz.model.IdealResult;
import com.lanmenix.knowyourself.quiz.model.QuestionScore;
import com.lanmenix.knowyourself.quiz.model.Result;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("JavaDoc")
public class ResultsListViewModel extends AndroidViewModel {

    /**
     * Range labels returned by getScoreRange, getCompareScoreRange and getCompatRange and matched
     * by the loaders; DIFF is only ever returned by getCompatRange.
     */
    private static final String LOW = "low";
    private static final String AVERAGE = "average";
    private static final String HIGH = "high";
    private static final String DIFF = "diff";

    /**
     * Single data source for every query and insert here; the Factory supplies it from the
     * application object.
     */
    private final AppRepository mRepository;

    /**
     * These four lists are fetched once in the constructor for the scale ids given to the Factory,
     * so the getters return the same LiveData instances for the life of the view model.
     */
    private final LiveData<List<Result>> mObservableResults;
    private final LiveData<List<IdealResult>> mObservableIdealResults;
    private final LiveData<List<CompatResult>> mObservableCompatResults;
    private final LiveData<List<FriendResult>> mObservableFriendResults;

    /**
     * Private, so instances come only from Factory.create; scaleIds fixes which scales every
     * observed list covers.
     */
    private ResultsListViewModel(final Application application, final AppRepository repository, final String[] scaleIds) {
        super(application);

        mRepository = repository;

        //get results for the given scales
        mObservableResults = repository.getAllObservableResultsForScales(scaleIds);
        // Ideal, compat and friend texts are fetched alongside the plain results so the matching
        // loaders can pair them with ResultHolders later.
        mObservableIdealResults = repository.getAllIdealResultsForScales(scaleIds);
        mObservableCompatResults = repository.getAllCompatResultsForScales(scaleIds);
        mObservableFriendResults = repository.getAllFriendResultsForScales(scaleIds);
    }

    /**
     * Builds unsaved ScaleScore objects from a scale-id-to-score map, using the same key+about+by
     * id scheme as saveScaleScores but leaving the date fields unset. The order of the list
     * follows HashMap iteration, so it is not stable.
     */
    public List<ScaleScore> createScaleScoresFromHashMap(final HashMap<String, Integer> scaleScoreHashMap,
                                                  final String about_user_id, final String by_user_id) {
        List<ScaleScore> scaleScores = new ArrayList<>();
        for (String key : scaleScoreHashMap.keySet()) {
            ScaleScore scaleScore = new ScaleScore();
            // The id is a plain concatenation of scale id, subject id and rater id, with no
            // separator.
            scaleScore.id = key + about_user_id + by_user_id;
            scaleScore.by_user_id = by_user_id;
            scaleScore.about_user_id = about_user_id;
            scaleScore.scale_id = key;
            // A null map value leaves score at the ScaleScore default rather than unboxing null,
            // which would throw.
            if (scaleScoreHashMap.get(key) != null) scaleScore.score = scaleScoreHashMap.get(key);
            scaleScores.add(scaleScore);
        }
        return scaleScores;
    }

    // GETTERS BELOW
    public LiveData<List<Result>> getResults() {
        return mObservableResults;
    }

    /**
     * Synchronous repository read, unlike getResults; the annotation marks it for a background
     * thread, so the caller must not run it on the main thread.
     */
    @WorkerThread
    public List<Result> getResultsForEmail(final String[] scaleIds) { return mRepository.getAllResultsForScales(scaleIds); }

    public LiveData<List<IdealResult>> getIdealResults() {
        return mObservableIdealResults;
    }

    public LiveData<List<CompatResult>> getCompatResults() {
        return mObservableCompatResults;
    }

    public LiveData<List<FriendResult>> getFriendResults() {
        return mObservableFriendResults;
    }

    /**
     * Observable variant: the LiveData updates when matching scale scores change, for the given
     * rater and subject across the listed scales.
     */
    public LiveData<List<ScaleScore>> getAllObservedScaleScoresForQuiz(final String[] scaleIds, final String byUserId, final String aboutUserId) {
        return mRepository.getAllObservedScaleScoresForQuiz(scaleIds, byUserId, aboutUserId);
    }

    /**
     * Blocking read of the same rows as getAllObservedScaleScoresForQuiz, returned as a plain
     * list.
     */
    public List<ScaleScore> getAllScaleScoresForQuiz(final String[] scaleIds, final String byUserId, final String aboutUserId) {
        return mRepository.getAllScaleScoresForQuiz(scaleIds, byUserId, aboutUserId);
    }

    /**
     * Returns false when questionScores is empty, because no scale entry is created; otherwise it
     * returns true after inserting scores. Note the parameter order (by, about) differs from
     * createScaleScoresFromHashMap (about, by).
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean saveScaleScores(final List<QuestionScore> questionScores, final String by_user_id, final String about_user_id) {
        // get scores
        HashMap<String, Integer> scaleScoreHashMap = new HashMap<>();
        // reverse the unkeyed answers, sum them per scale, and put them in hash map scale_id, score
        for (QuestionScore questionScore : questionScores) {
            // Null here means this is the first question seen for the scale, so the sum starts at
            // the answer's own value.
            Integer score = scaleScoreHashMap.get(questionScore.s_id);
            int answerScore = questionScore.score;
            if (!questionScore.keyed) {
                // Reverse-keyed answers are mirrored on a 0–4 scale: an answer of 1 counts as 3,
                // and an answer of 4 counts as 0.
                answerScore = 4 - questionScore.score;
            }
            // Example: two keyed answers of 3 and 2 plus an unkeyed answer of 1 on scale "A" give
            // 3, then 5, then 5+3=8.
            if (score == null) {
                scaleScoreHashMap.put(questionScore.s_id, answerScore);
            } else {
                scaleScoreHashMap.put(questionScore.s_id, score + answerScore);
            }
        }

        // get current date
        long date = Calendar.getInstance().getTimeInMillis();
        // The date is taken once, so every scale score saved in this call gets the same timestamp
        // and formatted label, such as a full month name, day and year.
        String current_date = DateFormat.format("MMMM d, yyyy", date).toString();

        // create the scale scores from the hash map
        for (String key : scaleScoreHashMap.keySet()) {
            for (int i=0; i < scaleScoreHashMap.size(); i++) {
                // fill scale score table from hash map
                ScaleScore scaleScore = new ScaleScore();
                // The id is identical for a given scale, subject and rater, so saving again for
                // the same pair produces the same id each time.
                scaleScore.id = key + about_user_id + by_user_id;
                scaleScore.by_user_id = by_user_id;
                scaleScore.about_user_id = about_user_id;
                scaleScore.date_id = current_date;
                scaleScore.date_in_millis = date;
                scaleScore.scale_id = key;
                scaleScore.score = scaleScoreHashMap.get(key);
                // save scale score
                saveToScaleScore(scaleScore);
            }
        }

        // The size check runs after the inserts, so it only reports whether any scale had answers.
        // It does not report whether the inserts succeeded.
        return (scaleScoreHashMap.size() > 0);
    }

    /**
     * links the saved scale scores with the results
     * @param displayName what to show as the name who the results are for
     * @param results list of the results
     * @param scaleScores previously saved scale scores
     * @param color color used for the buttons
     * @return list of resultholder
     */
    public List<ResultHolder> loadResultHolders(final String displayName, final List<Result> results, final List<ScaleScore> scaleScores,
                                                final String color) {
        //link up the saved scores with the scales/results
        List<ResultHolder> resultHolders = new ArrayList<>();
        // One holder is produced per Result in input order, even when no saved score matches. Such
        // a holder keeps compare unset and a null scaleScore.
        for (Result result : results) {
            ResultHolder resultHolder = new ResultHolder();
            resultHolder.result = result;
            resultHolder.displayName = displayName;
            resultHolder.color = color;
            // Scale ids are compared ignoring case. The first matching score wins, because of the
            // break below.
            for (ScaleScore scaleScore : scaleScores) {
                if (scaleScore.scale_id.equalsIgnoreCase(result.scale_id)) {
                    resultHolder.compare = false;
                    resultHolder.scaleScore = scaleScore;
                    // Example: a raw sum of 30 over 10 questions converts to 75, which
                    // getScoreRange labels "high".
                    resultHolder.convertedScore = getConvertedScore(scaleScore.score, result.question_count);
                    String scoreRange = getScoreRange(resultHolder.convertedScore);
                    // Only the low and high branches attach an article link, and only when the
                    // result has one for that range; average scores get text only.
                    if (scoreRange.equalsIgnoreCase("low")) {
                        resultHolder.scoreText = result.low_text;
                        if (result.article_link_low != null) {
                            resultHolder.articleLink = result.article_link_low;
                            resultHolder.articleTitle = result.article_title_low;
                        }
                    } else if (scoreRange.equalsIgnoreCase("high")) {
                        resultHolder.scoreText = result.high_text;
                        if (result.article_link_high != null) {
                            resultHolder.articleLink = result.article_link_high;
                            resultHolder.articleTitle = result.article_title_high;
                        }
                    } else {
                        resultHolder.scoreText = result.average_text;
                    }
                    break;
                }
            }
            // Holders are added whether or not a score matched, so the output list has the same
            // length as results.
            resultHolders.add(resultHolder);
        }
        return  resultHolders;
    }

    /**
     * Mutates and returns the holders made by loadResultHolders. Every holder whose scale has an
     * ideal result must already carry a scaleScore, because its score is read below.
     * compareLearnTo is passed as the flag that swaps the low and high labels in
     * getCompareScoreRange.
     */
    public List<ResultHolder> loadIdealResultHolders(final boolean compareLearnTo, final String compareDisplayName,
                                                     final List<IdealResult> idealResults,
                                                     final List<ScaleScore> idealScaleScores, final List<ResultHolder> resultHolders) {
        //link up the saved scores with the scales/results
        for (ResultHolder resultHolder : resultHolders) {
            for (IdealResult idealResult : idealResults) {
                // A holder is marked compare=true as soon as an ideal result exists for its scale,
                // even if no ideal scale score is found below.
                if (resultHolder.result.scale_id.equalsIgnoreCase(idealResult.scale_id)) {
                    resultHolder.compareDisplayName = compareDisplayName;
                    resultHolder.compare = true;
                    for (ScaleScore scaleScore : idealScaleScores) {
                        if (scaleScore.scale_id.equalsIgnoreCase(idealResult.scale_id)) {
                            // Both sides use the holder's own question_count, so the two people's
                            // raw sums are scaled to the same 0–100 range.
                            int self = getConvertedScore(resultHolder.scaleScore.score, resultHolder.result.question_count);
                            int ideal = getConvertedScore(scaleScore.score, resultHolder.result.question_count);
                            resultHolder.convertedScoreCompare = ideal;
                            String scoreRangeIdeal = getScoreRange(resultHolder.convertedScoreCompare);
                            // getScoreRange always returns one of the three labels, so one branch
                            // always replaces this empty default.
                            String idealText = "";
                            if (scoreRangeIdeal.equalsIgnoreCase(LOW)) {
                                idealText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.low_text;
                            } else if (scoreRangeIdeal.equalsIgnoreCase(HIGH)) {
                                idealText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.high_text;
                            } else if (scoreRangeIdeal.equalsIgnoreCase(AVERAGE)) {
                                idealText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.average_text;
                            }
                            // Example: with self 80 and ideal 40, the gap of 40 and self being
                            // higher give LOW when compareLearnTo is true and HIGH when it is
                            // false.
                            String scoreRange = getCompareScoreRange(compareLearnTo, self, ideal);
                            if (scoreRange.equalsIgnoreCase(LOW)) {
                                resultHolder.scoreTextCompare = idealResult.low_text + idealText;
                            } else if (scoreRange.equalsIgnoreCase(HIGH)) {
                                resultHolder.scoreTextCompare = idealResult.high_text + idealText;
                            } else if (scoreRange.equalsIgnoreCase(AVERAGE)) {
                                resultHolder.scoreTextCompare = idealResult.average_text + idealText;
                            }
                            // Only the first ideal scale score for the scale is used.
                            break;
                        }
                    }
                }
            }
        }
        return  resultHolders;
    }

    /**
     * Same flow as loadIdealResultHolders, but it uses getCompatRange, so a large gap selects the
     * compat result's difference text instead of a low or high reading.
     */
    public List<ResultHolder> loadCompatResultHolders(final String compareDisplayName, final List<CompatResult> compatResults,
                                                      final List<ScaleScore> compatScaleScores, final List<ResultHolder> resultHolders) {
        //link up the saved scores with the scales/results
        for (ResultHolder resultHolder : resultHolders) {
            for (CompatResult compatResult : compatResults) {
                if (resultHolder.result.scale_id.equalsIgnoreCase(compatResult.scale_id)) {
                    resultHolder.compareDisplayName = compareDisplayName;
                    resultHolder.compare = true;
                    for (ScaleScore scaleScore : compatScaleScores) {
                        if (scaleScore.scale_id.equalsIgnoreCase(compatResult.scale_id)) {
                            int self = getConvertedScore(resultHolder.scaleScore.score, resultHolder.result.question_count);
                            // The other person's converted score is also stored on the holder, so
                            // the view can show both values.
                            int that = getConvertedScore(scaleScore.score, resultHolder.result.question_count);
                            resultHolder.convertedScoreCompare = that;
                            String scoreRangeCompare = getScoreRange(that);
                            String thatText = "";
                            if (scoreRangeCompare.equalsIgnoreCase(LOW)) {
                                thatText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.low_text;
                            } else if (scoreRangeCompare.equalsIgnoreCase(HIGH)) {
                                thatText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.high_text;
                            } else if (scoreRangeCompare.equalsIgnoreCase(AVERAGE)) {
                                thatText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.average_text;
                            }
                            // Example: self 80 with other 40 gives DIFF; self 70 with other 90
                            // gives HIGH; 20 with 30 gives LOW; 50 with 70 gives AVERAGE.
                            String scoreRange = getCompatRange(self, that);
                            if (scoreRange.equalsIgnoreCase(LOW)) {
                                resultHolder.scoreTextCompare = compatResult.low_text + thatText;
                            } else if (scoreRange.equalsIgnoreCase(HIGH)) {
                                resultHolder.scoreTextCompare = compatResult.high_text + thatText;
                            } else if (scoreRange.equalsIgnoreCase(DIFF)) {
                                // The difference text wins over low and high, because
                                // getCompatRange checks the gap before the shared range.
                                resultHolder.scoreTextCompare = compatResult.difference + thatText;
                            } else {
                                resultHolder.scoreTextCompare = compatResult.average_text + thatText;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return  resultHolders;
    }

    /**
     * Same flow as the ideal loader, with friend texts and a friend's scores. isFriend decides
     * whether a higher self score maps to LOW (true) or HIGH (false).
     */
    public List<ResultHolder> loadFriendResultHolders(final String compareDisplayName, final List<FriendResult> friendResults,
                                                      final List<ScaleScore> friendScaleScores, final List<ResultHolder> resultHolders,
                                                      final boolean isFriend) {
        //link up the saved scores with the scales/results
        for (ResultHolder resultHolder : resultHolders) {
            for (FriendResult friendResult : friendResults) {
                if (resultHolder.result.scale_id.equalsIgnoreCase(friendResult.scale_id)) {
                    resultHolder.compareDisplayName = compareDisplayName;
                    resultHolder.compare = true;
                    for (ScaleScore scaleScore : friendScaleScores) {
                        if (scaleScore.scale_id.equalsIgnoreCase(friendResult.scale_id)) {
                            int self = getConvertedScore(resultHolder.scaleScore.score, resultHolder.result.question_count);
                            int that = getConvertedScore(scaleScore.score, resultHolder.result.question_count);
                            resultHolder.convertedScoreCompare = that;
                            String scoreRangeCompare = getScoreRange(that);
                            String thatText = "";
                            if (scoreRangeCompare.equalsIgnoreCase(LOW)) {
                                thatText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.low_text;
                            } else if (scoreRangeCompare.equalsIgnoreCase(HIGH)) {
                                thatText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.high_text;
                            } else if (scoreRangeCompare.equalsIgnoreCase(AVERAGE)) {
                                thatText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.average_text;
                            }
                            // Unlike the ideal loader, any label other than low or high falls to
                            // the average text here.
                            String scoreRange = getCompareScoreRange(isFriend, self, that);
                            if (scoreRange.equalsIgnoreCase(LOW)) {
                                resultHolder.scoreTextCompare = friendResult.low_text + thatText;
                            } else if (scoreRange.equalsIgnoreCase(HIGH)) {
                                resultHolder.scoreTextCompare = friendResult.high_text + thatText;
                            } else {
                                resultHolder.scoreTextCompare = friendResult.average_text + thatText;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return  resultHolders;
    }

    /**
     * Converts a raw sum to a percentage of the maximum, 4 points per question. Example: 12
     * questions give a unit of 100/48 ≈ 2.083, so a raw 20 becomes round(41.67) = 42.
     */
    private int getConvertedScore(final int score, final int question_count) {
        double unit = 100.00 / (4 * question_count);
        return (int) Math.round(unit * score);
    }

    /**
     * Returns AVERAGE when the two scores are close, and otherwise a label that depends on which
     * score is higher and on the isIdealOrFriend flag. Example: yourScore 20 and score 60 differ
     * by 40 with yours lower, giving HIGH when the flag is true and LOW when it is false.
     */
    private String getCompareScoreRange(boolean isIdealOrFriend, int yourScore, int score) {
        if (Math.abs(yourScore - score) >= 33 && yourScore > score) {
            if (isIdealOrFriend) {
                return LOW;
            } else {
                return HIGH;
            }
        } else if (Math.abs(yourScore - score) > 33 && yourScore < score) {
            if (isIdealOrFriend) {
                return HIGH;
            } else {
                return LOW;
            }
        } else {
            return AVERAGE;
        }
    }

    /**
     * The gap check comes first, so two scores both in the low band but more than 33 apart still
     * cannot reach LOW. Only a gap of 34 or more returns DIFF.
     */
    private String getCompatRange(int yourScore, int score) {
        if (Math.abs(yourScore - score) > 33) {
            return DIFF;
        } else if (yourScore <= 33 && score <= 33) {
            return LOW;
        } else if (yourScore >=67 && score >= 67) {
            return HIGH;
        } else {
            return AVERAGE;
        }
    }


    /**
     * Bands on the 0–100 converted scale: 0–33 is low, 34–66 is average, and 67 and up is high.
     */
    private String getScoreRange(int converted_score) {
        if (converted_score <= 33) {
            return LOW;
        } else if (converted_score >= 67) {
            return HIGH;
        } else {
            return AVERAGE;
        }
    }

    /**
     * Single insert path used by saveScaleScores; how conflicting ids are handled is left to the
     * repository.
     */
    private void saveToScaleScore(final ScaleScore scaleScore) {
        mRepository.insertScaleScore(scaleScore);
    }

    /**
     * The only way to create the view model, because its constructor is private; scaleIds are
     * captured once and passed to every instance this factory creates.
     */
    public static class Factory implements ViewModelProvider.Factory {
        @NonNull
        private final Application application;
        private final AppRepository repository;
        private final String[] scaleIds;

        public Factory(@NonNull Application application, final String[] scaleIds) {
            this.application = application;
            this.scaleIds = scaleIds;
            // Requires the Application to be an AppLock; any other Application type fails with a
            // ClassCastException here.
            repository = ((AppLock) application).getQuizRepository();
        }

        /**
         * Ignores modelClass and always returns a ResultsListViewModel, so the unchecked cast only
         * holds when that class is requested.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new ResultsListViewModel(application, repository, scaleIds);
        }
    }
}
