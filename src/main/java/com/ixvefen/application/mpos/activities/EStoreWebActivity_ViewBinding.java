/*
 * Assigns EStoreWebActivity's web view, progress bar, back icon and URL text from a source view.
 * It fails with a message naming the field if a view is missing or has the wrong type, and clears
 * those fields in unbind.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class EStoreWebActivity_ViewBinding implements Unbinder {
  private EStoreWebActivity target;

  public EStoreWebActivity_ViewBinding(EStoreWebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_horizontal, "field 'progressBar'", ProgressBar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    EStoreWebActivity target = this.target;
    // unbind may run only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.ivBack = null;
    target.tvUrl = null;
  }
}
