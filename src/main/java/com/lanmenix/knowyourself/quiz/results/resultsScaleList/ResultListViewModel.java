/*
 * Turns stored quiz answers into per-scale scores and builds the text shown on a results screen.
 * saveScaleScores sums answer scores per scale and writes them through the repository. The
 * load*ResultHolders methods then pair each scale's Result with a score and pick low, average or
 * high text. loadResultHolders must run first to create the holders, which the ideal, compat and
 * friend loaders update in place with a second person's score. All four loaders use the same 0–100
 * conversion and thresholds, and the nested Factory supplies the scale and user ids the view model
 * needs.
 */
package com.lanmenix.knowyourself.quiz.results.resultsScaleList;

import android.app.Application;
import android.text.format.DateFormat;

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

//making factory class to bring in the scaleID to the model
public class ResultListViewModel extends AndroidViewModel {
    /**
     * Repository used for every query and insert; it comes from the Factory, not from the
     * Application directly.
     */
    private final AppRepository mRepository;
    /**
     * The five LiveData queries below are created once in the constructor from the Factory's scale
     * and user ids, so each getter hands every caller the same instance.
     */
    private final LiveData<List<Result>> mObservableResults;
    private final LiveData<List<IdealResult>> mObservableIdealResults;
    private final LiveData<List<CompatResult>> mObservableCompatResults;
    private final LiveData<List<FriendResult>> mObservableFriendResults;
    private final LiveData<List<ScaleScore>> mObservableScaleScores;

    /**
     * Range keys returned by getScoreRange, getCompareScoreRange and getCompatRange; callers
     * compare them with equalsIgnoreCase, so getCompatRange's lowercase literals match these
     * constants.
     */
    private static final String DIFF = "diff";
    private static final String HIGH = "high";
    private static final String LOW = "low";
    private static final String AVERAGE = "average";

    /**
     * Private so that instances come only from Factory.create. The scale ids feed all five
     * queries; only the scale-score query is also filtered by the two user ids.
     */
    private ResultListViewModel(final Application application, final AppRepository repository,
                                final String[] scaleIds, final String byUserId,
                                final String aboutUserId) {
        super(application);
        mRepository = repository;
        mObservableResults = repository.getAllResultsForScales(scaleIds);
        mObservableIdealResults = repository.getAllIdealResultsForScales(scaleIds);
        mObservableCompatResults = repository.getAllCompatResultsForScales(scaleIds);
        mObservableFriendResults = repository.getAllFriendResultsForScales(scaleIds);
        mObservableScaleScores = repository.getAllScaleScoresForQuiz(scaleIds, byUserId, aboutUserId);

    }

    /**
     * Builds ScaleScore objects in memory without saving them or setting the date fields. Their id
     * is the scale id, then the about-user id, then the by-user id joined together, the same
     * composite key that saveScaleScores uses.
     */
    public List<ScaleScore> createScaleScoresFromHashMap(HashMap<String, Integer> scaleScoreIds, String aboutUserId, String byUserId) {
        List scaleScores = new ArrayList<ScaleScore>();
        //build a ScaleScore for each scale id in the hashmap
        for (String id : scaleScoreIds.keySet()) {
            ScaleScore scaleScore = new ScaleScore();
            scaleScore.id = id + aboutUserId + byUserId;
            scaleScore.by_user_id = byUserId;
            scaleScore.about_user_id = aboutUserId;
            scaleScore.scale_id = id;
            // A null map value leaves score at whatever a new ScaleScore holds, instead of
            // unboxing null.
            if (scaleScoreIds.get(id) != null) {
                scaleScore.score = scaleScoreIds.get(id);
            }
            scaleScores.add(scaleScore);
        }
        return scaleScores;
    }

    public LiveData<List<Result>> getResults() {
        return mObservableResults;
    }

    /**
     * Runs a fresh query for the given scale ids rather than returning the cached
     * mObservableResults, so it is not limited to the ids given to the Factory.
     */
    public LiveData<List<Result>> getResultsForEmail(String[] scaleIds) {
        return mRepository.getAllResultsForScales(scaleIds);
    }

