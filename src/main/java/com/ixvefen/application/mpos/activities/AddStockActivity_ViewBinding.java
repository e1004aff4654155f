/*
 * Connects AddStockActivity's view fields to its layout and later disconnects them. Every lookup
 * here is optional, so a view that a given layout lacks leaves its field null instead of failing.
 * Code that uses these fields must therefore check for null. unbind clears every field so the
 * activity no longer holds the views.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddStockActivity_ViewBinding implements Unbinder {
  private AddStockActivity target;

  /**
   * Each id is looked up in the source view. If it is absent, the field becomes null; if it is
   * present but of a different class, the lookup still throws. The quoted field name is used in
   * that error message.
   */
  public AddStockActivity_ViewBinding(AddStockActivity target, View source) {
    this.target = target;

    // relativePhoneView and llTabView are each set only when the inflated layout contains that id,
    // so either may be null.
    target.relativePhoneView = Utils.findOptionalViewAsType(source, R.id.relative_PhoneView, "field 'relativePhoneView'", RelativeLayout.class);
    target.llTabView = Utils.findOptionalViewAsType(source, R.id.ll_tabView, "field 'llTabView'", LinearLayout.class);
    target.ivAddNew = Utils.findOptionalViewAsType(source, R.id.iv_info, "field 'ivAddNew'", ImageView.class);
    target.tvHeaderTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderSubTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_sub_title, "field 'tvHeaderSubTitle'", TextView.class);
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findOptionalViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.ivCross = Utils.findOptionalViewAsType(source, R.id.iv_success_cross, "field 'ivCross'", ImageView.class);
    target.tvDone = Utils.findOptionalViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.tvStockMsg = Utils.findOptionalViewAsType(source, R.id.tv_stock_msg, "field 'tvStockMsg'", TextView.class);
    target.tvSourceName = Utils.findOptionalViewAsType(source, R.id.tv_source_name, "field 'tvSourceName'", TextView.class);
    target.tvTotalProducts = Utils.findOptionalViewAsType(source, R.id.tv_total_products, "field 'tvTotalProducts'", TextView.class);
    target.layoutSuccessStock = Utils.findOptionalViewAsType(source, R.id.rl_success_stock, "field 'layoutSuccessStock'", RelativeLayout.class);
    target.tvPrint = Utils.findOptionalViewAsType(source, R.id.tv_print, "field 'tvPrint'", TextView.class);
    target.layoutStockDetails = Utils.findOptionalViewAsType(source, R.id.layout_stock_details, "field 'layoutStockDetails'", RelativeLayout.class);
    target.layoutStockSendReport = Utils.findOptionalViewAsType(source, R.id.layout_send_report, "field 'layoutStockSendReport'", RelativeLayout.class);
    target.llDiableLayout = Utils.findOptionalViewAsType(source, R.id.ll_disable, "field 'llDiableLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddStockActivity target = this.target;
    // target is cleared before the fields are, so a second unbind call throws instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativePhoneView = null;
    target.llTabView = null;
    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.tvHeaderSubTitle = null;
    target.mToolbar = null;
    target.fragmentContainer = null;
    target.ivCross = null;
    target.tvDone = null;
    target.tvStockMsg = null;
    target.tvSourceName = null;
    target.tvTotalProducts = null;
    target.layoutSuccessStock = null;
    target.tvPrint = null;
    target.layoutStockDetails = null;
    target.layoutStockSendReport = null;
    target.llDiableLayout = null;
  }
}
