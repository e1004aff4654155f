/*
 * Bottom-sheet dialog that loads, edits and saves a store's online-ordering settings and, during
 * onboarding, its chain-wide online settings too. Values come from a JSON object passed to the
 * constructor or fetched later by loadSettings. populateFields copies each non-null key into its
 * view. Zip codes, emails and phones can also be collected as removable chips, whose lists are
 * merged with any text still in the input on save. Done either posts the store settings alone or,
 * when onBoarding is set, posts the chain settings first and the store settings only after that
 * succeeds. The state input is a spinner of stored state names when the chain's country is India,
 * and free text otherwise.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.SettingCallback;
import com.ixvefen.application.mpos.models.StateInfo;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Built in builder style: the constructor binds views and fills them from any settings it is
 * given, then callers chain withEnableStore, setOnBoarding and loadSettings before showing the
 * dialog.
 */
public class OnlineStoreSettingsDialog extends BottomSheetDialog {
    ImageView closeButton;
    ImageView doneButton;
    Switch allowOnlineOrderSwitch;
    EditText minOrderAmountField;
    EditText minDeliveryTimeField;
    EditText zipcodeField;
    FlexboxLayout zipcodesContainer;
    TextView openTimeText;
    TextView closeTimeText;
    EditText latitudeField;
    EditText longitudeField;
    Switch allowPickupSwitch;
    Switch codSwitch;
    EditText emailsField;
    FlexboxLayout emailsContainer;
    TextInputLayout nameLayout;
    EditText phoneField;
    FlexboxLayout phonesContainer;
    TextView addZipcodeButton;
    TextView addEmailButton;
    TextView addPhoneButton;
    ProgressBar progressBar;


    EditText storeHandleField;
    EditText facebookLinkField;
    EditText instagramLinkField;
    EditText twitterLinkField;
    EditText youtubeLinkField;
    EditText copyrightLinkField;
    EditText addressLine1Field;
    EditText addressLine2Field;
    EditText cityField;
    EditText stateField;
    EditText countryField;
    EditText pincodeField;

    LinearLayout chainSettingsLayout;
    TextView storeHeaderText;
    TextView mainHeaderText;
    EditText durationField;
    Switch allowOnlineChainSwitch;
    Switch showImageSwitch;
    Spinner stateSpinner;
    TextInputLayout stateLayout;
    /**
     * Holds the state names from the local database, and is set only when the spinner path is
     * taken and the list is non-empty.
     */
    ArrayAdapter<String> stateAdapter;

    /**
     * Zip codes added as chips, kept in the same order as the chips in zipcodesContainer. The list
     * is null until the first add, and joinEntries accepts that null.
     */
    private List<String> zipcodes;
    private List<String> phones;
    private List<String> emails;
    /**
     * Replaced each time a time picker opens, so it only ever refers to the most recent picker.
     */
    private TimePickerDialog timePickerDialog;
    /**
     * Read at the end of populateFields to force the online-ordering switch on, whatever the
     * loaded value was.
     */
    private boolean enableStore = false;
    /**
     * Selects which save path onDoneClicked takes, and is set through setOnBoarding.
     */
    boolean onBoarding = false;

