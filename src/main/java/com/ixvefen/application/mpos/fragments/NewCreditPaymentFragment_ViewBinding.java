/*
 * Binds the views of an inflated payment layout to fields of NewCreditPaymentFragment, and later
 * releases them. The constructor looks up each view by resource id under the given root and stores
 * it in the matching fragment field. unbind sets every one of those fields back to null and drops
 * the reference to the fragment. Call the constructor once, after the layout is inflated and
 * before the fragment touches these fields, and call unbind once when that view hierarchy goes
 * away. A second unbind throws.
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

public class NewCreditPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. unbind treats null as "already cleared" and uses it
   * to reject a repeated call.
   */
  private NewCreditPaymentFragment fragment;

  /**
   * view must be the root that contains every id below. Each required lookup fails with an
   * exception that names the field if the id is absent under view or the view found is not of the
   * stated class. A layout missing any of these views therefore fails here, at bind time, rather
   * than later as a null field. The quoted string is used only in that error message.
   */
  public NewCreditPaymentFragment_ViewBinding(NewCreditPaymentFragment fragment, View view) {
    this.fragment = fragment;
    // Each lookup is independent of the others, so their order does not matter. Adding a view
    // means adding a line here and a matching null in unbind.
    fragment.tvTotalAmount = Utils.findRequiredViewAsType(view, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    fragment.ivAddCustomer = Utils.findRequiredViewAsType(view, R.id.iv_customer, "field 'ivAddCustomer'", ImageView.class);
    fragment.tvHeaderCustomerName = Utils.findRequiredViewAsType(view, R.id.tv_header_customer_name, "field 'tvHeaderCustomerName'", TextView.class);
    fragment.tvAcceptAmount = Utils.findRequiredViewAsType(view, R.id.tv_accept_amount, "field 'tvAcceptAmount'", TextView.class);
    fragment.tvInputFirst = Utils.findRequiredViewAsType(view, R.id.tv_input_first, "field 'tvInputFirst'", TextView.class);
    fragment.tvInputSecond = Utils.findRequiredViewAsType(view, R.id.tv_input_second, "field 'tvInputSecond'", TextView.class);
    fragment.tvInputThird = Utils.findRequiredViewAsType(view, R.id.tv_input_third, "field 'tvInputThird'", TextView.class);
    // The field's declared type must match the class given here; RelativeLayout is the type
    // checked, whatever the view's role.
    fragment.rlPaymentProcessSheet = Utils.findRequiredViewAsType(view, R.id.rl_payment_process, "field 'rlPaymentProcessSheet'", RelativeLayout.class);
    fragment.ivAmountViewCross = Utils.findRequiredViewAsType(view, R.id.iv_amount_view_cross, "field 'ivAmountViewCross'", ImageView.class);
    fragment.tvSelectedPaymentType = Utils.findRequiredViewAsType(view, R.id.tv_selected_payment_type, "field 'tvSelectedPaymentType'", TextView.class);
    fragment.etAmount = Utils.findRequiredViewAsType(view, R.id.et_amount, "field 'etAmount'", EditText.class);
    fragment.llAddedPaymentType = Utils.findRequiredViewAsType(view, R.id.ll_added_payment_container, "field 'llAddedPaymentType'", LinearLayout.class);
    fragment.ivDottedView = Utils.findRequiredViewAsType(view, R.id.iv_doted_view, "field 'ivDottedView'", ImageView.class);
    fragment.tvTotalAmountLabel = Utils.findRequiredViewAsType(view, R.id.tv_total_amount_label, "field 'tvTotalAmountLabel'", TextView.class);
    // NestedScrollView is the androidx class, so the layout must use that exact widget for
    // sc_payment_view, not a platform ScrollView.
    fragment.scPaymentView = Utils.findRequiredViewAsType(view, R.id.sc_payment_view, "field 'scPaymentView'", NestedScrollView.class);
    fragment.layoutCardDetails = Utils.findRequiredViewAsType(view, R.id.ll_card_details, "field 'layoutCardDetails'", LinearLayout.class);
    fragment.layoutWalletDetails = Utils.findRequiredViewAsType(view, R.id.ll_wallet_details, "field 'layoutWalletDetails'", LinearLayout.class);
    fragment.etTransactionNo = Utils.findRequiredViewAsType(view, R.id.et_transaction_number, "field 'etTransactionNo'", EditText.class);
    fragment.etLastFourDigit = Utils.findRequiredViewAsType(view, R.id.et_last_digit, "field 'etLastFourDigit'", EditText.class);
    fragment.tvAdditionalDetails = Utils.findRequiredViewAsType(view, R.id.tv_add_details_label, "field 'tvAdditionalDetails'", TextView.class);
    fragment.tvConfirmPaymentButton = Utils.findRequiredViewAsType(view, R.id.tv_confirm_payment, "field 'tvConfirmPaymentButton'", TextView.class);
    fragment.layoutPaymentTypes = Utils.findRequiredViewAsType(view, R.id.ll_payment_type_view, "field 'layoutPaymentTypes'", LinearLayout.class);
    fragment.ivSuccessCross = Utils.findRequiredViewAsType(view, R.id.iv_success_cross, "field 'ivSuccessCross'", ImageView.class);
    fragment.tvOrderID = Utils.findRequiredViewAsType(view, R.id.tv_order_id, "field 'tvOrderID'", TextView.class);
    fragment.tvSuccessTotalAmount = Utils.findRequiredViewAsType(view, R.id.tv_success_total_amount, "field 'tvSuccessTotalAmount'", TextView.class);
    fragment.tvNewSale = Utils.findRequiredViewAsType(view, R.id.tv_new_sale, "field 'tvNewSale'", TextView.class);
    fragment.rlSendOrderReceipt = Utils.findRequiredViewAsType(view, R.id.rl_send_order, "field 'rlSendOrderReceipt'", RelativeLayout.class);
    fragment.rlSuccessOrder = Utils.findRequiredViewAsType(view, R.id.rl_success_order, "field 'rlSuccessOrder'", RelativeLayout.class);
    fragment.tvChangeAmount = Utils.findRequiredViewAsType(view, R.id.tv_change_amount, "field 'tvChangeAmount'", TextView.class);
    fragment.layoutCustomerAction = Utils.findRequiredViewAsType(view, R.id.rl_customer_action, "field 'layoutCustomerAction'", LinearLayout.class);
    // Ids are resolved only inside this fragment's view, so the same iv_back id used by another
    // fragment's layout does not clash with this one.
    fragment.ivPaymentBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivPaymentBack'", ImageView.class);
    // ConstraintLayout comes from androidx, so the layout element for payment_container must be
    // that class.
    fragment.paymentContainer = Utils.findRequiredViewAsType(view, R.id.payment_container, "field 'paymentContainer'", ConstraintLayout.class);
    fragment.llExtraFields = Utils.findRequiredViewAsType(view, R.id.ll_extra_fields, "field 'llExtraFields'", LinearLayout.class);
    fragment.llBillingUser = Utils.findRequiredViewAsType(view, R.id.ll_billing_user, "field 'llBillingUser'", LinearLayout.class);
    fragment.llRemarks = Utils.findRequiredViewAsType(view, R.id.ll_remarks, "field 'llRemarks'", LinearLayout.class);
    fragment.tvSelectedRemarks = Utils.findRequiredViewAsType(view, R.id.tv_selected_remarks, "field 'tvSelectedRemarks'", TextView.class);
    fragment.tvBillingUser = Utils.findRequiredViewAsType(view, R.id.tv_billing_user, "field 'tvBillingUser'", TextView.class);
    fragment.layoutViewOrderDetails = Utils.findRequiredViewAsType(view, R.id.rl_order_details, "field 'layoutViewOrderDetails'", RelativeLayout.class);
    fragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    fragment.tvCardType = Utils.findRequiredViewAsType(view, R.id.tv_selected_card_type, "field 'tvCardType'", TextView.class);
    fragment.layoutCardType = Utils.findRequiredViewAsType(view, R.id.layout_card_type, "field 'layoutCardType'", RelativeLayout.class);
    fragment.tvWalletType = Utils.findRequiredViewAsType(view, R.id.tv_selected_wallet_type, "field 'tvWalletType'", TextView.class);
    fragment.layoutWalletType = Utils.findRequiredViewAsType(view, R.id.layout_wallet_type, "field 'layoutWalletType'", RelativeLayout.class);
    fragment.layoutVoucherCode = Utils.findRequiredViewAsType(view, R.id.layout_voucher, "field 'layoutVoucherCode'", LinearLayout.class);
    fragment.ivQrcode = Utils.findRequiredViewAsType(view, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    fragment.etVoucher = Utils.findRequiredViewAsType(view, R.id.et_voucher_code, "field 'etVoucher'", EditText.class);
    fragment.etChequeNo = Utils.findRequiredViewAsType(view, R.id.et_cheque_no, "field 'etChequeNo'", EditText.class);
    fragment.layoutCheque = Utils.findRequiredViewAsType(view, R.id.layout_cheque, "field 'layoutCheque'", LinearLayout.class);
    fragment.tvOrderCreationLabel = Utils.findRequiredViewAsType(view, R.id.tv_order_creation_label, "field 'tvOrderCreationLabel'", TextView.class);
    fragment.layoutNormalCardPayment = Utils.findRequiredViewAsType(view, R.id.layout_normal_card_payment, "field 'layoutNormalCardPayment'", LinearLayout.class);
    fragment.layoutMachineCardPayment = Utils.findRequiredViewAsType(view, R.id.layout_machine_card_process, "field 'layoutMachineCardPayment'", RelativeLayout.class);
    fragment.ivCancelTransaction = Utils.findRequiredViewAsType(view, R.id.iv_cancel_transaction, "field 'ivCancelTransaction'", ImageView.class);
    fragment.tvProcessing = Utils.findRequiredViewAsType(view, R.id.tv_processing, "field 'tvProcessing'", TextView.class);
    // The progress bar is found by a camel-case id, unlike the snake-case ids around it; the name
    // must match the layout exactly.
    fragment.paymentProgressBar = Utils.findRequiredViewAsType(view, R.id.circularProgressbar, "field 'paymentProgressBar'", ProgressBar.class);
    fragment.layoutOrderType = Utils.findRequiredViewAsType(view, R.id.ll_order_type, "field 'layoutOrderType'", LinearLayout.class);
    // This is the only optional lookup in the class. It yields null instead of throwing when
    // rv_payment_type is not in the layout, so fragment code must null-check this field before
    // using it.
    fragment.rvPayemntTypes = Utils.findOptionalViewAsType(view, R.id.rv_payment_type, "field 'rvPayemntTypes'", RecyclerView.class);
    // Last binding; after it returns, every field above except the optional list is non-null.
    fragment.uploadImage = Utils.findRequiredViewAsType(view, R.id.rlUploadImage, "field 'uploadImage'", RelativeLayout.class);
  }

  /**
   * Reads the fragment into a local and clears the held reference before nulling fields. The null
   * check makes a second call throw IllegalStateException instead of silently doing nothing.
   */
  @Override
  public void unbind() {
    NewCreditPaymentFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the fragment and the check above trips on any
    // later call.
    this.fragment = null;

    // Nulling each field lets the destroyed view hierarchy be collected while the fragment
    // instance itself may live on, for example on the back stack. After this, none of these fields
    // may be used until a new binding is made.
    fragment.tvTotalAmount = null;
    fragment.ivAddCustomer = null;
    fragment.tvHeaderCustomerName = null;
    fragment.tvAcceptAmount = null;
    fragment.tvInputFirst = null;
    fragment.tvInputSecond = null;
    fragment.tvInputThird = null;
    fragment.rlPaymentProcessSheet = null;
    fragment.ivAmountViewCross = null;
    fragment.tvSelectedPaymentType = null;
    fragment.etAmount = null;
    fragment.llAddedPaymentType = null;
    fragment.ivDottedView = null;
    fragment.tvTotalAmountLabel = null;
    fragment.scPaymentView = null;
    fragment.layoutCardDetails = null;
    fragment.layoutWalletDetails = null;
    fragment.etTransactionNo = null;
    fragment.etLastFourDigit = null;
    fragment.tvAdditionalDetails = null;
    fragment.tvConfirmPaymentButton = null;
    fragment.layoutPaymentTypes = null;
    fragment.ivSuccessCross = null;
    fragment.tvOrderID = null;
    fragment.tvSuccessTotalAmount = null;
    fragment.tvNewSale = null;
    fragment.rlSendOrderReceipt = null;
    fragment.rlSuccessOrder = null;
    fragment.tvChangeAmount = null;
    fragment.layoutCustomerAction = null;
    fragment.ivPaymentBack = null;
    fragment.paymentContainer = null;
    fragment.llExtraFields = null;
    fragment.llBillingUser = null;
    fragment.llRemarks = null;
    fragment.tvSelectedRemarks = null;
    fragment.tvBillingUser = null;
    fragment.layoutViewOrderDetails = null;
    fragment.tvTitle = null;
    fragment.tvCardType = null;
    fragment.layoutCardType = null;
    fragment.tvWalletType = null;
    fragment.layoutWalletType = null;
    fragment.layoutVoucherCode = null;
    fragment.ivQrcode = null;
    fragment.etVoucher = null;
    fragment.etChequeNo = null;
    fragment.layoutCheque = null;
    fragment.tvOrderCreationLabel = null;
    fragment.layoutNormalCardPayment = null;
    fragment.layoutMachineCardPayment = null;
    fragment.ivCancelTransaction = null;
    fragment.tvProcessing = null;
    fragment.paymentProgressBar = null;
    fragment.layoutOrderType = null;
    // This may already be null if the optional view was never found; assigning null again is
    // harmless.
    fragment.rvPayemntTypes = null;
    // This list must mirror the constructor; a field bound there but not cleared here keeps its
    // view alive after unbind.
    fragment.uploadImage = null;
  }
}
