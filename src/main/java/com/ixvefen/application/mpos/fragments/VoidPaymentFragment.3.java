package com.ixvefen.application.mpos.fragments;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.EzetapPayment;
import com.ixvefen.application.mpos.MSwipePayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Screen for voiding or refunding the payments of an existing order. It can be hosted by
 * OrderHistoryActivity, CreditInvoiceHistory, CustomerListActivity or AdvanceSearchActivity, and
 * several button handlers branch on which one holds it.
 */
public class VoidPaymentFragment extends Fragment implements CreditInvoiceHistory.OnBackPressListener,
        CustomerListActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener, SelectionDialog.onSelectionListener {

    public static String TAG = "VoidPaymentFragment";
    public static int REQUEST_CODE = 7001;
    private View rootView;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;
    private OrderPayment selectedPayment;
    private Order order;
    private List<OrderItem> orderItems;
    boolean isProcessing;
    boolean hasCustomer;
    @BindView(R.id.et_amount)
    EditText etAmount;
    double maxRefundAmount;
    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;
    @BindView(R.id.iv_back)
    ImageView ivPaymentBack;
    @BindView(R.id.iv_success_cross)
    ImageView ivSuccessCross;
    CurrencyChangeCalculator fragmentHelper;
    List<CurrencyInfo> billDetails;
    @BindView(R.id.ll_remarks)
    LinearLayout llRemarks;
    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;
    @BindView(R.id.tv_input_first)
    TextView tvInputFirst;
    @BindView(R.id.tv_input_second)
    TextView tvInputSecond;
    @BindView(R.id.tv_input_third)
    TextView tvInputThird;
    @BindView(R.id.tv_issue_credit_note)
    TextView tvIssueCreditNote;
    @BindView(R.id.tv_issue_credit_note2)
    TextView tvIssueCreditNote2;
    @BindView(R.id.tv_new_sale)
    TextView tvNewSale;
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    public boolean isPaymentFinished;
    boolean cashRefundPending;
    private String countryCode;
    private List<OrderPayment> orderPayments;
    private HashMap<String, Double> amountByPaymentType;
    private double refundedTotal;
    private double changeBackBalance;
    private List<Remark> remarkList;
    private long lastClickTime;
    Boolean currencySpinnerReady;
    Boolean amountConfirmed;
    String currentDate;
    String amountText;
    String paymentCode;
    String rennetixTransactionId;
    String bankCode;
    MSwipePayment.mSwipeVoidTransactionSuccessData mSwipeVoidData;
    String pendingBluetoothTxnId;
    double amountDue;
    List<Customer> customers;
    int selectedCustomerIndex;

    private final Handler responseHandler;

    /**
     * Builds a fresh list of only the payments with an amount above zero, so zero and negative
     * entries never reach the void or refund steps. If no payment qualifies, the list is empty. A
     * null payment list on the order throws here.
     */
    public List<OrderPayment> getOrderPaymentList(Order order1) {
        List<OrderPayment> list = new ArrayList<>();
        for (OrderPayment orderPayment : order1.getPaymentList()) {
            if (orderPayment.getAmount() > 0) {
                list.add(orderPayment);
            }
        }
        return list;
    }

    private void setupClickListeners() {

        ivPaymentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is handed to whichever of the four host activities holds this fragment. Any
                // other host gets no response.
                if (getActivity() instanceof OrderHistoryActivity) {
                    ((OrderHistoryActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof CreditInvoiceHistory) {
                    ((CreditInvoiceHistory) getActivity()).onBackPressed();
                } else if (getActivity() instanceof CustomerListActivity) {
                    ((CustomerListActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof AdvanceSearchActivity) {
                    ((AdvanceSearchActivity) getActivity()).onBackPressed();
                }
            }
        });

        llRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment passes itself as the selection listener, so the chosen remark comes
                // back through onSelectionListener. The current label is passed so the dialog
                // knows the present choice.
                SelectionDialog selectionDialog = new SelectionDialog(VoidPaymentFragment.this);
                selectionDialog.showRemarksDialog(getActivity(), layoutInflater, tvSelectedRemarks.getText().toString(), remarkList);
            }
        });

        ivAmountViewCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the amount and hiding the sheet together means the sheet never reopens
                // with a stale amount.
                etAmount.setText("");
                rlPaymentProcessSheet.setVisibility(View.GONE);
            }
        });

        tvAcceptAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field only shows an error. Non-empty text is passed to
                // StringUtils.parseDouble before the refund is added.
                if (etAmount.getText().length() > 0) {

                    addRefundPayment(StringUtils.parseDouble(etAmount.getText().toString()));
                } else {
                    etAmount.setError(getString(R.string.enter_amount));
                }


            }
        });

        tvInputFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quick amount buttons only copy their label into the amount field. Nothing is
                // parsed or added until the amount is accepted.
                etAmount.setText(tvInputFirst.getText());
            }
        });

        tvInputSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAmount.setText(tvInputSecond.getText());
            }
        });

        tvInputThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAmount.setText(tvInputThird.getText());
            }
        });
        tvConfirmPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prevent multi tap
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                // The click time is saved before the remarks check. A tap turned away for a
                // missing remark still starts the 2000 ms window. For example, an accepted tap at
                // 10000 ms blocks taps up to 11999 ms, and a tap at 12000 ms goes through.
                lastClickTime = SystemClock.elapsedRealtime();

                // The label is compared to "None Selected" without regard to case. Nothing is
                // voided or refunded until a real remark has been picked.
                if (tvSelectedRemarks.getText().toString().equalsIgnoreCase("None Selected")) {
                    CommonUtils.showToast(getActivity(), "Please Select Remarks");
                } else {
                    // A known customer, or a cash payment with a cash refund still pending, skips
                    // every gateway void and goes straight to building the refund. The null check
                    // on selectedPayment must stay before getPaymentType().
                    if (hasCustomer || (selectedPayment != null && selectedPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && cashRefundPending)) {
                        createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                    } else {
                        // Every lookup runs on each tap, but only the first non-null match in the
                        // chain below is used. When an order holds payments from several gateways,
                        // the branch order decides which one gets voided. For example, a Pine Labs
                        // payment wins over a card payment.
                        OrderPayment pinelabsCPaymentType = findPineLabsPayment();
                        OrderPayment paytmCPaymentType = findPaytmPayment();
                        OrderPayment galnevexCPaymentType = findGalnevexPayment();
                        OrderPayment pineLabsBluetoothPayment = findPineLabBluetoothPayment();
                        OrderPayment phonePeCPaymentType = findPhonePePayment();
                        OrderPayment cardPaymentType = findCardPayment();
                        OrderPayment rennetixPaymentType = findRennetixPayment();
                        OrderPayment payswiffPaymentType = findPayswiffPayment();
                        OrderPayment ezetapPayment = findEzetapPayment();
                        findPoyntPayment();
                        OrderPayment pineLabsCloudPayment = findPineLabsCloudPayment();
                        OrderPayment pineLabsUPIPayment = findPineLabsUpiPayment();
                        OrderPayment pineLabsEmiPayment = findPineLabsEmiPayment();
                        OrderPayment pineLabsWalletPayment = findPineLabsWalletPayment();
                        OrderPayment eposPayment = findEposPayment();
                        OrderPayment eposUPIPayment = findEposUpiPayment();
                        findEposAirtelMoneyPayment();
                        OrderPayment eposWalletPayment = findEposWalletPayment();
                        OrderPayment rennetixUpiPayment = findRennetixUpiPayment();
                        OrderPayment rennetixBharatQrPayment = findRennetixBharatQrPayment();
                        findDqrTerminalPayment();
                        OrderPayment mySquarePayment = findMySquarePayment();
                        OrderPayment payuSmsLinkPayment = findPayuSmsLinkPayment();
                        findDqrPaymentType();
                        OrderPayment mswipePaymentType = findMswipePayment();
                        OrderPayment payphiPaymentType = findPayphiPayment();
                        OrderPayment worldLinePaymentType = findWorldLinePayment();

                        // Void through the gateway that took the payment, else refund directly
                        if (pinelabsCPaymentType != null) {
                            // When a Pine Labs payment exists but StringUtils.isPinePos() is
                            // false, this tap does nothing. The later branches are not tried and
                            // no direct refund is made.
                            if (StringUtils.isPinePos()) {
                                MakePinelabssVoid(pinelabsCPaymentType);
                            }
                        } else if (cardPaymentType != null) {
                            voidTransaction(cardPaymentType.getTransactionID());
                        } else if (phonePeCPaymentType != null) {
                            refundViaPhonePe(phonePeCPaymentType);
                        } else if (paytmCPaymentType != null) {
                            launchPaytmVoid(paytmCPaymentType);
                        } else if (galnevexCPaymentType != null) {
                            initiateGalnevexPayment(galnevexCPaymentType.getAmount(), galnevexCPaymentType.getTransactionID());
                        } else if (pineLabsBluetoothPayment != null) {
                            initiatePineLabBluetoothPayment(pineLabsBluetoothPayment.getAmount(), pineLabsBluetoothPayment.getReferenceID(), pineLabsBluetoothPayment.getAcquiringBankCode(), pineLabsBluetoothPayment.getTransactionID());
                        } else if (worldLinePaymentType != null) {
                            refundViaWorldLine(worldLinePaymentType);
                        } else if (rennetixPaymentType != null) {
                            makingPaymentByRennetix(rennetixPaymentType.getTransactionID(), "", "");
                        } else if (payswiffPaymentType != null) {
                            // no void action for this payment type
                        } else if (ezetapPayment != null) {

                            // With Bluetooth off, the void is not started now. The transaction id
                            // is kept in pendingBluetoothTxnId and Bluetooth is requested with
                            // request code 111.
                            if (EzetapPayment.isBluetoothEnable()) {
                                voidEzetapPayment(ezetapPayment.getTransactionID());
                            } else {
                                pendingBluetoothTxnId = ezetapPayment.getTransactionID();
                                EzetapPayment.enableBluetooth(VoidPaymentFragment.this, 111);
                            }
                        } else if (payuSmsLinkPayment != null) {
                            // This is a substring match on the manufacturer and model name. Any
                            // device whose name contains "PAX" gets the toast and no refund call.
                            if (CommonUtils.getManufacturerAndModelName().contains("PAX")) {
                                CommonUtils.showToast("Cannot be void");
                            } else {
                                refundPaytm(payuSmsLinkPayment.getTransactionID(), payuSmsLinkPayment.getReferenceID(), String.valueOf(payuSmsLinkPayment.getAmount()));
                            }

                        } else if (payphiPaymentType != null) {
                            voidPluralPayment(order.getOrderID(), payphiPaymentType.getAmount());
                        } else if (pineLabsCloudPayment != null) {
                            startPineLabsCloudVoid(pineLabsCloudPayment.getTransactionID(), String.valueOf(pineLabsCloudPayment.getAmount()));
                        } else if (pineLabsUPIPayment != null) {
                            MakePinelabssVoidUPI(pineLabsUPIPayment);
                        } else if (pineLabsEmiPayment != null) {
                            MakePinelabssVoid(pineLabsEmiPayment);
                        } else if (pineLabsWalletPayment != null) {
                            pineLabsVoidByTxnType(pineLabsWalletPayment, "5104");
                        } else if (eposPayment != null) {
                            voidEposPayment(eposPayment, 5562);
                        } else if (eposUPIPayment != null) {
                            voidEposPayment(eposUPIPayment, 5121);
                        } else if (mswipePaymentType != null) {
                            voidMSwipePayment(mswipePaymentType.getLastFourDigits(), mswipePaymentType);
                        } else if (eposWalletPayment != null) {
                            voidEposPayment(eposWalletPayment, 5104);
                        } else if (rennetixUpiPayment != null) {
                            // Rennetix UPI and Bharat QR payments only show a message here. No
                            // void or refund is started for them.
                            CommonUtils.showToast(getString(R.string.cant_be_void));
                        } else if (rennetixBharatQrPayment != null) {
                            CommonUtils.showToast(getString(R.string.cant_be_void));
                        } else if (mySquarePayment != null) {
                            updateMySquareCardDetails(mySquarePayment);
                        } else {
                            // No gateway payment matched, so the refund is built directly.
                            createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                        }
                    }
                }
            }
        });

        ivSuccessCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This closes the fragment in three host types. Under AdvanceSearchActivity the
                // tap does nothing, unlike the new sale button below.
                if (getActivity() instanceof OrderHistoryActivity) {
                    ((OrderHistoryActivity) getActivity()).hideFragment();
                } else if (getActivity() instanceof CreditInvoiceHistory) {
                    ((CreditInvoiceHistory) getActivity()).hideFragment();
                } else if (getActivity() instanceof CustomerListActivity) {
                    ((CustomerListActivity) getActivity()).hideOrderFragment();
                }
            }
        });

        tvNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OrderHistoryActivity) {
                    ((OrderHistoryActivity) getActivity()).hideFragment();
                } else if (getActivity() instanceof CreditInvoiceHistory) {
                    ((CreditInvoiceHistory) getActivity()).hideFragment();
                } else if (getActivity() instanceof CustomerListActivity) {
                    ((CustomerListActivity) getActivity()).hideOrderFragment();
                } else if (getActivity() instanceof AdvanceSearchActivity) {
                    ((AdvanceSearchActivity) getActivity()).hideOrderFragment();
                }
            }
        });

        tvIssueCreditNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OrderHistoryActivity) {
                    // A credit note is offered only when the first payment is not
                    // PAYMENT_NO_CHARGE. get(0) throws if the order has no payments. With no
                    // customer on the order, the customer picker opens first. Otherwise the credit
                    // note payment is rebuilt at once.
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((OrderHistoryActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            rebuildCreditNotePayment();
                        }
                    }
                } else if (getActivity() instanceof AdvanceSearchActivity) {
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((AdvanceSearchActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            rebuildCreditNotePayment();
                        }
                    }
                } else if (getActivity() instanceof CustomerListActivity) {
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((CustomerListActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            rebuildCreditNotePayment();
                        }
                    }
                }
            }
        });

        // Unlike the first credit note button, this one sets hasCustomer before rebuilding, for
        // OrderHistoryActivity and AdvanceSearchActivity hosts. A later confirm tap then takes the
        // direct refund path. The CustomerListActivity branch leaves the flag as it is.
        tvIssueCreditNote2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OrderHistoryActivity) {
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((OrderHistoryActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            hasCustomer = true;
                            rebuildCreditNotePayment();
                        }
                    }
                }

                // This is a separate if rather than an else-if. Only one block can run anyway,
                // since the host is a single activity type.
                if (getActivity() instanceof AdvanceSearchActivity) {
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((AdvanceSearchActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            hasCustomer = true;
                            rebuildCreditNotePayment();
                        }
                    }
                } else if (getActivity() instanceof CustomerListActivity) {
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((CustomerListActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            rebuildCreditNotePayment();
                        }
                    }
                }

            }
        });

        tvHeaderCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OrderHistoryActivity) {
                    // The guard checks the customers field, but the value passed is the first
                    // entry of order.getCustomerList(). This only acts when the host is
                    // OrderHistoryActivity.
                    if (customers != null && customers.size() > 0)
                        ((OrderHistoryActivity) getActivity()).setupCustomerFragment(true, order.getCustomerList().get(0));
                }
            }
        });
    }

    /**
     * Handles the gateway's void reply. The body is read under QBApp.W and must hold a "Response"
     * object with a "ResponseMsg" field. Only "APPROVED", in any case, leads to the refund. Any
     * other message is shown as a toast, and only while the fragment is attached.
     */
    private class VoidResponseHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String body = message.getData().getString(QBApp.W);

            try {

                JSONObject jsonObject = new JSONObject(body);
                JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                if (jsonObject1.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                } else {
                    if (isAdded())
                        CommonUtils.showToast(getActivity(), jsonObject1.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                // A null body, bad JSON or a missing key lands here. It is only logged, so neither
                // a refund nor a toast follows.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

}
