/*
 * Large, bold, white text view with dp15 padding on the top and sides and none at the bottom. Its
 * style is fixed at construction and ignores any color preference.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.utilities.SetDP;

public class TextViewDiaryAboveEditText extends AppCompatTextView {
    public TextViewDiaryAboveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextAppearance(context, android.R.style.TextAppearance_Material_Large);
        // Set after the appearance so white replaces the appearance's own text color.
        setTextColor(getResources().getColor(R.color.white));
        SetDP dp = new SetDP();
        setPadding(dp.dp15, dp.dp15, dp.dp15, 0);
        setTypeface(null, Typeface.BOLD);
    }
}
