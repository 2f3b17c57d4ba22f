/*
 * Bold medium text view whose color follows a color string from the shared PrefViewModel. Each
 * time that value emits, the observer reapplies the appearance, the dark color ColorSetter maps
 * the string to, bold type and padding.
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
import com.lanmenix.knowyourself.utilities.SetDP;

public class TextViewDarkBold extends AppCompatTextView {
    public TextViewDarkBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be both a ViewModelStoreOwner and a LifecycleOwner, or the casts throw;
        // views on the same owner share one PrefViewModel instance.
        PrefViewModel prefViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(PrefViewModel.class);
        prefViewModel.getSharedPrefs().observe((LifecycleOwner)context, (String color) -> {
            // Reapplied first on each emission because the appearance sets a text color, which the
            // next lines then replace.
            setTextAppearance(context, android.R.style.TextAppearance_Material_Medium);
            int colorId = ColorSetter.getDarkColorId(color);
            setTextColor(context.getResources().getColor(colorId));
            setTypeface(null, Typeface.BOLD);
            SetDP dp = new SetDP();
            setPadding(dp.dp5, dp.dp5, dp.dp5, dp.dp5);
        });
    }
}
