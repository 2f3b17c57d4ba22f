/*
 * Binds a section header row. It shows the category text and shows the up or down arrow from the
 * row's expansion state. The title and both arrows each post a HEADER_CLICK command, which the
 * view model uses to toggle the section.
 */
package com.lanmenix.knowyourself.info.infolist;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.fab.FabMargin;

public class InfoListHeaderViewHolder extends InfoListBaseViewHolder {

    private TextView sectionTitle;
    private final Button viewDownBtn;
    private final Button viewUpBtn;

    InfoListHeaderViewHolder(@NonNull final View itemView) {
        super(itemView);
        sectionTitle = itemView.findViewById(R.id.header_text);
        viewDownBtn = itemView.findViewById(R.id.total_view_button);
        viewUpBtn = itemView.findViewById(R.id.view_up_button);
    }

    @Override
    public void bind(final InfoHolder infoHolder, final MutableLiveData<InfoCommand> commands, final int itemCount) {
        sectionTitle.setText(infoHolder.headerText);

        setArrowDrawables(infoHolder.isExpanded);

        // The position is read once at bind time and captured in the listeners, so a later move of
        // the row without a rebind leaves the old position in the command.
        final int position = getAdapterPosition();
        sectionTitle.setOnClickListener(v -> commands.postValue(new InfoCommand(infoHolder, position, InfoCommand.Command.HEADER_CLICK)));
        viewDownBtn.setOnClickListener(v -> commands.postValue(new InfoCommand(infoHolder, position, InfoCommand.Command.HEADER_CLICK)));
        viewUpBtn.setOnClickListener(v -> commands.postValue(new InfoCommand(infoHolder, position, InfoCommand.Command.HEADER_CLICK)));
        FabMargin.fabBottomMargin(this, getAdapterPosition(), itemCount);

    }

    private void setArrowDrawables(final boolean show) {
        // Exactly one arrow is visible: up while the section is expanded, down while it is
        // collapsed.
        if (show) {
            viewDownBtn.setVisibility(View.GONE);
            viewUpBtn.setVisibility(View.VISIBLE);
        } else {
            viewUpBtn.setVisibility(View.GONE);
            viewDownBtn.setVisibility(View.VISIBLE);
        }
    }
}
