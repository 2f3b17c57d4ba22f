/*
 * Centered up-arrow button whose ripple background depends on the stored preferences. The
 * constructor subscribes to the activity-scoped PrefViewModel, and onPrefsLoaded sets gravity,
 * background and content description on each delivery. Until the first value arrives, the button
 * has its default look.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;

public class IconArrowUpButton extends AppCompatButton {

    public IconArrowUpButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The context must be both a ViewModelStoreOwner and a LifecycleOwner, otherwise these
        // casts throw ClassCastException.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) context);
        PrefViewModel prefViewModel = provider.get(PrefViewModel.class);
        prefViewModel.getSharedPrefs().observe((LifecycleOwner) context, prefs -> onPrefsLoaded(prefs, context));
    }

    private void onPrefsLoaded(final String prefs, final Context context) {
        this.setGravity(Gravity.CENTER);
        // ColorSetter maps the preference string to a drawable id. The drawable must be a ripple,
        // or the cast throws ClassCastException.
        this.setBackground((RippleDrawable)context.getDrawable(ColorSetter.setArrowUpButton(prefs)));
        this.setContentDescription(context.getString(R.string.up));
    }
}
