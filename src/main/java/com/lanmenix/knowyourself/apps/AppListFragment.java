/*
 * Shows a vertical list of apps built from four parallel resource arrays, and opens an app's store
 * page when its row asks for it. onCreateView inflates the layout, creates one MutableLiveData of
 * AppListCommand per view and observes it, then gives it to the adapter, which passes it to each
 * row holder. A row posts an INSTALL command there, and onCommand turns it into
 * ExternalIntentUtils.openPlayStoreUrl with that app's url.
 */
package com.lanmenix.knowyourself.apps;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.utilities.ExternalIntentUtils;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends Fragment {

    public AppListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.info_recycler_view, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.list);
        // Without an activity, the layout is returned as inflated: the header is unchanged, the
        // byline is shown and no adapter is set.
        if (getActivity() != null) {

            ((TextView)rootView.findViewById(R.id.headerTV)).setText(R.string.more_apps_by);
            rootView.findViewById(R.id.byline).setVisibility(View.GONE);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            MutableLiveData<AppListCommand> commands = new MutableLiveData<>();
            // Observed with the view lifecycle, so the observer goes with the view and commands are
            // delivered only while it is at least started.
            commands.observe(getViewLifecycleOwner(), command -> onCommand(getActivity(), command));
            AppListAdapter adapter = new AppListAdapter(commands);
            recyclerView.setAdapter(adapter);
            List<App> apps = new ArrayList<>();

            // The four arrays are read by the same index, so entry i of each describes one app.
            // The titles array sets the count, and each of the other arrays needs at least that
            // many entries or the loop throws.
            String[] appListTitles = getResources().getStringArray(R.array.titleArray);
            String[] appListDescriptions = getResources().getStringArray(R.array.definitionArray);
            String[] appListUrls = getResources().getStringArray(R.array.urlArray);
            TypedArray appListIcons = getResources().obtainTypedArray(R.array.iconArray);

            for (int i = 0; i < appListTitles.length; i++) {
                App app = new App();
                app.title = appListTitles[i];
                app.description = appListDescriptions[i];
                app.url = appListUrls[i];
                // An icon entry that is not a resource reference gives -1 here.
                app.icon = appListIcons.getResourceId(i, -1);
                apps.add(app);
            }
            // Recycled only after every icon id has been read; the plain int ids stay usable
            // afterwards.
            appListIcons.recycle();
            adapter.submitList(apps);
        }
        return rootView;
    }

    /**
     * Runs on the main thread for each command the LiveData delivers while the view is started.
     */
    private void onCommand(final FragmentActivity activity, final AppListCommand appListCommand) {
        switch(appListCommand.command) {
            case INSTALL:
                String url = appListCommand.app.url;
                ExternalIntentUtils.openPlayStoreUrl(requireContext(), url);
                return;
        }
        // Reached only for a command value with no case above, because each handled case returns
        // first.
        throw new UnsupportedOperationException("Unhandled command " + appListCommand.command);
    }
}
