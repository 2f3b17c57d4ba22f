/*
 * Shows a titled list dialog of report sections and forwards the picked position to an
 * OnSectionClick callback supplied by the host. newInstance stores the title in the arguments, and
 * onCreateDialog reads it, builds the list from the add_to_report_array resource, and maps
 * position 0 to onNoClicked and positions 1 to 6 to the six section callbacks.
 */
package com.lanmenix.knowyourself.report;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanmenix.knowyourself.R;

public class ReportPopupDialogFragment extends DialogFragment {

    /**
     * Argument key shared by newInstance and onCreateDialog.
     */
    public static final String TITLE = "dataKey";

    public static ReportPopupDialogFragment newInstance(String title) {
        ReportPopupDialogFragment fragment = new ReportPopupDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One method per list position; the dispatch below decides which position calls which method.
     */
    public interface OnSectionClick{
        void onNoClicked();
        void onBestQualitiesClicked();
        void onEmotionalHealthClicked();
        void onHealthClicked();
        void onRelationshipsClicked();
        void onWorkClicked();
        void onImprovementClicked();
    }

    private OnSectionClick sectionClick;

    /**
     * Must be called before the user picks an item, because the click handler calls sectionClick
     * without a null check.
     */
    public void setSectionClick(OnSectionClick callback){
        this.sectionClick = callback;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments give an empty title.
        String title = (getArguments() != null) ? getArguments().getString(TITLE) : "";


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

        builder.setTitle(title);
        builder.setItems(R.array.add_to_report_array, (dialog, which) -> {
            // Position 0 calls onNoClicked and then dismisses explicitly. Positions 1 to 6 map in
            // turn to best qualities, emotional health, health, relationships, work and
            // improvement. Any other position does nothing.
            if (which == 0){
                sectionClick.onNoClicked();
                this.dismiss();
            }
            else if(which == 1){
                sectionClick.onBestQualitiesClicked();
            }
            else if(which == 2){
                sectionClick.onEmotionalHealthClicked();
            }
            else if(which == 3){
                sectionClick.onHealthClicked();
            }
            else if(which == 4){
                sectionClick.onRelationshipsClicked();
            }
            else if(which == 5){
                sectionClick.onWorkClicked();
            }
            else if(which == 6){
                sectionClick.onImprovementClicked();
            }
        }
        );
        AlertDialog alert = builder.create();

        // The list view comes from the created dialog, and the divider is styled here as dark gray
        // and 2 pixels high.
        ListView listView = alert.getListView();
        ColorDrawable divider = new ColorDrawable(android.graphics.Color.DKGRAY);
        listView.setDivider(divider);
        listView.setDividerHeight(2);

        return alert;
    }
}
