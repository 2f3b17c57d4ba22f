/*
 * Starts the app on a fresh install and walks every window that AppTestSupport.windows returns.
 * For each window it collects the visible texts depth first, draws the root into a bitmap saved as
 * windowN.png under target/start/, and prints the texts with the file's path. It then asserts at
 * least two windows and the terms dialog's texts. NATIVE graphics mode makes the drawn bitmaps
 * hold real pixels.
 */
package com.lanmenix.knowyourself;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the app on a fresh install, prints the texts of every window
 * on screen and writes a PNG of each to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void freshStartShowsTermsDialogOverMainWindow() throws Exception {
        AppTestSupport.launch();
        File dir = new File("target/start");
        dir.mkdirs();
        List<String> all = new ArrayList<>();
        List<View> windows = AppTestSupport.windows();
        for (int i = 0; i < windows.size(); i++) {
            View root = windows.get(i);
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            all.addAll(texts);
            File png = new File(dir, "window" + i + ".png");
            // createBitmap throws for a zero width or height, which a root that was never laid out
            // would have, so each side is at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window " + i + " (" + png.getAbsolutePath() + "):");
            for (String text : texts) System.out.println("  " + text);
        }
        // There must be at least two windows: the main window and the terms dialog over it.
        assertTrue(windows.size() >= 2);
        String terms = String.join("\n", all);
        assertTrue(terms.contains("Terms"));
        assertTrue(terms.contains("Yes, I agree"));
        assertTrue(terms.contains("No, exit"));
    }

    /**
     * Pre-order walk that skips any view that is not VISIBLE together with its whole subtree, so
     * hidden or gone texts are never collected; empty TextViews add nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
