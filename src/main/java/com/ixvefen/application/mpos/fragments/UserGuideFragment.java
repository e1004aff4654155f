package com.ixvefen.application.mpos.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.error.StringUtils;

/**
 * The "User Guide" tab of ReportActivity: shows the user manual, the same document the home
 * screen's user-guide entry opens. The PDF manual is drawn through an embedded document viewer.
 */
public class UserGuideFragment extends Fragment {

    private static final String PDF_VIEWER = "https://docs.google.com/gview?embedded=true&url=";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (StringUtils.isImark()) {
            webView.loadUrl("https://partnerstore.example/usermanual.php");
        } else {
            webView.loadUrl(PDF_VIEWER + Uri.encode("https://shopdesk.example/assets/user_manual.pdf"));
        }
        return webView;
    }
}
