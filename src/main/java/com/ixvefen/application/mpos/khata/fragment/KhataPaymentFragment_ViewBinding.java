/*
 * Connects the payment screen's layout views to fields of KhataPaymentFragment and later
 * disconnects them. The constructor looks up each view by resource ID inside the given root view
 * and writes it straight into a field of the fragment, so those fields must be reachable from this
 * package. The fragment is kept in a private field until unbind runs, which drops that reference
 * and sets every bound field back to null. The constructor needs a root view that already holds
 * the inflated layout, and unbind succeeds at most once per instance.
 */
package com.ixvefen.application.mpos.khata.fragment;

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

/**
 * Implementing ButterKnife's Unbinder lets the caller keep one object whose unbind releases every
 * view reference taken in the constructor.
 */
public class KhataPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs; null means the bindings were already cleared,
   * which is how a second unbind is detected.
   */
  private KhataPaymentFragment fragment;

  /**
   * Each required lookup throws IllegalStateException naming the field when no view with that ID
   * exists under source, or when the view is not of the requested class. A layout that lacks one
   * of these views or changes its type therefore fails here, not later as a NullPointerException.
   */
  public KhataPaymentFragment_ViewBinding(KhataPaymentFragment target, View source) {
    // Stored before the lookups, so if one of them throws, the fields bound before it stay set on
    // the fragment.
    this.fragment = target;

    // The quoted description appears only in error messages. View ID names need not match field
    // names, as iv_customer bound to ivAddCustomer shows.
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
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.llAddedPaymentType = Utils.findRequiredViewAsType(source, R.id.ll_added_payment_container, "field 'llAddedPaymentType'", LinearLayout.class);
    target.ivDottedView = Utils.findRequiredViewAsType(source, R.id.iv_doted_view, "field 'ivDottedView'", ImageView.class);
    target.tvTotalAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_amount_label, "field 'tvTotalAmountLabel'", TextView.class);
    // The class argument is checked by cast, so the view declared under sc_payment_view must be a
    // NestedScrollView or a subclass of it.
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
    // The ID prefix does not decide the type: rl_customer_action is bound as a LinearLayout, and
    // the lookup fails unless the layout declares that view as one.
    target.layoutCustomerAction = Utils.findRequiredViewAsType(source, R.id.rl_customer_action, "field 'layoutCustomerAction'", LinearLayout.class);
    target.ivPaymentBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivPaymentBack'", ImageView.class);
    // ConstraintLayout here is the androidx class, so a layout using a different ConstraintLayout
    // class would fail the type check.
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
    // The ID constants come from the generated R class, so a renamed or removed layout ID breaks
    // compilation here rather than at run time.
    target.paymentProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'paymentProgressBar'", ProgressBar.class);
    target.layoutOrderType = Utils.findRequiredViewAsType(source, R.id.ll_order_type, "field 'layoutOrderType'", LinearLayout.class);
    // This is the only optional lookup: when the layout has no rv_payment_type view the field is
    // simply set to null, so fragment code must null-check rvPayemntTypes before using it.
    target.rvPayemntTypes = Utils.findOptionalViewAsType(source, R.id.rv_payment_type, "field 'rvPayemntTypes'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the instance field can be cleared before the fragment's fields
    // are touched.
    KhataPaymentFragment target = this.fragment;
    // A second call finds the field already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first marks the instance as spent, and the binding no longer keeps the
    // fragment reachable.
    this.fragment = null;

    // Every field bound in the constructor is reset here, in the same order. A binding added above
    // needs a matching line here, or the fragment keeps that view after unbinding.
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
    target.layoutOrderType = null;
    // Cleared like the required fields; it is the only field that may already be null before
    // unbind, because its lookup was optional.
    target.rvPayemntTypes = null;
  }
}
