/*
 * Feeds a list of InfoHolder items into video cards, handing each card the shared command LiveData
 * and the current list size when it binds. ListAdapter diffs each submitted list against the one
 * shown, using the callback below, and rebinds only the rows it reports as changed.
 */
package com.lanmenix.knowyourself.videos;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.lanmenix.knowyourself.info.infolist.InfoCommand;
import com.lanmenix.knowyourself.info.infolist.InfoHolder;

public class VideoListAdapter extends ListAdapter<InfoHolder, VideoListViewHolder> {

    /**
     * Shared by every bound holder: play taps post to it, and the fragment that created it
     * observes it.
     */
    private final MutableLiveData<InfoCommand > mCommands;

    public VideoListAdapter(final MutableLiveData<InfoCommand> commands) {
        super(DIFF_CALLBACK);
        this.mCommands = commands;
    }

    private static final DiffUtil.ItemCallback<InfoHolder> DIFF_CALLBACK =
        new DiffUtil.ItemCallback<InfoHolder>() {
            @Override
            public boolean areItemsTheSame(
                    @NonNull InfoHolder oldInfoHolder, @NonNull InfoHolder newInfoHolder) {
                // Items are the same if their info and header text match.
                boolean infosMatch =  oldInfoHolder.info == newInfoHolder.info;

                boolean titlesMatch;
                // When the old header is null, any new header counts as matching, even a non-null
                // one.
                if (oldInfoHolder.headerText != null) {
                    titlesMatch = oldInfoHolder.headerText.equals(newInfoHolder.headerText);
                } else {
                    // No old header text, so the headers are treated as matching
                    titlesMatch = true;
                }

                return infosMatch && titlesMatch;
            }

            @Override
            public boolean areContentsTheSame(
                    @NonNull InfoHolder oldInfoHolder, @NonNull InfoHolder newInfoHolder) {
                // Always false, so every item paired by areItemsTheSame is still rebound on each
                // submitList.
                return false;
            }
        };

    @Override
    public VideoListViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        return VideoListViewHolder.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoListViewHolder holder, int position) {
        // getItemCount is read at bind time, so it is the size of the list currently shown.
        holder.bind(getItem(position), mCommands, getItemCount());
    }
}
