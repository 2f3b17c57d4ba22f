/*
 * Shows reports in a RecyclerView and diffs each submitted list by report id. Each row is bound by
 * ReportListViewHolder, which gets the shared command LiveData, the activity and the current item
 * count, so that a tap on a row posts a command back to whoever observes that LiveData.
 */
package com.lanmenix.knowyourself.report.reportList;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.lanmenix.knowyourself.report.Report;
import com.lanmenix.knowyourself.report.ReportCommand;

class ReportListAdapter extends ListAdapter<Report, ReportListViewHolder> {

    /**
     * Items match when their ids are equal. Contents are never treated as equal, so every matched
     * item is rebound on each submitList, even if nothing in it changed.
     */
    private static final DiffUtil.ItemCallback<Report> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Report>() {
                @Override
                public boolean areItemsTheSame(Report oldItem, Report newItem) {
                    return oldItem.id.equals(newItem.id);
                }
                @Override
                public boolean areContentsTheSame(Report oldItem, Report newItem) {
                    return false;
                }
            };

    private final MutableLiveData<ReportCommand> mCommands;
    private final FragmentActivity activity;

    ReportListAdapter(final MutableLiveData<ReportCommand> commands,
                        final FragmentActivity activity) {
        super(DIFF_CALLBACK);
        mCommands = commands;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ReportListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ReportListViewHolder.create(parent, viewType);
    }
    @Override
    public void onBindViewHolder(@NonNull ReportListViewHolder holder, int position) {
        // The item count goes to the holder together with the holder's own adapter position, for
        // FabMargin's margin calculation on that row.
        holder.bind(getItem(position), mCommands, activity, getItemCount());
    }
}
