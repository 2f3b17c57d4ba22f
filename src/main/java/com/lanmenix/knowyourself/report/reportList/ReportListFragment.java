/*
 * Shows the list of reports and turns a row's view button into navigation. addOnCreateView sets up
 * the RecyclerView, a per-view command LiveData and the adapter. onActivityCreated then observes
 * ReportViewModel's reports and hands each list to that adapter. Commands that rows post reach
 * onCommand. For VIEW, onCommand asks the activity-scoped NavigationViewModel to open the report
 * screen for that report's name. onReportsLoaded needs mReportListAdapter to have been set in
 * addOnCreateView first.
 */
package com.lanmenix.knowyourself.report.reportList;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseFragment;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.report.Report;
import com.lanmenix.knowyourself.report.ReportCommand;
import com.lanmenix.knowyourself.report.ReportViewModel;

import java.util.List;

public class ReportListFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private ReportListAdapter mReportListAdapter;

     @Override
    protected void addOnCreateView(View v) {
        ((TextView)v.findViewById(R.id.headerTV)).setText(R.string.create_view_report_title);
        mRecyclerView = v.findViewById(R.id.list);
        mRecyclerView.setNestedScrollingEnabled(true);
         // Use linear layout manager
        if (getActivity() != null) {
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            MutableLiveData<ReportCommand> commands = new MutableLiveData<>();
            // Observed with the view lifecycle, so the observer goes with the view. Each view
            // creation makes a fresh LiveData and adapter.
            commands.observe(getViewLifecycleOwner(), command -> {
                onCommand(getActivity(), command);
            });

            // Specify an adapter.
            mReportListAdapter = new ReportListAdapter (commands, getActivity());
            mRecyclerView.setAdapter(mReportListAdapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ReportViewModel is scoped to this fragment. Because the observer uses the view
        // lifecycle owner, delivery stops once the view is destroyed.
        new ViewModelProvider(this).get(ReportViewModel.class).getReports()
        .observe(getViewLifecycleOwner(), reports -> {
            onReportsLoaded(reports);
        });
    }

    /**
     * submitList diffs the new list against the current one with DIFF_CALLBACK before it updates
     * the rows.
     */
    protected void onReportsLoaded(final List<Report> reports) {
        mReportListAdapter.submitList(reports);
    }
    private void onCommand(final FragmentActivity activity, final ReportCommand command) {
        // Only VIEW is handled. Any other ReportCommand.Command value throws, so a new command
        // needs its own case here.
        switch(command.command) {
            case VIEW:
                showReport(activity, command);
                break;
            default:
                throw new UnsupportedOperationException("Unhandled command " + command.command);
        }
    }

    /**
     * The request goes through a NavigationViewModel scoped to the activity, not to this fragment,
     * so the activity side receives it. The report is identified only by its name, passed as
     * aboutUserName.
     */
    private void showReport(final FragmentActivity activity, final ReportCommand command) {
        NavigationCommand navigationCommand =
                new NavigationCommand(NavigationCommand.FragmentId.REPORT);
        navigationCommand.aboutUserName = command.report.name;
        new ViewModelProvider(activity).get(NavigationViewModel.class)
                .updateCurrentFragment(navigationCommand);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_list_recyclerview;
    }
}
