/*
 * Butter Knife binder for the settlement summary report screen. The constructor looks up each view
 * by resource id in the given root view and writes it straight into the report's package-visible
 * fields, and unbind clears those same fields again. The binder holds one reference to its target,
 * so it can be unbound only once.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class SettlementSummaryReport_ViewBinding implements Unbinder {
  private SettlementSummaryReport target;

  public SettlementSummaryReport_ViewBinding(SettlementSummaryReport target, View source) {
    this.target = target;

    // These first four lookups are optional: if the layout has no toolbar, title, add-new label or
    // batch details container, the field is left null, so code in the report must null-check them
    // before use.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvHeaderTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.tv_add_new = Utils.findOptionalViewAsType(source, R.id.tv_add_new, "field 'tv_add_new'", TextView.class);
    target.ll_batchDetails = Utils.findOptionalViewAsType(source, R.id.ll_batchDetails, "field 'll_batchDetails'", LinearLayout.class);
    // From here every lookup is required, and Butter Knife throws IllegalStateException naming the
    // field when the id is absent or the view has another type. A layout without, say, the
    // grand-total row therefore fails at bind time instead of later with a NullPointerException.
    target.llGrandTotal = Utils.findRequiredViewAsType(source, R.id.ll_grandTotal, "field 'llGrandTotal'", LinearLayout.class);
    target.textViewNoData = Utils.findRequiredViewAsType(source, R.id.textView_NoData, "field 'textViewNoData'", TextView.class);
    target.textViewMerchantName = Utils.findRequiredViewAsType(source, R.id.textView_merchantName, "field 'textViewMerchantName'", TextView.class);
    target.textViewMerchantAddress = Utils.findRequiredViewAsType(source, R.id.textView_merchantAddress, "field 'textViewMerchantAddress'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textView_Date, "field 'textViewDate'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textView_time, "field 'textViewTime'", TextView.class);
    target.textViewAcquirerName = Utils.findRequiredViewAsType(source, R.id.textView_AcquirerName, "field 'textViewAcquirerName'", TextView.class);
    target.textViewMerchantId = Utils.findRequiredViewAsType(source, R.id.textView_MerchantId, "field 'textViewMerchantId'", TextView.class);
    target.textViewTerminalId = Utils.findRequiredViewAsType(source, R.id.textView_terminalId, "field 'textViewTerminalId'", TextView.class);
    target.textViewBatchNumber = Utils.findRequiredViewAsType(source, R.id.textView_batchNumber, "field 'textViewBatchNumber'", TextView.class);
    target.textViewHost = Utils.findRequiredViewAsType(source, R.id.textView_Host, "field 'textViewHost'", TextView.class);
    target.recyclerViewSettlementSummaryList = Utils.findRequiredViewAsType(source, R.id.recyclerView_SettlementSummaryList, "field 'recyclerViewSettlementSummaryList'", RecyclerView.class);
    target.textViewCount = Utils.findRequiredViewAsType(source, R.id.textViewCount, "field 'textViewCount'", TextView.class);
    target.textViewTotalAmount = Utils.findRequiredViewAsType(source, R.id.textViewTotalAmount, "field 'textViewTotalAmount'", TextView.class);
    target.ll_grandTotalVoid = Utils.findRequiredViewAsType(source, R.id.ll_grandTotalVoid, "field 'll_grandTotalVoid'", LinearLayout.class);
    target.textView_TxnCount = Utils.findRequiredViewAsType(source, R.id.textView_TxnCount, "field 'textView_TxnCount'", TextView.class);
    target.textView_Amount = Utils.findRequiredViewAsType(source, R.id.textView_Amount, "field 'textView_Amount'", TextView.class);
    target.textView_TxnCountVoid = Utils.findRequiredViewAsType(source, R.id.textView_TxnCountVoid, "field 'textView_TxnCountVoid'", TextView.class);
    target.textView_AmountVoid = Utils.findRequiredViewAsType(source, R.id.textView_AmountVoid, "field 'textView_AmountVoid'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before any field is touched, so a
    // second unbind call finds null and throws instead of nulling fields twice.
    SettlementSummaryReport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the report's references to the old view hierarchy; any field
    // added to the constructor must also be cleared in this list.
    target.mToolbar = null;
    target.tvHeaderTitle = null;
    target.tv_add_new = null;
    target.ll_batchDetails = null;
    target.llGrandTotal = null;
    target.textViewNoData = null;
    target.textViewMerchantName = null;
    target.textViewMerchantAddress = null;
    target.textViewDate = null;
    target.textViewTime = null;
    target.textViewAcquirerName = null;
    target.textViewMerchantId = null;
    target.textViewTerminalId = null;
    target.textViewBatchNumber = null;
    target.textViewHost = null;
    target.recyclerViewSettlementSummaryList = null;
    target.textViewCount = null;
    target.textViewTotalAmount = null;
    target.ll_grandTotalVoid = null;
    target.textView_TxnCount = null;
    target.textView_Amount = null;
    target.textView_TxnCountVoid = null;
    target.textView_AmountVoid = null;
  }
}
