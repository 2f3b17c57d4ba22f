/*
 * Plays a video in a full-screen dialog by loading an inline HTML page whose full-size iframe
 * points at the given URL, with the description shown below it. newInstance packs the title, URL
 * and description into the fragment arguments, and addViews reads them back, configures the
 * WebView and loads the page. If the top-level page fails, an indefinite Snackbar offers to open
 * the URL outside the app through ExternalIntentUtils. The fallbackShown flag keeps that Snackbar
 * to one per view.
 */
package com.lanmenix.knowyourself.videos;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseDialogFragment;
import com.lanmenix.knowyourself.utilities.ExternalIntentUtils;
import com.google.android.material.snackbar.Snackbar;

public class VideoWebViewDialogFragment extends BaseDialogFragment {
    private String videoUrl;
    private String description;
    /**
     * Set when the fallback Snackbar first shows; reset whenever the view is built or destroyed,
     * so a new view can show it again.
     */
    private boolean fallbackShown = false;

    public static VideoWebViewDialogFragment newInstance(final int titleID,
                                                        final String videoUrl, final String description) {
        VideoWebViewDialogFragment fragment = new VideoWebViewDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in getToolbarTitleResourceId and addViews.
        args.putInt("TITLE", titleID);
        args.putString("VIDEO_URL", videoUrl);
        args.putString("VIDEO_DESCRIPTION", description);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.dialog_video_webview;
    }


    @Override
    public int getToolbarTitleResourceId() {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 if TITLE was never put.
            return getArguments().getInt("TITLE");
        }
        return R.string.podcast;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public void addViews(View view) {
        // Reset here as well as in onDestroyView, because the fragment instance can outlive its
        // view.
        fallbackShown = false;
        String baseUrl = null;
        if (getArguments() != null) {
            videoUrl = getArguments().getString("VIDEO_URL");
            description = getArguments().getString("VIDEO_DESCRIPTION");
            // Gives the inline page an https origin built from the package name; without arguments
            // it stays null and videoUrl is never read.
            baseUrl = "https://" + requireContext().getPackageName();
        }

        WebView webView = view.findViewById(R.id.webview);
        TextView contentTV = view.findViewById(R.id.description);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false); // Allow autoplay

        webView.setWebChromeClient(new WebChromeClient());

        // Enable cookies and third-party cookies for the WebView
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled per WebView; they apply to the iframe content, whose
        // host differs from the base URL origin.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Force the WebView to have a 16:9 aspect ratio
        int width = getResources().getDisplayMetrics().widthPixels;
        // Example: a screen 1080 pixels wide gives 1080 * 9 / 16 = 607.5, which the cast truncates
        // to 607 pixels.
        float video_height = width * 9.0f/16;
        int height = (int) video_height;
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = height;
        // The params object was changed in place, not through setLayoutParams, so a layout pass
        // has to be requested for the new height to apply.
        webView.requestLayout();

        // A local copy fixed at this point, so the error callbacks use the URL this view was built
        // with.
        final String finalVideoUrl = videoUrl;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // isForMainFrame is true only for the top-level page loaded below; requests made
                // inside the iframe are not main-frame requests.
                if (request.isForMainFrame()) {
                    showOpenInYoutubeSnackbar(view, finalVideoUrl);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // The same top-level rule applies to HTTP error statuses.
                if (request.isForMainFrame()) {
                    showOpenInYoutubeSnackbar(view, finalVideoUrl);
                }
            }
        });

        String html = "<!DOCTYPE html><html><head>" +
                "<meta name='viewport' content='width=device-width, initial-scale=1.0' /><style>" +
                "body, html { margin: 0; padding: 0; height: 100%; background-color: black; }" +
                "iframe { position: absolute; top: 0; left: 0; width: 100%; height: 100%; border: 0; }" +
                "</style></head><body>" +
                "<iframe src='" + videoUrl + "' frameborder='0' allowfullscreen " +
                "allow='autoplay; encrypted-media; accelerometer; clipboard-write; gyroscope; picture-in-picture'" +
                "></iframe></body></html>";
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);

        if (description != null) {
            contentTV.setText(description);
        }
    }

    private void showOpenInYoutubeSnackbar(View anchor, String youTubeUrl) {
        // Error callbacks can arrive after the fragment is detached, when showing a Snackbar for
        // it would no longer make sense.
        if (!isAdded()) {
            return;
        }
        if (fallbackShown) {
            return;
        }
        fallbackShown = true;

        // A null URL becomes an empty string, so the action never passes null.
        final String finalUrl = youTubeUrl == null ? "" : youTubeUrl.trim();
        Snackbar snackbar = Snackbar.make(anchor,
                "Unable to play this video in the app. Open in YouTube?",
                Snackbar.LENGTH_INDEFINITE)
                .setAction("Open", view -> {
                    // Checked again because the Snackbar stays until dismissed, and a tap after
                    // detaching would make requireContext throw.
                    if (!isAdded()) {
                        return;
                    }
                    ExternalIntentUtils.openYouTubeUrl(requireContext(),
                            finalUrl, "This content is not available at the moment.");
                });
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void onDestroyView() {
        fallbackShown = false;
        super.onDestroyView();
    }

    @Override
    public int getDialogStyle() {
        return R.style.FullScreenDialogStyle;
    }

    @Override
    public boolean hasNestedScrollView() {
        return false;
    }

    @Override
    public boolean hasDoneOptionInToolbar() {
        return false;
    }
}
