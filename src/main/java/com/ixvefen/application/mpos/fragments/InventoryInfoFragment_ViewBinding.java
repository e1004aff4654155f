/*
 * Binds the nine views that InventoryInfoFragment uses and clears them on unbind. Eight are looked
 * up as required, so a layout missing one of them fails in the constructor. Only ivHamBurger is
 * optional and may be left null, which is why the fragment checks it before each use.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class InventoryInfoFragment_ViewBinding implements Unbinder {
  private InventoryInfoFragment target;

  public InventoryInfoFragment_ViewBinding(InventoryInfoFragment target, View source) {
    this.target = target;

    target.llAddStocks = Utils.findRequiredViewAsType(source, R.id.ll_add_stocks, "field 'llAddStocks'", LinearLayout.class);
    target.llPurchaseOrderFragment = Utils.findRequiredViewAsType(source, R.id.ll_purchase_orders, "field 'llPurchaseOrderFragment'", LinearLayout.class);
    target.llTransferStock = Utils.findRequiredViewAsType(source, R.id.ll_transfer_stocks, "field 'llTransferStock'", LinearLayout.class);
    target.llRemoveStock = Utils.findRequiredViewAsType(source, R.id.ll_remove_stocks, "field 'llRemoveStock'", LinearLayout.class);
    target.llInventoryCount = Utils.findRequiredViewAsType(source, R.id.ll_inventory_count, "field 'llInventoryCount'", LinearLayout.class);
    target.llRequestStock = Utils.findRequiredViewAsType(source, R.id.layout_stock_request, "field 'llRequestStock'", LinearLayout.class);
    // findOptionalViewAsType leaves the field null when the layout has no drawer button.
    target.ivHamBurger = Utils.findOptionalViewAsType(source, R.id.iv_hamburger, "field 'ivHamBurger'", ImageView.class);
    target.layoutVendors = Utils.findRequiredViewAsType(source, R.id.layout_vendors, "field 'layoutVendors'", LinearLayout.class);
    target.layoutVendorInvoice = Utils.findRequiredViewAsType(source, R.id.layout_vendors_invoice, "field 'layoutVendorInvoice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InventoryInfoFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddStocks = null;
    target.llPurchaseOrderFragment = null;
    target.llTransferStock = null;
    target.llRemoveStock = null;
    target.llInventoryCount = null;
    target.llRequestStock = null;
    target.ivHamBurger = null;
    target.layoutVendors = null;
    target.layoutVendorInvoice = null;
  }
}
