/*
 * Turns a theme name string into Android resources: style IDs for toolbars and full-screen
 * dialogs, color IDs, drawable IDs, resolved color pairs for gradients, and inflated
 * RippleDrawables. Most methods compare the name case-insensitively against the 22 constants below
 * in an if/else chain. When nothing matches, they return a fixed fallback chosen before the chain.
 * Callers pass the name directly, except in four places that read the "color_theme" preference
 * through Utilities.getStringPrefs: setAddButton(Context) and getRippleDrawable read it on every
 * call, and the two dialog-style methods read it when given null. No mutable state is kept, so
 * calls can come in any order.
 */
package com.lanmenix.knowyourself.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.RippleDrawable;

import com.lanmenix.knowyourself.R;

/**
 * Has no instance state and every member is static, so callers use it without creating an object.
 */
public class ColorSetter {

    /**
     * Plain theme names. Every comparison uses equalsIgnoreCase, so "Blue" or "BLUE" selects the
     * same branch as BLUE. DEFAULT is also the second argument each preference read here passes to
     * Utilities.getStringPrefs.
     */
    public static final String DEFAULT = "default";
    public static final String BLUE = "blue";
    public static final String RED = "red";
    public static final String GREEN = "green";
    public static final String PURPLE = "purple";
    public static final String PINK = "pink";
    public static final String ORANGE = "orange";
    public static final String TEAL = "teal";
    public static final String BROWN = "brown";
    public static final String YELLOW = "yellow";
    public static final String BLACK = "black";

    /**
     * Accent variants, one per plain name. Several methods treat each accent name exactly like its
     * plain partner, while the toolbar, dialog and button-drawable methods give accent names
     * results of their own. Adding a color therefore means adding branches to every chain below.
     */
    public static final String DEFAULT_ACCENT = "default_accent";
    public static final String BLUE_ACCENT = "blue_accent";
    public static final String RED_ACCENT = "red_accent";
    public static final String GREEN_ACCENT = "green_accent";
    public static final String PURPLE_ACCENT = "purple_accent";
    public static final String PINK_ACCENT = "pink_accent";
    public static final String ORANGE_ACCENT = "orange_accent";
    public static final String TEAL_ACCENT = "teal_accent";
    public static final String BROWN_ACCENT = "brown_accent";
    public static final String YELLOW_ACCENT = "yellow_accent";
    public static final String BLACK_ACCENT = "black_accent";

    /**
     * Returns a style resource ID, with a separate branch for each of the 22 names: plain names
     * pick OverlayPrimaryColor styles and accent names pick OverlayAccent styles. A null color
     * throws NullPointerException at the first comparison, because this method does not substitute
     * a preference value.
     */
    public static int setToolbarStyleId(final String color) {

        // Preset fallback: a string such as "magenta" runs through every comparison without a
        // match and returns this ID, the same result as DEFAULT.
        int styleID = R.style.OverlayPrimaryColor;
        // Reassigns the fallback value explicitly, so "default" gets OverlayPrimaryColor from its
        // own branch as well as from the preset.
        if (color.equalsIgnoreCase(DEFAULT)) {
            styleID = R.style.OverlayPrimaryColor;
        } else if (color.equalsIgnoreCase(BLUE)) {
            styleID = R.style.OverlayPrimaryColorBlue;
        } else if (color.equalsIgnoreCase(GREEN)) {
            styleID = R.style.OverlayPrimaryColorGreen;
        } else if (color.equalsIgnoreCase(RED)) {
            styleID = R.style.OverlayPrimaryColorRed;
        } else if (color.equalsIgnoreCase(PURPLE)) {
            styleID = R.style.OverlayPrimaryColorPurple;
        } else if (color.equalsIgnoreCase(PINK)) {
            styleID = R.style.OverlayPrimaryColorPink;
        } else if (color.equalsIgnoreCase(ORANGE)) {
            styleID = R.style.OverlayPrimaryColorOrange;
        } else if (color.equalsIgnoreCase(TEAL)) {
            styleID = R.style.OverlayPrimaryColorTeal;
        } else if (color.equalsIgnoreCase(BROWN)) {
            styleID = R.style.OverlayPrimaryColorBrown;
        } else if (color.equalsIgnoreCase(YELLOW)) {
            styleID = R.style.OverlayPrimaryColorYellow;
        } else if (color.equalsIgnoreCase(BLACK)) {
            styleID = R.style.OverlayPrimaryColorBlack;
        } else if (color.equalsIgnoreCase(DEFAULT_ACCENT)) {
            styleID = R.style.OverlayAccent;
        } else if (color.equalsIgnoreCase(BLUE_ACCENT)) {
            styleID = R.style.OverlayAccentBlue;
        } else if (color.equalsIgnoreCase(GREEN_ACCENT)) {
            styleID = R.style.OverlayAccentGreen;
        } else if (color.equalsIgnoreCase(RED_ACCENT)) {
            styleID = R.style.OverlayAccentRed;
        } else if (color.equalsIgnoreCase(PURPLE_ACCENT)) {
            styleID = R.style.OverlayAccentPurple;
        } else if (color.equalsIgnoreCase(PINK_ACCENT)) {
            styleID = R.style.OverlayAccentPink;
        } else if (color.equalsIgnoreCase(ORANGE_ACCENT)) {
            styleID = R.style.OverlayAccentOrange;
        } else if (color.equalsIgnoreCase(TEAL_ACCENT)) {
            styleID = R.style.OverlayAccentTeal;
        } else if (color.equalsIgnoreCase(BROWN_ACCENT)) {
            styleID = R.style.OverlayAccentBrown;
        } else if (color.equalsIgnoreCase(YELLOW_ACCENT)) {
            styleID = R.style.OverlayAccentYellow;
        } else if (color.equalsIgnoreCase(BLACK_ACCENT)) {
            styleID = R.style.OverlayAccentBlack;
        }
        return styleID;
    }

