package com.ixvefen.application.mpos.fragments;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.TNMCBankModel;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;

public class NewPaymentFragment extends Fragment implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted,
        SelectionDialog.onSelectionListener {

    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;

    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;

    @BindView(R.id.tv_processing)
    TextView tvProcessing;

    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;

    @BindView(R.id.textView_ebayBill)
    TextView tvEwayBill;

    @BindView(R.id.tv_order_type)
    TextView tvOrderType;

    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;

    @BindView(R.id.tv_selected_card_type)
    TextView tvCardType;

    @BindView(R.id.tv_selected_wallet_type)
    TextView tvWalletType;

    @BindView(R.id.et_amount)
    EditText etAmount;

    @BindView(R.id.et_voucher_code)
    EditText etVoucher;

    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;

    @BindView(R.id.payment_container)
    ConstraintLayout paymentContainer;

    OrderPayment currentPayment;
    Snackbar snackbar;
    private Snackbar errorSnackbar;
    private double payableAmount;
    List<CurrencyInfo> paymentList;
    private Employee employee;
    Bitmap bitmap;
    private Order order;
    private LayoutInflater layoutInflater;
    public boolean isPaymentInProgress;
    private List<Remark> remarkList;

    double grossBill;
    private View rootView;
    public static String currentOrderId;
    public static String TAG = NewPaymentFragment.class.getSimpleName();
    boolean isProcessing;

    double cashAmount;
    double changeAmount;
    private String paynearDeviceAddress;
    String pendingReference;
    private List<TNMCBankModel.BankItem> bankList;
    double longitude;
    double convertedAmount;

    @Override
    public boolean onBackClick() {
        // Consumes the back press only while the payment process sheet is showing, and hides the
        // sheet. The isAdded and isRemoving checks keep the bound views from being touched after
        // the fragment is detached.
        if (isAdded() && !isRemoving() && rlPaymentProcessSheet.getVisibility() == View.VISIBLE) {
            rlPaymentProcessSheet.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    /**
     * Loads the "ORDER" remarks off the main thread. When default remarks are enabled, the first
     * one is preselected, and a null or empty list leaves the label unchanged.
     */
    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            remarkList = RemarkStore.getRemarkList("ORDER");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (AppPreferences.getDefaultRemarksOnOrder()) {
                if (remarkList != null && remarkList.size() > 0) {
                    tvSelectedRemarks.setText(remarkList.get(0).getRemark());
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Shows the "Generating Bills" progress through the activity of the fragment field. The
     * background step returns at once with no result.
     */
    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) fragment.getActivity()).showProgress("Generating Bills" + "\n" + "Please Wait . . .",
                    false);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {


            return null;
        }
    }

    /**
     * Builds a bottom dialog listing the order types allowed by the current settings. A tap sets
     * the order type, closes the dialog and hides the keyboard.
     */
    private void showOrderTypeDialog() {
        final View sortView = layoutInflater.inflate(R.layout.product_sort_filter, null);
        final Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(sortView);
        dialog.show();
        TextView filterHeader = (TextView) sortView.findViewById(R.id.filter_header);
        ListView sortingList = (ListView) sortView.findViewById(R.id.sorting_list);

        filterHeader.setText(getString(R.string.select_order_type));
        final List<String> orderTypes = new ArrayList<>();
        // Audit replaces every other order type when stock audit is on and the employee holds
        // ENABLE_AUDIT_BILL. MySquare offers no third party option, food industry adds it, and all
        // other industries leave out dine in.
        if (AppPreferences.isEnableStockAudit() && CommonUtils.checkPermissions("ENABLE_AUDIT_BILL", employee)) {
            orderTypes.add("Audit");
        } else {
            if (AppPreferences.isEnableMySquare()) {
                orderTypes.add(getString(R.string.dine_in));
                orderTypes.add(getString(R.string.takeaway));
                orderTypes.add(getString(R.string.home_delivery));
            } else if (CommonUtils.isIndustryFood()) {
                orderTypes.add(getString(R.string.dine_in));
                orderTypes.add(getString(R.string.takeaway));
                orderTypes.add(getString(R.string.home_delivery));
                orderTypes.add(getString(R.string.third_party));
            } else {
                orderTypes.add(getString(R.string.takeaway));
                orderTypes.add(getString(R.string.home_delivery));
                orderTypes.add(getString(R.string.third_party));
            }
        }
        sortingList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.default_list_item, orderTypes));
        sortingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // With MySquare, home delivery is set only when the first selected customer has a
                // non-empty first address line. Otherwise the customer screen opens, and the order
                // type text stays as it was.
                if (AppPreferences.isEnableMySquare()) {
                    if (orderTypes.get(position).equalsIgnoreCase(getString(R.string.home_delivery))) {
                        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && QBApp
                                .getInstance().getCustomerList().get(0).getAddressList().size() > 0 && !StringUtils.isEmpty
                                (QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine1())) {
                            tvOrderType.setText(orderTypes.get(position));
                        } else {
                            // isProcessing becomes true only when a customer already exists, and
                            // it is passed to the customer screen.
                            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                                isProcessing = true;
                            }
                            ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(isProcessing, false, null,
                                    null, true);
                        }
                        dialog.dismiss();
                        hideKeyBoard();
                    } else {
                        tvOrderType.setText(orderTypes.get(position));
                        dialog.dismiss();
                        hideKeyBoard();
                    }
                } else {
                    tvOrderType.setText(orderTypes.get(position));
                    dialog.dismiss();
                    hideKeyBoard();
                }
            }
        });

        // Hides the soft keyboard from whichever view holds focus when the dialog closes, however
        // it was closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        // On tablet layouts the dialog is resized to the right side with a 0.6 factor.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, getActivity(), 0.6));
        }
    }

    /**
     * Shows the removed payment amount in a custom layout, and keeps the payment in
     * currentPayment. The default snackbar text is hidden and the custom view is inserted at index
     * 0.
     */
    private void showRemovedPaymentSnackbar(final OrderPayment payment) {
        dismissSnackbars();
        this.currentPayment = payment;
        this.errorSnackbar = Snackbar.make(paymentContainer, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) errorSnackbar.getView();
        TextView tv = snackbarLayout.findViewById(R.id.snackbar_text);
        tv.setVisibility(View.INVISIBLE);
        View snackView = layoutInflater.inflate(R.layout.custom_payment_snackbar, null);
        // The undo row is hidden in this snackbar.
        snackView.findViewById(R.id.ll_undo_payment).setVisibility(View.GONE);
        snackView.findViewById(R.id.ll_undo_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppPreferences.getEnableGSTValidation()) {
                    tvEwayBill.setVisibility(View.GONE);
                }
                applyPayment(payment);
                errorSnackbar.dismiss();
            }
        });
        TextView tex2 = (TextView) snackView.findViewById(R.id.tv_removed_payment_amount);
        tex2.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(payment.getAmount(), CommonUtils.ROUNDING_NUMBER),
                QBApp.countryCode));
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.addView(snackView, 0);
        // This overrides LENGTH_LONG, so the snackbar stays for 8 seconds.
        errorSnackbar.setDuration(8000);
        errorSnackbar.show();
    }

    /**
     * Reuses the payment snackbar layout, relabelled as an add customer action with the amount
     * hidden, and shows it for 3 seconds.
     */
    private void showAddCustomerSnackbar(final boolean forHomeDelivery) {
        dismissSnackbars();
        this.snackbar = Snackbar.make(paymentContainer, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView tv = snackbarLayout.findViewById(R.id.snackbar_text);
        tv.setVisibility(View.INVISIBLE);
        View snackView = layoutInflater.inflate(R.layout.custom_payment_snackbar, null);
        TextView txtRemovdPayment = (TextView) snackView.findViewById(R.id.removed_label);
        txtRemovdPayment.setText(getString(R.string.add_customer));
        TextView tvUndo = (TextView) snackView.findViewById(R.id.tv_undo);
        tvUndo.setText(getString(R.string.add_customer));
        ImageView ivUndo = (ImageView) snackView.findViewById(R.id.iv_undo);
        ivUndo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_user_plus));
        TextView tex2 = (TextView) snackView.findViewById(R.id.tv_removed_payment_amount);
        tex2.setVisibility(View.GONE);

        snackView.findViewById(R.id.ll_undo_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSnackbars();
                // For MySquare home delivery this opens the customer screen directly. In every
                // other case the customer change check runs on the thread pool.
                if (AppPreferences.isEnableMySquare() && forHomeDelivery) {
                    if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                        isProcessing = true;
                    }
                    ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(isProcessing, false, null,
                            null, true);
                } else {
                    new CustomerChangeCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        snackbarLayout.setPadding(0, 0, 0, 0);

        snackbarLayout.addView(snackView, 0);
        snackbar.setDuration(3000);
        snackbar.show();
    }

    /**
     * remarkList must already be loaded. A selected remark is added to it only once, by equals.
     * The order remark is updated only when an order exists.
     */
    @Override
    public void onRemarksSelection(Remark remark) {
        if (!remarkList.contains(remark)) {
            remarkList.add(remark);
        }
        tvSelectedRemarks.setText(remark.getRemark());
        if (order != null) {
            order.setOrderRemarks(remark.getRemark());
        }
    }

    @Override
    public void onCardTypeSelection(String cardType, boolean isWallet) {
        if (!isWallet) {
            tvCardType.setText(cardType);
        } else {
            tvWalletType.setError(null);
            tvWalletType.setText(cardType);
        }
    }

    public void setVoucherCode(String voucherCode) {
        etVoucher.setText(voucherCode);
    }

    /**
     * Sends the typed voucher code for server validation, and the reply comes back through
     * taskCompleted. The amount sent is grossBill, the whole bill, while the applied value is
     * later capped to payableAmount. The order ID is the next one to be generated, not a saved
     * order. The phone is sent only when a customer is selected. Any exception is only logged, and
     * no request is sent.
     */
    private void validateVoucher() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("storeID", ((MainActivity) getActivity()).getStoreInfo().getStoreID());
            jsonObject.put("deviceID", DatabaseHelper.getsInstance(getActivity()).getDeviceID());
            jsonObject.put("voucherCode", etVoucher.getText().toString());
            jsonObject.put("userID", EmployeeStore.getLoggedInEmployee().getID());
            jsonObject.put("orderID", CommonUtils.generateNextOrderID(getActivity()));
            jsonObject.put("amount", grossBill);
            if (QBApp.getInstance().getCustomerList() != null && !QBApp.getInstance().getCustomerList().isEmpty()) {
                jsonObject.put("phone", QBApp.getInstance().getCustomerList().get(0).getPhone());
            }

            // Both maps use the key "Order" so the task can match this URL with this body.
            HashMap<String, String> urlMap = new HashMap<>();
            urlMap.put("Order", ApiUrls.getVoucherValidateUrl());

            HashMap<String, String> postParamsMap = new HashMap<>();
            postParamsMap.put("Order", jsonObject.toString());

            new PostDataAsyncTask(getActivity(), this, getString(R.string.validating_voucher),
                    true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlMap, postParamsMap);
        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Handles the voucher validation reply. A 404 is shown as a lost connection and a 500 as a
     * general error. A 422 from the voucher URL carries a body whose "status" of "false" comes
     * with a "message" that is shown as is. Any other reply goes to the success branch, which acts
     * only on a valid response from the voucher URL.
     */
    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> responseMap, String requestUrl) {
        try {
            if (ErrorHelper.getStatusCode(responseMap) == 404) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseMap) == 500) {
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
            }
            if (ErrorHelper.getStatusCode(responseMap) == 422) {
                if (requestUrl.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                    if (jsonObject.has("status")) {
                        if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                            CommonUtils.showToast(getActivity(), jsonObject.getString("message"));
                        }
                    }
                }
            } else {
                if (ErrorHelper.isResponseValid(responseMap)) {
                    if (requestUrl.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                        JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                        if (jsonObject.has("status")) {
                            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                                CommonUtils.showToast("Voucher applied successfully");
                                double voucherAmount = jsonObject.getDouble("amount");
                                // The voucher never pays more than is still payable. For example,
                                // a voucher worth 500 against 320 payable enters 320.
                                if (voucherAmount > payableAmount) {
                                    voucherAmount = payableAmount;
                                }
                                // The amount field must be filled before collectPaymentDetails
                                // runs, because that step reads it. The voucher field is cleared
                                // only afterwards. Double concatenation writes the value with a
                                // decimal part, for example "320.0".
                                etAmount.setText(voucherAmount + "");
                                collectPaymentDetails();
                                etVoucher.getText().clear();
                            } else {
                                CommonUtils.showToast(getString(R.string.invalid_voucher));
                            }
                        } else {
                            CommonUtils.showToast(getString(R.string.invalid_voucher));
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Starts a Rennetix card or cash transaction only after fine location is granted. If the
     * permission is denied, nothing starts and the controls stay enabled.
     */
    public void payThroughRennetix(final double amount, final boolean isCash) {
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new
                 MultiplePermissionsListener() {
             @Override
             public void onPermissionsChecked(MultiplePermissionsReport report) {
                 if (report.areAllPermissionsGranted()) {
                     // The accept and cross controls are disabled while the transaction runs, so a
                     // second one cannot be started from this screen.
                     paymentProgressBar.setVisibility(View.VISIBLE);
                     tvAcceptAmount.setEnabled(false);
                     ivAmountViewCross.setEnabled(false);
                     RennetixPaymentManager rennetixPaymentManager = new RennetixPaymentManager();
                     tvProcessing.setText(R.string.transaction);
                     // Phone and email stay empty when no customer is selected.
                     String phoneNo = "";
                     String emailId = "";
                     if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                         phoneNo = QBApp.getInstance().getCustomerList().get(0).getPhone();
                         emailId = QBApp.getInstance().getCustomerList().get(0).getEmail();
                     }
                     if (isCash) {
                         rennetixPaymentManager.startCashTransaction(getActivity(), (FrameLayout) rootView.findViewById(R.id
                                         .frameContainer),
                                 CommonUtils.generateNextOrderID(getActivity()), AppPreferences.getRennetixUserName
                                         (getActivity()), amount, emailId, phoneNo);
                     } else {
                         rennetixPaymentManager.startProcess(getActivity(), (FrameLayout) rootView.findViewById(R.id
                                         .frameContainer),
                                 CommonUtils.generateNextOrderID(getActivity()), AppPreferences.getRennetixUserName
                                         (getActivity()), amount, emailId, phoneNo);
                     }
                 }
             }

             @Override
             public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken
                     token) {
                 // Continues the permission request without showing a rationale.
                 token.continuePermissionRequest();
             }
         })
                .

                        check();
    }

    /**
     * Newland N910 terminals record a payment entry of type 1 with no Bluetooth step. The model
     * match is case-sensitive. Other devices need a bonded Bluetooth device whose name starts with
     * "Paynear" or "MPOS", and only then is a type 2 entry added.
     */
    public void makePaymentWithPaynear(String referenceNo, double cardAmount) {
        {

            //check device is newland or other
            if (!CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    CommonUtils.showToastLong(getActivity(), "Bluetooth is not supported in this device");
                } else {
                    // This asks to turn Bluetooth on even when it is already on. The search below
                    // runs at once, without waiting for the result of request code 1, and looks
                    // only at devices that are already paired.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                }
                if (bluetoothAdapter != null) {
                    Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                    // Pick the first paired card reader
                    for (BluetoothDevice device : pairedDevices) {
                        String deviceName = device.getName();
                        if (deviceName.startsWith("Paynear") || deviceName.startsWith("MPOS")) {
                            paynearDeviceAddress = device.getAddress();
                            // MAC address
                            break;
                        }
                    }
                    if (paynearDeviceAddress != null && paynearDeviceAddress.length() > 0) {
                        addPaymentEntry(2, referenceNo, cardAmount);
                    }
                }
            } else {
                addPaymentEntry(1, referenceNo, cardAmount);
            }

        }
    }
}
