/*
 * Lists podcast episodes as video cards and opens a tapped one in the in-app web view screen.
 * addOnCreateView sets the header, the logo URL, the RecyclerView and a command LiveData whose
 * values reach onCommand. onActivityCreated then loads the episode list from a named asset through
 * InfoListViewModel and submits it to the adapter. Playback is requested by posting a
 * NavigationCommand to the activity-scoped NavigationViewModel, not by opening a fragment here.
 */
package com.lanmenix.knowyourself.videos.podcast;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.MainActivity;
import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseFragment;
import com.lanmenix.knowyourself.info.infolist.InfoCommand;
import com.lanmenix.knowyourself.info.infolist.InfoListViewModel;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.videos.VideoListAdapter;

public class PodcastListFragment extends BaseFragment {

    /**
     * Created in addOnCreateView and filled by the list observer in onActivityCreated, so view
     * creation has to run first.
     */
    private VideoListAdapter adapter;

    public PodcastListFragment() {
    }

    @Override
    protected int getLayoutId(){
        return R.layout.audio_recyclerview;
    }

    @Override
    protected void addOnCreateView(View view) {
        TextView headerTV = view.findViewById(R.id.headerTV);
        headerTV.setText(R.string.quieting_anxiety_podcast);
        // The logo, list and adapter are set up only while the fragment is attached to an
        // activity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setLogoUrl(getUrlForLogo());
            RecyclerView recyclerView = view.findViewById(R.id.list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            MutableLiveData<InfoCommand> commands = new MutableLiveData<>();
            // Tied to the view lifecycle, so delivery stops when the view is destroyed and a
            // recreated view registers just its own observer.
            commands.observe(getViewLifecycleOwner(), this::onCommand);
            adapter = new VideoListAdapter(commands);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same view model and its list survive configuration
        // changes.
        InfoListViewModel viewModel = new ViewModelProvider(this)
                .get(InfoListViewModel.class);
        // The string resource names the asset to read; each list it emits is diffed by the adapter
        // against the one shown.
        viewModel.getVideoList(getResources().getString(R.string.podcast_assets)).
                observe(getViewLifecycleOwner(), infoHolders -> adapter.submitList(infoHolders));
    }

    public String getUrlForLogo(){
        // A fixed address handed to MainActivity.setLogoUrl.
        return "https://www.app-publisher.example/downloads.htm";
    }

    public void onCommand(InfoCommand infoCommand) {
        switch (infoCommand.command) {
            case PLAY:
                launchViewFragment(infoCommand.infoHolder.info.url, infoCommand.infoHolder.info.description);
                break;
            default:
                // Only PLAY is handled; any other command throws inside the observer callback.
                throw new UnsupportedOperationException("Unhandled command " + infoCommand.command);
        }
    }

    public void launchViewFragment(final String url, final String description) {
        if (getActivity() != null) {
            NavigationCommand navigationCommand =
                    new NavigationCommand(NavigationCommand.FragmentId.WEB_VIEW);
            // The web view screen shows the podcast title, with the episode URL and description
            // taken from the tapped item.
            navigationCommand.titleID = R.string.quieting_anxiety_podcast;
            navigationCommand.url = url;
            navigationCommand.description = description;
            // Scoped to the activity, so this is the same NavigationViewModel instance that the
            // activity and its other fragments get.
            NavigationViewModel viewModel = new ViewModelProvider(getActivity())
                    .get(NavigationViewModel.class);
            viewModel.updateCurrentFragment(navigationCommand);
        }
    }
}
