/*
 * Connects the CustomerInfoFragment's view fields to the views in its layout and releases them
 * again. The constructor finds each required id under source, checks its type and stores it in the
 * matching field, and it fails on the first missing or mistyped view. unbind nulls the same fields
 * and forgets target, so a second unbind throws.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class CustomerInfoFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; null once unbind has run.
   */
  private CustomerInfoFragment target;

  public CustomerInfoFragment_ViewBinding(CustomerInfoFragment target, View source) {
    this.target = target;

    target.layoutAllCustomer = Utils.findRequiredViewAsType(source, R.id.layout_all_customer, "field 'layoutAllCustomer'", LinearLayout.class);
    target.layoutCustomerGroups = Utils.findRequiredViewAsType(source, R.id.layout_customer_group, "field 'layoutCustomerGroups'", LinearLayout.class);
    target.layoutLoyalty = Utils.findRequiredViewAsType(source, R.id.layout_loyalty, "field 'layoutLoyalty'", LinearLayout.class);
    target.ivHamBurger = Utils.findRequiredViewAsType(source, R.id.iv_hamburger, "field 'ivHamBurger'", ImageView.class);
    target.ivAllCustomerInfo = Utils.findRequiredViewAsType(source, R.id.iv_info_all_customer, "field 'ivAllCustomerInfo'", ImageView.class);
    target.tvCustomerMsg = Utils.findRequiredViewAsType(source, R.id.tv_info_all_customer_msg, "field 'tvCustomerMsg'", TextView.class);
    target.tvLoyalty = Utils.findRequiredViewAsType(source, R.id.tv_loyalty, "field 'tvLoyalty'", TextView.class);
    target.versionTag = Utils.findRequiredViewAsType(source, R.id.version_tag, "field 'versionTag'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomerInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any repeat call fails at the check above.
    this.target = null;

    target.layoutAllCustomer = null;
    target.layoutCustomerGroups = null;
    target.layoutLoyalty = null;
    target.ivHamBurger = null;
    target.ivAllCustomerInfo = null;
    target.tvCustomerMsg = null;
    target.tvLoyalty = null;
    target.versionTag = null;
  }
}
