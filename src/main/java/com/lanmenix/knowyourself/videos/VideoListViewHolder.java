/*
 * Shows one video card with title, description, summary, duration and a Glide-loaded thumbnail,
 * and turns a play tap into a PLAY command posted to the shared LiveData. The holder is its own
 * click listener for the description text and the info button. Either one toggles the description
 * between a two-line preview and the full text.
 */
package com.lanmenix.knowyourself.videos;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.fab.FabMargin;
import com.lanmenix.knowyourself.info.infolist.InfoCommand;
import com.lanmenix.knowyourself.info.infolist.InfoHolder;

public class VideoListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final TextView title;
    private final TextView description;
    /**
     * True while the description shows in full; only onClick changes it.
     */
    private boolean expanded;
    private final TextView info;
    private final CardView card;
    private final ImageView btnPlay;
    private final ImageView imageView;
    private final TextView length;
    private final ImageButton btnInfo;

    public VideoListViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.description);
        // Tapping the text itself also toggles expansion, handled by view id in onClick.
        description.setOnClickListener(this);
        info = view.findViewById(R.id.info);
        card = view.findViewById(R.id.card);
        btnPlay = view.findViewById(R.id.btn_play);
        imageView = view.findViewById(R.id.image);
        length = view.findViewById(R.id.length);
        btnInfo = view.findViewById(R.id.btn_info);
    }

    /**
     * Every row inflates the same card layout, whatever viewType is.
     */
    public static VideoListViewHolder create(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_item_video, parent, false);
        return new VideoListViewHolder(view);
    }

    public void bind(final InfoHolder infoHolder, final MutableLiveData<InfoCommand> commands,
                     final int totalItems) {
        title.setText(infoHolder.info.title);
        description.setText(infoHolder.info.description);
        info.setText(infoHolder.info.summary);
        // Glide shows the placeholder until the thumbnail arrives, and into() on a reused
        // ImageView replaces any request still pending for the previous item.
        Glide.with(imageView.getContext())
                .load(infoHolder.info.thumbnail_url)
                .placeholder(R.drawable.podcast_placeholder)
                .into(imageView);

        length.setText(infoHolder.info.length);
        btnInfo.setOnClickListener(this);

        // Captured once here, so the PLAY command carries the row index from bind time, not from
        // the moment of the tap.
        final int position =  getAdapterPosition();
        // Null when the inflated layout has no play button; then no play command can be posted
        // from this card.
        if (btnPlay != null) {
            // postValue hands the value to the main thread; if two posts land before delivery,
            // observers see only the last one.
            btnPlay.setOnClickListener(view -> commands.postValue
                    (new InfoCommand(infoHolder, position,
                            InfoCommand.Command.PLAY)));
        }
        FabMargin.fabBottomMargin(this, getAdapterPosition(), totalItems);
    }

    @Override
    public void onClick(View view) {
        int clickedViewId = view.getId();
        // Example: from collapsed, a tap clears the ellipsis and allows up to 100 lines; a second
        // tap restores two lines ending in an ellipsis.
        if (clickedViewId == R.id.btn_info || clickedViewId == R.id.description) {
            if (expanded) {
                description.setEllipsize(TextUtils.TruncateAt.END);
                description.setMaxLines(2);
                expanded = false;
            } else {
                description.setEllipsize(null);
                description.setMaxLines(100);
                expanded = true;
            }
        }
    }
}
