/*
 * Accent button whose ripple background is chosen by the stored preferences. Its text, typeface,
 * padding and minimum width are fixed. All styling runs in onPrefsLoaded, which fires on each
 * value from the activity-scoped PrefViewModel, so the button keeps default styling until the
 * first value arrives.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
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

public class ButtonAccentMain extends AppCompatButton {

    public ButtonAccentMain(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The context must be both a ViewModelStoreOwner and a LifecycleOwner, otherwise these
        // casts throw ClassCastException.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) context);
        PrefViewModel prefViewModel = provider.get(PrefViewModel.class);
        prefViewModel.getSharedPrefs().observe((LifecycleOwner) context, prefs -> onPrefsLoaded(prefs, context));
    }

    private void onPrefsLoaded(final String prefs, final Context context) {

        SetDP setDP = new SetDP();

        // The responsive size is applied as raw pixels, so the user's font scale setting does not
        // resize it again.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, new ResponsiveTextSize().setResponsiveButtonTextSize(context));
        this.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
        this.setTextColor(getResources().getColor(R.color.brown_dark));
        this.setPadding(setDP.dp5, setDP.dp10, setDP.dp5, setDP.dp10);
        // The minimum width keeps a short label from shrinking the button below the SetDP width.
        this.setMinWidth(setDP.dp90);
        this.setGravity(Gravity.CENTER);

        // The resource picked from the preference string must be a ripple drawable, otherwise the
        // cast throws ClassCastException. The text color stays brown_dark whatever the preference.
        int background = ColorSetter.setStatementsBackground(prefs);
        this.setBackground((RippleDrawable) getResources().getDrawable(background));
    }
}
