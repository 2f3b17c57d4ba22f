/*
 * Binds one App into a card row and handles the row's two taps. create inflates the card, the
 * private constructor finds its views and listens for taps on the description, and bind fills
 * those views for the App at hand. A tap on install posts an INSTALL command into the LiveData
 * that the adapter passed in and the fragment observes. A tap on the description switches between
 * truncated and full text, and the expanded flag tracks which one is showing.
 */
package com.lanmenix.knowyourself.apps;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.fab.FabMargin;

class AppListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView listItem;
    private final ImageView icon;
    private final TextView install;
    private final TextView description;
    /**
     * True while the description shows in full; only onClick sets it to true.
     */
    private boolean expanded;

    static AppListViewHolder create(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_list_card_item, parent, false);
        return new AppListViewHolder(view);
    }

    /**
     * itemCount goes together with this holder's adapter position to FabMargin.fabBottomMargin.
     */
    void bind(final App app, final MutableLiveData<AppListCommand> commands, final int itemCount) {
        listItem.setText(app.title);
        description.setText(app.description);
        // A recycled holder may still be expanded from an earlier row, so it starts collapsed.
        description.setEllipsize(TextUtils.TruncateAt.END);
        expanded = false;
        icon.setBackgroundResource(app.icon);
        // The row whose title matches this text, ignoring case, gets no install label and up to 50
        // description lines. Every other row gets the install label and two lines until it is
        // tapped.
        if(app.title.equalsIgnoreCase("Thank You from Excel At Life!")){
            install.setText("");
            description.setMaxLines(50);
        }
        else {
            install.setText(R.string.install);
            description.setMaxLines(2);
        }

        // A new listener is set on each bind, so a reused holder posts the App it holds now.
        // postValue hands the command to the main thread, and if several are posted before that
        // runs, only the last one is delivered.
        install.setOnClickListener(view -> commands.postValue(new AppListCommand(app, AppListCommand.Command.INSTALL)));
        FabMargin.fabBottomMargin(this, getAdapterPosition(), itemCount);
    }

    private AppListViewHolder(View itemView) {
        super(itemView);
        listItem = itemView.findViewById(R.id.list_item);
        icon = itemView.findViewById(R.id.icon);
        install = itemView.findViewById(R.id.install);
        description = itemView.findViewById(R.id.description);
        // Only the description has this holder as its listener, which is why onClick checks for
        // its id.
        description.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.description) {
            // expanded belongs to the holder, not to the App, and bind resets it.
            if (expanded) {
                description.setEllipsize(TextUtils.TruncateAt.END);
                description.setMaxLines(3);
                expanded = false;
            } else {
                description.setEllipsize(null);
                description.setMaxLines(100);
                expanded = true;
            }
        }
    }
}
