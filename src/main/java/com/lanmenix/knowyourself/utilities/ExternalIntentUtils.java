/*
 * Opens web links, Play Store listings and YouTube videos in other apps through ACTION_VIEW
 * intents, reports the outcome as a boolean and shows a long toast when nothing can be opened.
 * Once input passes the empty check, each opening method reaches startActivitySafely or the
 * private startActivityIfResolvable. Both of those first check that some activity resolves the
 * intent. The Play Store and YouTube helpers try an app-specific URI first with the silent starter
 * and then fall back to the matching https URL through openUrl, so a toast appears only after both
 * attempts fail. The URL variants pull out a package name or video id so they can take those
 * app-first paths.
 */
package com.lanmenix.knowyourself.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

/**
 * Shared helpers for opening external apps/services.
 *
 * <p>All results are intentionally non-throwing: callers only receive a boolean and the user sees a
 * standard toast when an activity is missing or the URI/ID is unavailable.</p>
 */
public final class ExternalIntentUtils {

    /**
     * Shown whenever the caller passes no message, or an empty one (see showToast).
     */
    private static final String DEFAULT_MESSAGE =
            "This content is not available at the moment.";

    private ExternalIntentUtils() {
        // Utility class
    }

    public static boolean openUrl(final Context context, final String url) {
        return openUrl(context, url, DEFAULT_MESSAGE);
    }

    public static boolean openUrl(final Context context,
                                  final String url,
                                  final String fallbackToastMessage) {
        // TextUtils.isEmpty treats null and the empty string alike; text made only of spaces
        // passes this check.
        if (TextUtils.isEmpty(url)) {
            showToast(context, fallbackToastMessage);
            return false;
        }

        final Uri uri;
        try {
            // Uri.parse does not validate its text. The catch maps any unexpected exception to the
            // same toast and a false result.
            uri = Uri.parse(url.trim());
        } catch (Exception ignored) {
            showToast(context, fallbackToastMessage);
            return false;
        }

        return openUri(context, uri, fallbackToastMessage);
    }

    public static boolean openUri(final Context context, final Uri uri) {
        return openUri(context, uri, DEFAULT_MESSAGE);
    }

    public static boolean openUri(final Context context,
                                  final Uri uri,
                                  final String fallbackToastMessage) {
        // ACTION_VIEW lets the system pick an app that handles the URI's scheme, for example a
        // browser for https.
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return startActivitySafely(context, intent, fallbackToastMessage);
    }

