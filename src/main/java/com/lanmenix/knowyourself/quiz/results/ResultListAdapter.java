/*
 * Shows ResultHolder rows in a RecyclerView, where each row has a main section and a compare
 * section that expand independently. The adapter keeps one expanded position per section. A tap on
 * a row's button toggles that row, rebinds the previously expanded row so it collapses, and
 * rebinds the tapped row. Row commands go out through the MutableLiveData given to the
 * constructor. The adapter must be attached before any main-button tap, because that tap scrolls
 * through mRecyclerView.
 */
package com.lanmenix.knowyourself.quiz.results;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView Adapter for displaying Results from the user.
 */
public class ResultListAdapter extends ListAdapter<ResultHolder, ResultListViewHolder> {

    private final MutableLiveData<ResultCommand> mCommands;
    private RecyclerView mRecyclerView;
    /**
     * -1 means no row is expanded, so each section has at most one expanded row.
     */
    private int previousExpandedPosition = -1;
    private int mExpandedPosition = -1;
    private int mExpandedPositionCompare = -1;
    private int previousExpandedPositionCompare = -1;


    ResultListAdapter(final MutableLiveData<ResultCommand> commands) {
        super(DIFF_CALLBACK);
        mCommands = commands;
    }

    @Override
    public ResultListViewHolder onCreateViewHolder(final ViewGroup parent,
                                                   final int viewType) {
        return ResultListViewHolder.create(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final ResultListViewHolder holder, final int position) {
        final ResultHolder current = getItem(position);

        final boolean isExpanded = position == mExpandedPosition;
        holder.ll.setVisibility(isExpanded?View.VISIBLE:View.GONE);
        holder.itemView.setActivated(isExpanded);

        // Remembers this row so the next tap can rebind it. For example, with row 2 expanded, a
        // tap on row 5 sets the position to 5 and rebinds rows 2 and 5.
        if (isExpanded)
            previousExpandedPosition = position;

        holder.viewButton.setOnClickListener(v -> {
            // isExpanded is captured at bind time, so tapping an already expanded row sets -1 and
            // collapses it.
            mExpandedPosition = isExpanded ? -1:position;
            notifyItemChanged(previousExpandedPosition);
            notifyItemChanged(position);
            mRecyclerView.scrollToPosition(position);
        });

        final boolean isExpandedCompare = position == mExpandedPositionCompare;
        holder.llCompare.setVisibility(isExpandedCompare?View.VISIBLE:View.GONE);
        // Overrides the earlier setActivated call so the row is marked active when either section
        // is open.
        holder.itemView.setActivated(isExpanded || isExpandedCompare);

        if (isExpandedCompare)
            previousExpandedPositionCompare = position;

        holder.viewButtonCompare.setOnClickListener(v -> {
            mExpandedPositionCompare = isExpandedCompare ? -1:position;
            notifyItemChanged(previousExpandedPositionCompare);
            notifyItemChanged(position);
        });

        holder.bind(current, mCommands, isExpanded,
                isExpandedCompare, getItemCount());
    }

    private static final DiffUtil.ItemCallback<ResultHolder> DIFF_CALLBACK = new DiffUtil.ItemCallback<ResultHolder>() {
        @Override
        public boolean areItemsTheSame(@NonNull final ResultHolder oldItem,
                                       @NonNull final ResultHolder newItem) {
            // Rows are matched by result id.
            return oldItem.result.id.equals(newItem.result.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull final ResultHolder oldItem,
                                          @NonNull final ResultHolder newItem) {
            // Returning false makes every matched row rebind on each submitted list.
            return false;
        }
    };
}
