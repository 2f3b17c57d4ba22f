/*
 * Headline-sized bold off-white text styled once at construction, for use on dark backgrounds. It
 * does not read preferences.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.utilities.SetDP;

public class LightTextViewDarkBG extends AppCompatTextView {

    public LightTextViewDarkBG(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The appearance comes first because applying it later would reset the color and typeface.
        this.setTextAppearance(context, android.R.style.TextAppearance_Material_Headline);
        this.setTextColor(getResources().getColor(R.color.off_white_very_light));

        this.setTypeface(null, Typeface.BOLD);

        SetDP setDP = new SetDP();
        // With zero bottom padding, the text ends at the view's bottom edge.
        this.setPadding(setDP.dp5, setDP.dp5, setDP.dp5, 0);
    }
}
