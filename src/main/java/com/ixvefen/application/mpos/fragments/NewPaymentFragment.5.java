package com.ixvefen.application.mpos.fragments;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ScanActivity;
import com.ixvefen.application.mpos.activities.SplitBillFragment;
import com.ixvefen.application.mpos.activities.UploadImageActivity;
import com.ixvefen.application.mpos.adapter.PaymentTypeAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePeDynamicQrPaymentHandler;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.dialogs.SendInvoiceDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.integrations.ReplicateOrderDialog;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NewPaymentFragment extends Fragment implements MainActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    public static String TAG = "NewPaymentFragment";
    public static String currentOrderId = null;
    PaymentTypeAdapter paymentTypeAdapter;
    @BindView(R.id.iv_back)
    ImageView ivPaymentBack;
    @BindView(R.id.iv_success_cross)
    ImageView ivSuccessCross;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    @BindView(R.id.tv_input_first)
    TextView tvInputFirst;

    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.etBankIfsc)
    EditText etBankIfsc;
    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;
    @BindView(R.id.textView_ebayBill)
    TextView tvEwayBill;
    @BindView(R.id.textView_punjabMuncipleBill)
    TextView textViewPunjabMuncipleBill;

    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;
    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    @BindView(R.id.ll_order_type)
    LinearLayout layoutOrderType;
    @BindView(R.id.rl_order_details)
    RelativeLayout layoutViewOrderDetails;
    @BindView(R.id.rl_send_order)
    RelativeLayout rlSendOrderReceipt;
    @BindView(R.id.rl_orderReplication)
    RelativeLayout rlOrderReplication;
    @BindView(R.id.layout_card_type)
    RelativeLayout layoutCardType;
    @BindView(R.id.layout_wallet_type)
    RelativeLayout layoutWalletType;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.ll_billing_user)
    LinearLayout llBillingUser;
    @BindView(R.id.tv_billing_user)
    TextView tvBillingUser;
    @BindView(R.id.ll_remarks)
    LinearLayout llRemarks;
    @BindView(R.id.layout_delivery_items)
    RelativeLayout layoutDeliveryItems;
    @BindView(R.id.iv_remove_delivery_items)
    ImageView ivRemoveDeliveryItems;
    @BindView(R.id.layout_normal_card_payment)
    LinearLayout layoutNormalCardPayment;
    @BindView(R.id.iv_edit_delivery_items)
    ImageView ivEditDeliveryItems;

    @BindView(R.id.layout_machine_card_process)
    RelativeLayout layoutMachineCardPayment;
    @BindView(R.id.layout_manual_card)
    RelativeLayout rlManuaCardDettails;
    @BindView(R.id.layoutManualUPI)
    LinearLayout layoutUPIManual;
    @BindView(R.id.layout_manual_upi)
    RelativeLayout rlManuaUPIDetails;

    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;

    @BindView(R.id.iv_cancel_transaction)
    ImageView ivCancelTransaction;
    @BindView(R.id.rl_shareWhatsApp)
    RelativeLayout rlShareWhatsApp;
    @BindView(R.id.rlUploadImage)
    RelativeLayout rlUploadImage;

    int firstQuickAmount;
    int quickAmountSecond;
    int quickAmountThird;
    boolean isProcessing;
    boolean paymentFlag;
    private String challanNumber;
    private String paymentType = "NONE";
    private boolean isAutoSubmit;
    private long lastConfirmClickTime;
    private long lastAcceptClickTime;
    private Employee employee;
    private LayoutInflater layoutInflater;
    private List<OrderItem> orderItems;
    private double orderTotal;
    private double additionalChargeTotal;

    private Order order;

    PhonePeDynamicQrPaymentHandler phonePeIntegration;
    Bitmap bitmap;

    /**
     * Wires every click handler on the payment screen. The handlers read order, orderItems,
     * employee and the bill totals when tapped, not when wired, so those fields must be set before
     * the user can tap.
     */
    private void setupClickListeners() {
        // this is used to hide the whatsUpButton
        rlShareWhatsApp.setVisibility(View.GONE);
        rlUploadImage.setVisibility(View.VISIBLE);
        // Passes the current order's ID to the upload screen, so order must be non-null by the
        // time this is tapped.
        rlUploadImage.setOnClickListener(v -> {
            CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), UploadImageActivity.class).
                    putExtra("orderId",order.getOrderID()));
        });
        rlOrderReplication.setOnClickListener(view -> {
            // Replication is checked against the employee from EmployeeStore, while the manual
            // card and UPI toggles below check the employee field.
            if (CommonUtils.checkPermissions("ENABLE_MULTIPLE_REPLICATION_OF_ORDERS", EmployeeStore.getLoggedInEmployee())) {
                ReplicateOrderDialog dialog;
                dialog = new ReplicateOrderDialog(order, getActivity(), null);
                dialog.displayTirupatiDialog();
            } else {
                CommonUtils.showToast(getActivity().getString(R.string.err_no_permission));
            }
        });

        // Builds a wa.me link whose text is the URL-encoded (UTF-8) order number and payable
        // amount. Any failure is only logged and the user sees nothing.
        rlShareWhatsApp.setOnClickListener(view -> {
            try {
                String orderString = "Thanks for shopping \n" + "Order No : " + order.getOrderID() + "\n" + "Amount : " + order.getPayableAmount();
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://wa.me/0000000000?text=" +
                                URLEncoder.encode(orderString, StandardCharsets.UTF_8.name())));
                // Pins the intent to Chrome. If Chrome is not installed, startActivity throws and
                // the generic catch below swallows it.
                intent.setPackage("com.android.chrome");
                intent.putExtra(
                        "com.android.browser.application_id",
                        "com.android.chrome");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            } catch (Exception e1) {
                ErrorHelper.LogD("Exception", e1.getMessage());
            }
        });
        etBankIfsc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs on every edit, so a bank lookup fires each time the text is
                // exactly 11 characters long. Replacing one character inside a full code triggers
                // another lookup.
                if (s.length() == 11) {
                    //Default IFSC Code Length
                    fetchBankInfo(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        textViewPunjabMuncipleBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same customer guard as the e-way bill and delivery items: only the first
                // customer in the list is consulted, and it must have a non-empty phone.
                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 &&
                        QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0) {
                    // A generated bill only re-shows its stored details and challan number. A new
                    // bill is generated only when the municipal type is "punjab" (any case); other
                    // types do nothing.
                    if (billGenerated) {
                        showBillDialog("Bill Details : " + billDetail + "\n Challan No : " + challanNumber, "Bill Already Generated");
                    } else if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) {
                        generateTaxBill();
                    }
                } else {
                    showAddCustomerSnackbar(false);
                }
            }
        });

        tvEwayBill.setOnClickListener(v -> {
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 &&
                    QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0) {
                // The threshold must be above zero and the gross bill at or above it. For example,
                // with a threshold of 50000, a gross of 49999.99 shows the toast and 50000 opens
                // the e-way details.
                if (StringUtils.parseDouble(AppPreferences.getMinimumEwayBillAmount()) > 0 && grossBill >= StringUtils.parseDouble(AppPreferences.getMinimumEwayBillAmount())) {
                    ((MainActivity) getActivity()).showEwayBillDetails();
                } else {
                    CommonUtils.showToast("E-way amount should be "+AppPreferences.getMinimumEwayBillAmount());
                }
            } else {
                showAddCustomerSnackbar(false);
            }
        });

        // Copies this screen's totals onto the KOT order before handing it to the split bill
        // screen.
        tvSplitBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Order kotOrder = ((MainActivity) getActivity()).getmKotOrder();
                Store store = ((MainActivity) getActivity()).getStoreInfo();
                DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
                // This local shadows the field of the same name. Net bill uses this freshly
                // computed value, while the product-level charge value uses the field. For
                // example, netBill 100 with local charges 10 gives a net bill of 110.
                double additionalChargeTotal = CommonUtils.getProductAdditionalChargeAmount(orderItems);
                kotOrder.setChainID(store.getChainID());
                kotOrder.setOrderRounded(AppPreferences.getRoundFinalAmount(getActivity()));
                kotOrder.setLastModifiedTimeLocal(CommonUtils.getCurrentDateTime());
                kotOrder.setNetBill(netBill + additionalChargeTotal);
                kotOrder.setGrossBill(grossBill);
                // These setters are fed as written: gross amount decimal gets deliveryCharge and
                // rounding gets chequeAmount.
                kotOrder.setGrossAmountDecimal(deliveryCharge);
                kotOrder.setTaxes(orderTotal);
                kotOrder.setProductLevelAdditionalChargeValue(NewPaymentFragment.this.additionalChargeTotal);
                kotOrder.setRounding(chequeAmount);
                kotOrder.setDiscountValue(CommonUtils.getDiscountAmount(orderItems));
                kotOrder.setTimezone(store.getTimezone());
                kotOrder.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
                ((MainActivity) getActivity()).showSplitBillFragment(new SplitBillFragment(), SplitBillFragment.TAG, 3, kotOrder);
            }
        });
        // Back is handled only when hosted by MainActivity; otherwise the tap does nothing.
        ivPaymentBack.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        llBillingUser.setOnClickListener(v -> showBillingUserDialog());

        layoutOrderType.setOnClickListener(v -> {
            showOrderTypeDialog();
        });
        llRemarks.setOnClickListener(v -> {
            QBApp.getInstance().sendFirebaseEvent("PaymentPage", "add_remark_click", "Add remark button is clicked from the payment page");
            new SelectionDialog(this).showRemarksDialog(getActivity(), layoutInflater, tvSelectedRemarks.getText().toString(), remarkList);
        });

        ivAddCustomer.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                // The customer can be changed only while no payment has been recorded against the
                // order.
                if (orderPayments.size() == 0) {
                    // isProcessing is set before the task starts so the task sees this entry
                    // point's value: false from this icon, true from the header name below.
                    isProcessing = false;
                    new CustomerChangeCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        tvRemoveTaxesOnBill.setOnClickListener(v -> {
            removeTaxes();
        });

        // Tapping the header name to change the customer is wired only when customer info is not
        // mandatory for the order.
        if (!AppPreferences.getMandateCustomerInfoInOrder(getContext())) {
            tvHeaderCustomerName.setOnClickListener(v -> {
                if (getActivity() instanceof MainActivity) {
                    if (orderPayments.size() == 0) {
                        // remove easy rewards discount
                        if (AppPreferences.getEasyRewardSetting() && CommonUtils.isEasyRewardzDiscountAdded(QBApp.getInstance().getCartItems())) {
                            CommonUtils.showToast(getActivity(), getString(R.string.remove_easy_rewardz_discount, AppPreferences.getEasyRewardzDiscountName()));
                        } else if (CommonUtils.isLoyaltyDiscountAdded(QBApp.getInstance().getCartItems())) {
                            CommonUtils.showToast(getActivity(), getString(R.string.remove_loyalty_discount));
                        } else if (AppPreferences.getEnableEcomReservtion() && hasReservationItem()) {
                            CommonUtils.showToast("You can't edit the customer");
                        } else {
                            isProcessing = true;
                            new CustomerChangeCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            });
        }

        ivAmountViewCross.setOnClickListener(v -> {
            etAmount.setText("");
            rlPaymentProcessSheet.setVisibility(View.GONE);
            Handler handler = new Handler();
            // The keyboard is hidden 500 ms after the sheet is closed, not at once.
            handler.postDelayed(() -> hideKeyBoard(), 500);
        });

        tvAcceptAmount.setOnClickListener(v -> {
            // Ignores taps within 1 s of the last accepted one. elapsedRealtime is not affected by
            // wall-clock changes. A second tap 800 ms after the first is dropped, and the
            // timestamp is not updated for it.
            if (SystemClock.elapsedRealtime() - lastAcceptClickTime < 1000) {
                return;
            }
            lastAcceptClickTime = SystemClock.elapsedRealtime();

            if (CommonUtils.getManufacturerAndModelName().contains("iMin D1") && etAmount.getText().length() > 0) {
                ((MainActivity) getActivity()).iMinCustomerLcd(Double.parseDouble(etAmount.getText().toString()), "Pay :");
            }
            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) {
                if (textViewPunjabMuncipleBill.getVisibility() == View.VISIBLE) {
                    textViewPunjabMuncipleBill.setVisibility(View.GONE);
                }
            }
            tvRetrunAmount.setVisibility(View.GONE);
            tvEwayBill.setVisibility(View.GONE);
            // An empty amount shows a field error instead of starting the payment.
            if (etAmount.getText().length() > 0) {
                startPayment();
            } else {
                etAmount.setError(getString(R.string.enter_amount));
            }
        });

        // Quick amounts are written as whole-number text, e.g. 500 becomes "500".
        tvInputFirst.setOnClickListener(v -> etAmount.setText("" + firstQuickAmount));
        tvInputSecond.setOnClickListener(v -> etAmount.setText("" + quickAmountSecond));
        tvInputThird.setOnClickListener(v -> etAmount.setText("" + quickAmountThird));

        tvConfirmPaymentButton.setOnClickListener(v -> {

            // The billing user and remark checks run before the debounce. A tap rejected here does
            // not update lastConfirmClickTime and does not disable the button.
            if (AppPreferences.getShowBillingUserOnPayment(getActivity()) &&
                    tvBillingUser.getText().toString().equalsIgnoreCase(getString(R.string.none_selected))) {
                CommonUtils.showToast(getActivity(), getString(R.string.select_billing_user));
            } else if (AppPreferences.getMandatoryRemarksOnOrder() &&
                    tvSelectedRemarks.getText().toString().equalsIgnoreCase(getString(R.string.none_selected))) {
                CommonUtils.showToast(getActivity(), getString(R.string.please_select_remark));
            } else {
                ErrorHelper.LogD("CREATE_NEW", "" + System.currentTimeMillis());
                if (SystemClock.elapsedRealtime() - lastConfirmClickTime < 1000) {
                    return;
                }
                lastConfirmClickTime = SystemClock.elapsedRealtime();

                // The button is disabled before the order is created, so a second order cannot
                // start from this button once the debounce has passed. Nothing in this method
                // enables it again.
                tvConfirmPaymentButton.setEnabled(false);

                // When e-commerce reservation is on, an order is created only if online billing is
                // also enabled.
                if (AppPreferences.getEnableEcomReservtion()) {
                    if (AppPreferences.getOnlineBilling()) {
                        createOrder();
                    } else {
                        CommonUtils.showToast("Please enable online billing ");
                    }
                } else {
                    createOrder();
                }
            }
        });

        ivSuccessCross.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).removeOrderDetailsFragment();
                ((MainActivity) getActivity()).removeBarcode();
                ((MainActivity) getActivity()).removePaymentFragment();
            }
        });

        // isAutoSubmit picks the new-sale behaviour. For UP_AGRICULTURE with a verified Aadhaar,
        // the flag is cleared and the whole activity finishes. Otherwise only the back stack is
        // popped, at once.
        if (isAutoSubmit) {
            tvNewSale.setOnClickListener(v -> {
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
                    QBApp.getInstance().setIsAadhaarVerify(false);
                    getActivity().finish();
                } else {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });
        } else {
            tvNewSale.setOnClickListener(v -> {
                onNewSaleButtonClick();
            });
        }

        rlSendOrderReceipt.setOnClickListener(view -> {
            SendInvoiceDialog invoiceDialog = new SendInvoiceDialog();
            invoiceDialog.sendOrderInvoice(getActivity(), layoutInflater, order);
            QBApp.getInstance().sendFirebaseEvent("PaymentPage", "send_invoice_payment", "Send invoice button is clicked from the payment page");
        });

        layoutViewOrderDetails.setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                try {
                    // An order with no products is reloaded from the repository using the app-wide
                    // order's ID. Any failure is logged, and the details are still shown for
                    // whatever order holds.
                    if (order.getProductsList().size() == 0) {
                        order = OrderRepository.getOrder(QBApp.getInstance().order.getOrderID());
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
            ((MainActivity) getActivity()).showOrderDetails(NewPaymentFragment.this.order, false);
            QBApp.getInstance().sendFirebaseEvent("PaymentPage", "view_order_detail_payment", "Order detail button is clicked from the payment page");
        });

        layoutCardType.setOnClickListener(view -> {
            new SelectionDialog(this).showCardTypeDialog(getActivity(), layoutInflater, false);
        });

        layoutWalletType.setOnClickListener(view -> {
            new SelectionDialog(this).showCardTypeDialog(getActivity(), layoutInflater, true);
        });

        ivQrcode.setOnClickListener(view -> {
            // Scanning is offered only on non-tablet layouts. It is started from the activity, so
            // result code 1001 arrives at the activity, not this fragment.
            if (!getResources().getBoolean(R.bool.isTabLayout))
                getActivity().startActivityForResult(new Intent(getActivity(), ScanActivity.class), 1001);
            else
                CommonUtils.showToast("Camera is not available");
        });

        layoutDeliveryItems.setOnClickListener(view -> {
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 &&
                    QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0) {
                ((MainActivity) getActivity()).showDeliveryItemFragment(NewPaymentFragment.this.orderItems);
            } else {
                // Remembers the delivery operation as the payment type before asking for a
                // customer.
                paymentType = deliveryOperationType;
                showAddCustomerSnackbar(false);
            }
        });

        ivRemoveDeliveryItems.setOnClickListener(view -> {
            markItemsDelivered();
        });

        ivEditDeliveryItems.setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showDeliveryItemFragment(NewPaymentFragment.this.orderItems);
            }
        });

        // Cancelling only restores the progress bar and the amount controls shown here.
        ivCancelTransaction.setOnClickListener(view -> {
            paymentProgressBar.setVisibility(View.GONE);
            tvAcceptAmount.setEnabled(true);
            ivAmountViewCross.setEnabled(true);
        });

        tvPrintKot.setOnClickListener(view -> {
            ((MainActivity) getActivity()).PrintKotDetails(order);
        });

        rlManuaCardDettails.setOnClickListener(view -> {
            // Toggles the manual card form. Opening it needs the ENABLE_MANUAL_CARD_PAYMENT
            // permission and hides the machine card layout. Closing it does not show the machine
            // layout again.
            if (layoutNormalCardPayment.getVisibility() == View.GONE) {
                if (CommonUtils.checkPermissions("ENABLE_MANUAL_CARD_PAYMENT", employee)) {
                    layoutMachineCardPayment.setVisibility(View.GONE);
                    layoutNormalCardPayment.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showToast(getString(R.string.err_no_permission));
                }
            } else {
                layoutNormalCardPayment.setVisibility(View.GONE);
            }
        });

        rlManuaUPIDetails.setOnClickListener(view -> {
            // Same toggle for manual UPI capture, gated on ENABLE_MANUAL_UPI_CAPTURE.
            if (layoutUPIManual.getVisibility() == View.GONE) {
                if (CommonUtils.checkPermissions("ENABLE_MANUAL_UPI_CAPTURE", employee)) {
                    layoutUPIManual.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showToast(getString(R.string.err_no_permission));
                }
            } else {
                layoutUPIManual.setVisibility(View.GONE);
            }
        });

        tvPrintBill.setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                // Printing is offered only for a fine-dine order held as the KOT order; otherwise
                // a generic error toast is shown. 33 is the request code handed back to
                // onActionSelected.
                if (((MainActivity) getActivity()).getmKotOrder() != null) {
                    new GenericDialog().showDialog(getActivity(), 33,
                            getString(R.string.print_bill),
                            getString(R.string.print_fine_dine_bill),
                            getString(R.string.no_cancel), getString(R.string.yes_print), new GenericDialog.OnActionButtonClick() {
                                @Override
                                public void onActionSelected(int requestCode, boolean confirmed) {
                                    if (confirmed) {

                                        Order kotOrder = ((MainActivity) getActivity()).getmKotOrder();
                                        Store store = ((MainActivity) getActivity()).getStoreInfo();
                                        // Same total mapping as the split bill handler, including
                                        // the shadowed additionalChargeTotal.
                                        double additionalChargeTotal = CommonUtils.getProductAdditionalChargeAmount(orderItems);
                                        kotOrder.setChainID(store.getChainID());
                                        kotOrder.setOrderRounded(AppPreferences.getRoundFinalAmount(getActivity()));
                                        kotOrder.setLastModifiedTimeLocal(CommonUtils.getCurrentDateTime());
                                        kotOrder.setNetBill(netBill + additionalChargeTotal);
                                        kotOrder.setGrossBill(grossBill);
                                        kotOrder.setGrossAmountDecimal(deliveryCharge);
                                        kotOrder.setTaxes(orderTotal);
                                        kotOrder.setProductLevelAdditionalChargeValue(NewPaymentFragment.this.additionalChargeTotal);
                                        kotOrder.setRounding(chequeAmount);
                                        kotOrder.setDiscountValue(CommonUtils.getDiscountAmount(orderItems));
                                        kotOrder.setTimezone(store.getTimezone());
                                        // Unlike the split bill handler, this also refreshes the
                                        // discount list and copies the applied order-level charges
                                        // into a new list. Later additions to or removals from the
                                        // app-wide list do not change what is printed.
                                        CommonUtils.setNewDiscountList(kotOrder.getProductsList());
                                        kotOrder.setAdditionalChargeList(new ArrayList<>(QBApp.getInstance().getAppliedOrderLevelAdditionalCharges()));
                                        // The user name here comes from MainActivity's logged-in
                                        // employee, while the split bill handler reads it from
                                        // DatabaseHelper.
                                        kotOrder.setUserName(((MainActivity) getActivity()).getLoggedInEmployee().getUserName());
                                        ((MainActivity) getActivity()).PrintBillForFineDine(((MainActivity) getActivity()).getmKotOrder(), new ArrayList<>());

                                        if (paymentTypeAdapter != null) {
                                            paymentTypeAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                } else {
                    CommonUtils.showToast(getString(R.string.something_went_wrong));
                }
            }
        });
        tvShare.setOnClickListener(value -> {
            // Sharing needs both a connection and an order that has been synced. Each failure gets
            // its own toast.
            if (CommonUtils.isConnectedToInternet(getActivity())) {
                boolean isOrderSync = OrderRepository.isOrderSynced(order.getOrderID());
                if (isOrderSync) {
                    sendOrderShareMessage();
                } else {
                    CommonUtils.showToast("order not sync");
                }
            } else
                CommonUtils.showToast(getContext().getResources().getString(R.string.no_internet));

        });

        tvViewInVoice.setOnClickListener(value -> {
            // The invoice can be fetched only for a synced order while online, the same rule as
            // sharing.
            if (CommonUtils.isConnectedToInternet(getContext())) {
                boolean isOrderSync = OrderRepository.isOrderSynced(order.getOrderID());
                if (isOrderSync) {
                    fetchOrderInvoice();
                } else {
                    CommonUtils.showToast(getContext().getResources().getString(R.string.order_not_synced));
                }
            } else {
                CommonUtils.showToast(getContext().getResources().getString(R.string.no_internet_connectionn));
            }

        });


    }

}
