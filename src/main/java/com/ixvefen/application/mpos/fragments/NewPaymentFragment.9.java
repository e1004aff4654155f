package com.ixvefen.application.mpos.fragments;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.EditText;

import butterknife.BindView;
import com.ixvefen.application.mpos.PaymentDisplayHelper;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.PaymentDialogs;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.QrCodeGenerator;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;

public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    public boolean isPaymentInProgress;
    boolean isProcessing;
    boolean isNetworkAvailable;
    boolean isPaymentLocked;
    @BindView(R.id.et_amount)
    EditText etAmount;

    public static String currentOrderId;
    public static String TAG = "NewPaymentFragment";
    PaymentDialogs paymentDialog;
    static Handler handler2;
    int billCount;
    private int callbackCount;
    double changeAmount;
    Runnable pendingRunnable;
    private Chain chain;
    private PaymentTypeInfo selectedPaymentType;

    List<PaymentConfig> paymentDetails;

    Bitmap bitmap;
    double latitude;

    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            remarkList = RemarkStore.getRemarkList( "ORDER" );
            return null;

        }

        @Override
        protected void onPostExecute(Void param) {

            if (AppPreferences.getDefaultRemarksOnOrder() && remarkList != null && remarkList.size() > 0) {
                tvSelectedRemarks.setText(remarkList.get(0).getRemark());
            }

            super.onPostExecute(param);
        }

    }

    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) fragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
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

    private void requestPineLabsQr(Map<String, Object> params, String securityToken) {
        JsonObject data = new JsonObject();
        ((MainActivity) getActivity()).showProgress("Generating QR . . .", false);
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                data.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
            data.addProperty("SecurityToken", securityToken);

            Retrofit.ApiServiceFactory2.getPineLabDyanamicQr().createQrFroPineLabsDevice( data).enqueue( new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    ((MainActivity) getActivity()).hideProgress();
                    if ((response.isSuccessful() && response.code() == 200) || response.code()==201) {
                        try {
                            if(response.body().has("ResponseCode") && response.body().get("ResponseCode").getAsInt()==0) {
                                if (response.body().has("QRString")) {
                                    String PLTxnRefID = null;
                                    if (response.body().has("PLTxnRefID")) {
                                        PLTxnRefID = response.body().get("PLTxnRefID").getAsString();
                                    }
                                    Bitmap bitmap = QrCodeGenerator.generateQRcode(response.body().get("QRString").getAsString());
                                    TreeMap<String, Object> statusParams = new TreeMap<>();
                                    statusParams.put("ClientID", 2006011);
                                    statusParams.put("MerchantID", 181763);
                                    statusParams.put("PLTxnRefID", PLTxnRefID);
                                    statusParams.put("StoreID", 1003480);

                                    String signature = signPineLabsParams(statusParams);

                                    handler2.postDelayed(pendingRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            isPaymentLocked = true;
                                            handler2.postDelayed(pendingRunnable, billCount);
                                            checkPineLabsStatus(statusParams, signature, false);
                                        }
                                    }, billCount);
                                    if (paymentDialog == null) {
                                        paymentDialog = new PaymentDialogs();
                                    }
                                    if (!paymentDialog.isQrDialogShowing()) {
                                        paymentDialog.showQrDialog(getContext(), bitmap, String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())), "", new GenericDialog.DialogClick() {
                                            @Override
                                            public void onDone(Dialog dialog) {
                                                try {
                                                    checkPineLabsStatus(statusParams, signature, true);
                                                } catch (Exception e) {
                                                    ErrorHelper.LogD("Exception", e.getMessage());
                                                }
                                            }

                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                callbackCount++;
                                                paymentDialog.qrDialogDismiss();
                                                handler2.removeCallbacks(pendingRunnable);

                                            }
                                        });
                                    }
                                }
                            }else{
                                if(response.body().has("ResponseMessage")) {
                                    CommonUtils.showToast(response.body().get("ResponseMessage").getAsString());

                                }
                            }

                        }catch (Exception e){
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    ((MainActivity) getActivity()).hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });

        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    private void checkPineLabsStatus(Map<String, Object> params, String securityToken, boolean showProgress) {
        if(showProgress) {
            ((MainActivity) getActivity()).showProgress("Getting Status\nPlease wait . . .", false);
        }
        JsonObject data = new JsonObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                data.addProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
            data.addProperty("SecurityToken", securityToken);

            Retrofit.ApiServiceFactory2.getPineLabDyanamicQr().getTransactionStatusofPinLabDevice( data).enqueue( new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    if(showProgress) {
                        ((MainActivity) getActivity()).hideProgress();
                    }
                    if ((response.isSuccessful() && response.code() == 200) || response.code()==201) {
                        if(response.body().has("ResponseMessage") && response.body().get("ResponseMessage").getAsString().equalsIgnoreCase("success")){
                            if(response.body().has("PLTxnRefID")&&response.body().has("InvoiceNumber")){


                                paymentDialog.qrDialogDismiss();
                                handler2.removeCallbacks(pendingRunnable);

                                updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", response.body().get("PLTxnRefID").getAsString(), response.body().get("InvoiceNumber").getAsString(),"","","");
                                notifyPaymentAmount(NewPaymentFragment.this, etAmount.getText().toString());

                            }

                        }else{
                            if(showProgress) {
                                CommonUtils.showToast(response.body().get("ResponseMessage").getAsString());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if(showProgress) {
                        ((MainActivity) getActivity()).hideProgress();
                    }
                    CommonUtils.showToast(t.getMessage());
                }
            });

        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    // HMAC-SHA256 over the concatenated sorted key/value pairs, as lowercase hex
    private String signPineLabsParams(TreeMap<String, Object> params) throws InvalidKeyException, NoSuchAlgorithmException {

        StringBuilder dataBuilder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            dataBuilder.append(entry.getKey()+entry.getValue());
        }

        Charset asciiCs = Charset.forName("US-ASCII");
        Mac sha256Mac = Mac.getInstance ("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(asciiCs.encode(AppPreferences.getPineLabsDqrSecretKey()).array(),"HmacSHA256");
        sha256Mac.init(secret_key);
        String hash = "";
        for (byte b : sha256Mac.doFinal(asciiCs.encode(dataBuilder.toString()).array())) {
            hash += Integer.toString((b & 0xff) + 0x100, 16).substring(1);
        }
        return hash;
    }

    private boolean requestStoragePermission(final Context context) {


        Dexter.withActivity((Activity) context)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            isNetworkAvailable = true;
                        } else {
                            isNetworkAvailable = false;
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();


        return isNetworkAvailable;

    }

    private void generateDynamicQr() {
        ((MainActivity) getActivity()).showProgress("Generating QR . . .", false);

        JsonObject data = new JsonObject();
        currentOrderId = CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount;
        try {
            data.addProperty("orderId", "" + currentOrderId);
            data.addProperty("amount", String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())));
            data.addProperty("businessType", "UPI_QR_CODE");
            data.addProperty("posId", "POS_"+ DatabaseHelper.getsInstance(getActivity()).getDeviceID());

            Retrofit.ApiServiceFactory2.getClientAPIService().createPaytmDQR(AppPreferences.getChainID(getActivity()),data).enqueue( new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    ((MainActivity) getActivity()).hideProgress();
                    if ((response.isSuccessful() && response.code() == 200) || response.code()==201) {
                        if (response != null && response.body().has("status")&&response.body().get("status").getAsBoolean()&&response.body().has("response")&&response.body().getAsJsonObject("response")!=null) {
                            if(response.body().getAsJsonObject("response").getAsJsonObject("body").has("resultInfo")&&response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo")!=null){ if(response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultStatus")&&response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultStatus").getAsString().equals("SUCCESS")){
                                if(response.body().getAsJsonObject("response").getAsJsonObject("body").has("qrData")) {
                                    PaymentDisplayHelper paymentDisplayHelper = new PaymentDisplayHelper(getActivity(), "", "generateQr");
                                    bitmap = paymentDisplayHelper.generateQrCodeForViewDisplay(response.body().getAsJsonObject("response").getAsJsonObject("body").get("qrData").getAsString(), String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())));
                                    if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                                        updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", "", response.body().getAsJsonObject("response").getAsJsonObject("body").get("qrData").getAsString(),"","","");
                                        return;
                                    }
                                    if (CommonUtils.getManufacturerAndModelName().contains("iMin D1")) {
                                        ((MainActivity) getActivity()).iMinDisplayQR(bitmap);
                                    }
                                    callbackCount++;
                                    putPartiallyPaidOrder(currentOrderId, 1001, 0, Double.parseDouble(etAmount.getText().toString()));

                                    String signature = null;
                                    if (response.body().get("response").getAsJsonObject().has("head")) {
                                        signature = response.body().getAsJsonObject("response").getAsJsonObject("head").get("signature").getAsString();
                                    }
                                    PaymentDisplayHelper.displayDynamicTxnQr(getActivity(), chain.getThirdPartyPaymentUsername(), etAmount.getText().toString(), response.body().getAsJsonObject("response").getAsJsonObject("body").get("qrData").getAsString());
                                    String finalSignature = signature;
                                    handler2.postDelayed(pendingRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            isPaymentLocked = true;
                                            handler2.postDelayed(pendingRunnable, billCount);
                                            checkTransactionStatus(currentOrderId, finalSignature, false);
                                        }
                                    }, billCount);

                                    if (paymentDialog == null) {
                                        paymentDialog = new PaymentDialogs();
                                    }

                                    if (PaymentDisplayHelper.isPortOpen(getContext())) {
                                        if (!paymentDialog.isShowing()) {

                                            paymentDialog.show(getContext(), String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())), "", new GenericDialog.DialogClick() {
                                                @Override
                                                public void onDone(Dialog dialog) {

                                                    checkTransactionStatus(currentOrderId, finalSignature, true);

                                                }

                                                @Override
                                                public void onCancel(Dialog dialog) {

                                                    dialog.dismiss();
                                                }
                                            });

                                        }
                                    } else {
                                        if (!paymentDialog.isQrDialogShowing()) {
                                            paymentDialog.showQrDialog(getContext(), bitmap, String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())), "", new GenericDialog.DialogClick() {
                                                @Override
                                                public void onDone(Dialog dialog) {

                                                    checkTransactionStatus(currentOrderId, finalSignature, true);
                                                }

                                                @Override
                                                public void onCancel(Dialog dialog) {

                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                }
                            }else{
                                if(response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultMsg") && response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultMsg")!=null){
                                    CommonUtils.showToast(response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultMsg").toString());
                                }

                            }
                            }else {
                                CommonUtils.showToast(getActivity(), "Something went wrong !!");
                            }
                        }
                    }else {
                        CommonUtils.showToast(getActivity(), "Something went wrong !!");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    ((MainActivity) getActivity()).hideProgress();
                    CommonUtils.showToast(getActivity(), t.getMessage());

                }
            });

        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    private void showStaticQr(String notificationData) {
        PaymentDisplayHelper paymentDisplayHelper = new PaymentDisplayHelper(getActivity(), "", "generateQr");
        bitmap = paymentDisplayHelper.generateQrCodeForViewDisplay(notificationData, String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())));
        PaymentDialogs qrDialog = new PaymentDialogs();
        if (!qrDialog.isQrDialogShowing()) {

            qrDialog.showStaticQrDialog(getContext(), bitmap, String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())), "", new GenericDialog.staticDialogClick() {
                @Override
                public void onDone(Dialog dialog, String value) {

                    dialog.dismiss();


                    updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", "", value,"","","");


                }

                @Override
                public void onCancel(Dialog dialog) {

                    qrDialog.dismiss();
                }
            });
        }
    }
}
