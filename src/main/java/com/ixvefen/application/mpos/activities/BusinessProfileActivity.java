/*
 * Shows the business profile screen: chain and store records read from the local database become
 * label/value rows, and permission-checked actions open edit, switch-store or progress fragments
 * over the screen, or a master-logout dialog. The chain and store models are cached in fields, and
 * updateChainData/updateStoreData reload them and send a local broadcast. Master logout runs in
 * this order: an all-orders-synced check or a password prompt, then a background export of
 * selected tables. The handler then brings the exported file back to the UI thread, and an
 * upload-and-reset call wipes local data and restarts at WelcomeActivity. Two background tasks
 * fetch licence info and a fresh access token, and each shows the raw response in a dialog.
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
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.SetupBusiness.ProgressFragment;
import com.ixvefen.application.mpos.activities.StoreDetails.StoreInfoFragment;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.ServerSync;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.LicenseDb;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.dbexporter.DBExporter;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.ChainInfoFragment;
import com.ixvefen.application.mpos.fragments.SwitchStoreFragment;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.google.gson.JsonObject;
import com.h.a.a.a.a_2;
import com.galvedex.image.ILcdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.ixvefen.application.mpos.error.ErrorHelper.getStatusCode;
import static com.ixvefen.application.mpos.error.ErrorHelper.isResponseValid;
import static com.ixvefen.application.mpos.error.ErrorHelper.stringToJson;

/**
 * Fragments opened here are added on top of fragment_container rather than replacing the profile
 * rows, so popping the back stack returns to the same profile view.
 */
