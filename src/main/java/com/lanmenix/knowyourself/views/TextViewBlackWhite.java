/*
 * Medium Material text view that uses white text when the "color_theme" value is "black" or
 * "black_accent", ignoring case, and black for any other value, with equal SetDP padding. The
 * value is read once in the constructor, so a later theme change shows only on views created
 * afterwards.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.utilities.SetDP;
import com.lanmenix.knowyourself.utilities.Utilities;

public class TextViewBlackWhite extends AppCompatTextView {
    public TextViewBlackWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied before the color because the appearance sets its own text color, which the theme
        // choice then replaces.
        setTextAppearance(context, android.R.style.TextAppearance_Material_Medium);
        String theme = Utilities.getStringPrefs("color_theme", "default", context);
        if (theme.equalsIgnoreCase("black") ||
                theme.equalsIgnoreCase("black_accent"))
            setTextColor(context.getResources().getColor(R.color.white));
        else
            setTextColor(context.getResources().getColor(R.color.black));
        SetDP dp = new SetDP();
        setPadding(dp.dp5, dp.dp5, dp.dp5, dp.dp5);
    }
}
