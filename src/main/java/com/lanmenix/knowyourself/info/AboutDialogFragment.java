/*
 * A full-screen dialog for the about page. The BaseDialogFragment hooks ask for a nested scroll
 * view, no Done toolbar action, the about title, style and layout, and addViews fills one text
 * view from a string resource.
 */
package com.lanmenix.knowyourself.info;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseDialogFragment;

public class AboutDialogFragment extends BaseDialogFragment {
    @Override
    public boolean hasNestedScrollView(){
        return true;
    }
    @Override
    public boolean hasDoneOptionInToolbar() {
        return false;
    }
    @Override
    public int getToolbarTitleResourceId() {
        return R.string.about;
    }
    @Override
    public int getDialogStyle() {
        return R.style.FullScreenDialogStyle;
    }
    @Override
    public int getContentLayoutResourceId() {
        return R.layout.about;
    }

    @Override
    public void addViews(View view) {
        TextView tv = view.findViewById(R.id.about4);
        // Html.fromHtml turns the markup in the updates string into styled text instead of showing
        // the tags literally.
        tv.setText(Html.fromHtml(getString(R.string.updates)));
    }
}
