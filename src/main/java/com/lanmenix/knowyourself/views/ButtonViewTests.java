/*
 * Button styled like ButtonView, with a preference-chosen ripple background, a matching ripple
 * color and a matching icon tint, but its text is centered. Styling happens in onPrefsLoaded,
 * which runs on each value the activity-scoped PrefViewModel delivers, so nothing beyond defaults
 * shows before the first value arrives.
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

public class ButtonViewTests extends AppCompatButton {

    public ButtonViewTests(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The context must be both a ViewModelStoreOwner and a LifecycleOwner, otherwise these
        // casts throw ClassCastException.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner)context);
        PrefViewModel prefViewModel = provider.get(PrefViewModel.class);
        prefViewModel.getSharedPrefs().observe((LifecycleOwner)context, prefs -> onPrefsLoaded(prefs, context));
    }

    private void onPrefsLoaded(final String prefs, final Context context) {
        SetDP setDP = new SetDP();

        // The size is given in pixels, so the user's font scale is not applied to it.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, new ResponsiveTextSize().setResponsiveButtonTextSize(context));
        this.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        this.setTextColor(getResources().getColor(R.color.off_white_very_light));
        this.setPadding(setDP.dp5, setDP.dp10, setDP.dp5, setDP.dp10);
        this.setMinWidth(setDP.dp90);
        // Centered both ways, which is the only styling difference from ButtonView.
        this.setGravity(Gravity.CENTER);

        //populate a RippleDrawable class with a background color
        RippleDrawable rd = ColorSetter.getRippleButtonDrawable(prefs, context);

        // After the ripple becomes the background, its ripple color and the compound drawable tint
        // are both set from the preference's primary color.
        this.setBackground(rd);
        rd.setColor(ColorStateList.valueOf(getResources().getColor(ColorSetter.getPrimaryColorId(prefs))));
        this.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(ColorSetter.getPrimaryColorId(prefs))));
    }
}
