/*
 * Edits the chain's loyalty-points settings: the stored config is loaded once, copied into the
 * form, and on save the form is read back into that same object, serialized with Gson and posted
 * to the loyalty update URL on a background task. The JSON that was sent is kept in a field, and
 * the completion callback parses it again to build the config it stores locally. On success it
 * also records the server-assigned loyalty ID and closes the screen. The two fields are shared
 * between saving and the callback, so a save must happen before its response is handled.
 */
package com.ixvefen.application.mpos.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class LoyaltyActivity extends BaseSessionActivity implements PostDataAsyncTask.OnTaskCompleted {

    @BindView(R.id.toolbar_title)TextView tvHeaderTitle;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tv_add_new) TextView ivPlus;
    @BindView(R.id.tv_rp_currency_symbol) TextView tvRpCurrencySymbol;
    @BindView(R.id.tv_pp_currency_symbol) TextView tvPpCurrencySymbol;
    @BindView(R.id.rb_discount) RadioButton radioButtonDiscount;
    @BindView(R.id.rb_payment) RadioButton radioButtonPayment;
    @BindView(R.id.checkbox_sms_birthday) CheckBox checkBoxBirthday;
    @BindView(R.id.checkbox_sms_anniversary) CheckBox checkBoxAnniversary;
    @BindView(R.id.checkbox_sms_registration) CheckBox checkBoxRegistration;
    @BindView(R.id.checkbox_sms_points_earned) CheckBox checkBoxPointsEarned;
    @BindView(R.id.checkbox_sms_points_redeemed) CheckBox checkBoxPointsRedeemed;
    @BindView(R.id.et_purchase_amount) EditText etPurchaseAmount;
    @BindView(R.id.et_purchase_points) EditText etPurchasePoints;
    @BindView(R.id.et_redeem_amount) EditText etRedeemAmount;
    @BindView(R.id.et_redeem_points) EditText etRedeemPoints;
    @BindView(R.id.et_registration_points) EditText etRegistrationPoints;
    @BindView(R.id.et_expiry_days) EditText etExpiryDays;
    @BindView(R.id.et_notify_days) EditText etNotifyDays;
    @BindView(R.id.et_birthday_points) EditText etBirthdayPoints;
    @BindView(R.id.et_anniversary_points) EditText etAnniversaryPoints;
    @BindView(R.id.et_max_redeemed_per_order) EditText etMaxRedeemPerOrder;
    @BindView(R.id.et_min_order_amount_to_earn) EditText etMinimumOrderAmountToEarn;
    @BindView(R.id.et_min_order_amount_to_redeem) EditText etMinimumOrderAmountToRedeem;
    @BindView(R.id.switch_send_otp) Switch sendOtpValidation;
    @BindView(R.id.eg_loyalty_type) RadioGroup loyaltyType;
    @BindView(R.id.tv_loyalty_save) TextView saveLoyaltySettings;

    /**
     * Read from LoyaltyInfoDao when the activity object is built, before onCreate. It can be null,
     * in which case populateFields leaves the layout's defaults and saveSettings creates a new
     * config.
     */
    private LoyaltyConfig crmInfo = LoyaltyInfoDao.getCrmInfo();
    /**
     * Holds exactly the JSON last posted, so taskCompleted stores the values that were sent rather
     * than whatever the form holds when the reply arrives.
     */
    private String loyaltyJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);
        // Must run before the helper calls below, because each of them reads views that
        // ButterKnife assigns here.
        ButterKnife.bind(this);
        setupToolbar();
        applyFonts();
        populateFields();
        setupSaveListener();
        // Keeps the soft keyboard from opening by itself when the window takes focus, even though
        // the form is full of EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The shared toolbar layout has an add-new item that this screen does not use.
        ivPlus.setVisibility(View.GONE);

        tvHeaderTitle.setText(getString(R.string.loyalty_setting));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // Tints the arrow set on the line above; getNavigationIcon returns that drawable.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void applyFonts() {
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        radioButtonDiscount.setTypeface(typeface);
        radioButtonPayment.setTypeface(typeface);
        checkBoxAnniversary.setTypeface(typeface);
        checkBoxBirthday.setTypeface(typeface);
        checkBoxPointsEarned.setTypeface(typeface);
        checkBoxPointsRedeemed.setTypeface(typeface);
        checkBoxRegistration.setTypeface(typeface);
    }

    private void setupSaveListener() {
        saveLoyaltySettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or posting the config is only logged, so the user
                // sees no message and no request is sent.
                try {
                    saveSettings();
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
    }

    private void populateFields() {
        // Both points fields are fixed at 1 and disabled, so the earn and redeem rates are set
        // only through the amounts. For example, a purchase amount of 100 means 1 point per 100
        // spent.
        etRedeemPoints.setText("1");
        etRedeemPoints.setEnabled(false);

        etPurchasePoints.setText("1");
        etPurchasePoints.setEnabled(false);

        // The currency code is wrapped in parentheses for both amount labels, so "INR" shows as
        // "(INR)".
        String currencyCode = ChainReceiptSync.getChainInfo().getCurrencyCode();
        tvRpCurrencySymbol.setText("(" + currencyCode + ")");
        tvPpCurrencySymbol.setText("(" + currencyCode + ")");

        if (crmInfo != null) {
            etPurchaseAmount.setText(crmInfo.getPurchaseAmount() + "");
            etRedeemAmount.setText(crmInfo.getRedeemAmount() +"");
            // Registration points are truncated to an int for display, so 12.9 shows as 12. When
            // saved, that field is parsed back as a double, so the fraction is lost.
            etRegistrationPoints.setText(((int)crmInfo.getRegistrationPoints()) +"");
            etExpiryDays.setText(crmInfo.getPointsExpiryDays() + "");
            etNotifyDays.setText(crmInfo.getCustomerNotifyDays() + "");
            etBirthdayPoints.setText(crmInfo.getBirthdayPoints() + "");
            etAnniversaryPoints.setText(crmInfo.getAnniversaryPoints() + "");
            etMaxRedeemPerOrder.setText(crmInfo.getMaximumPointsRedeemedPerOrder()+"");
            etMinimumOrderAmountToEarn.setText(crmInfo.getMinimumOrderValueToEarnPoints()+"");
            etMinimumOrderAmountToRedeem.setText(crmInfo.getMinimumOrderValueToRedeemPoints()+"");
            checkBoxPointsRedeemed.setChecked(crmInfo.isSendPointsRedeemedSMS());
            checkBoxPointsEarned.setChecked(crmInfo.isSendPointsEarnedSMS());
            sendOtpValidation.setChecked(crmInfo.isSendOtpToRedeemPoints());
            checkBoxRegistration.setChecked(crmInfo.isSendSMSOnRegistration());
            checkBoxBirthday.setChecked(crmInfo.isSendSMSOnBirthday());
            checkBoxAnniversary.setChecked(crmInfo.isSendSmsOnAnniversary());
            // The comparison ignores case. Any other mode only unchecks Payment, and
            // getSelectedLoyaltyMode still yields "Discount" when no button is checked.
            if (crmInfo.getLoyaltyMode().equalsIgnoreCase("Payment")) {
                radioButtonPayment.setChecked(true);
            } else {
                radioButtonPayment.setChecked(false);
            }
        }
    }

    private void saveSettings() throws Exception{
        // Creates a new config on the first save when none was stored, so the setters below always
        // have a target.
        if (crmInfo == null) {
            crmInfo = new LoyaltyConfig();
        }
        crmInfo.setPurchaseAmount(StringUtils.parseDouble(etPurchaseAmount.getText().toString()));
        // The purchase and redeem points come from the disabled fields, so they are always saved
        // as 1.
        crmInfo.setPurchasePoints(StringUtils.parseDouble(etPurchasePoints.getText().toString()));
        crmInfo.setRedeemAmount(StringUtils.parseDouble(etRedeemAmount.getText().toString()));
        crmInfo.setRedeemPoints(StringUtils.parseDouble(etRedeemPoints.getText().toString()));
        crmInfo.setRegistrationPoints(StringUtils.parseDouble(etRegistrationPoints.getText().toString()));
        crmInfo.setPointsExpiryDays(StringUtils.parseIntWithzeroReturn(etExpiryDays.getText().toString()));
        crmInfo.setCustomerNotifyDays(StringUtils.parseIntWithzeroReturn(etNotifyDays.getText().toString()));
        crmInfo.setBirthdayPoints(StringUtils.parseIntWithzeroReturn(etBirthdayPoints.getText().toString()));
        crmInfo.setAnniversaryPoints(StringUtils.parseIntWithzeroReturn(etAnniversaryPoints.getText().toString()));
        crmInfo.setMinimumOrderValueToEarnPoints(StringUtils.parseDouble(etMinimumOrderAmountToEarn.getText().toString()));
        crmInfo.setMinimumOrderValueToRedeemPoints(StringUtils.parseDouble(etMinimumOrderAmountToRedeem.getText().toString()));
        // Unlike the day and birthday/anniversary counts, the per-order maximum goes through
        // StringUtils.parseInt rather than parseIntWithzeroReturn.
        crmInfo.setMaximumPointsRedeemedPerOrder(StringUtils.parseInt(etMaxRedeemPerOrder.getText().toString()));
        crmInfo.setSendPointsEarnedSMS(checkBoxPointsEarned.isChecked());
        crmInfo.setSendOtpToRedeemPoints(sendOtpValidation.isChecked());
        crmInfo.setSendPointsRedeemedSMS(checkBoxPointsRedeemed.isChecked());

        crmInfo.setSendSMSOnRegistration(checkBoxRegistration.isChecked());
        crmInfo.setSendSMSOnBirthday(checkBoxBirthday.isChecked());
        crmInfo.setSendSmsOnAnniversary(checkBoxAnniversary.isChecked());
        // The mode comes from the radio group at save time, not from the value loaded in
        // populateFields.
        crmInfo.setLoyaltyMode(getSelectedLoyaltyMode());

        // Saved in the field so the completion callback can rebuild the config from this exact
        // payload.
        loyaltyJson = GsonFactory.getGson().toJson(crmInfo);

        HashMap<String, String> urlMap = new HashMap<String, String>();
        // The same key "Loyalty" is used in both the URL map and the body map passed to the task.
        urlMap.put("Loyalty", ApiUrls.getLoyaltyUpdateUrl());

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // The task is given this activity both as context and as the OnTaskCompleted listener, so
        // the reply comes back to taskCompleted.
        bodyMap.put("Loyalty", loyaltyJson.toString());
        (new PostDataAsyncTask(this, this, getString(R.string.sending), true)).execute(urlMap, bodyMap);
    }

    /**
     * Returns the literal "Discount" or "Payment" for the checked button. With no button
     * checked it returns the literal "Discount".
     */
    private String getSelectedLoyaltyMode() {
        String mode = "Discount";
        // Android returns -1 when nothing in the group is checked, which falls to the default
        // branch.
        int selectedId = loyaltyType.getCheckedRadioButtonId();
        switch (selectedId){
            case R.id.rb_discount :
                mode = "Discount";
                break;
            case R.id.rb_payment :
                mode = "Payment";
                break;
            default:
                break;
        }
        return mode;
    }

    /**
     * Left empty; this screen handles its single post in taskCompleted.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean isConnected, HashMap<String, HashMap<Integer, String>> responseResultList,
                                                  HashMap<String, String> errorResultList) {

    }

    /**
     * Branches on the status code. 404 shows a no-internet toast, 422 shows the server's "message"
     * if present, and a valid response carrying "loyaltyID" stores the config and closes the
     * screen. Any other outcome leaves the screen open with nothing shown.
     */
    @Override
    public void taskCompleted(boolean isConnected, HashMap<Integer, String> responseResultMap, String errorString) {
        try {
            if (ErrorHelper.getStatusCode(responseResultMap) == 404) {
                CommonUtils.showToast(this, getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseResultMap) == 422) {
                // The response body is stored in the map under its own status code, so the code is
                // used again as the lookup key.
                JSONObject jsonResponse = ErrorHelper.stringToJson(responseResultMap.get(ErrorHelper.getStatusCode(responseResultMap)));
                if (jsonResponse != null) {
                    if (jsonResponse.has("message")) {
                        CommonUtils.showToast(this, jsonResponse.getString("message"));
                    }
                }
            } else if (ErrorHelper.isResponseValid(responseResultMap)) {
                JSONObject jsonResponse = ErrorHelper.stringToJson(responseResultMap.get(ErrorHelper.getStatusCode(responseResultMap)));
                // A valid response without "loyaltyID" changes nothing, and the activity stays
                // open.
                if(jsonResponse.has("loyaltyID")) {
                    int lyaltyId = jsonResponse.getInt("loyaltyID");
                    // Rebuilt from the JSON that was sent, so the local copy matches the server's
                    // accepted values plus the new ID.
                    LoyaltyConfig config = LoyaltyInfoDao.getLoyaltyJson(loyaltyJson);
                    // The old ID must be read from config before setLoyaltyID replaces it; with
                    // the next two lines swapped, both arguments would be the new ID.
                    LoyaltyInfoDao.updateLoyaltyID(lyaltyId, config.getLoyaltyID());
                    config.setLoyaltyID(lyaltyId);
                    LoyaltyInfoDao.updateLoyalty(config);
                    CommonUtils.showToast(this, getString(R.string.loyalty_update_txt));
                    // Finishes only after both local writes, so leaving the screen means the new
                    // settings are stored.
                    finish();
                }
            }
        }catch (Exception exception) {
            // JSON or database errors here are only logged; no toast is shown and the screen stays
            // open.
            ErrorHelper.LogD("Exception", exception.getMessage());
        }
    }
}
