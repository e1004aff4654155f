/*
 * Hosts a WebView for one store address: onCreate binds the views, wires two callbacks and loads
 * the page. A WebViewClient shows the bar and updates the address label whenever a page starts and
 * hides the bar when it finishes, while a WebChromeClient feeds the loading percentage into the
 * same bar. Back presses walk the page history first.
 */
package com.ixvefen.application.mpos.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows the online store page whose address EStoreInfoFragment passes as the "URL" extra. The
 * address is shown above the page and the bar tracks loading; back goes back in the page history
 * before leaving the screen.
 */
public class EStoreWebActivity extends BaseSessionActivity {

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.progress_horizontal)
    ProgressBar progressBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_url)
    TextView tvUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estore_web);
        ButterKnife.bind(this);

        // With no extras the address falls back to an empty string, which is still passed to
        // loadUrl.
        String url = getIntent().getExtras() != null ? getIntent().getExtras().getString("URL", "") : "";
        tvUrl.setText(url);
        ivBack.setOnClickListener(v -> onBackPressed());

        // Settings are applied before loadUrl so the first page already runs with JavaScript and
        // DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                // The label follows every page start, so it shows where links or redirects lead
                // rather than the starting address.
                tvUrl.setText(pageUrl);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
