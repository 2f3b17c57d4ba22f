/*
 * Picks a text size from the real screen width, the horizontal dpi and the size class that
 * DeviceSizeGetter reports. Both methods test the same conditions in the same order and the first
 * match wins. setResponsiveButtonTextSize resolves a dimension resource to pixels, while
 * setResponsiveSPTextSize returns the bare number from the matching dimension name and reads no
 * resources.
 */
package com.lanmenix.knowyourself.utilities;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lanmenix.knowyourself.R;

public class ResponsiveTextSize {


    public int setResponsiveButtonTextSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics cover the whole display, system bars included, and follow the current
        // rotation: a 1080x2340 screen reports width 1080 in portrait, which fails the width test
        // below, but 2340 in landscape.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        DeviceSizeGetter deviceSizeGetter = new DeviceSizeGetter();
        deviceSizeGetter.getOrientation(context);
        int deviceSize = deviceSizeGetter.getDeviceSize(context);
        int densityDpi = metrics.densityDpi;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;
        int heightPixels = metrics.heightPixels;
        int width = metrics.widthPixels;


        // Order matters because the conditions overlap. For example, a MEDIUM device with xdpi 400
        // passes neither the 560 nor the 240 test, skips the SMALL and LARGE branches and reaches
        // the xdpi < 560 branch, giving 20dp.
        if (width > 1080 && deviceSize == DeviceSizeGetter.XLARGE) {  //width over 1080 and xlarge
            return context.getResources().getDimensionPixelSize(R.dimen.text_size_42dp);
        } else if (xdpi >= 560 && deviceSize == DeviceSizeGetter.MEDIUM) {   //xdpi over 560 and normal
            return context.getResources().getDimensionPixelSize(R.dimen.text_size_24dp);
        } else if (xdpi <= 240 && deviceSize == DeviceSizeGetter.MEDIUM) {   //xdpi less than 240 and normal
            return context.getResources().getDimensionPixelSize(R.dimen.text_size_16dp);
        } else if (xdpi <= 240 && deviceSize == DeviceSizeGetter.SMALL) {   //xdpi less than 240 and small
            return context.getResources().getDimensionPixelSize(R.dimen.text_size_12dp);
        } else if (xdpi > 240 && deviceSize == DeviceSizeGetter.LARGE) {   //xdpi more than 240 and large
            return context.getResources().getDimensionPixelSize(R.dimen.text_size_26dp);
        } else if (xdpi < 560 && deviceSize == DeviceSizeGetter.MEDIUM) {   //xdpi under 560 and normal
            return context.getResources().getDimensionPixelSize(R.dimen.text_size_20dp);
        }else {
            // An XLARGE screen whose width is 1080 or less ends up here at 20dp, as does a SMALL
            // screen above 240 xdpi.
            return context.getResources().getDimensionPixelSize(R.dimen.text_size_20dp);
        }
    }

    /**
     * Returns plain numbers equal to those in the dimension names above, so the caller chooses the
     * unit.
     */
    public int setResponsiveSPTextSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        DeviceSizeGetter deviceSizeGetter = new DeviceSizeGetter();
        int deviceSize = deviceSizeGetter.getDeviceSize(context);
        float xdpi = metrics.xdpi;


        if (metrics.widthPixels > 1080 && deviceSize == DeviceSizeGetter.XLARGE) {  //width over 1080 and xlarge
            return 42;
        } else if (xdpi >= 560 && deviceSize == DeviceSizeGetter.MEDIUM) {   //xdpi over 560 and normal
            return 24;
        } else if (xdpi <= 240 && deviceSize == DeviceSizeGetter.MEDIUM) {   //xdpi less than 240 and normal
            return 16;

        } else if (xdpi <= 240 && deviceSize == DeviceSizeGetter.SMALL) {   //xdpi less than 240 and small
            return 12;

        } else if (xdpi > 240 && deviceSize == DeviceSizeGetter.LARGE) {   //xdpi more than 240 and large
            return 26;
        } else {
            // Also covers the MEDIUM, xdpi under 560 case, which gives 20 either way.
            return 20;
        }
    }
}
