/*
 * Shows an Android screen listing stock levels for one store, fetched from the remote inventory
 * API and displayed through StockLevelAdapter in a RecyclerView. Data flows from getInventory,
 * which builds the request from sourceId and sourceType, into fetchInventory's callback, which
 * appends to inventoryItems. From there InventoryLoadTask saves the items locally off the UI
 * thread, then reapplies the current brand, category, zero-stock and sort choices. A reusable
 * filter dialog writes those choices into the activity's fields and reloads only when the store
 * changes. Other actions email the report through the API and print the loaded list, and on X990
 * hardware a device service is bound on resume and unbound on pause.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.StockLevelAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.InventoryLevelDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Person;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Warehouse;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.google.gson.JsonObject;
import com.vfi.smartpos.deviceservice.aidl.IDeviceService;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StocklevelActivity extends BaseSessionActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    @BindView(R.id.stock_level_listview)
    RecyclerView recyclerView;

    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyView;
    @BindView(R.id.iv_printer)
    ImageView ivPrinter;
    @BindView(R.id.iv_email)
    ImageView ivEmail;
    /**
     * Built once in setAdapter around inventoryItems; the list and filter calls made later all go
     * through this instance.
     */
    StockLevelAdapter inventoryAdapter;
    /**
     * Backing list handed to the adapter; fetchInventory appends to it and refreshInventoryView
     * clears it, so the same object is kept for the activity's lifetime instead of being
     * reassigned.
     */
    List<Product3> inventoryItems = new ArrayList<>();
    /**
     * Refilled on the background thread of InventoryLoadTask with a snapshot of inventoryItems
     * after they are stored.
     */
    List<Product3> inventoryCopy = new ArrayList<>();
    @BindView(R.id.et_item_search)
    EditText etItemSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    @BindView(R.id.circularProgressbar)
    RelativeLayout dottedProgressBar;

    Dialog filterDialog, emailDialog;


    /**
     * Request source defaults: "CHAIN"/"All" stay in effect until getSourceIDAndType matches a
     * store name and replaces them with that store's ID and "Store", which getInventory sends
     * uppercased.
     */
    String sourceType = "CHAIN";
    String sourceId = "All";
    /**
     * Selected category and brand labels, used to preselect spinner entries by exact text and
     * passed to the adapter's sortCategoryWise on every reload or report.
     */
    String selectedCategory = "All Category";
    String selectedBrand = "All Brand";
    /**
     * Name passed to the printer; set by getSourceIDAndType and by the generate-report click, and
     * still null if neither has run with a matching store.
     */
    private String selectedSourceName;
    /**
     * Compared with the store chosen in the filter dialog to decide between a full reload and a
     * local re-filter, and used to look up storeID for the email request.
     */
    String storeName;

    /**
     * Both initializers run when the activity object is constructed, so they reflect whoever was
     * logged in at that moment.
     */
    Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();
    boolean canManageWarehouses = CommonUtils.checkPermissions("MANAGE_WAREHOUSES", EmployeeStore
            .getLoggedInEmployee());

    List<Warehouse> warehouseList = new ArrayList<>();
    List<Store> storeList = new ArrayList<>();
    List<Brand> brandList = new ArrayList<>();
    List<Category> categoryList = new ArrayList<>();
    /**
     * Filter dialog choices handed to applyFilter; sortOrder is -1 until a sort radio button is
     * picked, then 1 for high-to-low or 0 for low-to-high.
     */
    private boolean hideZeroStock = false;
    private int sortOrder = -1;

    /**
     * Set only inside deviceConnection once the bound service connects; printer stays unset if
     * getPrinter throws.
     */
    IDeviceService deviceService;
    IPrinter printer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_level);
        ButterKnife.bind(this);

        // Order matters: setStoreSpinner(null) loads storeList, getSourceIDAndType needs that list
        // to map the current store name to sourceId, and getInventory then sends that source.
        setupToolbar();
        setAdapter();
        setStoreSpinner(null);
        getSourceIDAndType(StoreDbUtils.getStoreInfo().getStoreName());
        getInventory();
        setupListeners();
        // Whichever branch runs, storeName is reassigned to the current store's name below, and
        // that is the value the filter dialog compares against.
        if (canManageWarehouses) {
            storeName = getString(R.string.all_store_warehouse);

        } else {
            storeName = getString(R.string.all_stores);

        }
        storeName = StoreDbUtils.getStoreInfo().getStoreName();
    }

    /**
     * Receives the device service binder asynchronously after bindService succeeds, converts it to
     * IDeviceService and asks it for the printer; a RemoteException is only logged.
     */
    final ServiceConnection deviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ErrorHelper.LogD("Service Status", " Connected");

            deviceService = IDeviceService.Stub.asInterface(service);
            try {
                printer = deviceService.getPrinter();

            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            ErrorHelper.LogD("Service Status", " Not Connected");
        }
    };

    /**
     * Binds by explicit action and package; BIND_AUTO_CREATE starts the service if needed, and the
     * returned flag only means the bind request was accepted, not that onServiceConnected has run
     * yet.
     */
    private void bindDeviceService() {

        Intent intent = new Intent();
        intent.setAction("com.vfi.smartpos.device_service");
        intent.setPackage("com.vfi.smartpos.deviceservice");
        deviceServiceBound = bindService(intent, deviceConnection, Context.BIND_AUTO_CREATE);
        if (!deviceServiceBound) {
            ErrorHelper.LogD("deviceService", "connect fail!");
        } else {
            ErrorHelper.LogD("deviceService", "connect success");
        }

    }



    /**
     * True only between a successful bindDeviceService and the next onPause, so unbindService is
     * never called for a connection that was not bound.
     */
    private boolean deviceServiceBound;

    @Override
    public void onPause() {
        // Unbinding here pairs with binding in onResume, so each resume binds afresh; clearing the
        // flag keeps a second pause from calling unbindService again, which the platform rejects
        // with IllegalArgumentException.
        if (deviceServiceBound) {
            unbindService(deviceConnection);
            deviceServiceBound = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        // Only devices whose manufacturer and model string contains "X990" bind the service;
        // elsewhere deviceServiceBound stays false and printer stays null.
        String manufacturerAndModelName = CommonUtils.getManufacturerAndModelName();
        if (manufacturerAndModelName.contains("X990"))
            bindDeviceService();


        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Sets the title, hides the calendar icon, shows printer and email icons, and makes the tinted
     * back arrow call onBackPressed.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        tvHeaderTitle.setText(getResources().getString(R.string.stock_level));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon is non-null here because the icon was set on the previous line.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        ivCalender.setVisibility(View.GONE);
        ivPrinter.setVisibility(View.VISIBLE);
        ivEmail.setVisibility(View.VISIBLE);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * The adapter is given inventoryItems itself, which is why later code mutates that list in
     * place and reports the changed ranges to the adapter.
     */
    public void setAdapter() {
        inventoryAdapter = new StockLevelAdapter(this, inventoryItems, getLayoutInflater());
        recyclerView.setAdapter(inventoryAdapter);
        recyclerView.setLayoutManager(new AppLinearLayoutManager(this));
    }

    /**
     * Builds a new bottom-anchored email dialog on every call, unlike the cached filter dialog. It
     * offers saved addresses plus the chain brand email as suggestions and pre-fills the brand
     * email. Only employees with ENABLE_SEND_DSR_APP can edit the field. Send posts the recipients
     * and the store ID to the stock-level email endpoint.
     */
    public void sendStockLevelViaEmail() {

        emailDialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
        emailDialog.getWindow().setGravity(Gravity.BOTTOM);
        emailDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        emailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        emailDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View view = getLayoutInflater().inflate(R.layout.dialog_report_email, null);
        emailDialog.setContentView(view);
        emailDialog.setCanceledOnTouchOutside(false);
        final ContactsCompletionView addEmail = emailDialog.findViewById(R.id.et_email_address);
        TextView tvReportHeader =
                (TextView) emailDialog.findViewById(R.id.tv_report_header);
        tvReportHeader.setText("Send Stock Level Report");

        List<String> strings = new ArrayList<>();
        // ArrayAdapter keeps the list it is given, so the brand email appended to people afterward
        // still appears among the suggestions.
        List<Person> people = CommonUtils.getPersonEmailArray(CommonUtils.getAllEmailIdFromPref(this));
        ArrayAdapter<Person> adapter = new ArrayAdapter<Person>(this, android.R.layout.simple_list_item_1, people);

        if (ChainReceiptSync.getChainInfo().getBrandEmail() != null) {
            people.add(new Person(ChainReceiptSync.getChainInfo().getBrandEmail()));
        }
        addEmail.setAdapter(adapter);


        Chain chainInfo = ChainReceiptSync.getChainInfo();
        if (chainInfo != null && chainInfo.getBrandEmail() != null && chainInfo.getBrandEmail().length() > 0) {

            addEmail.setText(ChainReceiptSync.getChainInfo().getBrandEmail().replace(" ", ""));
        }
        // Without the permission the field is disabled, so the user can send only to the
        // pre-filled address.
        boolean canSendDsrViaEmail = CommonUtils.checkPermissions("ENABLE_SEND_DSR_APP", EmployeeStore.getLoggedInEmployee());
        if (canSendDsrViaEmail) {
            addEmail.setEnabled(true);
        } else {
            addEmail.setEnabled(false);
        }
        emailDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                emailDialog.show();
            }
        });

        emailDialog.findViewById(R.id.tv_send_invoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes when the field holds at least one completed recipient token, or when it
                // holds none but the raw text is a single address matching isValidEmail; otherwise
                // the field shows the enter-email error.
                if (!addEmail.getObjects().isEmpty()

                        || ((addEmail.getText().length() > 0 && isValidEmail(addEmail.getText())))) {
                    // Tokens are de-duplicated and checked by CommonUtils; a failed check puts the
                    // invalid-email error on the field and sends nothing.
                    if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(addEmail.getObjects()), StocklevelActivity.this)) {
                        try {
                            showProgress("Sending . . .", false);
                            JsonObject body = new JsonObject();
                            // Tokens are joined by the semicolon helper after de-duplication; with
                            // no tokens the typed text is sent exactly as entered.
                            if (!addEmail.getObjects().isEmpty()) {
                                body.addProperty("mailIDs", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(addEmail.getObjects())));
                            } else {
                                body.addProperty("mailIDs", addEmail.getText().toString());
                            }
                            // storeID comes from storeName, so it follows the store last applied
                            // through the filter dialog, or the current store if none was.
                            body.addProperty("storeID", StoreDbUtils.getStoreID((storeName)));

                            ApiServiceFactory2
                                    .getClientAPIService()
                                    .sentStockLevelViaEmail(AppPreferences.getChainID(StocklevelActivity.this), body)
                                    .enqueue(new Callback<JsonObject>() {
                                        @Override
                                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                            // Progress is hidden first so every outcome below
                                            // leaves the screen usable.
                                            hideProgress();
                                            if (response.isSuccessful()) {
                                                // Only HTTP 201 is read as a mail result; any other
                                                // 2xx or a non-2xx code shows the generic error.
                                                if (response.code() == 201) {
                                                    // mailStatus 1 with mailMessage shows the message
                                                    // and closes the dialog; mailStatus 0 shows the
                                                    // message but keeps the dialog open for another try;
                                                    // a status without mailMessage shows nothing.
                                                    if (response.body().has("mailStatus") &&
                                                            response.body().get("mailStatus").getAsInt() == 1) {
                                                        if (response.body().has("mailMessage")) {
                                                            CommonUtils.showToast(response.body().get("mailMessage").getAsString());
                                                            emailDialog.dismiss();
                                                        }
                                                    } else if (response.body().has("mailStatus") &&
                                                            response.body().get("mailStatus").getAsInt() == 0 &&
                                                            response.body().has("mailMessage")) {
                                                        CommonUtils.showToast(response.body().get("mailMessage").getAsString());
                                                    }
                                                } else {
                                                    CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));
                                                }

                                            } else {
                                                CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));

                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<JsonObject> call, Throwable t) {
                                            hideProgress();
                                            CommonUtils.showToast(t.getMessage());
                                        }
                                    });


                            // Runs right after enqueue, before any response arrives.
                            emailDialog.getWindow().setGravity(Gravity.BOTTOM);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ContactsCompletionView addEmail = emailDialog.findViewById(R.id.et_email_address);
                        addEmail.setError(getString(R.string.err_msg_email));
                    }
                } else {
                    // Errors are attached to the email field, so the dialog stays open for
                    // correction.
                    ContactsCompletionView addEmail = emailDialog.findViewById(R.id.et_email_address);
                    addEmail.setError(getString(R.string.enter_email_id));
                }
            }
        });
        addEmail.setDuplicateParentStateEnabled(false);

        emailDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailDialog.dismiss();
            }
        });
        // On layouts flagged isTabLayout the helper resizes the dialog window using the factor
        // 0.6.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            emailDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(emailDialog, this, 0.6));
        }
        emailDialog.show();

    }

    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private void setupListeners() {

        ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStockLevelViaEmail();
            }
        });
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFilterDialog();

            }
        });
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which re-runs the adapter filter with
                // an empty string.
                etItemSearch.setText("");
            }
        });

        etItemSearch.setHint(getString(R.string.search_product));
        etItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit hands the whole current text to the adapter's Filter, so the list
                // reflects the latest query rather than single keystrokes.
                inventoryAdapter.getFilter().filter(s.toString());

            }
        });

    }

    /**
     * Shows the progress overlay and posts the request under the stored chain ID. A successful
     * response is appended to inventoryItems and then processed by InventoryLoadTask. A 422 goes
     * to handleErrorResponse, and a transport failure hides the overlay and calls handleFailure.
     */
    private void fetchInventory(JsonObject body) {
        dottedProgressBar.setVisibility(View.VISIBLE);
        ApiServiceFactory2.getClientAPIService().getInventoryData(AppPreferences.getChainID(this),
                body).enqueue(new Callback<Product3.ProductVariants>() {
            @Override
            public void onResponse(Call<Product3.ProductVariants> call, Response<Product3.ProductVariants> response) {
                if (response.isSuccessful()) {
                    // Appends rather than replaces, so a reload must clear inventoryItems first,
                    // as refreshInventoryView does on its non-INFLIGHT path.
                    inventoryItems.addAll(response.body().getVariantList());
                    // THREAD_POOL_EXECUTOR runs the task without queuing behind other AsyncTasks
                    // on the default serial executor.
                    new InventoryLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else if (response.code() == 422) {
                    CommonUtils.handleErrorResponse(StocklevelActivity.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<Product3.ProductVariants> call, Throwable t) {
                if (dottedProgressBar != null)
                    dottedProgressBar.setVisibility(View.GONE);
                CommonUtils.handleFailure(StocklevelActivity.this);
            }
        });
    }


    /**
     * Builds the body from the current source, e.g. store 12 gives
     * {"sourceID":"12","sourceType":"STORE"}, while an unmatched start gives
     * {"sourceID":"All","sourceType":"CHAIN"}; exceptions are swallowed with no message.
     */
    public void getInventory() {
        try {
            JsonObject stockLevelObject = new JsonObject();
            stockLevelObject.addProperty("sourceID", sourceId);
            stockLevelObject.addProperty("sourceType", sourceType.toUpperCase());
            fetchInventory(stockLevelObject);

        } catch (Exception ex) {

        }
    }

    /**
     * Runs after a successful fetch. The filter icon is disabled and progress shown on the UI
     * thread. The items are then stored and copied on a worker thread, and back on the UI thread
     * the adapter is updated and the saved filter choices reapplied. The result is true only when
     * items exist and storage did not throw.
     */
    private class InventoryLoadTask extends AsyncTask<String, Boolean, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivFilter.setEnabled(false);
            dottedProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                // Stored under the current sourceId before copying, so a storage exception skips
                // the copy and yields false.
                InventoryLevelDb.storeInventoryData(inventoryItems, sourceId);
                inventoryCopy.clear();
                inventoryCopy.addAll(inventoryItems);
                if (inventoryItems.size() > 0) {
                    return true;

                } else return false;
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean inventory) {
            super.onPostExecute(inventory);
            if (dottedProgressBar != null)
                dottedProgressBar.setVisibility(View.GONE);
            ivFilter.setEnabled(true);
            // false covers both an empty response and a storage failure, and both show the generic
            // error toast.
            if (inventory) {
                QBApp.getInstance().setChanges(true);
                // Reports the whole list as inserted from position 0, which matches a list emptied
                // before the fetch.
                inventoryAdapter.notifyItemRangeInserted(0, inventoryItems.size());
                // Refreshes the adapter's unfiltered values before narrowing, so the
                // category/brand and zero-stock/sort choices below act on the fresh data.
                inventoryAdapter.updateOriginalValues(inventoryItems);
                inventoryAdapter.sortCategoryWise(selectedCategory,selectedBrand);
                inventoryAdapter.applyFilter(hideZeroStock,sortOrder);

            } else {
                CommonUtils.showToast(StocklevelActivity.this, getString(R.string.something_went_wrong));
            }
            // Empty view and list are toggled on the raw loaded count, not on what remains after
            // filtering.
            emptyView.setVisibility(inventoryItems.size() > 0 ? View.GONE : View.VISIBLE);
            recyclerView.setVisibility(inventoryItems.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Resets storeName to the current store and reloads the warehouse and store lists. The spinner
     * lists every store for employees with ACCESS_ALL_LOCATION_STOCK_LEVEL, otherwise only stores
     * whose ID appears in the employee's comma-separated list. For example "3,7" with stores 3, 5
     * and 7 lists stores 3 and 7. With a null spinner only the loading happens, as onCreate relies
     * on.
     */
    public void setStoreSpinner(Spinner spStore) {

        List<String> spinnerList = new ArrayList<>();
        storeName = StoreDbUtils.getStoreInfo().getStoreName();
        warehouseList = VendorRecords.getWarehouseList();
        storeList = StoreDbUtils.getListOfStores();

        List<String> authorizedStores = Arrays.asList(EmployeeStore.getEmployeeStoreList(EmployeeStore
                .getLoggedInEmployee().getUserName()).split(","));
        if (storeList != null && storeList.size() > 0) {
            for (Store store : storeList) {
                if (CommonUtils.checkPermissions("ACCESS_ALL_LOCATION_STOCK_LEVEL", loggedInEmployee)) {
                    spinnerList.add(store.getStoreName());
                } else {
                    // IDs are compared as exact text, so each entry of the split list must equal
                    // the store ID with no surrounding spaces.
                    if (authorizedStores.contains(String.valueOf(store.getStoreID()))) {
                        spinnerList.add(store.getStoreName());
                    }
                }
            }
        }

        if (spStore != null) {
            spStore.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item_black, spinnerList));
            // Preselects the current store by name; indexOf gives -1 if that store was filtered
            // out of the list.
            spStore.setSelection(spinnerList.indexOf(storeName));

        }
    }

    /**
     * Entry 0 is always the all-brand label, followed by brand names in repository order; the
     * previous choice is restored by exact text match on selectedBrand.
     */
    public void setBrandSpinner(Spinner spBrand) {

        List<String> spinnerList = new ArrayList<>();
        spinnerList.add(getString(R.string.all_brand));

        brandList = BrandRepository.getBrandList();
        if (brandList != null && brandList.size() > 0) {
            for (Brand label : brandList) {
                spinnerList.add(label.getBrandName());
            }
        }

        spBrand.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item_black, spinnerList));
        spBrand.setSelection(spinnerList.indexOf(selectedBrand));
    }

    /**
     * Same layout as the brand spinner: the all-category label first, then the "OTHER" categories
     * from CategoryDao, restoring selectedCategory by text.
     */
    public void setCategorySpinner(Spinner spCategory) {

        List<String> spinnerList = new ArrayList<>();
        spinnerList.add(getString(R.string.all_category));

        categoryList = CategoryDao.getCategoryList("OTHER");
        if (categoryList != null && categoryList.size() > 0) {
            for (Category label : categoryList) {
                spinnerList.add(label.getCategoryName());
            }
        }

        spCategory.setAdapter(new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item_black, spinnerList));
        spCategory.setSelection(spinnerList.indexOf(selectedCategory));

    }

    /**
     * Builds the dialog only on first use and reuses it afterward, so spinner, switch and radio
     * states persist between openings. Its listeners write choices into the activity fields as
     * soon as they change, and generate-report applies them.
     */
    public void showFilterDialog() {

        if (filterDialog == null) {

            filterDialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);

            filterDialog.getWindow().setGravity(Gravity.BOTTOM);
            filterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = getLayoutInflater().inflate(R.layout.dialog_stock_level_filter, null);
            filterDialog.setContentView(view);
            Spinner spStoreList = (Spinner) filterDialog.findViewById(R.id.spinner_store_list);
            Spinner spBrandList = (Spinner) filterDialog.findViewById(R.id.spinner_brand_list);
            Spinner spCategoryList = (Spinner) filterDialog.findViewById(R.id.spinner_category_list);
            filterDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterDialog.dismiss();
                }
            });

            filterDialog.findViewById(R.id.tv_generate_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A different store (compared case-insensitively) becomes storeName and
                    // selectedSourceName and triggers a full reload, whose load task reapplies the
                    // filters; the same store only re-filters the items already loaded.
                    if (!storeName.equalsIgnoreCase(spStoreList.getSelectedItem().toString())) {
                        storeName = spStoreList.getSelectedItem().toString();
                        selectedSourceName = storeName;
                        refreshInventoryView();

                    } else {
                        if (inventoryAdapter != null) {
                            inventoryAdapter.sortCategoryWise(selectedCategory,selectedBrand);
                            inventoryAdapter.applyFilter(hideZeroStock,sortOrder);

                        }
                    }
                    filterDialog.dismiss();
                }
            });
            // Spinners are filled before their listeners are attached below.
            setStoreSpinner(spStoreList);
            setBrandSpinner(spBrandList);
            setCategorySpinner(spCategoryList);
            filterDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    filterDialog.show();
                }
            });
            spStoreList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Store selection maps the name to sourceId and sourceType at once, while
                    // storeName changes only when generate-report is tapped.
                    getSourceIDAndType(parent.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spCategoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    selectedCategory = parent.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spBrandList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    selectedBrand = parent.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Tablet layouts resize this dialog through the same helper and factor as the email
            // dialog.
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                filterDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(filterDialog, getApplicationContext(), 0.6));
            }

            Switch swHideZeroStock = filterDialog.findViewById(R.id.sw_hide_zero_stock);
            RadioGroup rgSort = filterDialog.findViewById(R.id.rg_sort);
            rgSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Only the two sort buttons change sortOrder; any other checked ID leaves it
                    // as it was.
                    switch (checkedId){
                        case R.id.rb_high_to_low :
                            sortOrder=1;
                            break;
                        case R.id.rb_low_to_high :
                            sortOrder=0;
                            break;
                    }
                }
            });
            swHideZeroStock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stored for the next generate-report or reload; toggling alone does not
                    // re-filter the list.
                    hideZeroStock = isChecked;
                }
            });
        }
        filterDialog.show();
    }

    /**
     * Searches storeList case-insensitively and stops at the first match, copying that store's own
     * spelling, its ID as text and the "Store" type. With no match, including when storeList is
     * still empty, all three fields keep their previous values.
     */
    public void getSourceIDAndType(String sourceName) {

        for (Store store : storeList) {
            if (store.getStoreName().equalsIgnoreCase(sourceName)) {
                selectedSourceName=store.getStoreName();

                sourceId = String.valueOf(store.getStoreID());
                sourceType="Store";
                break;
            }
        }
    }

    /**
     * For an INFLIGHT chain (matched case-insensitively) the source is forced to this device's own
     * store whatever was selected. Otherwise the adapter is told its rows are gone, the shared
     * list and recycled view holders are cleared, and a fresh fetch starts, which is needed
     * because fetchInventory appends.
     */
    private void refreshInventoryView() {
        if (ChainReceiptSync.getChainInfo().getIndustry().equalsIgnoreCase("INFLIGHT")) {
            sourceId = ""+StoreDbUtils.getStoreInfo().getStoreID();
            sourceType = "Store";
            getInventory();
        } else {
            inventoryAdapter.notifyItemRangeRemoved(0, inventoryAdapter.listSize());
            inventoryItems.clear();
            recyclerView.getRecycledViewPool().clear();
            getInventory();
        }
    }

    /**
     * Bound through ButterKnife; prints selectedSourceName together with the list held in
     * inventoryItems.
     */
    @OnClick(R.id.iv_printer)
    void tappedPrinter() {
        PrintDispatcher2 printDispatcher2 = new PrintDispatcher2(this);
        printDispatcher2.PrintStockLevel(selectedSourceName,inventoryItems);
    }

    /**
     * Keeps the empty message and the list in opposite visibility states: true shows the message,
     * false shows the list.
     */
    public void shoNoData(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
