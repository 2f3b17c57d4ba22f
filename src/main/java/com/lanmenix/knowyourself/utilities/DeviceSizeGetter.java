/*
 * Reads screen size class, orientation and display metrics from a Context or Activity, returning
 * them as small integer codes or pixel values. The size class is kept in a static field that all
 * instances share, so after the first successful lookup later calls return it without consulting
 * the Context they are given.
 */
package com.lanmenix.knowyourself.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DeviceSizeGetter {
    /**
     * 0 means not yet determined. It stays 0 if the layout matches none of the four size
     * constants, in which case the lookup repeats on every call.
     */
    private static int deviceSize = 0;

    public static final int SMALL = 1;
    /**
     * PORTRAIT has the same value (2) as MEDIUM, and LANDSCAPE the same (1) as SMALL, so a size
     * code and an orientation code cannot be told apart by value alone.
     */
    public static final int PORTRAIT = 2;
    public static final int MEDIUM = 2;
    public static final int LANDSCAPE = 1;
    public static final int LARGE = 3;
    public static final int XLARGE = 4;

    public DeviceSizeGetter(){}

    // cached after the first lookup
    public int getDeviceSize(Context context){
        if (deviceSize == 0){
            // screenLayout packs several fields together; masking with SCREENLAYOUT_SIZE_MASK
            // isolates the size bits before each comparison.
            if ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_XLARGE){
                setDeviceSize(XLARGE);
            } else if ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE){
                setDeviceSize(LARGE);
            } else if ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_SMALL){
                setDeviceSize(SMALL);
            } else if ((context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_NORMAL){
                setDeviceSize(MEDIUM);
            }
        }
        return deviceSize;
    }

    private void setDeviceSize(int deviceSize) {
        DeviceSizeGetter.deviceSize = deviceSize;
    }

    public int getOrientation(Context context){
        if (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            // Every orientation other than landscape, including an undefined one, is reported as
            // PORTRAIT.
            return LANDSCAPE;
        } else {
            return PORTRAIT;
        }
    }

    @SuppressWarnings("deprecation")
    public int getDeviceWidth(Activity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills a fresh DisplayMetrics from the activity's default display on every call; nothing
        // is cached.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @SuppressWarnings("deprecation")
    public int getDeviceHeight(Activity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    @SuppressWarnings("deprecation")
    public int getDeviceDensity(Activity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // densityDpi is the screen density in dots per inch, for example 160 for the baseline
        // density.
        return metrics.densityDpi;
    }
}
