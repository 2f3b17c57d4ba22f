/*
 * Seek bar set up once at construction with a custom progress drawable and a light gray background
 * tint.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.lanmenix.knowyourself.R;

public class Seekbar extends AppCompatSeekBar {

    public Seekbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // A null theme loads the drawable without resolving theme attributes.
        this.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_style, null));
        this.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_gray)));
        // Keeps progress shown as a determinate value and not as an animation.
        this.setIndeterminate(false);
    }

}
