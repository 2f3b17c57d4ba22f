/*
 * Feeds QuizHolder rows to a RecyclerView through ListAdapter's background list diffing. Each row
 * binds with the shared QuizCommand LiveData, so row actions reach whoever observes it.
 */
package com.lanmenix.knowyourself.quiz.quizlist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.lanmenix.knowyourself.quiz.QuizCommand;

public class QuizListAdapter extends ListAdapter<QuizHolder, QuizListViewHolder> {

    private static final DiffUtil.ItemCallback<QuizHolder> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<QuizHolder>() {

                @Override
                public boolean areItemsTheSame(QuizHolder oldItem, QuizHolder newItem) {
                    // Rows are matched by quiz id, so every holder needs a non-null quiz and id.
                    return oldItem.quiz.id.equals(newItem.quiz.id);
                }

                @Override
                public boolean areContentsTheSame(QuizHolder oldItem, QuizHolder newItem) {
                    // Returning false marks every matched row as changed, so each submitted list
                    // rebinds all rows, including holders changed in place.
                    return false;
                }
            };

    private final MutableLiveData<QuizCommand> mCommands;

    QuizListAdapter(final MutableLiveData<QuizCommand> commands) {
        super(DIFF_CALLBACK);
        mCommands = commands;
    }

    @NonNull
    @Override
    public QuizListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return QuizListViewHolder.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull QuizListViewHolder holder, int position) {
        // The item count is passed so the row can lay itself out by its position in the list.
        holder.bind(getItem(position), mCommands, getItemCount());

    }
}
