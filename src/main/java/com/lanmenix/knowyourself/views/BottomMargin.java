package com.lanmenix.knowyourself.views;

import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.fab.FabMargin;

/**
 * Gives the last row of a list a 72dp bottom margin, so the floating button does not cover it.
 */
public class BottomMargin {

    public static void setBottomMargin72(RecyclerView.ViewHolder holder, int position, int count) {
        if (position + 1 == count) {
            FabMargin.setBottomMargin(holder.itemView, (int) (72 * Resources.getSystem().getDisplayMetrics().density));
        } else {
            FabMargin.setBottomMargin(holder.itemView, 8);
        }
    }
}
