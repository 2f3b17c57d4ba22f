/*
 * A full-screen dialog for the remove-ads page, set up through the same BaseDialogFragment hooks:
 * a nested scroll view, no Done action, its own title, style and layout. addViews only attaches a
 * click handler that opens a Play Store listing.
 */
package com.lanmenix.knowyourself.info;

import android.view.View;
import android.widget.TextView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseDialogFragment;
import com.lanmenix.knowyourself.utilities.ExternalIntentUtils;

public class RemoveAdsDialogFragment extends BaseDialogFragment {
    @Override
    public boolean hasNestedScrollView(){ return true; }
    @Override
    public boolean hasDoneOptionInToolbar(){
        return false;
    }

    @Override
    public int getToolbarTitleResourceId() {
        return R.string.remove_ads;
    }

    @Override
    public int getDialogStyle() {
        return R.style.FullScreenDialogStyle;
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.remove_ads;
    }

    @Override
    public void addViews(View view) {
        setLink(view);
    }

    private void setLink(final View view){
        TextView txt = view.findViewById(R.id.txt_support_link);
        // The clicked view's own context is handed to ExternalIntentUtils together with the store
        // URL and a message text to go with it.
        txt.setOnClickListener(view1 -> ExternalIntentUtils.openPlayStoreUrl(view1.getContext(),
          "https://play.google.com/store/apps/details?id=com.lanmenix.support", "This content is not available at the moment."));
    }
}
