/*
 * Image view whose background image follows the stored preferences. The constructor subscribes to
 * the activity-scoped PrefViewModel, and each delivered value picks the background again.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;

public class BackgroundImageView extends AppCompatImageView {

    public BackgroundImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) context);
        PrefViewModel prefViewModel = provider.get(PrefViewModel.class);
        prefViewModel.getSharedPrefs().observe((LifecycleOwner)context, prefs -> onPrefsLoaded(prefs, context));
    }

    private void onPrefsLoaded(final String prefs, final Context context) {
        // ColorSetter maps the preference string and context to a drawable resource id. Setting it
        // on every delivery swaps the image when the preference changes, without recreating the
        // view.
        this.setBackgroundResource(ColorSetter.getBackgroundImage(prefs, context));
    }
}
