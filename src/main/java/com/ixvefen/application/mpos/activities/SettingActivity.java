/*
 * Drives the settings screen: onCreate binds the views, wires listeners, then fills switches from
 * AppPreferences and shows or hides rows by device model, employee role and stored flags. A few
 * toggles write AppPreferences at once. The store-level switches are only sent to the server
 * through PostDataAsyncTask; taskCompleted writes them locally when the response is valid and then
 * resets the listed switches from the stored values. The screen also hosts dialogs for currency,
 * language, timeout, gold price and developer tools, plus the payment-terminal fragment, sharing
 * currencyCode, currencySymbol and selectedLanguage between those dialogs and the save path.
 */
package com.ixvefen.application.mpos.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.CurrencyListAdapter;
import com.ixvefen.application.mpos.adapter.LanguageAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.GlobalTypeDb;
import com.ixvefen.application.mpos.database.LanguageDb;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dbexporter.DBExporter;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.PaymentTerminalFragment;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.GetLanguageListResponse;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.StoreSettings;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.LocaleHelper;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the currency adapter's selection listener and as the PostDataAsyncTask callback, so both
 * the currency list and the settings upload report back into this activity.
 */
public class SettingActivity extends BaseSessionActivity implements CurrencyListAdapter.OnCurrencySelectListener, PostDataAsyncTask.OnTaskCompleted {

    /**
     * Shows the current language name, filled in loadSettingValues from LocaleHelper.
     */
    @BindView(R.id.tv_current_lang)
    TextView tvCurrentLang;
    /**
     * Rebuilt on each showCurrencyDialog call; CurrencyLoadTask and onCurrencySelect act on
     * whichever instance was created last.
     */
    Dialog currencyDialog;
    @BindView(R.id.layout_currency)
    LinearLayout layoutCurrency;
    /**
     * Displays the pending currency as code plus symbol, for example "USD $"; it changes on
     * selection, before anything is saved.
     */
    @BindView(R.id.tv_selected_currency)
    TextView tvSelectedCurrency;
    /**
     * Fetched in onCreate after loadSettingValues and handed to CurrencyListAdapter; the gold
     * price dialog also uses its context to read an error string.
     */
    private LayoutInflater layoutInflater;
    /**
     * Stays null until the first CurrencyLoadTask finishes, which is why the search watcher checks
     * it before filtering.
     */
    CurrencyListAdapter currencyAdapter;
    /**
     * Filled by CurrencyLoadTask on a background thread; if loading throws, the earlier contents
     * (at first an empty list) are what the dialog shows.
     */
    private List<Country> countryList = new ArrayList<>();
    // Default currency code until the chain's currency is loaded
    private String currencyCode = "INR";
    /**
     * Null until loadSettingValues finds a chain currency or the user picks one; setCurrency
     * writes whatever value it holds at save time.
     */
    private String currencySymbol;

    // Called when a currency is picked from the currency list
    @Override
    public void onCurrencySelect(Country country) {

        // Maps the picked country code to a java.util.Currency through CommonUtils; the code and
        // symbol only live in these fields until a successful save calls setCurrency.
        Currency currency = CommonUtils.getCurrencyCode(country.getCode());
        currencyCode = currency.getCurrencyCode();
        currencySymbol = currency.getSymbol();
        tvSelectedCurrency.setText(currencyCode + " " + currencySymbol);
        currencyDialog.dismiss();
    }

    /**
     * Loads the filtered country list off the UI thread for the currency dialog; the pre and post
     * steps run on the UI thread and toggle the dialog's progress bar.
     */
    class CurrencyLoadTask extends AsyncTask<String, Void, List<Country>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assumes currencyDialog is already built, which showCurrencyDialog does before
            // starting the task.
            currencyDialog.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Country> doInBackground(String... params) {
            try {
                // countryPicker is built in setupClickListeners(), which onCreate calls before the
                // currency row can be tapped.
                countryList = CommonUtils.getFilteredCountryList(countryPicker.getAllCountries());
            } catch (IllegalArgumentException e) {
                // Failures are only logged; the method still returns countryList, so onPostExecute
                // builds an adapter over whatever list the field held before.
                ErrorHelper.LogD("Exception", e.getMessage());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return countryList;
        }

        @Override
        protected void onPostExecute(List<Country> countries) {
            super.onPostExecute(countries);
            currencyDialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            // Uses the countryList field, the same list the task returned; passing this activity
            // as the listener routes taps to onCurrencySelect.
            currencyAdapter = new CurrencyListAdapter(SettingActivity.this, countryList,
                    layoutInflater, SettingActivity.this);
            ((ListView) currencyDialog.findViewById(R.id.currency_listview)).setAdapter(currencyAdapter);
        }
    }


    /**
     * Test button for the notification sound; its visibility follows the sound preference.
     */
    @BindView(R.id.test)
    TextView tvTestNotification;
    /**
     * Its checked state is loaded in onCreate and written straight to AppPreferences on each
     * toggle, with no server save involved.
     */
    @BindView(R.id.sw_enable_notification_sound)
    Switch switchEnableNotificationSound;
    @BindView(R.id.layout_close_audit)
    RelativeLayout layoutCloseAudit;
    @BindView(R.id.layout_printer)
    RelativeLayout layoutPrinter;
    @BindView(R.id.rl_open_day_batch_setting)
    RelativeLayout rlDayBatchSetting;
    /**
     * Row shown only on the two device model names checked in onCreate; its switch saves
     * immediately.
     */
    @BindView(R.id.enable_mosamabee_scanner_layout)
    RelativeLayout rlMosamabeeScannerSettings;
    @BindView(R.id.sw_mosamabee_scanner)
    Switch switchMosamabeeScannerSettings;
    @BindView(R.id.switch_customer_info)
    Switch switchCustomerInfo;
    @BindView(R.id.switch_videos_toggle)
    Switch switchVideoToggle;
    /**
     * Made visible in onCreate only when StringUtils.isPinePos() is true; otherwise it keeps the
     * visibility the layout gives it.
     */
    @BindView(R.id.enable_finger_scanner_layout)
    RelativeLayout rlFingerPrintScannerSettings;
    @BindView(R.id.sw_fingerprint_scanner)
    Switch swExternalFingerPrint;
    /**
     * Shown together with clearMemory only when the model string matches one of the two names
     * checked in onCreate.
     */
    @BindView(R.id.rl_video_toggle)
    RelativeLayout rlVideoToggle;
    @BindView(R.id.rl_clear_memory)
    RelativeLayout clearMemory;

