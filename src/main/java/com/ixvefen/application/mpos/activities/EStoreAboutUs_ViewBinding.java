/*
 * Copies views from the inflated EStoreAboutUs layout into that activity's fields and later clears
 * them. The constructor resolves each view id against the source view and assigns the typed
 * result; unbind drops the stored target and nulls the same fourteen fields. Calls must come in
 * order: construct once, then unbind at most once.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class EStoreAboutUs_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind sets it to null, and that is how a
   * repeated unbind is detected.
   */
  private EStoreAboutUs target;

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is absent from source or its
   * view is not of the requested class, and the quoted field name goes into that message; each
   * listed id must therefore exist in estore_about_us with a matching view type.
   */
  public EStoreAboutUs_ViewBinding(EStoreAboutUs target, View source) {
    this.target = target;

    target.layoutFacebook = Utils.findRequiredViewAsType(source, R.id.layout_facebook, "field 'layoutFacebook'", RelativeLayout.class);
    target.layoutEmail = Utils.findRequiredViewAsType(source, R.id.layout_email, "field 'layoutEmail'", RelativeLayout.class);
    target.layoutTwitter = Utils.findRequiredViewAsType(source, R.id.layout_twitter, "field 'layoutTwitter'", RelativeLayout.class);
    target.layoutYoutube = Utils.findRequiredViewAsType(source, R.id.layout_youtube, "field 'layoutYoutube'", RelativeLayout.class);
    target.layoutCallUs = Utils.findRequiredViewAsType(source, R.id.layout_call_us, "field 'layoutCallUs'", RelativeLayout.class);
    target.layoutTerms = Utils.findRequiredViewAsType(source, R.id.layout_terms, "field 'layoutTerms'", RelativeLayout.class);
    target.layoutPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.layout_privacy, "field 'layoutPrivacyPolicy'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.policywebview, "field 'webView'", WebView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivPlus'", TextView.class);
    target.tvCopyWrite = Utils.findRequiredViewAsType(source, R.id.tv_copy_write, "field 'tvCopyWrite'", TextView.class);
    target.tvVersioName = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersioName'", TextView.class);
    target.ivBrandlogo = Utils.findRequiredViewAsType(source, R.id.iv_brandlogo, "field 'ivBrandlogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    EStoreAboutUs target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view hierarchy; any later access
    // to them in EStoreAboutUs sees null.
    target.layoutFacebook = null;
    target.layoutEmail = null;
    target.layoutTwitter = null;
    target.layoutYoutube = null;
    target.layoutCallUs = null;
    target.layoutTerms = null;
    target.layoutPrivacyPolicy = null;
    target.webView = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.ivPlus = null;
    target.tvCopyWrite = null;
    target.tvVersioName = null;
    target.ivBrandlogo = null;
  }
}
