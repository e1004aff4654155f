/*
 * Connects each @BindView field of StockReasonFragment to its view in the inflated layout and
 * clears those fields again when unbind is called. ButterKnife.bind in the fragment creates this
 * object, and the fragment keeps it as its Unbinder.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class StockReasonFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null on unbind, which also marks the
   * binding as cleared.
   */
  private StockReasonFragment target;

  /**
   * Every lookup is required. A missing id or a view of the wrong class throws at bind time,
   * naming the field in the error message.
   */
  public StockReasonFragment_ViewBinding(StockReasonFragment target, View source) {
    this.target = target;

    target.etPurchaseOderID = Utils.findRequiredViewAsType(source, R.id.et_purchase_order_id, "field 'etPurchaseOderID'", EditText.class);
    target.etStockTransferID = Utils.findRequiredViewAsType(source, R.id.et_stock_transfer_id, "field 'etStockTransferID'", EditText.class);
    target.etRequisitionID = Utils.findRequiredViewAsType(source, R.id.et_stock_requisition_id, "field 'etRequisitionID'", EditText.class);
    target.layoutPurchaseOrder = Utils.findRequiredViewAsType(source, R.id.layout_purchase_order_id, "field 'layoutPurchaseOrder'", LinearLayout.class);
    target.layoutStockTransfer = Utils.findRequiredViewAsType(source, R.id.layout_stock_transfer_id, "field 'layoutStockTransfer'", LinearLayout.class);
    target.layoutRequisitionID = Utils.findRequiredViewAsType(source, R.id.layout_stock_requisition_id, "field 'layoutRequisitionID'", LinearLayout.class);
    target.radioGroupStockReason = Utils.findRequiredViewAsType(source, R.id.radio_group_stock_reason, "field 'radioGroupStockReason'", RadioGroup.class);
    target.radioButtonNewStocks = Utils.findRequiredViewAsType(source, R.id.rb_new_stocks, "field 'radioButtonNewStocks'", RadioButton.class);
    target.radioButtonStockTransfer = Utils.findRequiredViewAsType(source, R.id.rb_stock_transfer, "field 'radioButtonStockTransfer'", RadioButton.class);
    target.radioButtonRequisition = Utils.findRequiredViewAsType(source, R.id.rb_requisition, "field 'radioButtonRequisition'", RadioButton.class);
    target.radioButtonPurchaseOrder = Utils.findRequiredViewAsType(source, R.id.rb_purchase_order, "field 'radioButtonPurchaseOrder'", RadioButton.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_stock_reason_next, "field 'tvNext'", TextView.class);
    // These two are plain View fields, so they are looked up without a type check.
    target.viewPurchaseOrder = Utils.findRequiredView(source, R.id.viewPurchaseOrder, "field 'viewPurchaseOrder'");
    target.viewStockReceived = Utils.findRequiredView(source, R.id.viewStockReceived, "field 'viewStockReceived'");
  }

  @Override
  public void unbind() {
    StockReasonFragment target = this.target;
    // A second unbind call throws instead of failing silently, so the fragment must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set here is one that the constructor filled, so the fragment must not touch any
    // of them after unbinding.
    target.etPurchaseOderID = null;
    target.etStockTransferID = null;
    target.etRequisitionID = null;
    target.layoutPurchaseOrder = null;
    target.layoutStockTransfer = null;
    target.layoutRequisitionID = null;
    target.radioGroupStockReason = null;
    target.radioButtonNewStocks = null;
    target.radioButtonStockTransfer = null;
    target.radioButtonRequisition = null;
    target.radioButtonPurchaseOrder = null;
    target.tvNext = null;
    target.viewPurchaseOrder = null;
    target.viewStockReceived = null;
  }
}
