package com.lanmenix.knowyourself.fab;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adjusts card bottom margins in a RecyclerView so the floating action button does not cover the
 * end of the list.
 */
public class FabMargin {

    public static void fabBottomMargin(RecyclerView.ViewHolder holder, int position, int count){
        // In normal order the last position gets the extra room; at density 2.0 that is 250
        // pixels.
        if (position + 1 == count) {
            //setting fab margin to bottom for the last card so it doesn't wrap fab if the
            // last item is shorter than the screen
            FabMargin.setBottomMargin(holder.itemView, (int) (125 * Resources.getSystem().getDisplayMetrics().density));
        } else {
            FabMargin.setBottomMargin(holder.itemView, 8);
        }
    }

    public static void fabBottomMarginReverse(RecyclerView.ViewHolder holder, int position, int count){
        // In reversed order the end of the list is position 0, so that card gets 72 density-scaled
        // units instead.
        if (position == 0) {
            //setting fab margin to bottom for the last card so it doesn't wrap fab if the
            // last item is shorter than the screen
            FabMargin.setBottomMargin(holder.itemView, (int) (72 * Resources.getSystem().getDisplayMetrics().density));
        } else {
            FabMargin.setBottomMargin(holder.itemView, 8);
        }
    }

    public static void setBottomMargin(final View view, int bottomMarginPx) {
        // Views whose layout params are not margin params are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, bottomMarginPx);
            view.requestLayout();
        }
    }
}