    /**
     * Picks the full-screen dialog style. The Activity is consulted only when color is null; a
     * non-null color is used as given. Unmatched names fall back to FullScreenDialogStyle.
     */
    public static int setDialogStyleId(String color, final Activity activity) {

        int styleID = R.style.FullScreenDialogStyle;
        // This check must come before the chain, because the first comparison calls a method on
        // color and would throw on null.
        if (color == null) {
            // Reassigns the parameter, so one chain serves both a name supplied by the caller and
            // the saved "color_theme" value.
            color = Utilities.getStringPrefs("color_theme", DEFAULT, activity);
        }
        if (color.equalsIgnoreCase(DEFAULT)) {
            styleID = R.style.FullScreenDialogStyle;                                                                //run the regular not overlay theme if "default" was selected
        } else if (color.equalsIgnoreCase(BLUE)) {
            styleID = R.style.OverlayFullScreenDialogStyleBlue;
        } else if (color.equalsIgnoreCase(GREEN)) {
            styleID = R.style.OverlayFullScreenDialogStyleGreen;
        } else if (color.equalsIgnoreCase(RED)) {
            styleID = R.style.OverlayFullScreenDialogStyleRed;
        } else if (color.equalsIgnoreCase(PURPLE)) {
            styleID = R.style.OverlayFullScreenDialogStylePurple;
        } else if (color.equalsIgnoreCase(PINK)) {
            styleID = R.style.OverlayFullScreenDialogStylePink;
        } else if (color.equalsIgnoreCase(ORANGE)) {
            styleID = R.style.OverlayFullScreenDialogStyleOrange;
        } else if (color.equalsIgnoreCase(TEAL)) {
            styleID = R.style.OverlayFullScreenDialogStyleTeal;
        } else if (color.equalsIgnoreCase(BROWN)) {
            styleID = R.style.OverlayFullScreenDialogStyleBrown;
        } else if (color.equalsIgnoreCase(YELLOW)) {
            styleID = R.style.OverlayFullScreenDialogStyleYellow;
        } else if (color.equalsIgnoreCase(BLACK)) {
            styleID = R.style.OverlayFullScreenDialogStyleBlack;
        } else if (color.equalsIgnoreCase(DEFAULT_ACCENT)) {
            // DEFAULT_ACCENT gets a non-overlay style of its own, matching the DEFAULT branch,
            // while every other accent maps to an OverlayFullScreenDialogStyle...Accent style.
            styleID = R.style.FullScreenDialogStyleAccent;
        } else if (color.equalsIgnoreCase(BLUE_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogStyleBlueAccent;
        } else if (color.equalsIgnoreCase(GREEN_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogStyleGreenAccent;
        } else if (color.equalsIgnoreCase(RED_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogStyleRedAccent;
        } else if (color.equalsIgnoreCase(PURPLE_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogStylePurpleAccent;
        } else if (color.equalsIgnoreCase(PINK_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogStylePinkAccent;
        } else if (color.equalsIgnoreCase(ORANGE_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogStyleOrangeAccent;
        } else if (color.equalsIgnoreCase(TEAL_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogStyleTealAccent;
        } else if (color.equalsIgnoreCase(BROWN_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogStyleBrownAccent;
        } else if (color.equalsIgnoreCase(YELLOW_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogStyleYellowAccent;
        } else if (color.equalsIgnoreCase(BLACK_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogStyleBlackAccent;
        }
        return styleID;
    }

    /**
     * Password dialogs ignore the accent split: each branch accepts a plain name or its _accent
     * partner, so "teal" and "teal_accent" both return OverlayFullScreenDialogPasswordStyleTeal.
     * Null is resolved as in setDialogStyleId, and unmatched names keep
     * FullScreenDialogPasswordStyle.
     */
    public static int setDialogPasswordStyleId(String color, final Activity activity) {

        int styleID = R.style.FullScreenDialogPasswordStyle;

        // Same ordering need as in setDialogStyleId: the null is replaced before any method is
        // called on color.
        if (color == null) {
            color = Utilities.getStringPrefs("color_theme", DEFAULT, activity);
        }
        if (color.equalsIgnoreCase(DEFAULT) || color.equalsIgnoreCase(DEFAULT_ACCENT)) {
            styleID = R.style.FullScreenDialogPasswordStyle;                                            //run the regular not overlay theme if "default" was selected
        } else if (color.equalsIgnoreCase(BLUE) || color.equalsIgnoreCase(BLUE_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogPasswordStyleBlue;
        } else if (color.equalsIgnoreCase(GREEN) || color.equalsIgnoreCase(GREEN_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogPasswordStyleGreen;
        } else if (color.equalsIgnoreCase(RED) || color.equalsIgnoreCase(RED_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogPasswordStyleRed;
        } else if (color.equalsIgnoreCase(PURPLE) || color.equalsIgnoreCase(PURPLE_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogPasswordStylePurple;
        } else if (color.equalsIgnoreCase(PINK) || color.equalsIgnoreCase(PINK_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogPasswordStylePink;
        } else if (color.equalsIgnoreCase(ORANGE) || color.equalsIgnoreCase(ORANGE_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogPasswordStyleOrange;
        } else if (color.equalsIgnoreCase(TEAL) || color.equalsIgnoreCase(TEAL_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogPasswordStyleTeal;
        } else if (color.equalsIgnoreCase(BROWN) || color.equalsIgnoreCase(BROWN_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogPasswordStyleBrown;
        } else if (color.equalsIgnoreCase(YELLOW) || color.equalsIgnoreCase(YELLOW_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogPasswordStyleYellow;
        } else if (color.equalsIgnoreCase(BLACK) || color.equalsIgnoreCase(BLACK_ACCENT)) {
            styleID = R.style.OverlayFullScreenDialogPasswordStyleBlack;
        }

        return styleID;
    }

    /**
     * Returns a color resource ID, not a resolved color value, so callers still have to resolve it
     * through Resources. Plain and accent names share a branch, and unmatched names return
     * colorPrimary, as default does. A null color throws NullPointerException.
     */
    public static int getPrimaryColorId(final String color) {

        int colorId = R.color.colorPrimary;
        // Example: "Green_Accent" equals GREEN_ACCENT when case is ignored. The green branch below
        // is then the first whose condition holds, and greenColorPrimary is returned.
        if (color.equalsIgnoreCase(DEFAULT) || color.equalsIgnoreCase(DEFAULT_ACCENT)) {
            colorId = R.color.colorPrimary;
        } else if (color.equalsIgnoreCase(BLUE) || color.equalsIgnoreCase(BLUE_ACCENT)) {
            colorId = R.color.blueColorPrimary;
        } else if (color.equalsIgnoreCase(GREEN) || color.equalsIgnoreCase(GREEN_ACCENT)) {
            colorId = R.color.greenColorPrimary;
        } else if (color.equalsIgnoreCase(RED) || color.equalsIgnoreCase(RED_ACCENT)) {
            colorId = R.color.redColorPrimary;
        } else if (color.equalsIgnoreCase(PURPLE) || color.equalsIgnoreCase(PURPLE_ACCENT)) {
            colorId = R.color.purpleColorPrimary;
        } else if (color.equalsIgnoreCase(PINK) || color.equalsIgnoreCase(PINK_ACCENT)) {
            colorId = R.color.pinkColorPrimary;
        } else if (color.equalsIgnoreCase(ORANGE) || color.equalsIgnoreCase(ORANGE_ACCENT)) {
            colorId = R.color.orangeColorPrimary;
        } else if (color.equalsIgnoreCase(TEAL) || color.equalsIgnoreCase(TEAL_ACCENT)) {
            colorId = R.color.tealColorPrimary;
        } else if (color.equalsIgnoreCase(BROWN) || color.equalsIgnoreCase(BROWN_ACCENT)) {
            colorId = R.color.brownColorPrimary;
        } else if (color.equalsIgnoreCase(YELLOW) || color.equalsIgnoreCase(YELLOW_ACCENT)) {
            colorId = R.color.yellowColorPrimary;
        } else if (color.equalsIgnoreCase(BLACK) || color.equalsIgnoreCase(BLACK_ACCENT)) {
            colorId = R.color.blackColorPrimary;
        }
        return colorId;
    }

    /**
     * Uses the same pairing and fallback as getPrimaryColorId, but returns the dark shade, with
     * one exception in the black branch.
     */
    public static int getDarkColorId(final String color) {
        int colorId = R.color.colorPrimaryDark;
        if (color.equalsIgnoreCase(DEFAULT) || color.equalsIgnoreCase(DEFAULT_ACCENT)) {
            colorId = R.color.colorPrimaryDark;
        } else if (color.equalsIgnoreCase(BLUE) || color.equalsIgnoreCase(BLUE_ACCENT)) {
            colorId = R.color.blueColorPrimaryDark;
        } else if (color.equalsIgnoreCase(GREEN) || color.equalsIgnoreCase(GREEN_ACCENT)) {
            colorId = R.color.greenColorPrimaryDark;
        } else if (color.equalsIgnoreCase(RED) || color.equalsIgnoreCase(RED_ACCENT)) {
            colorId = R.color.redColorPrimaryDark;
        } else if (color.equalsIgnoreCase(PURPLE) || color.equalsIgnoreCase(PURPLE_ACCENT)) {
            colorId = R.color.purpleColorPrimaryDark;
        } else if (color.equalsIgnoreCase(PINK) || color.equalsIgnoreCase(PINK_ACCENT)) {
            colorId = R.color.pinkColorPrimaryDark;
        } else if (color.equalsIgnoreCase(ORANGE) || color.equalsIgnoreCase(ORANGE_ACCENT)) {
            colorId = R.color.orangeColorPrimaryDark;
        } else if (color.equalsIgnoreCase(TEAL) || color.equalsIgnoreCase(TEAL_ACCENT)) {
            colorId = R.color.tealColorPrimaryDark;
        } else if (color.equalsIgnoreCase(BROWN) || color.equalsIgnoreCase(BROWN_ACCENT)) {
            colorId = R.color.brownColorPrimaryDark;
        } else if (color.equalsIgnoreCase(YELLOW) || color.equalsIgnoreCase(YELLOW_ACCENT)) {
            colorId = R.color.yellowColorPrimaryDark;
        } else if (color.equalsIgnoreCase(BLACK) || color.equalsIgnoreCase(BLACK_ACCENT)) {
            // The black pair departs from the pattern: "black" and "black_accent" return
            // R.color.white rather than a dark shade, so anything drawn with this value is white
            // under the black theme.
            colorId = R.color.white;
        }
        return colorId;
    }

    /**
     * Mirrors getDarkColorId branch for branch, except that the black pair yields R.color.black
     * instead of white. Like the other ID methods, it returns a resource ID, not a color value.
     */
    public static int getSettingsBackgroundColorId(final String color, Context context) {
        int colorId = R.color.colorPrimaryDark;
        if (color.equalsIgnoreCase(DEFAULT) || color.equalsIgnoreCase(DEFAULT_ACCENT)) {
            colorId = R.color.colorPrimaryDark;
        } else if (color.equalsIgnoreCase(BLUE) || color.equalsIgnoreCase(BLUE_ACCENT)) {
            colorId = R.color.blueColorPrimaryDark;
        } else if (color.equalsIgnoreCase(GREEN) || color.equalsIgnoreCase(GREEN_ACCENT)) {
            colorId = R.color.greenColorPrimaryDark;
        } else if (color.equalsIgnoreCase(RED) || color.equalsIgnoreCase(RED_ACCENT)) {
            colorId = R.color.redColorPrimaryDark;
        } else if (color.equalsIgnoreCase(PURPLE) || color.equalsIgnoreCase(PURPLE_ACCENT)) {
            colorId = R.color.purpleColorPrimaryDark;
        } else if (color.equalsIgnoreCase(PINK) || color.equalsIgnoreCase(PINK_ACCENT)) {
            colorId = R.color.pinkColorPrimaryDark;
        } else if (color.equalsIgnoreCase(ORANGE) || color.equalsIgnoreCase(ORANGE_ACCENT)) {
            colorId = R.color.orangeColorPrimaryDark;
        } else if (color.equalsIgnoreCase(TEAL) || color.equalsIgnoreCase(TEAL_ACCENT)) {
            colorId = R.color.tealColorPrimaryDark;
        } else if (color.equalsIgnoreCase(BROWN) || color.equalsIgnoreCase(BROWN_ACCENT)) {
            colorId = R.color.brownColorPrimaryDark;
        } else if (color.equalsIgnoreCase(YELLOW) || color.equalsIgnoreCase(YELLOW_ACCENT)) {
            colorId = R.color.yellowColorPrimaryDark;
        } else if (color.equalsIgnoreCase(BLACK) || color.equalsIgnoreCase(BLACK_ACCENT)) {
            // Black stays black here, while getDarkColorId returns white for the same two names.
            colorId = R.color.black;
        }
        return colorId;
    }

    /**
     * Unlike the ID methods, this resolves colors through the context's Resources. It returns a
     * new two-element array of color ints: index 0 holds the medium shade and index 1 the dark
     * shade. Plain and accent names share a branch.
     */
    public static int[] getSelectedColorForGradientTop(final String color, Context context) {
        // The default pair is resolved before the chain. A matched name therefore resolves four
        // colors, two here and two in its branch, and returns the second pair. Unmatched names
        // return this one.
        int[] gradientArray = new int[]{context.getResources().getColor(R.color.colorPrimaryMedium),
                context.getResources().getColor(R.color.colorPrimaryDark)};
        if (color.equalsIgnoreCase(DEFAULT) || color.equalsIgnoreCase(DEFAULT_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.colorPrimaryMedium),
                    context.getResources().getColor(R.color.colorPrimaryDark)};
        } else if (color.equalsIgnoreCase(BLUE) || color.equalsIgnoreCase(BLUE_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.blueColorPrimaryMedium),
                    context.getResources().getColor(R.color.blueColorPrimaryDark)};
        } else if (color.equalsIgnoreCase(GREEN) || color.equalsIgnoreCase(GREEN_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.greenColorPrimaryMedium),
                    context.getResources().getColor(R.color.greenColorPrimaryDark)};
        } else if (color.equalsIgnoreCase(RED) || color.equalsIgnoreCase(RED_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.redColorPrimaryMedium),
                    context.getResources().getColor(R.color.redColorPrimaryDark)};
        } else if (color.equalsIgnoreCase(PURPLE) || color.equalsIgnoreCase(PURPLE_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.purpleColorPrimaryMedium),
                    context.getResources().getColor(R.color.purpleColorPrimaryDark)};
        } else if (color.equalsIgnoreCase(PINK) || color.equalsIgnoreCase(PINK_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.pinkColorPrimaryMedium),
                    context.getResources().getColor(R.color.pinkColorPrimaryDark)};
        } else if (color.equalsIgnoreCase(ORANGE) || color.equalsIgnoreCase(ORANGE_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.orangeColorPrimaryMedium),
                    context.getResources().getColor(R.color.orangeColorPrimaryDark)};
        } else if (color.equalsIgnoreCase(TEAL) || color.equalsIgnoreCase(TEAL_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.tealColorPrimaryMedium),
                    context.getResources().getColor(R.color.tealColorPrimaryDark)};
        } else if (color.equalsIgnoreCase(BROWN) || color.equalsIgnoreCase(BROWN_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.brownColorPrimaryMedium),
                    context.getResources().getColor(R.color.brownColorPrimaryDark)};
        } else if (color.equalsIgnoreCase(YELLOW) || color.equalsIgnoreCase(YELLOW_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.yellowColorPrimaryMedium),
                    context.getResources().getColor(R.color.yellowColorPrimaryDark)};
        }else if (color.equalsIgnoreCase(BLACK) || color.equalsIgnoreCase(BLACK_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.blackColorPrimaryMedium),
                    context.getResources().getColor(R.color.blackColorPrimaryDark)};
        }
        return gradientArray;
    }

    /**
     * Has the same shape as getSelectedColorForGradientTop but orders the colors dark then
     * primary. For "red", index 0 holds the resolved redColorPrimaryDark and index 1 holds
     * redColorPrimary. Unmatched names get the default dark and primary pair.
     */
    public static int[] getSelectedColorForDarkGradient(final String color, Context context) {
        int[] gradientArray = new int[]{context.getResources().getColor(R.color.colorPrimaryDark),
                context.getResources().getColor(R.color.colorPrimary)};
        if (color.equalsIgnoreCase(DEFAULT) || color.equalsIgnoreCase(DEFAULT_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.colorPrimaryDark),
                    context.getResources().getColor(R.color.colorPrimary)};
        } else if (color.equalsIgnoreCase(BLUE) || color.equalsIgnoreCase(BLUE_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.blueColorPrimaryDark),
                    context.getResources().getColor(R.color.blueColorPrimary)};
        } else if (color.equalsIgnoreCase(GREEN) || color.equalsIgnoreCase(GREEN_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.greenColorPrimaryDark),
                    context.getResources().getColor(R.color.greenColorPrimary)};
        } else if (color.equalsIgnoreCase(RED) || color.equalsIgnoreCase(RED_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.redColorPrimaryDark),
                    context.getResources().getColor(R.color.redColorPrimary)};
        } else if (color.equalsIgnoreCase(PURPLE) || color.equalsIgnoreCase(PURPLE_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.purpleColorPrimaryDark),
                    context.getResources().getColor(R.color.purpleColorPrimary)};
        } else if (color.equalsIgnoreCase(PINK) || color.equalsIgnoreCase(PINK_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.pinkColorPrimaryDark),
                    context.getResources().getColor(R.color.pinkColorPrimary)};
        } else if (color.equalsIgnoreCase(ORANGE) || color.equalsIgnoreCase(ORANGE_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.orangeColorPrimaryDark),
                    context.getResources().getColor(R.color.orangeColorPrimary)};
        } else if (color.equalsIgnoreCase(TEAL) || color.equalsIgnoreCase(TEAL_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.tealColorPrimaryDark),
                    context.getResources().getColor(R.color.tealColorPrimary)};
        } else if (color.equalsIgnoreCase(BROWN) || color.equalsIgnoreCase(BROWN_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.brownColorPrimaryDark),
                    context.getResources().getColor(R.color.brownColorPrimary)};
        } else if (color.equalsIgnoreCase(YELLOW) || color.equalsIgnoreCase(YELLOW_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.yellowColorPrimaryDark),
                    context.getResources().getColor(R.color.yellowColorPrimary)};
        }else if (color.equalsIgnoreCase(BLACK) || color.equalsIgnoreCase(BLACK_ACCENT)) {
            gradientArray = new int[]{context.getResources().getColor(R.color.blackColorPrimaryDark),
                    context.getResources().getColor(R.color.blackColorPrimary)};
        }
        return gradientArray;
    }

    /**
     * Only accent names change the curve drawable. Every plain name, including "default", falls
     * through to background_curve_yellow, and so does any unmatched string.
     */
    public static int setBottomCurveBackground(final String color) {
        int imageResID = R.drawable.background_curve_yellow;
        // Eight accents get the white curve: default, blue, red, purple, pink, yellow, teal and
        // green.
        if (color.equalsIgnoreCase(DEFAULT_ACCENT) || color.equalsIgnoreCase(BLUE_ACCENT) || color.equalsIgnoreCase(RED_ACCENT)
                || color.equalsIgnoreCase(PURPLE_ACCENT) || color.equalsIgnoreCase(PINK_ACCENT)
                || color.equalsIgnoreCase(YELLOW_ACCENT) || color.equalsIgnoreCase(TEAL_ACCENT)
                || color.equalsIgnoreCase(GREEN_ACCENT)) {
            imageResID = R.drawable.background_curve_white;
        } else if (color.equalsIgnoreCase(BROWN_ACCENT) || color.equalsIgnoreCase(ORANGE_ACCENT)) {
            // Brown and orange accents share the brown curve, and black_accent alone gets gray.
            // Each of the 11 accents lands in exactly one branch: eight white, two brown and one
            // gray.
            imageResID = R.drawable.background_curve_brown;
        } else if (color.equalsIgnoreCase(BLACK_ACCENT)) {
            imageResID = R.drawable.background_curve_gray;
        }
        return imageResID;
    }

    /**
     * Chooses the statements ripple background; plain names and unmatched strings keep
     * background_ripple_accent. The accent grouping differs from setBottomCurveBackground:
     * default_accent gets the brown ripple here and black_accent the white one.
     */
    public static int setStatementsBackground(final String color) {
        int drawableId = R.drawable.background_ripple_accent;
        // Eight accents: blue, green, red, purple, pink, yellow, teal and black.
        if (color.equalsIgnoreCase(BLUE_ACCENT) || color.equalsIgnoreCase(GREEN_ACCENT) || color.equalsIgnoreCase(RED_ACCENT)
                || color.equalsIgnoreCase(PURPLE_ACCENT) || color.equalsIgnoreCase(PINK_ACCENT)
                || color.equalsIgnoreCase(YELLOW_ACCENT) || color.equalsIgnoreCase(TEAL_ACCENT)
                || color.equalsIgnoreCase(BLACK_ACCENT)) {
            drawableId = R.drawable.background_ripple_accent_white;
        } else if (color.equalsIgnoreCase(DEFAULT_ACCENT) || color.equalsIgnoreCase(BROWN_ACCENT)
                || color.equalsIgnoreCase(ORANGE_ACCENT)) {
            drawableId = R.drawable.background_ripple_accent_brown;
        }
        return drawableId;
    }

    /**
     * Both overloads delegate to getAddButtonColorId, so the name-to-drawable rule lives in one
     * place. This overload uses the name the caller passes.
     */
    public static int setAddButton(final String color) {
        return getAddButtonColorId(color);
    }

    public static int setAddButton(Context context) {
        // Reads the saved theme on each call rather than keeping it, so a theme saved after an
        // earlier call affects the next one.
        String color = Utilities.getStringPrefs("color_theme", DEFAULT, context);
        return getAddButtonColorId(color);
    }

    /**
     * Default, brown and orange accents take the brown ripple. Plain names and unmatched strings
     * keep btn_add_ripple.
     */
    private static int getAddButtonColorId(String color) {
        int drawableId = R.drawable.btn_add_ripple;
        // Lists seven accents. black_accent is in neither list, so "black_accent" falls through
        // with the plain names and returns btn_add_ripple.
        if (color.equalsIgnoreCase(BLUE_ACCENT) || color.equalsIgnoreCase(GREEN_ACCENT) || color.equalsIgnoreCase(RED_ACCENT)
                || color.equalsIgnoreCase(PURPLE_ACCENT) || color.equalsIgnoreCase(PINK_ACCENT)
                || color.equalsIgnoreCase(TEAL_ACCENT) || color.equalsIgnoreCase(YELLOW_ACCENT)) {
            drawableId = R.drawable.btn_add_ripple_white;
        } else if (color.equalsIgnoreCase(DEFAULT_ACCENT) || color.equalsIgnoreCase(BROWN_ACCENT)
                || color.equalsIgnoreCase(ORANGE_ACCENT)) {
            drawableId = R.drawable.btn_add_ripple_brown;
        }
        return drawableId;
    }

    /**
     * Returns btn_edit_ripple whatever context is given, so the edit button looks the same under
     * every theme.
     */
    public static int setEditButton(Context context) {
        return R.drawable.btn_edit_ripple;
    }

    /**
     * Uses exactly the grouping of getAddButtonColorId, including black_accent falling through to
     * the plain btn_up_arrow_ripple. A change to one grouping needs the matching change in the
     * other for the add and up-arrow buttons to agree.
     */
    public static int setArrowUpButton(final String color) {
        int drawableId = R.drawable.btn_up_arrow_ripple;
        if (color.equalsIgnoreCase(BLUE_ACCENT) || color.equalsIgnoreCase(GREEN_ACCENT) || color.equalsIgnoreCase(RED_ACCENT)
                || color.equalsIgnoreCase(PURPLE_ACCENT) || color.equalsIgnoreCase(PINK_ACCENT)
                || color.equalsIgnoreCase(TEAL_ACCENT) || color.equalsIgnoreCase(YELLOW_ACCENT)) {
            drawableId = R.drawable.btn_up_arrow_ripple_white;
        } else if (color.equalsIgnoreCase(DEFAULT_ACCENT) || color.equalsIgnoreCase(BROWN_ACCENT)
                || color.equalsIgnoreCase(ORANGE_ACCENT)) {
            drawableId = R.drawable.btn_up_arrow_ripple_brown;
        }
        return drawableId;
    }

    /**
     * Returns a RippleDrawable inflated from the context's Resources. There is no DEFAULT branch,
     * so "default", "default_accent" and unmatched names keep btn_round_corners_ripple_default.
     * Each cast requires the named resource to inflate to a RippleDrawable; otherwise a
     * ClassCastException is thrown.
     */
    public static RippleDrawable getRippleButtonDrawable(final String color, Context context) {
        // Loaded before the chain, so a matched name inflates two drawables and returns the
        // second.
        RippleDrawable drawable = (RippleDrawable) context.getResources().getDrawable(R.drawable.btn_round_corners_ripple_default);
        if (color.equalsIgnoreCase(BLUE) || color.equalsIgnoreCase(BLUE_ACCENT)) {
            drawable = (RippleDrawable) context.getResources().getDrawable(R.drawable.btn_round_corners_ripple_blue);
        }else if (color.equalsIgnoreCase(RED) || color.equalsIgnoreCase(RED_ACCENT)) {
            drawable = (RippleDrawable) context.getResources().getDrawable(R.drawable.btn_round_corners_ripple_red);
        }else if (color.equalsIgnoreCase(GREEN) || color.equalsIgnoreCase(GREEN_ACCENT)) {
            drawable = (RippleDrawable) context.getResources().getDrawable(R.drawable.btn_round_corners_ripple_green);
        }else if (color.equalsIgnoreCase(PURPLE) || color.equalsIgnoreCase(PURPLE_ACCENT)) {
            drawable = (RippleDrawable) context.getResources().getDrawable(R.drawable.btn_round_corners_ripple_purple);
        }else if (color.equalsIgnoreCase(PINK) || color.equalsIgnoreCase(PINK_ACCENT)) {
            drawable = (RippleDrawable) context.getResources().getDrawable(R.drawable.btn_round_corners_ripple_pink);
        }else if (color.equalsIgnoreCase(ORANGE) || color.equalsIgnoreCase(ORANGE_ACCENT)) {
            drawable = (RippleDrawable) context.getResources().getDrawable(R.drawable.btn_round_corners_ripple_orange);
        }else if (color.equalsIgnoreCase(TEAL) || color.equalsIgnoreCase(TEAL_ACCENT)) {
            drawable = (RippleDrawable) context.getResources().getDrawable(R.drawable.btn_round_corners_ripple_teal);
        }else if (color.equalsIgnoreCase(BROWN) || color.equalsIgnoreCase(BROWN_ACCENT)) {
            drawable = (RippleDrawable) context.getResources().getDrawable(R.drawable.btn_round_corners_ripple_brown);
        }else if (color.equalsIgnoreCase(YELLOW) || color.equalsIgnoreCase(YELLOW_ACCENT)) {
            drawable = (RippleDrawable) context.getResources().getDrawable(R.drawable.btn_round_corners_ripple_yellow);
        }else if (color.equalsIgnoreCase(BLACK) || color.equalsIgnoreCase(BLACK_ACCENT)) {
            drawable = (RippleDrawable) context.getResources().getDrawable(R.drawable.btn_round_corners_ripple_black);
        }
        return drawable;

    }

    /**
     * The round-corner ripple of the saved theme, read as setAddButton(Context) reads it.
     */
    public static RippleDrawable getRippleDrawable(Context context) {
        // Reads the preference again on each call and hands both the name and the same context to
        // getRippleButtonDrawable, which loads the drawable.
        return getRippleButtonDrawable(Utilities.getStringPrefs("color_theme", DEFAULT, context), context);
    }

    /**
     * Only the black pair swaps in largegraphicblack. Every other name, plain or accent, returns
     * graphiclarge, as does any unmatched string. A null color throws NullPointerException at the
     * comparison.
     */
    public static int getBackgroundImage(String color, Context context) {
        int resId = R.drawable.graphiclarge;
        if(color.equalsIgnoreCase(BLACK)|| color.equalsIgnoreCase(BLACK_ACCENT)){
            resId = R.drawable.largegraphicblack;
        }
        return resId;
    }
}
