/*
 * Bold text view sized by ResponsiveTextSize whose color follows the color string from the shared
 * PrefViewModel. Each emission resets size, the dark color ColorSetter maps the string to, padding
 * and bold type; no text appearance is applied.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.ResponsiveTextSize;
import com.lanmenix.knowyourself.utilities.SetDP;

public class TextViewDarkBoldSize extends AppCompatTextView {
    public TextViewDarkBoldSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Works only when the context is both a ViewModelStoreOwner and a LifecycleOwner, normally
        // an activity.
        PrefViewModel prefViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(PrefViewModel.class);
        prefViewModel.getSharedPrefs().observe((LifecycleOwner)context, (String color) -> {
            // setTextSize(float) reads the value in sp units.
            setTextSize(new ResponsiveTextSize().setResponsiveSPTextSize(context));
            int colorId = ColorSetter.getDarkColorId(color);
            setTextColor(context.getResources().getColor(colorId));
            SetDP dp = new SetDP();
            setPadding(dp.dp5, dp.dp5, dp.dp5, dp.dp5);
            setTypeface(null, Typeface.BOLD);
        });
    }
}
