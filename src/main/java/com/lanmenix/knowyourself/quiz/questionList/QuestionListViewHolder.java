/*
 * Shows one quiz question in a list row with five radio-button answers and records the user's
 * pick. create inflates the row, then bind fills it from a QuestionHolder and stores the
 * RecyclerView, which the click handlers later read. A click fills or creates the holder's
 * QuestionScore, posts an INSERT QuestionCommand to the shared commands LiveData and tells the
 * OnUpdateListener to move on. A scroll listener on the shared RecyclerView also reports the first
 * visible position to the same listener whenever scrolling stops.
 */
package com.lanmenix.knowyourself.quiz.questionList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.quiz.model.QuestionScore;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.views.BottomMargin;

import java.util.UUID;

public class QuestionListViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvQuestion;
    private final RadioGroup rgQuestions;
    /**
     * Slot index is the answer value: rb_answer1 is 0 and rb_answer5 is 4, and a click stores that
     * index as both score and answer.
     */
    private final RadioButton answers[] = new RadioButton[5];
    private RecyclerView mRecyclerView;
    /**
     * Kept so the next bind of this row can detach it from the shared RecyclerView; otherwise each
     * rebind would leave another listener reporting a stale question's quiz.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    public OnUpdateListener listener;

    private QuestionListViewHolder(View itemView, OnUpdateListener listener) {

        super(itemView);
        this.listener = listener;

        tvQuestion = itemView.findViewById(R.id.tv_question);
        rgQuestions = itemView.findViewById(R.id.rg_questions);
        answers[0] = itemView.findViewById(R.id.rb_answer1);
        answers[1] = itemView.findViewById(R.id.rb_answer2);
        answers[2] = itemView.findViewById(R.id.rb_answer3);
        answers[3] = itemView.findViewById(R.id.rb_answer4);
        answers[4] = itemView.findViewById(R.id.rb_answer5);
    }

    /**
     * viewType is not used. The row is inflated with attachToRoot false because the RecyclerView
     * attaches it.
     */
    public static QuestionListViewHolder create(ViewGroup parent, int viewType, final OnUpdateListener listener) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.question, parent, false);

        return new QuestionListViewHolder(view, listener);
    }

    /**
     * mRecyclerView is assigned before the buttons are wired because the click handlers read it at
     * click time. itemsCount is passed on for the bottom margin of the row.
     */
    public void bind(final RecyclerView recyclerView, final QuestionHolder questionHolder, final MutableLiveData<QuestionCommand> commands,
                     int itemsCount) {

        mRecyclerView = recyclerView;

        tvQuestion.setText(questionHolder.question.text);
        setRadioButtons(questionHolder,commands);
        // When scrolling stops, the first visible position is reported so the listener can update
        // the quiz UI. The listener of this row's previous bind is removed first.
        if (mScrollListener != null) mRecyclerView.removeOnScrollListener(mScrollListener);
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch(newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The cast requires the RecyclerView to use a LinearLayoutManager, unlike
                        // the click path, which checks for null first.
                        int firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        // Reports the quiz of the question bound when this listener was made, not
                        // the quiz of the row now on screen.
                        listener.updateUI(firstVisibleItemPosition, questionHolder.quiz);
                        return;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        return;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        return;
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
        BottomMargin.setBottomMargin72(this, getAdapterPosition(), itemsCount);
    }

    private void setRadioButtons(final QuestionHolder questionHolder, final MutableLiveData<QuestionCommand> commands) {

        // Rows are recycled, so the previous question's selection is cleared before the saved
        // answer is shown.
        rgQuestions.clearCheck();

        for (int i=0;i<answers.length;i++) {
            final int position = i;
            RadioButton rb = answers[i];
            // After clearCheck no button is checked, so only the button whose index equals the
            // saved answer is toggled on. For example, a saved answer of 2 checks rb_answer3, and
            // a null score or -1 checks none.
            if (!rb.isChecked()) {
                if (questionHolder.questionScore != null && questionHolder.questionScore.answer == position) {
                    rb.toggle();
                }
            }
            // A new click listener replaces the old one on every bind, so it writes into the
            // holder currently shown, not one from an earlier bind.
            rb.setOnClickListener(v -> {
                boolean newEntry = false;
                // The first answer to a question creates its score record with a random id.
                // newEntry tells the consumer this is the question's first answer, which is also
                // the case for a saved record that has no answer yet (-1).
                if (questionHolder.questionScore == null) {
                    QuestionScore questionScore = new QuestionScore();
                    questionScore.id = UUID.randomUUID().toString();
                    questionScore.by_user_id = questionHolder.userId;
                    questionScore.about_user_id = questionHolder.aboutUserId;
                    questionScore.question_id = questionHolder.question.question_id;
                    questionScore.s_id = questionHolder.question.s_id;
                    questionScore.keyed = questionHolder.question.keyed;
                    questionHolder.questionScore = questionScore;
                    newEntry = true;
                } else if (questionHolder.questionScore.answer == QuestionScore.NOT_ANSWERED) {
                    newEntry = true;
                }
                // The raw index is stored for every question; the view model inverts it for
                // non-keyed questions when totalling scales.
                questionHolder.questionScore.score = position;
                questionHolder.questionScore.answer = position;
                // postValue hands the command to observers on the main thread later; if several
                // are posted before delivery, observers see only the last.
                commands.postValue(new QuestionCommand(questionHolder, QuestionCommand.Command.INSERT, newEntry));
                listener.setRadioButtonClick(true);

                // The first visible position plus one is reported so the UI can move past this
                // question. For example, if row 3 is first visible, updateUI gets 4. Nothing is
                // reported when no layout manager is set.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (layoutManager!=null) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    listener. updateUI(firstVisiblePosition+1, questionHolder.quiz);
                }
            });
        }
    }

    /**
     * Callbacks from a row: updateUI takes a list position and the quiz, and setRadioButtonClick
     * signals that an answer was just picked.
     */
    public interface OnUpdateListener {
        void updateUI(final int position, final Quiz quiz);
        void setRadioButtonClick(final boolean isClicked);
    }
}
