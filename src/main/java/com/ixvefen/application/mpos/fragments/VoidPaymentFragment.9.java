package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration.GalneVexPaymentIntegration;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothPaymentTask;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothTransactionTypes;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.CardDetails;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MySquarePay;
import com.ixvefen.application.mpos.utils.PineLabCloudPayment;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class VoidPaymentFragment extends Fragment
        implements CreditInvoiceHistory.OnBackPressListener, CustomerListActivity.OnBackPressListener,
        OrderHistoryActivity.OnBackPressListener, SelectionDialog.onSelectionListener {

    public static String TAG = "VoidPaymentFragment";
    public static int REQUEST_CODE = 7001;

    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;

    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    private Order order;

    boolean isProcessing;

    @Override
    public void onCategorySelection(int id, String categoryName) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit unit) {

    }

    @Override
    public void onTaxSelection(List<Tax> tax) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroup) {

    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onCardTypeSelection(String cardType, boolean showCardNo) {

    }

    @Override
    public void onEmployeeSelection(int employeeId, String employeeName) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroup) {

    }

    private List<OrderItem> orderItems;
    public boolean isPaymentFinished;
    boolean cashRefundPending;
    List<OrderPayment> existingPayments;
    boolean hasCustomer;
    String currentDate, bankCode;

    private void checkPineLabVoidStatus(String checkReference, Dialog dialog) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(CommonUtils::showToast)
                .setLoader(VoidPaymentFragment.this::showUploadLoader)
                .statusBuilder()
                .setUserName(EmployeeStore.getLoggedInEmployee().getUserName())
                .setPlutusTransactionReferenceID(checkReference)
                .getStatus(new PineLabCloudPayment.ApiResponse<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        if (response.has("ResponseMessage")) {

                            int responseCode = response.get("ResponseCode").getAsInt();
                            String message = response.get("ResponseMessage").getAsString();
                            if (message.equalsIgnoreCase("TXN APPROVED")) {
                                CommonUtils.showToast(message);
                            } else if (responseCode == 1008) {
                                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                                dialog.dismiss();
                            } else {
                                CommonUtils.showToast(message);
                            }
                        }
                    }
                });
    }

    private void showUploadLoader(boolean isShow) {
        showLoader(isShow, "Uploading...");
    }

    private void cancelPineLabTransaction(String cancelReference, String amount, Dialog dialog) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(CommonUtils::showToast)
                .setLoader(VoidPaymentFragment.this::showCancelLoader)
                .cancelBuilder()
                .setAmount(amount)
                .setPlutusTransactionReferenceID(cancelReference)
                .cancelTransaction(new PineLabCloudPayment.ApiResponse<String>() {
                    @Override
                    public void onResponse(String message) {
                        CommonUtils.showToast(message);
                        dialog.dismiss();
                    }
                });
    }

    private void showCancelLoader(boolean isShow) {
        showLoader(isShow, "Cancelling...");
    }

    private void showPineLabCloudDialog(String checkReference, String cancelReference, String amount) {
        GenericDialog.showPineLabCloudPaymentDialog(getContext(), amount, checkReference, new GenericDialog.DialogClick() {
            @Override
            public void onDone(Dialog dialog) {
                checkPineLabVoidStatus(checkReference, dialog);
            }

            @Override
            public void onCancel(Dialog dialog) {
                cancelPineLabTransaction(cancelReference, amount, dialog);
            }
        });
    }

    public void parsePaytmJson(String responseData) {
        try {
            String uri = responseData;
            Uri data = Uri.parse(uri);
            String host = data.getHost();
            String amount = "", orderID = "", respCode, txnId, cardType, cardNo;
            switch (host) {
                case "payment":
                    respCode = "";
                    amount = data.getQueryParameter("amount");
                    orderID = data.getQueryParameter("orderId");
                    respCode = data.getQueryParameter("status");
                    txnId = data.getQueryParameter("txnId");
                    cardType = data.getQueryParameter("cardType");
                    cardNo = data.getQueryParameter("cardNo");
                    cardType = (cardType == null) ? "QR" : cardType;
                    break;
                default:
                    respCode = "";
                    amount = "";
                    orderID = "";
                    txnId = "";
                    cardType = "";
                    cardNo = "";
            }

            if (respCode.equalsIgnoreCase("SUCCESS")) {
                setAmountDetails(StringUtils.parseDouble(amount), orderID, cardType, txnId, cardNo);
            } else {
                CommonUtils.showToast(getString(R.string.unable_to_void));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public boolean isSuccessScreenShowing() {
        return isAdded() && !isRemoving() && rlSuccessOrder.getVisibility() == View.VISIBLE;
    }

    public void updateMySquareCardDetails(OrderPayment payment) {
        JsonObject cardDetail = new JsonObject();
        cardDetail.addProperty("cardNumber", payment.getLastFourDigits());
        if (order.getCustomerList() != null && order.getCustomerList().size() > 0) {
            cardDetail.addProperty("mysquareCustomerPhone", ((Customer) order.getCustomerList().get(0)).getPhone());
        }
        cardDetail.addProperty("transactionType", "ORDER_RETURN");
        cardDetail.addProperty("transactionAmount", totalRefundAmount());
        cardDetail.addProperty("transactionUser", order.getUserName());
        cardDetail.addProperty("transactionID", order.getOrderID());
        cardDetail.addProperty("transactionTime", CommonUtils.getCurrentDate());
        cardDetail.addProperty("chainID", ChainReceiptSync.getChainInfo().getChainID());
        cardDetail.addProperty("storeID", StoreDbUtils.getStoreInfo().getStoreID());

        MySquarePay.with(getActivity())
                .setCardNumber("").updateCardInfo(cardDetail)
                .setPaymentListener(new MySquarePay.PaymentListener() {
                    @Override
                    public void onCardResponse(CardDetails cardDetails) {

                    }

                    @Override
                    public void setQueueNumber(int count) {
                    }

                    @Override
                    public void onUpdateCard(boolean success, double newBalance) {
                        if (success) {
                            order.setCardBalance(newBalance);
                            createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                        }
                    }
                });
    }

    public void handleOnGoVoidResponse(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            if (object.has("CallFrom")) {
                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void initiateGalnevexPayment(double amount, String orderId) {
        if (isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {
            Intent intent = new Intent();
            intent.setAction(isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) ? GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME + ".REFUND" : GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME + ".REFUND");
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(amount));
            intent.putExtra("CUSTOMER_RECEIPT_FLAG", true);
            intent.putExtra("HOME_BUTTON_STATUS", true);
            intent.setType("text/plain");
            Intent chooser = Intent.createChooser(intent, null);
            getActivity().startActivityForResult(chooser, REQUEST_CODE);
        } else {
            // No Galnevex app on the device: refund through the USB integration
            BusyDialog bsyDialog = CommonUtils.showProgressDialog(getActivity(), "Processing Request . . .");
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    final Bundle bundle = msg.getData();
                    if (bundle.getString("Status").equalsIgnoreCase("Success")) {
                        try {
                            JSONObject object = new JSONObject(bundle.getString("data"));
                            CommonUtils.showToast(object.toString());
                            parseGalnevexUSBJson(object);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } finally {
                            CommonUtils.hideProgressDialog(getActivity(), bsyDialog);
                        }

                    } else {
                        CommonUtils.showToast(bundle.getString("Error"));
                        CommonUtils.hideProgressDialog(getActivity(), bsyDialog);
                    }
                }
            };
            GalneVexPaymentIntegration.INSTANCE.refundTransaction(amount, orderId, true, handler);
        }
    }

    public void initiatePineLabBluetoothPayment(double amount, String orderId, String username, String password) {
        BusyDialog bsyDialog = CommonUtils.showProgressDialog(getActivity(), "Processing Request . . .");

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                final Bundle bundle = msg.getData();
                if (bundle.getString("Status").equalsIgnoreCase("Success")) {
                    try {
                        JSONObject object = new JSONObject(bundle.getString("data"));
                        CommonUtils.showToast(object.getString("strCSV"));
                        parsePineLabBluetoothJson(object);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    } finally {
                        CommonUtils.hideProgressDialog(getActivity(), bsyDialog);
                    }
                } else {
                    CommonUtils.showToast(bundle.getString("Error"));
                    CommonUtils.hideProgressDialog(getActivity(), bsyDialog);
                }
            }
        };
        new PineLabBluetoothPaymentTask(PineLabBluetoothTransactionTypes.VOID_TRANSACTION, orderId, amount, handler, username, password);
    }

    private boolean isPackageInstalled(String packageName) {
        try {
            getActivity().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void parseGalnevexJson(Intent data) {
        if (data.hasExtra("status")) {
            String status = data.getStringExtra("status");
            if (status.equals("Approved") || status.equals("Declined")) {
                String result = data.getStringExtra("result");
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("rrn"))
                            jsonObject.optString("rrn");
                        if (jsonObject.has("card_scheme"))
                            jsonObject.optString("card_scheme");
                        if (jsonObject.has("pan"))
                            jsonObject.optString("pan");
                        if (jsonObject.has("stan"))
                            jsonObject.optString("stan");
                        if (jsonObject.has("entry_mode"))
                            jsonObject.optString("entry_mode");
                        if (jsonObject.has("app_version"))
                            jsonObject.optString("app_version");
                        if (jsonObject.has("resp_code"))
                            jsonObject.optString("resp_code");
                        if (jsonObject.has("acq_id"))
                            jsonObject.optString("acq_id");
                        if (jsonObject.has("terminal_id"))
                            jsonObject.optString("terminal_id");
                        if (jsonObject.has("amount"))
                            jsonObject.optString("amount");
                        if (jsonObject.has("auth_code"))
                            jsonObject.optString("auth_code");
                        if (jsonObject.has("res_desc"))
                            jsonObject.optString("res_desc");
                        if (status.equals("Approved")) {
                            createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                        } else {
                            CommonUtils.showToast(getString(R.string.unable_to_void));
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            } else {
                CommonUtils.showToast(data.getStringExtra("reason"));
            }
        }
    }

    public void parseGalnevexUSBJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("status")) {
            String status = jsonObject.getString("status");
            if (status.equals("Approved") || status.equals("Declined")) {
                String result = jsonObject.getString("result");
                if (result != null) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(result);
                        if (jsonObject1.has("rrn"))
                            jsonObject1.optString("rrn");
                        if (jsonObject1.has("card_scheme"))
                            jsonObject1.optString("card_scheme");
                        if (jsonObject1.has("pan"))
                            jsonObject1.optString("pan");
                        if (jsonObject1.has("stan"))
                            jsonObject1.optString("stan");
                        if (jsonObject1.has("entry_mode")) jsonObject1.optString("entry_mode");
                        if (jsonObject1.has("app_version"))
                            jsonObject1.optString("app_version");
                        if (jsonObject1.has("resp_code"))
                            jsonObject1.optString("resp_code");
                        if (jsonObject1.has("acq_id"))
                            jsonObject1.optString("acq_id");
                        if (jsonObject1.has("terminal_id"))
                            jsonObject1.optString("terminal_id");
                        if (jsonObject1.has("amount"))
                            jsonObject1.optString("amount");
                        if (jsonObject1.has("auth_code"))
                            jsonObject1.optString("auth_code");
                        if (jsonObject1.has("res_desc"))
                            jsonObject1.optString("res_desc");
                        if (status.equals("Approved")) {
                            createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                        } else {
                            CommonUtils.showToast(getString(R.string.unable_to_void));
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            } else {
                CommonUtils.showToast(jsonObject.getString("reason"));
            }
        }
    }

    public void parsePineLabBluetoothJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("strCSV")) {
            String resultData = jsonObject.getString("strCSV");
            if (resultData.equals("APPROVED")) {
                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
            } else {
                CommonUtils.showToast(jsonObject.getString("strCSV"));
            }
        }
    }

    private void launchPaytmVoid(OrderPayment payment) {
        try {
            String deeplinkUriWithCallback = "paytmedc://voidV2?callbackAction=com.paytm.pos.payment.CALL_BACK_RESULT&stackClear=true&callbackPkg=com.ixvefen.application.mpos&callbackDl=sampledeeplink://void" +
                    "&amount=" + (int) (payment.getAmount() * 100.0);
            String finalUri = deeplinkUriWithCallback + "&orderId=" + payment.getReferenceID();
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.paytm.pos");
            if (intent != null) {
                ErrorHelper.LogI("SampleDeeplink", "Request Deeplink : " + finalUri);
                intent.putExtra("deeplink", finalUri);
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            CommonUtils.showToastLong(getActivity(), "No application can handle this request."
                    + " Please install a webbrowser");
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
    private class VoidResponseHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            Bundle bundle = msg.getData();
            final String transactionJson = bundle.getString(QBApp.RESPONSE_KEY);

            try {
                JSONObject jsonObject = new JSONObject(transactionJson);
                JSONObject object = jsonObject.getJSONObject("Response");
                if (object.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                } else if (isAdded()) {
                    CommonUtils.showToast(getActivity(), object.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }
}
