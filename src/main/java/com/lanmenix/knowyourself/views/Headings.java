/*
 * Horizontal linear layout used as a heading strip. Its background is the dark color picked from
 * the stored preferences. It subscribes to the activity-scoped PrefViewModel and restyles on each
 * delivered value.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.SetDP;

public class Headings extends LinearLayoutCompat {

    public Headings(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The context must be both a ViewModelStoreOwner and a LifecycleOwner, otherwise these
        // casts throw ClassCastException.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) context);
        PrefViewModel prefViewModel = provider.get(PrefViewModel.class);
        // A method reference is enough here because, unlike the other views, the callback needs no
        // context.
        prefViewModel.getSharedPrefs().observe((LifecycleOwner) context, this::onPrefsLoaded);
    }

    private void onPrefsLoaded(final String prefs) {
        // setBackgroundResource accepts a color resource id and draws it as a solid color.
        this.setBackgroundResource(ColorSetter.getDarkColorId(prefs));

        SetDP setDP = new SetDP();
        this.setPadding(setDP.dp10, setDP.dp5, setDP.dp10, setDP.dp5);
        this.setOrientation(HORIZONTAL);
    }
}
