/*
 * Adapts the view model's filtered list of headers and entries to a RecyclerView. It chooses a
 * view holder for each row type and hands each holder the shared command LiveData, so taps flow
 * back to the fragment.
 */
package com.lanmenix.knowyourself.info.infolist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

public class InfoListAdapter extends ListAdapter<InfoHolder, InfoListBaseViewHolder> {

    private static final int HEADER_TYPE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int FAQ_TYPE = 2;

    private final MutableLiveData<InfoCommand> mCommands;

    /**
     * Rows match when they hold the same Info object and, if the old row has header text, equal
     * header text; a header and the first entry of its section share one Info.
     */
    private static final DiffUtil.ItemCallback<InfoHolder> DIFF_CALLBACK = new DiffUtil.ItemCallback<InfoHolder>() {
        @Override
        public boolean areItemsTheSame(final InfoHolder oldItem, final InfoHolder newItem) {
            final boolean sameInfo = (oldItem.info == newItem.info);
            final boolean sameHeader = (oldItem.headerText == null) || oldItem.headerText.equals(newItem.headerText);
            return sameInfo && sameHeader;
        }

        @Override
        public boolean areContentsTheSame(final InfoHolder oldItem, final InfoHolder newItem) {
            // Always reporting changed contents makes DiffUtil rebind every kept row, so holders
            // whose isExpanded was flipped in place still redraw.
            return false;
        }
    };

    InfoListAdapter(final MutableLiveData<InfoCommand> commands) {
        super(DIFF_CALLBACK);
        mCommands = commands;
    }

    @NonNull
    @Override
    public InfoListBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == HEADER_TYPE) {
            return InfoListHeaderViewHolder.create(parent, viewType);
        } else {
            return InfoListViewHolder.create(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final InfoListBaseViewHolder holder, final int position) {
        holder.bind(getItem(position), mCommands, getItemCount());
    }

    @Override
    public int getItemViewType(final int position) {
        InfoHolder infoHolder=getItem(position);
        if (infoHolder.isHeader)
            return HEADER_TYPE;
        else if (infoHolder.info.isFaq)
            return FAQ_TYPE;
        return TYPE_ITEM;
    }
}
