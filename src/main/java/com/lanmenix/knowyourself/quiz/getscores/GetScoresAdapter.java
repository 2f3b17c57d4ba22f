/*
 * Backs the scale-score list. Each ScaleHolder becomes one row through GetScoresViewHolder. Every
 * row gets the same command LiveData and activity, so a spinner pick in any row is posted back to
 * the fragment that observes those commands.
 */
package com.lanmenix.knowyourself.quiz.getscores;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

class GetScoresAdapter extends ListAdapter<ScaleHolder, GetScoresViewHolder> {
    private final MutableLiveData<GetScoresCommand> mCommands;
    private final FragmentActivity activity;

    GetScoresAdapter(final MutableLiveData<GetScoresCommand> commands,
                     final FragmentActivity activity) {
        super(DIFF_CALLBACK);
        mCommands = commands;
        this.activity = activity;
    }

    @Override
    public GetScoresViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return GetScoresViewHolder.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GetScoresViewHolder holder, int position) {
        // Passes the current item count along with the item, and the holder forwards it with its
        // own position to FabMargin.
        holder.bind(getItem(position), mCommands, activity, getItemCount());
    }

    private static final DiffUtil.ItemCallback<ScaleHolder> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ScaleHolder>() {
                @Override
                public boolean areItemsTheSame(ScaleHolder oldItem, ScaleHolder newItem) {
                    // Rows count as the same item when their ScaleHolder ids are equal.
                    return oldItem.id.equals(newItem.id);
                }

                @Override
                public boolean areContentsTheSame(ScaleHolder oldItem, ScaleHolder newItem) {
                    // Returning false makes DiffUtil treat every kept item as changed, so each
                    // submitList rebinds all rows whose ids match.
                    return false;
                }
            };
}