    public LiveData<List<IdealResult>> getIdealResults() {
        return mObservableIdealResults;
    }

    public LiveData<List<CompatResult>> getCompatResults() {
        return mObservableCompatResults;
    }

    public LiveData<List<FriendResult>> getFriendResults() {
        return mObservableFriendResults;
    }

    LiveData<List<ScaleScore>> getScaleScores() {
        return mObservableScaleScores;
    }

    /**
     * Like getResultsForEmail, this issues a new repository query for the given ids instead of
     * returning mObservableScaleScores.
     */
    public LiveData<List<ScaleScore>> getAllScaleScoresForQuiz(String[] scaleIds, String byUserId, String aboutUserId) { return mRepository.getAllScaleScoresForQuiz(scaleIds, byUserId, aboutUserId);}

    // saving the scaleScores to the database
    public boolean saveScaleScores(List<QuestionScore> questionScoreList, String byUserId, String aboutUserId) {
        // Raw sum of answer scores per scale id (s_id). For example, a keyed answer of 3 and a
        // reverse-keyed answer of 1 in the same scale give 3 + (4 − 1) = 6.
        HashMap<String, Integer> scaleScoreIds = new HashMap();
        for (QuestionScore questionScore : questionScoreList) {
            Integer score = scaleScoreIds.get(questionScore.s_id);
            int scaleScore = 0;

            if (questionScore.keyed) {
                scaleScore = questionScore.score;
            } else {
                // The reversal assumes answers run from 0 to 4, the same per-question maximum that
                // getConvertedScore divides by.
                scaleScore = 4 - (questionScore.score); // reverse the score if negative keyed
            }
            if (score == null) {
                scaleScoreIds.put(questionScore.s_id, scaleScore);
            } else {
                scaleScoreIds.put(questionScore.s_id, score + scaleScore);
            }
        }
        // One timestamp is taken before the loop, so every score written in this call shares the
        // same date_in_millis and formatted date_id.
        final Long timeStamp = Calendar.getInstance().getTimeInMillis();
        // Android's DateFormat renders the date as the full month name, the day and the year,
        // using the default locale.
        final String date_id = DateFormat.format("MMMM d, yyyy", timeStamp).toString();

        //for each scaleScore in the hashmap, add the ID and store it in Room.
        for (String id : scaleScoreIds.keySet()) {
            for (int i = 0; i < scaleScoreIds.size(); i++) {
                ScaleScore scaleScore = new ScaleScore();
                // Composite id of scale, about-user and by-user, so each scale has one key for a
                // given pair of users.
                scaleScore.id = id + aboutUserId + byUserId;
                scaleScore.by_user_id = byUserId;
                scaleScore.about_user_id = aboutUserId;
                scaleScore.date_id = date_id;
                scaleScore.date_in_millis = timeStamp;
                scaleScore.scale_id = id;
                scaleScore.score = scaleScoreIds.get(id);
                saveToScaleScore(scaleScore);
            }
        }
        // An empty questionScoreList leaves the map empty, so nothing is inserted and the method
        // returns false.
        return scaleScoreIds.size() > 0; //if the question scores are zero, then the user didn't fill out any scales in quiz
    }

    /**
     * Hands the insert to the repository; whether it runs off the main thread is decided there.
     */
    private void saveToScaleScore(final ScaleScore scaleScore) {
        mRepository.insertScaleScore(scaleScore);

    }

