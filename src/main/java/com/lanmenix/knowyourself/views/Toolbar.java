/*
 * App bar whose background follows the color_theme preference. On creation it observes that
 * preference through the context's ColorViewModel and, on each emission, sets the dark color
 * drawable for the named color.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lanmenix.knowyourself.settings.ColorViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.google.android.material.appbar.AppBarLayout;

public class Toolbar extends AppBarLayout {
    public Toolbar(Context context, final AttributeSet attrs) {
        super(context, attrs);
        //get the color ViewModel and subscribe to the color_theme preference.  when it changes
        //call onPrefsLoaded.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) context);
        provider.get(ColorViewModel.class).getLiveDataColorPref("color_theme").observe((LifecycleOwner) context, this::onPrefsLoaded);
    }

    private void onPrefsLoaded(String color) {
        // The color name, which is "default" when no preference is stored, is mapped to a drawable
        // resource id.
        int colorid = ColorSetter.getDarkColorId(color);
        this.setBackground(getResources().getDrawable(colorid));
    }
}