    public static boolean startActivitySafely(final Context context,
                                              final Intent intent,
                                              final String fallbackToastMessage) {
        if (!isResolvable(context, intent)) {
            showToast(context, fallbackToastMessage);
            return false;
        }

        // Starting an activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's own Intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ignored) {
            showToast(context, fallbackToastMessage);
        } catch (Exception ignored) {
            showToast(context, fallbackToastMessage);
        }
        return false;
    }

    /**
     * Performs the same resolve-then-start steps as startActivitySafely but never toasts, so a
     * caller can try a preferred intent and fall back quietly.
     */
    private static boolean startActivityIfResolvable(final Context context, final Intent intent) {
        if (!isResolvable(context, intent)) {
            return false;
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    private static boolean isResolvable(final Context context, final Intent intent) {
        // Non-null when the package manager finds an activity matching the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    private static void showToast(final Context context, final String message) {
        // Falls back to DEFAULT_MESSAGE for a null or empty message. The toast is built on the
        // application context rather than the one passed in.
        final String safeMessage = TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message;
        Toast.makeText(context.getApplicationContext(),
                safeMessage,
                Toast.LENGTH_LONG).show();
    }

    // ---------------------------------------------------------------------
    // Play Store
    // ---------------------------------------------------------------------

    public static boolean openPlayStoreListing(final Context context,
                                               final String packageName) {
        return openPlayStoreListing(context, packageName, DEFAULT_MESSAGE);
    }

    public static boolean openPlayStoreListing(final Context context,
                                               final String packageName,
                                               final String fallbackToastMessage) {
        if (TextUtils.isEmpty(packageName)) {
            showToast(context, fallbackToastMessage);
            return false;
        }

        final Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName.trim()));
        if (startActivityIfResolvable(context, marketIntent)) {
            return true;
        }

        // Without a store app, the same listing opens as a web page. Only this second attempt can
        // produce a toast.
        return openUrl(context,
                "https://play.google.com/store/apps/details?id=" + packageName.trim(),
                fallbackToastMessage);
    }

    public static boolean openPlayStoreUrl(final Context context, final String playUrl) {
        return openPlayStoreUrl(context, playUrl, DEFAULT_MESSAGE);
    }

    public static boolean openPlayStoreUrl(final Context context,
                                           final String playUrl,
                                           final String fallbackToastMessage) {
        if (TextUtils.isEmpty(playUrl)) {
            showToast(context, fallbackToastMessage);
            return false;
        }

        String packageName = null;
        try {
            // Reads the id query parameter, e.g. details?id=a.b.c yields a.b.c, so the store app
            // can be tried first.
            packageName = Uri.parse(playUrl.trim()).getQueryParameter("id");
        } catch (Exception ignored) {
            // The fallback below will handle malformed URLs.
        }

        if (!TextUtils.isEmpty(packageName)) {
            return openPlayStoreListing(context, packageName, fallbackToastMessage);
        }

        // No id was found, so the URL is opened as given; openUrl trims it.
        return openUrl(context, playUrl, fallbackToastMessage);
    }

    // ---------------------------------------------------------------------
    // YouTube
    // ---------------------------------------------------------------------

    public static boolean openYouTubeVideo(final Context context, final String videoId) {
        return openYouTubeVideo(context, videoId, DEFAULT_MESSAGE);
    }

    public static boolean openYouTubeVideo(final Context context,
                                           final String videoId,
                                           final String fallbackToastMessage) {
        if (TextUtils.isEmpty(videoId)) {
            showToast(context, fallbackToastMessage);
            return false;
        }

        final String safeVideoId = videoId.trim();
        // The vnd.youtube: scheme targets the YouTube app when installed; otherwise the watch URL
        // below goes to any web handler.
        final Intent youTubeAppIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("vnd.youtube:" + safeVideoId));
        if (startActivityIfResolvable(context, youTubeAppIntent)) {
            return true;
        }

        return openUrl(context,
                "https://www.youtube.com/watch?v=" + safeVideoId,
                fallbackToastMessage);
    }

    public static boolean openYouTubeUrl(final Context context, final String youTubeUrl) {
        return openYouTubeUrl(context, youTubeUrl, DEFAULT_MESSAGE);
    }

    public static boolean openYouTubeUrl(final Context context,
                                         final String youTubeUrl,
                                         final String fallbackToastMessage) {
        if (TextUtils.isEmpty(youTubeUrl)) {
            showToast(context, fallbackToastMessage);
            return false;
        }

        final String safeUrl = youTubeUrl.trim();
        // Links that yield no id fall through and are opened as a plain URL.
        final String videoId = extractYouTubeVideoId(safeUrl);
        if (!TextUtils.isEmpty(videoId)) {
            return openYouTubeVideo(context, videoId, fallbackToastMessage);
        }

        return openUrl(context, safeUrl, fallbackToastMessage);
    }

    public static String extractYouTubeVideoId(final String url) {
        try {
            final Uri uri = Uri.parse(url);
            final String host = uri.getHost();
            if (host == null) {
                return null;
            }

            final String normalizedHost = host.toLowerCase(Locale.US);
            // Short links carry the id as the first path segment; any further segments and the
            // query are ignored.
            if (normalizedHost.equals("youtu.be")) {
                final List<String> segments = uri.getPathSegments();
                return (segments == null || segments.isEmpty()) ? null : segments.get(0);
            }

            if (normalizedHost.contains("youtube.com")) {
                // When both are present, the v query parameter takes precedence over the path.
                final String watchId = uri.getQueryParameter("v");
                if (!TextUtils.isEmpty(watchId)) {
                    return watchId;
                }

                final List<String> segments = uri.getPathSegments();
                if (segments != null && segments.size() >= 2) {
                    final String category = segments.get(0);
                    if ("embed".equals(category) || "shorts".equals(category)) {
                        return segments.get(1);
                    }
                }
            }
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }
}
