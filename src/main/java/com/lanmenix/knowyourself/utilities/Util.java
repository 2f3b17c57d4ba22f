package com.lanmenix.knowyourself.utilities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.lanmenix.knowyourself.R;

/**
 * Small helpers shared by the screens: an OK dialog, an app restart and hiding the keyboard.
 */
public class Util {

    public static void openOKDialog(final int titleRes, final int messageRes, final Activity activity) {
        new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Starts the app again in a fresh process, so a restored database or a new theme is loaded.
     */
    public static void restartApp(final Context context) {
        ProcessPhoenix.triggerRebirth(context);
    }

    public static void hideKeyboard(final Activity activity, final View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
