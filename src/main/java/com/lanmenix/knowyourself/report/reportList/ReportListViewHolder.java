/*
 * Holds one report row. It inflates the card layout, shows the report's name and posts a VIEW
 * command for that report to the shared LiveData when the view button is tapped. It also passes
 * its position and the item count to FabMargin.
 */
package com.lanmenix.knowyourself.report.reportList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.fab.FabMargin;
import com.lanmenix.knowyourself.report.Report;
import com.lanmenix.knowyourself.report.ReportCommand;

class ReportListViewHolder extends RecyclerView.ViewHolder {
    private final TextView name;
    private final ImageButton viewReport;

    private ReportListViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        viewReport = itemView.findViewById(R.id.btn_view);
    }

    public static ReportListViewHolder create(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_card_item, parent, false);
        return new ReportListViewHolder(view);
    }

    public void bind(final Report report, final MutableLiveData<ReportCommand> commands,
                     final FragmentActivity activity, final int itemCount) {
        name.setText(report.name);
        // The listener is replaced on every bind, so a recycled holder posts the report it
        // currently shows, not an earlier one.
        viewReport.setOnClickListener(view -> {
            // postValue hands the value to the main thread later. If two posts happen before
            // delivery, observers see only the last one.
            commands.postValue(new ReportCommand(report, ReportCommand.Command.VIEW));
        });
        FabMargin.fabBottomMargin(this, getAdapterPosition(), itemCount);
    }
}
