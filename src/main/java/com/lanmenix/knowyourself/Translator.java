package com.lanmenix.knowyourself;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stores the password and the reminder answer as Base64 text rather than as typed. The two methods
 * reverse each other; unobfuscate hands back text that is not Base64 (an older plain value) as it
 * is.
 */
public class Translator {

    public static String obfuscate(final String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String unobfuscate(final String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
