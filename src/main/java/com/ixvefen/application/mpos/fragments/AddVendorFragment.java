/*
 * Provides the screen for creating, editing and deleting a vendor. It is a form filled from a
 * Vendor passed in through setSelectedVendor before the view is built, plus a collapsible address
 * panel whose contents are summarised in a text block. Saving validates the name and email, copies
 * the form into the Vendor, serialises it with Gson and posts it through PostDataAsyncTask. The
 * reply arrives in taskCompleted, which writes to the local VendorRecords store only after the
 * server reports success. Deleting works locally instead: it removes the record, hands a sync
 * entry to SyncQueueStore and starts the SyncAdapter. The vendor and isNewVendor fields together
 * decide whether a save is an insert or an update, and several steps cast the host to
 * VendorActivity.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.VendorActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.h.a.a.a.a_2;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;

import org.json.JSONObject;

public class AddVendorFragment extends Fragment implements PostDataAsyncTask.OnTaskCompleted, WarningDialog.OnActionButtonClick {

    /**
     * Vendor being edited; null means the form creates a new one. It must be set through
     * setSelectedVendor before onCreateView for the fields, title and delete button to reflect it,
     * and saveVendor replaces it with a fresh instance on the insert path.
     */
    private Vendor vendor = null;
    private View rootView;
    private Activity activity;
    /**
     * Butterknife binding created in onCreateView and released in onDestroy.
     */
    Unbinder binder;
    boolean isDataChanged = false;
    /**
     * Becomes true once saveVendor builds a Vendor here, so later saves keep taking the insert
     * branch even though vendor is then no longer null.
     */
    private boolean isNewVendor = false;

    @BindView(R.id.et_vendor_name)
    EditText etVendorName;

    @BindView(R.id.et_vendor_company)
    EditText etVendorCompany;

    @BindView(R.id.et_vendor_mobile)
    EditText etVendorPhone;

    @BindView(R.id.et_vendor_email)
    EditText etVendorEmail;

    @BindView(R.id.et_address_line1)
    EditText etAddressLine1;

    @BindView(R.id.et_address_line2)
    EditText etAddressLine2;

    @BindView(R.id.et_city)
    EditText etCity;

    @BindView(R.id.et_state)
    EditText etState;

    @BindView(R.id.et_country)
    EditText etCountry;

    @BindView(R.id.et_zip_code)
    EditText etZipcode;

    @BindView(R.id.et_gst_number)
    EditText etGstNumber;

    @BindView(R.id.et_margin)
    EditText etMargin;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.tv_customer_address_details)
    TextView tvCustomerAddressDetails;

    @BindView(R.id.vendor_save)
    TextView tvVendorSave;

    @BindView(R.id.layout_add_new_address)
    LinearLayout layoutAddAddress;

    @BindView(R.id.rl_customer_add_details)
    LinearLayout layoutAddedAddressDetails;

    @BindView(R.id.iv_customer_add_edit)
    ImageView ivAddressEdit;

    @BindView(R.id.iv_cross)
    ImageView ivVendorCross;

    @BindView(R.id.iv_address_cross)
    ImageView ivAddressCross;

    @BindView(R.id.iv_address_save)
    ImageView ivAddressSave;

    @BindView(R.id.rl_new_address)
    RelativeLayout rlNewAddress;
    //ToolBar and AddAddressBar
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.tv_header)
    TextView tvAddressHeader;

    /**
     * Looked up by id rather than bound. It starts at the app-wide country code, and its selected
     * code is stored on the vendor as the phone code and compared in checkChangesMade.
     */
    private CountryCodePicker countryCodePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts into options-menu callbacks, so onPrepareOptionsMenu below is invoked for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_vendor, container, false);
        activity = getActivity();
        // Binding must happen before any bound field is touched; setVendorValues and setListener
        // below both depend on it.
        binder = ButterKnife.bind(this, rootView);
        // Pans the window rather than resizing it when the soft keyboard opens, so the focused
        // field stays visible.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        countryCodePicker = (CountryCodePicker) rootView.findViewById(R.id.country_code);
        countryCodePicker.setCountryForNameCode(QBApp.countryCode);
        // The empty listener makes the root layout clickable, so taps on blank areas are consumed
        // here instead of reaching views underneath.
        rootView.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Prefill only in edit mode; a new vendor starts with empty fields and the add-address
        // prompt.
        if (vendor != null) {
            setVendorValues();
        }
        // Delete is offered only for an existing vendor, and the title switches between the new
        // and edit strings on the same condition.
        tvDelete.setVisibility((vendor == null ? View.GONE : View.VISIBLE));
        tvHeaderTitle.setText((vendor == null ? getString(R.string.new_vendor) : getString(R.string.edit_vendor)));
        tvAddressHeader.setText(getString(R.string.address));
        setListener();
        return rootView;
    }

    /**
     * The address panel is opened by the add or edit icons and closed by its save or cross icons.
     * Only the save icon refreshes the summary. The vendor cross defers to the activity's back
     * handling, while save and delete go to saveVendor and the confirmation dialog.
     */
    public void setListener() {
        layoutAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlNewAddress.setVisibility(View.VISIBLE);
            }
        });
        ivAddressSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlNewAddress.setVisibility(View.GONE);
                // Summary is refreshed before the keyboard is hidden, so it matches what is now in
                // the address fields.
                updateAddressSummary();
                hideKeyBoard();
            }
        });
        ivVendorCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VendorActivity) getActivity()).onBackPressed();
            }
        });
        // Closing with the cross keeps whatever was typed in the address fields, so it is still
        // saved with the vendor; only the summary is left as it was.
        ivAddressCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlNewAddress.setVisibility(View.GONE);
                hideKeyBoard();

            }
        });
        ivAddressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlNewAddress.setVisibility(View.VISIBLE);
            }
        });
        tvVendorSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveVendor();

            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteProductDialog();
            }
        });

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    private static boolean isValidEmail(String email) {
        boolean isValid = true;
        // if email is empty and not mandatory then it will not throw error message
        if (StringUtils.isEmpty(email)) return isValid;
        if (TextUtils.isEmpty(email)) {
            isValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Copies each non-empty vendor attribute into its field and leaves fields for empty attributes
     * untouched; it must run after binding because it writes to bound views.
     */
    public void setVendorValues() {
        if (!StringUtils.isEmpty(vendor.getVendorName()))
            etVendorName.setText(vendor.getVendorName());
        if (!StringUtils.isEmpty(vendor.getVendorCompany()))
            etVendorCompany.setText(vendor.getVendorCompany());
        if (!StringUtils.isEmpty(vendor.getPhone()))
            etVendorPhone.setText(vendor.getPhone());
        if (!StringUtils.isEmpty(vendor.getEmail()))
            etVendorEmail.setText(vendor.getEmail());
        if (!StringUtils.isEmpty(vendor.getAddressLine1()))
            etAddressLine1.setText(vendor.getAddressLine1());
        if (!StringUtils.isEmpty(vendor.getAddressLine2()))
            etAddressLine2.setText(vendor.getAddressLine2());
        if (!StringUtils.isEmpty(vendor.getCity()))
            etCity.setText(vendor.getCity());
        if (!StringUtils.isEmpty(vendor.getState()))
            etState.setText(vendor.getState());
        if (!StringUtils.isEmpty(vendor.getCountry()))
            etCountry.setText(vendor.getCountry());
        if (!StringUtils.isEmpty(vendor.getPincode()))
            etZipcode.setText(vendor.getPincode());
        if (!StringUtils.isEmpty(vendor.getGstNumber()))
            etGstNumber.setText(vendor.getGstNumber());
        // The margin is shown through string concatenation, so 5 displays as "5.0".
        // checkChangesMade parses the text back and compares numerically, so this round trip is
        // not counted as a change.
        if (!StringUtils.isEmpty(vendor.getVendorMargin()))
            etMargin.setText("" + vendor.getVendorMargin());
        //after setting values to edit text updating the vendor details
        updateAddressSummary();
    }

    /**
     * Validation failures set an error on the offending field and return without saving. Any
     * exception is only logged, leaving the screen open with no message to the user.
     */
    private void saveVendor() {
        try {
            if (etVendorName.getText().toString().trim().length() == 0) {
                etVendorName.setError(getString(R.string.enter_name));
                return;
            }
            if (!isValidEmail(etVendorEmail.getText().toString())) {
                etVendorEmail.setError(getString(R.string.err_msg_email));
                return;
            }
            // Update path, reached only by a vendor from setSelectedVendor that this screen did
            // not create itself. Values are copied back and posted only when checkChangesMade
            // finds a difference.
            if (vendor != null && !isNewVendor) {
                //edit vendor
                if (checkChangesMade()) {
                    vendor.setVendorName(etVendorName.getText().toString());
                    vendor.setVendorCompany(etVendorCompany.getText().toString());
                    vendor.setPhone(etVendorPhone.getText().toString());
                    vendor.setEmail(etVendorEmail.getText().toString());
                    vendor.setAddressLine1(etAddressLine1.getText().toString());
                    vendor.setAddressLine2(etAddressLine2.getText().toString());
                    vendor.setCity(etCity.getText().toString());
                    vendor.setState(etState.getText().toString());
                    vendor.setCountry(etCountry.getText().toString());
                    vendor.setPincode(etZipcode.getText().toString());
                    vendor.setPhoneCode(countryCodePicker.getSelectedCountryCode());
                    vendor.setGstNumber(etGstNumber.getText().toString());
                    // The margin text is parsed into a number; the other values are stored exactly
                    // as typed, without trimming.
                    vendor.setVendorMargin(StringUtils.parseDouble(etMargin.getText().toString()));
                    createJson("update");
                }else{
                    // Nothing differs, so no request is sent and the form is simply dismissed.
                    finishTask();
                }

            } else if (vendor == null || isNewVendor) {
                //new vendor
                vendor = new Vendor();
                // From here on this fragment owns a new vendor, so a later save goes down this
                // branch again and builds another fresh Vendor.
                isNewVendor = true;
                // Local IDs count down from the stored value: if the preference holds -3, this
                // vendor gets -4 and -4 is saved for the next one. The ID is used up before the
                // request is sent, and a successful insert replaces it with the server's vendorID
                // in taskCompleted.
                int vendorID = AppPreferences.getLastVendorID(activity) - 1;
                AppPreferences.saveLastVendorID(activity, vendorID);
                vendor.setVendorID(vendorID);
                vendor.setVendorName(etVendorName.getText().toString());
                vendor.setVendorCompany(etVendorCompany.getText().toString());
                vendor.setPhone(etVendorPhone.getText().toString());
                vendor.setEmail(etVendorEmail.getText().toString());
                vendor.setAddressLine1(etAddressLine1.getText().toString());
                vendor.setAddressLine2(etAddressLine2.getText().toString());
                vendor.setCity(etCity.getText().toString());
                vendor.setState(etState.getText().toString());
                vendor.setCountry(etCountry.getText().toString());
                vendor.setPincode(etZipcode.getText().toString());
                vendor.setPhoneCode(countryCodePicker.getSelectedCountryCode());
                vendor.setGstNumber(etGstNumber.getText().toString());
                vendor.setVendorMargin(StringUtils.parseDouble(etMargin.getText().toString()));
                // Timezone is set here only when store info exists; createJson then sets it again
                // from the store.
                Store store = StoreDbUtils.getStoreInfo();
                if (store != null) {
                    vendor.setTimezone(store.getTimezone());
                }
                createJson("insert");
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void setSelectedVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks a VendorActivity host to hide this form; with any other host, or when activity is null,
     * it does nothing.
     */
    public void finishTask() {
        if (activity != null && activity instanceof VendorActivity) {
            ((VendorActivity) activity).hideItemFragment();
        }
    }

    /**
     * Text fields are compared ignoring case against the checkNull form of each attribute, so
     * changing only "acme" to "ACME" counts as no change and the save just closes. The margin is
     * compared as a parsed number and the picker's code against the stored phone code. Returns
     * false when there is no vendor.
     */
    public boolean checkChangesMade() {
        if (vendor != null) {
            if (!etVendorName.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendor.getVendorName())))
                return true;
            if (!etVendorCompany.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendor.getVendorCompany())))
                return true;
            if (!etVendorPhone.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendor.getPhone())))
                return true;
            if (!etVendorEmail.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendor.getEmail())))
                return true;
            if (!etAddressLine1.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendor.getAddressLine1())))
                return true;
            if (!etAddressLine2.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendor.getAddressLine2())))
                return true;
            if (!etCity.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendor.getCity())))
                return true;
            if (!etState.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendor.getState())))
                return true;
            if (!etCountry.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendor.getCountry())))
                return true;
            if (!etZipcode.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendor.getPincode())))
                return true;
            if (!etGstNumber.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendor.getGstNumber())))
                return true;
            if (StringUtils.parseDouble(etMargin.getText().toString()) != vendor.getVendorMargin())
                return true;
            if (!countryCodePicker.getSelectedCountryCode().equalsIgnoreCase(vendor.getPhoneCode()))
                return true;

        }
        return false;
    }

    /**
     * WarningDialog callback: the form closes only when the flag is true and the action code is 2;
     * all other combinations are ignored.
     */
    @Override
    public void onActionSelected(int i, boolean b) {
        if (b && (i == 2)) {
            finishTask();
        }

    }

    public void showDeleteProductDialog() {
        GlobalDialog globalDialog = new GlobalDialog();
        // Opens dialog type 1; deleteItem runs only when the user's choice arrives as true.
        globalDialog.openDialog(activity, getString(R.string.delete_vendor_msg), 1, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean isTrue, int type) {
                if (isTrue) {
                    deleteItem();
                }
            }
        });
    }

    /**
     * Stamps timezone, local creation time, user ID and device ID onto the vendor, then posts its
     * Gson JSON. Two maps keyed "VENDOR" carry the endpoint URL and the body. PostDataAsyncTask
     * answers through taskCompleted with that URL, which tells an add from an edit. Any forType
     * other than "update", ignoring case, is sent as an insert.
     */
    public void createJson(String forType) {
        // Store info is required here, since its timezone is read straight away.
        Store store = StoreDbUtils.getStoreInfo();
        vendor.setTimezone(store.getTimezone());
        String dateTime = CommonUtils.getCurrentTime();
        vendor.setCreationTimeLocal(dateTime);
        vendor.setUserID(DatabaseHelper.getsInstance(activity).getLoggedInUserID());
        vendor.setDeviceID(DatabaseHelper.getsInstance(activity).getDeviceID());
        String jsonString = GsonFactory.getGson().toJson(vendor);
        HashMap<String, String> storeUrl = new HashMap<>();
        HashMap<String, String> storeBodyparams = new HashMap<>();
        storeBodyparams.put("VENDOR", jsonString);

        if (forType.equalsIgnoreCase("update")) {
            storeUrl.put("VENDOR", ApiUrls.getEditVendorUrl());
            PostDataAsyncTask postDataAsyncTask = new PostDataAsyncTask(getActivity(),
                    this, getString(R.string.updating_vendor), true);
            postDataAsyncTask.execute(new HashMap[]{storeUrl, storeBodyparams});
        } else {
            storeUrl.put("VENDOR", ApiUrls.getAddVendorUrl());
            PostDataAsyncTask postDataAsyncTask = new PostDataAsyncTask(getActivity(),
                    this, getString(R.string.adding_vendor), true);
            postDataAsyncTask.execute(new HashMap[]{storeUrl, storeBodyparams});
        }
    }

    /**
     * Removes the vendor from the local store first, then describes the deletion as a SyncEntity
     * with the store ID, type "VENDOR", vendor ID and user ID. Its JSON goes to
     * SyncQueueStore.removeEntity with the key "Vendor" plus the ID, for example "Vendor-4" for a
     * locally numbered vendor, together with "vendors" and "delete". Nothing is posted directly
     * here.
     */
    public void deleteItem() {
        if (vendor != null) {
            VendorRecords.deleteVendor(vendor.getVendorID());
            SyncEntity entity = new SyncEntity();
            Store store = StoreDbUtils.getStoreInfo();
            entity.setStoreID(store.getStoreID());
            entity.setEntityType("VENDOR");
            entity.setEntityID(vendor.getVendorID());
            entity.setUserID(DatabaseHelper.getsInstance(activity).getLoggedInUserID());
            String jsonString = GsonFactory.getGson().toJson(entity);
            SyncQueueStore.removeEntity("Vendor" + vendor.getVendorID(), "vendors", "delete",
                    jsonString);
            a_2.make(getActivity(), getActivity().getString(R.string.vendor_deleted),
                    getActivity().getResources().getColor(R.color.colorPrimary),
                    getActivity().getResources().getColor(R.color.colorPrimary));
            // Pending changes are flagged on the application object before the SyncAdapter is
            // started as a foreground service; then the host's list is refreshed and the form
            // closed.
            QBApp.getInstance().setChanges(true);
            CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
            if (activity != null && activity instanceof VendorActivity) {
                ((VendorActivity) activity).updateVendorList();
            }
            finishTask();
        }
    }

    /**
     * Left empty; this screen's replies are handled in taskCompleted.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean b, HashMap<String, HashMap<Integer, String>> hashMap, HashMap<String, String> hashMap1) {

    }

    /**
     * A 404 status is shown as no internet and stops processing for every URL. For the add and
     * edit URLs, a 422 reply ends silently whether or not it carries a message. Otherwise the
     * reply must be valid and contain a status of "true", ignoring case, before anything is
     * written locally. Exceptions are logged and leave the local store unchanged.
     */
    @Override
    public void taskCompleted(boolean result, HashMap<Integer, String> response, String url) {
        try {
            if (ErrorHelper.getStatusCode(response) == 404) {
                a_2.make(getActivity(), getActivity().getString(R.string.no_internet),
                        getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources().getColor(R.color.colorPrimary));
                return;
            }
            if (url.equalsIgnoreCase(ApiUrls.getAddVendorUrl()) || url.equalsIgnoreCase(ApiUrls.getEditVendorUrl())) {
                if (ErrorHelper.getStatusCode(response) == 422) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    if (jsonObject != null) {
                        if (jsonObject.has("message")) {
                            return;
                        }
                    }
                    return;
                } else if (ErrorHelper.isResponseValid(response)) {
                    String responseString = response.get(ErrorHelper.getStatusCode(response));
                    JSONObject jsonObject = ErrorHelper.stringToJson(responseString);
                    if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("true")) {
                        // Edit succeeded: the vendor already holds the form values from
                        // saveVendor, so it is written to the local store as is.
                        if (url.equalsIgnoreCase(ApiUrls.getEditVendorUrl())) {
                            VendorRecords.updateVendor(vendor);
                            a_2.make(getActivity(), getActivity().getString(R.string.vendor_updated),
                                    getActivity().getResources().getColor(R.color.colorPrimary),
                                    getActivity().getResources().getColor(R.color.colorPrimary));
                            ((VendorActivity) getActivity()).onBackPressed();
                        } else if (url.equalsIgnoreCase(ApiUrls.getAddVendorUrl())) {
                            // getInt throws if the reply lacks vendorID, so the outer catch logs
                            // it and no local record is inserted. The server ID replaces the local
                            // ID chosen in saveVendor before the insert.
                            int vendorID = jsonObject.getInt("vendorID");
                            vendor.setVendorID(vendorID);
                            VendorRecords.insertVendor(vendor);
                            a_2.make(getActivity(), getActivity().getString(R.string.vendor_saved),
                                    getActivity().getResources().getColor(R.color.colorPrimary),
                                    getActivity().getResources().getColor(R.color.colorPrimary));
                            ((VendorActivity) getActivity()).onBackPressed();
                        }
                        // After either success the host list is refreshed and the form hidden,
                        // following the back press above.
                        if (activity != null && activity instanceof VendorActivity) {
                            ((VendorActivity) activity).updateVendorList();
                        }
                        finishTask();
                    } else {
                        // Status missing or not "true": a generic error toast is shown and the
                        // form stays open for another try.
                        CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Releases the Butterknife bindings before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroy();
    }

    private void updateAddressSummary() {
        String addressLine = (!StringUtils.isEmpty(etAddressLine1.getText().toString()) ? etAddressLine1.getText().toString() + "\n" : "");
        if (!StringUtils.isEmpty(etAddressLine2.getText().toString()))
            addressLine = addressLine + etAddressLine2.getText().toString() + "\n";
        if (!StringUtils.isEmpty(etCity.getText().toString()))
            addressLine = addressLine + etCity.getText().toString() + "\n";
        if (!StringUtils.isEmpty(etState.getText().toString()))
            addressLine = addressLine + etState.getText().toString() + "\n";
        if (!StringUtils.isEmpty(etCountry.getText().toString()))
            addressLine = addressLine + etCountry.getText().toString() + "\n";
        if (!StringUtils.isEmpty(etZipcode.getText().toString()))
            addressLine = addressLine + etZipcode.getText().toString() + "\n";
        //updation
        tvCustomerAddressDetails.setText(addressLine);
        // The summary block replaces the add-address prompt even when every field is empty, in
        // which case it shows blank text.
        layoutAddedAddressDetails.setVisibility(View.VISIBLE);
        layoutAddAddress.setVisibility(View.GONE);
    }

    /**
     * isAdded guards the getActivity and getView calls, which are only usable while the fragment
     * is attached.
     */
    public void hideKeyBoard() {
        if (isAdded()) {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
}
