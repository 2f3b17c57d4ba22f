/*
 * Feeds QuestionHolder items to a RecyclerView through ListAdapter, which diffs each new list
 * against the old one by question id. Each bound row gets the attached RecyclerView, the shared
 * command LiveData and the current item count, so rows can post QuestionCommands and reach the
 * list. The listener passed in is handed to every created view holder.
 */
package com.lanmenix.knowyourself.quiz.questionList;

import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

//This adapter lets us show a list of all the questions in the quiz.
public class QuestionListAdapter extends ListAdapter<QuestionHolder, QuestionListViewHolder> {

    private QuestionListViewHolder.OnUpdateListener mListener;
    private RecyclerView mRecyclerView;
    private final MutableLiveData<QuestionCommand> mCommands;

    QuestionListAdapter(
            final MutableLiveData<QuestionCommand> commands,
            final QuestionListViewHolder.OnUpdateListener listener) {
        super(DIFF_CALLBACK);
        mCommands = commands;
        mListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored here because onBindViewHolder passes it to every row it binds.
        mRecyclerView = recyclerView;
    }

    @Override
    public QuestionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return QuestionListViewHolder.create(parent, viewType, mListener);
    }

    @Override
    public void onBindViewHolder(QuestionListViewHolder holder, int position) {
        QuestionHolder current = getItem(position);
        holder.bind(mRecyclerView, current, mCommands, getItemCount());
    }

    private static final DiffUtil.ItemCallback<QuestionHolder> DIFF_CALLBACK = new DiffUtil.ItemCallback<QuestionHolder>() {

        @Override
        public boolean areItemsTheSame(QuestionHolder oldQH, QuestionHolder newQH) {
            // Every item needs a non-null question with a question id, since matching compares
            // those ids.
            return oldQH.question.question_id.equals(newQH.question.question_id);
        }

        //contents are never treated as unchanged, so items are always rebound
        @Override
        public boolean areContentsTheSame(QuestionHolder oldQH, QuestionHolder newQH) {
            return false;
        }
    };
}
