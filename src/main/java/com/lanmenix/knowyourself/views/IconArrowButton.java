/*
 * Centered button with a fixed down-arrow ripple background and a down content description, set
 * once at construction without reading preferences.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.lanmenix.knowyourself.R;

public class IconArrowButton extends AppCompatButton {

    public IconArrowButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.setGravity(Gravity.CENTER);

        // The drawable resource must be a ripple, otherwise this cast throws ClassCastException.
        this.setBackground((RippleDrawable)context.getDrawable(R.drawable.btn_down_arrow_ripple));
        this.setContentDescription(getContext().getString(R.string.down));
    }

}
