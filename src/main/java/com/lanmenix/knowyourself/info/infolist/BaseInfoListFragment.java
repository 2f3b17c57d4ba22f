/*
 * Shared base for screens that show a grouped, collapsible list read from a JSON asset, where
 * subclasses name the asset, title and logo page and decide what a tapped entry opens. When the
 * view is created it builds the list and wires the adapter's click commands back to itself through
 * a LiveData. It also observes the view model's list. Header taps go to the view model, which
 * posts a new filtered list that the adapter diffs in.
 */
package com.lanmenix.knowyourself.info.infolist;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.MainActivity;
import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseFragment;
import com.lanmenix.knowyourself.utilities.ActionBarTitleSetter;

public abstract class BaseInfoListFragment extends BaseFragment {

    protected InfoListAdapter adapter;

    protected InfoListViewModel mInfoListViewModel;

    protected String mAssetsFile;

    @Override
    protected int getLayoutId() {
        return R.layout.info_recycler_view;
    }

    @Override
    protected void addOnCreateView(final View view) {
        final FragmentActivity activity = getActivity();
        if(activity != null) {
            final TextView titleTextView=view.findViewById(R.id.headerTV);

            titleTextView.setText(getTitleResourceId());

            // The string value doubles as the asset file name and as the JSON array key that
            // InfoListViewModel reads.
            mAssetsFile = getResources().getString(getJsonFileName());

            if (mAssetsFile.equalsIgnoreCase("faqs")) {
                final TextView byline = view.findViewById(R.id.byline);
                byline.setVisibility(View.GONE);
            }



            ((MainActivity)activity).setLogoUrl(getUrlForLogo());
            final RecyclerView recyclerView = view.findViewById(R.id.list);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Click listener for this adapter
            final MutableLiveData<InfoCommand> commands = new MutableLiveData<>();
            // Observed with the view's lifecycle, so commands stop arriving once the view is
            // destroyed and a recreated view gets a fresh channel.
            commands.observe(getViewLifecycleOwner(), this::onCommand);

            adapter = new InfoListAdapter(commands);
            recyclerView.setAdapter(adapter);
            // Scoped to this fragment, so the loaded list and expansion state survive
            // configuration changes of this screen.
            mInfoListViewModel = new ViewModelProvider(this).get(InfoListViewModel.class);
            // For the Articles asset this method loads nothing; other assets load with a null
            // article list, so their rows keep a zero rating.
            if (!mAssetsFile.equalsIgnoreCase("Articles"))
                mInfoListViewModel.getInfoList(mAssetsFile, null).observe(getViewLifecycleOwner(), infoHolders -> {
                    adapter.submitList(infoHolders);
                });
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        // The host activity must implement ActionBarTitleSetter, or the cast throws
        // ClassCastException.
        super.onAttach(activity);
        ((ActionBarTitleSetter) activity).setTitle(getString(getTitleResourceId()));
    }

    /**
     * Any command other than VIEW or HEADER_CLICK, such as PLAY, throws
     * UnsupportedOperationException.
     */
    private void onCommand(final InfoCommand infoCommand) {
        switch (infoCommand.command) {
            case VIEW:
                launchViewFragment(infoCommand.infoHolder.info.id, infoCommand.infoHolder.rating, null);
                break;
            case HEADER_CLICK:
                mInfoListViewModel.headerClicked(infoCommand);
                break;
            default:
                throw new UnsupportedOperationException("Unhandled command " + infoCommand.command);
        }
    }

    /**
     * Receives the tapped entry's id and rating; onCommand always passes a null title.
     */
    public abstract void launchViewFragment(final String fragId, final float rating, final String title);

    public abstract String getUrlForLogo();

    public abstract int getJsonFileName();
    public abstract int getTitleResourceId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
