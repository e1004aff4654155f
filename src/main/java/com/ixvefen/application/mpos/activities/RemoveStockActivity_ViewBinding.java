/*
 * Connects the view fields of RemoveStockActivity to widgets under a root view and clears them in
 * unbind. relativePhoneView and llTabView use optional lookups and stay null when their ids are
 * not in the inflated layout. Every other field is required, so binding throws if its id is
 * missing or the view has the wrong type. Like the other bindings, unbind works once and throws on
 * a repeat call.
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

public class RemoveStockActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null on unbind, and a null value marks the bindings as
   * cleared.
   */
  private RemoveStockActivity target;

  public RemoveStockActivity_ViewBinding(RemoveStockActivity target, View source) {
    this.target = target;

    // Optional lookups: when the layout lacks R.id.relative_PhoneView or R.id.ll_tabView, these
    // fields are null, so activity code must check them before use.
    target.relativePhoneView = Utils.findOptionalViewAsType(source, R.id.relative_PhoneView, "field 'relativePhoneView'", RelativeLayout.class);
    target.llTabView = Utils.findOptionalViewAsType(source, R.id.ll_tabView, "field 'llTabView'", LinearLayout.class);
    // The ivAddNew field is bound to the view with id R.id.iv_info, so code that uses ivAddNew
    // acts on that view.
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivAddNew'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderSubTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_sub_title, "field 'tvHeaderSubTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_success_cross, "field 'ivCross'", ImageView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.tvStockMsg = Utils.findRequiredViewAsType(source, R.id.tv_stock_msg, "field 'tvStockMsg'", TextView.class);
    target.tvSourceName = Utils.findRequiredViewAsType(source, R.id.tv_source_name, "field 'tvSourceName'", TextView.class);
    target.tvTotalProducts = Utils.findRequiredViewAsType(source, R.id.tv_total_products, "field 'tvTotalProducts'", TextView.class);
    // The success, details and send-report layouts are separate required containers, so the layout
    // must define all three ids.
    target.layoutSuccessStock = Utils.findRequiredViewAsType(source, R.id.rl_success_stock, "field 'layoutSuccessStock'", RelativeLayout.class);
    target.layoutStockDetails = Utils.findRequiredViewAsType(source, R.id.layout_stock_details, "field 'layoutStockDetails'", RelativeLayout.class);
    target.layoutStockSendReport = Utils.findRequiredViewAsType(source, R.id.layout_send_report, "field 'layoutStockSendReport'", RelativeLayout.class);
    target.tvPrint = Utils.findRequiredViewAsType(source, R.id.tv_print, "field 'tvPrint'", TextView.class);
  }

  @Override
  public void unbind() {
    RemoveStockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call fails the null check above.
    this.target = null;

    // Resetting every field, the optional ones included, stops the activity from holding views
    // after unbinding.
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
    target.layoutStockDetails = null;
    target.layoutStockSendReport = null;
    target.tvPrint = null;
  }
}
