/*
 * Centered add button styled once in its constructor, with a ripple background chosen through
 * ColorSetter from the context and a content description for accessibility.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.utilities.ColorSetter;

public class IconAddButton extends AppCompatButton {

    public IconAddButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.setGravity(Gravity.CENTER);
        // This overload takes the context instead of a preference string. Nothing observes later
        // preference changes, so the look is fixed at inflation.
        this.setBackground((RippleDrawable)context.getDrawable(ColorSetter.setAddButton(context)));
        this.setContentDescription(getContext().getString(R.string.more));
    }

}
