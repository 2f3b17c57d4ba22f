/*
 * Shows and edits one person's personality report, split into six sections, and shares it as plain
 * text through a system chooser. newInstance puts the person's name into the arguments.
 * addOnCreateView reads that name and binds the views. onActivityCreated then asks ReportViewModel
 * for that name's report and observes it, and the observer onReportLoaded fills each section and
 * wires its edit and save buttons. Each section's buttons swap an edit layout with a saved layout;
 * saveAll writes the open sections back through the view model, and sendEmail formats the latest
 * loaded report. The inherited ad view model gets updateShowAd(false) while help or an editor
 * opens and updateShowAd(true) after a save.
 */
package com.lanmenix.knowyourself.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseFragment;
import com.lanmenix.knowyourself.utilities.Util;

public class ReportFragment extends BaseFragment {

    /**
     * Argument key written by newInstance and read by addOnCreateView.
     */
    private static final String NAME = "name";
    /**
     * Name whose report is loaded and shown in the header; it stays null if the fragment was
     * created without arguments.
     */
    private String mName;
    /**
     * Assigned in onActivityCreated, so saveAll, which calls it, only works once that callback has
     * run.
     */
    private ReportViewModel mReportViewModel;
    /**
     * Latest value delivered to onReportLoaded, possibly null; sendEmail reads this, while the
     * button listeners use the report captured when they were set.
     */
    private Report mReport;

    /**
     * Section inputs; saveAll copies from one only while it is actually on screen.
     */
    private EditText bestQualitiesInputEditText;
    private EditText emotionalHealthInputEditText;
    private EditText healthInputEditText;
    private EditText relationshipsInputEditText;
    private EditText workInputEditText;
    private EditText improvementInputEditText;

    private Button saveBestQualitiesBtn;
    private Button saveEmotionalHealthBtn;
    private Button saveHealthBtn;
    private Button saveWorkBtn;
    private Button saveRelationshipsBtn;
    private Button saveImprovementBtn;

    /**
     * Saved-view text for each section: the stored text, or the to-be-completed placeholder when
     * it is null or empty.
     */
    private TextView bestQualitiesSavedTxt;
    private TextView emotionalHealthSavedTxt;
    private TextView healthSavedTxt;
    private TextView relationshipsSavedTxt;
    private TextView workSavedTxt;
    private TextView improvementSavedTxt;

    /**
     * Each edit button hides itself when editing starts and reappears after that section's save.
     */
    private Button editBestQualitiesBtn;
    private Button editEmotionalHealthBtn;
    private Button editHealthBtn;
    private Button editWorkBtn;
    private Button editRelationshipsBtn;
    private Button editImprovementBtn;

    /**
     * Paired per section: the edit listener hides the saved layout and shows the edit layout, and
     * the save listener does the reverse.
     */
    private ConstraintLayout bestQualitiesEditLayout;
    private ConstraintLayout bestQualitiesSavedLayout;
    private ConstraintLayout emotionalHealthEditLayout;
    private ConstraintLayout emotionalHealthSavedLayout;
    private ConstraintLayout healthEditLayout;
    private ConstraintLayout healthSavedLayout;
    private ConstraintLayout workEditLayout;
    private ConstraintLayout workSavedLayout;
    private ConstraintLayout relationshipsEditLayout;
    private ConstraintLayout relationshipsSavedLayout;
    private ConstraintLayout improvementEditLayout;
    private ConstraintLayout improvementSavedLayout;

    public ReportFragment() {
        // Required empty public constructor
    }