    /**
     * Language code chosen in the language dialog; reset to the current locale each time the
     * dialog opens and consumed by Apply.
     */
    String selectedLanguage = null;

    /**
     * The player the active test-sound listener starts; released in onDestroy.
     */
    private MediaPlayer notificationPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // One player is created per activity and reused by the test listener set below instead of
        // creating one per tap.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.notification);
        notificationPlayer = mp;
        // Captured by the click listener below, which raises the volume by one step before
        // playing.
        AudioManager mAudioManager = ((AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE));
        // Binding must come before setupToolbar() and every other use of the @BindView fields,
        // including those declared further down the class.
        ButterKnife.bind(this);
        setupToolbar();
        setupClickListeners();

        // This is set after setupClickListeners() and replaces the listener set there. Only this one
        // runs, and it reuses the single MediaPlayer created above.
        tvTestNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAudioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                mp.start();
                Vibrator vibe = (Vibrator) QBApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

                // VibrationEffect exists from API 26 (O); older devices use the duration-only
                // call, and both paths vibrate for 1500 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibe.vibrate(VibrationEffect.createOneShot(1500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibe.vibrate(1500);
                }
            }
        });

        // Runs after the listeners are wired, so setChecked here fires the immediate-save
        // listeners whenever a switch changes state, and they rewrite the same stored values.
        loadSettingValues();
        layoutInflater = (LayoutInflater) SettingActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The my-square row is always hidden on this screen.
        layoutMySquare.setVisibility(View.GONE);
        // The payment-terminal row is hidden when StringUtils.isPinePos() is true.
        if (StringUtils.isPinePos()) {
            layoutPaymentTerminal.setVisibility(View.GONE);
        }

        // The video toggle and clear-memory rows appear only when the manufacturer and model
        // string contains one of these two model names; otherwise they keep their layout
        // visibility.
        if (CommonUtils.getManufacturerAndModelName().contains("T1-G") || CommonUtils.getManufacturerAndModelName().contains("T1mini-G")) {
            rlVideoToggle.setVisibility(View.VISIBLE);
            clearMemory.setVisibility(View.VISIBLE);
        }

        layoutGoldPrice.setVisibility(View.GONE);
        // Closing the audit needs both the stock-audit preference and the ENABLE_AUDIT_BILL
        // permission for the logged-in employee; otherwise the row is hidden.
        if (AppPreferences.isEnableStockAudit() && CommonUtils.checkPermissions("ENABLE_AUDIT_BILL", EmployeeStore.getLoggedInEmployee())) {
            layoutCloseAudit.setVisibility(View.VISIBLE);
        } else {
            layoutCloseAudit.setVisibility(View.GONE);
        }

        Chain syncChain = ChainReceiptSync.getChainInfo();

        // Sub-category visibility is not part of the server save; it is read and written directly
        // in AppPreferences.
        subCategorySwitch.setChecked(AppPreferences.getSubCategoryVisibleSetting());

        subCategorySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setSubCategoryVisibleSetting(isChecked);
            }
        });

        // The language row is shown only when more than one language is stored, since otherwise
        // there is nothing to choose.
        if (LanguageDb.getLanguageList().size() > 1)
            layoutLangauge.setVisibility(View.VISIBLE);
        else
            layoutLangauge.setVisibility(View.GONE);

        // Load the saved notification and scanner settings
        switchEnableNotificationSound.setChecked(AppPreferences.isPlayNotificationSound());
        tvTestNotification.setVisibility(AppPreferences.isPlayNotificationSound() ? View.VISIBLE : View.GONE);
        switchMosamabeeScannerSettings.setChecked(AppPreferences.getMosamabeeScannerSetting());
        swExternalFingerPrint.setChecked(AppPreferences.getExternalFingerScannerSetting());
        tvTestNotification.setVisibility(AppPreferences.isPlayNotificationSound() ? View.VISIBLE : View.GONE);

        // The scanner row is tied to the device model: shown when the model string contains either
        // name, hidden otherwise.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            rlMosamabeeScannerSettings.setVisibility(View.VISIBLE);
        } else {
            rlMosamabeeScannerSettings.setVisibility(View.GONE);
        }

        if(StringUtils.isPinePos()) {
            rlFingerPrintScannerSettings.setVisibility(View.VISIBLE);
        }

        // Day and batch settings are hidden while shift management is on and shown otherwise.
        if (AppPreferences.getShiftManagementSetting()) {
            rlDayBatchSetting.setVisibility(View.GONE);
        } else {
            rlDayBatchSetting.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Installs the bound toolbar as the action bar, hides the add button and routes the navigation
     * icon through onBackPressed, so it closes the payment-terminal fragment first when one is on
     * the back stack.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        ivPlus.setVisibility(View.GONE);
        tvHeaderTitle.setText(getString(R.string.setting));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon() is non-null here because the icon was set on the line before.
        mToolbar.getNavigationIcon().setTint(ContextCompat
                .getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Wires every row and switch; it must run after ButterKnife.bind and before loadSettingValues,
     * and it also builds countryPicker for CurrencyLoadTask.
     */
    private void setupClickListeners() {
        tvTestNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.notification);
                AudioManager mAudioManager = ((AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE));

                mAudioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                mp.start();
                Vibrator vibe = (Vibrator) QBApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibe.vibrate(VibrationEffect.createOneShot(1500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibe.vibrate(1500);
                }
            }
        });

        // When the sound option is turned on or off it will set this sound to the shared
        // preference
        switchEnableNotificationSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setPlayNotificationSound(isChecked);
                tvTestNotification.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Saves the settings to the server, closing the open day first when day and batch
        // management is being turned off.
        tvSaveSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the stored day-and-batch flag with the switch. Example: stored true,
                // switch now off and a day already open, so the day dialog must succeed first;
                // every other case goes straight to sendSettingToServer.
                if((AppPreferences.getManageDayAndBatchStatus(SettingActivity.this) != switchManageStoreDayAndBatch.isChecked())) {
                    if (!switchManageStoreDayAndBatch.isChecked() && StoreDayDb.dayAlreadyOpen()) {
                        new DayOpenDialog(SettingActivity.this,true, new DayOpenDialog.OnDayBatchStatusListener() {
                            @Override
                            public void onSuccessListener(boolean isBatchClosed) {
                                // All batches are marked closed before the upload, since the new
                                // settings turn off day and batch management.
                                BatchStore.setAllBatchToClose();
                                sendSettingToServer();
                            }

                            @Override
                            public void openCashDeclarationPage(boolean isCashDeclarationStatus, String batchTitle, StoreBatch storeBatch) {

                            }

                            // Cancelling sends nothing, so the switches keep their unsaved state
                            // until another save or reload.
                            @Override
                            public void onCancelListener() {
                            }
                        }).showDayOpenDialog(SettingActivity.this);
                    } else
                        sendSettingToServer();
                } else
                   sendSettingToServer();
            }
        });
        switchVideoToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on toggle only, not sent to the server.
                AppPreferences.setSunmiMediaFormatVideo(SettingActivity.this, isChecked);
            }
        });
        layoutDeveloper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                developerLoginDialog(false);
            }
        });

        layoutCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCurrencyDialog();
            }
        });

        // The picker is used only as a source of countries; its selection listener is empty
        // because picks arrive through CurrencyListAdapter instead.
        countryPicker = new CountryPicker.Builder().with(this)
                .listener(new OnCountryPickerListener() {
                    @Override
                    public void onSelectCountry(Country country) {
                        // No action on selection
                    }
                }).build();

        layoutPaymentTerminal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPaymentTerminal();
            }
        });

        weighingMachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Android 12 (API 31), Bluetooth scan and connect are runtime permissions;
                // the weighing screen opens only if both are granted, and a denial leaves the user
                // here with no message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Dexter.withActivity(SettingActivity.this)
                            .withPermissions(
                                    Manifest.permission.BLUETOOTH_SCAN,
                                    Manifest.permission.BLUETOOTH_CONNECT
                            )
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {

                                    if (report.areAllPermissionsGranted()) {
                                        CommonUtils.startActivityWithAnimation(SettingActivity.this, new Intent(SettingActivity.this, WeighingActivity.class));
                                    }

                                }
                                @Override
                                public void onPermissionRationaleShouldBeShown(
                                        List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continues straight to the system prompt without showing a
                                    // rationale.
                                    token.continuePermissionRequest();
                                }
                            }).check();
                } else {
                    CommonUtils.startActivityWithAnimation(SettingActivity.this, new Intent(SettingActivity.this, WeighingActivity.class));
                }
            }
        });

        layoutPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(SettingActivity.this, new Intent(SettingActivity.this,PrinterActivity.class));
            }
        });

        layoutMySquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(SettingActivity.this, new Intent(SettingActivity.this,MySquareSettings.class));
            }
        });
        tvChangeLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLangDialog();
            }
        });

        clearMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.sendScreenMemory(SettingActivity.this);
            }
        });

        layoutGoldPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoldPriceDialog();
            }
        });
        // Confirmation dialog for closing the stock audit; CommonUtils.closeStockAudit runs only
        // when the callback's cancel flag is true.
        layoutCloseAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GenericDialog dialog = new GenericDialog();
                dialog.showDialog(SettingActivity.this,
                        1,
                        getString(R.string.close_audit),
                        getString(R.string.close_audit_message),
                        getString(R.string.cancel),
                        getString(R.string.done),
                        new GenericDialog.OnActionButtonClick() {
                            @Override
                            public void onActionSelected(int which, boolean cancel) {
                                if (cancel) {
                                    CommonUtils.closeStockAudit(SettingActivity.this);
                                }
                            }
                        }
                );
            }
        });

        layoutTimeout.setOnClickListener(this::onTimeoutClicked);

        // Saves the Rennetix scanner setting when it is toggled
        switchMosamabeeScannerSettings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setMosamabeeScannerSetting(isChecked);
            }
        });

        // Saved on toggle, like the other scanner switch.
        swExternalFingerPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setExternalFingerScannerSetting(isChecked);
            }
        });

    }

    /**
     * Prefills the timeout dialog with the stored auto-logout time; the submitted text is parsed
     * with StringUtils.parseInt and stored as the new time.
     */
    private void onTimeoutClicked(View view) {
        GenericDialog dialog = new GenericDialog();
        dialog.askTimeout(this, AppPreferences.getSessionAutoLogoutTime(this), new GenericDialog.PasswordTextListener() {
            @Override
            public void onPasswordSubmit(String IPAddress) {
                AppPreferences.saveSessionAutoLogoutTime(SettingActivity.this, StringUtils.parseInt(IPAddress));
            }
        });
    }
    @BindView(R.id.layout_timeout)
    RelativeLayout layoutTimeout;
    @BindView(R.id.tv_chain_level)
    TextView tvChainLevel;
    /**
     * Container for chain-level settings, shown only to employees whose role name is Admin.
     */
    @BindView(R.id.layout_chain_level_setting)
    LinearLayout layoutChainLevelSettings;

    /**
     * Opens PaymentTerminalFragment; hidden when StringUtils.isPinePos() is true.
     */
    @BindView(R.id.layout_payment_terminal)
    RelativeLayout layoutPaymentTerminal;
    @BindView(R.id.layout_langauge)
    RelativeLayout layoutLangauge;

    @BindView(R.id.sw_show_product)
    Switch switchShowProductOnHome;
    @BindView(R.id.switch_show_images)
    Switch switchShowImages;
    @BindView(R.id.switch_variable_pricing)
    Switch switchVariablePricing;
    @BindView(R.id.switch_custom_item)
    Switch switchCustomItem;
    @BindView(R.id.switch_manage_inventory)
    Switch switchManageInventory;
    @BindView(R.id.switch_billing_user)
    Switch switchBillingUser;
    @BindView(R.id.switch_rounding_off)
    Switch switchRoundingOff;
    @BindView(R.id.switch_custom_bill)
    Switch switchCustomBill;
    @BindView(R.id.tv_change_language)
    TextView tvChangeLang;
    @BindView(R.id.tv_selected_payment_terminal)
    TextView tvSelectedPaymentTerminal;
    @BindView(R.id.tv_save_settings)
    TextView tvSaveSetting;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_add_new)
    TextView ivPlus;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.layout_gold_price)
    RelativeLayout layoutGoldPrice;
    @BindView(R.id.sw_ask_quantity)
    Switch switchAskQuantity;
    @BindView(R.id.sw_general_scanner)
    Switch switchGeneralScanner;
    /**
     * Inverted against the stored value: checked means zero-quantity products are hidden, so it is
     * loaded, sent and stored as the negation of the show-zero-quantity flag.
     */
    @BindView(R.id.switch_hide_out_of_stock_product)
    Switch switchHideOutOfStockProduct;
    /**
     * A change here also updates the low-stock flag on products in taskCompleted.
     */
    @BindView(R.id.switch_low_stock)
    Switch switchLowStockAlert;
    /**
     * Drives the day dialog flow both before the upload and after a successful save.
     */
    @BindView(R.id.switch_day_and_batch)
    Switch switchManageStoreDayAndBatch;
    @BindView(R.id.switch_enable_pi)
    Switch switchProformaInvoice;
    @BindView(R.id.switch_disable_automatic_print)
    Switch switchDisableAutomaticPrint;
    @BindView(R.id.switch_enable_subcategory)
    Switch subCategorySwitch;

    // Shows the name of the selected payment terminal
    public void updateSelectedPaymentTerminal(String selectedPaymentTerminalName) {
        // This label text is what sendSettingToServer maps to an ID and what taskCompleted stores
        // as the payment terminal.
        tvSelectedPaymentTerminal.setText(selectedPaymentTerminalName);
    }

    @BindView(R.id.layout_developer)
    RelativeLayout layoutDeveloper;
    @BindView(R.id.layout_mysquare)
    RelativeLayout layoutMySquare;
    @BindView(R.id.layout_weighing_machine)
    RelativeLayout weighingMachine;
    @BindView(R.id.editText_timeDelay)
    EditText editTextTimeDelay;

    /**
     * Built in setupClickListeners(). CurrencyLoadTask reads it to get all countries.
     */
    private CountryPicker countryPicker;

    /**
     * Copies stored preferences into the switches and labels and sets the chain-level visibility
     * and the currency label; taskCompleted repeats the switch part after each upload.
     */
    private void loadSettingValues() {

        tvSelectedPaymentTerminal.setText(AppPreferences.getPaymentTerminal(this));

        tvCurrentLang.setText(LocaleHelper.getLanguageText(this));

        switchShowImages.setChecked(AppPreferences.getShowImages(this));
        switchVideoToggle.setChecked(AppPreferences.getSunmiMediaFormatVideo(this));
        switchShowProductOnHome.setChecked(AppPreferences.getShowProductsOnHome(this));
        switchAskQuantity.setChecked(AppPreferences.getAddQuantityProductOnClick(this));
        switchVariablePricing.setChecked(AppPreferences.getAllowVariablePrice(this));
        switchManageInventory.setChecked(AppPreferences.getInventoryManagement(this));
        switchBillingUser.setChecked(AppPreferences.getShowBillingUserOnPayment(this));
        switchCustomItem.setChecked(AppPreferences.getAllowOpenItem(this));
        switchRoundingOff.setChecked(AppPreferences.getRoundFinalAmount(this));
        switchCustomBill.setChecked(AppPreferences.getAllowOpenBill(this));
        switchLowStockAlert.setChecked(AppPreferences.getEnableStockAlert(this));
        switchGeneralScanner.setChecked(AppPreferences.getGenralScanStatus(this));
        switchHideOutOfStockProduct.setChecked(!AppPreferences.getZeroQuantityShow(this));
        switchManageStoreDayAndBatch.setChecked(AppPreferences.getManageDayAndBatchStatus(this));
        switchCustomerInfo.setChecked(AppPreferences.getMandateCustomerInfoInOrder(this));
        switchDisableAutomaticPrint.setChecked(AppPreferences.getDisableAutomaticPrint(this));
        switchProformaInvoice.setChecked(AppPreferences.getEnableProformaInvoice(this));
        Employee employee = EmployeeStore.getLoggedInEmployee();
        // The role name is matched case-insensitively, so Admin and ADMIN both qualify; a missing
        // employee or role hides the chain-level section.
        if (employee != null && employee.getUserRole() != null && employee.getUserRole().getName().equalsIgnoreCase("Admin")) {
            // Chain level settings are shown to admins only
            layoutChainLevelSettings.setVisibility(View.VISIBLE);
            // This is chain level setting title.
            tvChainLevel.setVisibility(View.VISIBLE);
        } else {
            layoutChainLevelSettings.setVisibility(View.GONE);
            tvChainLevel.setVisibility(View.GONE);
        }

        Chain currentChain = ChainReceiptSync.getChainInfo();

        // Without a chain, or with an empty currency code, the label and the currency fields keep
        // their earlier values.
        if (currentChain != null && !StringUtils.isEmpty(currentChain.getCurrencyCode())) {

            String currency = currentChain.getCurrency();
            currencyCode = currentChain.getCurrencyCode();
            currencySymbol = currentChain.getCurrencyOnBill();
            // The label uses the chain's currency name plus its bill symbol.
            tvSelectedCurrency.setText(currency + " " + currencySymbol);
        }

    }


    /*
        Send setting on server
     */
    public void sendSettingToServer() {
        // Printer and payment terminal are held as names and turned into global-type IDs here; the
        // terminal name is read from the label, so a pick shown there counts even before it is
        // saved.
        int selectedPrinter = GlobalTypeDb.getGlobalTypeValueID(AppPreferences.getPrinterType(getApplicationContext()));
        int selectedPaymentMethod = GlobalTypeDb.getGlobalTypeValueID(tvSelectedPaymentTerminal.getText().toString());

        StoreSettings storeSettings = new StoreSettings();
        Store store = StoreDbUtils.getStoreInfo();

        // Without local store info, the payload goes out without a store ID.
        if (store != null)
            storeSettings.setStoreID(store.getStoreID());

        storeSettings.setPrinter(selectedPrinter);
        storeSettings.setPayment(selectedPaymentMethod);
        storeSettings.setShowImageOnApp(switchShowImages.isChecked());
        storeSettings.setShowProductsOnHomePage(switchShowProductOnHome.isChecked());
        storeSettings.setDeviceID(DatabaseHelper.getsInstance(this).getDeviceID());
        storeSettings.setAllowVariablePricing(switchVariablePricing.isChecked());
        storeSettings.setAllowOpenItem(switchCustomItem.isChecked());
        storeSettings.setInventoryManage(switchManageInventory.isChecked());
        storeSettings.setShowBillingUserOnPayment(switchBillingUser.isChecked());
        storeSettings.setAllowOpenBill(switchCustomBill.isChecked());
        storeSettings.setDisableRoundingOfFinalAmount(switchRoundingOff.isChecked());
        storeSettings.setAskQuantityOnProductClick(switchAskQuantity.isChecked());
        // Negated so the server gets the show-zero-quantity meaning rather than the switch's hide
        // meaning.
        storeSettings.setShowZeroQuantityProducts(!switchHideOutOfStockProduct.isChecked());
        storeSettings.setEnableStockAlert(switchLowStockAlert.isChecked());
        storeSettings.setManageStoreAndBatch(switchManageStoreDayAndBatch.isChecked());
        storeSettings.setCustomerInfo(switchCustomerInfo.isChecked());
        storeSettings.setDisableAutomaticPrint(switchDisableAutomaticPrint.isChecked());
        storeSettings.setEnableProformaInvoice(switchProformaInvoice.isChecked());
        // Preferences are not written here; the same switch values are stored in taskCompleted
        // only after a valid response.
        String storeSettingJSON = GsonFactory.getGson().toJson(storeSettings);

        HashMap<String, String> contentParams = new HashMap<>();
        // Both maps use the key Settings, pairing the update URL with the JSON body for
        // PostDataAsyncTask.
        contentParams.put("Settings", ApiUrls.getUpdateAppSettingUrl());

        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("Settings", storeSettingJSON);

        // Passing this as the listener routes the result to taskCompleted.
        new PostDataAsyncTask(this, this, getString(R.string.sending), true)
                .execute(contentParams, bodyParams);
    }

    /**
     * Expects ChainReceiptSync.getChainInfo() to return a chain. The code goes into both currency
     * fields and the symbol into the bill field, and the same values update app-wide state, the
     * local chain and the sync queue keyed by chain ID.
     */
    public void setCurrency() {
        Chain currentChain = ChainReceiptSync.getChainInfo();
        currentChain.setCurrency(currencyCode);
        currentChain.setCurrencyCode(currencyCode);
        currentChain.setCurrencyOnBill(currencySymbol);
        QBApp.countryCode = StringUtils.getCountryCode(currencyCode);
        QBApp.getInstance().setCurrencySymbol(currencySymbol);
        QBApp.getInstance().setChanges(true);
        String chainJson = GsonFactory.getGson().toJson(currentChain);
        // Queued as an update so the chain currency reaches the server through the sync queue,
        // with the local chain updated right after.
        SyncQueueStore.storeChainInfoUpdate("" + currentChain.getChainID(), "update", chainJson);
        ChainReceiptSync.updateChainCurrency(currentChain);
    }

    /*
        On setting update response
     */
    @Override
    public void taskCompleted(boolean error, HashMap<Integer, String> response, String tag) {
        try {
            int errorCode = ErrorHelper.getStatusCode(response);

            // A 404 status only passes the no-internet string to a_2.make and skips the save
            // branch, but the switch reset below still runs.
            if (errorCode == 404) {

                com.h.a.a.a.a_2.make(this, getString(R.string.no_internet), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.isResponseValid(response)) {

                try {
                    // Must run before setEnableStockAlert below, because after that write the
                    // stored value equals the switch and the change would never be seen. Example:
                    // stored false and switch on, so products get the low-stock flag set to true.
                    if (AppPreferences.getEnableStockAlert(SettingActivity.this) != switchLowStockAlert.isChecked()) {
                        ProductDao.updateProductLowStock(switchLowStockAlert.isChecked());
                    }

                    // The configured printer type is kept on every successful save.
                    AppPreferences.savePrinterType(getApplicationContext(), AppPreferences.getPrinterType(getApplicationContext()));
                    AppPreferences.savePaymentTerminal(this, tvSelectedPaymentTerminal.getText().toString());
                    AppPreferences.setAllowVariablePricing(this, switchVariablePricing.isChecked());
                    AppPreferences.setAllowOpenItem(this, switchCustomItem.isChecked());
                    AppPreferences.setInventoryManagement(this, switchManageInventory.isChecked());
                    AppPreferences.setShowBillingUserOnPayment(this, switchBillingUser.isChecked());
                    AppPreferences.setRoundFinalAmount(this, switchRoundingOff.isChecked());
                    AppPreferences.setAllowOpenBill(this, switchCustomBill.isChecked());
                    AppPreferences.saveZeroQuantityShow(this, !switchHideOutOfStockProduct.isChecked());
                    AppPreferences.setEnableStockAlert(this, switchLowStockAlert.isChecked());
                    AppPreferences.setShowImages(this, switchShowImages.isChecked());
                    AppPreferences.setShowProductOnHome(this, switchShowProductOnHome.isChecked());
                    AppPreferences.saveManageDayAndBatchStatus(this, switchManageStoreDayAndBatch.isChecked());
                    AppPreferences.mandateCustomerInfoInOrder(this, switchCustomerInfo.isChecked());
                    AppPreferences.disableAutomaticPrint(this, switchDisableAutomaticPrint.isChecked());
                    AppPreferences.setEnableProformaInvoice(this, switchProformaInvoice.isChecked());

                    AppPreferences.setAddQuantityProductOnClick(this, switchAskQuantity.isChecked());
                    // Closes the payment-terminal fragment if it is still open, so the screen
                    // returns to the settings list.
                    removePaymentTerminalFragment();

                    //Changing currency
                    setCurrency();

                    // Notify the other screens of the updated settings
                    CommonUtils.sendSettingBroadCast(SettingActivity.this);
                    CommonUtils.sendBroadCast(SettingActivity.this);

                    // Show a progress dialog for a moment when the activity is to be recreated
                    if (BaseSessionActivity.isShouldRecreateActivity()) {
                        final BusyDialog BusyDialog = CommonUtils.showProgressDialog(SettingActivity.this, getString(R.string.updating));
                        // When the recreate flag is set, the toast waits 2.5 seconds behind a busy
                        // dialog; otherwise it shows at once.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                CommonUtils.hideProgressDialog(SettingActivity.this, BusyDialog);
                                CommonUtils.showToast(getApplicationContext(), getString(R.string.setting_have_been_updated));
                            }
                        }, 2500);
                    } else {
                        CommonUtils.showToast(getApplicationContext(), getString(R.string.setting_have_been_updated));
                    }

                    // With day and batch management now on and no day open, the day dialog is
                    // offered; in every other case listeners get DAY_OPEN with IS_DAY_OPEN false.
                    if (AppPreferences.getManageDayAndBatchStatus(SettingActivity.this) && !StoreDayDb.dayAlreadyOpen()) {
                        new DayOpenDialog(SettingActivity.this,true,new DayOpenDialog.OnDayBatchStatusListener() {
                            @Override
                            public void onSuccessListener(boolean isBatchClosed) {
                                // Local broadcast telling other screens that a day was opened.
                                Intent intent = new Intent("DAY_OPEN");
                                Bundle b = new Bundle();
                                b.putBoolean("IS_DAY_OPEN", true);
                                intent.putExtras(b);

                                LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(intent);
                            }

                            @Override
                            public void openCashDeclarationPage(boolean isCashDeclarationStatus, String batchTitle, StoreBatch storeBatch) {

                            }

                            // Cancelling sends no DAY_OPEN broadcast at all.
                            @Override
                            public void onCancelListener() {

                            }
                        }).showDayOpenDialog(SettingActivity.this);

                    } else {
                        Intent intent = new Intent("DAY_OPEN");
                        Bundle b = new Bundle();
                        b.putBoolean("IS_DAY_OPEN", false);
                        intent.putExtras(b);

                        LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(intent);
                    }
                } catch (Exception exp) {
                    // Failures inside the save branch are only logged, and any preferences written
                    // before the failure stay written.
                    ErrorHelper.LogD("Exception", exp.getMessage());
                }

            }
            // Runs for every response, including 404 and invalid ones. The switches are reset from
            // stored preferences, so a failed save reverts the toggles and a successful one shows
            // the values just stored.
            switchVariablePricing.setChecked(AppPreferences.getAllowVariablePrice(this));
            switchCustomItem.setChecked(AppPreferences.getAllowOpenItem(this));
            switchCustomBill.setChecked(AppPreferences.getAllowOpenBill(this));
            switchManageInventory.setChecked(AppPreferences.getInventoryManagement(this));
            switchBillingUser.setChecked(AppPreferences.getShowBillingUserOnPayment(this));
            switchRoundingOff.setChecked(AppPreferences.getRoundFinalAmount(this));
            switchAskQuantity.setChecked(AppPreferences.getAddQuantityProductOnClick(this));
            switchHideOutOfStockProduct.setChecked(!AppPreferences.getZeroQuantityShow(this));
            switchLowStockAlert.setChecked(AppPreferences.getEnableStockAlert(this));
            switchManageStoreDayAndBatch.setChecked(AppPreferences.getManageDayAndBatchStatus(this));
            switchCustomerInfo.setChecked(AppPreferences.getMandateCustomerInfoInOrder(this));
            switchDisableAutomaticPrint.setChecked(AppPreferences.getDisableAutomaticPrint(this));
            switchProformaInvoice.setChecked(AppPreferences.getEnableProformaInvoice(this));
        } catch (Exception exp) {
            ErrorHelper.LogD("Exception", exp.getMessage());
        }

    }

    /**
     * Looks up the fragment by the PaymentTerminal tag that openPaymentTerminal uses;
     * executePendingTransactions applies the removal at once, before the back stack entry is
     * popped.
     */
    private void removePaymentTerminalFragment() {
        PaymentTerminalFragment paymentTerminalFragment = (PaymentTerminalFragment) getSupportFragmentManager().findFragmentByTag("PaymentTerminal");

        if (paymentTerminalFragment != null && paymentTerminalFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(paymentTerminalFragment).commitAllowingStateLoss();
            fm.executePendingTransactions();
            tvHeaderTitle.setText(getString(R.string.settings));
            fragmentContainer.setVisibility(View.GONE);
            fm.popBackStack();
        }
    }

    /**
     * Builds a fresh bottom-anchored, full-width dialog with a transparent window background on
     * each call and starts loading the currency list while it is shown.
     */
    public void showCurrencyDialog() {
        final View view = getLayoutInflater().inflate(R.layout.dialog_currency_list, null);
        currencyDialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
        currencyDialog.getWindow().setGravity(Gravity.BOTTOM);
        currencyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currencyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        currencyDialog.setContentView(view);
        currencyDialog.show();
        final ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        final ImageView ivSearchCross = (ImageView) view.findViewById(R.id.iv_search_cross);
        ((EditText) view.findViewById(R.id.et_item_search)).setHint(getString(R.string.enter_currency));
        ((EditText) view.findViewById(R.id.et_item_search)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        CurrencyLoadTask task = new CurrencyLoadTask();
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing
        // behind them on the serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currencyDialog.dismiss();
            }
        });

        // Clearing the text triggers the watcher below, which hides the cross and resets the
        // filter with an empty string.
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) view.findViewById(R.id.et_item_search)).setText("");
            }
        });

        // Used to filter the currencies based on the input given
        TextWatcher filterTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String nameText = editable.toString();
                // The cross shows only while there is search text.
                if (nameText.length() > 0) {
                    ivSearchCross.setVisibility(View.VISIBLE);
                } else {
                    ivSearchCross.setVisibility(View.GONE);
                }
                // Typing before the load finishes filters nothing, since the adapter is still
                // null.
                if (currencyAdapter != null) {
                    currencyAdapter.getFilter().filter(nameText);
                }
            }
        };

        ((EditText) view.findViewById(R.id.et_item_search)).addTextChangedListener(filterTextWatcher);
        currencyDialog.show();
    }

    /**
     * Shows the container and adds PaymentTerminalFragment under the PaymentTerminal tag, which
     * removePaymentTerminalFragment looks for.
     */
    private void openPaymentTerminal() {
        fragmentContainer.setVisibility(View.VISIBLE);
        PaymentTerminalFragment paymentTerminalFragment = new PaymentTerminalFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, paymentTerminalFragment, "PaymentTerminal");
        transaction.commitAllowingStateLoss();
        transaction.addToBackStack(null);
        tvHeaderTitle.setText(getString(R.string.payment_terminal));
    }


    /**
     * Back first closes a fragment on the back stack, hiding its container and restoring the
     * title; the activity closes only when the back stack is empty.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            fragmentContainer.setVisibility(View.GONE);
            tvHeaderTitle.setText(getString(R.string.setting));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens a password-only dialog for developer tools. An empty entry shows a field error, one
     * fixed password opens AndroidDatabaseManager, another requests storage read permission and
     * exports tables, and anything else passes the invalid-data string to a_2.make.
     */
    public void developerLoginDialog(final boolean isUserNameRequired) {

        final Dialog loginDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        loginDialog.setContentView(R.layout.dialog_rennetix_login);

        // Outside taps don't close it; only cancel, the cross or an accepted entry does.
        loginDialog.setCanceledOnTouchOutside(false);
        ((EditText) loginDialog.findViewById(R.id.et_user_name)).setVisibility(View.GONE);

        loginDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
            }
        });

        loginDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
            }
        });

        loginDialog.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((((EditText) loginDialog.findViewById(R.id.et_password)).getText().toString()).length() == 0) {
                    ((EditText) loginDialog.findViewById(R.id.et_password)).setError(getString(R.string.enter_password));
                } else {

                    String passWord = ((EditText) loginDialog.findViewById(R.id.et_password)).getText().toString();
                    // Passwords are compared case-insensitively against fixed strings.
                    if (passWord.equalsIgnoreCase("<DEVELOPER_DB_MANAGER_PASSWORD>")) {
                        startActivity(new Intent(SettingActivity.this, AndroidDatabaseManager.class));
                        loginDialog.dismiss();
                    } else if (passWord.equalsIgnoreCase("<DEVELOPER_EXPORT_PASSWORD>")) {
                        // This is used to ask the permissions required for the exporter
                        Dexter.withActivity(SettingActivity.this)
                                .withPermissions(
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                                .withListener(new MultiplePermissionsListener() {
                                    @Override
                                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                                        // The dialog closes only once permission is granted; on
                                        // denial it stays open and nothing is exported.
                                        if (report.areAllPermissionsGranted()) {
                                            exportDatabase();
                                            loginDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                        token.continuePermissionRequest();
                                    }
                                }).check();

                    } else {
                        com.h.a.a.a.a_2.make(SettingActivity.this,
                                getString(R.string.enter_valid_data),
                                getResources().getColor(R.color.colorPrimary),
                                getResources().getColor(R.color.colorPrimary));
                    }
                }
            }
        });

        loginDialog.show();
    }

    /**
     * Starts a background thread that exports six named tables from the password-opened writable
     * database under the name my_backup.
     */
    private void exportDatabase() {
        // Set on the calling thread before the export thread is created, because a new Java thread
        // inherits its creator's context class loader.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

        Thread t = new Thread() {
            @Override
            public void run() {
                DBExporter.get(SettingActivity.this)
                        .setListener(new DBExporter.Listener() {
                            // The export result is ignored; nothing is shown when it completes.
                            @Override
                            public void onExported(File file) {
                            }
                        })
                        .export(new String[]{"catalogueSyncTable",
                                        "VoidOrderInformation",
                                        "OrderInformation",
                                        "UpdatedOrderInformation",
                                        "stockTransactionSummary",
                                        "stockRequisitionSummary"},
                                DatabaseHelper.getsInstance(SettingActivity.this).getWritableDatabase("<DATABASE_PASSWORD>"),
                                "my_backup"
                        );
            }
        };
        t.start();
        // Shown right after the thread starts, before the export finishes.
        CommonUtils.showToast(this, "Exporting DB");
    }

    /**
     * Lets the user pick a language and apply it. Applying rewrites the selected flag in
     * LanguageDb, changes the locale and restarts at HomeActivity.
     */
    public void changeLangDialog() {
        // Starts from the current locale, so Apply without a tap keeps the current language.
        selectedLanguage = LocaleHelper.getLanguage(this);
        final Dialog mDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        mDialog.setContentView(R.layout.dialog_language_selection);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setTitle(getString(R.string.change_language));
        mDialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        RecyclerView rvLangauges = (RecyclerView) mDialog.findViewById(R.id.rv_languages);

        rvLangauges.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The tapped language is remembered until Apply is pressed
        rvLangauges.setAdapter(new LanguageAdapter(LanguageDb.getLanguageList(), selectLanguage -> {
            setLanguageCode(selectLanguage);
        }));

        mDialog.findViewById(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the flag on the current language before setting it on the chosen one;
                // when both are the same, this order leaves it set, while the reverse order would
                // leave it cleared.
                LanguageDb.updateSelectedLanguageInDB(LocaleHelper.getLanguage(SettingActivity.this), 0);

                LanguageDb.updateSelectedLanguageInDB(selectedLanguage, 1);

                LocaleHelper.setLocale(getBaseContext(), selectedLanguage);
                BaseSessionActivity.setShouldRecreateActivity(true);
                mDialog.dismiss();
                recreate();
                // navigateToHome clears the task, so HomeActivity starts fresh under the new
                // locale.
                navigateToHome();

            }
        });
        mDialog.show();
    }

    /**
     * Example: a code of id or ID becomes in; every other code is kept as given.
     */
    private void setLanguageCode(GetLanguageListResponse.SelectLanguageModel language) {

        // Indonesian is stored with the legacy "in" code
        if (language.getCode().equalsIgnoreCase("id")) {
            selectedLanguage = "in";
        } else {
            selectedLanguage = language.getCode();
        }
    }

    /**
     * Bottom dialog asking for a gold price; on tablet layouts it is resized through CommonUtils
     * with a 0.6 factor.
     */
    public void showGoldPriceDialog() {
        final Dialog mDialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getLayoutInflater().inflate(R.layout.dialog_gold_price, null);
        mDialog.setContentView(view);
        mDialog.show();

        final EditText etPrice = (EditText) mDialog.findViewById(R.id.et_gold_price);

        ((TextView) mDialog.findViewById(R.id.header_text)).setText(R.string.glod_price);

        ((ImageView) mDialog.findViewById(R.id.crossIcon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only shows an error and keeps the dialog open.
                if (etPrice.getText().length() == 0)
                    etPrice.setError(SettingActivity.this.layoutInflater.getContext().getString(R.string.enter_price));
                else {
                    // Update gold product prices and queue them for sync
                    saveProductDetails(StringUtils.parseDouble(etPrice.getText().toString()));
                    mDialog.dismiss();
                }
            }
        });

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            mDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(mDialog, this, 0.6));
        }

    }

    /**
     * Computes each gold product's price from its weight and the given rate, writes it locally,
     * then queues one sync record holding all updated products.
     */
    public void saveProductDetails(double goldPrice) {
        try {
            // Gold products; the size name holds the weight used to compute the price
            List<Product> productList = DatabaseHelper.getsInstance(getApplicationContext()).getGoldProduct(getApplicationContext());
            JSONArray jsonArrayProducts = new JSONArray();
            JSONObject jsonObject;

            for (Product product : productList) {
                jsonObject = new JSONObject();

                // Products with an empty size name are skipped: they are neither repriced nor
                // sent.
                if (!product.getSizeName().equalsIgnoreCase("")) {
                    int productWeight = StringUtils.parseInt(product.getSizeName());
                    jsonObject.put("productID", product.getProductID());
                    jsonObject.put("variantID", product.getVariantID());
                    // Example: size name 10 and rate 5500.5 give 55005.0 before rounding to
                    // CommonUtils.ROUNDING_NUMBER.
                    jsonObject.put("price", StringUtils.roundDouble(Double.valueOf(productWeight * goldPrice), CommonUtils.ROUNDING_NUMBER));
                    jsonArrayProducts.put(jsonObject);
                    // The local price uses the rounded value read back from the JSON, so the
                    // database and the payload match.
                    ProductDao.updateProductPrice(product.getProductID(), jsonObject.getDouble("price"));
                }

            }

            // Wraps the product list with store, user, timezone and device, so the sync record
            // carries its context.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            jsonObject1.put("userID", EmployeeStore.getLoggedInEmployee().getID());
            jsonObject1.put("timezone", StoreDbUtils.getStoreInfo().getTimezone());
            jsonObject1.put("deviceID", DatabaseHelper.getsInstance(getApplicationContext()).getDeviceID());
            jsonObject1.put("productList", jsonArrayProducts);

            ErrorHelper.LogD("Json", "saveProductDetails: " + jsonObject1.toString());
            SyncQueueStore.updatePrice("1", "products", "insert", jsonObject1.toString());
        } catch (Exception exp) {
            // Any exception is only logged and the sync record is not queued, while prices already
            // written locally stay changed.
            ErrorHelper.LogD("Exception", exp.getMessage());
        }

    }

    private void navigateToHome() {
        Intent i1 = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so HomeActivity starts as its root.
        i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in onCreate and drops the reference.
        if (notificationPlayer != null) {
            notificationPlayer.release();
            notificationPlayer = null;
        }
    }

    /**
     * Required by OnTaskCompleted; this screen acts only on taskCompleted.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean error, HashMap<String, HashMap<Integer, String>> responseErrorCodeWithObjectName, HashMap<String, String> responseBody) {

    }
}
