/*
 * Holds build-time switches, version labels and fixed numbers as interface constants. Because they
 * are compile-time constants, code that uses them copies the values in, so that code must be
 * recompiled after any change here.
 */
package com.lanmenix.knowyourself;

public interface AppConstants {
    /***Version 4.4.30***/
    public static final String CURRENT_VERSION = "4.4.30";

    /**
     * This is the same text as CURRENT_VERSION, and VERSION_ASSETS_UPDATES points at this label.
     */
    public static final String V4_4_30 = "4.4.30";

    /* LEGACY VERSIONS */
    public static final String V4_4_28 = "4.4.28";
    public static final String V4_4_27 = "4.4.27";
    public static final String V4_4_26 = "4.4.26";
    public static final String V4_4_25= "4.4.25";
    public static final String V4_4_22= "4.4.22";
    public static final String V4_4_15 = "4.4.15";
    public static final String V4_4_14 = "4.4.14";
    public static final String V4_4_13 = "4.4.13";
    public static final String V4_4_2 = "4.4.2";
    public static final String V4_4_1= "4.4.1";
    public static final String V4_4_0 = "4.4.0";

    public static final String V4_3_7 = "4.3.7";
    public static final String V4_3_5 = "4.3.5";
    public static final String V4_3_4 = "4.3.4";
    public static final String V4_3_3 = "4.3.3";
    public static final String V4_2_32 = "4.2.32";
    public static final String V4_3 = "4.3";
    /**
     * Unlike the other labels, this one is not a dotted version number, so it can't be parsed or
     * compared as one.
     */
    public static final String PRE_4_2_32 = "pre4.2.32";


    //This will determine if the strict mode are turned on.
    public static final boolean STRICT_MODE = false;

    //This will determine version to introduce updated assets.
    public static final String VERSION_ASSETS_UPDATES = V4_4_30;

    /**
     * Because these flags are constant literals, a block guarded by a false flag never runs, and
     * turning a feature on or off means editing the value and rebuilding.
     */
    public static final boolean NEW_TESTS = false;
    public static final int MAX_MEMORY_PERCENT = 94;

    public static final boolean ADSPACE = true;

    public static final boolean NEW_FEATURE = false;

    public static final int DATABASE_VERSION = 104;

    public static final int NOTIFICATION_TEST_NUMBER = 36;

    public static final int NOTIFICATION_TIME = 9;
}
