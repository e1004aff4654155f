/*
 * Binds IndustrySelectionFragment's back button from the inflated view and clears it again on
 * unbind. The button is looked up as required, so a layout without it fails at bind time, and a
 * second unbind throws.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class IndustrySelectionFragment_ViewBinding implements Unbinder {
  private IndustrySelectionFragment target;

  public IndustrySelectionFragment_ViewBinding(IndustrySelectionFragment target, View source) {
    this.target = target;

    target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    IndustrySelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackButton = null;
  }
}
