/*
 * Routes taps on entries of the FAQ list to their destinations and supplies what the shared
 * info-list base fragment asks for: the asset name, the title resource and the logo page. The base
 * fragment loads and shows the list, then calls launchViewFragment with the tapped entry's id. The
 * numeric id decides whether a web page opens in an external viewer or the activity-scoped
 * navigation view model is asked to switch screens.
 */
package com.lanmenix.knowyourself.info.faqs;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.info.infolist.BaseInfoListFragment;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;

public class FaqsListFragment extends BaseInfoListFragment {

    @Override
    public void launchViewFragment(final String fragId, final float rating, final String title) {
        // The id string from the asset must be numeric, since a non-numeric id makes parseInt
        // throw NumberFormatException; rating and title are not used here.
        final int id=Integer.parseInt(fragId);
        if (getActivity() != null) {
            // Scoped to the activity, so the command reaches whatever observes navigation there
            // rather than a fragment-local copy.
            NavigationViewModel navigationViewModel = new ViewModelProvider(getActivity()).get(NavigationViewModel.class);
            switch (id){
                case 1:
                    String play = "https://play.google.com/store/apps/details?id=com.lanmenix.support";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(play)));
                    break;
                case 2:
                    navigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.ARTICLE_LIST));
                    break;
                case 12:
                    navigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.SETTINGS));
                    break;
                case 13:
                    String privacy_url = "https://www.app-maker.example/privacy_policy_2017.htm";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacy_url)));
                    break;
                case 14:
                    String website = "https://www.app-maker.example";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
                    break;
                // Any id without its own case, for example 3, goes back to the main screen.
                default:
                    // home
                    navigationViewModel.updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.MAIN));
                    break;
            }
        }
    }

    @Override
    public String getUrlForLogo() {
        return "https://www.app-maker.example/about.htm";
    }

    @Override
    public int getJsonFileName() {
        return R.string.faqs_assets;
    }

    @Override
    public int getTitleResourceId(){
        return R.string.txtnavfaqs;
    }

}
