/*
 * Feeds App rows to a RecyclerView and hands every row holder the shared command LiveData, so a
 * tap in any row reaches whoever observes that LiveData. When a new list is submitted, rows are
 * matched by title. Contents never compare equal, so each matched row is rebound on every
 * submission. Each bind also gets the current item count, which the holder passes on with its
 * position to FabMargin.
 */
package com.lanmenix.knowyourself.apps;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

class AppListAdapter extends ListAdapter<App, AppListViewHolder> {
    private final MutableLiveData<AppListCommand> mCommands;

    AppListAdapter(final MutableLiveData<AppListCommand> commands) {
        super(DIFF_CALLBACK);
        mCommands = commands;
    }

    @Override
    public AppListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AppListViewHolder.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull AppListViewHolder holder, int position) {
        App current = getItem(position);
        // The holder gets the same commands LiveData for every row, plus the count it hands to
        // FabMargin.
        holder.bind(current, mCommands, getItemCount());
    }

    private static final DiffUtil.ItemCallback<App> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<App>() {
                @Override
                public boolean areItemsTheSame(
                        @NonNull App oldItem, @NonNull App newItem) {
                    // Two Apps with the same title count as one item, so titles need to be unique
                    // within a submitted list for DiffUtil to pair rows correctly.
                    return oldItem.title.equals(newItem.title);
                }

                @Override
                public boolean areContentsTheSame(
                        @NonNull App oldItem, @NonNull App newItem) {
                    // Always false, so DiffUtil reports a change for every item kept across
                    // submissions and onBindViewHolder runs again for each of them.
                    return false;
                }
            };
}
