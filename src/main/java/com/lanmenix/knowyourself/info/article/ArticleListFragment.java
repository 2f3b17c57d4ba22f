/*
 * An article list screen built on BaseInfoListFragment. It supplies the title, asset JSON name and
 * logo URL, then waits for the saved ratings from ArticleViewModel. Only then does it ask the
 * inherited info-list view model for items built from the assets file and those ratings, and pass
 * them to the adapter. A tapped item is routed through the activity-scoped NavigationViewModel as
 * an ARTICLE command that carries its id, rating and title.
 */
package com.lanmenix.knowyourself.info.article;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.info.infolist.BaseInfoListFragment;
import com.lanmenix.knowyourself.info.infolist.InfoHolder;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;

import java.util.List;

public class ArticleListFragment extends BaseInfoListFragment {
	@Override
	public int getTitleResourceId() {
		return R.string.txtnavarticles;
	}
	@Override
	public int getJsonFileName(){
		return R.string.articles_assets;
	}
	@Override
	public String getUrlForLogo(){
		return "https://www.mindfulpages.example/articles_all.htm";
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ArticleViewModel viewModel = new ViewModelProvider(this).get(ArticleViewModel.class);
		// Each time the ratings LiveData emits, onArticleRatingsLoaded runs again and the list is
		// rebuilt with the current ratings.
		viewModel.getArticleRatings().observe(getViewLifecycleOwner(), this::onArticleRatingsLoaded);
	}

	/**
	 * Loads the info list once the saved ratings are available.
	 */
	private void onArticleRatingsLoaded(final List<Article> ratings) {
		LiveData<List<InfoHolder>> infoList = mInfoListViewModel.getInfoList(mAssetsFile, ratings);
		// The view model hands back the same LiveData each time, so the earlier observer goes
		// first.
		infoList.removeObservers(getViewLifecycleOwner());
		infoList.observe(
				getViewLifecycleOwner(),
				artList -> adapter.submitList(artList));
	}

	@Override
	public void launchViewFragment(final String id, float rating, final String title){
		FragmentActivity activity = getActivity();
		if (activity != null) {
			NavigationCommand navigationCommand = new NavigationCommand(NavigationCommand.FragmentId.ARTICLE);
			navigationCommand.id = id;
			navigationCommand.rating = rating;
			navigationCommand.title = title;
			// The view model is taken from the activity so the command reaches whatever observes
			// navigation there, not just this fragment.
			NavigationViewModel navigationViewModel = new ViewModelProvider(activity).get(NavigationViewModel.class);
			navigationViewModel.updateCurrentFragment(navigationCommand);
		}
	}
}
