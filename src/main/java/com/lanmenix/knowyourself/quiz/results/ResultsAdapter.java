/*
 * Shows QuizHolder rows in a RecyclerView, creating each view holder with ResultsViewHolder.create
 * and binding it to its item, the shared command LiveData and the current item count.
 */
package com.lanmenix.knowyourself.quiz.results;

import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.lanmenix.knowyourself.quiz.QuizCommand;
import com.lanmenix.knowyourself.quiz.quizlist.QuizHolder;

public class ResultsAdapter extends ListAdapter<QuizHolder, ResultsViewHolder> {
    private static final DiffUtil.ItemCallback<QuizHolder> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<QuizHolder>() {

                @Override
                public boolean areItemsTheSame(QuizHolder oldQuizHolder, QuizHolder newQuizHolder) {
                    // Rows are the same item when their completion record ids match.
                    return oldQuizHolder.quizCompleted.id.equals(newQuizHolder.quizCompleted.id);
                }

                @Override
                public boolean areContentsTheSame(QuizHolder oldQuizHolder, QuizHolder newQuizHolder) {
                    // Because contents always count as changed, every matched row rebinds on each
                    // submitted list, so isExpanded changes made in place on the same holder
                    // objects still reach the screen.
                    return false;
                }
            };

    private final MutableLiveData<QuizCommand> mCommands;

    public ResultsAdapter (MutableLiveData<QuizCommand> commands) {
        super(DIFF_CALLBACK);
        mCommands = commands;
    }

    @Override
    public ResultsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ResultsViewHolder.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ResultsViewHolder holder, int position) {
        holder.bind(getItem(position), mCommands, getItemCount());
    }
}
