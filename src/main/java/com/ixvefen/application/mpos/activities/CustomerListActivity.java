/*
 * Lists customers and hosts the screens reached from them. A preference read in onCreate picks the
 * mode. Local mode loads rows from the database through CustomerLoadTask and searches them in an
 * autocomplete field. Online mode starts empty and fills the list from phone searches run by
 * CustomerSearchTask. The database load, server paging through fetchAllCustomers2 and online
 * search results all go into the one customers list behind the RecyclerView adapter. Detail,
 * add/edit, add-money, order and void screens are added as fragments over the list, and
 * onBackPressed restores the toolbar, title and add button as the back stack empties.
 */
package com.ixvefen.application.mpos.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.DeviceHelper;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.CustomerListAdapter;
import com.ixvefen.application.mpos.adapter.CustomerListAdapter2;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.CustomerAddEditFragment;
import com.ixvefen.application.mpos.fragments.CustomerDetailFragment;
import com.ixvefen.application.mpos.fragments.HistoryOrderDetailFragment;
import com.ixvefen.application.mpos.fragments.NewCustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.NewVoidOrderFragment;
import com.ixvefen.application.mpos.fragments.ReceiveCreditNoteFragment;
import com.ixvefen.application.mpos.fragments.VoidPaymentFragment;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerInfo2;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.vfi.smartpos.deviceservice.aidl.IDeviceService;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import woyou.aidlservice.jiuiv5.ICallback;

public class CustomerListActivity extends BaseSessionActivity implements CustomerListAdapter.CustomerItemClickListener {