    /**
     * The name travels in the arguments bundle, which the framework restores when it recreates the
     * fragment through the empty constructor.
     */
    public static ReportFragment newInstance(String name) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putString(NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId(){
        // Layout resource handed to the base class; addOnCreateView looks up its ids.
        return R.layout.report;
    }

    @Override
    protected void addOnCreateView(@NonNull View view) {
        // Without arguments mName keeps its previous value, which is null on a fresh instance.
        if (getArguments() != null) {
            mName = getArguments().getString(NAME);
        }

        TextView headerTV = view.findViewById(R.id.headerTV);
        // Header is the title, a line break, then "for " and the name, e.g. title + "\nfor Ann".
        headerTV.setText(getString(R.string.personality_report_title) + "\nfor " + mName);

        ImageView help = view.findViewById(R.id.help);
        help.setOnClickListener(helpClicked -> {
            // Ads are switched off before the help dialog opens.
            mAdsViewModel.updateShowAd(false);
            Util.openOKDialog(
                    R.string.create_report_title,
                    R.string.create_report_help,
                    getActivity());});


        Button emailButton = view.findViewById(R.id.email_button);
        emailButton.setOnClickListener(emailClicked -> sendEmail());

        // The lookups are stored in fields so that onReportLoaded and saveAll can use them later;
        // they must therefore run before any report is delivered.
        bestQualitiesInputEditText = view.findViewById(R.id.best_qualities_input_edit);
        saveBestQualitiesBtn = view.findViewById(R.id.save_best_qualities_button);
        bestQualitiesSavedTxt = view.findViewById(R.id.best_qualities_saved);
        editBestQualitiesBtn = view.findViewById(R.id.edit_best_qualities_button);
        bestQualitiesEditLayout = view.findViewById(R.id.best_qualities_edit_layout);
        bestQualitiesSavedLayout = view.findViewById(R.id.best_qualities_saved_layout);

        healthInputEditText = view.findViewById(R.id.health_input_edit);
        saveHealthBtn = view.findViewById(R.id.save_health_button);
        healthSavedTxt = view.findViewById(R.id.health_saved);
        editHealthBtn = view.findViewById(R.id.edit_health_button);
        healthEditLayout = view.findViewById(R.id.health_edit_layout);
        healthSavedLayout = view.findViewById(R.id.health_saved_layout);

        emotionalHealthInputEditText = view.findViewById(R.id.emotional_health_input_edit);
        saveEmotionalHealthBtn = view.findViewById(R.id.save_emotional_health_button);
        emotionalHealthSavedTxt = view.findViewById(R.id.emotional_health_saved);
        editEmotionalHealthBtn = view.findViewById(R.id.edit_emotional_health_button);
        emotionalHealthEditLayout = view.findViewById(R.id.emotional_health_edit_layout);
        emotionalHealthSavedLayout = view.findViewById(R.id.emotional_health_saved_layout);

        workInputEditText = view.findViewById(R.id.work_input_edit);
        saveWorkBtn = view.findViewById(R.id.save_work_button);
        workSavedTxt = view.findViewById(R.id.work_saved);
        editWorkBtn = view.findViewById(R.id.edit_work_button);
        workEditLayout = view.findViewById(R.id.work_edit_layout);
        workSavedLayout = view.findViewById(R.id.work_saved_layout);

        relationshipsInputEditText = view.findViewById(R.id.relationship_input_edit);
        saveRelationshipsBtn = view.findViewById(R.id.save_relationship_button);
        relationshipsSavedTxt = view.findViewById(R.id.relationship_saved);
        editRelationshipsBtn = view.findViewById(R.id.edit_relationship_button);
        relationshipsEditLayout = view.findViewById(R.id.relationship_edit_layout);
        relationshipsSavedLayout = view.findViewById(R.id.relationship_saved_layout);

        improvementInputEditText = view.findViewById(R.id.improvement_input_edit);
        saveImprovementBtn = view.findViewById(R.id.save_improvement_button);
        improvementSavedTxt = view.findViewById(R.id.improvement_saved);
        editImprovementBtn = view.findViewById(R.id.edit_improvement_button);
        improvementEditLayout = view.findViewById(R.id.improvement_edit_layout);
        improvementSavedLayout = view.findViewById(R.id.improvement_saved_layout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ads are switched back on each time this callback runs.
        mAdsViewModel.updateShowAd(true);
        // The provider is scoped to this fragment, so the same view model instance is returned
        // across configuration changes.
        mReportViewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        // Uses the mName set in addOnCreateView.
        final LiveData<Report> observableReport = mReportViewModel.getReport(mName);

        // Observing with the view lifecycle owner delivers reports only while the bound views
        // exist and drops the observer when the view is destroyed.
        observableReport.observe(getViewLifecycleOwner(), this::onReportLoaded);
    }

    /**
     * Runs on every emission: it records the report, fills each saved text, and re-registers all
     * edit and save listeners with this report captured, replacing the listeners from the previous
     * emission.
     */
    private void onReportLoaded(final Report report)
    {
        mReport = report;
        // Placeholder for any section that is null or empty.
        String toBeCompleted = getString(R.string.toBeCompleted);
        // A null report leaves every view and listener as the previous emission set it.
        if (report != null){
            // -------------- Best Qualities Part --------------------
            if (report.bestQualitiesSection != null && !report.bestQualitiesSection.equalsIgnoreCase("")){
                // Example: a section of "" or null shows the placeholder; "Kind" shows "Kind".
                bestQualitiesSavedTxt.setText(report.bestQualitiesSection);
            }
            else{
                bestQualitiesSavedTxt.setText(toBeCompleted);
            }

            // Opening the editor turns ads off and prefills the input from the captured report,
            // not from what the saved text view currently shows.
            editBestQualitiesBtn.setOnClickListener(editClicked -> {
                mAdsViewModel.updateShowAd(false);
                bestQualitiesSavedLayout.setVisibility(ConstraintLayout.GONE);
                bestQualitiesEditLayout.setVisibility(ConstraintLayout.VISIBLE);
                editBestQualitiesBtn.setVisibility(Button.GONE);
                // A null section leaves the input's current text unchanged.
                if (report.bestQualitiesSection != null){
                    bestQualitiesInputEditText.setText(report.bestQualitiesSection);
                }
            });

            saveBestQualitiesBtn.setOnClickListener(saveClicked -> {
                // saveAll must run before the layouts swap, because it copies only inputs that are
                // shown; hiding the edit layout first would make isShown false and drop the typed
                // text.
                saveAll(report);
                // Only this section returns to its saved view, even if saveAll also stored other
                // sections whose editors are still open.
                bestQualitiesSavedLayout.setVisibility(ConstraintLayout.VISIBLE);
                bestQualitiesEditLayout.setVisibility(ConstraintLayout.GONE);
                editBestQualitiesBtn.setVisibility(Button.VISIBLE);
            });

            // -------------- Health Part --------------------
            if (report.healthSection != null && !report.healthSection.equalsIgnoreCase("")){
                healthSavedTxt.setText(report.healthSection);
            }
            else{
                healthSavedTxt.setText(toBeCompleted);
            }

            editHealthBtn.setOnClickListener(editClicked -> {
                mAdsViewModel.updateShowAd(false);
                healthSavedLayout.setVisibility(ConstraintLayout.GONE);
                healthEditLayout.setVisibility(ConstraintLayout.VISIBLE);
                editHealthBtn.setVisibility(Button.GONE);
                if (report.healthSection != null){
                    healthInputEditText.setText(report.healthSection);
                }
            });

            // The save listener sets no saved text itself; the saved text view changes only when
            // onReportLoaded runs again with the updated report.
            saveHealthBtn.setOnClickListener(saveClicked -> {
                saveAll(report);
                healthSavedLayout.setVisibility(ConstraintLayout.VISIBLE);
                healthEditLayout.setVisibility(ConstraintLayout.GONE);
                editHealthBtn.setVisibility(Button.VISIBLE);
            });

            // -------------- Emotional Health Part --------------------
            if (report.emotionalHealthSection != null && !report.emotionalHealthSection.equalsIgnoreCase("") ){
                emotionalHealthSavedTxt.setText(report.emotionalHealthSection);
            }
            else{
                emotionalHealthSavedTxt.setText(toBeCompleted);
            }

            editEmotionalHealthBtn.setOnClickListener(editClicked -> {
                mAdsViewModel.updateShowAd(false);
                emotionalHealthSavedLayout.setVisibility(ConstraintLayout.GONE);
                emotionalHealthEditLayout.setVisibility(ConstraintLayout.VISIBLE);
                editEmotionalHealthBtn.setVisibility(Button.GONE);
                if (report.emotionalHealthSection != null){
                    emotionalHealthInputEditText.setText(report.emotionalHealthSection);
                }
            });

            saveEmotionalHealthBtn.setOnClickListener(saveClicked -> {
                saveAll(report);
                emotionalHealthSavedLayout.setVisibility(ConstraintLayout.VISIBLE);
                emotionalHealthEditLayout.setVisibility(ConstraintLayout.GONE);
                editEmotionalHealthBtn.setVisibility(Button.VISIBLE);
            });

            // -------------- Work Part --------------------
            if (report.workSection != null  && !report.workSection.equalsIgnoreCase("")){
                workSavedTxt.setText(report.workSection);
            }
            else{
                workSavedTxt.setText(toBeCompleted);
            }

            editWorkBtn.setOnClickListener(editClicked -> {
                mAdsViewModel.updateShowAd(false);
                workSavedLayout.setVisibility(ConstraintLayout.GONE);
                workEditLayout.setVisibility(ConstraintLayout.VISIBLE);
                editWorkBtn.setVisibility(Button.GONE);
                if (report.workSection != null){
                    workInputEditText.setText(report.workSection);
                }
            });

            saveWorkBtn.setOnClickListener(saveClicked -> {
                saveAll(report);
                workSavedLayout.setVisibility(ConstraintLayout.VISIBLE);
                workEditLayout.setVisibility(ConstraintLayout.GONE);
                editWorkBtn.setVisibility(Button.VISIBLE);
            });


            // -------------- Relationships Part --------------------
            if (report.relationshipsSection != null && !report.relationshipsSection.equalsIgnoreCase("")){
                relationshipsSavedTxt.setText(report.relationshipsSection);
            }

            else{
                relationshipsSavedTxt.setText(toBeCompleted);
                }

            editRelationshipsBtn.setOnClickListener(editClicked -> {
                mAdsViewModel.updateShowAd(false);
                relationshipsSavedLayout.setVisibility(ConstraintLayout.GONE);
                relationshipsEditLayout.setVisibility(ConstraintLayout.VISIBLE);
                editRelationshipsBtn.setVisibility(Button.GONE);
                if (report.relationshipsSection != null){
                    relationshipsInputEditText.setText(report.relationshipsSection);
                }
            });

            saveRelationshipsBtn.setOnClickListener(saveClicked -> {
                saveAll(report);
                relationshipsSavedLayout.setVisibility(ConstraintLayout.VISIBLE);
                relationshipsEditLayout.setVisibility(ConstraintLayout.GONE);
                editRelationshipsBtn.setVisibility(Button.VISIBLE);
            });

            // -------------- Improvement Part --------------------
            if (report.improvementSection != null  && !report.improvementSection.equalsIgnoreCase("")){
                improvementSavedTxt.setText(report.improvementSection);
            }
            else{
                improvementSavedTxt.setText(toBeCompleted);
            }

            editImprovementBtn.setOnClickListener(editClicked -> {
                mAdsViewModel.updateShowAd(false);
                improvementSavedLayout.setVisibility(ConstraintLayout.GONE);
                improvementEditLayout.setVisibility(ConstraintLayout.VISIBLE);
                editImprovementBtn.setVisibility(Button.GONE);
                if (report.improvementSection != null){
                    improvementInputEditText.setText(report.improvementSection);
                }
            });

            saveImprovementBtn.setOnClickListener(saveClicked -> {
                saveAll(report);
                improvementSavedLayout.setVisibility(ConstraintLayout.VISIBLE);
                improvementEditLayout.setVisibility(ConstraintLayout.GONE);
                editImprovementBtn.setVisibility(Button.VISIBLE);
            });
        }
    }

    /**
     * Copies every input that isShown, meaning the view and all its ancestors are visible and
     * attached, so sections whose editor is hidden keep their stored value. Any one save button
     * therefore saves all open sections together. The report is changed in place, then passed to
     * the view model, and ads are switched back on.
     */
    private void saveAll(final Report report)
    {
        if (bestQualitiesInputEditText.isShown()){
            report.bestQualitiesSection = bestQualitiesInputEditText.getText().toString();
        }
        if (emotionalHealthInputEditText.isShown()){
            report.emotionalHealthSection = emotionalHealthInputEditText.getText().toString();
        }
        if (healthInputEditText.isShown()){
            report.healthSection = healthInputEditText.getText().toString();
        }
        if (relationshipsInputEditText.isShown()){
            report.relationshipsSection = relationshipsInputEditText.getText().toString();
        }
        if (workInputEditText.isShown()){
            report.workSection = workInputEditText.getText().toString();
        }
        if (improvementInputEditText.isShown()){
            report.improvementSection = improvementInputEditText.getText().toString();
        }
        // The whole report is written, including sections that were not copied, so those keep
        // their earlier values.
        mReportViewModel.updateReport(report);
        mAdsViewModel.updateShowAd(true);
    }

    /**
     * Builds a plain-text body from the latest report and opens a share chooser; nothing happens
     * if no report has been delivered yet.
     */
    private void sendEmail() {
        Context ctx = getActivity();

        if (mReport != null) {
            String output = "";
            // Sections are appended in this fixed order, and null or empty ones are skipped. Each
            // section is a heading string, a blank line, then the text, followed by two empty
            // lines.
            if (mReport.bestQualitiesSection != null && !mReport.bestQualitiesSection.equalsIgnoreCase("")){
                output = output + getString(R.string.my_best_qualities) + "\n\n" + mReport.bestQualitiesSection + "\n\n\n";
            }
            if (mReport.emotionalHealthSection != null && !mReport.emotionalHealthSection.equalsIgnoreCase("")){
                output = output + getString(R.string.my_emotional_health) + "\n\n" + mReport.emotionalHealthSection + "\n\n\n";
            }
            if (mReport.healthSection != null && !mReport.healthSection.equalsIgnoreCase("")){
                output = output + getString(R.string.my_health) + "\n\n" + mReport.healthSection + "\n\n\n";
            }
            if (mReport.relationshipsSection != null && !mReport.relationshipsSection.equalsIgnoreCase("")){
                output = output + getString(R.string.my_relationships) + "\n\n" + mReport.relationshipsSection + "\n\n\n";
            }
            if (mReport.workSection != null && !mReport.workSection.equalsIgnoreCase("")){
                output = output + getString(R.string.my_work) + "\n\n" + mReport.workSection + "\n\n\n";
            }
            if (mReport.improvementSection != null && !mReport.improvementSection.equalsIgnoreCase("")){
                // The last section gets no trailing newlines. Example: only health "Good" and work
                // "Busy" give "<health heading>\n\nGood\n\n\n<work heading>\n\nBusy\n\n\n".
                output = output + getString(R.string.my_improvement) + "\n\n" + mReport.improvementSection;
            }
            // Despite its variable name, this string becomes the first line of the body;
            // EXTRA_SUBJECT gets the bare title.
            String subject = getString(R.string.personality_report_title) + " for " + mReport.name;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.personality_report_title));
            // The body is the title line, a line of asterisks, a blank line, then the sections.
            intent.putExtra(Intent.EXTRA_TEXT, subject + "\n" + "**********************************\n\n" + output);
            // createChooser makes the system show the app picker rather than use a remembered
            // default.
            startActivity(Intent.createChooser(intent,getString(R.string.txtsendusing)));
        }
    }
}
