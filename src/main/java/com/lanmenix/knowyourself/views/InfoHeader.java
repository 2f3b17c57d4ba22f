/*
 * Large bold off-white text over a rounded top-to-bottom gradient in the preference's dark colors,
 * with extra space below the text. Styling runs in onPrefsLoaded on each value from the
 * activity-scoped PrefViewModel, so the view restyles when the preference changes.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.SetDP;

public class InfoHeader extends AppCompatTextView {

    public InfoHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The context must be both a ViewModelStoreOwner and a LifecycleOwner, otherwise these
        // casts throw ClassCastException.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) context);
        PrefViewModel prefViewModel = provider.get(PrefViewModel.class);
        prefViewModel.getSharedPrefs().observe((LifecycleOwner) context, prefs -> onPrefsLoaded(prefs, context));
    }

    private void onPrefsLoaded(String prefs, Context context) {
        // The appearance is applied first because applying it later would reset the color and
        // typeface set below.
        this.setTextAppearance(context, android.R.style.TextAppearance_Material_Large);
        this.setTextColor(getResources().getColor(R.color.off_white_very_light));

        int[] titleBackgroundColors = ColorSetter.getSelectedColorForDarkGradient(prefs, context);
        // All four corners are rounded by 40 pixels, unlike the header views, which round only the
        // top.
        DrawableGradientTop gradientTop = new DrawableGradientTop(titleBackgroundColors, 40);
        this.setBackgroundDrawable(gradientTop);

        // A null typeface with BOLD selects the default family in bold, replacing the family from
        // the text appearance.
        this.setTypeface(null, Typeface.BOLD);

        SetDP setDP = new SetDP();
        // The bottom padding is larger than the other sides, leaving extra room under the text.
        this.setPadding(setDP.dp12, setDP.dp12, setDP.dp12, setDP.dp30);
    }
}
