/*
 * Common base for list row holders, with a factory that inflates the layout for a view type and
 * wraps it in the matching holder.
 */
package com.lanmenix.knowyourself.info.infolist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;

public abstract class InfoListBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * These values must stay equal to the adapter's view type constants, since create receives the
     * adapter's type unchanged.
     */
    private static final int HEADER_TYPE = 0;
    private static final int ARTICLE_TYPE = 1;
    private static final int FAQ_TYPE = 2;

    InfoListBaseViewHolder(@NonNull final View itemView) {
        super(itemView);
    }

    public abstract void bind(final InfoHolder infoHolder, final MutableLiveData<InfoCommand> commands, final int itemCount);

    /**
     * Type 0 gets the header layout and holder, type 2 the FAQ layout, and any other type the card
     * layout; both of the last two use InfoListViewHolder.
     */
    public static InfoListBaseViewHolder create(final ViewGroup parent, final int viewType) {
        if (viewType == HEADER_TYPE) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_header, parent, false);
            return new InfoListHeaderViewHolder(view);
        } else if (viewType == FAQ_TYPE) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faqs, parent, false);
            return new InfoListViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_info, parent, false);
            return new InfoListViewHolder(view);
        }
    }

}
