/*
 * A Material extended floating action button that styles itself when it is inflated from XML. It
 * gets a fixed "100" label, text and background colors from the app palette, a corner radius from
 * SetDP, 20-unit text and a star icon.
 */
package com.lanmenix.knowyourself.fab;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.utilities.SetDP;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class ExtendedFAB extends ExtendedFloatingActionButton {
    public ExtendedFAB(Context ctx, AttributeSet attrs){
        super(ctx, attrs);
        SetDP setDP = new SetDP();
        setText("100");
        setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setBackgroundColor(getResources().getColor(R.color.colorAccent));
        setCornerRadius(setDP.dp30);
        // The single-argument setTextSize takes scaled pixels, so the label follows the user's
        // font-size setting.
        setTextSize(20);
        setGravity(4);
        setIcon(getResources().getDrawable(R.drawable.ic_star));
    }
}
