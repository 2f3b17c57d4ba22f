/*
 * Variant of the title header with larger top corners and a wide end padding. It shows the fixed
 * app name over a top-to-bottom gradient in the preference colors. onPrefsLoaded restyles it on
 * each value from the activity-scoped PrefViewModel, so no text shows until the first value
 * arrives.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.SetDP;

public class HeaderTextViewIcon extends AppCompatTextView {

    public HeaderTextViewIcon(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The context must be both a ViewModelStoreOwner and a LifecycleOwner, otherwise these
        // casts throw ClassCastException.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) context);
        PrefViewModel prefViewModel = provider.get(PrefViewModel.class);
        prefViewModel.getSharedPrefs().observe((LifecycleOwner) context, prefs -> onPrefsLoaded(prefs, context));
    }

    private void onPrefsLoaded(final String prefs, final Context context) {

        // Applied before the color and typeface, since a later text appearance would reset both.
        this.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Large);
        this.setTextColor(getResources().getColor(R.color.white));

        int[] titleBackgroundColors = ColorSetter.getSelectedColorForGradientTop(prefs, context);
        // A 40-pixel radius on the top corners only, compared with 30 in HeaderTextView.
        DrawableGradientHeading gradientHeading = new DrawableGradientHeading(titleBackgroundColors, 40);
        this.setBackgroundDrawable(gradientHeading);

        SetDP setDP = new SetDP();
        // The right padding is far wider than the other sides. With centered gravity, the text
        // centers within the remaining space and so sits left of the view's middle, leaving the
        // right side clear.
        this.setPadding(setDP.dp5, setDP.dp5, setDP.dp50, setDP.dp5);
        this.setTypeface(Typeface.SERIF, Typeface.BOLD);
        this.setGravity(Gravity.CENTER);
        // The title is a literal, so it is not localized, and the content description repeats it.
        this.setText("Know Yourself");

        this.setContentDescription("Know Yourself");
    }
}
