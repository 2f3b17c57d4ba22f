/*
 * Medium, italic, white text view with equal dp5 padding and centered text. Its style is fixed at
 * construction and does not follow any color preference.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.utilities.SetDP;

public class TextViewLightItalics extends AppCompatTextView {
    public TextViewLightItalics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextAppearance(context, android.R.style.TextAppearance_Material_Medium);
        // Set after the appearance so white replaces the appearance's own text color.
        setTextColor(getResources().getColor(R.color.white));
        SetDP dp = new SetDP();
        setPadding(dp.dp5, dp.dp5, dp.dp5, dp.dp5);
        setTypeface(null, Typeface.ITALIC);
        setGravity(Gravity.CENTER);
    }
}
