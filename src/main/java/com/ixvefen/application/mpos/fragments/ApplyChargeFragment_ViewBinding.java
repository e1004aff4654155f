/*
 * Finds the four views used by the charge selection fragment in its inflated layout and assigns
 * them to the fragment's fields, then clears them on unbind. A missing id or a mismatched view
 * type makes the lookup throw during construction.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ApplyChargeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a repeated unbind throw.
   */
  private ApplyChargeFragment target;

  public ApplyChargeFragment_ViewBinding(ApplyChargeFragment target, View source) {
    this.target = target;

    target.chargeListView = Utils.findRequiredViewAsType(source, R.id.listview_charges, "field 'chargeListView'", RecyclerView.class);
    target.tvApplyCharges = Utils.findRequiredViewAsType(source, R.id.tv_apply_charges, "field 'tvApplyCharges'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyChargeFragment target = this.target;
    // Guards against a second unbind after the fragment's view fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the destroyed layout's views be released from the fragment.
    target.chargeListView = null;
    target.tvApplyCharges = null;
    target.ivBack = null;
    target.tvNoData = null;
  }
}
