package com.lanmenix.knowyourself.notifications;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Helper for POST_NOTIFICATIONS runtime permission on API 33+.
 *
 * Features:
 * - SDK guard (API < 33 counts as granted).
 * - Optional pre-dialog with developer strings; global or per-call snooze.
 * - Optional tag scoping so you can track snooze per screen/surface/experiment(s).
 * - "Permanently denied" detection.
 * - Convenience opener for app-level notification settings.
 */
public final class NotificationPermissionHelper {

    // Default storage keys (SharedPreferences)
    private static final String PREFS_NAME = "lanmenix_prefs";
    /**
     * key() appends "_" plus the trimmed tag to these base keys, so each tag keeps its own snooze
     * time and asked-before flag.
     */
    private static final String KEY_SNOOZE_UNTIL_MS = "notif_snooze_until_ms";
    private static final String KEY_ASKED_BEFORE = "notif_asked_before";
    /**
     * The host's permission result callback must compare against this code, or against the custom
     * code passed to the full overload.
     */
    public static final int REQ_POST_NOTIFICATIONS_DEFAULT = 101;

    // Snooze window (30 days in ms).
    private static final long DEFAULT_SNOOZE_MS = 30L * 24L * 60L * 60L * 1000L;

    /**
     * Static helpers only; this class cannot be instantiated.
     */
    private NotificationPermissionHelper() {}