public class BusinessProfileActivity extends BaseSessionActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.tv_logged_in_store)
    TextView loggedInStore;

    @BindView(R.id.tv_add_new)
    TextView tvAddNew;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.tv_chain_details)
    TextView tvChainDetails;

    @BindView(R.id.tv_switchStore)
    TextView tvSwitchStore;

    @BindView(R.id.tv_master_logout)
    TextView tvMasterLogout;

    @BindView(R.id.layout_chain_details)
    LinearLayout layoutChainDetails;

    @BindView(R.id.layout_store_details)
    LinearLayout layoutStoreDetails;

    @BindView(R.id.layout_edit_chain)
    LinearLayout editChainInfo;

    @BindView(R.id.layout_edit_store)
    LinearLayout editStoreInfo;

    @BindView(R.id.user_details)
    LinearLayout userDetails;

    @BindView(R.id.tv_client_id_value)
    TextView tvClientIdValue;

    @BindView(R.id.tv_token_value)
    TextView tvTokenValue;

    @BindView(R.id.tv_client_secret_value)
    TextView tvClientSecretValue;

    @BindView(R.id.tv_client_id_key)
    TextView tvClientIdKey;

    @BindView(R.id.tv_token)
    TextView tvTokenKey;

    @BindView(R.id.tv_client_secret_key)
    TextView tvClientSecretKey;

    /**
     * Loaded in onCreate before setupToolbar and both detail builders, which dereference it
     * without a null check; replaced by updateChainData.
     */
    private Chain chain;
    /**
     * Loaded alongside chain and read by the toolbar subtitle and buildStoreDetailsMap; replaced
     * by updateStoreData.
     */
    private Store store;
    private LayoutInflater layoutInflater;

    /**
     * Passed to setResult after a successful upload reset; -1 is the same value as
     * Activity.RESULT_OK.
     */
    private int resultCode = -1;
    /**
     * Counts taps on the chain-details label; onChainDetailsTapped returns it to 0 on the third
     * tap.
     */
    int tapCount = 0;

    /**
     * Holds only the most recent progress dialog, because showProgress dismisses any earlier one
     * before replacing it.
     */
    ProgressDialog progressDialog5;
    /**
     * Kept in a field so a second call to showPasswordDialog can dismiss a dialog that is still
     * showing before building a new one.
     */
    Dialog passwordDialog;
    /**
     * Created on the main thread in onCreate, so runnables posted from the export thread run on
     * the UI thread; exportDatabase must not run before this assignment.
     */
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before any @BindView field is read, and chain and store must be
        // loaded before setupToolbar and the detail builders read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_profile);
        ButterKnife.bind(this);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        chain = ChainReceiptSync.getChainInfo();
        store = StoreDbUtils.getStoreInfo();
        setupToolbar();
        setStoreDetails();
        setChainDetails();
        setupClickListeners();
        handler = new Handler();
        // Tapping the client-secret label requests a new access token on the thread-pool executor,
        // so it can run alongside a licence request instead of waiting behind it.
        findViewById(R.id.tv_client_secret_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AccessTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Tapping the client-id label fetches licence info in the background.
        findViewById(R.id.tv_client_id_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LicenceInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }
    /**
     * Wires the toolbar as the action bar with a tinted back arrow that routes through
     * onBackPressed, so fragment popping and title restoration happen on both paths.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        /*
         *  Hiding unused widgets
         */
        tvAddNew.setVisibility(View.GONE);

        /*
         *   Setting Title and Subtitle
         */
        tvHeaderTitle.setText(chain.getCompanyName());
        // The subtitle shows the store name, and the main title shows the company name;
        // onBackPressed restores that main title after a fragment sets its own.
        loggedInStore.setText(store.getStoreName());

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(),R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Each action is gated by a permission on the logged-in employee. Switch store and master
     * logout use inverted logic, so an employee who holds DISABLE_MASTER_LOGOUT is refused both.
     * Chain and store editing require MANAGE_CHAIN_INFO and MANAGE_STORE_INFO.
     */
    private void setupClickListeners() {
        tvSwitchStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.checkPermissions("DISABLE_MASTER_LOGOUT", EmployeeStore.getLoggedInEmployee())) {
                    SwitchStoreFragment();
                } else {
                    CommonUtils.showToast(getString(R.string.err_no_permission));
                }
            }
        });
        editChainInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("MANAGE_CHAIN_INFO", EmployeeStore.getLoggedInEmployee())) {
                    showChainInfo();
                } else {
                    CommonUtils.showToast(getString(R.string.you_dont_have_edit_permission));
                }
            }
        });
        editStoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("MANAGE_STORE_INFO", EmployeeStore.getLoggedInEmployee())) {
                    showStoreInfo();
                } else {
                    CommonUtils.showToast(getString(R.string.you_dont_have_edit_permission));
                }
            }
        });
        tvMasterLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.checkPermissions("DISABLE_MASTER_LOGOUT",
                        EmployeeStore.getLoggedInEmployee())) {
                    showMasterLogoutDialog();
                } else {
                    CommonUtils.showToast(getString(R.string.dont_have_logout_permission));
                }
            }
        });
        tvChainDetails.setOnClickListener(this::onChainDetailsTapped);
    }

    // Every third tap reveals the client credentials and token
    private void onChainDetailsTapped(View v) {
        // Example: taps one and two only raise the count to 1 and 2; the third tap resets it and
        // fills the three value views, and a fourth tap starts the count again at 1.
        tapCount++;
        if (tapCount == 3) {
            // Reset tapCount for next time
            tapCount = 0;
            // Nothing shown here hides this panel again, so later triple taps only refresh the
            // values from preferences.
            userDetails.setVisibility(View.VISIBLE);
            tvClientIdValue.setText(AppPreferences.getClientID(this));
            tvTokenValue.setText(AppPreferences.getAccessToken(this));
            tvClientSecretValue.setText(AppPreferences.getClientSecret(this));
        }
    }




    /**
     * Called after the stored store record changes: it rereads the record, rebuilds the rows, and
     * notifies local listeners through a STORE_INFO_UPDATE broadcast carrying a true boolean extra
     * of the same name.
     */
    public void updateStoreData() {
        store = StoreDbUtils.getStoreInfo();
        loggedInStore.setText(store.getStoreName());
        setStoreDetails();
        Intent intent = new Intent("STORE_INFO_UPDATE");
        Bundle args = new Bundle();
        args.putBoolean("STORE_INFO_UPDATE", true);
        intent.putExtras(args);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * Mirrors updateStoreData for the chain record and sends the same STORE_INFO_UPDATE action, so
     * a receiver cannot tell from the intent which record changed.
     */
    public void updateChainData() {
        chain = ChainReceiptSync.getChainInfo();
        tvHeaderTitle.setText(chain.getCompanyName());
        setChainDetails();
        Intent intent = new Intent("STORE_INFO_UPDATE");
        Bundle args = new Bundle();
        args.putBoolean("STORE_INFO_UPDATE", true);
        intent.putExtras(args);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Rebuilds the store rows from scratch; removeAllViews first keeps repeated calls from
     * stacking duplicate rows. Rows appear in the map's insertion order.
     */
    public void setStoreDetails() {

        LinkedHashMap<String, String> storeDetails = null;
        storeDetails = buildStoreDetailsMap();
        Set<String> storeDetailsSet = storeDetails.keySet();
        layoutStoreDetails.removeAllViews();

        for (String key : storeDetailsSet) {
            // Inflating with a null parent means layout params on the row's root element are
            // ignored and the container's defaults apply.
            ViewGroup layout = (ViewGroup) layoutInflater
                    .inflate(R.layout.profile_info_view, null);
            TextView tvKey = layout.findViewById(R.id.tv_profile_key);
            TextView tvValue = layout.findViewById(R.id.tv_profile_value);
            tvKey.setText(key);
            tvValue.setText(storeDetails.get(key));
            layoutStoreDetails.addView(layout);
        }
    }

    /**
     * Same row-building pattern as setStoreDetails, but rows whose label matches the client
     * secret, client id or token string, ignoring case, are still added with both text views
     * hidden.
     */
    public void setChainDetails() {

        LinkedHashMap<String, String> chainDetails = null;

        chainDetails = buildChainDetailsMap();
        layoutChainDetails.removeAllViews();
        for (String key : chainDetails.keySet()) {
            ViewGroup layout = (ViewGroup) layoutInflater.inflate(
                    R.layout.profile_info_view, null);
            TextView tvKey = layout.findViewById(R.id.tv_profile_key);
            TextView tvValue = layout.findViewById(R.id.tv_profile_value);
            tvKey.setText(key);
            tvValue.setText(chainDetails.get(key));
            if(key.equalsIgnoreCase(getString(R.string.client_secret)) ||
                    key.equalsIgnoreCase(getString(R.string.client_id)) ||
                    key.equalsIgnoreCase(getString(R.string.token))){
                tvKey.setVisibility(View.GONE);
                tvValue.setVisibility(View.GONE);
            }
            layoutChainDetails.addView(layout);
        }
    }

    /**
     * Builds ordered label/value pairs, keyed by localized labels. Because of LinkedHashMap,
     * display order follows the put order, and a repeated key keeps its first position but takes
     * the later value. Missing optional values become "-" rather than dropping the row, except the
     * licence shop code, which is added only when present.
     */
    private LinkedHashMap<String, String> buildStoreDetailsMap() {
        LinkedHashMap<String, String> storeDetails = new LinkedHashMap<>();
        storeDetails.put(getString(R.string.store_id),  store.getStoreID() + "");
        storeDetails.put(getString(R.string.store_name), store.getStoreName());

        // PAN number and IRD registration type rows are added only when StringUtils.isImark() is
        // true; that same flag also suppresses the Indian tax rows below.
        if (StringUtils.isImark()){
            storeDetails.put(getString(R.string.pan_number), store.getPanNumber());
            storeDetails.put("IRD Registration Type", AppPreferences.getIRDRegistrationType());
        }
        if(!StringUtils.isEmpty(store.getIemsShopCode())){
            storeDetails.put("License Shop Code", store.getIemsShopCode());
        }
        if (!StringUtils.isEmpty(store.getOutletPhone())) {
            storeDetails.put(getString(R.string.phone), store.getOutletPhone());
        } else {
            storeDetails.put(getString(R.string.phone), "-");
        }
        if (!StringUtils.isEmpty(store.getOutletEmail())) {

            storeDetails.put(getString(R.string.email), store.getOutletEmail());
        } else {

            storeDetails.put(getString(R.string.email), "-");
        }
        // Example: line1 "A", line2 empty, city "B", state "C", country "D", pincode "9" yields
        // "A\nB, C, D-9". If line1 is empty but line2 is set, the text begins with a newline.
        String fullAddress = "";
        if (!StringUtils.isEmpty(store.getOutletAddLine1())) {
            fullAddress += store.getOutletAddLine1();
        }
        if (!StringUtils.isEmpty(store.getOutletAddLine2())) {
            fullAddress += "\n" + store.getOutletAddLine2();
        }
        if (!StringUtils.isEmpty(store.getOutletAddCity())) {
            fullAddress += "\n" + store.getOutletAddCity();
        }
        if (!StringUtils.isEmpty(store.getOutletAddState())) {
            fullAddress += ", " + store.getOutletAddState();
        }
        if (!StringUtils.isEmpty(store.getOutletAddcountry())) {
            fullAddress += ", " + store.getOutletAddcountry();
        }
        if (!StringUtils.isEmpty(store.getOutletAddPincode())) {
            fullAddress += "-" + store.getOutletAddPincode();
        }
        if (!StringUtils.isEmpty(fullAddress)) {

            storeDetails.put(getString(R.string.address), fullAddress);
        } else {

            storeDetails.put(getString(R.string.address), "-");
        }

        // The branch depends on the chain's registered country, not the store's own country.
        // "India" is compared ignoring case, so "INDIA" matches too.
        if ("India".equalsIgnoreCase(chain.getRegAddCountry()) && !StringUtils.isImark()) {
            if (!StringUtils.isEmpty(store.getTinNumber())) {
                storeDetails.put(getString(R.string.tin_number), store.getTinNumber());
            } else {

                storeDetails.put(getString(R.string.tin_number), "-");
            }
            if (!StringUtils.isEmpty(store.getCinNumber())) {

                storeDetails.put(getString(R.string.cin_number), store.getCinNumber());
            } else {

                storeDetails.put(getString(R.string.cin_number), "-");
            }
            if (!StringUtils.isEmpty(store.getGstNumber())) {

                storeDetails.put(getString(R.string.gst_number), store.getGstNumber());
            } else {

                storeDetails.put(getString(R.string.gst_number), "-");
            }
            if (!StringUtils.isEmpty(store.getOutletFSSAINo())) {

                storeDetails.put(getString(R.string.fassai_no), store.getOutletFSSAINo());
            } else {

                storeDetails.put(getString(R.string.fassai_no), "-");
            }

        }
        // The licence number row is always present, whatever the country and flags.
        storeDetails.put(getString(R.string.licence_no),   AppPreferences.getLicenceNumber(this));
        // Any chain country other than India, including an empty one, gets a single tax-number row
        // instead of the TIN/CIN/GST/FSSAI rows.
        if (!"India".equalsIgnoreCase(chain.getRegAddCountry())) {
            if (!StringUtils.isEmpty(store.getStoreTaxNumber())) {

                storeDetails.put(getString(R.string.tax_number), store.getStoreTaxNumber());
            } else {

                storeDetails.put(getString(R.string.tax_number), "-");
            }

        }


        return storeDetails;
    }

    /**
     * Same pattern as buildStoreDetailsMap for the chain record. Indian chains also get a service
     * tax row, and the last order id and last invoice number are always appended from preferences
     * through the application instance.
     */
    private LinkedHashMap<String, String> buildChainDetailsMap() {

        LinkedHashMap<String, String> chainDetails = new LinkedHashMap<>();

        chainDetails.put(getString(R.string.chain_id), chain.getChainID() + "");

        chainDetails.put(getString(R.string.company_name), chain.getCompanyName());

        chainDetails.put(getString(R.string.brand_name),  chain.getBrandName());

        if (!StringUtils.isEmpty(chain.getBrandPhone())) {
            chainDetails.put(getString(R.string.phone),  chain.getBrandPhone());
        } else {
            chainDetails.put(getString(R.string.phone), "-");
        }
        if (!StringUtils.isEmpty(chain.getBrandEmail())) {
            chainDetails.put(getString(R.string.email),  chain.getBrandEmail());
        } else {
            chainDetails.put(getString(R.string.email), "-");
        }

        String fullAddress = "";
        if (!StringUtils.isEmpty(chain.getRegAddLine1())) {
            fullAddress += chain.getRegAddLine1();
        }
        if (!StringUtils.isEmpty(chain.getRegAddLine2())) {
            fullAddress += "\n" + chain.getRegAddLine2();
        }
        if (!StringUtils.isEmpty(chain.getRegAddCity())) {
            fullAddress += "\n" + chain.getRegAddCity();
        }
        if (!StringUtils.isEmpty(chain.getRegAddState())) {
            fullAddress += ", " + chain.getRegAddState();
        }
        if (!StringUtils.isEmpty(chain.getRegAddCountry())) {
            fullAddress += ", " + chain.getRegAddCountry();
        }
        if (!StringUtils.isEmpty(chain.getRegAddPincode())) {
            fullAddress += "-" + chain.getRegAddPincode();
        }
        if (!StringUtils.isEmpty(fullAddress)) {
            chainDetails.put(getString(R.string.address),  fullAddress);
        } else {
            chainDetails.put(getString(R.string.address), "-");
        }

        // Unlike the store map, this block does not check StringUtils.isImark().
        if ("India".equalsIgnoreCase(chain.getRegAddCountry())) {
            if (!StringUtils.isEmpty(chain.getTinNumber())) {
                chainDetails.put(getString(R.string.tin_number),  chain.getTinNumber());
            } else {
                chainDetails.put(getString(R.string.tin_number), "-");
            }
            if (!StringUtils.isEmpty(chain.getCinNumber())) {
                chainDetails.put(getString(R.string.cin_number),  chain.getCinNumber());
            } else {
                chainDetails.put(getString(R.string.cin_number), "-");
            }
            if (!StringUtils.isEmpty(chain.getGstNumber())) {
                chainDetails.put(getString(R.string.gst_number), chain.getGstNumber());
            } else {
                chainDetails.put(getString(R.string.gst_number), "-");
            }
            if (!StringUtils.isEmpty(chain.getServiceTaxNumber())) {
                chainDetails.put(getString(R.string.service_tax),chain.getServiceTaxNumber());

            } else {
                chainDetails.put(getString(R.string.service_tax), "-");
            }
            if (!StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                chainDetails.put(getString(R.string.fassai_no), chain.getBrandFSSAINo());

            } else {
                chainDetails.put(getString(R.string.fassai_no), "-");
            }

        }
        // String.valueOf turns whatever type the preference getter returns into display text, so
        // no null check is needed for the row.
        chainDetails.put(getString(R.string.last_order_id), String.valueOf(AppPreferences.getLastOrderNumber(QBApp.getInstance())));
        chainDetails.put(getString(R.string.last_invoice_number), String.valueOf(AppPreferences.getLastInvoiceNumber(QBApp.getInstance())));
        return chainDetails;
    }

    /**
     * Opens the chain editor over the profile and swaps the title; onBackPressed puts the company
     * name back.
     */
    private void showChainInfo() {
        ChainInfoFragment fragment = new ChainInfoFragment();
        showFragment(fragment, "CHAIN_INFO");
        tvHeaderTitle.setText(getString(R.string.chain_details));
    }

    private void showStoreInfo() {
        StoreInfoFragment fragment = new StoreInfoFragment();
        showFragment(fragment, "STORE_INFO");
        tvHeaderTitle.setText(getString(R.string.store_details));
    }

    /**
     * Uses add rather than replace, so the profile rows stay underneath; addToBackStack(null) lets
     * one back press remove the fragment. The container is made visible here and hidden again in
     * onBackPressed.
     */
    private void showFragment(Fragment fragment, String tag) {
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super pops the top fragment if the back stack has one, and otherwise finishes the
        // activity. Either way the container is then hidden and the company name restored, even if
        // more fragments remain stacked.
        super.onBackPressed();
        fragmentContainer.setVisibility(View.GONE);
        tvHeaderTitle.setText(chain.getCompanyName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only to a fragment found under the tag "Chain Details" and currently
        // added; otherwise the result stops here.
        ChainInfoFragment chainInfoFragment = (ChainInfoFragment) this.getSupportFragmentManager().findFragmentByTag("Chain Details");
        if (chainInfoFragment != null && chainInfoFragment.isAdded()) {
            chainInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Bottom-anchored, full-width confirmation dialog that cannot be dismissed by touching outside
     * it. Done chooses between exporting immediately and asking for a password.
     */
    private void showMasterLogoutDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_general, null);
        final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        View tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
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
        View tvDone = dialog.findViewById(R.id.tv_done);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Export runs straight away only when every order is synced; otherwise the
                    // password dialog guards the reset. Any exception is only logged, and the
                    // dialog stays open.
                    if (OrderRepository.isAllOrderSync()) {
                        exportDatabase();
                    } else {
                        showPasswordDialog();
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });


        // Hides the soft keyboard for whichever view has focus in the activity once the dialog
        // goes away.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hide keyboard
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        // On tablet layouts the dialog is resized to the right-side layout at a 0.6 fraction,
        // after show so the window exists.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            WindowManager.LayoutParams params = CommonUtils.getDialogSizeWithHeightInRight(dialog, this, 0.6);
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Reuses the forgot-password layout as a password prompt by hiding its email field and resend
     * button and relabeling the header and field; the et_username field holds the typed password.
     */
    private void showPasswordDialog() {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        passwordDialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
        passwordDialog.getWindow().setGravity(Gravity.BOTTOM);
        passwordDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_forgot_password, null);
        passwordDialog.setContentView(view);
        EditText etEmailAddress = passwordDialog.findViewById(R.id.et_email_address);
        etEmailAddress.setVisibility(View.GONE);
        TextView tvHeader = passwordDialog.findViewById(R.id.filter_header);
        tvHeader.setText(R.string.enter_password);
        TextView etOtp = passwordDialog.findViewById(R.id.user_name_label);
        etOtp.setText(R.string.password);
        TextView tvResendOtp = passwordDialog.findViewById(R.id.bt_resend_otp);
        tvResendOtp.setVisibility(View.GONE);

        TextView done = passwordDialog.findViewById(R.id.done);
        done.setText(R.string.done);
        passwordDialog.findViewById(R.id.bt_resend_otp).setVisibility(View.GONE);
        passwordDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                passwordDialog.dismiss();
            }
        });
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            WindowManager.LayoutParams params = CommonUtils.getDialogSizeWithHeightInRight(passwordDialog, this, 0.5);
            passwordDialog.getWindow().setAttributes(params);
        }
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                passwordDialog.show();
            }
        });

        passwordDialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a field error. Input equal to the fixed string, compared
                // ignoring case, dismisses the dialog and starts the export. Anything else shows a
                // mismatch message and leaves the dialog open.
                if (((EditText) passwordDialog.findViewById(R.id.et_username)).getText().toString().length() == 0) {
                    ((EditText) passwordDialog.findViewById(R.id.et_username)).setError(getString(R.string.enter_username));
                } else if (((EditText) passwordDialog.findViewById(R.id.et_username)).getText().toString().equalsIgnoreCase("YOUR_MASTER_PASSWORD")) {
                    passwordDialog.dismiss();
                    exportDatabase();
                } else {
                    a_2.make(BusinessProfileActivity.this,getString(R.string.password_does_not_match),
                            getResources().getColor(R.color.colorPrimary),getResources().getColor(R.color.colorPrimary));
                }
            }
        });
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                passwordDialog.show();
            }
        });

        // The tablet sizing below runs after show, so the window attributes applied last use the
        // 0.6 fraction.
        passwordDialog.show();
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            WindowManager.LayoutParams params = CommonUtils.getDialogSizeWithHeightInRight(passwordDialog, this, 0.6);
            passwordDialog.getWindow().setAttributes(params);
        }
    }


    /**
     * Opens the store switcher over the profile; it is reached only after the permission check in
     * setupClickListeners.
     */
    public void SwitchStoreFragment() {
        SwitchStoreFragment fragment = new SwitchStoreFragment();
        showFragment(fragment, SwitchStoreFragment.TAG);
        tvHeaderTitle.setText(R.string.switch_store);
    }


    /**
     * With an exported file, uploads it as multipart (field "file", SQLite MIME type, plus the
     * device id) to the reset endpoint for the current store id. A null file falls back to
     * ResetDeviceTask, which resets without uploading. Must run on the UI thread, which
     * exportDatabase guarantees through the handler.
     */
    private void uploadDatabaseAndReset(File file) {
        if (file != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-sqlite3"), file);
            MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            RequestBody deviceId = RequestBody.create(MediaType.parse("multipart/form-data"), DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());

            //call reset api here
            if (CommonUtils.isConnectedToInternet(this)) {
                showProgress(getBaseContext().getString(R.string.resetting_device), false);
                Call<JsonObject> serverCall = ApiServiceFactory2.getClientAPIService().resetDeviceNew(AppPreferences.getStoreID(this), multipartBody,
                        deviceId);
                serverCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Wraps the HTTP code and message in a one-entry map so the shared
                        // ErrorHelper checks used by the map-based calls can judge this Retrofit
                        // response too.
                        HashMap<Integer, String> resetApiResult = new HashMap<>();
                        resetApiResult.put(response.code(), response.message());
                        hideProgress();
                        if (response.isSuccessful()) {
                            if (ErrorHelper.isResponseValid(resetApiResult)) {
                                // The wipe order matters: tables are dropped and every preference
                                // cleared before the first-time-sync flag is written, so that flag
                                // survives the clear.
                                DatabaseHelper.getsInstance(QBApp.getInstance()).DropTables();
                                AppPreferences.clearAllSharedPref(QBApp.getInstance());
                                ImageStorageManager.clearInstance();
                                AppPreferences.setIsFirstTimeSync(BusinessProfileActivity.this, false);
                                Intent setupIntent = new Intent(BusinessProfileActivity.this, WelcomeActivity.class);
                                // On one specific device model, a welcome line is also written to
                                // the customer display before restarting.
                                if (CommonUtils.isMinDevice()) {
                                    if (CommonUtils.getManufacturerAndModelName().contains("iMin D1")) {
                                        ILcdManager.getInstance(BusinessProfileActivity.this).sendLCDFillStringWithSize("Welcome ", 35);
                                    }
                                }
                                // CLEAR_TASK with NEW_TASK starts WelcomeActivity as the root of a
                                // fresh task, so back cannot return to this wiped session;
                                // finishAffinity closes the remaining activities.
                                setupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                setupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                setupIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                setupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                QBApp.getInstance().clearCart();
                                finishAffinity();
                                setResult(resultCode);
                                startActivity(setupIntent);
                            } else {
                                // A 404 from the error helper is presented as a no-internet
                                // message; any other invalid result gets the generic error.
                                if (ErrorHelper.getStatusCode(resetApiResult) == 404) {
                                    a_2.make(BusinessProfileActivity.this, getString(R.string.no_internet),
                                            getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
                                } else {
                                    a_2.make(BusinessProfileActivity.this, getString(R.string.something_went_wrong),
                                            getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
                                }
                            }
                        } else {
                            a_2.make(BusinessProfileActivity.this, getString(R.string.something_went_wrong),
                                    getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        hideProgress();
                        a_2.make(BusinessProfileActivity.this, t.getMessage(),
                                getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
                    }

                });
            } else {
                CommonUtils.showToast(this, getString(R.string.no_internet));
            }

        } else {
            new ResetDeviceTask().execute();
        }

    }

    @Override
    public void hideProgress() {
        if (progressDialog5 != null && progressDialog5.isShowing()) {
            progressDialog5.dismiss();
        }
    }
    @Override
    public void showProgress(String message, boolean cancelable) {
        hideProgress();
        progressDialog5 = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog5.setCancelable(cancelable);
        progressDialog5.setMessage(message);
        if (!progressDialog5.isShowing()) {
            progressDialog5.show();
        }
    }

    /**
     * Prepares a store switch: clears the cart, records the logged-in employee as the last login
     * user, pops the current fragment, hides the toolbar, and shows the progress fragment flagged
     * with isSwitchStore=true.
     */
    public void showProgressFragment() {
        /*
         *   1. Clear.
         */
        QBApp.getInstance().clearCart();
        AppPreferences.setLastLoginUserID(this, EmployeeStore.getLoggedInEmployee().getID());
        // Runs before showFragment so the fragment that triggered the switch is popped first. Its
        // container-hiding side effect is undone by showFragment making the container visible
        // again.
        onBackPressed();
        mToolbar.setVisibility(View.GONE);
        ProgressFragment fragment = new ProgressFragment();
        Bundle b = new Bundle();
        b.putBoolean("isSwitchStore", true);
        fragment.setArguments(b);
        showFragment(fragment, ProgressFragment.FRAGMENT_TAG);

    }


    /**
     * Exports six named tables from the database opened with a fixed password on a new thread,
     * keeping the file work off the UI thread. When done, the listener posts
     * uploadDatabaseAndReset to the main-thread handler. The context class loader is set on the
     * calling thread before the worker starts.
     */
    private void exportDatabase() {

        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        new Thread() {
            @Override
            public void run() {
                DBExporter
                        .get(BusinessProfileActivity.this)
                        .setListener(new DBExporter.Listener() {
                            @Override
                            public void onExported(final File destination) {

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadDatabaseAndReset(destination);

                                    }
                                });

                            }
                        })
                        .export(
                                new String[]{"catalogueSyncTable",
                                        "VoidOrderInformation",
                                        "OrderInformation",
                                        "UpdatedOrderInformation",
                                        "stockTransactionSummary",
                                        "stockRequisitionSummary"
                                },
                                DatabaseHelper.getsInstance(BusinessProfileActivity.this)
                                        .getWritableDatabase("YOUR_DATABASE_PASSWORD"),
                                null
                        );
            }
        }.start();
    }

    /**
     * Fallback reset used when no export file exists. It calls ServerSync.resetDevice in the
     * background, and on success only clears the first-time-sync flag before restarting at
     * WelcomeActivity, without the table drop and preference clear of the upload path.
     */
    class ResetDeviceTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        public ResetDeviceTask() {
        }


        @Override
        protected void onPreExecute() {
            showProgress(getBaseContext().getString(R.string.resetting_device), false);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {

            try {
                // Any exception becomes a null result, which onPostExecute reports with the
                // generic error message.
                return ServerSync.resetDevice();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> resetApiResult) {


            hideProgress();

            // Same result handling as the upload path: a valid result restarts the app flow, a 404
            // shows the no-internet message, and everything else shows the generic error.
            if (resetApiResult != null) {
                if (ErrorHelper.isResponseValid(resetApiResult)) {
                    AppPreferences.setIsFirstTimeSync(BusinessProfileActivity.this, false);
                    Intent setupIntent = new Intent(BusinessProfileActivity.this, WelcomeActivity.class);
                    setupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    setupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    setupIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    QBApp.getInstance().clearCart();
                    finishAffinity();
                    startActivity(setupIntent);
                } else {
                    if (getStatusCode(resetApiResult) == 404) {
                        a_2.make(BusinessProfileActivity.this, getString(R.string.no_internet),
                                getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
                    } else {
                        a_2.make(BusinessProfileActivity.this, getString(R.string.something_went_wrong),
                                getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
                    }
                }
            } else {
                a_2.make(BusinessProfileActivity.this, getString(R.string.something_went_wrong),
                        getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));

            }

        }
    }

    /**
     * Fetches licence information in the background and shows the raw response in a dialog and a
     * toast. All UI work is pushed to the main thread with runOnUiThread from doInBackground, so
     * onPostExecute adds nothing.
     */
    private class LicenceInfoTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected HashMap<Integer, String> doInBackground(final String... params) {
            HashMap<Integer, String> stockSummaryResultMap=new HashMap<>();
            try {
                // Make API call, refreshing the OAuth token once if it was rejected
                stockSummaryResultMap = ServerSync.getRequestForMap(ApiUrls.getLicenceInfoUrl(), ApiUrls.getHeaders());
                // A 401 or 403 triggers one token refresh and a single retry with the refreshed
                // headers. A second rejection is not retried and flows on as an invalid result.
                if (getStatusCode(stockSummaryResultMap) == 403 ||getStatusCode(stockSummaryResultMap) == 401 ) {
                    ApiUrls.setOAuthToken();
                    stockSummaryResultMap = ServerSync.getRequestForMap(ApiUrls.getLicenceInfoUrl(), ApiUrls.getHeaders());
                }

                // Process API response
                if (isResponseValid(stockSummaryResultMap)) {

                    // Results map the status code to the response body, so looking up the map by
                    // its own status code fetches the body to parse and store.
                    LicenseDb.storeInDB(stringToJson(stockSummaryResultMap.get(getStatusCode(stockSummaryResultMap))));
                } else {
                    // No Internet connection
                    if (getStatusCode(stockSummaryResultMap) == 404) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(BusinessProfileActivity.this, "No Internet Connection");
                            }
                        });
                    }
                }
                // Copied into an effectively final local so the runnable below can capture it; the
                // dialog and toast run whether or not the response was valid.
                HashMap<Integer, String> finalStockSummaryResultMap = stockSummaryResultMap;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GenericDialog genericDialog=new GenericDialog();
                        genericDialog.showAlertDialog(BusinessProfileActivity.this,stringToJson(finalStockSummaryResultMap.get(getStatusCode(finalStockSummaryResultMap))).toString());
                        CommonUtils.showToast(BusinessProfileActivity.this, stringToJson(finalStockSummaryResultMap.get(getStatusCode(finalStockSummaryResultMap))).toString());
                    }
                });
            } catch (Exception e) {
                // Any exception, including one from parsing the body, shows its message in a
                // dialog and an error toast; the partly filled map is still returned.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GenericDialog genericDialog=new GenericDialog();
                        genericDialog.showAlertDialog(BusinessProfileActivity.this,e.getMessage());
                        CommonUtils.showToast("Error: " + e.getMessage());
                    }
                });
            }

            return stockSummaryResultMap;
        }

        @Override
        protected void onPostExecute(final HashMap<Integer, String> result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Requests an OAuth access token with the client-credentials grant, using the client id,
     * secret and serial number from preferences. On a valid response it stores access_token when
     * present; like LicenceInfoTask, it shows the raw response in a dialog and a toast.
     */
    private class AccessTokenTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected HashMap<Integer, String> doInBackground(final String... params) {
            HashMap<Integer, String> stockSummaryResultMap=new HashMap<>();
            try {
                final String clientId = AppPreferences.getClientID(QBApp.getInstance());
                final String clientSecret = AppPreferences.getClientSecret(QBApp.getInstance());
                final String serialNumber = AppPreferences.getSerialNumber(QBApp.getInstance());
                // Set the necessary parameters
                List<BasicNameValuePair> requestParams = new ArrayList<>();
                requestParams.add(new BasicNameValuePair("grant_type", "client_credentials"));
                requestParams.add(new BasicNameValuePair("client_id", clientId));
                requestParams.add(new BasicNameValuePair("client_secret", clientSecret));
                requestParams.add(new BasicNameValuePair("serialNumber", serialNumber));
                // The terminal id parameter is sent as an empty string when the stored client id
                // is empty, so the parameter is always present in the request.
                requestParams.add(new BasicNameValuePair("plutusTerminalID", StringUtils.isEmpty(AppPreferences.getPineLabClientID().getClientId())?"":AppPreferences.getPineLabClientID().getClientId()));
                // The full parameter list, secret included, is shown as a toast before the request
                // is made.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(BusinessProfileActivity.this, requestParams.toString());
                    }
                });
                // Make API call
                stockSummaryResultMap = HttpClient.postRequestForMap(ApiUrls.getTokenURL(),requestParams,null,null);


                // Process API response
                if (isResponseValid(stockSummaryResultMap)) {

                    JSONObject response= stringToJson(stockSummaryResultMap.get(getStatusCode(stockSummaryResultMap)));
                    // A valid response without an access_token field leaves the stored token
                    // unchanged.
                    if (response.has("access_token")) {
                        AppPreferences.saveAccessToken(QBApp.getInstance(),response.getString("access_token"));
                    }


                } else {
                    // No Internet connection
                    if (getStatusCode(stockSummaryResultMap) == 404) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(BusinessProfileActivity.this, "No Internet Connection");
                            }
                        });
                    }
                }
                // Effectively final copy for the UI runnable; the response is shown even when it
                // was invalid or a 404.
                HashMap<Integer, String> finalStockSummaryResultMap = stockSummaryResultMap;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        GenericDialog genericDialog=new GenericDialog();
                        genericDialog.showAlertDialog(BusinessProfileActivity.this,stringToJson(finalStockSummaryResultMap.get(getStatusCode(finalStockSummaryResultMap))).toString());
                        CommonUtils.showToast(BusinessProfileActivity.this, stringToJson(finalStockSummaryResultMap.get(getStatusCode(finalStockSummaryResultMap))).toString());
                    }
                });
            } catch (Exception e) {
                // Exceptions from reading preferences, the request or JSON parsing all end here
                // and are shown as the exception message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        GenericDialog genericDialog=new GenericDialog();
                        genericDialog.showAlertDialog(BusinessProfileActivity.this,e.getMessage());
                        CommonUtils.showToast("Error: " + e.getMessage());
                    }
                });
            }

            return stockSummaryResultMap;
        }

        @Override
        protected void onPostExecute(final HashMap<Integer, String> result) {
            super.onPostExecute(result);
        }
    }

}
