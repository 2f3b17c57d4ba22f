/*
 * Sets up an edit button that is centred, uses the ripple background ColorSetter picks for this
 * context, and carries the localized edit string as its accessibility description.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.utilities.ColorSetter;

public class IconEditButton extends AppCompatButton {

    public IconEditButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);
        setBackground((RippleDrawable)context.getDrawable(ColorSetter.setEditButton(context)));

        setContentDescription(getContext().getString(R.string.edit));
    }
}
