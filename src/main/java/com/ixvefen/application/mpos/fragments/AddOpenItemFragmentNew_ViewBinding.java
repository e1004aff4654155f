/*
 * Connects the five view fields of AddOpenItemFragmentNew by looking up each id in the source view
 * as the required type, and unbind sets all of them back to null.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddOpenItemFragmentNew_ViewBinding implements Unbinder {
  private AddOpenItemFragmentNew target;

  public AddOpenItemFragmentNew_ViewBinding(AddOpenItemFragmentNew target, View source) {
    this.target = target;

    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvAddItem = Utils.findRequiredViewAsType(source, R.id.tv_add_Item_done, "field 'tvAddItem'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    AddOpenItemFragmentNew target = this.target;
    // Because target is cleared first, a second unbind call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCross = null;
    target.ivInfo = null;
    target.tvTotalPrice = null;
    target.tvAddItem = null;
    target.title = null;
  }
}
