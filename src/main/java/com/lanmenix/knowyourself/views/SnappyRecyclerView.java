/*
 * Snaps a horizontal list so that either the first or the last visible item ends up centered on
 * the device screen. fling replaces the default fling with one smooth scroll chosen from fling
 * speed, direction and where those two items lie, and onScrollStateChanged repeats the position
 * test once motion stops. Both expect a LinearLayoutManager and measure against the full system
 * display width, not the view's own width.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SnappyRecyclerView extends RecyclerView {
    public SnappyRecyclerView(Context context)
    {
        super(context);
    }
    public SnappyRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The cast fails for any other layout manager, and since super.fling is never called this
        // method alone decides the motion.
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int endPos = lm.findLastVisibleItemPosition();
        View endView = lm.findViewByPosition(endPos);
        if (endView == null)
            return false;
        View startView = lm.findViewByPosition(lm.findFirstVisibleItemPosition());
        int[] snapPoint = new int[2];
        // Example: screen 1080 and item 600 give (1080-600)/2 = 240, the left edge of a centered
        // last item; the next line gives 240+600 = 840, the right edge of a centered first item.
        snapPoint[0] = (screenWidth - endView.getWidth()) / 2;  //start snap point;
        snapPoint[1] = (screenWidth - startView.getWidth()) / 2 + startView.getWidth();

        int endLeft = endView.getLeft();
        int startRight = startView.getRight();
        // Scrolling by dxLeft moves the last item's left edge onto 240 (left 700 gives 460), while
        // -dxRight shifts content right until the first item's right edge reaches 840.
        int dxLeft = endLeft - snapPoint[0] ;
        int dxRight = snapPoint[1] - startRight;
        // Slow flings snap by position: last item starting past mid-screen centers the first item,
        // first item ending before mid-screen centers the last, otherwise direction decides.
        if (Math.abs(velocityX) < 1000) {
            int halfScreen = screenWidth / 2;
            if (endLeft > halfScreen) {
                smoothScrollBy(-dxRight, 0);
            } else if (startRight < halfScreen){
                smoothScrollBy(dxLeft, 0);
            } else if (velocityX > 0){
                smoothScrollBy(-dxRight, 0);
            } else {
                smoothScrollBy(dxLeft, 0);
            }
        }else {
            // Fast flings go by direction alone, with the reverse mapping of the slow tie-break:
            // positive velocity centers the last item.
            if (velocityX > 0) {
                smoothScrollBy(dxLeft, 0);
            } else {
                smoothScrollBy(-dxRight, 0);
            }
        }
        return true;
    }
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // When idle, only the two clear position cases snap; if mid-screen lies between the two
        // items' edges nothing moves.
        if (state == SCROLL_STATE_IDLE) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                int endPos = lm.findLastVisibleItemPosition();
                // NO_POSITION means no item is visible.
                if (endPos == NO_POSITION)return;
            try {
                View endView = lm.findViewByPosition(endPos);
                View startView = lm.findViewByPosition(lm.findFirstVisibleItemPosition());
                int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                int[] snapPoint = new int[2];
                snapPoint[0] = (screenWidth - endView.getWidth()) / 2; // start snap point
                snapPoint[1] = (screenWidth - startView.getWidth()) / 2 + startView.getWidth(); // end snap point
                int endLeft = endView.getLeft();
                int startRight = startView.getRight();
                int dxLeft = endLeft - snapPoint[0];
                int dxRight = snapPoint[1] - startRight;
                int halfScreen = screenWidth / 2;
                if (endLeft > halfScreen) {
                    smoothScrollBy(-dxRight, 0);
                } else if (startRight < halfScreen) {
                    smoothScrollBy(dxLeft, 0);
                }
            }
            catch (Throwable ignored){
            }
        }
    }
}
