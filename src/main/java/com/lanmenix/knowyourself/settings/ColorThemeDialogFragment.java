/*
 * Full-screen dialog for picking a colour theme. addViews makes this fragment the click listener
 * of every theme button. onClick maps the tapped button's id to a theme name, stores that name
 * under "color_theme" through PrefViewModel, and then calls MainActivity.removeAllFragments.
 */
package com.lanmenix.knowyourself.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.MainActivity;
import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseDialogFragment;
import com.lanmenix.knowyourself.prefs.PrefViewModel;

/**
 * The overrides set up the dialog base: nested scrolling, full-screen style, toolbar title, a Done
 * option and the content layout.
 */
public class ColorThemeDialogFragment extends BaseDialogFragment
        implements View.OnClickListener {
    @Override public boolean hasNestedScrollView() {
        return true;
    }

    @Override public int getDialogStyle() {
        return R.style.FullScreenDialogStyle;
    }

    @Override
    public int getToolbarTitleResourceId() {
        return R.string.txt_select_color_theme;
    }

    @Override public boolean hasDoneOptionInToolbar() {return true;}

    /**
     * Each id here must exist in content_color_theme. Otherwise findViewById returns null and
     * setOnClickListener throws. A new theme button needs a line here and a matching branch in
     * onClick.
     */
    @Override
    public void addViews(@NonNull View v) {
        ((TextView)v.findViewById(R.id.headerTV)).setText(R.string.change_color_theme);
        v.findViewById(R.id.btn_default).setOnClickListener(this);
        v.findViewById(R.id.btn_red).setOnClickListener(this);
        v.findViewById(R.id.btn_blue).setOnClickListener(this);
        v.findViewById(R.id.btn_purple).setOnClickListener(this);
        v.findViewById(R.id.btn_pink).setOnClickListener(this);
        v.findViewById(R.id.btn_orange).setOnClickListener(this);
        v.findViewById(R.id.btn_teal).setOnClickListener(this);
        v.findViewById(R.id.btn_brown).setOnClickListener(this);
        v.findViewById(R.id.btn_default_accent).setOnClickListener(this);
        v.findViewById(R.id.btn_red_accent).setOnClickListener(this);
        v.findViewById(R.id.btn_blue_accent).setOnClickListener(this);
        v.findViewById(R.id.btn_purple_accent).setOnClickListener(this);
        v.findViewById(R.id.btn_pink_accent).setOnClickListener(this);
        v.findViewById(R.id.btn_orange_accent).setOnClickListener(this);
        v.findViewById(R.id.btn_teal_accent).setOnClickListener(this);
        v.findViewById(R.id.btn_brown_accent).setOnClickListener(this);
        v.findViewById(R.id.btn_black_accent).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        FragmentActivity activity = getActivity();
        // PrefViewModel is scoped to this dialog. The stored value passes through its
        // setSharedPreferences with the activity as context.
        PrefViewModel model = new ViewModelProvider(this).get(PrefViewModel.class);
        int id = v.getId();
        // Without an activity, nothing is stored.
        if (activity != null) {
            // Plain buttons store a colour name and accent buttons store that name plus "_accent".
            // The default buttons map to "green" and "green_accent". Black exists only as
            // "black_accent". For example, tapping btn_teal_accent stores "teal_accent".
            if (id == R.id.btn_default) {
                model.setSharedPreferences("color_theme", "green", activity);
            } else if (id == R.id.btn_blue) {
                model.setSharedPreferences("color_theme", "blue", activity);
            } else if (id == R.id.btn_red) {
                model.setSharedPreferences("color_theme", "red", activity);
            } else if (id == R.id.btn_purple) {
                model.setSharedPreferences("color_theme", "purple", activity);
            } else if (id == R.id.btn_pink) {
                model.setSharedPreferences("color_theme", "pink", activity);
            } else if (id == R.id.btn_orange) {
                model.setSharedPreferences("color_theme", "orange", activity);
            } else if (id == R.id.btn_teal) {
                model.setSharedPreferences("color_theme", "teal", activity);
            } else if (id == R.id.btn_brown) {
                model.setSharedPreferences("color_theme", "brown", activity);
            } else if (id == R.id.btn_default_accent) {
                model.setSharedPreferences("color_theme", "green_accent", activity);
            } else if (id == R.id.btn_blue_accent) {
                model.setSharedPreferences("color_theme", "blue_accent", activity);
            } else if (id == R.id.btn_red_accent) {
                model.setSharedPreferences("color_theme", "red_accent", activity);
            } else if (id == R.id.btn_purple_accent) {
                model.setSharedPreferences("color_theme", "purple_accent", activity);
            } else if (id == R.id.btn_pink_accent) {
                model.setSharedPreferences("color_theme", "pink_accent", activity);
            } else if (id == R.id.btn_orange_accent) {
                model.setSharedPreferences("color_theme", "orange_accent", activity);
            } else if (id == R.id.btn_teal_accent) {
                model.setSharedPreferences("color_theme", "teal_accent", activity);
            } else if (id == R.id.btn_brown_accent) {
                model.setSharedPreferences("color_theme", "brown_accent", activity);
            } else if (id == R.id.btn_black_accent) {
                model.setSharedPreferences("color_theme", "black_accent", activity);
            }
        }
        // This runs after any click, matched or not. The host is cast to MainActivity, so hosting
        // this dialog in another activity throws ClassCastException.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).removeAllFragments();
        }
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.content_color_theme;
    }
}