    // loading resultHolders
    public List<ResultHolder> loadResultHolders(final String aboutName, final List<Result> results, List<ScaleScore> scaleScores,
                                                final String color) {
        List resultHolders = new ArrayList<ResultHolder>();
        for (Result result : results) {
            ResultHolder resultHolder = new ResultHolder();
            resultHolder.result = result;
            resultHolder.displayName = aboutName;
            resultHolder.color = color;

            for (ScaleScore scaleScore : scaleScores) {
                if (scaleScore.scale_id.equalsIgnoreCase(result.scale_id)) {
                    resultHolder.compare = false;
                    resultHolder.scaleScore = scaleScore;
                    // Raw sum to 0–100. For example, 10 questions and a raw score of 27 give 2.5 ×
                    // 27 = 67.5, which rounds to 68 and falls in the high range.
                    resultHolder.convertedScore = getConvertedScore(scaleScore.score, result.question_count);

                    String scoreRange = getScoreRange(resultHolder.convertedScore);

                    if (scoreRange.equalsIgnoreCase(LOW)) {
                        resultHolder.scoreText = result.low_text;
                        // Only the low and high ranges can carry an article, and only when that
                        // range's link is non-null; the average range never sets articleLink.
                        if (result.article_link_low != null) {
                            resultHolder.articleLink = result.article_link_low;
                            resultHolder.articleTitle = result.article_title_low;
                        }
                    } else if (scoreRange.equalsIgnoreCase(HIGH)) {
                        resultHolder.scoreText = result.high_text;
                        if (result.article_link_high != null) {
                            resultHolder.articleLink = result.article_link_high;
                            resultHolder.articleTitle = result.article_title_high;
                        }
                    } else {
                        resultHolder.scoreText = result.average_text;
                    }
                    // Stops at the first matching score, so later scores with the same scale id
                    // are ignored.
                    break;
                }
            }
            resultHolders.add(resultHolder);
        }
        return resultHolders;
    }

