/*
 * Static one-line helpers that build newer Android platform objects (audio focus request builder,
 * delegate-last class loader, gainmap) or set color-space and config fields on
 * BitmapFactory.Options.
 */
package com.google.android.gms.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Gainmap;
import android.media.AudioFocusRequest;

import dalvik.system.DelegateLastClassLoader;

public final class zzc$$ExternalSyntheticApiModelOutline0 {
    public static AudioFocusRequest.Builder m(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * The returned loader searches the given dex path before asking its parent.
     */
    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static void m() {
    }

    public static void m(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    /**
     * inPreferredColorSpace is a decode request, while outColorSpace below is normally filled in
     * by decoding.
     */
    public static void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static Gainmap m$1(Bitmap bitmap) {
        return new Gainmap(bitmap);
    }

    public static void m$1() {
    }

    public static void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }
}
