/*
 * Shows a full-screen WebView that loads the embedded player for the id passed in the intent, with
 * autoplay requested in the URL. It also forwards the activity's pause and resume to the WebView.
 */
package com.ixvefen.application.mpos.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the help video whose id comes in the "VIDEO_ID" extra ("VIDEO_NAME" is its title), in the
 * video site's embedded player.
 */
public class PlayerViewDemoActivity extends BaseSessionActivity {

    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoId = getIntent().getStringExtra("VIDEO_ID");
        // A null or empty id closes the activity before any view is built, so webView stays null;
        // onPause and onResume check for that.
        if (videoId == null || videoId.isEmpty()) {
            finish();
            return;
        }
        String videoName = getIntent().getStringExtra("VIDEO_NAME");
        if (videoName != null) {
            setTitle(videoName);
        }
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Turning off the gesture requirement lets the autoplay=1 request start media without a
        // tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps any page navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The id is URL-encoded, so characters such as / or ? cannot alter the path or query. For
        // example, id abc yields EMBED_URL + "abc?autoplay=1".
        webView.loadUrl(EMBED_URL + Uri.encode(videoId) + "?autoplay=1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Asks the WebView to pause the processing it can pause while the activity is not in
            // the foreground.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
