package com.ixvefen.application.mpos.fragments;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import com.ixvefen.application.mpos.PaymentDisplayHelper;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.PaymentDialogs;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.TNMCBankModel;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener,
            PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

        @BindView(R.id.ll_card_details)
        LinearLayout layoutCardDetails;
        @BindView(R.id.et_amount)
        EditText etAmount;
        @BindView(R.id.et_cheque_no)
        EditText etChequeNo;
        @BindView(R.id.tv_selected_wallet_type)
        TextView tvWalletType;
        @BindView(R.id.spinner_bankList)
        Spinner spinnerBankList;
        @BindView(R.id.etBankName)
        EditText etBankName;
        @BindView(R.id.etBankCode)
        EditText etBankCode;
        @BindView(R.id.etBankIfsc)
        EditText etBankIfsc;
        @BindView(R.id.etDate)
        TextView etDate;
        @BindView(R.id.et_voucher_code)
        EditText etVoucher;

        // Manual CARD PAYMENTS......
        @BindView(R.id.layout_normal_card_payment)
        LinearLayout layoutNormalCardPayment;
        @BindView(R.id.tv_manualDetails)
        TextView tvManualDetails;
        @BindView(R.id.layout_manual_card)
        RelativeLayout rlManuaCardDettails;
        @BindView(R.id.layout_machine_card_process)
        RelativeLayout layoutMachineCardPayment;
        private Chain chain;
        private PaymentTypeInfo selectedPaymentType;
        private Employee employee;
        @BindView(R.id.etBranchName)
        EditText etBranchName;

        CurrencyChangeCalculator amountDetails;
        private List<TNMCBankModel.BankItem> bankList;
        private List<String> bankNames;
        double convertedAmount, changeAmount;

        boolean isPaymentLocked;
        Boolean amountConfirmed;
        int billCount;

        List<PaymentConfig> paymentDetails;
        double longitude;

        PaymentDialogs paymentDialog;

        Runnable pendingRunnable;
        /**
         * Static, so it is shared by every instance of this fragment.
         */
        static Handler handler2;

        public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
            /**
             * Must be assigned before execute(), because onPreExecute dereferences it.
             */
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

        public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // Runs off the main thread; only remarks of type "ORDER" are loaded.
                remarkList = RemarkStore.getRemarkList("ORDER");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                // Runs on the main thread. The first remark is pre-selected only when the
                // preference is on; a null or empty list leaves the text unchanged.
                if (AppPreferences.getDefaultRemarksOnOrder()) {
                    if (remarkList != null && remarkList.size() > 0) {
                        tvSelectedRemarks.setText(remarkList.get(0).getRemark());
                    }
                }
                super.onPostExecute(aVoid);
            }
        }

        public void checkTransactionStatus(String orderId, String returnUrl, boolean showProgres) {
            // Progress is shown only on request, and hidden later under the same flag.
            if (showProgres) {
                ((MainActivity) getActivity()).showProgress("Checking Transaction Status . . .", false);
            }

            JsonObject paytmRequestPayLoad = new JsonObject();
            com.google.gson.JsonObject payloads = new com.google.gson.JsonObject();
            payloads.addProperty("orderId", orderId);


            Call<JsonObject> payResponse = Retrofit.ApiServiceFactory2.getClientAPIService().checkPaytmTransactionStatus(AppPreferences.getChainID(getActivity()), payloads);
            payResponse.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (showProgres) {
                        ((MainActivity) getActivity()).hideProgress();
                    }
                    if (response.isSuccessful() && response != null) {

                        // Each level down to resultInfo is checked before resultStatus or
                        // resultMsg is read.
                        if (response.body().getAsJsonObject("response").has("body") && response.body().getAsJsonObject("response").getAsJsonObject("body") != null
                                && response.body().getAsJsonObject("response").getAsJsonObject("body").has("resultInfo") && response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo") != null) {
                            if (response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultStatus")
                                    && response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultStatus").getAsString().equals("TXN_SUCCESS")) {
                                // Ids missing from the body become "" rather than failing the
                                // success path.
                                String txnId = response.body().getAsJsonObject("response").getAsJsonObject("body").has("txnId") ? response.body().getAsJsonObject("response").getAsJsonObject("body").get("txnId").getAsString() : "";
                                String bankTxnid = response.body().getAsJsonObject("response").getAsJsonObject("body").has("bankTxnId") ? response.body().getAsJsonObject("response").getAsJsonObject("body").get("bankTxnId").getAsString() : "";
                                String orderId2 = response.body().getAsJsonObject("response").getAsJsonObject("body").has("orderId") ? response.body().getAsJsonObject("response").getAsJsonObject("body").get("orderId").getAsString() : "";
                                paymentDialog.dismiss();
                                if (PaymentDisplayHelper.isPortOpen(getActivity())) {
                                    paymentDialog.dismiss();
                                } else {
                                    paymentDialog.qrDialogDismiss();

                                }
                                // Removes pendingRunnable from the shared handler so it does not
                                // run again after the payment has succeeded.
                                handler2.removeCallbacks(pendingRunnable);
                                // Unlocks payments so a new one can be started.
                                isPaymentLocked = false;
                                new PaymentDisplayHelper(getActivity(), "", "completed");
                                PaymentDisplayHelper.showSuccessScreen(getActivity(), chain.getThirdPartyPaymentUsername(), etAmount.getText().toString(), orderId);
                                // The recorded payment uses the orderId echoed in the response
                                // body, while the success screen above uses the orderId passed in.
                                updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", orderId2, txnId, bankTxnid, "", "");
                                showPaymentSuccessDialog(etAmount.getText().toString());
                            } else if (response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultMsg")) {
                                // A failure message is only shown when the check was started with
                                // a progress indicator; otherwise a non-success result is silent.
                                if (showProgres) {
                                    CommonUtils.showToast(response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultMsg").getAsString());
                                }

                            }
                        }

                    } else {
                        // Unlike resultMsg, this toast is shown even when showProgres is false.
                        CommonUtils.showToast("Something went wrong");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (showProgres) {
                        ((MainActivity) getActivity()).hideProgress();
                    }
                    CommonUtils.showToast(t.getMessage());

                }
            });

        }

        private void showPaymentSuccessDialog(String amountValue) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(R.layout.paytm_payment_success);
            // Not cancelable, so only the OK button closes the dialog.
            builder.setCancelable(false);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Views from setView are only available once the dialog has been shown, so these
            // lookups must stay after show().
            TextView btnOK = alertDialog.findViewById(R.id.btn_ok);
            TextView tvSuccessMsg = alertDialog.findViewById(R.id.textView_SuccessMessage);
            tvSuccessMsg.setText("Your transaction of  " + StringUtils.getCurrencyFormate(StringUtils.parseDouble(amountValue), QBApp.x) + " is successful");

            if (CommonUtils.getManufacturerAndModelName().contains("iMin D1")) {
                ((MainActivity) getActivity()).iMinCustomerLcdText("Payment Sucessfull",25);
            }


            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            // On tablet layouts the dialog is resized to 0.70 of the screen.
            if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                alertDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(alertDialog, getActivity(), 0.70));

            }

        }

        public void updateCardPaymentView() {


            // True when the device, the configured terminal, an installed payment app or a
            // configured payment mode handles card payments itself. paymentDetails must be
            // non-null whenever selectedPaymentType is set.
            if (StringUtils.isPinePos() || CommonUtils.getManufacturerAndModelName().contains("tormerix") ||
                    CommonUtils.isPoyntTerminal() || CommonUtils.getManufacturerAndModelName().contains("newland N910") ||
                    CommonUtils.getManufacturerAndModelName().contains("Vertex") ||
                    CommonUtils.getManufacturerAndModelName().contains("SPP") ||
                    CommonUtils.getManufacturerAndModelName().contains("MF9") ||
                    AppPreferences.getPaymentTerminal(getActivity()).contains("Rennetix") ||
                    AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Ezetap") || AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("PineLabs") || AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS")
                    || isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME)
                    || isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME) ||
                    AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("GalneVex USB") ||
                    CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("LENOVO Lenovo TB-8504X") ||
                    CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus") || (selectedPaymentType != null && paymentDetails.stream().anyMatch(paymentConfig -> isSelectedPaymentMode(paymentConfig))) || (selectedPaymentType != null && selectedPaymentType.getSystemIntegrated() && (CommonUtils.getManufacturerAndModelName().contains("PAX") ||
                    CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")))) {

                // Manual card entry needs both the app setting and the employee's permission.
                if (AppPreferences.getEnableManualCardPayment() && CommonUtils.checkPermissions("ENABLE_MANUAL_CARD_PAYMENT", employee)) {
                    tvManualDetails.setVisibility(View.VISIBLE);

                    rlManuaCardDettails.setVisibility(View.VISIBLE);
                    layoutCardDetails.setVisibility(View.VISIBLE);


                }

                // Both card layouts are hidden here and never shown again by this method.
                layoutNormalCardPayment.setVisibility(View.GONE);
                layoutMachineCardPayment.setVisibility(View.GONE);

            }
        }

        private boolean isSelectedPaymentMode(PaymentConfig paymentConfig) {
            // Compared ignoring case; getPaymentMode() must not return null.
            return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
        }

        private static boolean isCardPaymentMode2(PaymentConfig paymentConfig) {
            return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_CARD");
        }


        private void collectPaymentDetails() {
            // With an empty amount nothing is collected or passed on.
            if (etAmount.getText().toString().length() > 0) {

                etAmount.clearFocus();

                // Every field starts empty, so fields that do not apply to the chosen payment type
                // are passed on as "".
                String bankCode = "", date = "", headerString = "", voucherCode = "", walletType = "", chequeNo = "", bankNum = "", ifscCode = "";

                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                    walletType = CommonUtils.getGlobalEnumValues(getActivity(), tvWalletType.getText().toString());
                } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                    chequeNo = etChequeNo.getText().toString();
                    // In the Tamil Nadu municipal setup the bank comes from the spinner; otherwise
                    // it is typed into the bank name, code, IFSC and branch fields.
                    if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                        headerString = spinnerBankList.getSelectedItem().toString();
                        // The spinner list has one more entry than bankList, so the position is
                        // shifted down by one; with "Select" style entry at 0 and bankList.get(2)
                        // shown at position 3. Picking position 0 gives index -1 and throws, so a
                        // real bank must be selected before this runs.
                        bankNum = String.valueOf(bankList.get(bankNames.indexOf(spinnerBankList.getSelectedItem()) - 1).getBankID());
                    } else {
                        ifscCode = etBankIfsc.getText().toString();
                        headerString = etBankName.getText().toString();
                        bankCode = etBankCode.getText().toString();
                        // For cheque and DD payments the branch name travels in the voucherCode
                        // slot.
                        voucherCode = etBranchName.getText().toString();
                    }

                    date = etDate.getText().toString();
                } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_DD")) {
                    chequeNo = etChequeNo.getText().toString();
                    if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                        headerString = spinnerBankList.getSelectedItem().toString();
                        // Same one-position shift between bankNames and bankList as for cheques.
                        bankNum = String.valueOf(bankList.get(bankNames.indexOf(spinnerBankList.getSelectedItem()) - 1).getBankID());
                    } else {
                        ifscCode = etBankIfsc.getText().toString();
                        headerString = etBankName.getText().toString();
                        bankCode = etBankCode.getText().toString();
                        voucherCode = etBranchName.getText().toString();
                    }

                    date = etDate.getText().toString();
                } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {

                    // For vouchers the code travels in the chequeNo slot.
                    chequeNo = etVoucher.getText().toString();
                }


                // amountConfirmed is a boxed Boolean, so it must be set before this runs; unboxing
                // null throws a NullPointerException. Once confirmed, the amount comes from
                // amountDetails rather than the text field.
                if (amountConfirmed) {

                    setAmountDetails(amountDetails.getAmountReceived(), ifscCode, walletType, chequeNo, bankNum, headerString, date, bankCode, voucherCode, false, false, "", false, "", false);
                }
                else {
                    // The class [^0.-9] keeps '0' and the range '.' to '9', which is '.', '/' and
                    // all digits; so "Rs 1,250.50" becomes "1250.50", and a minus sign is dropped
                    // too.
                    setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", "")), ifscCode, walletType, chequeNo, bankNum, headerString, date, bankCode, voucherCode, false, false, "", false, "", false);
                }
            }
        }

    }
