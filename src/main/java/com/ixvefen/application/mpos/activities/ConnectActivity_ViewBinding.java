/*
 * Fills only ConnectActivity's three toolbar-related fields from a source view and clears them on
 * unbind; its text fields and buttons are found in onCreate instead. Each lookup fails with an
 * error naming the field if the view is missing or has another type.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ConnectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so the binding can be released only once.
   */
  private ConnectActivity target;

  public ConnectActivity_ViewBinding(ConnectActivity target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivPlus'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.ivPlus = null;
  }
}
