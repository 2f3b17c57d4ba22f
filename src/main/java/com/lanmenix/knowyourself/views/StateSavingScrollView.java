/*
 * Saves a ScrollView's vertical offset together with its first child's height, so after recreation
 * the position is scaled to the content's new height. onSaveInstanceState wraps the base state in
 * a Bundle, and onRestoreInstanceState unwraps it for the superclass.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StateSavingScrollView extends ScrollView {

    private static final String INSTANCE_STATE = "instanceState";
    private static final String Y_KEY = "Y_KEY";
    private static final String HEIGHT_KEY = "HEIGHT_KEY";


    public StateSavingScrollView(final Context context, final AttributeSet attrs,
                                 final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StateSavingScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public StateSavingScrollView(final Context context) {
        super(context);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        // The child's height at save time is the base for rescaling on restore.
        bundle.putInt(HEIGHT_KEY, getChildAt(0).getHeight());
        bundle.putInt(Y_KEY, getScrollY());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            final int savedHeight = bundle.getInt(HEIGHT_KEY);
            final int y = bundle.getInt(Y_KEY);
            // Posted so it runs after layout, once the child has its new height; saved height 2000
            // and y 500 with new height 3000 give ratio 1.5 and scroll to 750.
            post(() -> {
                float ratio= (float) getChildAt(0).getHeight()/savedHeight;
                scrollTo(0, Math.round(y*ratio));
            });
            // The superclass gets only its own wrapped state, not the Bundle with the extra keys.
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE));
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
