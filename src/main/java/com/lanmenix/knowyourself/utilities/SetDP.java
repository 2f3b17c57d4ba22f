package com.lanmenix.knowyourself.utilities;

import android.content.Context;

import com.lanmenix.knowyourself.AppLock;

/**
 * Each field holds the pixel equivalent of the dp in its name. Values are computed once, at
 * construction, from the density at that moment.
 */
public class SetDP {
    //pixel values of common dp sizes for the current screen density
    private Context ctx = AppLock.getAppContext();
    public int dp3;
    public int dp5;
    public int dp8;
    public int dp10;
    public int dp12;
    public int dp15;
    public int dp16;
    public int dp20;
    public int dp22;
    public int dp24;
    public int dp25;
    public int dp26;
    public int dp30;
    public int dp35;
    public int dp42;
    public int dp40;
    public int dp50;
    public int dp60;
    public int dp70;
    public int dp80;
    public int dp90;
    public int dp200;
    public int dpminus60;
    public int dp0;

    public SetDP() {
        setdps();
    }

    private void setdps() {
        //converts the dp values to pixels so they display consistently on different devices
        dp0 = setPixelInDp(0);
        dp3 = setPixelInDp(3);
        dp5 = setPixelInDp(5);
        dp8 = setPixelInDp(8);
        dp10 = setPixelInDp(10);
        dp12 = setPixelInDp(12);
        dp15 = setPixelInDp(15);
        dp16 = setPixelInDp(16);
        dp20 = setPixelInDp(20);
        dp22 = setPixelInDp(22);
        dp24 = setPixelInDp(24);
        dp25 = setPixelInDp(25);
        dp26 = setPixelInDp(26);
        dp30 = setPixelInDp(30);
        dp35 = setPixelInDp(35);
        dp40 = setPixelInDp(40);
        dp42 = setPixelInDp(42);
        dp50 = setPixelInDp(50);
        dp60 = setPixelInDp(60);
        dp70 = setPixelInDp(70);
        dp80 = setPixelInDp(80);
        dp90 = setPixelInDp(90);
        dp200 = setPixelInDp(200);
        dpminus60 = setPixelInDp(-60);
    }



    //convert a dp value to pixels using the screen density, rounded
    private int setPixelInDp(int dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, negative values too. At density 1.5, 15dp gives 22.5, so
        // 23 px.
        return Math.round(dpValue * scale);
    }
}
