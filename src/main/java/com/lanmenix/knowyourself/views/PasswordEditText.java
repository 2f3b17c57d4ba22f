/*
 * Text input styled once at construction: bold white medium text on a gray rounded background with
 * even padding. It does not read preferences.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.utilities.SetDP;
import com.google.android.material.textfield.TextInputEditText;

public class PasswordEditText extends TextInputEditText {

    public PasswordEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.setTextAppearance(context, android.R.style.TextAppearance_Material_Medium);
        this.setTextColor(getResources().getColor(R.color.white));

        // Both gradient stops are the same gray, so the gradient draws a solid fill while still
        // giving 40-pixel rounded corners.
        int[] backgroundColors = {context.getResources().getColor(R.color.gray), context.getResources().getColor(R.color.gray)};
        DrawableGradientStart gradientStart = new DrawableGradientStart(backgroundColors, 40);
        this.setBackgroundDrawable(gradientStart);

        SetDP setDP = new SetDP();
        this.setPadding(setDP.dp5, setDP.dp5, setDP.dp5, setDP.dp5);

        // A null typeface with BOLD selects the default family in bold, replacing the appearance's
        // family.
        this.setTypeface(null, Typeface.BOLD);
    }
}
