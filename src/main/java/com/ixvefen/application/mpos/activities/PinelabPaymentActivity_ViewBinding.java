/*
 * Connects PinelabPaymentActivity's view fields to the views under a root view, and later clears
 * them. The constructor looks up each id in source once and stores the typed view on the target.
 * unbind nulls the same fields so the activity stops holding the view tree, and it refuses a
 * second call. The binding keeps its own reference to the target only between those two calls, and
 * that reference is how a repeated unbind is detected.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * ButterKnife view binding for PinelabPaymentActivity. Every id is required: findRequiredViewAsType
 * throws if activity_pinelab_payment lacks it or holds a view of another type.
 */
public class PinelabPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings were already
   * released, which unbind checks before anything else.
   */
  private PinelabPaymentActivity target;

  /**
   * source is the view tree to search. Lookups run in field order, so the first absent or mistyped
   * id throws and leaves every later field unset.
   */
  public PinelabPaymentActivity_ViewBinding(PinelabPaymentActivity target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception message when the id is missing or
    // holds a view of the wrong class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    // Field names do not always match their ids; for example, ll_left_payment_view feeds
    // llLeftPaymentOptions. Renaming an id in the layout means changing the R.id reference here,
    // not the field.
    target.llLeftPaymentOptions = Utils.findRequiredViewAsType(source, R.id.ll_left_payment_view, "field 'llLeftPaymentOptions'", LinearLayout.class);
    target.llRightPaymentOptions = Utils.findRequiredViewAsType(source, R.id.ll_right_payment_view, "field 'llRightPaymentOptions'", LinearLayout.class);
    target.rlSendOrderReceipt = Utils.findRequiredViewAsType(source, R.id.rl_send_order, "field 'rlSendOrderReceipt'", RelativeLayout.class);
    target.tvNewSale = Utils.findRequiredViewAsType(source, R.id.tv_new_sale, "field 'tvNewSale'", TextView.class);
    target.layoutPaymentTypes = Utils.findRequiredViewAsType(source, R.id.ll_payment_type_view, "field 'layoutPaymentTypes'", LinearLayout.class);
    target.scPaymentView = Utils.findRequiredViewAsType(source, R.id.sc_payment_view, "field 'scPaymentView'", ScrollView.class);
    target.tvAdditionalDetails = Utils.findRequiredViewAsType(source, R.id.tv_add_details_label, "field 'tvAdditionalDetails'", TextView.class);
    // The machine and normal card containers are checked against different classes (RelativeLayout
    // and LinearLayout). Each layout element must be that class or a subclass of it, or the lookup
    // throws.
    target.layoutMachineCardPayment = Utils.findRequiredViewAsType(source, R.id.layout_machine_card_process, "field 'layoutMachineCardPayment'", RelativeLayout.class);
    target.layoutNormalCardPayment = Utils.findRequiredViewAsType(source, R.id.layout_normal_card_payment, "field 'layoutNormalCardPayment'", LinearLayout.class);
    target.llExtraFields = Utils.findRequiredViewAsType(source, R.id.ll_extra_fields, "field 'llExtraFields'", LinearLayout.class);
    target.layoutWalletType = Utils.findRequiredViewAsType(source, R.id.layout_wallet_type, "field 'layoutWalletType'", RelativeLayout.class);
    target.layoutWalletDetails = Utils.findRequiredViewAsType(source, R.id.ll_wallet_details, "field 'layoutWalletDetails'", LinearLayout.class);
    target.layoutVoucherCode = Utils.findRequiredViewAsType(source, R.id.layout_voucher, "field 'layoutVoucherCode'", LinearLayout.class);
    // The check casts to the requested class, so a subclass of EditText placed at this id also
    // passes.
    target.etVoucher = Utils.findRequiredViewAsType(source, R.id.et_voucher_code, "field 'etVoucher'", EditText.class);
    target.tvSelectedPaymentType = Utils.findRequiredViewAsType(source, R.id.tv_selected_payment_type, "field 'tvSelectedPaymentType'", TextView.class);
    target.ivAmountViewCross = Utils.findRequiredViewAsType(source, R.id.iv_amount_view_cross, "field 'ivAmountViewCross'", ImageView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.layoutCardDetails = Utils.findRequiredViewAsType(source, R.id.ll_card_details, "field 'layoutCardDetails'", LinearLayout.class);
    target.rlPaymentProcessSheet = Utils.findRequiredViewAsType(source, R.id.rl_payment_process, "field 'rlPaymentProcessSheet'", RelativeLayout.class);
    target.tvAcceptAmount = Utils.findRequiredViewAsType(source, R.id.tv_accept_amount, "field 'tvAcceptAmount'", TextView.class);
    // This id is mixed case (tv_manualDetails), unlike its neighbours, and it must be referenced
    // exactly so.
    target.tvManualDetails = Utils.findRequiredViewAsType(source, R.id.tv_manualDetails, "field 'tvManualDetails'", TextView.class);
    target.layoutQuickInput = Utils.findRequiredViewAsType(source, R.id.layout_quick_input, "field 'layoutQuickInput'", LinearLayout.class);
    target.tvInputFirst = Utils.findRequiredViewAsType(source, R.id.tv_input_first, "field 'tvInputFirst'", TextView.class);
    target.tvInputSecond = Utils.findRequiredViewAsType(source, R.id.tv_input_second, "field 'tvInputSecond'", TextView.class);
    target.tvInputThird = Utils.findRequiredViewAsType(source, R.id.tv_input_third, "field 'tvInputThird'", TextView.class);
    // The field keeps the spelling rlManuaCardDettails and is bound to layout_manual_card, so the
    // field name and the id must be renamed separately.
    target.rlManuaCardDettails = Utils.findRequiredViewAsType(source, R.id.layout_manual_card, "field 'rlManuaCardDettails'", RelativeLayout.class);
    target.ivCancelTransaction = Utils.findRequiredViewAsType(source, R.id.iv_cancel_transaction, "field 'ivCancelTransaction'", ImageView.class);
    target.layoutCheque = Utils.findRequiredViewAsType(source, R.id.layout_cheque, "field 'layoutCheque'", LinearLayout.class);
    target.etChequeNo = Utils.findRequiredViewAsType(source, R.id.et_cheque_no, "field 'etChequeNo'", EditText.class);
    target.tvChangeAmount = Utils.findRequiredViewAsType(source, R.id.tv_change_amount, "field 'tvChangeAmount'", TextView.class);
    target.rlSuccessOrder = Utils.findRequiredViewAsType(source, R.id.rl_success_order, "field 'rlSuccessOrder'", RelativeLayout.class);
    target.tvConfirmPaymentButton = Utils.findRequiredViewAsType(source, R.id.tv_confirm_payment, "field 'tvConfirmPaymentButton'", TextView.class);
    // The progress bar's id is circularProgressbar rather than snake case, and it is checked
    // against ProgressBar.
    target.paymentProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'paymentProgressBar'", ProgressBar.class);
    target.tvOrderCreationLabel = Utils.findRequiredViewAsType(source, R.id.tv_order_creation_label, "field 'tvOrderCreationLabel'", TextView.class);
    target.tvSuccessTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_success_total_amount, "field 'tvSuccessTotalAmount'", TextView.class);
    target.tvOrderID = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderID'", TextView.class);
    target.tvPrintBill = Utils.findRequiredViewAsType(source, R.id.tv_print_bill, "field 'tvPrintBill'", TextView.class);
    target.layoutViewOrderDetails = Utils.findRequiredViewAsType(source, R.id.rl_order_details, "field 'layoutViewOrderDetails'", RelativeLayout.class);
    // The field tvRetrunAmount is bound to the correctly spelled id tv_return_amount.
    target.tvRetrunAmount = Utils.findRequiredViewAsType(source, R.id.tv_return_amount, "field 'tvRetrunAmount'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_selected_card_type, "field 'tvCardType'", TextView.class);
    target.tvWalletType = Utils.findRequiredViewAsType(source, R.id.tv_selected_wallet_type, "field 'tvWalletType'", TextView.class);
    // Binds the Material TextInputLayout container itself, so the class check is against that
    // container and not against any text field inside it.
    target.textInputUPI = Utils.findRequiredViewAsType(source, R.id.text_upi, "field 'textInputUPI'", TextInputLayout.class);
    // Unlike the other lookups, findRequiredView only checks that the id is present, so a view of
    // any type is accepted.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
  }

  /**
   * Releases every view reference the constructor stored on the activity. It may run only once per
   * binding.
   */
  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared before the fields are nulled through the
    // copy.
    PinelabPaymentActivity target = this.target;
    // A second unbind finds target null and throws, rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer points at the activity while the fields below are
    // nulled through the local copy.
    this.target = null;

    // Every field set in the constructor is nulled here, in the same order. A field added to one
    // list must also be added to the other, or the activity keeps that view after unbind.
    target.ivBack = null;
    target.ivInfo = null;
    target.llLeftPaymentOptions = null;
    target.llRightPaymentOptions = null;
    target.rlSendOrderReceipt = null;
    target.tvNewSale = null;
    target.layoutPaymentTypes = null;
    target.scPaymentView = null;
    target.tvAdditionalDetails = null;
    target.layoutMachineCardPayment = null;
    target.layoutNormalCardPayment = null;
    target.llExtraFields = null;
    target.layoutWalletType = null;
    target.layoutWalletDetails = null;
    target.layoutVoucherCode = null;
    target.etVoucher = null;
    target.tvSelectedPaymentType = null;
    target.ivAmountViewCross = null;
    target.etAmount = null;
    target.layoutCardDetails = null;
    target.rlPaymentProcessSheet = null;
    target.tvAcceptAmount = null;
    target.tvManualDetails = null;
    target.layoutQuickInput = null;
    target.tvInputFirst = null;
    target.tvInputSecond = null;
    target.tvInputThird = null;
    target.rlManuaCardDettails = null;
    target.ivCancelTransaction = null;
    target.layoutCheque = null;
    target.etChequeNo = null;
    target.tvChangeAmount = null;
    target.rlSuccessOrder = null;
    target.tvConfirmPaymentButton = null;
    target.paymentProgressBar = null;
    target.tvOrderCreationLabel = null;
    target.tvSuccessTotalAmount = null;
    target.tvOrderID = null;
    target.tvPrintBill = null;
    target.layoutViewOrderDetails = null;
    target.tvRetrunAmount = null;
    target.tvCardType = null;
    target.tvWalletType = null;
    target.textInputUPI = null;
    // Last field; after this line the activity holds none of the views this binding assigned.
    target.viewLine = null;
  }
}
