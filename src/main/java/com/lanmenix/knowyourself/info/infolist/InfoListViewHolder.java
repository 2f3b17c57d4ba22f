/*
 * Binds an entry row for both the FAQ layout and the card layout, filling title, description and
 * link label from the row's Info and making the row post a VIEW command when tapped. Views missing
 * from a layout come back null from findViewById, which is why several are checked before use. The
 * description and link label views are used without a check, so they must exist in both layouts.
 */
package com.lanmenix.knowyourself.info.infolist;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.MutableLiveData;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.fab.FabMargin;

public class InfoListViewHolder extends InfoListBaseViewHolder {


    private final TextView articleTitle;
    private final TextView articleDescription;
    private final TextView info;
    private final CardView card;
    private final ImageButton btnRead;
    private final RatingBar ratingBar;

    InfoListViewHolder(@NonNull final View itemView) {
        super(itemView);
        articleTitle = itemView.findViewById(R.id.article_title);
        articleDescription = itemView.findViewById(R.id.article_description);
        info = itemView.findViewById(R.id.info);
        card = itemView.findViewById(R.id.card);
        btnRead = itemView.findViewById(R.id.btn_read);
        ratingBar = itemView.findViewById(R.id.rating_bar);
    }

    @Override
    public void bind(final InfoHolder infoHolder, final MutableLiveData<InfoCommand> commands, final int itemCount) {
        if(articleTitle!=null){
            articleTitle.setText(infoHolder.info.title);
        }
        articleDescription.setText(infoHolder.info.description);
        this.info.setText(infoHolder.info.link_title);
        final int position = getAdapterPosition();
        // show read button if article or video
        // hide if it's a website or FAQ
        if(btnRead!=null){
            // Holders are recycled, so the read button is reset to hidden with no background or
            // image before this row decides whether to show it.
            btnRead.setVisibility(View.INVISIBLE);
            btnRead.setBackground(null);
            btnRead.setImageResource(0);
            // For FAQ rows the link label is cleared, and only the three named labels restore it,
            // compared case-insensitively. A Read label shows the read button instead, and any
            // other label leaves the row with neither. link_title must be non-null here.
            if (infoHolder.info.isFaq) {
                // if it's Faq
                this.info.setText("");
                // if an option like privacy policy or website
                if (infoHolder.info.link_title.equalsIgnoreCase("Privacy policy")
                        || infoHolder.info.link_title.equalsIgnoreCase("Website")
                        || infoHolder.info.link_title.equalsIgnoreCase("Google Play")) {
                    this.info.setText(infoHolder.info.link_title);
                    this.info.setVisibility(View.VISIBLE);
                }
                else if (infoHolder.info.link_title.equalsIgnoreCase("Read")) {
                    btnRead.setVisibility(View.VISIBLE);
                    btnRead.setImageResource(R.drawable.ic_read);
                }
            } else {
                btnRead.setVisibility(View.VISIBLE);
                btnRead.setImageResource(R.drawable.ic_read);
            }
        btnRead.setOnClickListener(v -> commands.postValue(new InfoCommand(infoHolder, position, InfoCommand.Command.VIEW)));
        }
        // With a card, the whole card is the tap target and the rating bar, if present, shows the
        // row's rating; without a card, only the link label text is tappable.
        if(card!=null){
            if(ratingBar!=null){
                ratingBar.setRating(infoHolder.rating);
            }
            card.setOnClickListener(v -> commands.postValue(new InfoCommand(infoHolder, position, InfoCommand.Command.VIEW)));
        }
        else{
            this.info.setOnClickListener(v -> commands.postValue(new InfoCommand(infoHolder, position, InfoCommand.Command.VIEW)));
        }
        FabMargin.fabBottomMargin(this, getAdapterPosition(), itemCount);
    }
}
