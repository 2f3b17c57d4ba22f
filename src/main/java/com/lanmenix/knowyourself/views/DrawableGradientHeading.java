package com.lanmenix.knowyourself.views;

import android.graphics.drawable.GradientDrawable;

public class DrawableGradientHeading extends GradientDrawable {
    DrawableGradientHeading(final int[] colorGradient, final int cornersRadius) {
        super(GradientDrawable.Orientation.TOP_BOTTOM, colorGradient);

        try {
            this.setShape(GradientDrawable.RECTANGLE);
            this.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            this.setCornerRadius(cornersRadius);
            // Radii go in x/y pairs from top-left clockwise: the given radius on the two top
            // corners, bottom corners square.
            this.setCornerRadii(new float[] {cornersRadius,cornersRadius,cornersRadius,cornersRadius,0,0,0,0});
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
