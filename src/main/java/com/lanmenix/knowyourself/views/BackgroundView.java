/*
 * Plain view used as a padded background panel. When PrefViewModel delivers the stored preference,
 * the panel is filled with a rounded left-to-right gradient in the selected dark colors. It
 * restyles itself on each later delivery.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.SetDP;

public class BackgroundView extends View {

    public BackgroundView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) context);
        PrefViewModel prefViewModel = provider.get(PrefViewModel.class);
        prefViewModel.getSharedPrefs().observe((LifecycleOwner) context, prefs -> onPrefsLoaded(prefs, context));
    }

    private void onPrefsLoaded(final String prefs, final Context context) {

        SetDP setDP = new SetDP();

        // The colors come from the preference string. DrawableGradientStart lays them left to
        // right with 40-pixel rounded corners, and a fresh drawable is built on each delivery.
        int[] colors = ColorSetter.getSelectedColorForDarkGradient(prefs, context);
        this.setBackgroundDrawable(new DrawableGradientStart(colors, 40));

        // setPadding takes pixel values, so the SetDP fields supply sizes already converted for
        // the screen.
        this.setPadding(setDP.dp10, setDP.dp10, setDP.dp10, setDP.dp10);
    }
}
