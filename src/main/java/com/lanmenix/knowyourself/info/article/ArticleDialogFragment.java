/*
 * A full-screen dialog that shows one article, its rating and a banner ad. newInstance packs the
 * id, rating and title into arguments. addViews reads them back, finds the article in
 * ArticleViewModel by id or else by title, fills in the title, HTML body and share button, and
 * saves rating-bar changes. showAds follows the activity-scoped AdsViewModel LiveData by creating
 * or resuming the AdView, or by pausing and hiding it, and onDestroyView destroys it.
 */
package com.lanmenix.knowyourself.info.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.ads.AdUtils;
import com.lanmenix.knowyourself.ads.AdsViewModel;
import com.lanmenix.knowyourself.basefragments.BaseDialogFragment;
import com.google.android.gms.ads.AdView;

public class ArticleDialogFragment extends BaseDialogFragment {
	@Override
	public boolean hasDoneOptionInToolbar() {
		return false;
	}

	@Override
	public boolean hasNestedScrollView(){return true;}
	@Override
	public int getToolbarTitleResourceId() {
		return R.string.txtnavarticles;
	}

	@Override
	public int getDialogStyle() {
		return R.style.FullScreenDialogStyle;
	}

	@Override
	public int getContentLayoutResourceId() {
		return R.layout.article;
	}
	private final static String ARTICLE_ID = "article_id";
	private final static String ARTICLE_TITLE = "article_title";
	private final static String RATING = "rating";
	private AdView mAdView;
	private Article articleToView;

	/**
	 * Pass -1 as the rating to make addViews load the stored rating. A null id makes addViews fall
	 * back to a lookup by title.
	 */
	public static ArticleDialogFragment newInstance(final String articleId, final float rating,
													final String title) {
		ArticleDialogFragment fragment = new ArticleDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ARTICLE_ID, articleId);
		bundle.putFloat(RATING, rating);
		bundle.putString(ARTICLE_TITLE, title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void addViews(final View view) {
		mAdsViewModel.updateShowAd(true);
		final FrameLayout frameLayout = view.findViewById(R.id.ad_view_container);
		final RatingBar rb = view.findViewById(R.id.rating_bar);
		final Bundle bundle = getArguments();

		if (bundle != null) {
			final String bundleId = bundle.getString(ARTICLE_ID);
			final String bundleTitle = bundle.getString(ARTICLE_TITLE);
			float rating = bundle.getFloat(RATING);

			ArticleViewModel articleViewModel = new ViewModelProvider(this).get(ArticleViewModel.class);
			// -1 means the caller had no rating, so the saved one is read from the repository by
			// the article id.
			if (rating == -1) rating = articleViewModel.getArticleRatingById(bundleId);

			// Cleared so an article from an earlier call is not reused. It stays null when neither
			// key is present or nothing matches, and then the title, body and share views are left
			// as they are.
			articleToView = null;
			if (bundleId != null) {
				articleToView = articleViewModel.getSelectedArticleByID(bundleId);
			} else if (bundleTitle != null) {
				articleToView = articleViewModel.getSelectedArticleByTitle(bundleTitle);
			}
			if (articleToView != null) {
				TextView title = view.findViewById(R.id.txt_title);
				title.setText(articleToView.title);
				ImageButton share = view.findViewById(R.id.btn_share);
				share.setOnClickListener(v -> setShare(articleToView));
				TextView articleText = view.findViewById(R.id.txt_article);
				articleText.setText(Html.fromHtml(articleToView.content));
				articleText.setMovementMethod(LinkMovementMethod.getInstance());
			}
			// setRating runs before the listener is attached, so showing the initial value does
			// not save it back. Later changes are saved whether or not fromUser is set.
			if (rb != null) {
				rb.setRating(rating);
				rb.setOnRatingBarChangeListener(
						(ratingBar, newRating, fromUser) -> {
							if (articleToView != null) {
								articleViewModel.saveArticleRating(articleToView.id, newRating);
							}
						});
			}
		}
		FragmentActivity activity = getActivity();
		if (activity != null) {
			AdsViewModel adsViewModel =
					new ViewModelProvider(activity).get(AdsViewModel.class);
			// Observing with the view lifecycle owner drops this observer when the dialog's view
			// is destroyed.
			adsViewModel.getShowAdLiveData().observe(getViewLifecycleOwner(), showAds ->
					showAds(showAds, frameLayout));
		}
	}

	private void setShare(Article article){
		// Ads are turned off before the share sheet opens.
		mAdsViewModel.updateShowAd(false);

		FragmentActivity activity = getActivity();
		final String sharelink = article.url;
		String shareStr = "Here's an article from MindfulPages.example I thought you might like:\n\n" + sharelink;
		if (activity != null) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "An article you might like");
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareStr);
			// createChooser makes the system show the app picker each time, titled by the
			// txtsendusing string.
			Intent shareIntent = Intent.createChooser(sendIntent, activity.getResources().
					getString(R.string.txtsendusing));
			activity.startActivity(shareIntent);
		}
	}

	@Override
	protected void showAds(boolean show, FrameLayout frameLayout) {
		FragmentActivity activity = getActivity();
		// The ad needs an activity context and a container, so nothing happens while the fragment
		// is detached or the layout has no ad container.
		if (activity == null || frameLayout == null) return;
		if (show) {
			// The AdView is built and loaded only once. Later show requests just resume it.
			if(mAdView == null) {
				mAdView = new AdView(activity);
				AdUtils.checkToSetAds(mAdView, frameLayout, activity);
			} else mAdView.resume();
			frameLayout.setVisibility(View.VISIBLE);
		} else {
			// If no ad was ever created, a hide request leaves the container's visibility
			// unchanged.
			if (mAdView != null) {
				mAdView.pause();
				frameLayout.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onDestroyView() {
		// The ad is destroyed before the base class tears down the view.
		if (mAdView != null) mAdView.destroy();
		super.onDestroyView();
	}
}
