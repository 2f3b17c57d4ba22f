package com.lanmenix.knowyourself.utilities;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a bundled asset as text. The asset's file name is the bare name the callers pass.
 */
public class JsonConverter {

    /**
     * Returns the whole asset, or "{}" when it cannot be read, so callers only meet JSONException.
     */
    public static String loadJSONFromAsset(final String name, final Context context) {
        try (InputStream in = context.getAssets().open(name)) {
            final byte[] buffer = new byte[in.available()];
            int read = 0;
            while (read < buffer.length) {
                final int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "{}";
        }
    }
}
