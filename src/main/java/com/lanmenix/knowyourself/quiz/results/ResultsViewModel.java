/*
 * Builds the quiz list for the results screen. It makes one holder for each run of quizzes that
 * share a name and pairs it with the matching completion record, or with a new not-completed
 * record. The list is then sorted by question count from most to fewest, and every holder's
 * expanded flag is reset. mQuizList is kept between calls and cleared at the start of each one,
 * and the returned list holds the same QuizHolder objects.
 */
package com.lanmenix.knowyourself.quiz.results;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.lanmenix.knowyourself.quiz.QuizCommand;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.quizlist.QuizHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResultsViewModel extends AndroidViewModel {
    /**
     * Reused across calls; it is cleared and refilled each time, so callers must not hold on to
     * it.
     */
    private final List<QuizHolder> mQuizList = new ArrayList<>();

    public ResultsViewModel(Application application) {
        super(application);
    }

    List<QuizHolder> getQuizHolders(
            final List<QuizCompleted> quizCompleted,
            final List<Quiz> quizList,
            final User currentByUser,
            final User currentAboutUser) {
        return mapQuizHolders(quizCompleted, quizList, currentByUser, currentAboutUser);
    }

    private List<QuizHolder> mapQuizHolders(
            final List<QuizCompleted> quizCompleted,
            final List<Quiz> quizList,
            final User currentByUser,
            final User currentAboutUser) {
        // Clearing first stops repeated calls from adding the same quizzes again.
        mQuizList.clear();
        mQuizList.addAll(
                 mapToQuizHolder(
                        quizCompleted,
                        quizList,
                        currentByUser,
                        currentAboutUser));
        // A blank holder wrapped in a command supplies the header text that filterList matches
        // against, so only holders whose header equals that text end up expanded.
        QuizHolder quizHolder = new QuizHolder();
        quizHolder.quiz = new Quiz();
        QuizCommand quizCommand = new QuizCommand(quizHolder,0, QuizCommand.Command.DESCRIPTION_CLICK);
        return filterList(mQuizList, quizCommand);
    }

    private List<QuizHolder> mapToQuizHolder(
            final List<QuizCompleted> quizCompleted,
            final List<Quiz> quizList,
            final User currentByUser,
            final User currentAboutUser) {
        List<QuizHolder> mappedList = new ArrayList<>();
        // A new holder is made only when a quiz's name differs from the one before it, so only
        // neighbouring duplicates merge: names A, A, B, A give three holders.
        String headerName = "";
        for (Quiz quiz : quizList) {
            if (!headerName.equals(quiz.name)) {
                headerName = quiz.name;
                QuizHolder quizHolder = new QuizHolder();
                quizHolder.isExpanded = false;
                quizHolder.headerText = headerName;
                quizHolder.quiz = quiz;
                QuizCompleted defaultQuizCompleted = new QuizCompleted();
                // The default record's id joins the quiz id, the about-user id and the by-user id,
                // so each user pair gets its own id for the same quiz.
                defaultQuizCompleted.id = quiz.id + currentAboutUser.id + currentByUser.id;
                defaultQuizCompleted.quiz_id = quiz.id;
                defaultQuizCompleted.completed = false;
                quizHolder.quizCompleted = defaultQuizCompleted;
                // The loop does not break, so when several records match the quiz id (ignoring
                // case), the last one wins.
                for (QuizCompleted quizCompletedItem : quizCompleted) {
                    if (quizCompletedItem.quiz_id.equalsIgnoreCase(quiz.id)) {
                        quizHolder.quizCompleted = quizCompletedItem;
                    }
                }
                mappedList.add(quizHolder);
            }
        }

        // Comparing B to A sorts in descending order: counts 10 and 25 put the 25-question quiz
        // first. Collections.sort is stable, so equal counts keep their input order.
        Collections.sort(mappedList, new Comparator<QuizHolder>() {
            @Override
            public int compare(final QuizHolder holderA, final QuizHolder holderB) {
                return Integer.compare(holderB.quiz.question_count,holderA.quiz.question_count);
            }
        });
        return mappedList;
    }

    private List<QuizHolder> filterList(final List<QuizHolder> mappedList, final QuizCommand quizCommand) {
        // An expanded command holder gives an empty target, so only holders with an empty header
        // would stay expanded.
        String currentHeaderText = quizCommand.quizHolder.isExpanded ? "" : quizCommand.quizHolder.headerText;
        List<QuizHolder> editedList = new ArrayList<>();
        for (QuizHolder quizHolder : mappedList) {
            // Every holder's flag is overwritten, so any earlier expansion is lost.
            quizHolder.isExpanded = quizHolder.headerText.equals(currentHeaderText);
            editedList.add(quizHolder);
        }
        return editedList;
    }

}