    /**
     * The context must be an Activity, because setupBottomSheet casts it to reach the window
     * manager. The chainId and storeId given here are used only when saving.
     */
    public OnlineStoreSettingsDialog(Context context, JsonObject settings, String chainId, String storeId, SettingCallback settingCallback) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_online_store_settings, null, false);
        setContentView(view);
        bindViews();

        // The spinner or text layout must be chosen before populateFields runs, because
        // populateFields decides by the spinner's visibility whether a loaded state name selects a
        // spinner entry or fills the text field.
        if (ChainReceiptSync.getChainInfo().getRegAddCountry().equalsIgnoreCase("India")) {
            stateLayout.setVisibility(View.GONE);
            stateSpinner.setVisibility(View.VISIBLE);
            populateStateSpinner();
        } else {
            stateLayout.setVisibility(View.VISIBLE);
            stateSpinner.setVisibility(View.GONE);
        }


        // These settings fill the views before any builder call can happen, so withEnableStore has
        // no effect on them and only affects later fetched settings.
        if (settings != null)
            populateFields(settings);

        // Close dismisses the dialog without saving anything.
        closeButton.setOnClickListener(v -> dismissDialog(v));
        doneButton.setOnClickListener(v -> onDoneClicked(context, chainId, storeId, settingCallback, v));

        // An empty input is ignored. Entering the same text twice creates two chips and two list
        // entries, and removing one chip removes only the first equal string.
        addZipcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!zipcodeField.getText().toString().isEmpty()) {
                    if (zipcodes == null)
                        zipcodes = new ArrayList<>();

                    // The list entry and the chip are added together, so the list always matches
                    // the chips on screen. The input is cleared afterwards so joinEntries does not
                    // send this value a second time.
                    zipcodes.add(zipcodeField.getText().toString());
                    addChip(zipcodes, zipcodeField.getText().toString(), zipcodesContainer);
                    zipcodeField.setText("");
                }
            }
        });

        addPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!phoneField.getText().toString().isEmpty()) {
                    if (phones == null)
                        phones = new ArrayList<>();

                    phones.add(phoneField.getText().toString());
                    addChip(phones, phoneField.getText().toString(), phonesContainer);
                    phoneField.setText("");
                }
            }
        });

        addEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!emailsField.getText().toString().isEmpty()) {
                    if (emails == null)
                        emails = new ArrayList<>();

                    emails.add(emailsField.getText().toString());
                    addChip(emails, emailsField.getText().toString(), emailsContainer);
                    emailsField.setText("");
                }
            }
        });

        // The picker opens at the time already shown in the text, and writes the chosen time back
        // into that same TextView.
        findViewById(R.id.tv_change_open_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(openTimeText.getText().toString(), openTimeText);
            }
        });

        findViewById(R.id.tv_change_close_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(closeTimeText.getText().toString(), closeTimeText);
            }
        });

        // Runs last, because it needs the inflated view to already have its bottom-sheet container
        // as parent, which setContentView provides.
        setupBottomSheet(context, view);
    }

    private void dismissDialog(View view) {
        dismiss();
    }

    /**
     * A store handle is required in both modes. If it is empty, nothing is sent and only a toast
     * is shown.
     */
    private void onDoneClicked(Context context, String chainId, String storeId, SettingCallback settingCallback, View view) {
        if (storeHandleField.getText().toString().isEmpty()) {
            CommonUtils.showToast(context.getString(R.string.store_handle_empty_err));
        } else {
            // In onboarding mode the chain request runs first, and the store request follows from
            // its success handler. Otherwise only the store request is sent.
            if (onBoarding)
                saveChainSettings(chainId, storeId, settingCallback);
            else
                saveStoreSettings(chainId, storeId, settingCallback);
        }
    }

    /**
     * The country is checked again here, so this method can be called on its own safely. An empty
     * state table falls back to the free-text state field, even for India.
     */
    private void populateStateSpinner() {
        if (ChainReceiptSync.getChainInfo().getRegAddCountry().equalsIgnoreCase("India")) {
            List<StateInfo> stateList = StoreDbUtils.getStateList();

            // State names are added in the order the database returns them, which is also the
            // order of spinner positions that findSpinnerIndex searches.
            if (stateList.size() > 0) {
                List<String> states = new ArrayList<>();
                for (StateInfo state : stateList) {
                    states.add(state.getStateName());
                }
                stateAdapter = new ArrayAdapter<String>(getContext(),
                        R.layout.spinner_item_black, states);
                stateSpinner.setAdapter(stateAdapter);
            } else {
                stateLayout.setVisibility(View.VISIBLE);
                stateSpinner.setVisibility(View.GONE);
            }
        } else {
            stateLayout.setVisibility(View.VISIBLE);
            stateSpinner.setVisibility(View.GONE);
        }

    }

    /**
     * The request uses the chain and store IDs from AppPreferences, not the ones passed to the
     * constructor. The response arrives asynchronously and overwrites any field that has a
     * non-null value in it.
     */
    public OnlineStoreSettingsDialog loadSettings() {
        fetchStoreSettings(AppPreferences.getChainID(getContext()), AppPreferences.getStoreID(getContext()));
        return this;
    }

    /**
     * Must be called before loadSettings completes, because the flag only takes effect inside
     * populateFields.
     */
    public OnlineStoreSettingsDialog withEnableStore() {
        enableStore = true;
        return this;
    }

    /**
     * The main header text, the store header and the chain settings section are changed whatever
     * value is passed. Only the flag itself depends on the argument.
     */
    public OnlineStoreSettingsDialog setOnBoarding(boolean onBoarding) {
        this.onBoarding = onBoarding;
        mainHeaderText.setText(R.string.qb_estore_setup);
        storeHeaderText.setVisibility(View.VISIBLE);
        chainSettingsLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Must run after setContentView, because findViewById on the dialog searches the content that
     * was just set.
     */
    private void bindViews() {
        closeButton = findViewById(R.id.iv_cross);
        doneButton = findViewById(R.id.iv_done);
        allowOnlineOrderSwitch = findViewById(R.id.sw_allow_online_order);
        minOrderAmountField = findViewById(R.id.et_min_order_amount);
        minDeliveryTimeField = findViewById(R.id.et_min_delivery_time);
        zipcodeField = findViewById(R.id.et_zipcode);
        zipcodesContainer = findViewById(R.id.flex_zipcodes);
        openTimeText = findViewById(R.id.tv_open_time);
        closeTimeText = findViewById(R.id.tv_close_time);
        latitudeField = findViewById(R.id.et_lat);
        longitudeField = findViewById(R.id.et_lng);
        allowPickupSwitch = findViewById(R.id.sw_allow_pickup);
        codSwitch = findViewById(R.id.sw_cod);
        emailsField = findViewById(R.id.et_emails);
        emailsContainer = findViewById(R.id.flex_emails);
        nameLayout = findViewById(R.id.input_layout_name);
        phoneField = findViewById(R.id.et_phone);
        phonesContainer = findViewById(R.id.flex_phones);
        addZipcodeButton = findViewById(R.id.tv_add_zipcode);
        addEmailButton = findViewById(R.id.tv_add_email);
        addPhoneButton = findViewById(R.id.tv_add_phone);
        progressBar = findViewById(R.id.progress_circular);

        storeHandleField = findViewById(R.id.et_store_handle);
        facebookLinkField = findViewById(R.id.et_fblink);
        twitterLinkField = findViewById(R.id.et_twitterlink);
        instagramLinkField = findViewById(R.id.et_instalink);
        youtubeLinkField = findViewById(R.id.et_youtubelink);
        copyrightLinkField = findViewById(R.id.et_copyrightlink);
        addressLine1Field = findViewById(R.id.et_addressLine1);
        addressLine2Field = findViewById(R.id.et_addressLine2);
        cityField = findViewById(R.id.et_city);
        stateField = findViewById(R.id.et_state);
        countryField = findViewById(R.id.et_country);
        pincodeField = findViewById(R.id.et_pincode);

        chainSettingsLayout = findViewById(R.id.ll_chain_setting);
        storeHeaderText = findViewById(R.id.tv_store_header);
        mainHeaderText = findViewById(R.id.tv_main_header);
        durationField = findViewById(R.id.et_duration);
        allowOnlineChainSwitch = findViewById(R.id.sw_allow_online_order_chain);
        showImageSwitch = findViewById(R.id.sw_show_image);
        stateSpinner = findViewById(R.id.state_list);
        stateLayout = findViewById(R.id.input_layout_state);
    }

    /**
     * Sends each field as the text currently shown, empty strings included, except that zip codes,
     * emails and phones also carry the entries added as chips, and each switch as 1
     * or 0. A true status runs the callback and then closes the dialog. A false status only shows
     * a toast and keeps the dialog open for another try.
     */
    private void saveStoreSettings(String chainId, String storeId, SettingCallback settingCallback) {
        progressBar.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        // Numeric fields such as minimum order value and latitude are sent as the raw text from
        // their inputs, not converted to numbers.
        jsonObject.addProperty("storeID", storeId);
        jsonObject.addProperty("allowOnlineOrderingForStore", allowOnlineOrderSwitch.isChecked() ? 1 : 0);
        jsonObject.addProperty("minimumOrderValue", minOrderAmountField.getText().toString());
        jsonObject.addProperty("minimumDeliveryTime", minDeliveryTimeField.getText().toString());
        // joinEntries example: chips "560001" and "560002" plus "560003" still typed in the input
        // gives "560001,560002,560003". With no chips and an empty input it gives an empty string.
        jsonObject.addProperty("deliveryZipCodes", joinEntries(zipcodes, zipcodeField));
        jsonObject.addProperty("storeOpeningTime", openTimeText.getText().toString());
        jsonObject.addProperty("storeClosingTime", closeTimeText.getText().toString());
        jsonObject.addProperty("latitude", latitudeField.getText().toString());
        jsonObject.addProperty("longitude", longitudeField.getText().toString());
        jsonObject.addProperty("allowPickUpFromStore", allowPickupSwitch.isChecked() ? 1 : 0);
        jsonObject.addProperty("allowCashOnDelivery", codSwitch.isChecked() ? 1 : 0);
        jsonObject.addProperty("notificationEmails", joinEntries(emails, emailsField));
        jsonObject.addProperty("notificationPhones", joinEntries(phones, phoneField));
        jsonObject.addProperty("storeHandle", storeHandleField.getText().toString());
        jsonObject.addProperty("facebookLink", facebookLinkField.getText().toString());
        jsonObject.addProperty("instagramLink", instagramLinkField.getText().toString());
        jsonObject.addProperty("youtubeLink", youtubeLinkField.getText().toString());
        jsonObject.addProperty("twitterLink", twitterLinkField.getText().toString());
        jsonObject.addProperty("copyrightLink", copyrightLinkField.getText().toString());
        jsonObject.addProperty("outletAddLine1", addressLine1Field.getText().toString());
        jsonObject.addProperty("outletAddLine2", addressLine2Field.getText().toString());
        jsonObject.addProperty("outletAddPincode", pincodeField.getText().toString());
        // The spinner is visible only when it was given a non-empty state list, so a selected item
        // exists here. Its name is sent in place of the hidden text field.
        if (stateSpinner.getVisibility() == View.VISIBLE) {
            jsonObject.addProperty("outletAddState", stateSpinner.getSelectedItem().toString());
        } else {
            jsonObject.addProperty("outletAddState", stateField.getText().toString());
        }
        jsonObject.addProperty("outletAddCountry", countryField.getText().toString());
        jsonObject.addProperty("outletAddCity", cityField.getText().toString());

        // The progress bar shown above is hidden in both the response handler and the failure
        // handler, so it never stays on after a reply.
        ApiServiceFactory2.getClientAPIService().editOnlineStoreSettingsApp(chainId, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);

                // A successful HTTP reply still needs "status" set to true in the body. An
                // unsuccessful one goes to handleError together with its HTTP code.
                if (response.isSuccessful() && response.body() != null) {
                    boolean status = response.body().get("status").getAsBoolean();
                    if (status) {
                        if (settingCallback != null)
                            settingCallback.onSettingUpdated();
                        dismiss();
                    } else
                        CommonUtils.showToast("Settings not updated");
                } else {
                    // Covers non-2xx replies and replies with an empty body. The dialog stays open
                    // either way.
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or parsing failure is reported with code -1, which separates it from
                // HTTP errors.
                CommonUtils.handleError(t, -1, true);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends only the three chain-level values: the two switches as 1 or 0, and the expiry duration
     * as raw text.
     */
    private void saveChainSettings(String chainId, String storeId, SettingCallback settingCallback) {
        progressBar.setVisibility(View.VISIBLE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("allowOnlineOrdering", allowOnlineChainSwitch.isChecked() ? 1 : 0);
        jsonObject.addProperty("showImageOnOnlineStore", showImageSwitch.isChecked() ? 1 : 0);
        jsonObject.addProperty("automaticEcomOrderExpiryDuration", durationField.getText().toString());

        ApiServiceFactory2.getClientAPIService().editOnlineChainSettingsApp(chainId, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    boolean status = response.body().get("status").getAsBoolean();
                    if (status) {
                        // The chain online-ordering flag and the expiry duration are also stored
                        // locally, but only after the server accepts them.
                        AppPreferences.saveQbOnlineOrderStatus(getContext(), allowOnlineChainSwitch.isChecked());
                        // An empty duration is stored locally as "1", while the server has already
                        // been sent the empty string.
                        if (!StringUtils.isEmpty(durationField.getText().toString()))
                            AppPreferences.setOrderExpireDuration(durationField.getText().toString());
                        else
                            AppPreferences.setOrderExpireDuration("1");

                        // Store settings are saved only after the chain settings went through
                        saveStoreSettings(chainId, storeId, settingCallback);
                    } else
                        CommonUtils.showToast("Settings not updated");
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
     * Each key is applied only when it is present and not JSON null, so missing keys leave their
     * views unchanged. Calling this twice merges the second object over the first.
     */
    private void populateFields(JsonObject jsonObject) {
        // A switch is turned on only when the value is exactly 1. Any other number, 0 included,
        // turns it off.
        if (hasValue(jsonObject, "allowOnlineOrderingForStore")) {
            int allow = jsonObject.get("allowOnlineOrderingForStore").getAsInt();

            allowOnlineOrderSwitch.setChecked(allow == 1);
        }

        if (hasValue(jsonObject, "minimumOrderValue")) {
            String value = jsonObject.get("minimumOrderValue").getAsString();
            minOrderAmountField.setText(value);
        }

        if (hasValue(jsonObject, "minimumDeliveryTime")) {
            String value = jsonObject.get("minimumDeliveryTime").getAsString();
            minDeliveryTimeField.setText(value);
        }

        if (hasValue(jsonObject, "facebookLink")) {
            String value = jsonObject.get("facebookLink").getAsString();
            facebookLinkField.setText(value);
        }
        if (hasValue(jsonObject, "instagramLink")) {
            String value = jsonObject.get("instagramLink").getAsString();
            instagramLinkField.setText(value);
        }

        if (hasValue(jsonObject, "youtubeLink")) {
            String value = jsonObject.get("youtubeLink").getAsString();
            youtubeLinkField.setText(value);
        }
        if (hasValue(jsonObject, "twitterLink")) {
            String value = jsonObject.get("twitterLink").getAsString();
            twitterLinkField.setText(value);
        }
        if (hasValue(jsonObject, "copyrightLink")) {
            String value = jsonObject.get("copyrightLink").getAsString();
            copyrightLinkField.setText(value);
        }

        if (hasValue(jsonObject, "outletAddLine1")) {
            String value = jsonObject.get("outletAddLine1").getAsString();
            addressLine1Field.setText(value);
        }
        if (hasValue(jsonObject, "outletAddLine2")) {
            String value = jsonObject.get("outletAddLine2").getAsString();
            addressLine2Field.setText(value);
        }
        if (hasValue(jsonObject, "outletAddPincode")) {
            String value = jsonObject.get("outletAddPincode").getAsString();
            pincodeField.setText(value);
        }
        // Example: a loaded "karnataka" selects a spinner entry "Karnataka", because the match
        // ignores case. When no entry matches, the first state is selected.
        if (hasValue(jsonObject, "outletAddState")) {
            String value = jsonObject.get("outletAddState").getAsString();
            if (stateSpinner.getVisibility() == View.VISIBLE) {
                int position = findSpinnerIndex(stateSpinner, value);
                stateSpinner.setSelection(position);
            } else {
                stateField.setText(value);
            }
        }
        if (hasValue(jsonObject, "outletAddCountry")) {
            String value = jsonObject.get("outletAddCountry").getAsString();
            countryField.setText(value);
        }
        if (hasValue(jsonObject, "outletAddCity")) {
            String value = jsonObject.get("outletAddCity").getAsString();
            cityField.setText(value);
        }

        // The saved comma-joined string goes into the text input as one piece of text, not as
        // chips. joinEntries then sends it back unchanged as the pending entry.
        if (hasValue(jsonObject, "deliveryZipCodes")) {
            String value = jsonObject.get("deliveryZipCodes").getAsString();
            zipcodeField.setText(value);
        }

        if (hasValue(jsonObject, "storeOpeningTime")) {
            String value = jsonObject.get("storeOpeningTime").getAsString();
            openTimeText.setText(value);
        }

        if (hasValue(jsonObject, "storeClosingTime")) {
            String value = jsonObject.get("storeClosingTime").getAsString();
            closeTimeText.setText(value);
        }
        if (hasValue(jsonObject, "storeOpeningTime")) {
            String value = jsonObject.get("storeOpeningTime").getAsString();
            openTimeText.setText(value);
        }

        if (hasValue(jsonObject, "latitude")) {
            String value = jsonObject.get("latitude").getAsString();
            latitudeField.setText(value);
        }

        if (hasValue(jsonObject, "longitude")) {
            String value = jsonObject.get("longitude").getAsString();
            longitudeField.setText(value);
        }

        // Same 1-means-on rule as the online-ordering switch. Each of these switches is sent back
        // as 1 or 0 when saving.
        if (hasValue(jsonObject, "allowPickUpFromStore")) {
            int pickup = jsonObject.get("allowPickUpFromStore").getAsInt();
            allowPickupSwitch.setChecked(pickup == 1);
        }

        if (hasValue(jsonObject, "allowCashOnDelivery")) {
            int cod = jsonObject.get("allowCashOnDelivery").getAsInt();
            codSwitch.setChecked(cod == 1);
        }

        if (hasValue(jsonObject, "storeHandle")) {
            String value = jsonObject.get("storeHandle").getAsString();
            storeHandleField.setText(value);
        }

        // Like zip codes, loaded emails and phones land in the text input and are sent back as the
        // pending entry, joined after any chips added later.
        if (hasValue(jsonObject, "notificationEmails")) {
            String emails = jsonObject.get("notificationEmails").getAsString();
            emailsField.setText(emails);
        }

        if (hasValue(jsonObject, "notificationPhones")) {
            String phones = jsonObject.get("notificationPhones").getAsString();
            phoneField.setText(phones);
        }

        // Runs after every other field, so it overrides whatever allowOnlineOrderingForStore was
        // just loaded.
        if (enableStore)
            allowOnlineOrderSwitch.setChecked(true);
    }

    /**
     * Linear search through the adapter's items, comparing with equalsIgnoreCase. The first match
     * wins.
     */
    private int findSpinnerIndex(Spinner stateSpinner, String value) {
        for (int i = 0; i < stateSpinner.getCount(); i++) {
            if (stateSpinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                return i;
            }
        }

        // Falls back to position 0, the first state, when nothing matches, which includes an empty
        // spinner.
        return 0;
    }

    /**
     * The chip keeps its own text and list reference, so its close button removes exactly that
     * text from that list and that view from that container.
     */
    private void addChip(List<String> dataSource, String chipText, FlexboxLayout container) {
        View chip = LayoutInflater.from(getContext()).inflate(R.layout.item_flex, null, false);
        ((TextView) chip.findViewById(R.id.text)).setText(chipText);
        (chip.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) drops only the first equal string. With duplicates, one list
                // entry goes for each chip removed, which keeps the counts equal.
                dataSource.remove(chipText);
                container.removeView(chip);
            }
        });
        // Margins are raw pixels, not density-independent units, so chip spacing differs between
        // screen densities.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        container.addView(chip, params);
    }

    /**
     * Example: {"latitude": null} and an object with no latitude key both return false.
     */
    private boolean hasValue(JsonObject jsonObject, String key) {
        return jsonObject.has(key) && !jsonObject.get(key).isJsonNull();
    }

    /**
     * Combines the added chips with the text still in the input, so a value typed but never added
     * with the button is still saved.
     */
    private String joinEntries(List<String> entries, EditText field) {
        List<String> all = new ArrayList<>();
        if (entries != null)
            all.addAll(entries);
        String pending = field.getText().toString();
        if (!pending.isEmpty())
            all.add(pending);
        // TextUtils.join puts no comma before the first entry or after the last. A single entry
        // comes back unchanged.
        return TextUtils.join(",", all);
    }

    /**
     * The time text is parsed to set the starting hour and minute. If it cannot be parsed, the
     * picker starts at the current time.
     */
    private void pickTime(String time, TextView textView) {
        final Calendar calendar = Calendar.getInstance();

        // Example: "07:30 PM" gives minute "30" and hour "19", so the picker opens at 19:30 with a
        // 12-hour display.
        String minute = extractMinute(time);
        String hour = extractHour(time);
        if (hour != null)
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        if (minute != null)
            calendar.set(Calendar.MINUTE, Integer.parseInt(minute));

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // Written in the same "hh:mm a" pattern and default locale that extractHour and
                // extractMinute parse, so a chosen time can be read back when the picker is opened
                // again.
                final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                textView.setText(sdf.format(calendar.getTime()));
            }
        }, currentHour, currentMinute, false);
        timePickerDialog.show();
    }

    /**
     * Returns null instead of throwing when the text does not match "hh:mm a", for example when it
     * is empty. pickTime then keeps the current minute.
     */
    private String extractMinute(String time) {
        try {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            return new SimpleDateFormat("mm", Locale.getDefault()).format(simpleDateFormat1.parse(time));
        } catch (ParseException exception) {
            ErrorHelper.LogD("Exception", exception.getMessage());
            return null;
        }
    }

    /**
     * The "kk" pattern gives the hour on a 1 to 24 clock, which is then used as HOUR_OF_DAY. For
     * example, "09:15 AM" gives "09".
     */
    private String extractHour(String time) {
        try {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            return new SimpleDateFormat("kk", Locale.getDefault()).format(simpleDateFormat1.parse(time));
        } catch (ParseException exception) {
            ErrorHelper.LogD("Exception", exception.getMessage());
            return null;
        }
    }

    /**
     * After setContentView the inflated view's parent is the bottom-sheet container, and its
     * layout params carry the BottomSheetBehavior used here.
     */
    private void setupBottomSheet(Context context, View view) {
        View parentView = (View) view.getParent();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parentView.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {

                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            });
        }
        View parent = (View) view.getParent();
        parent.setFitsSystemWindows(true);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The cast requires the dialog to have been created with an Activity context. Any other
        // Context throws ClassCastException here.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        // A peek height equal to the screen height makes the sheet open fully expanded, instead of
        // at the default partial height.
        bottomSheetBehavior.setPeekHeight(screenHeight);

        if (layoutParams.getBehavior() instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior1 = (BottomSheetBehavior) layoutParams.getBehavior();
            bottomSheetBehavior1.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
        // The container is set to the full screen height, so the long form fills the screen and
        // scrolls inside it.
        layoutParams.height = screenHeight;
        parent.setLayoutParams(layoutParams);
        // The sheet cannot be swiped away, so it closes only through the close button, a
        // successful save, or the dialog's own dismiss handling.
        bottomSheetBehavior.setHideable(false);
    }

    /**
     * Unlike the save methods, this shows no progress indicator, and it leaves the fields as they
     * are on any failure.
     */
    private void fetchStoreSettings(String chainId, String storeId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("storeID", storeId);

        ApiServiceFactory2.getClientAPIService().getQBPocketStoreSettings(chainId, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    boolean status = response.body().get("status").getAsBoolean();
                    if (status) {

                        // Only the first element of "data" is used, and any further elements are
                        // ignored.
                        JsonArray jsonArray = response.body().get("data").getAsJsonArray();
                        if (jsonArray.size() > 0) {
                            // When the first element has a non-null "url", it is saved as the
                            // e-store URL before the fields are filled.
                            if (jsonArray.get(0).getAsJsonObject().has("url") && !jsonArray.get(0).getAsJsonObject().get("url").isJsonNull()) {
                                AppPreferences.setEstoreUrl(jsonArray.get(0).getAsJsonObject().get("url").getAsString());
                            }
                            // Goes through populateFields, so the enableStore and state-spinner
                            // rules apply to fetched settings as well.
                            populateFields(jsonArray.get(0).getAsJsonObject());
                        } else
                            CommonUtils.showToast("No Store Settings Found");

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

}
