/*
 * Shows scale results as rows that each have two sections which open on their own: a main section
 * and a compare section. The adapter stores the open position of each section, and every bind
 * reads it to set visibility and to rewire the toggle buttons. A toggle click updates the stored
 * position and refreshes the old open row and the clicked row, so each section is open on at most
 * one row. Items count as the same when their result ids match, and every submitted item is
 * rebound.
 */
package com.lanmenix.knowyourself.quiz.results.resultsScaleList;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

public class ResultListAdapter extends ListAdapter<ResultHolder, ResultListViewHolder> {
    /**
     * Set on attach; the main toggle uses it to scroll, so clicks need the adapter to be attached.
     */
    private RecyclerView mRecyclerView;
    /**
     * A value of -1 means no row is open; the previous* fields record the last row bound open, so
     * a click can close it.
     */
    private int previousExpandedPosition = -1;
    private int mExpandedPosition = -1;
    private int mExpandedPositionCompare = -1;
    private int previousExpandedPositionCompare = -1;

    private final MutableLiveData<ResultCommand> mCommands;

    ResultListAdapter(final MutableLiveData<ResultCommand> commands){
        super(DIFF_CALLBACK);
        mCommands = commands;
    }

    @NonNull
    @Override
    public ResultListViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return ResultListViewHolder.create(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull final ResultListViewHolder holder, final int position) {
        // Both the item and the open checks use the holder's live position, not the position
        // argument.
        final int currentPosition = holder.getAbsoluteAdapterPosition();
        final ResultHolder current = getItem(currentPosition);
        final boolean isExpanded = currentPosition == mExpandedPosition;
        holder.ll.setVisibility(isExpanded?View.VISIBLE:View.GONE);
        holder.itemView.setActivated(isExpanded);
        if (isExpanded)
            previousExpandedPosition = currentPosition;
        holder.viewButton.setOnClickListener(view -> {
            // The captured state decides the toggle. With row 2 open, a click on row 5 sets 5 and
            // refreshes rows 2 and 5; a second click on row 5 sets -1.
            mExpandedPosition = (isExpanded ? -1 : currentPosition);
            if (previousExpandedPosition>=0) {
                notifyItemChanged(previousExpandedPosition);
            }
            notifyItemChanged(currentPosition);
            // Posted so the scroll runs after the change is queued; a linear layout puts the
            // clicked row at the top with offset 0.
            mRecyclerView.post(() -> {
            RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(currentPosition, 0);
            } else {
                mRecyclerView.scrollToPosition(currentPosition);
            }
            });
        });

        final boolean isExpandedCompare = currentPosition == mExpandedPositionCompare;
        holder.llCompare.setVisibility(isExpandedCompare?View.VISIBLE:View.GONE);
        // This overrides the earlier call, so a row is marked activated when either section is
        // open.
        holder.itemView.setActivated(isExpanded || isExpandedCompare);
        if (isExpandedCompare)
            previousExpandedPositionCompare = currentPosition;
        // Works like the main toggle, but without scrolling.
        holder.viewButtonCompare.setOnClickListener(view -> {
            mExpandedPositionCompare =  (isExpandedCompare ? -1 : currentPosition);
            if (previousExpandedPositionCompare>=0) {
                notifyItemChanged(previousExpandedPositionCompare);
            }
            notifyItemChanged(currentPosition);
        });

        holder.bind(current, mCommands, isExpanded, isExpandedCompare, getItemCount());
    }

    /**
     * A single result opens by default; any other size starts closed, and the compare section
     * always starts closed.
     */
    void setDefaultExpandedForItemCount(final int size) {
        if (size==1) {
            mExpandedPosition = 0;
            previousExpandedPosition = 0;
        } else {
            mExpandedPosition = -1;
            previousExpandedPosition = -1;
        }
        mExpandedPositionCompare = -1;
        previousExpandedPositionCompare = -1;
    }

    private static final DiffUtil.ItemCallback<ResultHolder> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ResultHolder>() {
                @Override
                public boolean areItemsTheSame(final ResultHolder oldItem, final ResultHolder newItem) {
                    // Needs a non-null result and id on both items.
                    return oldItem.result.id.equals(newItem.result.id);
                }

                @Override
                public boolean areContentsTheSame(final ResultHolder oldItem, final ResultHolder newItem) {
                    // Always false, so every matched item is rebound on each submit, which also
                    // reapplies the open states.
                    return false;
                }
            };

}
