/*
 * Connects a NewPaymentFragment to the views of its inflated layout by looking up each view by
 * resource id and storing it in a field of the fragment, and later clears those fields again. The
 * constructor does all the lookups in one pass over the source view. Most lookups are required and
 * abort binding if the id is absent or the view has the wrong class, while a smaller set are
 * optional and may leave their field null. unbind() reverses the work exactly once, setting each
 * field the constructor assigned back to null, and refuses a second call. The fragment must keep
 * the returned object and call unbind() itself; the class holds no other state.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ButterKnife's Unbinder, so callers see only unbind(). Binding happens in the
 * constructor, which means creating an instance is the bind step, and its side effects land
 * directly on the fragment passed in.
 */
public class NewPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled. It stays set from construction until unbind(), and its
   * being null is the only signal that the bindings were already cleared.
   */
  private NewPaymentFragment target;

  /**
   * source must be the root of the hierarchy that holds these ids, since every lookup searches
   * beneath it. target is stored before any lookup, so if a required lookup throws partway
   * through, the fields assigned so far stay set on the fragment, and no binding object is
   * returned to clear them.
   */
  public NewPaymentFragment_ViewBinding(NewPaymentFragment target, View source) {
    this.target = target;

    // A required lookup returns the view cast to the given class, or throws IllegalStateException
    // when the id is missing or the view is of another class. The quoted string only names the
    // field in that message. For example, a layout without tv_total_amount stops binding here with
    // an error mentioning field 'tvTotalAmount', and none of the later fields are assigned.
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvSplitBill = Utils.findRequiredViewAsType(source, R.id.tv_split_bill, "field 'tvSplitBill'", TextView.class);
    target.ivAddCustomer = Utils.findRequiredViewAsType(source, R.id.iv_customer, "field 'ivAddCustomer'", ImageView.class);
    target.tvRemoveTaxesOnBill = Utils.findRequiredViewAsType(source, R.id.tv_remove_taxes, "field 'tvRemoveTaxesOnBill'", TextView.class);
    target.layoutQuickInput = Utils.findRequiredViewAsType(source, R.id.layout_quick_input, "field 'layoutQuickInput'", LinearLayout.class);
    target.tvHeaderCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_header_customer_name, "field 'tvHeaderCustomerName'", TextView.class);
    target.tvAcceptAmount = Utils.findRequiredViewAsType(source, R.id.tv_accept_amount, "field 'tvAcceptAmount'", TextView.class);
    target.tvInputFirst = Utils.findRequiredViewAsType(source, R.id.tv_input_first, "field 'tvInputFirst'", TextView.class);
    target.tvInputSecond = Utils.findRequiredViewAsType(source, R.id.tv_input_second, "field 'tvInputSecond'", TextView.class);
    target.tvInputThird = Utils.findRequiredViewAsType(source, R.id.tv_input_third, "field 'tvInputThird'", TextView.class);
    // Every required id, including the ones further down for the success and processing views,
    // must be present in this one source hierarchy. A view hidden with GONE is still found by id,
    // but one left out of the layout fails the whole bind.
    target.rlPaymentProcessSheet = Utils.findRequiredViewAsType(source, R.id.rl_payment_process, "field 'rlPaymentProcessSheet'", RelativeLayout.class);
    target.ivAmountViewCross = Utils.findRequiredViewAsType(source, R.id.iv_amount_view_cross, "field 'ivAmountViewCross'", ImageView.class);
    target.tvSelectedPaymentType = Utils.findRequiredViewAsType(source, R.id.tv_selected_payment_type, "field 'tvSelectedPaymentType'", TextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    // The class argument is checked by the lookup. Replacing this Spinner in the layout with
    // another widget type therefore fails binding here, rather than at the first use of the field.
    target.currencySpinner = Utils.findRequiredViewAsType(source, R.id.currencySpinner, "field 'currencySpinner'", Spinner.class);
    target.layoutCurrencySpinner = Utils.findRequiredViewAsType(source, R.id.layoutCurrencySpinner, "field 'layoutCurrencySpinner'", LinearLayout.class);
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
    target.rlShareWhatsApp = Utils.findRequiredViewAsType(source, R.id.rl_shareWhatsApp, "field 'rlShareWhatsApp'", RelativeLayout.class);
    target.rlOrderReplication = Utils.findRequiredViewAsType(source, R.id.rl_orderReplication, "field 'rlOrderReplication'", RelativeLayout.class);
    target.rlSendOrderReceipt = Utils.findRequiredViewAsType(source, R.id.rl_send_order, "field 'rlSendOrderReceipt'", RelativeLayout.class);
    target.rlSuccessOrder = Utils.findRequiredViewAsType(source, R.id.rl_success_order, "field 'rlSuccessOrder'", RelativeLayout.class);
    target.tvChangeAmount = Utils.findRequiredViewAsType(source, R.id.tv_change_amount, "field 'tvChangeAmount'", TextView.class);
    // The id prefix does not decide the class. The element carrying rl_customer_action must
    // actually be a LinearLayout or a subclass of it, or this required lookup throws.
    target.layoutCustomerAction = Utils.findRequiredViewAsType(source, R.id.rl_customer_action, "field 'layoutCustomerAction'", LinearLayout.class);
    target.ivPaymentBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivPaymentBack'", ImageView.class);
    target.paymentContainer = Utils.findRequiredViewAsType(source, R.id.payment_container, "field 'paymentContainer'", ConstraintLayout.class);
    target.llExtraFields = Utils.findRequiredViewAsType(source, R.id.ll_extra_fields, "field 'llExtraFields'", LinearLayout.class);
    target.llBillingUser = Utils.findRequiredViewAsType(source, R.id.ll_billing_user, "field 'llBillingUser'", LinearLayout.class);
    target.layoutOrderType = Utils.findRequiredViewAsType(source, R.id.ll_order_type, "field 'layoutOrderType'", LinearLayout.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
    target.llRemarks = Utils.findRequiredViewAsType(source, R.id.ll_remarks, "field 'llRemarks'", LinearLayout.class);
    target.tvSelectedRemarks = Utils.findRequiredViewAsType(source, R.id.tv_selected_remarks, "field 'tvSelectedRemarks'", TextView.class);
    target.tvBillingUser = Utils.findRequiredViewAsType(source, R.id.tv_billing_user, "field 'tvBillingUser'", TextView.class);
    target.layoutViewOrderDetails = Utils.findRequiredViewAsType(source, R.id.rl_order_details, "field 'layoutViewOrderDetails'", RelativeLayout.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_selected_card_type, "field 'tvCardType'", TextView.class);
    target.layoutCardType = Utils.findRequiredViewAsType(source, R.id.layout_card_type, "field 'layoutCardType'", RelativeLayout.class);
    target.tvWalletType = Utils.findRequiredViewAsType(source, R.id.tv_selected_wallet_type, "field 'tvWalletType'", TextView.class);
    target.layoutWalletType = Utils.findRequiredViewAsType(source, R.id.layout_wallet_type, "field 'layoutWalletType'", RelativeLayout.class);
    target.layoutVoucherCode = Utils.findRequiredViewAsType(source, R.id.layout_voucher, "field 'layoutVoucherCode'", LinearLayout.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    target.etVoucher = Utils.findRequiredViewAsType(source, R.id.et_voucher_code, "field 'etVoucher'", EditText.class);
    target.etChequeNo = Utils.findRequiredViewAsType(source, R.id.et_cheque_no, "field 'etChequeNo'", EditText.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.etBankName, "field 'etBankName'", EditText.class);
    // Optional lookups return null instead of throwing when the id is absent. From here through
    // input_layout_name, the fragment must check these fields for null before using them. A view
    // that is present but of the wrong class still throws.
    target.textView_BankIfsc = Utils.findOptionalViewAsType(source, R.id.textView_BankIfsc, "field 'textView_BankIfsc'", TextView.class);
    target.textView_BranchName = Utils.findOptionalViewAsType(source, R.id.textView_BranchName, "field 'textView_BranchName'", TextView.class);
    target.textViewChequeNumber = Utils.findOptionalViewAsType(source, R.id.textViewChequeNumber, "field 'textViewChequeNumber'", TextView.class);
    target.input_layout_BranchName = Utils.findOptionalViewAsType(source, R.id.input_layout_BranchName, "field 'input_layout_BranchName'", TextInputLayout.class);
    target.textView_BankCode = Utils.findOptionalViewAsType(source, R.id.textView_BankCode, "field 'textView_BankCode'", TextView.class);
    target.input_layout_BankCode = Utils.findOptionalViewAsType(source, R.id.input_layout_BankCode, "field 'input_layout_BankCode'", TextInputLayout.class);
    target.etBankCode = Utils.findOptionalViewAsType(source, R.id.etBankCode, "field 'etBankCode'", EditText.class);
    target.etBranchName = Utils.findOptionalViewAsType(source, R.id.etBranchName, "field 'etBranchName'", EditText.class);
    target.etBankIfsc = Utils.findOptionalViewAsType(source, R.id.etBankIfsc, "field 'etBankIfsc'", EditText.class);
    target.textInputBankIfsc = Utils.findOptionalViewAsType(source, R.id.textInput_bankIfsc, "field 'textInputBankIfsc'", TextInputLayout.class);
    target.input_layout_name = Utils.findOptionalViewAsType(source, R.id.input_layout_name, "field 'input_layout_name'", TextInputLayout.class);
    // The lookup only requires a TextView. Because EditText extends TextView, either widget in the
    // layout satisfies it.
    target.etDate = Utils.findRequiredViewAsType(source, R.id.etDate, "field 'etDate'", TextView.class);
    target.layoutCheque = Utils.findRequiredViewAsType(source, R.id.layout_cheque, "field 'layoutCheque'", LinearLayout.class);
    target.mainAmountReceived = Utils.findRequiredViewAsType(source, R.id.mainAmountReceived, "field 'mainAmountReceived'", RelativeLayout.class);
    target.layoutNormalCardPayment = Utils.findRequiredViewAsType(source, R.id.layout_normal_card_payment, "field 'layoutNormalCardPayment'", LinearLayout.class);
    target.layoutMachineCardPayment = Utils.findRequiredViewAsType(source, R.id.layout_machine_card_process, "field 'layoutMachineCardPayment'", RelativeLayout.class);
    target.layoutUpiProcessing = Utils.findRequiredViewAsType(source, R.id.layout_upi_processing, "field 'layoutUpiProcessing'", RelativeLayout.class);
    target.ivCancelTransaction = Utils.findRequiredViewAsType(source, R.id.iv_cancel_transaction, "field 'ivCancelTransaction'", ImageView.class);
    target.rlUploadImage = Utils.findRequiredViewAsType(source, R.id.rlUploadImage, "field 'rlUploadImage'", RelativeLayout.class);
    target.tvProcessing = Utils.findRequiredViewAsType(source, R.id.tv_processing, "field 'tvProcessing'", TextView.class);
    target.upiProcessingText = Utils.findRequiredViewAsType(source, R.id.upi_processing_text, "field 'upiProcessingText'", TextView.class);
    target.paymentProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'paymentProgressBar'", ProgressBar.class);
    target.upiProgressBar = Utils.findRequiredViewAsType(source, R.id.upi_circular_progress, "field 'upiProgressBar'", ProgressBar.class);
    target.layoutDeliveryItems = Utils.findRequiredViewAsType(source, R.id.layout_delivery_items, "field 'layoutDeliveryItems'", RelativeLayout.class);
    target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'", TextView.class);
    target.tvDeliveryItemsLabel = Utils.findRequiredViewAsType(source, R.id.tv_delivery_item_label, "field 'tvDeliveryItemsLabel'", TextView.class);
    target.ivRemoveDeliveryItems = Utils.findRequiredViewAsType(source, R.id.iv_remove_delivery_items, "field 'ivRemoveDeliveryItems'", ImageView.class);
    target.ivEditDeliveryItems = Utils.findRequiredViewAsType(source, R.id.iv_edit_delivery_items, "field 'ivEditDeliveryItems'", ImageView.class);
    target.tvPrintBill = Utils.findRequiredViewAsType(source, R.id.tv_print_bill, "field 'tvPrintBill'", TextView.class);
    target.tvPrintKot = Utils.findRequiredViewAsType(source, R.id.tv_print_kot, "field 'tvPrintKot'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvSplitOption2 = Utils.findRequiredViewAsType(source, R.id.tv_split_option_2, "field 'tvSplitOption2'", TextView.class);
    target.tvSplitOption3 = Utils.findRequiredViewAsType(source, R.id.tv_split_option_3, "field 'tvSplitOption3'", TextView.class);
    target.tvSplitOption4 = Utils.findRequiredViewAsType(source, R.id.tv_split_option_4, "field 'tvSplitOption4'", TextView.class);
    target.llSplitOptions = Utils.findRequiredViewAsType(source, R.id.ll_split_options, "field 'llSplitOptions'", LinearLayout.class);
    target.tvRetrunAmount = Utils.findRequiredViewAsType(source, R.id.tv_return_amount, "field 'tvRetrunAmount'", TextView.class);
    target.etUpi = Utils.findRequiredViewAsType(source, R.id.et_upi, "field 'etUpi'", EditText.class);
    // TextInputLayout comes from the Material components library. For this required lookup to
    // pass, the layout must use that component or a subclass of it under text_upi.
    target.textInputUPI = Utils.findRequiredViewAsType(source, R.id.text_upi, "field 'textInputUPI'", TextInputLayout.class);
    target.etUpiTransactionID = Utils.findRequiredViewAsType(source, R.id.et_upi_transaction_id, "field 'etUpiTransactionID'", EditText.class);
    target.textInputUPITransactionID = Utils.findRequiredViewAsType(source, R.id.text_upi_transactionID, "field 'textInputUPITransactionID'", TextInputLayout.class);
    target.layoutUPIManual = Utils.findRequiredViewAsType(source, R.id.layoutManualUPI, "field 'layoutUPIManual'", LinearLayout.class);
    target.tvManualDetails = Utils.findRequiredViewAsType(source, R.id.tv_manualDetails, "field 'tvManualDetails'", TextView.class);
    target.rlManuaCardDettails = Utils.findRequiredViewAsType(source, R.id.layout_manual_card, "field 'rlManuaCardDettails'", RelativeLayout.class);
    target.rlManuaUPIDetails = Utils.findRequiredViewAsType(source, R.id.layout_manual_upi, "field 'rlManuaUPIDetails'", RelativeLayout.class);
    target.tvEwayBill = Utils.findRequiredViewAsType(source, R.id.textView_ebayBill, "field 'tvEwayBill'", TextView.class);
    target.ivImin = Utils.findRequiredViewAsType(source, R.id.iv_imin, "field 'ivImin'", ImageView.class);
    // Two more optional views. Like the earlier optional block, these stay null when the layout
    // omits their ids, and the fragment must guard every use of them.
    target.textViewPunjabMuncipleBill = Utils.findOptionalViewAsType(source, R.id.textView_punjabMuncipleBill, "field 'textViewPunjabMuncipleBill'", TextView.class);
    target.tvOrderCreated = Utils.findOptionalViewAsType(source, R.id.tv_order_creation_label, "field 'tvOrderCreated'", TextView.class);
    // The bank-list Spinner is required, while ll_BankList and textView_BankName next to it are
    // optional. A layout lacking spinner_bankList fails to bind, but one lacking only the other
    // two binds with those two fields left null.
    target.spinnerBankList = Utils.findRequiredViewAsType(source, R.id.spinner_bankList, "field 'spinnerBankList'", Spinner.class);
    target.llBankList = Utils.findOptionalViewAsType(source, R.id.ll_BankList, "field 'llBankList'", LinearLayout.class);
    target.textViewBankName = Utils.findOptionalViewAsType(source, R.id.textView_BankName, "field 'textViewBankName'", TextView.class);
    target.textViewViewReceiptDetails = Utils.findOptionalViewAsType(source, R.id.textView_ViewReceiptDetails, "field 'textViewViewReceiptDetails'", TextView.class);
    // Also optional. When rv_payment_type is absent the field is null, so any adapter or
    // layout-manager setup on it has to be guarded by a null check.
    target.rvPayemntTypes = Utils.findOptionalViewAsType(source, R.id.rv_payment_type, "field 'rvPayemntTypes'", RecyclerView.class);
    // A plain findViewById with no description string and no class check by the binding library.
    // It returns null when the id is absent, like an optional lookup, and it reports no binding
    // error for a missing id.
    target.viewLine2 = source.findViewById(R.id.viewLine2);
    // Required lookups resume here for the invoice link and the currency summary group that
    // follows. A layout missing any of these ids fails the bind, even after all the optional views
    // above were handled.
    target.tvViewInVoice = Utils.findRequiredViewAsType(source, R.id.tv_view_invoice, "field 'tvViewInVoice'", TextView.class);
    target.currencySummary = Utils.findRequiredViewAsType(source, R.id.currencySummary, "field 'currencySummary'", LinearLayout.class);
    target.basePayableAmount = Utils.findRequiredViewAsType(source, R.id.basePayableAmount, "field 'basePayableAmount'", TextView.class);
    target.selectedReceivedCurrency = Utils.findRequiredViewAsType(source, R.id.selectedReceivedCurrency, "field 'selectedReceivedCurrency'", TextView.class);
    target.newExchangeRateLabel = Utils.findRequiredViewAsType(source, R.id.exchangeRateLabel, "field 'newExchangeRateLabel'", TextView.class);
    target.newExchangeRate = Utils.findRequiredViewAsType(source, R.id.exchangeRate, "field 'newExchangeRate'", TextView.class);
    target.newPayableAmountLabel = Utils.findRequiredViewAsType(source, R.id.payableAmountLabel, "field 'newPayableAmountLabel'", TextView.class);
    target.newPayableAmount = Utils.findRequiredViewAsType(source, R.id.payableAmount, "field 'newPayableAmount'", TextView.class);
    target.amountReceivedInCurrency = Utils.findRequiredViewAsType(source, R.id.amountReceivedInCurrency, "field 'amountReceivedInCurrency'", TextView.class);
    target.layoutRemainingAmount = Utils.findRequiredViewAsType(source, R.id.layoutRemainingAmount, "field 'layoutRemainingAmount'", LinearLayout.class);
    target.remainingAmountLabel = Utils.findRequiredViewAsType(source, R.id.remainingAmountLabel, "field 'remainingAmountLabel'", TextView.class);
    target.remainingAmount = Utils.findRequiredViewAsType(source, R.id.remainingAmount, "field 'remainingAmount'", TextView.class);
  }

  /**
   * Clears the bindings exactly once. After it returns, each view field the constructor set is
   * null on the fragment, so later code that reads those fields must either not run or must check
   * for null.
   */
  @Override
  public void unbind() {
    // Copies the target to a local so the instance field can be cleared first, while the fragment
    // stays reachable through the local for the assignments below.
    NewPaymentFragment target = this.target;
    // A second call on the same instance throws IllegalStateException instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, which also makes this object drop its own reference
    // to the fragment. Any later call then hits the check above.
    this.target = null;

    // Each assignment drops the fragment's reference to one view, so the fields no longer keep the
    // old view hierarchy reachable through the fragment. The order follows the constructor's order
    // but has no effect on the result.
    target.tvTotalAmount = null;
    target.tvSplitBill = null;
    target.ivAddCustomer = null;
    target.tvRemoveTaxesOnBill = null;
    target.layoutQuickInput = null;
    target.tvHeaderCustomerName = null;
    target.tvAcceptAmount = null;
    target.tvInputFirst = null;
    target.tvInputSecond = null;
    target.tvInputThird = null;
    target.rlPaymentProcessSheet = null;
    target.ivAmountViewCross = null;
    target.tvSelectedPaymentType = null;
    target.etAmount = null;
    target.currencySpinner = null;
    target.layoutCurrencySpinner = null;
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
    target.rlShareWhatsApp = null;
    target.rlOrderReplication = null;
    target.rlSendOrderReceipt = null;
    target.rlSuccessOrder = null;
    target.tvChangeAmount = null;
    target.layoutCustomerAction = null;
    target.ivPaymentBack = null;
    target.paymentContainer = null;
    target.llExtraFields = null;
    target.llBillingUser = null;
    target.layoutOrderType = null;
    target.tvOrderType = null;
    target.llRemarks = null;
    target.tvSelectedRemarks = null;
    target.tvBillingUser = null;
    target.layoutViewOrderDetails = null;
    target.tvCardType = null;
    target.layoutCardType = null;
    target.tvWalletType = null;
    target.layoutWalletType = null;
    target.layoutVoucherCode = null;
    target.ivQrcode = null;
    target.etVoucher = null;
    target.etChequeNo = null;
    target.etBankName = null;
    // Optional fields are cleared the same way. They may already be null if their ids were absent,
    // and assigning null again changes nothing.
    target.textView_BankIfsc = null;
    target.textView_BranchName = null;
    target.textViewChequeNumber = null;
    target.input_layout_BranchName = null;
    target.textView_BankCode = null;
    target.input_layout_BankCode = null;
    target.etBankCode = null;
    target.etBranchName = null;
    target.etBankIfsc = null;
    target.textInputBankIfsc = null;
    target.input_layout_name = null;
    target.etDate = null;
    target.layoutCheque = null;
    target.mainAmountReceived = null;
    target.layoutNormalCardPayment = null;
    target.layoutMachineCardPayment = null;
    target.layoutUpiProcessing = null;
    target.ivCancelTransaction = null;
    target.rlUploadImage = null;
    target.tvProcessing = null;
    target.upiProcessingText = null;
    target.paymentProgressBar = null;
    target.upiProgressBar = null;
    target.layoutDeliveryItems = null;
    target.tvDeliveryAddress = null;
    target.tvDeliveryItemsLabel = null;
    target.ivRemoveDeliveryItems = null;
    target.ivEditDeliveryItems = null;
    target.tvPrintBill = null;
    target.tvPrintKot = null;
    target.tvShare = null;
    target.tvSplitOption2 = null;
    target.tvSplitOption3 = null;
    target.tvSplitOption4 = null;
    target.llSplitOptions = null;
    target.tvRetrunAmount = null;
    target.etUpi = null;
    target.textInputUPI = null;
    target.etUpiTransactionID = null;
    target.textInputUPITransactionID = null;
    target.layoutUPIManual = null;
    target.tvManualDetails = null;
    target.rlManuaCardDettails = null;
    target.rlManuaUPIDetails = null;
    target.tvEwayBill = null;
    target.ivImin = null;
    target.textViewPunjabMuncipleBill = null;
    target.tvOrderCreated = null;
    target.spinnerBankList = null;
    target.llBankList = null;
    target.textViewBankName = null;
    target.textViewViewReceiptDetails = null;
    target.rvPayemntTypes = null;
    // viewLine2 is reset like the rest, even though it was found with a plain findViewById rather
    // than through the binding helpers.
    target.viewLine2 = null;
    target.tvViewInVoice = null;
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
    // This list mirrors the constructor field for field. A view added to the constructor but not
    // here would stay referenced by the fragment after unbind(), and one cleared here but never
    // bound would simply be set to null.
    target.remainingAmount = null;
  }
}
