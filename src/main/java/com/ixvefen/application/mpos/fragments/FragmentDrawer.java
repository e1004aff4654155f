/*
 * Drives the navigation drawer hosted by MainActivity. It holds a column of module buttons, a
 * RecyclerView of options for the chosen module, and status rows for the user, store, business
 * day, batch, shift, counter, backup and payment countdown. The selectedModule string is the
 * shared state: each module tap sets it and calls initializeView, which rebuilds drawerItems from
 * resource arrays, highlights the matching button and asks MainActivity to show that module's
 * screen. Views are bound in onCreateView before onActivityCreated builds the adapter and the
 * first list, and the host must call setUp with its DrawerLayout before the drawer is opened or
 * closed. Two broadcast receivers registered with the view update the chain settings and the store
 * name, and both are removed in onDestroyView.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BusinessProfileActivity;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.activities.EmployeeWiseSalesReportActivity;
import com.ixvefen.application.mpos.activities.ExpenseManagement.ExpenseInfoListActivity;
import com.ixvefen.application.mpos.activities.LicensePaymentActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OnlineOrderActivity;
import com.ixvefen.application.mpos.activities.QbOnlineOrderActivity;
import com.ixvefen.application.mpos.activities.QueueDisplayActivity;
import com.ixvefen.application.mpos.activities.SyncSettingActivity;
import com.ixvefen.application.mpos.activities.VideoGuideActivity;
import com.ixvefen.application.mpos.adapter.NavigationDrawerAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncStatusChecker;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.KhataSettingActivity;
import com.ixvefen.application.mpos.dialogs.deviceSettlement.DeviceSettlementDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fingerprint.FingerprintLoginActivity;
import com.ixvefen.application.mpos.integrations.ReservationTracker.ReservationTrackerActivity;
import com.ixvefen.application.mpos.integrations.StoreCounterDialog;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.NavDrawerItem;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.StoreDay;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.LocaleHelper;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FragmentDrawer extends Fragment implements
        NavigationDrawerAdapter.OnNvaDrawerItemClickListener {

    private static String TAG = com.ixvefen.application.mpos.fragments.FragmentDrawer.class
            .getSimpleName();

    @BindView(R.id.rv_drawer_list)
    RecyclerView rvDrawerListview;

    @BindView(R.id.tv_store_name)
    TextView tvStoreName;

    @BindView(R.id.tv_logged_in_user)
    TextView tvLoggedInUser;

    @BindView(R.id.tv_logged_in_type)
    TextView tvLoggedInUserType;

    @BindView(R.id.tv_logout)
    TextView tvLogoutUser;

    @BindView(R.id.tv_device_id)
    TextView tvDeviceID;

    @BindView(R.id.tv_version_type)
    TextView tvVersionType;

    @BindView(R.id.tv_backup_complete)
    TextView tvBackupComplte;

    @BindView(R.id.layout_profile)
    LinearLayout layoutProfile;

    @BindView(R.id.layout_logout)
    LinearLayout layoutLogout;

    @BindView(R.id.layout_refresh_licence)
    LinearLayout layoutRefreshLicence;

    @BindView(R.id.layout_settings)
    LinearLayout layoutSettings;

    @BindView(R.id.layout_reports)
    LinearLayout layoutReports;

    @BindView(R.id.layout_video_guide)
    LinearLayout layoutVideoGuide;

    @BindView(R.id.layout_billing)
    LinearLayout layoutBilling;

    @BindView(R.id.layout_estore)
    LinearLayout layoutEstore;

    @BindView(R.id.layout_home)
    LinearLayout layoutHome;

    @BindView(R.id.layout_queue_display)
    LinearLayout layoutQueueDisplay;

    @BindView(R.id.layout_customer)
    LinearLayout layoutCustomer;

    @BindView(R.id.layout_inventory)
    FrameLayout layoutInventory;


    @BindView(R.id.layout_khata)
    LinearLayout layoutKhata;

    @BindView(R.id.layout_payment)
    RelativeLayout layoutPayment;

    @BindView(R.id.tv_payment_amount_due)
    TextView tvPaymentDue;


    @BindView(R.id.tv_reports_label)
    TextView tvReports;

    @BindView(R.id.tv_settings_label)
    TextView tvSettings;

    @BindView(R.id.tv_video_guide)
    TextView tvVideoGuide;

    @BindView(R.id.tv_billing_label)
    TextView tvbilling;

    @BindView(R.id.tv_estore_label)
    TextView tvEstore;

    @BindView(R.id.tv_khata_label)
    TextView tvKhata;

    @BindView(R.id.iv_khata)
    ImageView ivKhata;

    @BindView(R.id.tv_inventory_label)
    TextView tvInventory;


    @BindView(R.id.tv_customer_label)
    TextView tvCustomer;

    @BindView(R.id.iv_customer)
    ImageView ivCustomer;

    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;

    @BindView(R.id.iv_reports)
    ImageView ivReports;

    @BindView(R.id.iv_settings)
    ImageView ivSettings;

    @BindView(R.id.iv_billing)
    ImageView ivBilling;

    @BindView(R.id.iv_estore)
    ImageView ivEStore;

    @BindView(R.id.iv_inventory)
    ImageView ivInventory;

    @BindView(R.id.saprator1)
    View line;

    @BindView(R.id.version_tag)
    ImageView versionTag;

    @BindView(R.id.leftpanel)
    ScrollView leftPanel;

    @BindView(R.id.llCloseCounter)
    LinearLayout llCloseCounter;

    @BindView(R.id.listLayout)
    RelativeLayout listLayout;

    @BindView(R.id.badge)
    FrameLayout badgeView;

    @BindView(R.id.textViewCloseCounter)
    TextView textViewCloseCounter;

    @BindView(R.id.tv_badge_count)
    TextView textBadgeCount;

    @BindView(R.id.ll_shift)
    RelativeLayout llShift;

    @BindView(R.id.tv_shift_username)
    TextView tvShiftUsername;

    @BindView(R.id.tv_shift_time)
    TextView tvShiftOpenTime;

    @BindView(R.id.textViewSelectedCounterName)
    TextView textViewSelectedCounterName;

    @BindView(R.id.ll_logout)
    LinearLayout llLogout;

    @BindView(R.id.ll_attendance)
    View llAttendance;


    @BindView(R.id.ll_expense)
    View llExpense;

    @BindView(R.id.notification_view)
    View notificationView;

    @BindView(R.id.ll_batch)
    LinearLayout llBatch;

    @BindView(R.id.ll_day)
    LinearLayout llDay;

    @BindView(R.id.tv_day)
    TextView tvCloseDay;

    @BindView(R.id.tv_batch)
    TextView tvCloseBatch;

    @BindView(R.id.batch_day_layout)
    LinearLayout llBatchDayLayout;

    @BindView(R.id.iv_chain_logo)
    ImageView ivChainImage;



    Unbinder unbinder;

    /**
     * Rows shown by drawerAdapter. initializeView clears and refills this same list in place and
     * then calls notifyDataSetChanged, so setupDrawerAdapter must have created the adapter over
     * this instance before the first rebuild.
     */
    private List<NavDrawerItem> drawerItems = new ArrayList<NavDrawerItem>();
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Assigned only in setUp, together with drawerContainer and drawerToggle. isDrawerOpen,
     * lockDrawer, unlockDrawer, openDrawer and closeDrawer all dereference it, so setUp must run
     * before any of them, including the closeDrawer call made from initializeView on the billing
     * path.
     */
    private DrawerLayout drawerLayout;
    private View drawerContainer;
    private LayoutInflater layoutInflater;
    NavigationDrawerAdapter drawerAdapter;
    /**
     * Key of the module whose options fill the list; initializeView compares it
     * case-insensitively. Keys set in this class are billingModule, estoreModule, khataModule,
     * customersModule, inventoryModule, settingsModule, reportsModule and userGuideModule. The
     * last has no branch in initializeView, so a rebuild while it is set leaves the list empty and
     * no module button highlighted.
     */
    private String selectedModule = "billingModule";
    private View rootView;
    /**
     * Refreshed from MainActivity in setChainImage and from ChainReceiptSync when a
     * settings-updated broadcast reports success.
     */
    Chain chainInfo;
    /**
     * Holds the batch-close dialog so onActivityResult can hand the cash declaration result
     * (request 3001) back to it. The day-close listener builds its own local dialog and does not
     * touch this field.
     */
    DayOpenDialog dayOpenDialog;
    /**
     * Controls whether the next billing rebuild navigates. When true, initializeView only resets
     * it to false; when false, it opens the tables, appointment or sales screen. Every non-billing
     * branch sets it false, so returning to billing from another module always navigates.
     */
    boolean isBillingSelected;

    /**
     * Listens on the local broadcast manager for the SETTING_UPDATED action. A true
     * IS_SETTING_UPDATED extra reloads chainInfo from ChainReceiptSync; a false or absent value
     * shows the sync dialog instead. Registered in onCreateView and unregistered in onDestroyView.
     */
    private BroadcastReceiver settingUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("SETTING_UPDATED")) {
                Boolean settingUpdated = intent.getExtras().getBoolean("IS_SETTING_UPDATED");
                if (settingUpdated) {
                    FragmentDrawer.this.chainInfo = ChainReceiptSync.getChainInfo();
                } else {
                    CommonUtils.showSyncDialog(getActivity());
                }
            }
        }
    };

    /**
     * Registered on the activity for the "event" action and reads the store_name extra to relabel
     * the store name view.
     */
    private BroadcastReceiver storeNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The view is updated only while the fragment is added, because the receiver is
            // registered on the activity rather than on the fragment.
            if (intent != null) {
                String storeNameFromEvent = intent.getStringExtra("store_name");
                if (isAdded()) {
                    tvStoreName.setText(storeNameFromEvent);
                }
            }
        }
    };
    private String badgeCount = "0";
    Handler handler;


    /**
     * Replaced by a new checker on every onResume through checkBackupStatus; onPause calls its
     * onDestroy.
     */
    SyncStatusChecker backupStatusTask;

    public FragmentDrawer() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so setLoggedInUser and hideContaienr can look up views that have no bound field.
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        layoutInflater = inflater;

        // Binding must happen before any @BindView field is read and also wires the @OnClick
        // handlers at the end of the class; the returned unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);


        // Starts true on phone layouts and false when the isTabLayout resource is set;
        // onActivityCreated sets it true again before the first initializeView.
        isBillingSelected = true;

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            isBillingSelected = false;
        }
        // Starts the payment or trial countdown that fills the payment row; each call starts a new
        // timer.
        setPaymentStatus();

        IntentFilter bFilter = new IntentFilter();

        bFilter.addAction("SETTING_UPDATED");
        // Must stay paired with the unregister call in onDestroyView, which uses the same receiver
        // instance.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(settingUpdatedReceiver, bFilter);


        // Each module button is shown only when its preference flag is on; the click listeners are
        // still attached in onActivityCreated but a GONE button cannot be tapped.
        layoutKhata.setVisibility(AppPreferences.getEnableAccountModule() ? View.VISIBLE : View.GONE);
        layoutInventory.setVisibility(AppPreferences.getInventoryModule() ? View.VISIBLE : View.GONE);
        layoutCustomer.setVisibility(AppPreferences.getCRMModule() ? View.VISIBLE : View.GONE);
        layoutBilling.setVisibility(AppPreferences.getBillingModule() ? View.VISIBLE : View.GONE);
        layoutEstore.setVisibility(AppPreferences.geteComModule() ? View.VISIBLE : View.GONE);
        layoutReports.setVisibility(AppPreferences.getReportModule() ? View.VISIBLE : View.GONE);

        leftPanel.setVisibility(View.VISIBLE);

        // Shown only when the preference is on and the view was found; the same null check guards
        // its click listener.
        if (AppPreferences.isEnableMySquare() && layoutQueueDisplay != null) {
            layoutQueueDisplay.setVisibility(View.VISIBLE);
        }
        // Swaps in the drawer-specific icons when StringUtils.isPinePos() holds;
        // changeColorToOriginal later tints these icons blue in the same mode.
        if(StringUtils.isPinePos()){
            tvBuyNow.setVisibility(View.GONE);
            ivBilling.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.drawer_billing));
            ivInventory.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.drawer_inventory));
            ivCustomer.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.drawer_customers));
            ivKhata.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.drawer_khata));
            ivEStore.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.drawer_estore));

        }
        // Hidden in every configuration, whatever the branch above chose.
        tvBuyNow.setVisibility(View.GONE);
            // Reads the open batch from BatchStore, so the shift row reflects the batch state at
            // view creation.
            updateShiftInfo();
        // Activity-level registration for the "event" action; onDestroyView unregisters it from
        // the same activity, so each view creation adds exactly one registration and each view
        // destruction removes it.
        IntentFilter filter = new IntentFilter("event");
        requireActivity().registerReceiver(storeNameReceiver, filter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh backup checker and a reload of the chain logo run on each resume, so returning
        // from another screen refreshes both.
        checkBackupStatus();
        setChainImage();

        // Only in StringUtils.isPinePos() mode does the package id pick a label: 3 shows LITE with
        // the tag image, 4 shows PRO without it, and any other id, or any other mode, hides both
        // views.
        if (StringUtils.isPinePos()) {
            if (AppPreferences.getPackageId() == 3) {
                tvVersionType.setText("LITE");
                tvVersionType.setVisibility(View.VISIBLE);
                versionTag.setVisibility(View.VISIBLE);
            } else if (AppPreferences.getPackageId() == 4) {
                tvVersionType.setText("PRO");
                tvVersionType.setVisibility(View.VISIBLE);
                versionTag.setVisibility(View.GONE);

            } else {
                tvVersionType.setVisibility(View.GONE);
                versionTag.setVisibility(View.GONE);

            }
        } else {
            tvVersionType.setVisibility(View.GONE);
            versionTag.setVisibility(View.GONE);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the checker started in onResume so its callback does not arrive while the fragment
        // is paused.
        if (backupStatusTask != null) {
            backupStatusTask.onDestroy();
        }
    }

    /**
     * Only stores the key; the list and highlight change when initializeView is called afterwards.
     */
    public void setSelectedModule(String selectedModule) {
        this.selectedModule = selectedModule;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: setLoggedInUser needs the bound views, and setupDrawerAdapter must
        // precede initializeView because the rebuild calls drawerAdapter.notifyDataSetChanged.
        // Setting the flag true makes this first billing rebuild fill the list without opening a
        // billing screen.
        isBillingSelected = true;
        this.setLoggedInUser();
        setupDrawerAdapter();

        initializeView();

        if (AppPreferences.getUrbanPiperStatus(getContext()) || AppPreferences.getQbOnlineOrderStatus(getContext())) {
            this.onSyncStateChanged(true);
        }

        // The day and batch rows appear only when the manage-day-and-batch preference is on;
        // isStoreOpen then shows them if StoreDayDb reports an open day.
        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
            isStoreOpen(StoreDayDb.dayAlreadyOpen());
        } else {
            llBatchDayLayout.setVisibility(View.GONE);
        }

        // Both logout views hand control to MainActivity.checkCurrentCartState, which decides what
        // happens to the current cart before logout.
        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).checkCurrentCartState();
            }
        });

        layoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).checkCurrentCartState();
            }
        });

        tvBackupComplte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), SyncSettingActivity.class));
            }
        });

        layoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the business profile through the activity with request code 1001, so the
                // result is not handled by this fragment's onActivityResult, which only checks
                // 3001.
                CommonUtils.startActivityResultWithAnimation(getActivity(), new Intent(getActivity(), BusinessProfileActivity.class), 1001);
            }
        });

        tvBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), LicensePaymentActivity.class));
            }
        });

        layoutRefreshLicence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).fetchPaymentStatus();
            }
        });

        // Closing the day is refused while a batch is open or an order is still running, in that
        // order of checks, and a toast explains which. With neither, a DayOpenDialog is shown with
        // its flag true; if no day is open, a toast says so.
        llDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                if (StoreDayDb.dayAlreadyOpen()) {
                    if (BatchStore.batchAlreadyOpen()) {
                        CommonUtils.showToast(getString(R.string.close_all_open_batch_first));
                    } else if (OngoingOrderStore.isCurrentlyOrderRunning()) {
                        CommonUtils.showToast(getString(R.string.settle_ongoing_order_first));
                    }
                    else {
                        DayOpenDialog dayOpenDialog = new DayOpenDialog(getActivity(), true, new DayOpenDialog.OnDayBatchStatusListener() {
                            @Override
                            public void onSuccessListener(boolean hasOnlyDayClose) {
                                // After a successful day close the day and batch rows are hidden
                                // and, when the host is MainActivity, the user is logged out.
                                isStoreOpen(false);
                                if(getActivity() instanceof MainActivity){
                                    ((MainActivity) getActivity()).onLogout();
                                }

                            }

                            @Override
                            public void onCancelListener() {

                            }

                            @Override
                            public void openCashDeclarationPage(boolean isCloseBatch, String activity, StoreBatch storeBatch) {

                            }
                        });
                        dayOpenDialog.showDayOpenDialog(requireActivity());
                    }
                } else {
                    CommonUtils.showToast(getString(R.string.no_open_day_found));
                }
            }
        });

        // Closing a batch needs an open batch. The dialog is created with its flag false and
        // stored in the field so the cash declaration result can be returned to it.
        llBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                if (BatchStore.batchAlreadyOpen()) {
                    dayOpenDialog = new DayOpenDialog(getActivity(), false, new DayOpenDialog.OnDayBatchStatusListener() {
                        @Override
                        public void onSuccessListener(boolean hasOnlyDayClose) {
                            CommonUtils.showToast(getString(R.string.batch_closed));
                            // Only the batch row is hidden; the day row stays, since the day is
                            // still open.
                            llBatch.setVisibility(View.GONE);
                        }

                        @Override
                        public void onCancelListener() {

                        }

                        @Override
                        public void openCashDeclarationPage(boolean isCloseBatch, String activity, StoreBatch storeBatch) {
                            // Request code 3001 ties this launch to onActivityResult, which
                            // forwards the returned data to the stored dialog. The dialog's
                            // activity argument is sent as the userName extra, together with the
                            // batch and the close flag.
                            startActivityForResult(new Intent(getActivity(), NewCashDeclarationActivity.class)
                                    .putExtra("userName", activity)
                                    .putExtra("storeBatch", storeBatch)
                                    .putExtra("isCloseBatch", isCloseBatch), 3001);
                        }
                    });
                    dayOpenDialog.showDayOpenDialog(requireActivity());
                } else {
                    CommonUtils.showToast(getString(R.string.no_open_batch_found));
                }
            }
        });


        // The billing button gets a listener only when MainActivity is not in quick-bill mode;
        // otherwise tapping it does nothing from here, and onBillingClick remains the only way to
        // select billing.
        if (!((MainActivity) getActivity()).isQuickBill()) {
            // Module taps share one pattern: log an analytics event through QBApp, set
            // selectedModule, rebuild the list, and tell MainActivity which module is active.
            // Billing also makes the option list visible again.
            layoutBilling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_billing", "Billing module is clicked from drawer");
                    listLayout.setVisibility(View.VISIBLE);
                    selectedModule = "billingModule";
                    initializeView();
                    drawerAdapter.notifyDataSetChanged();
                    ((MainActivity) getActivity()).updateSelectedModule(selectedModule);
                }
            });
        }

        layoutEstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_estore", "Estore module is clicked from drawer");
                selectedModule = "estoreModule";
                initializeView();
                drawerAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).updateSelectedModule(selectedModule);
            }
        });


        // Without the account feature enabled, the tap opens KhataSettingActivity and leaves
        // selectedModule unchanged. With it, initializeView already calls notifyDataSetChanged, so
        // no separate call is needed.
        layoutKhata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_khata", "Khata module is clicked from drawer");
                if (AppPreferences.getEnableAccount()) {
                    selectedModule = "khataModule";
                    initializeView();
                    ((MainActivity) getActivity()).updateSelectedModule(selectedModule);
                } else
                    startActivity(new Intent(getActivity(), KhataSettingActivity.class));
            }
        });

        layoutCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_customer", "Customer module is clicked from drawer");
                selectedModule = "customersModule";
                initializeView();
                drawerAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).updateSelectedModule(selectedModule);
            }
        });

        layoutInventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_customer", "Customer module is clicked from drawer");
                selectedModule = "inventoryModule";
                initializeView();
                drawerAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).updateSelectedModule(selectedModule);
            }
        });

        layoutSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_customer", "Customer module is clicked from drawer");
                selectedModule = "settingsModule";
                initializeView();
                drawerAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).updateSelectedModule(selectedModule);
            }
        });


        layoutReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_customer", "Customer module is clicked from drawer");
                selectedModule = "reportsModule";
                initializeView();
                drawerAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).updateSelectedModule(selectedModule);

            }
        });

        // Sets the key but does not rebuild the list, so the previous module's options stay
        // visible while the guide screen opens.
        layoutVideoGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedModule = "userGuideModule";
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), VideoGuideActivity.class));
            }
        });

        // Leaving to the home screen proceeds only when MainActivity.showClearCartDialog returns
        // true.
        layoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MainActivity)requireActivity()).showClearCartDialog()) {
                    // Confirmation is needed only when three conditions all hold: the municipal
                    // preference is on, the municipal type equals UP_AGRICULTURE ignoring case,
                    // and QBApp reports the verification flag as set.
                    boolean isEnablePM = AppPreferences.getEnablePunjabMunciple()
                            && AppPreferences.getEnableMuncipleType()
                            .equalsIgnoreCase("UP_AGRICULTURE")
                            && QBApp.getInstance().getIsAadhaarVerify();
                    if(isEnablePM){
                        GlobalDialog globalDialog = new GlobalDialog();
                        // The dialog calls confirmClearCart through a method reference with the
                        // user's choice; the cart is cleared only from that callback.
                        globalDialog.openDialog(getActivity(), "Your finger validation will be deleted. Do you want to proceed ?", 5, this::confirmClearCart);
                    }else {
                        QBApp.getInstance().clearCart();
                        getActivity().finish();
                    }
                }
            }

            // On confirmation the verification flag is reset, the cart is cleared and the activity
            // finishes; a refusal leaves the cart and the flag as they were.
            private void confirmClearCart(boolean isConfirmed, int i) {

                if (isConfirmed){
                    QBApp.getInstance().setIsAadhaarVerify(false);
                    QBApp.getInstance().clearCart();
                    getActivity().finish();
                }
            }
        });

        if (layoutQueueDisplay != null) {
            layoutQueueDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(getActivity(), QueueDisplayActivity.class));
                }
            });
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 3001 is handled. It relies on dayOpenDialog having
        // been set by the batch-close listener, which is the only code that launches that request.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {

            dayOpenDialog.setBatchOpenClose(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * It will add options according to selections
     */
    public void initializeView() {
        // Both arrays start null so the recycle step at the end can skip branches that never
        // obtain them, such as inventory with management turned off.
        TypedArray drawerIcons = null;
        TypedArray drawerIconsSelected = null;
        String drawerOptions[];
        // The list is emptied and every module button reset to its plain colours before the
        // selected one is highlighted.
        drawerItems.clear();
        changeColorToOriginal();

        // Billing needs both the key and the billing-module preference. When the preference is
        // off, no branch matches, the list stays empty, and the billing navigation further down
        // still runs.
        if (selectedModule.equalsIgnoreCase("billingModule") && AppPreferences.getBillingModule()) {
            layoutBilling.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_new1));

            // The chain's industry picks the option set: spa arrays, then fine-dine arrays,
            // otherwise the default billing arrays.
            if (CommonUtils.isIndustrySpa(((MainActivity) getActivity()).getChainInfo())) {
                drawerOptions = getResources().getStringArray(R.array.nav_drawer_spa_options);
                drawerIconsSelected = getResources().obtainTypedArray(R.array.nav_drawer_spa_icons_selected);
                drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_spa_icons);
            } else if (CommonUtils.isIndustryFineDine(((MainActivity) getActivity()).getChainInfo())) {
                drawerOptions = getResources().getStringArray(R.array.nav_drawer_finedine_options);
                drawerIconsSelected = getResources().obtainTypedArray(R.array.nav_drawer_fine_dine_icons_selected);
                drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_fine_dine_icons);
            } else {
                drawerOptions = getResources().getStringArray(R.array.nav_drawer_options);
                drawerIconsSelected = getResources().obtainTypedArray(R.array.nav_drawer_icons_selected);
                drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            }

            // Each item takes its normal and selected icon from the same index as its title;
            // getResourceId returns -1 where that entry is not a resource.
            for (int i = 0; i < drawerOptions.length; i++) {
                drawerItems.add(new NavDrawerItem(drawerIcons
                        .getResourceId(i, -1), drawerIconsSelected
                        .getResourceId(i, -1), drawerOptions[i], "0"));
            }
        } else if (selectedModule.equalsIgnoreCase("estoreModule")) {
            // Clearing the flag here means a later return to billing opens a billing screen rather
            // than only refilling the list.
            isBillingSelected = false;
            layoutEstore.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.drawer_left));
            drawerOptions = getResources().getStringArray(R.array.nav_drawer_estore_options);
            drawerIconsSelected = getResources().obtainTypedArray(R.array.nav_drawer_icons_selected);
            drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

            for (int i = 0; i < drawerOptions.length; i++) {
                // The store-visit option is added only when the reservation preference is on. The
                // icon index still follows the original position i, so the remaining options keep
                // the icons at their own array positions.
                if (drawerOptions[i].equalsIgnoreCase(getString(R.string.store_visit))) {
                    if (AppPreferences.getEnableEcomReservtion()
                    ) {
                        drawerItems.add(new NavDrawerItem(drawerIcons
                                .getResourceId(i, -1), drawerIconsSelected
                                .getResourceId(i, -1), drawerOptions[i], "0"));
                    }
                } else {
                    drawerItems.add(new NavDrawerItem(drawerIcons
                            .getResourceId(i, -1), drawerIconsSelected
                            .getResourceId(i, -1), drawerOptions[i], "0"));
                }
            }
        } else if (selectedModule.equalsIgnoreCase("khataModule")) {
            isBillingSelected = false;
            layoutKhata.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.drawer_left));
            drawerOptions = getResources().getStringArray(R.array.nav_drawer_khata_options);
            drawerIconsSelected = getResources().obtainTypedArray(R.array.nav_drawer_icons_selected);
            drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

            for (int i = 0; i < drawerOptions.length; i++) {
                drawerItems.add(new NavDrawerItem(drawerIcons
                        .getResourceId(i, -1), drawerIconsSelected
                        .getResourceId(i, -1), drawerOptions[i], "0"));
            }
        } else if (selectedModule.equalsIgnoreCase("customersModule")) {
            isBillingSelected = false;
            layoutCustomer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.drawer_left));
            drawerOptions = getResources().getStringArray(R.array.nav_drawer_customer_options);
            drawerIconsSelected = getResources().obtainTypedArray(R.array.nav_drawer_icons_selected);
            drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

            for (int i = 0; i < drawerOptions.length; i++) {
                drawerItems.add(new NavDrawerItem(drawerIcons
                        .getResourceId(i, -1), drawerIconsSelected
                        .getResourceId(i, -1), drawerOptions[i], "0"));
            }
        } else if (selectedModule.equalsIgnoreCase("inventoryModule")) {
            isBillingSelected = false;
            layoutInventory.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.drawer_left));
            // With inventory management off, the options array is empty and both icon arrays are
            // null; the loop below never runs, so the nulls are never read.
            if (AppPreferences.getInventoryManagement(QBApp.getInstance())) {
                drawerOptions = getResources().getStringArray(R.array.nav_drawer_inventory_options);
                drawerIconsSelected = getResources().obtainTypedArray(R.array.nav_drawer_icons_selected);
                drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            } else {
                drawerOptions = new String[]{};
                drawerIconsSelected = null;
                drawerIcons = null;
            }

            for (int i = 0; i < drawerOptions.length; i++) {
                drawerItems.add(new NavDrawerItem(drawerIcons
                        .getResourceId(i, -1), drawerIconsSelected
                        .getResourceId(i, -1), drawerOptions[i], "0"));
            }
        } else if (selectedModule.equalsIgnoreCase("settingsModule")) {
            isBillingSelected = false;
            layoutSettings.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.drawer_left));
            drawerOptions = getResources().getStringArray(R.array.nav_drawer_setup_options);
            drawerIconsSelected = getResources().obtainTypedArray(R.array.nav_drawer_icons_selected);
            drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

            for (int i = 0; i < drawerOptions.length; i++) {
                drawerItems.add(new NavDrawerItem(drawerIcons
                        .getResourceId(i, -1), drawerIconsSelected
                        .getResourceId(i, -1), drawerOptions[i], "0"));
            }
        } else if (selectedModule.equalsIgnoreCase("reportsModule")) {
            isBillingSelected = false;
            layoutReports.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.drawer_left));
            drawerOptions = getResources().getStringArray(R.array.nav_drawer_reports_options);
            drawerIconsSelected = getResources().obtainTypedArray(R.array.nav_drawer_icons_selected);
            drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

            for (int i = 0; i < drawerOptions.length; i++) {
                drawerItems.add(new NavDrawerItem(drawerIcons
                        .getResourceId(i, -1), drawerIconsSelected
                        .getResourceId(i, -1), drawerOptions[i], "0"));
            }
        }
        // The arrays are recycled after the loops because each NavDrawerItem already holds the
        // resolved resource ids, not the arrays themselves.
        if (drawerIcons != null)
            drawerIcons.recycle();
        if (drawerIconsSelected != null)
            drawerIconsSelected.recycle();

        drawerAdapter.notifyDataSetChanged();
        // Attendance and expense rows are re-evaluated from their preferences on every rebuild.
        llAttendance.setVisibility(AppPreferences.isAttendanceEnable() ? View.VISIBLE : View.GONE);
        llExpense.setVisibility(AppPreferences.getExpenseManagement() ? View.VISIBLE : View.GONE);

        // For billing, the no-argument spa check comes first and opens the appointment screen.
        // Otherwise the drawer closes and isBillingSelected decides: at startup it is true, so it
        // is only reset with no navigation; on a later billing tap it is false, so tables,
        // appointment or sales opens depending on the chain.
        if (selectedModule.equalsIgnoreCase("billingModule")) {
            if (CommonUtils.isIndustrySpa()) {
                ((MainActivity) getActivity()).onDrawerItemClick(
                        getString(R.string.appointment), false);
            } else {
                closeDrawer();
                if (!isBillingSelected) {
                    isBillingSelected = false;
                    if (((MainActivity) getActivity()).isFineDine()) {
                        ((MainActivity) getActivity()).onDrawerItemClick(
                                getString(R.string.tables), false);
                    } else if (CommonUtils.isIndustrySpa(((MainActivity) getActivity()).getChainInfo())) {

                        ((MainActivity) getActivity()).onDrawerItemClick(
                                getString(R.string.appointment),
                                false);
                    } else {
                        ((MainActivity) getActivity())
                                .onDrawerItemClick(getString(R.string.sales), false);
                    }
                } else {
                    isBillingSelected = false;
                }
            }
        }

        // Every module except billing asks MainActivity to open its screen and to highlight the
        // button with the matching layout id; billing only gets the highlight, since its
        // navigation was handled above.
        if (selectedModule.equalsIgnoreCase("estoreModule")) {
            ((MainActivity) getActivity()).onDrawerItemClick(
                    getString(R.string.qb_estore), false);
            ((MainActivity) getActivity()).changeColorToOriginal(R.id.layout_estore);

        } else if (selectedModule.equalsIgnoreCase("khataModule")) {
            ((MainActivity) getActivity()).onDrawerItemClick(
                    getString(R.string.khata), false);
            ((MainActivity) getActivity()).changeColorToOriginal(R.id.layout_khata);

        } else if (selectedModule.equalsIgnoreCase("inventoryModule")) {
            ((MainActivity) getActivity()).onDrawerItemClick(
                    getString(R.string.inventory), false);
            ((MainActivity) getActivity()).changeColorToOriginal(R.id.layout_inventory);

        } else if (selectedModule.equalsIgnoreCase("settingsModule")) {
            ((MainActivity) getActivity()).onDrawerItemClick(
                    getString(R.string.setup), false);
            ((MainActivity) getActivity()).changeColorToOriginal(R.id.layout_settings);

        } else if (selectedModule.equalsIgnoreCase("reportsModule")) {
            ((MainActivity) getActivity()).onDrawerItemClick(
                    getString(R.string.reports), false);
            ((MainActivity) getActivity()).changeColorToOriginal(R.id.layout_reports);

        } else if (selectedModule.equalsIgnoreCase("customersModule")) {
            ((MainActivity) getActivity()).onDrawerItemClick(
                    getString(R.string.customers), false);
            ((MainActivity) getActivity()).changeColorToOriginal(R.id.layout_customer);

        } else if (selectedModule.equalsIgnoreCase("billingModule")) {
            ((MainActivity) getActivity()).changeColorToOriginal(R.id.layout_billing  );

        }
    }


    /**
     * Resets every module button to a white background and black label and, in
     * StringUtils.isPinePos() mode, tints each module icon blue. Reports gets no icon tint. The
     * video guide row is visible only in that mode.
     */
    public void changeColorToOriginal() {
        layoutBilling.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        tvbilling.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        if(StringUtils.isPinePos()){
            ivBilling.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
        }

        layoutEstore.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        tvEstore.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        if(StringUtils.isPinePos()){
            ivEStore.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
        }

        layoutKhata.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        tvKhata.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        if(StringUtils.isPinePos()){
            ivKhata.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
        }

        layoutCustomer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        tvCustomer.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        if(StringUtils.isPinePos()){
            ivCustomer.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
        }

        layoutInventory.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        tvInventory.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        if(StringUtils.isPinePos()){
            ivInventory.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
        }

        layoutSettings.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        tvSettings.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        if(StringUtils.isPinePos()){
            ivSettings.setColorFilter(ContextCompat.getColor(getContext(), R.color.blue));
        }

        layoutVideoGuide.setVisibility(StringUtils.isPinePos() ? View.VISIBLE : View.GONE);
        layoutVideoGuide.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        if(StringUtils.isPinePos()){
            tvVideoGuide.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }

        layoutReports.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        tvReports.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

    }

    /**
     * The adapter receives this fragment as its click listener, so taps on rows arrive in
     * onItemClick.
     */
    private void setupDrawerAdapter() {
        drawerAdapter = new NavigationDrawerAdapter(getActivity(), drawerItems,
                layoutInflater, this);
        rvDrawerListview.setAdapter(drawerAdapter);
        AppLinearLayoutManager linearLayoutManager = new AppLinearLayoutManager(getActivity());
        rvDrawerListview.setLayoutManager(linearLayoutManager);
    }


    /**
     * Checks the drawer on the START edge, the same drawer that openDrawer and closeDrawer move
     * through drawerContainer.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Public counterpart of the billing button listener, usable even in quick-bill mode. Here
     * MainActivity is told the module before the rebuild, whereas the button listener tells it
     * afterwards.
     */
    public void onBillingClick() {
        QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_billing", "Billing module is clicked from drawer");
        listLayout.setVisibility(View.VISIBLE);
        selectedModule = "billingModule";
        ((MainActivity) getActivity()).updateSelectedModule(selectedModule);

        initializeView();
        drawerAdapter.notifyDataSetChanged();
    }


    public void onLogoutClick() {
        ((MainActivity) getActivity()).checkCurrentCartState();
    }

    /**
     * Unlike the home button listener, this clears the cart and finishes the activity without
     * asking showClearCartDialog or showing a confirmation.
     */
    public void onHomeClick() {
            QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_home", "Home page is clicked from drawer");

            QBApp.getInstance().clearCart();
            getActivity().finish();
    }

    /**
     * Public counterpart of the e-store button listener, with the same event, key and rebuild.
     */
    public void oneStoreClick() {
        QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_estore", "Estore module is clicked from drawer");
        selectedModule = "estoreModule";
        initializeView();
        drawerAdapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).updateSelectedModule(selectedModule);

    }

    public void onInventoryClick() {
        QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_customer", "Customer module is clicked from drawer");
        selectedModule = "inventoryModule";
        initializeView();
        drawerAdapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).updateSelectedModule(selectedModule);
    }

    /**
     * Same rule as the khata button: without the account feature it opens KhataSettingActivity
     * instead of switching module.
     */
    public void onKhataClick() {
        QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_khata", "Khata module is clicked from drawer");
        if (AppPreferences.getEnableAccount()) {
            selectedModule = "khataModule";
            initializeView();
            ((MainActivity) getActivity()).updateSelectedModule(selectedModule);
        } else
            startActivity(new Intent(getActivity(), KhataSettingActivity.class));
    }

    public void onCustomerClick() {
        QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_customer", "Customer module is clicked from drawer");
        selectedModule = "customersModule";
        initializeView();
        drawerAdapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).updateSelectedModule(selectedModule);
    }

    public void onSetingsClick() {
        QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_customer", "Customer module is clicked from drawer");
        selectedModule = "settingsModule";
        initializeView();
        drawerAdapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).updateSelectedModule(selectedModule);
    }

    public void onReportsClick() {
        QBApp.getInstance().sendFirebaseEvent("Fragment Drawer", "drawer_customer", "Customer module is clicked from drawer");
        selectedModule = "reportsModule";
        initializeView();
        drawerAdapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).updateSelectedModule(selectedModule);
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Stores the drawer, the container view found by fragmentId in the activity, and a toggle that
     * refreshes the options menu whenever the drawer finishes opening or closing.
     */
    public void setUp(int fragmentId, DrawerLayout layout, final Toolbar toolbar) {
        drawerContainer = getActivity().findViewById(fragmentId);
        drawerLayout = layout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(),
                drawerLayout, toolbar, R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar while the drawer slides; for example a fully open drawer gives
                // offset 1 and alpha 1 - 1/2 = 0.5, and a closed one gives alpha 1.
                toolbar.setAlpha(1 - slideOffset / 2);

            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so it runs after the layout has settled and the toggle sees the
        // drawer's actual state.
        drawerLayout.post(new Runnable() {

            @Override
            public void run() {

                drawerToggle.syncState();
            }
        });

        // Turns off the toggle's drawer indicator icon; the drawer still responds to openDrawer,
        // closeDrawer and gestures unless locked.
        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * Does nothing once the fragment is detached; otherwise it adds the force-not-fullscreen
     * window flag before closing the drawer container.
     */
    public void closeDrawer() {
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            drawerLayout.closeDrawer(drawerContainer);
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(drawerContainer);
    }

    /**
     * Fills the user, role, device id, store name and counter rows. With no logged-in employee,
     * MainActivity.logoutUser is called and the remaining rows are still filled.
     */
    public void setLoggedInUser() {
        Employee employee = ((MainActivity) getActivity()).getLoggedInEmployee();
        if (employee != null) {
            tvLoggedInUser.setText(employee.getUserName());
            tvLogoutUser.setText(getString(R.string.logout) + " " + employee.getUserName());
            if (employee.getUserRole() != null)
                tvLoggedInUserType.setText(employee.getUserRole().getName());
        } else {
            ((MainActivity) getActivity()).logoutUser();
        }
        tvDeviceID.setText(getString(R.string.device_id) + ": " + DatabaseHelper.getsInstance(getActivity()).getDeviceID());

        // The payment-due row is hidden on every call, independently of the countdown shown in
        // layoutPayment.
        View li = rootView.findViewById(R.id.ll_payment_due);

        li.setVisibility(View.GONE);

        Store storeInfo = ((MainActivity) getActivity()).getStoreInfo();
        if (storeInfo != null) {
            tvStoreName.setText(storeInfo.getStoreName());
        }


        // The close-counter row appears only with counter management on and a non-empty counter
        // name; for a counter named A it reads "Close A". The row is never hidden again here.
        if (AppPreferences.getEnableCounterManagement() && !AppPreferences.getSelectedCounterName().equalsIgnoreCase("")) {
            llCloseCounter.setVisibility(View.VISIBLE);
            textViewCloseCounter.setText("Close " + AppPreferences.getSelectedCounterName());
        }
    }

    /**
     * Receivers are removed before the view goes away, matching the registrations made in
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(settingUpdatedReceiver);
        requireActivity().unregisterReceiver(storeNameReceiver);
        super.onDestroyView();
    }

    /**
     * The binding is released only here, after the view is destroyed, and any posted handler work
     * is dropped.
     */
    @Override
    public void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Three titles open their screens directly, and the employee sales report additionally needs
     * the VIEW_EMPLOYEE_SALES permission for the logged-in employee. Every other title goes to
     * MainActivity.onDrawerItemClick.
     */
    @Override
    public void onItemClick(NavDrawerItem drawerItem, int position) {
        if (drawerItem.getDrawerTitle().equalsIgnoreCase(getString(R.string.employee_wise_sales_report))) {
            if (CommonUtils.checkPermissions("VIEW_EMPLOYEE_SALES", EmployeeStore.getLoggedInEmployee())) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), EmployeeWiseSalesReportActivity.class));
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
            }
        } else if (drawerItem.getDrawerTitle().equalsIgnoreCase(getString(R.string.reservation_tracker))) {
            CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), ReservationTrackerActivity.class));
        } else if (drawerItem.getDrawerTitle().equalsIgnoreCase(getString(R.string.queue_display))) {
            CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), QueueDisplayActivity.class));
        } else {
            // The selected row moves only when MainActivity reports that it handled the title.
            if (((MainActivity) getActivity()).onDrawerItemClick(drawerItem.getDrawerTitle(), true)) {
                drawerAdapter.updatePosition(position);
            }
        }
    }

    /**
     * Safe to call before setupDrawerAdapter has run, since a null adapter is skipped.
     */
    public void updateSelectedDrawerPosition() {
        if (drawerAdapter != null) {
            drawerAdapter.updateSelectedPositionToZero();
        }
    }


    /**
     * Reloads chainInfo from MainActivity; without it the sync dialog is shown and the logo is
     * left as it was.
     */
    public void setChainImage() {
        chainInfo = ((MainActivity) getActivity()).getChainInfo();
        if (chainInfo == null) {
            CommonUtils.showSyncDialog(getActivity());
        } else {
            try {
                // The logo is looked up in local storage by chain id as a WEBP chain image,
                // decoded into a Bitmap, and passed to Glide with default_image as the error
                // fallback.
                Uri url = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(chainInfo.getChainID()), GlobalEnum.ImageExtensions.WEBP, GlobalEnum.ImageTypesToStore.ChainImage);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(QBApp.getInstance().getContentResolver(), url);

                com.bumptech.glide.RequestBuilder requestBuilder = Glide.with(getContext())
                        .load(bitmap)
                        .error(R.drawable.default_image);
                requestBuilder.into(ivChainImage);

            } catch (FileNotFoundException exception) {
                ivChainImage.setImageResource(R.drawable.default_image);
                ErrorHelper.LogD("Exception", exception.getMessage());
            } catch (Exception ex) {
                ivChainImage.setImageResource(R.drawable.company_placeholder);
                ErrorHelper.LogD("Exception", ex.getMessage());
            } catch (OutOfMemoryError e) {
                ivChainImage.setImageResource(R.drawable.company_placeholder);

                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Hides the info container looked up from rootView, so it must be called after onCreateView.
     */
    public void hideContaienr() {
        rootView.findViewById(R.id.info_container).setVisibility(View.GONE);
    }

    /**
     * The countdown starts only when the stored due value is at most 604800000; a larger value
     * hides the payment row. A positive value drives the due countdown, and zero or less switches
     * to the trial duration.
     */
    public void setPaymentStatus() {
        if (AppPreferences.getPaymentDueInSec(getActivity()) <= 604800000) {
            if (AppPreferences.getPaymentDueInSec(getActivity()) > 0) {
                new CountDownTimer(AppPreferences.getPaymentDueInSec(getActivity()), 1000) {

                    public void onTick(long millisUntilFinished) {
                        // Ticks after the fragment is detached are ignored, so views are not
                        // touched without an activity.
                        if (isAdded()) {

                            // Each tick recomputes the text from the stored preference rather than
                            // from millisUntilFinished. Example: 5,400,000 gives 90 minutes, 1
                            // hour and 0 days, shown as "1H 30M"; 90,000,000 gives 1500 minutes,
                            // 25 hours and 1 day.
                            long diff = AppPreferences.getPaymentDueInSec(getActivity()) / 1000 / 60;
                            long hour = diff / 60;
                            long days = hour / 24;

                            if (StringUtils.isPinePos()) {
                                layoutPayment.setVisibility(View.GONE);
                            } else {
                                layoutPayment.setVisibility(View.VISIBLE);
                            }

                            // Under one day the text shows hours and minutes; from 1 to 7 days it
                            // shows the day count. English puts the warning first, other languages
                            // put it last. At 8 days or more the row is shown but its text is not
                            // changed.
                            if (days < 1) {
                                String time = hour % 24 + "H " + diff % 60 + "M";
                                if (LocaleHelper.getLanguage(getActivity()).equals("en")) {
                                    tvPaymentDue.setText(getString(R.string.payment_due_warning) + " " + time);
                                } else {
                                    tvPaymentDue.setText(time + " " + getString(R.string.payment_due_warning));
                                }
                            } else if (days < 8) {
                                if (LocaleHelper.getLanguage(getActivity()).equals("en")) {
                                    tvPaymentDue.setText(getString(R.string.payment_due_warning) + " " + days + " " + getString(R.string.days) + "! ");
                                } else {
                                    tvPaymentDue.setText(days + " " + getString(R.string.days) + " " + getString(R.string.payment_due_warning) + "! ");
                                }

                            }
                        }

                    }

                    public void onFinish() {

                    }
                }.start();
            } else {
                // Same formatting as the due countdown, driven by the trial duration preference
                // for both the timer length and the text.
                new CountDownTimer(AppPreferences.getTrialDuration(getActivity()), 1000) {

                    public void onTick(long millisUntilFinished) {
                        if (isAdded()) {

                            long diff = AppPreferences.getTrialDuration(getActivity()) / 1000 / 60;
                            long hour = diff / 60;
                            long days = hour / 24;

                            if (StringUtils.isPinePos()) {
                                layoutPayment.setVisibility(View.GONE);
                            } else {
                                layoutPayment.setVisibility(View.VISIBLE);
                            }

                            if (days < 1) {
                                String time = hour % 24 + "H " + diff % 60 + "M";
                                if (LocaleHelper.getLanguage(getActivity()).equals("en")) {
                                    tvPaymentDue.setText(getString(R.string.payment_due_warning) + " " + time);
                                } else {
                                    tvPaymentDue.setText(time + " " + getString(R.string.payment_due_warning));
                                }
                            } else if (days < 8) {
                                if (LocaleHelper.getLanguage(getActivity()).equals("en")) {
                                    tvPaymentDue.setText(getString(R.string.payment_due_warning) + " " + days + " " + getString(R.string.days) + "! ");
                                } else {
                                    tvPaymentDue.setText(days + " " + getString(R.string.days) + " " + getString(R.string.payment_due_warning) + "! ");
                                }
                            }
                        }

                    }

                    public void onFinish() {

                    }
                }.start();
            }
        } else {
            layoutPayment.setVisibility(View.GONE);
        }
    }

    /**
     * True only for VISIBLE; both GONE and INVISIBLE give false.
     */
    public boolean getBatchDayLauoutVisibility() {
        return llBatchDayLayout.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * Runs on the UI thread, so it may be called from a background thread. A closed day hides the
     * day and batch rows; an open day shows them, schedules the auto-close alarm when enabled, and
     * then refreshes the batch row.
     */
    public void isStoreOpen(Boolean isDayOpen) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDayOpen) {
                    StoreDay storeDay = StoreDayDb.getOpenDayInfo();
                    // Auto close needs the preference on, a non-empty close time and an open day
                    // record. When CommonUtils.isOpenDayTimeGreater holds for the current
                    // date-time against today's close time, the alarm and the stored auto-logout
                    // time use the next date at that time; otherwise they use today's date at that
                    // time.
                    if(AppPreferences.getEnableAutoDayClose() && !StringUtils.isEmpty(AppPreferences.getEnableAutoDayCloseTime()) ){
                        if (storeDay != null) {
                            String date = CommonUtils.getCurrentDate() + " " + CommonUtils.getCurrentTime();
                            if(CommonUtils.isOpenDayTimeGreater(date,CommonUtils.getCurrentDate()  + " "+AppPreferences.getEnableAutoDayCloseTime())){
                                String nextDate =   CommonUtils.getNextDate(CommonUtils.getCurrentDate()) + " " + AppPreferences.getEnableAutoDayCloseTime();
                                QBApp.getInstance().setAlarm(CommonUtils.timeInMillis(nextDate));
                                AppPreferences.setAutoLogoutDateTime(nextDate);
                            }else{
                                String currentDate =  CommonUtils.getCurrentDate() + " " + AppPreferences.getEnableAutoDayCloseTime();
                                QBApp.getInstance().setAlarm(CommonUtils.timeInMillis(currentDate));
                                AppPreferences.setAutoLogoutDateTime(currentDate);
                            }
                        }
                    }
                    llBatchDayLayout.setVisibility(View.VISIBLE);
                    // The POS date is read again from StoreDayDb rather than from the storeDay
                    // fetched above.
                    tvCloseDay.setText(getString(R.string.pos_date) + " - " + CommonUtils.changeDateFormat(StoreDayDb.getOpenDayInfo().getPosDate()));
                    llDay.setVisibility(View.VISIBLE);
                    openBatch();
                } else {
                    llBatchDayLayout.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Runs on the UI thread; an open batch shows its row labelled with that batch's user name,
     * otherwise the row is hidden.
     */
    public void openBatch() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BatchStore.batchAlreadyOpen()) {
                    tvCloseBatch.setText(getString(R.string.batch) + "- @" + BatchStore.getOpenBatchInfo().getUserName());
                    llBatch.setVisibility(View.VISIBLE);

                } else {
                    llBatch.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * True only when the batch row is VISIBLE.
     */
    public boolean getLLbatchVisibility() {
        return llBatch.getVisibility() == View.VISIBLE ? true : false;
    }


    /**
     * The first order-status flag takes precedence and opens OnlineOrderActivity; the second opens
     * QbOnlineOrderActivity; with neither set the tap does nothing.
     */
    @OnClick(R.id.notification_view)
    void tappedOrderNotification() {
        if (AppPreferences.getUrbanPiperStatus(getContext())) {
            startActivity(new Intent(getContext(), OnlineOrderActivity.class));
        } else if (AppPreferences.getQbOnlineOrderStatus(getContext())) {
            startActivity(new Intent(getContext(), QbOnlineOrderActivity.class));
        }
    }

    @OnClick(R.id.ll_attendance)
    void tappedAttendance() {
        startActivity(new Intent(getContext(), FingerprintLoginActivity.class));
    }

    @OnClick(R.id.ll_expense)
    void tappedExpense() {
        startActivity(new Intent(getContext(), ExpenseInfoListActivity.class));
    }

    /**
     * The close-counter dialog acts on the counter whose name setLoggedInUser placed in this row.
     */
    @OnClick(R.id.llCloseCounter)
    void tappedCloseCounter() {
        new StoreCounterDialog(getActivity()).closeCounterDialog(getActivity());
    }

    /**
     * Checks isAdded before reading the store from MainActivity, so calls made while detached
     * change nothing.
     */
    public void setStoreLocation() {
        if (isAdded()) {
            Store storeInfo = ((MainActivity) getActivity()).getStoreInfo();
            if (storeInfo != null) {
                if (isAdded()) {
                    tvStoreName.setText(storeInfo.getStoreName());
                }
            }
        }
    }

    public String getSelectedModule() {
        return selectedModule;
    }

    /**
     * The shift row needs both the shift management setting and an open batch, and then shows that
     * batch's user and formatted start time.
     */
    private void updateShiftInfo() {

        StoreBatch openBatch = BatchStore.getOpenBatchInfo();

        if (AppPreferences.getShiftManagementSetting() && openBatch != null) {
            llShift.setVisibility(View.VISIBLE);

            tvShiftUsername.setText("User: " + openBatch.getUserName());

            tvShiftOpenTime.setText("Opening Time: " + CommonUtils.changeDateTimeFormat(openBatch.getStartDateLocal()));
        } else {
            llShift.setVisibility(View.GONE);
        }
    }


    private void onSyncStateChanged(boolean isSyncing) {

    }


    /**
     * The callback first checks that the fragment is still added and not being removed, then may
     * show the device settlement dialog and sets the backup label from the result.
     */
    protected void checkBackupStatus() {
        backupStatusTask = new SyncStatusChecker(getActivity(), false, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean bl) {
                ErrorHelper.LogD("QUERY_DATA1", System.currentTimeMillis() + "");
                if (isAdded() && !isRemoving()) {
                    // The settlement dialog is skipped while SetupInfoFragment is the current
                    // screen, and is shown only when settlement is available and the dialog is not
                    // already on screen.
                    if(!(((MainActivity)requireActivity()).currentFragment instanceof SetupInfoFragment)) {
                        if(DeviceSettlementDialog.INSTANCE.isDeviceSettlementAvailable()){
                            if(DeviceSettlementDialog.INSTANCE.getDialog() == null || !DeviceSettlementDialog.INSTANCE.getDialog().isShowing()){
                                DeviceSettlementDialog.INSTANCE.showDialog(requireActivity());
                            }
                        }
                    }

                    // A false result shows the incomplete text on a red background; true shows the
                    // complete text on a green one.
                    if(!bl)
                    {
                        tvBackupComplte.setText(R.string.backup_incomplete);
                        tvBackupComplte.setBackground(ContextCompat.getDrawable(getActivity(),
                                R.drawable.red_rounded_corners));
                    } else {
                        tvBackupComplte.setText(R.string.backup_complete);
                        tvBackupComplte.setBackground(ContextCompat.getDrawable(getActivity(),
                                R.drawable.green_rounded_button));
                    }
                    ErrorHelper.LogD("QUERY_DATA2", System.currentTimeMillis() + "");
                }
                // Kotlin's Function1 expects a Unit result; returning null is accepted from Java
                // here.
                return null;
            }
        });
    }


}
