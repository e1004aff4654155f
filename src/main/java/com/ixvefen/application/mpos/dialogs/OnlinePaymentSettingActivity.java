/*
 * Screen for a chain's online payment settings. onCreate binds the views, reads an
 * OnlineChainSettings from the "settings" intent extra to fill the form, and wires the switch,
 * radio and button listeners. Save sends the switch state and the three credential fields to
 * editOnlineChainSettingsApp for the chain ID held in AppPreferences. Checking the "no" radio
 * opens an inquiry dialog prefilled with the chain's brand email and phone, and its save calls
 * chainInquiryMailApp. If either reply's body has a true status, the screen sets RESULT_OK and
 * finishes; otherwise a toast or CommonUtils.handleError reports the outcome.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.SettingCallback;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.OnlineChainSettings;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlinePaymentSettingActivity extends BaseSessionActivity {

    ImageView closeButton;
    TextView saveButton;
    Switch enablePaymentSwitch;
    LinearLayout optionsLayout;
    TextView merchantIdField;
    TextView clientIdField;
    TextView clientSecretField;
    TextView zipcodeText;
    RadioButton noRadio;
    RadioButton yesRadio;
    ProgressBar progressBar;

    /**
     * Looks views up in the content view, so it must run after setContentView; every field below
     * is used unchecked afterwards.
     */
    private void bindViews() {

        closeButton = findViewById(R.id.iv_cross);
        saveButton = findViewById(R.id.tv_save);
        enablePaymentSwitch = findViewById(R.id.sw_enable_payment);
        optionsLayout = findViewById(R.id.ll_option);
        merchantIdField = findViewById(R.id.et_merchant_id);
        clientIdField = findViewById(R.id.et_client_id);
        clientSecretField = findViewById(R.id.et_client_secret);
        zipcodeText = findViewById(R.id.tv_add_zipcode);
        progressBar = findViewById(R.id.progress_circular);
        noRadio = findViewById(R.id.rb_no);
        yesRadio = findViewById(R.id.rb_yes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_online_payment_settings);

        bindViews();

        // Null when the extra is absent; the form then keeps its layout defaults because
        // populateFields is skipped.
        OnlineChainSettings onlineChainSettings = (OnlineChainSettings) getIntent().getSerializableExtra("settings");

        noRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the change to checked opens the inquiry dialog; unchecking the radio does
                // nothing.
                if (b) {
                    showInquiryDialog();
                }
            }
        });

        // Registered before populateFields, so when that call changes the switch the options
        // section is shown or hidden to match.
        enablePaymentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                optionsLayout.setVisibility(b ? View.VISIBLE : View.GONE);

            }
        });

        if (onlineChainSettings != null) {
            populateFields(onlineChainSettings);
        }

        closeButton.setOnClickListener((v) -> {
            onCloseClick(v);
        });

        saveButton.setOnClickListener((v) -> {
            onSaveClick(onlineChainSettings, v);
        });

    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    /**
     * The chain ID is read from AppPreferences at click time, not when the screen was created.
     */
    private void onSaveClick(OnlineChainSettings onlineChainSettings, View v) {
        saveSettings(AppPreferences.getChainID(this), onlineChainSettings);
    }

    private void saveSettings(String chainID, OnlineChainSettings onlineChainSettings) {

        // No callback is passed, so success only sets the result and finishes the screen.
        submitSettings(chainID, onlineChainSettings, null);

    }

    /**
     * Shows both the base progress dialog and the inline progress bar; each callback hides them
     * again before handling the result.
     */
    private void sendChainInquiry(String chainId, String contactEmail, String contactPhone, SettingCallback listener) {

        showProgress(getString(R.string.updating), false);
        progressBar.setVisibility(View.VISIBLE);
        JsonObject params = new JsonObject();
        // Needs a logged-in employee and stored chain info, since both lookups are dereferenced
        // without null checks.
        params.addProperty("userID", EmployeeStore.getLoggedInEmployee().getID());
        params.addProperty("inquiryType", ChainReceiptSync.getChainInfo().getIndustry());
        params.addProperty("remarks", "Test Remarks");
        params.addProperty("contactEmail", contactEmail);
        params.addProperty("contactPhone", contactPhone);
        ApiServiceFactory2.getClientAPIService().chainInquiryMailApp(chainId, params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressBar.setVisibility(View.GONE);
                        hideProgress();
                        if (response.isSuccessful() && response.body() != null) {
                            JsonObject res = response.body();
                            // Expects a boolean status member in the body; on success the server's
                            // message member is shown as the toast.
                            boolean status = res.get("status").getAsBoolean();
                            if (status) {

                                CommonUtils.showToast(res.get("message").getAsString());
                                // The result is set before finish so the caller receives
                                // RESULT_OK.
                                setResult(RESULT_OK, null);
                                finish();
                                // finish only schedules teardown, so the listener still runs; for
                                // the inquiry dialog it dismisses that dialog.
                                if (listener != null) {
                                    listener.onSettingUpdated();
                                }
                            } else {
                                CommonUtils.showToast(getString(R.string.setting_not_updated));
                            }
                        } else {
                            // Non-2xx replies and empty bodies are both passed to
                            // CommonUtils.handleError with the HTTP status code.
                            CommonUtils.handleError(response, response.code(), true);
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        hideProgress();
                        // -1 is passed as the code since a transport failure has no HTTP response.
                        CommonUtils.handleError(t, -1, true);
                        progressBar.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Reads the three credential fields, checks them, then posts them with the switch state; a
     * non-null listener runs after a successful save.
     */
    private void submitSettings(String chainId, OnlineChainSettings onlineChainSettings, SettingCallback listener) {

        String merchantId = merchantIdField.getText().toString();
        String clientId = clientIdField.getText().toString();
        String clientSecret = clientSecretField.getText().toString();

        // Blocks the save only when the switch is on and all three fields are blank; one filled
        // field is enough, and with the switch off, blank fields are sent as empty strings.
        if (enablePaymentSwitch.isChecked() && StringUtils.isEmpty(merchantId) && StringUtils.isEmpty(clientId) && StringUtils.isEmpty(clientSecret)) {
            CommonUtils.showToast(getString(R.string.required_fields_empty));
            return;
        }

        JsonObject params = new JsonObject();
        params.addProperty("enableQBEcomOnlinePayment", enablePaymentSwitch.isChecked());
        params.addProperty("onlinePaymentMerchantID", merchantId);
        params.addProperty("onlinePaymentKeyID", clientId);
        params.addProperty("onlinePaymentSecretKey", clientSecret);

        // Only the inline progress bar is shown here, not the base progress dialog used by the
        // inquiry.
        progressBar.setVisibility(View.VISIBLE);
        ApiServiceFactory2.getClientAPIService().editOnlineChainSettingsApp(chainId, params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body() != null) {
                            JsonObject res = response.body();
                            // Same contract as the inquiry reply: a boolean status member decides
                            // between finishing and the not-updated toast.
                            boolean status = res.get("status").getAsBoolean();
                            if (status) {
                                setResult(RESULT_OK, null);
                                finish();
                                if (listener != null) {
                                    listener.onSettingUpdated();
                                }
                            } else {
                                CommonUtils.showToast("Settings not updated");
                            }
                        } else {
                            CommonUtils.handleError(response, response.code(), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.handleError(t, -1, true);
                        progressBar.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * An enable flag above zero counts as on, e.g. 1 turns on the switch and the yes radio while 0
     * leaves the switch off; null credential values leave the matching field untouched.
     */
    private void populateFields(OnlineChainSettings onlineChainSettings) {

        boolean paymentEnabled = onlineChainSettings.getEnableQBEcomOnlinePayment() > 0;
        enablePaymentSwitch.setChecked(paymentEnabled);

        if (paymentEnabled) {
            yesRadio.setChecked(true);
        } else {
            noRadio.setChecked(false);
        }

        if (onlineChainSettings.getOnlinePaymentMerchantID() != null) {
            merchantIdField.setText(onlineChainSettings.getOnlinePaymentMerchantID());
        }

        if (onlineChainSettings.getOnlinePaymentKeyID() != null) {
            clientIdField.setText(onlineChainSettings.getOnlinePaymentKeyID());
        }

        if (onlineChainSettings.getOnlinePaymentSecretKey() != null) {
            clientSecretField.setText(onlineChainSettings.getOnlinePaymentSecretKey());
        }

    }

    /**
     * Builds an AlertDialog from payment_enquiry_info, with the email and phone fields prefilled
     * from the chain's brand contact details when they are present.
     */
    private void showInquiryDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View alertLayout = LayoutInflater.from(this).inflate(R.layout.payment_enquiry_info, null, false);
        builder.setView(alertLayout);

        final TextView emailField = alertLayout.findViewById(R.id.et_email);
        final TextView phoneField = alertLayout.findViewById(R.id.et_phone);
        Chain chainInfo = ChainReceiptSync.getChainInfo();
        if (chainInfo.getBrandEmail() != null) {
            emailField.setText(chainInfo.getBrandEmail());
        }
        if (chainInfo.getBrandPhone() != null) {
            phoneField.setText(chainInfo.getBrandPhone());
        }

        TextView saveButton = alertLayout.findViewById(R.id.tv_save);

        // Created before the save listener is attached, so the success callback can capture and
        // dismiss it.
        Dialog dialog = builder.create();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever is in the two fields at click time; the dialog stays open until
                // an inquiry succeeds.
                sendChainInquiry(AppPreferences.getChainID(QBApp.getInstance()),
                        emailField.getText().toString(),
                        phoneField.getText().toString(),
                        new SettingCallback() {
                            @Override
                            public void onSettingUpdated() {
                                dialog.dismiss();
                            }
                        });
            }
        });

        // Only cancelling, such as by back press or an outside tap, re-checks the yes radio; the
        // dismiss after a successful inquiry does not trigger this.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                yesRadio.setChecked(true);
            }
        });

        dialog.show();

    }

}