    /**
     * The one list handed to the RecyclerView adapter. CustomerLoadTask, fetchAllCustomers2,
     * CustomerDataCallback, online search results and updateCustomerInfo add to it, and
     * fetchCustomer, searchCustomerOnline and the first page of fetchAllCustomers2 empty it. Each
     * change is followed by notifyDataSetChanged or updateOriginalList so the adapter redraws.
     */
    List<Customer> customers = new ArrayList<>();
    /**
     * Server-reported number of customers. CustomerCountCallback writes it before calling
     * fetchAllCustomers2, which reads it after each page to decide whether to request the next
     * one. Being static, the value is shared by every instance of this activity and keeps its last
     * value between them.
     */
    static int totalCount = 0;
    private static String TAG = CreditInvoiceHistory.class.getSimpleName();
    CustomerListAdapter adapter;
    LayoutInflater inflater;
    /**
     * Modal dialog managed by showProgress and hideProgress for phone searches and server paging.
     * It is separate from progressBar, which marks the local database load and the initial online
     * state.
     */
    ProgressDialog progressDialog38;
    private ICallback callback = null;
    @BindView(R.id.customerListview)
    RecyclerView customerListview;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.empty_msg_layout)
    LinearLayout layoutEmptyMessage;
    @BindView(R.id.ll_search_empty_view)
    LinearLayout llSearchEmptyView;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;

    @BindView(R.id.et_item_search)
    DelayAutoCompleteTextView etCustomerSearch;


    @BindView(R.id.progressbar)
    ProgressBar searchProgressBar;

    @BindView(R.id.iv_search_qr_code)
    ImageView ivSearchQrCode;
    @BindView(R.id.iv_search_customer)
    ImageView ivSearchCustomer;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;


    /**
     * Paging state for fetchAllCustomers2. offset is the start position sent to the server,
     * pageSize is the number of rows requested per call, and page counts completed calls starting
     * at 1. All three advance only after a successful page.
     */
    private int offset = 0;
    private int pageSize = 20000;
    private double page = 1;
    /**
     * Set by a fragment through setOnBackPressedListener. onBackPressed asks it first and does
     * nothing more if it returns true.
     */
    OnBackPressListener backPressListener;
    @BindView(R.id.layout_search_view)
    LinearLayout llSearchView;

    @BindView(R.id.rl_search_online)
    RelativeLayout rlSearchOnline;
    @BindView(R.id.et_customer_search)
    EditText etCustomerSearchOnline;
    @BindView(R.id.tv_online_search)
    TextView tvOnlineSearch;

    /**
     * Read once in onCreate from AppPreferences. True shows the online phone search bar and skips
     * the local load; false shows the autocomplete search and loads customers from the database.
     */
    private boolean onlineSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        // Views must be bound here before setupToolbar, setupClickListeners and setCustomerAdapter
        // run, because each of them uses the bound fields.
        ButterKnife.bind(this);
        inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        QBApp.getInstance().sendFirebaseEvent("CustomerListActivity", "customers_activity_landing", "Landed on customer activity");

        onlineSearch = AppPreferences.getSearchCustomerOnline();

        setupToolbar();
        setupClickListeners();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The adapter is created before CustomerLoadTask starts, so the task's onPostExecute finds
        // an adapter to notify when the rows arrive.
        setCustomerAdapter();

        if (onlineSearch) {
            rlSearchOnline.setVisibility(View.VISIBLE);
            // In online mode nothing is loaded up front, so the progress bar is hidden and the
            // list waits for the first search.
            progressBar.setVisibility(View.GONE);
        } else {
            llSearchView.setVisibility(View.VISIBLE);
            // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            new CustomerLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            setupSearchAutoComplete();
        }


        // The QR scan icon stays hidden unless QR capture is enabled in preferences. Its click
        // goes through checkPermission before the scanner opens.
        if (AppPreferences.getCustomerQrCapture(this)) {
            ivSearchQrCode.setVisibility(View.VISIBLE);
        }
        CommonUtils.hideKeyboard(this);
        CommonUtils.clearEditTextFocus(etCustomerSearch);
    }

    private void setupSearchAutoComplete() {
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        etCustomerSearch.setTypeface(tf);
        // The dropdown starts querying after 8 typed characters when getEnableDlfIntegration is
        // true, and after 2 otherwise.
        etCustomerSearch.setThreshold(AppPreferences.getEnableDlfIntegration() ? 8 : 2);

        etCustomerSearch.setAdapter(new CustomerListAdapter2(this, new CustomerListAdapter2.CustomerItemClickListener() {

            @Override
            public void onCustomerClick(Customer customer) {
                llSearchEmptyView.setVisibility(View.GONE);
                // The customer is looked up again by phone in the local database, so the details
                // screen shows the stored record rather than the dropdown's copy.
                Customer updatesCustomer = CustomerDatabase.getCustomerByPhone(customer.getPhone());
                showCustomerDetailsFragment(updatesCustomer);
                // Clearing the text also fires afterTextChanged with an empty value, which hides
                // the clear icon and the not-found view. Closing the dropdown removes the stale
                // results.
                etCustomerSearch.setText("");
                etCustomerSearch.dismissDropDown();
            }

            @Override
            public void onCustomerNotFound() {
                // The adapter reports when a query finds nothing. The not-found view stays up
                // until text is cleared, a result is picked, or a search finishes.
                llSearchEmptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCustomerData() {
                llSearchEmptyView.setVisibility(View.GONE);
            }
        }));

        etCustomerSearch.setLoadingIndicator(searchProgressBar, ivSearchCross);


        // The dropdown is widened to the full display width in pixels, so results are not limited
        // to the width of the text field.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        etCustomerSearch.setDropDownWidth(point.x);

        etCustomerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the empty case is handled, so the not-found message and clear icon
                // disappear once the query is deleted and do not linger over an empty field.
                if (s.length() == 0) {
                    ivSearchCross.setVisibility(View.GONE);
                    llSearchEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Binds to the device service with an explicit action and package, which Android requires for
     * bindService. The result is kept in deviceServiceBound so onPause unbinds only a connection
     * that was made. deviceService and printer are filled later by serviceConnection once the
     * service connects.
     */
    private void bindDeviceService() {

        Intent intent = new Intent();
        intent.setAction("com.vfi.smartpos.device_service");
        intent.setPackage("com.vfi.smartpos.deviceservice");
        deviceServiceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (!deviceServiceBound) {
            ErrorHelper.LogD("deviceService", "connect fail!");
        } else {
            ErrorHelper.LogD("deviceService", "connect success");
        }
    }

    @Override
    public void onResume() {
        // Binding happens only when the manufacturer and model name contains X990. It runs on each
        // resume and is matched by the unbind in onPause.
        if (CommonUtils.getManufacturerAndModelName().contains("X990"))
            bindDeviceService();
        super.onResume();
    }

    @Override
    public void onPause() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // runs only after a successful bind. Resetting the flag lets the next onResume bind again.
        if (deviceServiceBound) {
            unbindService(serviceConnection);
            deviceServiceBound = false;
        }
        super.onPause();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(R.string.customers);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        // The toolbar arrow goes through onBackPressed, so the fragment back stack is unwound the
        // same way as with the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupClickListeners() {
        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSearchEmptyView.setVisibility(View.GONE);
                if (onlineSearch) {
                    // The add form is seeded from whichever search field the current mode shows.
                    // showAddEditFragment adds the phone only when the passed text is all
                    // digits.
                    showAddEditFragment(null, false, etCustomerSearchOnline.getText().toString());
                } else {

                    showAddEditFragment(null, false, etCustomerSearch.getText().toString());
                }
            }
        });


        // Clears only the autocomplete field; the online search field keeps its text.
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etCustomerSearch.setText("");
            }
        });

        ivSearchQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });

        // tvOnlineSearch validates and searches the autocomplete field's text, while the search
        // icon validates and searches the online field's text.
        tvOnlineSearch.setOnClickListener(this::searchByPhone);
        ivSearchCustomer.setOnClickListener(this::searchCustomerOnline);

        // Setting any listener makes the not-found view clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        llSearchEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally empty
            }
        });
    }

    private void searchByPhone(View view) {
        // Rejects blank text and any text that is not all digits. The digit check runs on the
        // untrimmed text while the trimmed text is searched, so "9876543210" passes but
        // "9876543210 " is rejected.
        if(StringUtils.isEmpty(etCustomerSearch.getText().toString().trim()) || !etCustomerSearch.getText().toString().matches("[0-9]+")){
            CommonUtils.showToast(getString(R.string.error_phone_number));
            return;
        }
        new CustomerSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, etCustomerSearch.getText().toString().trim());
    }

    private void searchCustomerOnline(View view) {
        // Only blank input is rejected here; any characters are sent to the search. The list is
        // cleared first so the results replace the current entries instead of adding to them.
        if (StringUtils.isEmpty(etCustomerSearchOnline.getText().toString().trim())) {
            CommonUtils.showToast(getString(R.string.error_phone_number));
            return;
        }
        customers.clear();
        new CustomerSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, etCustomerSearchOnline.getText().toString().trim());
    }

    /**
     * Requests the camera permission and opens the QR code scanner once it is granted.
     */
    public void checkPermission() {
        Dexter.withActivity(this).withPermission(
                Manifest.permission.CAMERA
        ).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                startActivityForResult(new Intent(CustomerListActivity.this, ScanQRCodeActivity.class), 1001);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

                // check for permanent denial of permission
                if (response.isPermanentlyDenied()) {

                    // After a permanent denial the system dialog no longer appears, so the user is
                    // offered the app settings page instead. A plain denial does nothing.
                    openSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(com.karumi.dexter.listener.PermissionRequest permission, PermissionToken token) {
                // Continues straight to the system permission dialog without showing a rationale
                // first.
                token.continuePermissionRequest();
            }
        }).check();
    }


    public void openSettingsDialog() {
        // The dialog's positive button closes it and opens the settings page through showsettings;
        // the negative button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.permission_required));
        builder.setMessage(getString(R.string.permission_required_message));
        builder.setPositiveButton(getString(R.string.go_to_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                showsettings();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public void showsettings() {
        // Opens this app's details page in system settings, addressed by the package name, with
        // request code 101.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared product_item menu is reused with its search and delete actions hidden.
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        deleteItem.setVisible(false);
        searchItem.setVisible(false);
        return true;
    }

    public void setCustomerAdapter() {
        inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        adapter = new CustomerListAdapter(CustomerListActivity.this, customers, inflater, this);
        customerListview.setAdapter(adapter);
        customerListview.setLayoutManager(new LinearLayoutManager(this));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        // The list is given 88 percent of the screen height in pixels, with integer division
        // dropping the fraction. For example, a 1920-pixel screen gives 1920 * 88 / 100 = 1689.
        int listviewHeight = (height * 88) / 100;
        customerListview.getLayoutParams().height = listviewHeight;

    }

    @Override
    public void onCustomerClick(Customer customer) {
        showCustomerDetailsFragment(customer);
    }

    // Keeps fetching pages until the offset passes the total count reported by the server.
    final void fetchAllCustomers2() {
        // Only the first page empties the list, so later pages append to what earlier ones loaded.
        if (page == 1) {
            customers.clear();
        }
        // Each call sends the current offset and pageSize together with the chain id from
        // preferences.
        Call<CustomerInfo2.CustomerInfoListItem> agencyDetails = ApiServiceFactory2.getClientApiServicesCustomerAppInfo(offset, pageSize).fetchAllCustomers(AppPreferences.getChainID(this));
        agencyDetails.enqueue(new Callback<CustomerInfo2.CustomerInfoListItem>() {
            @Override
            public void onResponse(Call<CustomerInfo2.CustomerInfoListItem> call, Response<CustomerInfo2.CustomerInfoListItem> response) {
                if (response.isSuccessful()) {
                    customers.addAll(CustomerDatabase.getAllCustomerInfo(response.body().getData()));
                    // Visibility is updated after every page, so the list appears as soon as the
                    // first rows arrive even while later pages are loading.
                    if (customers != null && customers.size() > 0) {
                        layoutEmptyMessage.setVisibility(View.GONE);
                        customerListview.setVisibility(View.VISIBLE);
                    } else {
                        layoutEmptyMessage.setVisibility(View.VISIBLE);
                        customerListview.setVisibility(View.GONE);
                    }

                    // The first step advances by pageSize + 1 and later steps by pageSize. With
                    // pageSize 20000 and totalCount 45000, calls start at offsets 0, 20001 and
                    // 40001. After the third call the offset becomes 60001, which exceeds 45000,
                    // so loading stops.
                    if (page == 1) {
                        offset = offset + (pageSize + 1);
                    } else {
                        offset = offset + pageSize;
                    }
                    page++;
                    // The next page is requested from inside this callback, so pages load one
                    // after another. The adapter is notified and the dialog closed only once the
                    // offset passes totalCount.
                    if (totalCount >= offset) {
                        fetchAllCustomers2();
                    } else {
                        adapter.notifyDataSetChanged();
                        hideProgress();
                    }
                } else {
                    // A 422 body goes to handleErrorResponse. Other unsuccessful codes only close
                    // the dialog, and no further page is requested.
                    if (response.code() == 422) {
                        CommonUtils.handleErrorResponse(CustomerListActivity.this, response.errorBody());
                    }
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<CustomerInfo2.CustomerInfoListItem> call, Throwable t) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // Network failures are reported through CommonUtils.handleError with code -1, and
                // paging stops at this page.
                CommonUtils.handleError(t, -1, true);

                hideProgress();
            }
        });
    }

    public void showCustomerDetailsFragment(Customer customer) {

        // The customer travels as a Serializable under the CUSTOMER key. The fragment is tagged
        // CUSTOMER, the same tag showAddEditFragment uses.
        Bundle bundle = new Bundle();
        bundle.putSerializable("CUSTOMER", customer);

        CustomerDetailFragment fragment = new CustomerDetailFragment();
        addFragment("CUSTOMER", bundle, fragment);

        // The toolbar stays hidden while a fragment is on top. onBackPressed shows it again when
        // the back stack returns to the list.
        mToolbar.setVisibility(View.GONE);
        tvHeaderTitle.setText("");

    }

    public void showAddMoneyFragment(Customer customer) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CUSTOMER", customer);
        ReceiveCreditNoteFragment fragment = new ReceiveCreditNoteFragment();
        // Tagged with ReceiveCreditNoteFragment.TAG so onBackPressed and onActivityResult can find
        // this fragment by tag.
        addFragment(ReceiveCreditNoteFragment.TAG, bundle, fragment);

        mToolbar.setVisibility(View.GONE);
        tvHeaderTitle.setText("");
    }

    public void showAddEditFragment(Customer customer, boolean isEditMode, String phone) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CUSTOMER", customer);
        bundle.putBoolean("IS_EDIT_MODE", isEditMode);
        // The phone extra is added only when the phone argument holds only digits.
        if (phone != null && phone.matches("[0-9]+"))
            bundle.putString("phone", phone);
        CustomerAddEditFragment fragment = new CustomerAddEditFragment();
        addFragment("CUSTOMER", bundle, fragment);
        // The title reads add when no customer is passed and edit otherwise, whatever isEditMode
        // says.
        if (customer == null) {
            tvHeaderTitle.setText(getString(R.string.add_customer));
        } else {
            tvHeaderTitle.setText(getString(R.string.edit_customer));
        }
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Each screen is added on top rather than replacing the one below, and each add pushes one
     * back stack entry. The entry count therefore equals the number of screens over the list,
     * which onBackPressed relies on.
     */
    private void addFragment(String tag, Bundle bundle, Fragment fragment) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets this run after the activity state has been saved, for
        // instance when called from CustomerSearchTask's onPostExecute. The cost is that the
        // change can be lost if the activity is later restored.
        transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        ivAddNew.setVisibility(View.GONE);
    }

    public void updateCustomerInfo(Customer customer) {
        // In edit mode the entry with the same customer id is replaced in place and the shared
        // edit flag is reset. If no id matches, both the list and the flag stay unchanged.
        // Otherwise a new customer is inserted at the top of the list.
        if (CustomerAddEditFragment.isEditModeGlobal) {
            for (int i = 0; i < customers.size(); i++) {
                if (customer.getCustomerID() == customers.get(i).getCustomerID()) {
                    customers.set(i, customer);
                    adapter.updateOriginalList(customers);
                    CustomerAddEditFragment.isEditModeGlobal = false;
                    break;
                }
            }
        } else {
            customers.add(0, customer);
            adapter.updateOriginalList(customers);
        }
        // Afterwards every fragment is removed, the list screen is restored and the search text is
        // cleared.
        ivAddNew.setVisibility(View.VISIBLE);
        removeAllFragment();
        etCustomerSearch.setText("");


    }


    @Override
    public void onBackPressed() {
        // When backButtonDisabled is set, back does nothing at all.
        if (backButtonDisabled)
            return;
        // The checks run in order: first a registered listener, then the add-money fragment's
        // input sheet. Either one can consume the press before any fragment is popped.
        if (backPressListener != null) {
            if (backPressListener.onBackClick()) {
                return;
            }
        }
        ReceiveCreditNoteFragment fragment = (ReceiveCreditNoteFragment) getSupportFragmentManager().findFragmentByTag(ReceiveCreditNoteFragment.TAG);
        if (fragment != null && fragment.isAdded()) {
            if (fragment.hideInputSheet()) {
                return;
            }
        }
        // The count is read before popping. With 2 entries, the pop leaves one fragment showing,
        // so the toolbar stays hidden. With 1 entry, the pop returns to the list, so the container
        // is hidden and the toolbar, add button and title come back.
        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            tvHeaderTitle.setText("");
            mToolbar.setVisibility(View.GONE);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            ivAddNew.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(getString(R.string.customers));
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // With no fragments left, the press falls through to the superclass handling.
            mToolbar.setVisibility(View.VISIBLE);
            super.onBackPressed();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog38 != null) {
            if (progressDialog38.isShowing()) {
                progressDialog38.dismiss();
            }
        }
    }

    @Override
    public void showProgress(final String msg, boolean cancelable) {
        // Showing a dialog on an activity that is finishing can fail with a bad window token, so
        // no dialog is created then. Each call makes a new dialog and replaces the field, so
        // hideProgress dismisses only the latest one.
        if (!isFinishing()) {
            progressDialog38 = new ProgressDialog(this,
                    R.style.AppCompatAlertDialogStyle);
            progressDialog38.setCancelable(cancelable);
            progressDialog38.setMessage(msg);
            if (!progressDialog38.isShowing()) {
                progressDialog38.show();
            }
        }
    }

    public void printOrderDetails(Order order) {
        new PrintDispatcher2(this).printOrder(order, false);
    }

    private class CustomerLoadTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        /**
         * Rows are collected here on the background thread and merged into customers in
         * onPostExecute, so the adapter's list is changed only on the main thread.
         */
        private final List<Customer> loadedCustomers = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            HashMap<Integer, String> responseData = new HashMap<>();
            try {
                // Reads customers through getCompleteCustomerListWithLimit with the arguments 0
                // and 500. If it throws, the error is logged and nothing is added, so the list
                // stays as it was.
                loadedCustomers.addAll(DatabaseHelper.getsInstance(CustomerListActivity.this).getCompleteCustomerListWithLimit(0, 500));
            } catch (Exception e) {
                ErrorHelper.LogE(TAG, e);
            }
            // The returned map is always empty; the result travels through loadedCustomers
            // instead.
            return responseData;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> responseData) {
            super.onPostExecute(responseData);
            progressBar.setVisibility(View.GONE);
            // Rows are appended, so a caller that wants a fresh list must clear customers first,
            // as fetchCustomer does.
            customers.addAll(loadedCustomers);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onDestroy() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onDestroy();
        // On models whose name contains DX8000, the DeviceHelper service is unbound and
        // unregistered after the superclass cleanup. A failure here is logged and does not stop
        // destruction.
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000"))
            try {
                DeviceHelper.me().unbindService();
                DeviceHelper.me().unregister();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

    }

    /**
     * Implemented by fragments that need the first say on back. Returning true stops onBackPressed
     * from doing anything more.
     */
    public interface OnBackPressListener {
        boolean onBackClick();
    }

    public void setOnBackPressedListener(OnBackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    public void removeAllFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        // popBackStack only queues the pop, so the entry count does not drop inside the loop. The
        // loop runs once per entry, and all entries are popped when the queue executes.
        for (int i = 0; i < manager.getBackStackEntryCount(); ++i) {
            manager.popBackStack();
        }
        // The list screen is restored directly, because the queued pops do not pass through
        // onBackPressed.
        fragmentContainer.setVisibility(View.GONE);
        mToolbar.setVisibility(View.VISIBLE);
        ivAddNew.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText(getString(R.string.customers));
    }


    public void setupOrderDetailFragment(Order order) {
        HistoryOrderDetailFragment fragment = new HistoryOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER", order);
        // Unlike the void screens, this leaves the toolbar as it is.
        addFragment("ORDER", bundle, fragment);
    }

    public void setupVoidOrderFragment(Order order) {
        NewVoidOrderFragment fragment = new NewVoidOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER", order);
        mToolbar.setVisibility(View.GONE);
        addFragment("VOID_ORDER", bundle, fragment);
    }

    public void setupVoidOrderPaymentFragment(Order order, List<OrderItem> orderItems) {
        VoidPaymentFragment fragment = new VoidPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER", order);
        // The cast needs the runtime list to be Serializable, as ArrayList is; any other List type
        // fails here with ClassCastException.
        bundle.putSerializable("ORDER_ITEMS", (Serializable) orderItems);
        mToolbar.setVisibility(View.GONE);
        addFragment("VOID_ORDER_PAYMENT", bundle, fragment);
    }


    public void hideOrderFragment() {
        // Three back presses, each going through the full onBackPressed checks, so a listener or
        // input sheet can consume one of them and fewer fragments are popped.
        onBackPressed();
        onBackPressed();
        onBackPressed();
    }

    public void printVoidOrder(Order order, OrderRecord orderReceipt, long delay) {
        // The print runs after delay milliseconds on the looper of the thread that calls this
        // method; printVoidKotOrder below works the same way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                printVoidReceipt(order, orderReceipt);
            }
        }, delay);
    }

    public void printVoidKotOrder(final Order order, final OrderRecord orderReceipt, long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PrintKotVoidDetails(orderReceipt, order);
            }
        }, delay);
    }

    public void PrintKotVoidDetails(OrderRecord orderReceipt, Order order) {
        new PrintDispatcher2(this).PrintKotVoidDetails(orderReceipt, order);
    }

    public void printVoidReceipt(Order order, OrderRecord orderReceipt) {
        new PrintDispatcher2(this).printVoidReceipt(order, orderReceipt);
    }

    public void removeAddmoneyFragment() {
        // Uses the same queued-pop loop as removeAllFragment, but leaves the add button's
        // visibility as it is.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            getSupportFragmentManager().popBackStack();
        }
        mToolbar.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText(getString(R.string.customers));
        fragmentContainer.setVisibility(View.GONE);
    }

    public void fetchCustomer() {

        // The list is cleared and the adapter notified before the reload, so old rows disappear at
        // once instead of being duplicated when CustomerLoadTask appends.
        etCustomerSearch.setText("");
        customers.clear();
        adapter.notifyDataSetChanged();
        new CustomerLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * 服务连接成功
         * Service connection successful
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ErrorHelper.LogD("Service Status", " Connected");
            // The binder becomes the IDeviceService proxy and the printer is fetched from it. A
            // RemoteException is logged and leaves printer as it was.
            deviceService = IDeviceService.Stub.asInterface(service);
            try {
                printer = deviceService.getPrinter();
            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        }

        /**
         * 服务断开
         * Service disconnected
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            ErrorHelper.LogD("Service Status", " Not Connected");
        }
    };

    IDeviceService deviceService;
    IPrinter printer;
    /**
     * True only between a successful bindService and the matching unbind in onPause.
     */
    private boolean deviceServiceBound;

    private class ServiceMessageHandler extends Handler {

        @Override
        public void handleMessage(Message message) {

            try {
                // The reply carries a JSON string under QBApp.masterAppResponse with a Response
                // object inside. Any ResponseMsg other than SUCCESS, compared ignoring case, is
                // shown as a toast, and a missing or malformed reply is only logged.
                String messageString = message.getData().getString(QBApp.masterAppResponse);
                JSONObject responseMessage = new JSONObject(messageString);
                JSONObject responseObject = responseMessage.getJSONObject("Response");
                if (!responseObject.getString("ResponseMsg").equalsIgnoreCase("SUCCESS")) {
                    CommonUtils.showToast(CustomerListActivity.this, responseObject.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    public void sendPrintData(JSONObject printData) throws Exception {
        // The request goes out as a Message whose what is QBApp.requestCode, with the JSON text
        // under QBApp.masterAppRequest. replyTo points at a new ServiceMessageHandler, which
        // receives the other side's answer; send failures reach the caller as exceptions.
        Message msg = Message.obtain(null, QBApp.requestCode);
        Bundle bundle = new Bundle();
        bundle.putString(QBApp.masterAppRequest, printData.toString());
        msg.setData(bundle);
        msg.replyTo = new Messenger(new ServiceMessageHandler());
        QBApp.getInstance().getmServerMessenger().send(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code. 5001 and 13132 go to the ReceiveCreditNoteFragment
        // found by tag, which must be present. 10011 is shown to the user and, on success, passed
        // to VoidPaymentFragment. 1212 passes a successful result to NewPaymentFragment.
        if (requestCode == 5001) {
            ReceiveCreditNoteFragment fragment = (ReceiveCreditNoteFragment) getSupportFragmentManager().findFragmentByTag(ReceiveCreditNoteFragment.TAG);
            fragment.parseWatchDataResponse(resultCode, data);
        } else if (requestCode == 13132) {
            ReceiveCreditNoteFragment fragment = (ReceiveCreditNoteFragment) getSupportFragmentManager().findFragmentByTag(ReceiveCreditNoteFragment.TAG);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 10011) {
            try {
                // Each outcome builds the same text: the outcome name, then the result,
                // transactionid and ezServerTxnId extras on separate lines. A null data makes the
                // first getStringExtra throw, and the catch below swallows it, so nothing is
                // shown.
                if (resultCode == Activity.RESULT_OK) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("RESULT_OK");
                    builder.append("\n");
                    builder.append("Response " + data.getStringExtra("result"));
                    builder.append("\n");
                    builder.append("Transaction ID : " + data.getStringExtra("transactionid"));
                    builder.append("\n");
                    builder.append(" EzSwype TId : " + data.getStringExtra("ezServerTxnId"));
                    com.h.a.a.a.a_2.
                            make(CustomerListActivity.this,
                                    builder.toString(),
                                    getResources().getColor(R.color.colorPrimary),
                                    getResources().getColor(R.color.colorPrimary));

                    // Only a successful result tells VoidPaymentFragment to continue, and only
                    // when that fragment is currently added.
                    VoidPaymentFragment fragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);

                    if (fragment != null && fragment.isAdded()) {
                        fragment.onEzswypeVoidTransaction();
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("RESULT_CANCELED");
                    builder.append("\n");
                    builder.append("Response " + data.getStringExtra("result"));
                    builder.append("\n");
                    builder.append("Transaction ID : " + data.getStringExtra("transactionid"));
                    builder.append("\n");
                    builder.append(" EzSwype TId : " + data.getStringExtra("ezServerTxnId"));

                    com.h.a.a.a.a_2.
                            make(CustomerListActivity.this,
                                    builder.toString(),
                                    getResources().getColor(R.color.colorPrimary),
                                    getResources().getColor(R.color.colorPrimary));
                } else if (resultCode == CommonUtils.RESULT_FAILED) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("RESULT_FAILED");
                    builder.append("\n");
                    builder.append("Response " + data.getStringExtra("result"));
                    builder.append("\n");
                    builder.append("Transaction ID : " + data.getStringExtra("transactionid"));
                    builder.append("\n");
                    builder.append(" EzSwype TId : " + data.getStringExtra("ezServerTxnId"));

                    com.h.a.a.a.a_2.make(CustomerListActivity.this, builder.toString(), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));

                }
            } catch (NullPointerException e) {
                // No result data was returned
            }
        } else if (requestCode == 1212) {

            try {
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    String txnId = data.getStringExtra("transactionid");
                    // The ezServerTxnId extra is passed as the fourth argument of updateEzetap,
                    // together with the amount and transaction id.
                    String customerName = data.getStringExtra("ezServerTxnId");
                    String amount = data.getStringExtra("amount");

                    NewPaymentFragment fragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);

                    // The payment fragment receives the success result only when it is found by
                    // its tag and is added.
                    if (fragment != null && fragment.isAdded()) {
                        fragment.updateEzetap(true, amount, txnId, customerName);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    String result = data.getStringExtra("result");
                    String txnId = data.getStringExtra("transactionid");
                    String customerName = data.getStringExtra("ezServerTxnId");

                } else if (resultCode == CommonUtils.RESULT_FAILED) {
                    String result = data.getStringExtra("result");
                    String txnId = data.getStringExtra("transactionid");
                    String customerName = data.getStringExtra("ezServerTxnId");
                }
            } catch (NullPointerException e) {
                // No result data was returned
            }
        }
        // Runs after the request-code branches, for every request code. A JSON string under the
        // response extra is checked: a non-empty error with a code other than the one matched
        // below is passed to ReceiveCreditNoteFragment, as is a response with a status field.
        // Parse errors are logged.
        if (data != null && data.hasExtra("response")) {
            try {
                JSONObject response = new JSONObject(data.getStringExtra("response"));
                if (!StringUtils.isEmpty(response.getString("error"))) {
                    // The error field is itself a JSON string, so it is parsed a second time to
                    // read its code.
                    JSONObject error = new JSONObject(response.getString("error"));
                    if (error.has("code")) {
                        if (error.getString("code").equalsIgnoreCase("EZECLI_323006")) {
                            buildEzetapConfig();
                        } else {
                            ReceiveCreditNoteFragment fragment = (ReceiveCreditNoteFragment) getSupportFragmentManager().findFragmentByTag(ReceiveCreditNoteFragment.TAG);
                            if (fragment != null && fragment.isAdded()) {
                                fragment.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                    }
                } else if (response.has("status")) {
                    ReceiveCreditNoteFragment fragment = (ReceiveCreditNoteFragment) getSupportFragmentManager().findFragmentByTag(ReceiveCreditNoteFragment.TAG);
                    if (fragment != null && fragment.isAdded()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

    }

    private void buildEzetapConfig() {
        JSONObject ezetapConfig = new JSONObject();

        try {

            ezetapConfig.put("demoAppKey", AppPreferences.getEzeTapApiKey(this));
            ezetapConfig.put("prodAppKey", AppPreferences.getEzeTapApiKey(this));
            ezetapConfig.put("merchantName", AppPreferences.getEzetapMerchantName(this));
            ezetapConfig.put("userName", AppPreferences.getEzeTapUsername(this));
            ezetapConfig.put("currencyCode", "INR");
            ezetapConfig.put("appMode", "PROD");
            ezetapConfig.put("captureSignature", "false");
            ezetapConfig.put("prepareDevice", "false");

        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void doSaleTxn(String referenceId, double amount) {

        JSONObject saleTxJson = new JSONObject();
        JSONObject options = new JSONObject();
        JSONObject reference = new JSONObject();
        JSONObject customerInfo = new JSONObject();

        try {
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                Customer customer = QBApp.getInstance().getCustomerList().get(0);
                customerInfo.put("name", customer.getFirstName());
                customerInfo.put("mobileNo", customer.getPhone());
                customerInfo.put("email", customer.getEmail());
            }

            reference.put("reference1", referenceId);
            reference.put("reference2", referenceId);
            reference.put("reference3", referenceId);

            options.put("amountTip", 0.0);
            options.put("references", reference);
            options.put("customer", customerInfo);

            saleTxJson.put("amount", amount);
            saleTxJson.put("mode", "SALE");
            saleTxJson.put("options", options);

        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    public void attachFragmentToActivity(Fragment newFragment, String tag, boolean addToforagroundStack) {
        // Unlike addFragment, this uses commit, which throws IllegalStateException once the
        // activity state is saved. It also leaves the add button and toolbar as they are.
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.add(R.id.fragment_container, newFragment, tag).commit();
    }

    public void setupCustomerFragment(boolean isEditMedoe, Customer customer) {
        Bundle bundle = new Bundle();
        // Arguments are set only in edit mode, so a new-customer form gets an empty bundle. Here
        // the customer is stored as a Parcelable under CUSTOMER, whereas the other screens store
        // it as a Serializable.
        if (isEditMedoe) {
            bundle.putBoolean("IS_EDIT_MODE", true);
            bundle.putParcelable("CUSTOMER", customer);
        }
        NewCustomerDetailsFragment fragment = new NewCustomerDetailsFragment();
        mToolbar.setVisibility(View.GONE);
        addFragment("CustomerDetailsFragment", bundle, fragment);
    }


    /**
     * Looks up customers by phone off the main thread while the modal dialog is shown, then
     * presents the result according to the search mode.
     */
    class CustomerSearchTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            showProgress(getString(R.string.fetching), false);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            JSONObject customerInfo = new JSONObject();
            try {
                // The query is sent as JSON with the phone text under mobile. The map that comes
                // back holds the response body under its status code, which is how onPostExecute
                // reads it.
                customerInfo.put("mobile", params[0]);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return CustomerDatabase.searchCustomer(customerInfo.toString());
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> responseData) {
            try {
                hideProgress();
                // Status 404 shows the no_internet message; any other status goes through
                // isResponseValid.
                if (ErrorHelper.getStatusCode(responseData) == 404) {
                    CommonUtils.showToast(CustomerListActivity.this, getString(R.string.no_internet));
                } else if (ErrorHelper.isResponseValid(responseData)) {
                    JSONObject customerInfo = ErrorHelper.stringToJson(responseData.get(ErrorHelper.getStatusCode(responseData)));
                    List<Customer> customers = CustomerDatabase.getCustomerInfo(customerInfo);
                    if (customers != null && customers.size() > 0) {
                        Customer customer = customers.get(0);
                        // Online mode appends the matches to the list. Local mode puts them in the
                        // autocomplete adapter and opens its dropdown.
                        if (onlineSearch) {
                            CustomerListActivity.this.customers.addAll(customers);
                            adapter.notifyDataSetChanged();
                            layoutEmptyMessage.setVisibility(View.GONE);
                            customerListview.setVisibility(View.VISIBLE);
                        } else {
                            ((CustomerListAdapter2) etCustomerSearch.getAdapter()).setResultList(customers);
                            etCustomerSearch.showDropDown();
                        }

                    } else {
                        // With no match, the add form opens seeded from the field of the current
                        // mode, so a digits-only query becomes the new customer's phone.
                        CommonUtils.showToast(getString(R.string.customer_not_exist));
                        if (onlineSearch) {
                            layoutEmptyMessage.setVisibility(View.VISIBLE);
                            customerListview.setVisibility(View.GONE);
                            showAddEditFragment(null, false, etCustomerSearchOnline.getText().toString());
                        } else showAddEditFragment(null, false, etCustomerSearch.getText().toString());
                    }
                } else {
                    // An invalid response shows the empty message only in online mode; local mode
                    // just closes the dialog.
                    if (onlineSearch) {
                        layoutEmptyMessage.setVisibility(View.VISIBLE);
                        customerListview.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

            // Runs after every outcome, including a caught exception, so the not-found view is
            // hidden once a search ends.
            llSearchEmptyView.setVisibility(View.GONE);

        }
    }
}
