/*
 * Connects each view field of ReceiveCreditNoteFragment to a view found by id under a given root
 * view, then clears those fields again when asked. The constructor does every lookup in one pass,
 * so the root passed in must already hold the inflated payment layout. A required id that is
 * missing, or whose view has another class, stops construction with an exception. unbind is the
 * matching teardown. It drops each reference the constructor set, so the fragment no longer holds
 * the old view tree, and it may run only once per instance.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ReceiveCreditNoteFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only from construction until unbind. A null value is the marker that the
   * bindings were already cleared.
   */
  private ReceiveCreditNoteFragment target;

  /**
   * source is the root whose descendants are searched by id. Each result is cast to the class
   * given as the last argument. The quoted field text is used only in the exception message when a
   * lookup fails, so a failure names the field that could not be bound.
   */
  public ReceiveCreditNoteFragment_ViewBinding(ReceiveCreditNoteFragment target, View source) {
    this.target = target;

    // The first failing lookup aborts the constructor. Fields assigned before it stay set on the
    // fragment, and the ones after it are left untouched.
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.ivAddCustomer = Utils.findRequiredViewAsType(source, R.id.iv_customer, "field 'ivAddCustomer'", ImageView.class);
    target.tvHeaderCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_header_customer_name, "field 'tvHeaderCustomerName'", TextView.class);
    target.tvAcceptAmount = Utils.findRequiredViewAsType(source, R.id.tv_accept_amount, "field 'tvAcceptAmount'", TextView.class);
    target.tvInputFirst = Utils.findRequiredViewAsType(source, R.id.tv_input_first, "field 'tvInputFirst'", TextView.class);
    target.tvInputSecond = Utils.findRequiredViewAsType(source, R.id.tv_input_second, "field 'tvInputSecond'", TextView.class);
    target.tvInputThird = Utils.findRequiredViewAsType(source, R.id.tv_input_third, "field 'tvInputThird'", TextView.class);
    target.rlPaymentProcessSheet = Utils.findRequiredViewAsType(source, R.id.rl_payment_process, "field 'rlPaymentProcessSheet'", RelativeLayout.class);
    target.ivAmountViewCross = Utils.findRequiredViewAsType(source, R.id.iv_amount_view_cross, "field 'ivAmountViewCross'", ImageView.class);
    target.tvSelectedPaymentType = Utils.findRequiredViewAsType(source, R.id.tv_selected_payment_type, "field 'tvSelectedPaymentType'", TextView.class);
    // etAmount is typed EditText, so the layout element for this id must be an EditText or a
    // subclass, or the cast check throws.
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.llAddedPaymentType = Utils.findRequiredViewAsType(source, R.id.ll_added_payment_container, "field 'llAddedPaymentType'", LinearLayout.class);
    target.ivDottedView = Utils.findRequiredViewAsType(source, R.id.iv_doted_view, "field 'ivDottedView'", ImageView.class);
    target.tvTotalAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_amount_label, "field 'tvTotalAmountLabel'", TextView.class);
    target.scPaymentView = Utils.findRequiredViewAsType(source, R.id.sc_payment_view, "field 'scPaymentView'", NestedScrollView.class);
    target.layoutCardDetails = Utils.findRequiredViewAsType(source, R.id.ll_card_details, "field 'layoutCardDetails'", LinearLayout.class);
    target.layoutWalletDetails = Utils.findRequiredViewAsType(source, R.id.ll_wallet_details, "field 'layoutWalletDetails'", LinearLayout.class);
    target.etTransactionNo = Utils.findRequiredViewAsType(source, R.id.et_transaction_number, "field 'etTransactionNo'", EditText.class);
    target.etLastFourDigit = Utils.findRequiredViewAsType(source, R.id.et_last_digit, "field 'etLastFourDigit'", EditText.class);
    target.tvAdditionalDetails = Utils.findRequiredViewAsType(source, R.id.tv_add_details_label, "field 'tvAdditionalDetails'", TextView.class);
    target.tvConfirmPaymentButton = Utils.findRequiredViewAsType(source, R.id.tv_confirm_payment, "field 'tvConfirmPaymentButton'", TextView.class);
    target.layoutPaymentTypes = Utils.findRequiredViewAsType(source, R.id.ll_payment_type_view, "field 'layoutPaymentTypes'", LinearLayout.class);
    target.ivSuccessCross = Utils.findRequiredViewAsType(source, R.id.iv_success_cross, "field 'ivSuccessCross'", ImageView.class);
    target.tvOrderID = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderID'", TextView.class);
    target.tvSuccessTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_success_total_amount, "field 'tvSuccessTotalAmount'", TextView.class);
    target.tvNewSale = Utils.findRequiredViewAsType(source, R.id.tv_new_sale, "field 'tvNewSale'", TextView.class);
    target.rlSendOrderReceipt = Utils.findRequiredViewAsType(source, R.id.rl_send_order, "field 'rlSendOrderReceipt'", RelativeLayout.class);
    target.rlSuccessOrder = Utils.findRequiredViewAsType(source, R.id.rl_success_order, "field 'rlSuccessOrder'", RelativeLayout.class);
    target.tvChangeAmount = Utils.findRequiredViewAsType(source, R.id.tv_change_amount, "field 'tvChangeAmount'", TextView.class);
    // The id has an rl prefix, but the cast is to LinearLayout, so the layout must declare a
    // LinearLayout or a subclass for this id.
    target.layoutCustomerAction = Utils.findRequiredViewAsType(source, R.id.rl_customer_action, "field 'layoutCustomerAction'", LinearLayout.class);
    target.ivPaymentBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivPaymentBack'", ImageView.class);
    // The check is against the androidx ConstraintLayout class, so the layout must use that class
    // and not another ConstraintLayout type.
    target.paymentContainer = Utils.findRequiredViewAsType(source, R.id.payment_container, "field 'paymentContainer'", ConstraintLayout.class);
    target.llExtraFields = Utils.findRequiredViewAsType(source, R.id.ll_extra_fields, "field 'llExtraFields'", LinearLayout.class);
    target.llBillingUser = Utils.findRequiredViewAsType(source, R.id.ll_billing_user, "field 'llBillingUser'", LinearLayout.class);
    target.llRemarks = Utils.findRequiredViewAsType(source, R.id.ll_remarks, "field 'llRemarks'", LinearLayout.class);
    target.tvSelectedRemarks = Utils.findRequiredViewAsType(source, R.id.tv_selected_remarks, "field 'tvSelectedRemarks'", TextView.class);
    target.tvBillingUser = Utils.findRequiredViewAsType(source, R.id.tv_billing_user, "field 'tvBillingUser'", TextView.class);
    target.layoutViewOrderDetails = Utils.findRequiredViewAsType(source, R.id.rl_order_details, "field 'layoutViewOrderDetails'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_selected_card_type, "field 'tvCardType'", TextView.class);
    target.layoutCardType = Utils.findRequiredViewAsType(source, R.id.layout_card_type, "field 'layoutCardType'", RelativeLayout.class);
    target.tvWalletType = Utils.findRequiredViewAsType(source, R.id.tv_selected_wallet_type, "field 'tvWalletType'", TextView.class);
    target.layoutWalletType = Utils.findRequiredViewAsType(source, R.id.layout_wallet_type, "field 'layoutWalletType'", RelativeLayout.class);
    target.layoutVoucherCode = Utils.findRequiredViewAsType(source, R.id.layout_voucher, "field 'layoutVoucherCode'", LinearLayout.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    target.etVoucher = Utils.findRequiredViewAsType(source, R.id.et_voucher_code, "field 'etVoucher'", EditText.class);
    target.etChequeNo = Utils.findRequiredViewAsType(source, R.id.et_cheque_no, "field 'etChequeNo'", EditText.class);
    target.layoutCheque = Utils.findRequiredViewAsType(source, R.id.layout_cheque, "field 'layoutCheque'", LinearLayout.class);
    target.tvOrderCreationLabel = Utils.findRequiredViewAsType(source, R.id.tv_order_creation_label, "field 'tvOrderCreationLabel'", TextView.class);
    target.layoutNormalCardPayment = Utils.findRequiredViewAsType(source, R.id.layout_normal_card_payment, "field 'layoutNormalCardPayment'", LinearLayout.class);
    target.layoutMachineCardPayment = Utils.findRequiredViewAsType(source, R.id.layout_machine_card_process, "field 'layoutMachineCardPayment'", RelativeLayout.class);
    target.ivCancelTransaction = Utils.findRequiredViewAsType(source, R.id.iv_cancel_transaction, "field 'ivCancelTransaction'", ImageView.class);
    target.tvProcessing = Utils.findRequiredViewAsType(source, R.id.tv_processing, "field 'tvProcessing'", TextView.class);
    // Bound as a ProgressBar, so any view declared under this id must extend ProgressBar.
    target.paymentProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'paymentProgressBar'", ProgressBar.class);
    target.tvPrintBill = Utils.findRequiredViewAsType(source, R.id.tv_print_kot, "field 'tvPrintBill'", TextView.class);
    target.amountHeader = Utils.findRequiredViewAsType(source, R.id.layout_amount_header, "field 'amountHeader'", RelativeLayout.class);
    // This is the only optional lookup. If the root has no rv_payment_type view, the field becomes
    // null instead of throwing, so code that uses rvPayemntTypes must allow for null. If the view
    // is present, it must still be a RecyclerView.
    target.rvPayemntTypes = Utils.findOptionalViewAsType(source, R.id.rv_payment_type, "field 'rvPayemntTypes'", RecyclerView.class);
    // Required again, so rlUploadImage must exist even in layouts that leave out the payment type
    // list.
    target.uploadImage = Utils.findRequiredViewAsType(source, R.id.rlUploadImage, "field 'uploadImage'", RelativeLayout.class);
  }

  /**
   * Each binding instance allows exactly one successful call. Before it, the fragment's fields
   * point at live views; after it, they are all null.
   */
  @Override
  public void unbind() {
    // Copies the reference into a local, so the field can be cleared first while the nulling below
    // still reaches the fragment.
    ReceiveCreditNoteFragment target = this.target;
    // A second call finds target already null and throws. Calling unbind twice on one binding is
    // an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that once unbind returns this binding holds no reference to
    // the fragment.
    this.target = null;

    // Every field set in the constructor is nulled here, in the same order. A view added to the
    // constructor needs a matching line here, or the fragment keeps a reference to the old view
    // tree after unbind.
    target.tvTotalAmount = null;
    target.ivAddCustomer = null;
    target.tvHeaderCustomerName = null;
    target.tvAcceptAmount = null;
    target.tvInputFirst = null;
    target.tvInputSecond = null;
    target.tvInputThird = null;
    target.rlPaymentProcessSheet = null;
    target.ivAmountViewCross = null;
    target.tvSelectedPaymentType = null;
    target.etAmount = null;
    target.llAddedPaymentType = null;
    target.ivDottedView = null;
    target.tvTotalAmountLabel = null;
    target.scPaymentView = null;
    target.layoutCardDetails = null;
    target.layoutWalletDetails = null;
    target.etTransactionNo = null;
    target.etLastFourDigit = null;
    target.tvAdditionalDetails = null;
    target.tvConfirmPaymentButton = null;
    target.layoutPaymentTypes = null;
    target.ivSuccessCross = null;
    target.tvOrderID = null;
    target.tvSuccessTotalAmount = null;
    target.tvNewSale = null;
    target.rlSendOrderReceipt = null;
    target.rlSuccessOrder = null;
    target.tvChangeAmount = null;
    target.layoutCustomerAction = null;
    target.ivPaymentBack = null;
    target.paymentContainer = null;
    target.llExtraFields = null;
    target.llBillingUser = null;
    target.llRemarks = null;
    target.tvSelectedRemarks = null;
    target.tvBillingUser = null;
    target.layoutViewOrderDetails = null;
    target.tvTitle = null;
    target.tvCardType = null;
    target.layoutCardType = null;
    target.tvWalletType = null;
    target.layoutWalletType = null;
    target.layoutVoucherCode = null;
    target.ivQrcode = null;
    target.etVoucher = null;
    target.etChequeNo = null;
    target.layoutCheque = null;
    target.tvOrderCreationLabel = null;
    target.layoutNormalCardPayment = null;
    target.layoutMachineCardPayment = null;
    target.ivCancelTransaction = null;
    target.tvProcessing = null;
    target.paymentProgressBar = null;
    target.tvPrintBill = null;
    target.amountHeader = null;
    // Setting this to null is harmless when the optional lookup already returned null because the
    // layout had no such view.
    target.rvPayemntTypes = null;
    target.uploadImage = null;
  }
}
