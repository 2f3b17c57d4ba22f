package com.lanmenix.knowyourself.quiz.questionList;

import com.lanmenix.knowyourself.quiz.model.Question;
import com.lanmenix.knowyourself.quiz.model.QuestionScore;
import com.lanmenix.knowyourself.quiz.model.Quiz;

//This class combines the question and score in one when grouped by question id
class QuestionHolder {
    /**
     * Same -1 sentinel as Question and QuestionScore, so comparisons against it agree across the
     * three.
     */
    public final static int NOT_ANSWERED = -1;
    public QuestionScore questionScore;
    public Question question;
    public String userId;
    public String aboutUserId;
    public Quiz quiz;
}
