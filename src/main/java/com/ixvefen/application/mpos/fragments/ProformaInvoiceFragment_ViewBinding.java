/*
 * Connects a ProformaInvoiceFragment to the widgets of its inflated layout and later lets go of
 * them. The constructor looks up each widget by resource id inside the given root view and writes
 * it straight into a fragment field. unbind sets those same fields back to null. The constructor
 * must finish before the fragment reads any of these fields, and unbind may run only once per
 * binding.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ProformaInvoiceFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields this binding fills. It is null once unbind has run, and that
   * null marks the binding as already cleared.
   */
  private ProformaInvoiceFragment target;

  /**
   * Every lookup here is required: a missing id or a view of the wrong class makes the ButterKnife
   * helper throw an exception naming the quoted field. When that happens the constructor stops,
   * and the fields assigned before the failing line stay set on the fragment. Lookups search only
   * within source, so views with the same ids in other layouts are not reached.
   */
  public ProformaInvoiceFragment_ViewBinding(ProformaInvoiceFragment target, View source) {
    this.target = target;

    target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
    target.rlInvoiceDate = Utils.findRequiredViewAsType(source, R.id.rl_invoice_date, "field 'rlInvoiceDate'", RelativeLayout.class);
    target.tvInvoiceDate = Utils.findRequiredViewAsType(source, R.id.tv_invoice_date, "field 'tvInvoiceDate'", TextView.class);
    target.rlExpirationDate = Utils.findRequiredViewAsType(source, R.id.rl_expiration_date, "field 'rlExpirationDate'", RelativeLayout.class);
    // The expiration text is bound from tv_expiration, an id that does not match the field name,
    // so a layout edit must keep that exact id.
    target.tvExpirationDate = Utils.findRequiredViewAsType(source, R.id.tv_expiration, "field 'tvExpirationDate'", TextView.class);
    target.llAddItems = Utils.findRequiredViewAsType(source, R.id.ll_add_items, "field 'llAddItems'", LinearLayout.class);
    target.rlAddedItemView = Utils.findRequiredViewAsType(source, R.id.added_items_view, "field 'rlAddedItemView'", RelativeLayout.class);
    target.tvTotalItem = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvTotalItem'", TextView.class);
    target.tvInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.tv_invoice_amount, "field 'tvInvoiceAmount'", TextView.class);
    target.llEditInvoice = Utils.findRequiredViewAsType(source, R.id.ll_edit_items, "field 'llEditInvoice'", LinearLayout.class);
    target.tvDoneProforma = Utils.findRequiredViewAsType(source, R.id.tv_done_proforma, "field 'tvDoneProforma'", TextView.class);
    target.rlSuccessProforma = Utils.findRequiredViewAsType(source, R.id.rl_success_proforma, "field 'rlSuccessProforma'", RelativeLayout.class);
    target.ivSuccessCross = Utils.findRequiredViewAsType(source, R.id.iv_success_cross, "field 'ivSuccessCross'", ImageView.class);
    target.tvProformaInvoiceID = Utils.findRequiredViewAsType(source, R.id.tv_pi_id, "field 'tvProformaInvoiceID'", TextView.class);
    target.tvSuccessTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_success_total_amount, "field 'tvSuccessTotalAmount'", TextView.class);
    target.tvNewSale = Utils.findRequiredViewAsType(source, R.id.tv_new_sale, "field 'tvNewSale'", TextView.class);
    target.rlSendInvoice = Utils.findRequiredViewAsType(source, R.id.rl_send_invoice, "field 'rlSendInvoice'", RelativeLayout.class);
    target.layoutBillingUser = Utils.findRequiredViewAsType(source, R.id.ll_billing_user, "field 'layoutBillingUser'", LinearLayout.class);
    target.tvBillingUser = Utils.findRequiredViewAsType(source, R.id.tv_billing_user, "field 'tvBillingUser'", TextView.class);
    target.etAddNotes = Utils.findRequiredViewAsType(source, R.id.et_add_notes, "field 'etAddNotes'", EditText.class);
    target.ivAddCustomer = Utils.findRequiredViewAsType(source, R.id.iv_customer, "field 'ivAddCustomer'", ImageView.class);
    target.tvHeaderCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_header_customer_name, "field 'tvHeaderCustomerName'", TextView.class);
    target.layoutShowDetail = Utils.findRequiredViewAsType(source, R.id.rl_view_pi_details, "field 'layoutShowDetail'", RelativeLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
  }

  /**
   * Clearing the fields means the fragment no longer keeps the views of a torn-down layout
   * reachable through these references.
   */
  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled before any field is cleared. A
    // second call therefore finds null and throws IllegalStateException with the shown message
    // instead of clearing again.
    ProformaInvoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here. A field added to one list needs a
    // matching line in the other, or the fragment keeps that view after unbind.
    target.ivBackButton = null;
    target.rlInvoiceDate = null;
    target.tvInvoiceDate = null;
    target.rlExpirationDate = null;
    target.tvExpirationDate = null;
    target.llAddItems = null;
    target.rlAddedItemView = null;
    target.tvTotalItem = null;
    target.tvInvoiceAmount = null;
    target.llEditInvoice = null;
    target.tvDoneProforma = null;
    target.rlSuccessProforma = null;
    target.ivSuccessCross = null;
    target.tvProformaInvoiceID = null;
    target.tvSuccessTotalAmount = null;
    target.tvNewSale = null;
    target.rlSendInvoice = null;
    target.layoutBillingUser = null;
    target.tvBillingUser = null;
    target.etAddNotes = null;
    target.ivAddCustomer = null;
    target.tvHeaderCustomerName = null;
    target.layoutShowDetail = null;
    target.tvShare = null;
  }
}