    /**
     * Updates the holders made by loadResultHolders in place and returns the same list. For a
     * matched scale it reads resultHolder.scaleScore, which loadResultHolders sets only when the
     * person had a score for that scale. compare and compareDisplayName are set once an
     * IdealResult matches, even if idealScaleScores has no score for that scale.
     */
    public List<ResultHolder> loadIdealResultHolders(final boolean aboutMe, final String displayName, final List<IdealResult> idealResults,
                                                     final List<ScaleScore> idealScaleScores, final List<ResultHolder> resultHolders) {
        for (ResultHolder resultHolder : resultHolders) {
            for (IdealResult idealResult : idealResults) {
                if (resultHolder.result.scale_id.equalsIgnoreCase(idealResult.scale_id)) {
                    resultHolder.compareDisplayName = displayName;
                    resultHolder.compare = true;

                    for (ScaleScore scaleScore : idealScaleScores) {
                        if (scaleScore.scale_id.equalsIgnoreCase(idealResult.scale_id)) {
                            final int convertedScoreAbout = getConvertedScore(resultHolder.scaleScore.score, resultHolder.result.question_count);
                            final int convertedScoreIdeal = getConvertedScore(scaleScore.score, resultHolder.result.question_count);

                            // The ideal score is ranked on its own scale to choose which base
                            // Result text to append under the compare name. The gap between the
                            // two scores chooses the IdealResult text placed in front of it.
                            final String idealScoreRange = getScoreRange(convertedScoreIdeal);
                            resultHolder.convertedScoreCompare = convertedScoreIdeal;

                            String idealText = "";
                            if (idealScoreRange.equalsIgnoreCase(LOW)) {
                                idealText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.low_text;
                            } else if (idealScoreRange.equalsIgnoreCase(HIGH)) {
                                idealText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.high_text;
                            } else if (idealScoreRange.equalsIgnoreCase(AVERAGE)) {
                                idealText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.average_text;
                            }

                            // With aboutMe true, an ideal score at least 33 points below the
                            // person's own gives LOW and one more than 33 above gives HIGH; a
                            // false flag swaps the two.
                            final String scoreRange = getCompareScoreRange(aboutMe, convertedScoreAbout, convertedScoreIdeal);
                            if (scoreRange.equalsIgnoreCase(LOW)) {
                                resultHolder.scoreTextCompare = idealResult.low_text + idealText;
                            } else if (scoreRange.equalsIgnoreCase(HIGH)) {
                                resultHolder.scoreTextCompare = idealResult.high_text + idealText;
                            } else if (scoreRange.equalsIgnoreCase(AVERAGE)) {
                                resultHolder.scoreTextCompare = idealResult.average_text + idealText;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return resultHolders;
    }

    /**
     * Works like loadIdealResultHolders, but the relation text comes from getCompatRange, which
     * can also return DIFF and then shows the CompatResult's difference text.
     */
    public List<ResultHolder> loadCompatResultHolders(final String displayName, final List<CompatResult> compatResults, final List<ScaleScore> compatScaleScores,
                                                      final List<ResultHolder> resultHolders) {
        for (ResultHolder resultHolder : resultHolders) {
            for (CompatResult compatResult : compatResults) {
                if (resultHolder.result.scale_id.equalsIgnoreCase(compatResult.scale_id)) {
                    resultHolder.compareDisplayName = displayName;
                    resultHolder.compare = true;

                    for (ScaleScore scaleScore : compatScaleScores) {
                        if (scaleScore.scale_id.equalsIgnoreCase(compatResult.scale_id)) {
                            final int convertedScoreAbout = getConvertedScore(resultHolder.scaleScore.score, resultHolder.result.question_count);
                            final int convertedScorePartner = getConvertedScore(scaleScore.score, resultHolder.result.question_count);

                            final String partnerRange = getScoreRange(convertedScorePartner);
                            resultHolder.convertedScoreCompare = convertedScorePartner;

                            String partnerText = "";

                            if (partnerRange.equalsIgnoreCase(LOW)) {
                                partnerText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.low_text;
                            } else if (partnerRange.equalsIgnoreCase(HIGH)) {
                                partnerText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.high_text;
                            } else if (partnerRange.equalsIgnoreCase(AVERAGE)) {
                                partnerText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.average_text;
                            }

                            // For example, scores of 20 and 60 differ by 40 and give DIFF, while
                            // 20 and 30 are both at most 33 and give LOW.
                            final String scoreRange = getCompatRange(convertedScoreAbout, convertedScorePartner);

                            if (scoreRange.equalsIgnoreCase(LOW)) {
                                resultHolder.scoreTextCompare = compatResult.low_text + partnerText;
                            } else if (scoreRange.equalsIgnoreCase(HIGH)) {
                                resultHolder.scoreTextCompare = compatResult.high_text + partnerText;
                            } else if (scoreRange.equalsIgnoreCase(DIFF)) {
                                resultHolder.scoreTextCompare = compatResult.difference + partnerText;
                            } else {
                                resultHolder.scoreTextCompare = compatResult.average_text + partnerText;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return resultHolders;
    }

    /**
     * Works like loadIdealResultHolders, with aboutFriend passed to getCompareScoreRange as the
     * flag. Any range other than LOW or HIGH falls to the average text.
     */
    public List<ResultHolder> loadFriendResultHolders(final String displayName, final List<FriendResult> friendResults,
                                                      final List<ScaleScore> friendScaleScores, final List<ResultHolder> resultHolders,
                                                      final boolean aboutFriend) {
        for (ResultHolder resultHolder : resultHolders) {
            for (FriendResult friendResult : friendResults) {
                if (resultHolder.result.scale_id.equalsIgnoreCase(friendResult.scale_id)) {
                    resultHolder.compareDisplayName = displayName;
                    resultHolder.compare = true;

                    for (ScaleScore scaleScore : friendScaleScores) {
                        if (scaleScore.scale_id.equalsIgnoreCase(friendResult.scale_id)) {
                            final int convertedScoreAbout = getConvertedScore(resultHolder.scaleScore.score, resultHolder.result.question_count);
                            final int convertedScoreFriend = getConvertedScore(scaleScore.score, resultHolder.result.question_count);

                            final String friendScoreRange = getScoreRange(convertedScoreFriend);
                            resultHolder.convertedScoreCompare = convertedScoreFriend;

                            String friendText = "";
                            if (friendScoreRange.equalsIgnoreCase(LOW)) {
                                friendText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.low_text;
                            } else if (friendScoreRange.equalsIgnoreCase(HIGH)) {
                                friendText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.high_text;
                            } else if (friendScoreRange.equalsIgnoreCase(AVERAGE)) {
                                friendText = "\n\n" + resultHolder.compareDisplayName + ":\n\n" + resultHolder.result.average_text;
                            }

                            final String scoreRange = getCompareScoreRange(aboutFriend, convertedScoreAbout, convertedScoreFriend);
                            if (scoreRange.equalsIgnoreCase(LOW)) {
                                resultHolder.scoreTextCompare = friendResult.low_text + friendText;
                            } else if (scoreRange.equalsIgnoreCase(HIGH)) {
                                resultHolder.scoreTextCompare = friendResult.high_text + friendText;
                            } else {
                                resultHolder.scoreTextCompare = friendResult.average_text + friendText;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return resultHolders;
    }

    //get score ranges and test what level the scores are
    private int getConvertedScore(final int scaleScore, final int question_count) {
        // Scales the raw sum to a percentage of the maximum, which is 4 × question_count. For
        // example, 8 questions and a raw score of 16 give 100 / 32 × 16 = 50.
        double scoreDouble = (Double.valueOf(100) / (question_count * 4)) * (scaleScore);
        return (int) Math.round(scoreDouble);
    }

    /**
     * Ranges are 0–33 for LOW, 34–66 for AVERAGE and 67 upward for HIGH.
     */
    private String getScoreRange(int convertedScore) {
        if (convertedScore <= 33) {
            return LOW;
        } else if (convertedScore >= 67) {
            return HIGH;
        }
        return AVERAGE;
    }

    /**
     * Compares by gap size, not by each score's own range. For example, with the flag true, about
     * 75 and compare 25 differ by 50 with the compare lower, so the result is LOW. Gaps too small
     * for either branch give AVERAGE.
     */
    private String getCompareScoreRange(boolean compareNameIsIdealOrFriend, int convertedScore, int convertedScoreCompare) {
        int diff = Math.abs(convertedScore - convertedScoreCompare);
        if (diff >= 33 && convertedScoreCompare < convertedScore) {
            if (compareNameIsIdealOrFriend) {
                return LOW;
            } else {
                return HIGH;
            }
        }
        if (diff > 33 && convertedScore < convertedScoreCompare) {
            if (compareNameIsIdealOrFriend) {
                return HIGH;
            } else {
                return LOW;
            }
        }
        return AVERAGE;
    }

    /**
     * A gap over 33 is checked first, so it returns DIFF even when both scores lie in the same
     * outer band. Otherwise both scores must be at most 33 for LOW or at least 67 for HIGH. Mixed
     * cases, such as 70 and 50, stay AVERAGE.
     */
    private String getCompatRange(int convertedScore, int convertedScoreCompare) {
        final int diff = Math.abs(convertedScore - convertedScoreCompare);
        String range = AVERAGE;
        if (diff > 33) {
            range = "diff";
        } else if (convertedScore <= 33 && convertedScoreCompare <= 33) {
            range = "low";
        } else if (convertedScore >= 67 && convertedScoreCompare >= 67) {
            range = "high";
        }
        return range;
    }

    // passes the scale ids and user ids to the view model
    public static class Factory implements ViewModelProvider.Factory {
        /**
         * Values are held until create is called and then passed unchanged to the private
         * constructor.
         */
        private final String[] scaleIds;
        private final String byUserId;
        private final String aboutUserId;
        private final AppRepository repository;
        private final Application application;
        public Factory(Application application,
                       final String[] scaleIds, final String byUserId, final String aboutUserId) {
            this.application = application;
            this.scaleIds = scaleIds;
            this.byUserId = byUserId;
            this.aboutUserId = aboutUserId;
            // Requires the Application to be an AppLock; any other Application subclass makes this
            // cast throw when the Factory is built.
            repository = ((AppLock) application).getQuizRepository();
        }

        /**
         * Ignores modelClass and always builds a ResultListViewModel, so the unchecked cast works
         * only when a ResultListViewModel is requested.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            //noinspection unchecked
            return (T) new ResultListViewModel(application, repository, scaleIds, byUserId, aboutUserId);
        }

    }
}
