/*
 * Rounded rectangle filled with a top-to-bottom linear gradient through the given colors, used as
 * a view background.
 */
package com.lanmenix.knowyourself.views;

import android.graphics.drawable.GradientDrawable;

class DrawableGradientTop extends GradientDrawable {
    DrawableGradientTop(int[] colors, int cornerRadius) {
        super(GradientDrawable.Orientation.TOP_BOTTOM, colors);

        // Any exception while configuring the shape is printed, and the drawable keeps whatever
        // settings were already applied.
        try {
            this.setShape(GradientDrawable.RECTANGLE);
            this.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            this.setCornerRadius(cornerRadius);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns a transparency percentage into alpha: 0 gives 255 and 100 gives 0. For 40, integer
     * division gives 40*255/100 = 102, so the alpha is 153. Returns this for chaining.
     */
    public DrawableGradientTop SetTransparency(final int transparency) {
        this.setAlpha(255-(transparency*255/100));
        return this;
    }
}
