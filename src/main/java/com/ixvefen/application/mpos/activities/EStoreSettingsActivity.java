/*
 * Builds a settings screen for the chain's online store, with chain options, online payment setup,
 * store details and order credits, each shown as key/value rows. onCreate requests the chain
 * settings first. Once that call returns a successful HTTP response, it starts the store settings
 * request, while the credit request runs alongside. For each response, a build method turns the
 * first JSON object into an ordered LinkedHashMap, and a set method then inflates it row by row
 * into its own container, replacing the previous rows. The latest chain and store JSON objects are
 * kept in fields for the permission-checked edit screens, and returning from those screens
 * triggers a reload of the affected section.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.OnlineChainSettingActivity;
import com.ixvefen.application.mpos.dialogs.OnlinePaymentSettingActivity;
import com.ixvefen.application.mpos.dialogs.OnlineStoreSettingsDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.ChainInfoFragment;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.OnlineChainSettings;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EStoreSettingsActivity extends BaseSessionActivity {

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.tv_add_new)
    TextView tvAddNew;
    @BindView(R.id.tv_master_logout)
    TextView tvMasterLogout;
    @BindView(R.id.tv_logged_in_store)
    TextView loggedInStore;

    @BindView(R.id.layout_edit_store)
    LinearLayout editStoreInfo;
    @BindView(R.id.layout_edit_chain)
    LinearLayout editChainInfo;

    @BindView(R.id.layout_store_details)
    LinearLayout layoutStoreDetails;
    @BindView(R.id.layout_chain_details)
    LinearLayout layoutChainDetails;
    @BindView(R.id.layout_online_payment)
    LinearLayout layoutOnlinePayment;
    @BindView(R.id.rl_paymet_setting)
    RelativeLayout rlPaymetSSetting;
    @BindView(R.id.layout_credit_details)
    LinearLayout layoutCreditDetails;

    /**
     * Locally stored chain and store records; their IDs key every network request made here, and
     * their names fill the header.
     */
    private Chain chain;
    private Store store;
    private LayoutInflater inflater;
    /**
     * Last store settings object received from the server; it is handed to the store edit dialog,
     * so that dialog only has data after a store load has completed.
     */
    private JsonObject storeSettings;
    /**
     * Last chain settings object, set while chain or payment rows are built; both the chain edit
     * and payment edit handlers convert it to OnlineChainSettings, which needs a completed chain
     * load first.
     */
    private JsonObject chainSettings;
    /**
     * Holds only the most recently created progress dialog, because showProgress replaces it on
     * every call.
     */
    ProgressDialog progressDialog12;
    @BindView(R.id.layout_view_package)
    View viewPackage;
    @BindView(R.id.tv_payment_edit)
    TextView tvPaymentEdit;

    /**
     * Both records are read when the activity object is created, before onCreate, because onCreate
     * and setupToolbar dereference them straight away.
     */
    public EStoreSettingsActivity() {
        chain = ChainReceiptSync.getChainInfo();
        store = StoreDbUtils.getStoreInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estore_setting);
        // Binding must follow setContentView and come before any bound view is touched, including
        // those used in setupToolbar.
        ButterKnife.bind(this);
        // One inflater is shared by every set...Details method to create its rows.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupToolbar();
        // Passing true makes the chain callback start the store load afterwards, so the two
        // progress dialogs appear one after the other rather than at the same time.
        loadChainSettings(true);
        // The credit request is enqueued on its own and shows no progress dialog, so its rows may
        // be filled before or after the chain and store rows.
        fetchCreditInfo(String.valueOf(chain.getChainID()));
        setupClickListeners();
        visibility(findViewById(R.id.tv_warnning), false);
        visibility(findViewById(R.id.tv_master_logout), false);
        // When StringUtils.isPinePos() reports true, the payment settings header, the payment rows
        // and the package entry are hidden; otherwise all three are shown.
        if (StringUtils.isPinePos()) {
            rlPaymetSSetting.setVisibility(View.GONE);
            layoutOnlinePayment.setVisibility(View.GONE);
            viewPackage.setVisibility(View.GONE);

        } else {
            rlPaymetSSetting.setVisibility(View.VISIBLE);
            layoutOnlinePayment.setVisibility(View.VISIBLE);
            viewPackage.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The header shows the chain's company name and the logged-in store name. The up arrow is
     * tinted blue and routed to onBackPressed, so it behaves like the system back key.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvAddNew.setVisibility(View.GONE);
        tvHeaderTitle.setText(chain.getCompanyName());
        loggedInStore.setText(store.getStoreName());

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupClickListeners() {
        // Chain editing needs the MANAGE_CHAIN_INFO permission; its result returns under request
        // code 2000, which onActivityResult answers by reloading chain settings only.
        editChainInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("MANAGE_CHAIN_INFO", EmployeeStore.getLoggedInEmployee())) {
                    Intent intent = new Intent(EStoreSettingsActivity.this, OnlineChainSettingActivity.class);
                    // The image is handed over through the static statusText field and blanked
                    // on the copy, so the settings object goes into the Intent without it.
                    OnlineChainSettings settings = GsonFactory.getGson().fromJson(chainSettings.toString(), OnlineChainSettings.class);
                    OnlineChainSettingActivity.statusText = settings.getImage();
                    settings.setImage("");
                    intent.putExtra("settings", settings);
                    startActivityForResult(intent, 2000);
                } else {
                    CommonUtils.showToast("You don't have edit permission");
                }
            }
        });

        // Store editing needs MANAGE_STORE_INFO. The dialog receives the current store JSON plus
        // the chain and store IDs as strings, and its callback re-fetches store settings directly
        // instead of going through onActivityResult.
        editStoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("MANAGE_STORE_INFO", EmployeeStore.getLoggedInEmployee())) {
                    new OnlineStoreSettingsDialog(EStoreSettingsActivity.this, storeSettings, chain.getChainID() + "", store.getStoreID() + "",
                            () -> loadStoreSettings()).show();
                } else {
                    CommonUtils.showToast("You don't have edit permission");
                }
            }
        });

        tvMasterLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
    }


    /**
     * Rows appear in the map's insertion order, so reordering the put calls in buildStoreDetails
     * reorders the screen. removeAllViews runs first so that a reload replaces the rows rather
     * than appending to them.
     */
    public void setStoreDetails(JsonObject storeSettings) {
        this.storeSettings = storeSettings;
        LinkedHashMap<String, String> storeData = buildStoreDetails(storeSettings);
        Set<String> keys = storeData.keySet();

        layoutStoreDetails.removeAllViews();
        for (String key : keys) {
            // Inflating with a null parent means the row root's layout attributes from XML are not
            // applied; addView then gives the row the container's default layout parameters.
            ViewGroup container = (ViewGroup) inflater.inflate(R.layout.profile_info_view, null);
            TextView tvValue = (TextView) container.findViewById(R.id.tv_profile_value);
            TextView tvKey = (TextView) container.findViewById(R.id.tv_profile_key);
            tvKey.setText(key);
            tvValue.setText(storeData.get(key));
            layoutStoreDetails.addView(container);
        }
    }

    /**
     * Chain rows are rebuilt first, and the payment section is then refreshed from the same
     * object, so every chain reload also redraws the payment rows.
     */
    public void setChainDetails(JsonObject chainSettings) {
        LinkedHashMap<String, String> chainData = buildChainDetails(chainSettings);
        layoutChainDetails.removeAllViews();
        for (String key : chainData.keySet()) {
            ViewGroup container = (ViewGroup) inflater.inflate(R.layout.profile_info_view, null);
            TextView tvValue = (TextView) container.findViewById(R.id.tv_profile_value);
            TextView tvKey = (TextView) container.findViewById(R.id.tv_profile_key);
            tvKey.setText(key);
            tvValue.setText(chainData.get(key));
            layoutChainDetails.addView(container);
        }
        setPaymentDetails(chainSettings);
    }

    /**
     * Payment rows are derived from the chain settings object rather than from a separate request.
     */
    public void setPaymentDetails(JsonObject chainSettings) {
        LinkedHashMap<String, String> paymentData = buildPaymentDetails(chainSettings);
        layoutOnlinePayment.removeAllViews();
        for (String key : paymentData.keySet()) {
            ViewGroup container = (ViewGroup) inflater.inflate(R.layout.profile_info_view, null);
            TextView tvValue = (TextView) container.findViewById(R.id.tv_profile_value);
            TextView tvKey = (TextView) container.findViewById(R.id.tv_profile_key);
            tvKey.setText(key);
            tvValue.setText(paymentData.get(key));
            layoutOnlinePayment.addView(container);
        }
    }

    /**
     * Credit rows do not depend on the other sections and are rebuilt only from the
     * fetchCreditInfo callback.
     */
    public void setCreditDetails(JsonObject credits) {
        LinkedHashMap<String, String> paymentData = buildCreditDetails(credits);
        layoutCreditDetails.removeAllViews();
        for (String key : paymentData.keySet()) {
            ViewGroup container = (ViewGroup) inflater.inflate(R.layout.profile_info_view, null);
            TextView tvValue = (TextView) container.findViewById(R.id.tv_profile_value);
            TextView tvKey = (TextView) container.findViewById(R.id.tv_profile_key);
            tvKey.setText(key);
            tvValue.setText(paymentData.get(key));
            layoutCreditDetails.addView(container);
        }
    }

    /**
     * Most optional fields fall back to a dash when missing or JSON null, and the two yes/no flags
     * fall back to N/A. The phone and store handle rows are left out entirely when absent. For
     * example, allowCashOnDelivery 1 gives the yes string, and 0 gives the no string.
     */
    private LinkedHashMap<String, String> buildStoreDetails(JsonObject storeSettings) {
        this.storeSettings = storeSettings;
        LinkedHashMap<String, String> details = new LinkedHashMap<>();
        // Name and phone come from the locally stored store record, not from the server JSON.
        details.put(getString(R.string.store_name), store.getStoreName());
        // The phone row is added only for a non-empty phone, and it has no placeholder.
        if (!StringUtils.isEmpty(store.getOutletPhone())) {
            details.put(getString(R.string.phone), store.getOutletPhone());
        }
        if (storeSettings.has("notificationEmails") && hasNonNullValue(storeSettings, "notificationEmails"))
            details.put(getString(R.string.notification_emails), storeSettings.get("notificationEmails").getAsString());
        else details.put(getString(R.string.notification_emails), "-");

        if (storeSettings.has("notificationPhones") && hasNonNullValue(storeSettings, "notificationPhones"))
            details.put(getString(R.string.notification_phones), storeSettings.get("notificationPhones").getAsString());
        else details.put(getString(R.string.notification_phones), "-");

        // The raw value gets " Rs" appended with no numeric formatting, so 150 becomes "150 Rs".
        if (storeSettings.has("minimumOrderValue") && hasNonNullValue(storeSettings, "minimumOrderValue"))
            details.put(getString(R.string.min_order_value), storeSettings.get("minimumOrderValue").getAsString() + " Rs");
        else details.put(getString(R.string.min_order_value), "-");

        // The value is followed by a space and the localized minutes label, so 30 becomes "30"
        // plus that label.
        if (storeSettings.has("minimumDeliveryTime") && hasNonNullValue(storeSettings, "minimumDeliveryTime"))
            details.put(getString(R.string.min_delivery_time), storeSettings.get("minimumDeliveryTime").getAsString() + " " + getString(R.string.minutes));
        else details.put(getString(R.string.min_delivery_time), "-");

        // Tests isJsonNull directly instead of calling hasNonNullValue; the result is the same
        // because has() was checked first.
        if (storeSettings.has("deliveryZipCodes") && !storeSettings.get("deliveryZipCodes").isJsonNull())
            details.put(getString(R.string.delivery_zip_code), storeSettings.get("deliveryZipCodes").getAsString());
        else details.put(getString(R.string.delivery_zip_code), "-");

        if (storeSettings.has("storeOpeningTime") && hasNonNullValue(storeSettings, "storeOpeningTime"))
            details.put(getString(R.string.store_open_time), storeSettings.get("storeOpeningTime").getAsString());
        else details.put(getString(R.string.store_open_time), "-");

        if (storeSettings.has("storeClosingTime") && hasNonNullValue(storeSettings, "storeClosingTime"))
            details.put(getString(R.string.store_close_time), storeSettings.get("storeClosingTime").getAsString());
        else details.put(getString(R.string.store_close_time), "-");

        if (storeSettings.has("latitude") && hasNonNullValue(storeSettings, "latitude"))
            details.put(getString(R.string.latitude), storeSettings.get("latitude").getAsString());
        else details.put(getString(R.string.latitude), "-");

        if (storeSettings.has("longitude") && hasNonNullValue(storeSettings, "longitude"))
            details.put(getString(R.string.logitude), storeSettings.get("longitude").getAsString());
        else details.put(getString(R.string.logitude), "-");

        // Only an integer value of exactly 1 reads as yes; 0, 2 or any other number reads as no. A
        // missing or null value shows N/A rather than a dash.
        if (storeSettings.has("allowPickUpFromStore") && hasNonNullValue(storeSettings, "allowPickUpFromStore"))
            details.put(getString(R.string.pickup_from_store), getString(storeSettings.get("allowPickUpFromStore").getAsInt() == 1 ? R.string.yes : R.string.no));
        else details.put(getString(R.string.pickup_from_store), "N/A");

        if (storeSettings.has("allowCashOnDelivery") && hasNonNullValue(storeSettings, "allowCashOnDelivery"))
            details.put(getString(R.string.cash_on_delivery), getString(storeSettings.get("allowCashOnDelivery").getAsInt() == 1 ? R.string.yes : R.string.no));
        else details.put(getString(R.string.cash_on_delivery), "N/A");

        // Unlike the neighbouring fields, the store handle row is added only when a value exists,
        // with no dash placeholder.
        if (hasNonNullValue(storeSettings, "storeHandle"))
            details.put(getString(R.string.store_handle), storeSettings.get("storeHandle").getAsString());

        if (hasNonNullValue(storeSettings, "facebookLink")) {
            details.put(getString(R.string.facebook_link), storeSettings.get("facebookLink").getAsString());
        } else details.put(getString(R.string.facebook_link), "-");
        if (hasNonNullValue(storeSettings, "instagramLink")) {
            details.put(getString(R.string.instagram_link), storeSettings.get("instagramLink").getAsString());
        } else details.put(getString(R.string.instagram_link), "-");
        if (hasNonNullValue(storeSettings, "youtubeLink")) {
            details.put(getString(R.string.youtube_link), storeSettings.get("youtubeLink").getAsString());
        } else details.put(getString(R.string.youtube_link), "-");
        if (hasNonNullValue(storeSettings, "twitterLink")) {
            details.put(getString(R.string.twitter_link), storeSettings.get("twitterLink").getAsString());
        } else details.put(getString(R.string.twitter_link), "-");
        if (hasNonNullValue(storeSettings, "copyrightLink")) {
            details.put(getString(R.string.copyright_link), storeSettings.get("copyrightLink").getAsString());
        } else details.put(getString(R.string.copyright_link), "-");
        if (hasNonNullValue(storeSettings, "outletAddLine1")) {
            details.put(getString(R.string.address_line1), storeSettings.get("outletAddLine1").getAsString());
        } else details.put(getString(R.string.address_line1), "-");
        if (hasNonNullValue(storeSettings, "outletAddLine2")) {
            details.put(getString(R.string.address_line2), storeSettings.get("outletAddLine2").getAsString());
        } else details.put(getString(R.string.address_line2), "-");
        if (hasNonNullValue(storeSettings, "outletAddCity")) {
            details.put(getString(R.string.city), storeSettings.get("outletAddCity").getAsString());
        } else details.put(getString(R.string.city), "-");
        if (hasNonNullValue(storeSettings, "outletAddState")) {
            details.put(getString(R.string.state), storeSettings.get("outletAddState").getAsString());
        } else details.put(getString(R.string.state), "-");
        if (hasNonNullValue(storeSettings, "outletAddPincode")) {
            details.put(getString(R.string.pincode), storeSettings.get("outletAddPincode").getAsString());
        } else details.put(getString(R.string.pincode), "-");
        if (hasNonNullValue(storeSettings, "outletAddCountry")) {
            details.put(getString(R.string.country), storeSettings.get("outletAddCountry").getAsString());
        } else
            details.put(getString(R.string.country), "-");
        // Side effect of building the rows: a non-null url is saved to preferences on every store
        // load, and a missing url leaves the previously saved value untouched.
        if(hasNonNullValue(storeSettings,"url"))AppPreferences.setEstoreUrl(storeSettings.get("url").getAsString());
        return details;
    }

    /**
     * has() alone is true for a key that holds JSON null, and reading such a value with
     * getAsString or getAsInt throws, so both checks are needed before any read.
     */
    private boolean hasNonNullValue(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull();
    }

    /**
     * Each chain row is added only when its key is present, with no placeholder, and both flags
     * count as yes only when getAsInt equals 1.
     */
    private LinkedHashMap<String, String> buildChainDetails(JsonObject chainSettings) {
        this.chainSettings = chainSettings;
        LinkedHashMap<String, String> chainSettingHashMap = new LinkedHashMap<>();
        if (chainSettings.has("allowOnlineOrdering"))
            chainSettingHashMap.put(getString(R.string.online_ordering),
                    chainSettings.get("allowOnlineOrdering").getAsInt() == 1 ? getString(R.string.yes) : getString(R.string.no));
        if (chainSettings.has("showImageOnOnlineStore"))
            chainSettingHashMap.put(getString(R.string.show_image_online_store),
                    chainSettings.get("showImageOnOnlineStore").getAsInt() == 1 ? getString(R.string.yes) : getString(R.string.no));
        // The expiry shows the raw value followed by the hours label in parentheses, so 24 becomes
        // "24 (hours label)"; the same raw string is also saved to preferences.
        if (chainSettings.has("automaticEcomOrderExpiryDuration")) {
            chainSettingHashMap.put(getString(R.string.ecom_expiry), chainSettings.get("automaticEcomOrderExpiryDuration").getAsString()
                    + " (" + getString(R.string.hours) + ")");
            AppPreferences.setOrderExpireDuration(chainSettings.get("automaticEcomOrderExpiryDuration").getAsString());
        }
        return chainSettingHashMap;
    }

    /**
     * The online payment row is always present. Any value above zero counts as enabled, so 2 shows
     * yes here, even though the store flags need exactly 1. The merchant ID, key ID and secret
     * rows are added only when payment is enabled and each value is present.
     */
    private LinkedHashMap<String, String> buildPaymentDetails(JsonObject chainSettings) {
        this.chainSettings = chainSettings;
        LinkedHashMap<String, String> paymentHashMap = new LinkedHashMap<>();
        boolean isPaymentEnabled = hasNonNullValue(chainSettings, "enableQBEcomOnlinePayment") && chainSettings.get("enableQBEcomOnlinePayment").getAsInt() > 0;
        paymentHashMap.put(getString(R.string.online_payment), getString(isPaymentEnabled ? R.string.yes : R.string.no));
        if (isPaymentEnabled) {
            if (hasNonNullValue(chainSettings, "onlinePaymentMerchantID") && !chainSettings.get("onlinePaymentMerchantID").isJsonNull()) {
                paymentHashMap.put(getString(R.string.merchant_id), chainSettings.get("onlinePaymentMerchantID").getAsString());
            }
            if (hasNonNullValue(chainSettings, "onlinePaymentKeyID")) {
                String clientId = chainSettings.get("onlinePaymentKeyID").getAsString();
                paymentHashMap.put(getString(R.string.client_id), clientId == null ? "-" : clientId);
            }
            if (hasNonNullValue(chainSettings, "onlinePaymentSecretKey")) {
                String clientKey = chainSettings.get("onlinePaymentSecretKey").getAsString();
                paymentHashMap.put(getString(R.string.client_secret), clientKey == null ? "-" : clientKey);
            }
        }
        return paymentHashMap;
    }

    /**
     * Adds a row only for each of the three counters that is present and non-null, showing the
     * value as the server sent it.
     */
    private LinkedHashMap<String, String> buildCreditDetails(JsonObject credits) {
        LinkedHashMap<String, String> creditHashMap = new LinkedHashMap<>();
        if (hasNonNullValue(credits, "creditsPurchased")) {
            creditHashMap.put(getString(R.string.credit_purchase), credits.get("creditsPurchased").getAsString());
        }
        if (hasNonNullValue(credits, "creditsConsumed")) {
            creditHashMap.put(getString(R.string.credit_consumed), credits.get("creditsConsumed").getAsString());
        }
        if (hasNonNullValue(credits, "creditsLeft")) {
            creditHashMap.put(getString(R.string.credit_left), credits.get("creditsLeft").getAsString());
        }
        return creditHashMap;
    }

    /**
     * After the default back handling, the fragment container is hidden and the header goes back
     * to the company name.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        fragmentContainer.setVisibility(View.GONE);
        tvHeaderTitle.setText(chain.getCompanyName());
    }


    /**
     * Results are first forwarded to a ChainInfoFragment tagged "Chain Details" when one is
     * attached, and then handled here by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChainInfoFragment fragment = (ChainInfoFragment) getSupportFragmentManager().findFragmentByTag("Chain Details");
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 2000 is shared by the chain edit screen and the payment edit screen; either
        // one triggers a chain reload without the store reload.
        if (requestCode == 2000 && resultCode == RESULT_OK) {

            loadChainSettings(false);
            // When the returned Intent sets shouldFinish to true, a close broadcast is sent before
            // this activity finishes.
            if (data != null && data.hasExtra("shouldFinish") && data.getBooleanExtra("shouldFinish", false)) {
                CommonUtils.sendActivityCloseBroadCast(this);
                finish();
            }
        }

        // Request code 101 comes from the credit purchase screen, and only the credit rows are
        // refreshed.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            fetchCreditInfo(String.valueOf(chain.getChainID()));
        }
    }

    /**
     * Shows a full-width dialog anchored to the bottom with a transparent window background, and
     * tapping outside does not close it. Both cancel views dismiss it, while Done starts
     * ResetDeviceTask and leaves the dialog open.
     */
    private void showLogoutDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_general, null);
        Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on the shared thread pool executor rather than AsyncTask's default serial
                // executor.
                new ResetDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
               }
        });

        // On dismissal, the soft keyboard is hidden from whichever view holds focus, if any.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // On tablet layouts, the window is resized through CommonUtils with a 0.6 factor; this
        // runs after show, so it adjusts a window that is already visible.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this, 0.6));
        }

    }

    /**
     * Shows a non-cancelable progress dialog before the background step and handles the resulting
     * status map on the main thread afterwards.
     */
    class ResetDeviceTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected void onPreExecute() {
            showProgress(getBaseContext().getString(R.string.resetting_device), false);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... args) {

            return null;
        }

        /**
         * A valid response clears the first-time-sync flag, finishes this screen and opens
         * WebViewActivity with task-clearing flags. A 404 status shows the no-internet message,
         * while any other invalid response, or a null result, shows the generic error message.
         */
        @Override
        protected void onPostExecute(HashMap<Integer, String> response) {
            hideProgress();
            if (response != null) {
                if (ErrorHelper.isResponseValid(response)) {
                    AppPreferences.setIsFirstTimeSync(EStoreSettingsActivity.this, false);
                    Intent intent = new Intent(EStoreSettingsActivity.this, WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(intent);
                } else if (ErrorHelper.getStatusCode(response) == 404) {
                    com.h.a.a.a.a_2.make(EStoreSettingsActivity.this, getString(R.string.no_internet), getResources().getColor(R.color.colorPrimary),
                            getResources().getColor(R.color.colorPrimary));
                } else {
                    com.h.a.a.a.a_2.make(EStoreSettingsActivity.this, getString(R.string.something_went_wrong), getResources().getColor(R.color.colorPrimary),
                            getResources().getColor(R.color.colorPrimary));
                }
            } else {
                com.h.a.a.a.a_2.make(EStoreSettingsActivity.this, getString(R.string.something_went_wrong), getResources().getColor(R.color.colorPrimary),
                        getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * The dialog is dismissed only when it is the latest one and currently
     * showing.
     */
    @Override
    public void hideProgress() {

        if (progressDialog12 != null && progressDialog12.isShowing())
            progressDialog12.dismiss();

    }

    /**
     * Creates a new dialog on every call and overwrites progressDialog12, so the current dialog
     * must be hidden before the next show; loadChainSettings does this before starting the store
     * load.
     */
    @Override
    public void showProgress(String message, boolean isCancelable) {
        progressDialog12 = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog12.setCancelable(isCancelable);
        progressDialog12.setMessage(message);

        if (!progressDialog12.isShowing())
            progressDialog12.show();
    }

    /**
     * Posts the store ID in a JSON body, with the chain ID as a separate argument. It expects a
     * boolean status and a data array whose first element holds the store settings.
     */
    private void loadStoreSettings() {
        showProgress(getString(R.string.loading_store), false);
        JsonObject json = new JsonObject();
        json.addProperty("storeID", store.getStoreID());
        ApiServiceFactory2.getClientAPIService().getQBPocketStoreSettings(String.valueOf(chain.getChainID()), json)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        hideProgress();
                        if (response.isSuccessful() && response.body() != null) {
                            // A false status is reported through handleError in the same way as an
                            // HTTP failure.
                            if (response.body().get("status").getAsBoolean()) {
                                // Only the first element of data is used, and any further elements
                                // are ignored; an empty array shows a toast instead.
                                JsonArray storeArray = response.body().get("data").getAsJsonArray();
                                if (storeArray.size() > 0) {
                                    setStoreDetails(storeArray.get(0).getAsJsonObject());
                                } else {
                                    CommonUtils.showToast("No Store Settings Found");
                                }
                            } else {
                                CommonUtils.handleError(response, response.code(), true);
                            }

                        } else {
                            CommonUtils.handleError(response, response.code(), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        hideProgress();
                        CommonUtils.handleError(t, -1, true);
                    }
                });
    }

    /**
     * shouldLoadStore is true only from onCreate; reloads after an edit pass false, so the store
     * rows stay as they are.
     */
    private void loadChainSettings(boolean shouldLoadStore) {
        showProgress(getString(R.string.loading_chain_settings), false);
        ApiServiceFactory2.getClientAPIService().getQBPocketChainSettings(String.valueOf(chain.getChainID())).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("status").getAsBoolean()) {
                        JsonArray chainArray = response.body().get("data").getAsJsonArray();
                        if (chainArray.size() > 0) {
                            setChainDetails(chainArray.get(0).getAsJsonObject());
                        } else {
                            CommonUtils.showToast(getString(R.string.no_chain_setting_found));
                        }
                    } else {
                        CommonUtils.handleError(response, response.code(), true);
                    }
                    // The store load follows any successful HTTP response, including one whose
                    // status is false or whose data array is empty. An HTTP error or a network
                    // failure skips it.
                    if (shouldLoadStore) {
                        loadStoreSettings();
                    }
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideProgress();
                CommonUtils.handleError(t, -1, true);
            }
        });

    }

    /**
     * Reads the first object of the credits array. A body without credits goes to handleError, an
     * empty array shows a toast, and no progress dialog is involved.
     */
    private void fetchCreditInfo(String chainID) {
        ApiServiceFactory2.getClientAPIService().qbOnlineOrderCreditsInfoApp(chainID).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().has("credits")) {
                        JsonArray chainArray = response.body().get("credits").getAsJsonArray();
                        if (chainArray.size() > 0) {
                            setCreditDetails((chainArray.get(0).getAsJsonObject()));
                        } else {
                            CommonUtils.showToast("No Store Settings Found");
                        }
                    } else {
                        CommonUtils.handleError(response, response.code(), true);
                    }

                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleError(t, -1, true);
            }
        });
    }


    /**
     * Only an employee whose role name equals Admin, ignoring case, may open credit purchase;
     * returning with RESULT_OK under request code 101 refreshes the credits.
     */
    @OnClick(R.id.layout_view_package)
    void tappedViewPackage() {
        Employee employee = EmployeeStore.getLoggedInEmployee();
        if (employee != null && employee.getUserRole().getName().equalsIgnoreCase("Admin")) {
            startActivityForResult(new Intent(this, EstoreCreditPurchaseActivity.class), 101);
        } else {
            CommonUtils.showToast(this, getString(R.string.err_no_permission));
        }
    }

    /**
     * Admin only. The image is blanked before the settings go into the Intent and, unlike on the
     * chain edit path, is not handed over separately. The screen shares request code 2000, so a
     * RESULT_OK return reloads the chain and payment rows.
     */
    @OnClick(R.id.tv_payment_edit)
    void tappedPaymentSetting() {
        Employee employee = EmployeeStore.getLoggedInEmployee();
        if (employee != null && employee.getUserRole().getName().equalsIgnoreCase("Admin")) {
            Intent intent = new Intent(this, OnlinePaymentSettingActivity.class);
            OnlineChainSettings settings = GsonFactory.getGson().fromJson(chainSettings.toString(), OnlineChainSettings.class);
            settings.setImage("");
            intent.putExtra("settings", settings);
            startActivityForResult(intent, 2000);
        } else {
            CommonUtils.showToast(this, getString(R.string.err_no_permission));
        }
    }

}