    /** SDK check (API 33+ requires runtime permission for notifications). */
    public static boolean isMinimumSdk33() {
        // TIRAMISU is API 33, the first level where POST_NOTIFICATIONS is a runtime permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Optional pre-dialog that explains why you want notifications.
     * Uses global (default) snooze key: "notif_snooze_until_ms".
     *
     * @param activity    Host activity
     * @param dialogTheme R.style... for the dialog theme
     * @param titleResId  R.string for the explainer title
     * @param msgResId    R.string for the explainer message
     */
    public static void maybePrompt(@NonNull Activity activity,
                                   @StyleRes int dialogTheme,
                                   @StringRes int titleResId,
                                   @StringRes int msgResId) {
        final String title   = activity.getString(titleResId);
        final String message = activity.getString(msgResId);
        // Every overload ends in the CharSequence version with all seven arguments.
        maybePrompt(activity, null, dialogTheme, title, message, DEFAULT_SNOOZE_MS, REQ_POST_NOTIFICATIONS_DEFAULT);
    }

    /**
     * Pre-dialog with a tag to scope snooze persistence.
     *
     * @param tag optional scope, e.g. "main_toolbar_icon" or "quiz_finish_prompt".
     *            Pass null or empty to use the global key.
     */
    public static void maybePrompt(@NonNull Activity activity,
                                   @Nullable String tag,
                                   @StyleRes int dialogTheme,
                                   @StringRes int titleResId,
                                   @StringRes int msgResId) {
        final String title   = activity.getString(titleResId);
        final String message = activity.getString(msgResId);
        maybePrompt(activity, tag, dialogTheme, title, message, DEFAULT_SNOOZE_MS, REQ_POST_NOTIFICATIONS_DEFAULT);
    }

    /**
     * Full control version with string resources.
     *
     * @param snoozeMs       Duration to hide the dialog after "OK" or cancel (per tag).
     * @param requestCode    Request code for host result handling.
     */
    public static void maybePrompt(@NonNull Activity activity,
                                   @Nullable String tag,
                                   @StyleRes int dialogTheme,
                                   @StringRes int titleResId,
                                   @StringRes int msgResId,
                                   long snoozeMs,
                                   int requestCode) {

        // Strings are resolved before any check, so an invalid resource id throws even when no
        // dialog would be shown.
        final String title   = activity.getString(titleResId);
        final String message = activity.getString(msgResId);
        maybePrompt(activity, tag, dialogTheme, title, message, snoozeMs, requestCode);
    }

    /** Pre-dialog with ready text, using the global snooze key. */
    public static void maybePrompt(@NonNull Activity activity,
                                   @StyleRes int dialogTheme,
                                   @Nullable CharSequence title,
                                   @Nullable CharSequence message) {
        maybePrompt(activity, null, dialogTheme, title, message, DEFAULT_SNOOZE_MS, REQ_POST_NOTIFICATIONS_DEFAULT);
    }

    /** Pre-dialog with ready text and a tag to scope snooze persistence. */
    public static void maybePrompt(@NonNull Activity activity,
                                   @Nullable String tag,
                                   @StyleRes int dialogTheme,
                                   @Nullable CharSequence title,
                                   @Nullable CharSequence message) {
        maybePrompt(activity, tag, dialogTheme, title, message, DEFAULT_SNOOZE_MS, REQ_POST_NOTIFICATIONS_DEFAULT);
    }

    /**
     * Full control version.
     *
     * @param snoozeMs       Duration to hide the dialog after "OK" or cancel (per tag).
     * @param requestCode    Request code for host result handling.
     */
    public static void maybePrompt(@NonNull Activity activity,
                                   @Nullable String tag,
                                   @StyleRes int dialogTheme,
                                   @Nullable CharSequence title,
                                   @Nullable CharSequence message,
                                   long snoozeMs,
                                   int requestCode) {

        // A granted or blocked permission never shows the explainer. The snooze check comes last,
        // so a blocked state wins even while snoozed.
        if (!isMinimumSdk33() || isGranted(activity)) return;

        // If permanently denied or blocked at app level, do not show the pre-dialog again.
        if (isAutoDeniedOrBlocked(activity, activity, tag)) return;

        // Respect per-tag snooze or global snooze if tag is null/empty.
        if (isSnoozed(activity, tag)) return;

        // The activity serves both as the Activity for requestPermissions and as the Context for
        // prefs and the dialog.
        showPreDialog(activity, activity, tag, dialogTheme, title, message, snoozeMs, requestCode);
    }

    /** True if POST_NOTIFICATIONS is granted (or SDK < 33). */
    public static boolean isGranted(@NonNull Context ctx) {
        if (!isMinimumSdk33()) return true;
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True if blocked/permanently denied: previously asked but no longer showing rationale.
     */
    public static boolean isAutoDeniedOrBlocked(@NonNull Activity activity,
                                                @NonNull Context ctx,
                                                @Nullable String tag) {
        if (!isMinimumSdk33()) return false;           // Not applicable
        if (isGranted(ctx)) return false;              // Already granted
        // shouldShowRequestPermissionRationale is also false before the first request, so without
        // this flag a user who was never asked would look blocked. The flag is per tag, so a tag
        // that never asked is not reported as blocked.
        if (!wasAskedBefore(ctx, tag)) return false;   // Never asked yet, not routed as auto-denied
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Opens the app's notification settings screen (API 26+) or App Info (pre-26). */
    public static void openAppNotificationSettings(@NonNull Context ctx) {
        Intent i;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // EXTRA_APP_PACKAGE selects this app's page. Before API 26 the app is named by a
            // "package:<name>" data URI instead.
            i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.getPackageName());
        } else {
            i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", ctx.getPackageName(), null));
        }
        // This is required because ctx may be a non-Activity context, and starting an activity
        // from one without this flag throws.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    /** Clears a snooze window so the pre-dialog can be shown again. */
    public static void clearSnooze(@NonNull Context ctx, @Nullable String tag) {
        // With the key removed, isSnoozed reads 0 and reports not snoozed.
        prefs(ctx).edit().remove(key(KEY_SNOOZE_UNTIL_MS, tag)).apply();
    }

    // ---------------- Internals ----------------

    private static SharedPreferences prefs(@NonNull Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String base, @Nullable String tag) {
        // Null, empty and whitespace-only tags all map to the global key, and " quiz " shares a
        // key with "quiz". For example, "notif_snooze_until_ms" with tag "quiz" becomes
        // "notif_snooze_until_ms_quiz".
        if (tag == null || tag.trim().isEmpty()) return base;
        return base + "_" + tag.trim();
    }

    private static boolean isSnoozed(@NonNull Context ctx, @Nullable String tag) {
        // A missing key reads 0, which counts as not snoozed.
        long until = prefs(ctx).getLong(key(KEY_SNOOZE_UNTIL_MS, tag), 0L);
        return System.currentTimeMillis() < until;
    }

    private static void snooze(@NonNull Context ctx, @Nullable String tag, long durationMs) {
        // Negative durations clamp to 0, which ends the snooze at once. The default is 30 days,
        // 2,592,000,000 ms.
        long until = System.currentTimeMillis() + Math.max(0L, durationMs);
        prefs(ctx).edit().putLong(key(KEY_SNOOZE_UNTIL_MS, tag), until).apply();
    }

    private static void markAskedBefore(@NonNull Context ctx, @Nullable String tag) {
        prefs(ctx).edit().putBoolean(key(KEY_ASKED_BEFORE, tag), true).apply();
    }

    private static boolean wasAskedBefore(@NonNull Context ctx, @Nullable String tag) {
        return prefs(ctx).getBoolean(key(KEY_ASKED_BEFORE, tag), false);
    }

    private static void showPreDialog(@NonNull Activity activity,
                                      @NonNull Context ctx,
                                      @Nullable String tag,
                                      @StyleRes int theme,
                                      @Nullable CharSequence title,
                                      @Nullable CharSequence message,
                                      long snoozeMs,
                                      int requestCode) {

        // The dialog needs an Activity context to show; every call here passes the activity.
        new AlertDialog.Builder(ctx, theme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The asked-before flag is written before the OS prompt, so later rationale
                    // checks can tell a permanent denial from a first ask. The snooze keeps the
                    // explainer from showing again straight after.
                    markAskedBefore(ctx, tag);
                    snooze(ctx, tag, snoozeMs);               // Do not re-pester.

                    // Request the canonical runtime permission.
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            requestCode
                    );
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // User cancelled pre-dialog: snooze and do not ask the OS prompt now.
                    snooze(ctx, tag, snoozeMs);
                    // Cancelling does not set asked-before, so isAutoDeniedOrBlocked stays false
                    // for this tag.
                    dialog.dismiss();
                })
                .setOnCancelListener(dialog -> {
                    // Treat a dismissal as cancel to keep behavior consistent.
                    snooze(ctx, tag, snoozeMs);
                })
                .show();
    }
}
