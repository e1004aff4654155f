package com.ixvefen.application.mpos.fragments;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.PaymentTypeAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration.GalneVexPaymentIntegration;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.LocationTracker;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.ApiLogger;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.PaymentDisplayHelper;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPaymentFragment extends Fragment implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    public static int PAYMENT_REQUEST_CODE = 7001;

    public static String TAG = "NewPaymentFragment";

    @BindView(R.id.rv_payment_type)
    RecyclerView rvPayemntTypes;

    PaymentTypeAdapter paymentTypeAdapter;
    @BindView(R.id.tv_manualDetails)
    TextView tvManualDetails;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.layout_manual_card)
    RelativeLayout rlManuaCardDettails;
    @BindView(R.id.layout_manual_upi)
    RelativeLayout rlManuaUPIDetails;

    @BindView(R.id.iv_cancel_transaction)
    ImageView ivCancelTransaction;

    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;

    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;

    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;

    @BindView(R.id.tv_processing)
    TextView tvProcessing;

    Runnable runInBackground;

    private Chain chain;
    private Order order;

    boolean paymentInitiated;
    boolean finishOnExit;
    double latitude = 0.0;
    double longitude = 0.0;
    double balanceAmount;

    List<PaymentConfig> paymentDetails;
    List<PaymentTypeInfo> paymentModes;
    boolean isTabMode;
    private double payableAmount;
    private boolean customerRequestSent;

    private int callbackCount = 0;

    public boolean ewayBillEdited = false;


    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            remarkList = RemarkStore.getRemarkList("ORDER");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (AppPreferences.getDefaultRemarksOnOrder() && remarkList != null) {
                if (remarkList.size() > 0) {
                    tvSelectedRemarks.setText(remarkList.get(0).getRemark());
                }
            }
            super.onPostExecute(aVoid);
        }

    }


    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {

        NewPaymentFragment context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) context.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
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

    public void initiateGalnevexPayment(String orderId, double dueAmount) {

        // A Galnevex terminal app on the device takes the purchase; otherwise the USB integration is used
        if (isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {

            Intent sendIntent = new Intent();
            sendIntent.setAction((isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME) ? GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME : GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) + ".PURCHASE");
            sendIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(dueAmount));
            sendIntent.putExtra("CUSTOMER_RECEIPT_FLAG", true);
            sendIntent.putExtra("HOME_BUTTON_STATUS", true);
            sendIntent.setType("text/plain");
            Intent chooserIntent = Intent.createChooser(sendIntent, null);
            getActivity().startActivityForResult(chooserIntent, PAYMENT_REQUEST_CODE);
        } else {
            if (getActivity() instanceof BaseSessionActivity) {
                ((BaseSessionActivity) getActivity()).disableBackButton();
                tvProcessing.setText("Processing Please Wait ........");
                paymentProgressBar.setVisibility(View.VISIBLE);
                ivCancelTransaction.setVisibility(View.GONE);
                ivAmountViewCross.setEnabled(false);
                tvAcceptAmount.setVisibility(View.GONE);
            }

            @SuppressLint("HandlerLeak") Handler cardResponseCallback = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();

                    if (bundle.getString("Status").equalsIgnoreCase("Success")) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(bundle.getString("data"));
                            if (jsonObject.getString("TransactionStatusMessageEnglish").equals("APPROVED")) {
                                CommonUtils.showToast("Payment Successful");//checking payment status here sucess or not
                                parseUSBGalnevexJson(jsonObject);

                            } else {
                                tvProcessing.setText(jsonObject.getString("TransactionDeclinedDescriptionEnglish"));
                                CommonUtils.showToast("Payment Failed " + jsonObject.getString("TransactionDeclinedDescriptionEnglish"));//else showing payment faild and status like dieclined
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }finally {
                            if (getActivity() instanceof BaseSessionActivity) {
                                ((BaseSessionActivity) getActivity()).enableBackButton();
                                paymentProgressBar.setVisibility(View.GONE);
                                ivCancelTransaction.setVisibility(View.VISIBLE);
                                ivAmountViewCross.setEnabled(true);
                                tvAcceptAmount.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        CommonUtils.showToast(bundle.getString("Error"));
                        tvProcessing.setText(bundle.getString("Error"));
                        paymentProgressBar.setVisibility(View.GONE);
                        if (getActivity() instanceof BaseSessionActivity) {
                            ((BaseSessionActivity) getActivity()).enableBackButton();
                            ivCancelTransaction.setVisibility(View.VISIBLE);
                            ivAmountViewCross.setEnabled(true);
                            tvAcceptAmount.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            GalneVexPaymentIntegration.Companion.startTransaction(getActivity(), dueAmount, true, cardResponseCallback);
        }
    }

    private boolean isPackageInstalled(String sunmiOrPaxPackageName) {
        try {
            getActivity().getPackageManager().getPackageInfo(sunmiOrPaxPackageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void parseGalnevexJson(Intent data) {
        if (data != null) {
            String status = data.getStringExtra("status");
            if (status.equals("Approved")) {
                String result = data.getStringExtra("result");
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String txnId = jsonObject.optString("rrn"); // Transaction number
                        String cardScheme = jsonObject.optString("card_scheme"); // Card scheme
                        String cardNo = jsonObject.optString("pan"); // Masked PAN number
                        String systemTraceNo = jsonObject.optString("stan");
                        String systemTraceEntryMode = jsonObject.optString("entry_mode");
                        String appVersion = jsonObject.optString("app_version");
                        String resCode = jsonObject.optString("resp_code");
                        String acqId = jsonObject.optString("acq_id");
                        String terminalId = jsonObject.optString("terminal_id");
                        String amount = jsonObject.optString("amount");
                        String authCodeApproveCode = jsonObject.optString("auth_code");
                        String resDesc = jsonObject.optString("res_desc");
                        tvProcessing.setText(resDesc);
                        paymentProgressBar.setVisibility(View.GONE);
                        updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), cardNo, cardScheme, "", "", txnId, "", authCodeApproveCode, "");
                    } catch (Exception exception) {
                        ErrorHelper.LogD("Exception", exception.getMessage());
                    }
                }
            } else if (status.equals("Declined")) {
                CommonUtils.showToast(getString(R.string.transaction_declined));
                tvProcessing.setText(getString(R.string.transaction_declined));
                paymentProgressBar.setVisibility(View.GONE);
            } else {
                String reason = data.getStringExtra("reason");
                CommonUtils.showToast(reason);
                tvProcessing.setText(reason);
                paymentProgressBar.setVisibility(View.GONE);
            }
        } else {
            CommonUtils.showToast("Payment data is null");
        }
    }

    public void parseUSBGalnevexJson(JSONObject jsonObject) {
        String txnId = jsonObject.optString("rrn"); // Transaction number
        String cardScheme = jsonObject.optString("cardSchemeName"); // Card scheme
        String maskPan = jsonObject.optString("pan"); // Masked PAN number
        String cardNo = jsonObject.optString("cardNumber");
        String systemTraceNo = jsonObject.optString("stan");
        String systemTraceEntryMode = jsonObject.optString("posEntryMode");
        String appVersion = jsonObject.optString("app_version");
        String resCode = jsonObject.optString("TransactionStatusCode");
        String acqId = jsonObject.optString("acquirerId");
        String terminalId = jsonObject.optString("terminalId");
        String amount = jsonObject.optString("amount");
        String authCodeApproveCode = jsonObject.optString("approvalCode");
        String statusMessage = jsonObject.optString("TransactionStatusMessageEnglish");
        String expiryDate = jsonObject.optString("cardExpiryDate");
        String refNo = jsonObject.optString("ecrReferenceNumber");


        tvProcessing.setText(statusMessage);
        paymentProgressBar.setVisibility(View.GONE);
        // the terminal reports the amount in minor units
        updatePineLabsCardPayments(StringUtils.parseDouble(amount) / 100, cardNo, cardScheme, expiryDate, refNo, txnId, acqId, authCodeApproveCode, "");
    }


    public void parseBluetoothPineLabsJson(JSONObject object, double amount) {
        String acqId = object.optString("strEDCROC");//edc roc no
        String appScheme = object.optString("strCardType");//edc app scheme name
        String cardNo = object.optString("strCardNumber");
        String resCode = object.optString("strAcquiringBankCode");//edc bank number
        String authCodeApproveCode = object.optString("strApprovalCode");
        String resDesc = object.optString("strRemark");
        String expiryDate = object.optString("strExpirationDate");
        String txnId = object.optString("strTrackingID");
        tvProcessing.setText(resDesc);
        paymentProgressBar.setVisibility(View.GONE);
        updatePineLabsCardPayments(amount, cardNo, appScheme, expiryDate, txnId, acqId, resCode, authCodeApproveCode, "");
    }


    public void onNewSaleButtonClick() {
        if (AppPreferences.getDqrEnable()) {
            if (PaymentDisplayHelper.isPortOpen(getActivity())) {
                PaymentDisplayHelper paymentDisplayHelper = new PaymentDisplayHelper(getActivity(), "", "initial");
                paymentDisplayHelper.showHomeScreen(getActivity(), chain.getThirdPartyPaymentUsername());
            }
        }

        if (CommonUtils.getManufacturerAndModelName().contains("iMin D1")) {
            ((MainActivity) getActivity()).iMinClearScreen();
        }

        if (AppPreferences.getEnableGSTValidation())
            clearEwayBillFields();

        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
            if (customerRequestSent) {
                QBApp.getInstance().requestToCustomer(null, "7999", true, false);
            }
        }

        if (getActivity() instanceof MainActivity) {

            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE")) {
                if (QBApp.getInstance().getIsAadhaarVerify()) {
                    QBApp.getInstance().setIsAadhaarVerify(false);
                    getActivity().finish();
                    return;
                }
            }

            if (getResources().getBoolean(R.bool.isTabLayout) && isTabMode) {
                getActivity().finish();
            } else if (((MainActivity) getActivity()).isQuickBillFragmentAdded()) {
                QBApp.getInstance().clearCart();
                getActivity().finish();
                return;
            }


            if (CommonUtils.isIndustrySpa() || ((MainActivity) getActivity()).isFineDine()) {
                ((MainActivity) getActivity()).removeAllFragment(null);
            } else {
                if (finishOnExit) {
                    getActivity().finish();
                } else {
                    ((MainActivity) getActivity()).removeOrderDetailsFragment();
                    ((MainActivity) getActivity()).removeBarcode();
                    ((MainActivity) getActivity()).removePaymentFragment();
                }
            }

        }
        QBApp.getInstance().getProductBundleHashMap().clear();//clearing product
        //clearing product Bundle from quick bill
    }


    public void setPaymentAdapter() {
        List<PaymentTypeInfo> storePaymentTypes = ((MainActivity) getActivity()).getStorePaymentTypes();
        paymentModes = getPaymentTypes(storePaymentTypes);
        paymentTypeAdapter = new PaymentTypeAdapter(getContext(), paymentModes, getLayoutInflater(), order, new PaymentTypeAdapter.OnPaymentTypeClick() {
            @Override
            public void paymentClick(PaymentTypeInfo paymentTypeInfo) {

                if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu") && ((MainActivity) getActivity()).getAssesmentList() != null && ((MainActivity) getActivity()).getAssesmentList().size() > 0
                        && ((MainActivity) getActivity()).getAssesmentList().get(2).equalsIgnoreCase("yes")) {
                    if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                        selectPaymentMode(paymentTypeInfo);
                    } else
                        CommonUtils.showToast("Only CASH payment mode allow for this transaction");
                } else {
                    if (AppPreferences.getCaptureGeoLocation()) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                        } else {
                            ((MainActivity) getActivity()).locationTracker = new LocationTracker(getActivity());
                            if (((MainActivity) getActivity()).locationTracker.canGetLocation()) {
                                latitude = 0.0;
                                longitude = 0.0;
                                latitude = ((MainActivity) getActivity()).locationTracker.getLatitude();
                                longitude = ((MainActivity) getActivity()).locationTracker.getLongitude();
                                tvManualDetails.setVisibility(View.GONE);
                                rlManuaCardDettails.setVisibility(View.GONE);
                                etAmount.setText("");
                                latitude = ((MainActivity) getActivity()).locationTracker.getLatitude();
                                longitude = ((MainActivity) getActivity()).locationTracker.getLongitude();
                                selectPaymentMode(paymentTypeInfo);
                                ErrorHelper.LogD("lat_long", latitude + "and" + longitude);
                            } else {
                                ((MainActivity) getActivity()).locationTracker.showSettingsAlert();
                            }
                        }
                    } else {
                        if (!AppPreferences.getEnableDlfIntegration() && AppPreferences.getEnableGSTValidation() && StringUtils.parseDouble(AppPreferences.getMinimumEwayBillAmount()) > 0 && payableAmount > StringUtils.parseDouble(AppPreferences.getMinimumEwayBillAmount()) && !ewayBillEdited) {
                            CommonUtils.showToast("Please Generate E-way Bill");
                            ((MainActivity) getActivity()).showEwayBillDetails();
                        } else {
                            tvManualDetails.setVisibility(View.GONE);
                            rlManuaCardDettails.setVisibility(View.GONE);
                            rlManuaUPIDetails.setVisibility(View.GONE);
                            etAmount.setText("");
                            selectPaymentMode(paymentTypeInfo);
                        }
                    }


                }


            }
        });
        rvPayemntTypes.setAdapter(paymentTypeAdapter);
    }

    public void makePaytmEdcPayment(String orderId, double dueAmount, String mobileNumber) {
        if (isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {
            initiateGalnevexPayment(orderId, dueAmount);
        } else {
            try {
                PackageManager packageManager = getActivity().getPackageManager();
                Intent launchIntent = packageManager.getLaunchIntentForPackage("com.paytm.pos");


                if (launchIntent != null) {
                    String appPackageName = "com.ixvefen.application.mpos";

                    String deeplink = "paytmedc://paymentV2?callbackAction=com.paytm.pos.payment.CALL_BACK_RESULT&stackClear=false&callbackPkg=" + appPackageName + "&callbackDl=sampledeeplink://payment&amount=" + (int) (dueAmount * 100);
                    deeplink += "&orderId=" + orderId;
                    deeplink += "&requestPayMode=CARD";
                    ErrorHelper.LogI("SampleDeeplink", "Request Deeplink : " + deeplink);
                    ApiLogger.INSTANCE.printData("Paytm Card Payment Request", deeplink);
                    launchIntent.putExtra("deeplink", deeplink);
                    getActivity().startActivity(launchIntent);
                }
            } catch (Exception exception) {
                CommonUtils.showToastLong(getActivity(), "No application can handle this request. Please install a webbrowser");
                ErrorHelper.LogD("Exception", exception.getMessage());
            }

        }
    }


    public void parsePaytmJson(String deeplink) {
        String cardNo = "";
        String paymentUPI = "";
        String status = "";
        String bankCode = "";
        String txnId = "";

        try {
            Uri data = Uri.parse(deeplink);
            switch (data.getHost()) {
                case "payment":
                    String amount = data.getQueryParameter("amount");
                    paymentUPI = data.getQueryParameter("orderId");
                    status = data.getQueryParameter("status");
                    txnId = data.getQueryParameter("txnId");
                    bankCode = data.getQueryParameter("cardScheme");
                    bankCode = (bankCode == null ? "QR" : bankCode);

                    cardNo = data.getQueryParameter("cardNo");
                    break;
            }
            callbackCount++;
            if (status.equalsIgnoreCase("SUCCESS")) {
                setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString()), paymentUPI, bankCode, txnId, cardNo, "", "", "", "", false, false, "", false, "", false);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

}
