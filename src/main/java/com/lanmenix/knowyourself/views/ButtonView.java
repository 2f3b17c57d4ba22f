/*
 * Start-aligned button whose ripple background and ripple color come from the stored preferences.
 * Its compound drawables are tinted in the same color. onPrefsLoaded runs on each value the
 * activity-scoped PrefViewModel delivers, so the button restyles itself whenever the preference
 * changes.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.ResponsiveTextSize;
import com.lanmenix.knowyourself.utilities.SetDP;

public class ButtonView extends AppCompatButton {

    public ButtonView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The context must be both a ViewModelStoreOwner and a LifecycleOwner, otherwise these
        // casts throw ClassCastException.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) context);
        PrefViewModel prefViewModel = provider.get(PrefViewModel.class);
        prefViewModel.getSharedPrefs().observe((LifecycleOwner) context, prefs -> onPrefsLoaded(prefs, context));
    }

    private void onPrefsLoaded(final String prefs, final Context context) {

        SetDP setDP = new SetDP();

        // The responsive size is in raw pixels, so the user's font scale is not applied on top of
        // it.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, new ResponsiveTextSize().setResponsiveButtonTextSize(context));
        this.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        this.setTextColor(getResources().getColor(R.color.off_white_very_light));
        this.setPadding(setDP.dp5, setDP.dp10, setDP.dp5, setDP.dp10);
        this.setMinWidth(setDP.dp90);
        // Text sits at the start edge and is centered vertically. ButtonViewTests centers it both
        // ways.
        this.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        //populate a RippleDrawable class with a background color
        RippleDrawable rd = ColorSetter.getRippleButtonDrawable(prefs, context);

        // The ripple is attached first and then its ripple color is set to the preference's
        // primary color. The compound drawable tint uses the same resolved color, so icons beside
        // the label match the ripple.
        this.setBackground(rd);
        rd.setColor(ColorStateList.valueOf(getResources().getColor(ColorSetter.getPrimaryColorId(prefs))));
        this.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(ColorSetter.getPrimaryColorId(prefs))));
    }
}
