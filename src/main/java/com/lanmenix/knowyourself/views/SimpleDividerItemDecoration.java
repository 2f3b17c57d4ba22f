/*
 * Draws a divider 1dp tall and the width of the list inside its padding, on top of the rows, along
 * the bottom edge of each attached child except the last.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a thin grey line below every row but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final float height;

    public SimpleDividerItemDecoration(final Context context) {
        paint.setColor(0xFFCCCCCC);
        // density is pixels per dp, so the line is one dp tall: 3 pixels on a screen of density
        // 3.0.
        height = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // Stopping one short skips the last view attached to the list, which need not be the
        // adapter's last item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            final View child = parent.getChildAt(i);
            final float top = child.getBottom();
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }
}
