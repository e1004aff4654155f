/*
 * Binds the views of a payment screen layout into a VoidPaymentFragment and clears them again,
 * under Butter Knife's Unbinder contract. The constructor resolves each resource id under the root
 * view, checks the widget class and stores the view in the fragment field of the same role. unbind
 * nulls exactly the same set of fields and drops the target. The only shared state is the target
 * reference, and the required order is one construction followed by at most one unbind. A second
 * unbind throws.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class VoidPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the bindings as cleared and makes a
   * repeat unbind fail.
   */
  private VoidPaymentFragment target;

  /**
   * source has to contain every id looked up below. findRequiredViewAsType throws on the first one
   * that is missing or of the wrong class, leaving the fields after it unassigned.
   */
  public VoidPaymentFragment_ViewBinding(VoidPaymentFragment target, View source) {
    this.target = target;

    // The id name and the field name need not match, here other_refund feeds tvOtherRefund. The
    // quoted string names the field and appears only in the exception message.
    target.tvOtherRefund = Utils.findRequiredViewAsType(source, R.id.other_refund, "field 'tvOtherRefund'", TextView.class);
    target.llLeftPaymentOptions = Utils.findRequiredViewAsType(source, R.id.ll_left_payment_view, "field 'llLeftPaymentOptions'", LinearLayout.class);
    target.otherRefundOptions = Utils.findRequiredViewAsType(source, R.id.ll_left_other_refund_options, "field 'otherRefundOptions'", LinearLayout.class);
    target.llRightPaymentOptions = Utils.findRequiredViewAsType(source, R.id.ll_right_payment_view, "field 'llRightPaymentOptions'", LinearLayout.class);
    // The class argument fixes the field's type. A TextView here only works if the layout's widget
    // is a TextView or a subclass of it.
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
    // Bound as EditText so the fragment can read and edit its text directly. A plain TextView in
    // the layout under this id would fail the type check.
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.llAddedPaymentType = Utils.findRequiredViewAsType(source, R.id.ll_added_payment_container, "field 'llAddedPaymentType'", LinearLayout.class);
    // The id is spelled iv_doted_view while the field is ivDottedView, so renaming either side
    // must keep this line in step with the layout.
    target.ivDottedView = Utils.findRequiredViewAsType(source, R.id.iv_doted_view, "field 'ivDottedView'", ImageView.class);
    target.tvTotalAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_amount_label, "field 'tvTotalAmountLabel'", TextView.class);
    // ScrollView is the class the layout must use for sc_payment_view, even though the field name
    // only hints at a view.
    target.scPaymentView = Utils.findRequiredViewAsType(source, R.id.sc_payment_view, "field 'scPaymentView'", ScrollView.class);
    target.layoutCardDetails = Utils.findRequiredViewAsType(source, R.id.ll_card_details, "field 'layoutCardDetails'", LinearLayout.class);
    target.layoutWalletDetails = Utils.findRequiredViewAsType(source, R.id.ll_wallet_details, "field 'layoutWalletDetails'", LinearLayout.class);
    target.etTransactionNo = Utils.findRequiredViewAsType(source, R.id.et_transaction_number, "field 'etTransactionNo'", EditText.class);
    // et_last_digit is bound to etLastFourDigit; the lookup goes by the id, so the field name can
    // differ freely.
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
    // The rl_ prefix on the id does not decide the type: this view is bound as LinearLayout, and
    // the layout must declare it as one.
    target.layoutCustomerAction = Utils.findRequiredViewAsType(source, R.id.rl_customer_action, "field 'layoutCustomerAction'", LinearLayout.class);
    target.ivPaymentBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivPaymentBack'", ImageView.class);
    // CoordinatorLayout comes from androidx here, so the layout has to use the androidx class for
    // this id to pass the type check.
    target.paymentContainer = Utils.findRequiredViewAsType(source, R.id.payment_container, "field 'paymentContainer'", CoordinatorLayout.class);
    target.llExtraFields = Utils.findRequiredViewAsType(source, R.id.ll_extra_fields, "field 'llExtraFields'", LinearLayout.class);
    target.llBillingUser = Utils.findRequiredViewAsType(source, R.id.ll_billing_user, "field 'llBillingUser'", LinearLayout.class);
    target.llRemarks = Utils.findRequiredViewAsType(source, R.id.ll_remarks, "field 'llRemarks'", LinearLayout.class);
    target.tvSelectedRemarks = Utils.findRequiredViewAsType(source, R.id.tv_selected_remarks, "field 'tvSelectedRemarks'", TextView.class);
    target.tvBillingUser = Utils.findRequiredViewAsType(source, R.id.tv_billing_user, "field 'tvBillingUser'", TextView.class);
    target.layoutViewOrderDetails = Utils.findRequiredViewAsType(source, R.id.rl_order_details, "field 'layoutViewOrderDetails'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutQuickInput = Utils.findRequiredViewAsType(source, R.id.layout_quick_input, "field 'layoutQuickInput'", LinearLayout.class);
    target.tvSelectPaymentLabel = Utils.findRequiredViewAsType(source, R.id.tv_select_payment_label, "field 'tvSelectPaymentLabel'", TextView.class);
    // tv_max_refund feeds tvRefundMaxLimit, another id whose wording differs from its field.
    target.tvRefundMaxLimit = Utils.findRequiredViewAsType(source, R.id.tv_max_refund, "field 'tvRefundMaxLimit'", TextView.class);
    target.tvAmountReceiveLabel = Utils.findRequiredViewAsType(source, R.id.tv_amount_receive_label, "field 'tvAmountReceiveLabel'", TextView.class);
    // tv_order_creation_label is bound to tvSuccessfulLabel; a missing id raises an error that
    // quotes the field name, not the id.
    target.tvSuccessfulLabel = Utils.findRequiredViewAsType(source, R.id.tv_order_creation_label, "field 'tvSuccessfulLabel'", TextView.class);
    target.tvIssueCreditNote = Utils.findRequiredViewAsType(source, R.id.tv_issue_credit_note, "field 'tvIssueCreditNote'", TextView.class);
    target.tvIssueCreditLabel = Utils.findRequiredViewAsType(source, R.id.issue_credit_label, "field 'tvIssueCreditLabel'", TextView.class);
    target.tvIssueCreditLabel2 = Utils.findRequiredViewAsType(source, R.id.issue_credit_label2, "field 'tvIssueCreditLabel2'", TextView.class);
    target.tvIssueCreditNote2 = Utils.findRequiredViewAsType(source, R.id.tv_issue_credit_note2, "field 'tvIssueCreditNote2'", TextView.class);
    target.layoutIssueNote2 = Utils.findRequiredViewAsType(source, R.id.layout_issue_note2, "field 'layoutIssueNote2'", LinearLayout.class);
    target.tvPrintKot = Utils.findRequiredViewAsType(source, R.id.tv_print_kot, "field 'tvPrintKot'", TextView.class);
    // From here on the ids are camelCase, such as currencySpinner, while the earlier ones use
    // underscores. Either form works, as long as it matches the R.id name exactly.
    target.currencySpinner = Utils.findRequiredViewAsType(source, R.id.currencySpinner, "field 'currencySpinner'", Spinner.class);
    target.mainAmountReceived = Utils.findRequiredViewAsType(source, R.id.mainAmountReceived, "field 'mainAmountReceived'", RelativeLayout.class);
    target.layoutCurrencySpinner = Utils.findRequiredViewAsType(source, R.id.layoutCurrencySpinner, "field 'layoutCurrencySpinner'", LinearLayout.class);
    target.currencySummary = Utils.findRequiredViewAsType(source, R.id.currencySummary, "field 'currencySummary'", LinearLayout.class);
    target.basePayableAmount = Utils.findRequiredViewAsType(source, R.id.basePayableAmount, "field 'basePayableAmount'", TextView.class);
    target.selectedReceivedCurrency = Utils.findRequiredViewAsType(source, R.id.selectedReceivedCurrency, "field 'selectedReceivedCurrency'", TextView.class);
    // The ids exchangeRateLabel, exchangeRate, payableAmountLabel and payableAmount are stored in
    // fields with a new prefix; the fragment reads them only through these field names.
    target.newExchangeRateLabel = Utils.findRequiredViewAsType(source, R.id.exchangeRateLabel, "field 'newExchangeRateLabel'", TextView.class);
    target.newExchangeRate = Utils.findRequiredViewAsType(source, R.id.exchangeRate, "field 'newExchangeRate'", TextView.class);
    target.newPayableAmountLabel = Utils.findRequiredViewAsType(source, R.id.payableAmountLabel, "field 'newPayableAmountLabel'", TextView.class);
    target.newPayableAmount = Utils.findRequiredViewAsType(source, R.id.payableAmount, "field 'newPayableAmount'", TextView.class);
    target.amountReceivedInCurrency = Utils.findRequiredViewAsType(source, R.id.amountReceivedInCurrency, "field 'amountReceivedInCurrency'", TextView.class);
    target.layoutRemainingAmount = Utils.findRequiredViewAsType(source, R.id.layoutRemainingAmount, "field 'layoutRemainingAmount'", LinearLayout.class);
    target.remainingAmountLabel = Utils.findRequiredViewAsType(source, R.id.remainingAmountLabel, "field 'remainingAmountLabel'", TextView.class);
    // This is the last lookup. Each field above has a counterpart in unbind, so adding a binding
    // means adding a null assignment there too.
    target.remainingAmount = Utils.findRequiredViewAsType(source, R.id.remainingAmount, "field 'remainingAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local first, so the fields can still be cleared after this.target is set to
    // null.
    VoidPaymentFragment target = this.target;
    // A repeat call after the bindings were cleared ends here with an exception instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means any later call sees null and fails at the guard above.
    this.target = null;

    // Nulling every bound field releases the fragment's hold on the old view hierarchy, so those
    // views can be collected while the fragment object survives.
    target.tvOtherRefund = null;
    target.llLeftPaymentOptions = null;
    target.otherRefundOptions = null;
    target.llRightPaymentOptions = null;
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
    target.layoutQuickInput = null;
    target.tvSelectPaymentLabel = null;
    target.tvRefundMaxLimit = null;
    target.tvAmountReceiveLabel = null;
    target.tvSuccessfulLabel = null;
    target.tvIssueCreditNote = null;
    target.tvIssueCreditLabel = null;
    target.tvIssueCreditLabel2 = null;
    target.tvIssueCreditNote2 = null;
    target.layoutIssueNote2 = null;
    target.tvPrintKot = null;
    // The Spinner is cleared like every other view; this does not detach any adapter or listener
    // the fragment set on it.
    target.currencySpinner = null;
    target.mainAmountReceived = null;
    target.layoutCurrencySpinner = null;
    target.currencySummary = null;
    target.basePayableAmount = null;
    target.selectedReceivedCurrency = null;
    target.newExchangeRateLabel = null;
    target.newExchangeRate = null;
    target.newPayableAmountLabel = null;
    target.newPayableAmount = null;
    target.amountReceivedInCurrency = null;
    target.layoutRemainingAmount = null;
    target.remainingAmountLabel = null;
    // This last null mirrors the last lookup in the constructor, so the binding and clearing lists
    // cover the same fields.
    target.remainingAmount = null;
  }
}
