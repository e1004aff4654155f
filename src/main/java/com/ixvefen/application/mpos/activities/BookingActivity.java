/*
 * Shows reservations for a date range in a searchable, filterable list, with a detail view, QR
 * lookup, receipt email, delete and print actions. onCreate sets both dates to today and starts
 * ReservationListTask, which posts the fields fromDate and toDate and hands the parsed
 * ReservationList to a new BookingAdapter. The adapter reports clicks back through the listener
 * methods, which open the detail fragment or the print, email and delete flows. Each date pick and
 * each successful delete clears the current list and starts a new load, and listRequestCount makes
 * sure only the newest load updates the screen. All three background tasks retry once with a
 * refreshed token after a 401 or 403.
 */
package com.ixvefen.application.mpos.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.DeviceHelper;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.BookingAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.dialogs.CalendarRangePickerDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.BookingeDetailFragment;
import com.ixvefen.application.mpos.fragments.ProformaDetailDetailFragment;
import com.ixvefen.application.mpos.models.Invoice;
import com.ixvefen.application.mpos.models.Person;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.ReservationList;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own listener for the adapter, the delete PostDataAsyncTask and both date
 * picker libraries, so all results arrive back on this instance on the UI thread.
 */
public class BookingActivity extends BaseSessionActivity implements DatePickerDialog.OnDateSetListener, BookingAdapter.OrderDetailClickListener,
        PostDataAsyncTask.OnTaskCompleted, CalendarRangePickerDialog.OnDateSelectedListener {


    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.proforma_invoice_listview)
    RecyclerView proformaListview;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.circularProgressbar)
    RelativeLayout circularProgressbar;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.layout_order_status)
    FlowLayout filterOrderStatus;
    @BindView(R.id.layout_filter)
    RelativeLayout layoutFilter;
    @BindView(R.id.iv_cross)
    ImageView ivFilterCross;
    @BindView(R.id.tv_delivered_orders)
    TextView tvDeliveredOrders;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_list)
    RelativeLayout rlList;
    @BindView(R.id.lable_filter_heading)
    TextView lableFilterHeading;
    @BindView(R.id.tv_apply_filter)
    TextView tvApplyFilter;

    /**
     * Drives the filter drawer over layoutFilter; it is created in onCreate, after ButterKnife has
     * bound the views.
     */
    UserLockBottomSheetBehavior bottomSheetBehavior;
    BookingAdapter bookingAdapter;
    private LayoutInflater layoutInflater;
    private List<Invoice> invoices = new ArrayList<>();
    /**
     * The most recent list accepted by ReservationListTask; null until a load succeeds with a
     * reservationList key in its body.
     */
    private ReservationList reservationList;
    /**
     * The result of the last QR lookup. Only SingleReservationTask writes and reads it, and it is
     * compared against reservationList by reservation ID.
     */
    private ReservationList selectedReservationList;
    /**
     * orderStatusFilter is set by a chip tap and read only by Apply; scannedReservationId is set
     * by onActivityResult and read by SingleReservationTask.doInBackground.
     */
    private String orderStatusFilter, scannedReservationId;
    /**
     * The date range sent by ReservationListTask; doInBackground reads these fields, not the
     * arguments passed to execute, so they must be set before a load starts.
     */
    String fromDate = "";
    String toDate = "";

    Dialog receiptDialog, deleteDialog;
    /**
     * Written by SendReceiptTask on its worker thread and returned to onPostExecute.
     */
    HashMap<Integer, String> responseMap;
    ProgressDialog progressDialog3;
    /**
     * Counts ReservationListTask instances ever created; each task remembers its own number so a
     * slower, older load can recognize it has been superseded.
     */
    private int listRequestCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because layoutFilter is still null before binding.
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutFilter);
        setupToolbar();
        setupSearch();
        // Both ends start at today, so the first load covers a single day until the user picks a
        // range.
        fromDate = CommonUtils.getCurrentDate();
        toDate = CommonUtils.getCurrentDate();
        tvDeliveredOrders.setVisibility(View.GONE);
        lableFilterHeading.setText(R.string.reservation_status);
        // The first load runs on the thread pool executor; the later date-pick reloads use
        // execute, which runs on the serial executor.
        new ReservationListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        setupClickListeners();
        setupStatusFilters();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only on a DX8000 device is the printer helper released, and any failure while releasing
        // is logged, so it never blocks the destroy.
        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            //release service

            try {
                DeviceHelper.me().unbindService();
                DeviceHelper.me().unregister();

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Builds one chip per status label inside the FlowLayout. The All chip starts in the selected
     * style, and tapping any chip converts its label with CommonUtils.getGlobalEnumValues before
     * passing it to setFilterOnClick.
     */
    private void setupStatusFilters() {
        List<String> filterOrderStatusList = new ArrayList<>();
        filterOrderStatusList.add(getString(R.string.all));
        filterOrderStatusList.add(getString(R.string.initiated));
        filterOrderStatusList.add(getString(R.string.accepted_caps));
        filterOrderStatusList.add(getString(R.string.reserved));
        filterOrderStatusList.add(getString(R.string.rejected_caps));
        filterOrderStatusList.add(getString(R.string.expired_caps));
        for (String filter : filterOrderStatusList) {
            // Each chip is inflated from R.layout.filter_payment_type_view; setFilterOnClick
            // relies on that layout having a LinearLayout root whose first child is the label.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.filter_payment_type_view, null);
            final TextView label = (TextView) viewGroup.findViewById(R.id.tv_filter_payment_type);
            filterOrderStatus.addView(viewGroup);
            label.setText(filter);


            // Only the initial look is set here; orderStatusFilter stays null until a chip is
            // tapped.
            if (label.getText().toString().equalsIgnoreCase("All")) {
                label.setTextColor(ContextCompat.getColor(this, R.color.white));
                label.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
            }

            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFilterOnClick(filterOrderStatus, CommonUtils.getGlobalEnumValues(BookingActivity.this, label.getText().toString()));
                }
            });
        }

    }

    /**
     * Each child must be a LinearLayout whose first child is the label TextView, as inflated in
     * setupStatusFilters. The matching chip is highlighted and recorded; every other chip is reset to the
     * unselected style.
     */
    public void setFilterOnClick(FlowLayout filterName, String value) {
        // Both the tapped value and each chip's label go through getGlobalEnumValues, so the match
        // compares converted values, ignoring case.
        for (int i = 0; i < filterName.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) filterName.getChildAt(i);
            TextView textView = (TextView) linearLayout.getChildAt(0);
            if (textView != null) {
                if (CommonUtils.getGlobalEnumValues(BookingActivity.this, textView.getText().toString()).equalsIgnoreCase(value)) {
                    textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    textView.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
                    // Only the matching chip records a filter, so tapping a chip that matches no
                    // label changes no state apart from the colors.
                    updateStatusFilter(filterName.getId(), value);
                } else {
                    textView.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
                    textView.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
                }
            }
        }
    }

    /**
     * Only the order-status FlowLayout stores a filter; calls with any other view id are ignored.
     */
    private void updateStatusFilter(int idFilter, String value) {


        if (idFilter == R.id.layout_order_status) {
            orderStatusFilter = toReservationStatus(value);
        }

    }

    // Maps a selected status label to the reservation status used for filtering
    private static String toReservationStatus(String value) {
        // Lower-casing first makes the match case-insensitive, so "Accepted" and "ACCEPTED" both
        // give "ACCEPTED". Any other value, including "all", gives an empty string.
        switch (value.toLowerCase()) {
            case "accepted":
                return "ACCEPTED";
            case "expired":
                return "EXPIRED";
            case "rejected":
                return "REJECTED";
            case "reserved":
                return "RESERVED";
            case "initiated":
                return "INITIATED";
            default:
                return "";
        }
    }

    /**
     * All toolbar, search and drawer buttons are wired here; the filter drawer is only opened,
     * closed and applied through these listeners and onBackPressed.
     */
    private void setupClickListeners() {
        ivFilterCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        ivCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateRangePicker();
            }
        });

        tvDeliveredOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BookingActivity.this, OrderHistoryActivity.class);
                i.putExtra("showDeliveredOrder", true);
                startActivity(i);
            }
        });

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });


        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the drawer does not filter; the chosen status takes effect only when
                // Apply is pressed.
                bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_EXPANDED); //Open Filter drawer

            }
        });
        tvApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter runs only when a status has been chosen, it is not the literal "all",
                // and a list has loaded. The drawer closes in every case.
                if (orderStatusFilter != null && !orderStatusFilter.equals("all") && bookingAdapter != null)
                    bookingAdapter.getFilter().filter(orderStatusFilter);
                bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delete acts on the proforma held by an attached ProformaDetailDetailFragment
                // found by tag; with no such fragment the tap does nothing.
                ProformaDetailDetailFragment proformaDetailFragment = (ProformaDetailDetailFragment) getSupportFragmentManager().findFragmentByTag(ProformaDetailDetailFragment.TAG);
                if (proformaDetailFragment != null && proformaDetailFragment.isAdded()) {
                    ProformaInvoice invoice = proformaDetailFragment.getSelectedProforma();
                    showDeleteDialog(invoice);
                }
            }
        });
        ivQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
    }


    /**
     * Camera permission is requested through Dexter. When granted, the scanner opens with request
     * code 1001, whose result is handled in onActivityResult.
     */
    public void checkPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent(BookingActivity.this, ScanQRCodeActivity.class);
                        startActivityForResult(intent, 1001);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                        // A plain denial does nothing; only a permanent denial offers the settings
                        // screen, since the system will no longer show the prompt.
                        if (response.isPermanentlyDenied()) {
                            // navigate user to app settings
                            openSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // The request goes ahead at once, without showing an explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Positive button leads to the app's system settings page; both buttons cancel the dialog
     * first.
     */
    public void openSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_required);
        builder.setMessage(R.string.permission_required_message);
        builder.setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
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
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        // Request code 101 has no branch in onActivityResult, so returning from settings triggers
        // no reload or recheck.
        startActivityForResult(intent, 101);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scanner results with data are handled; a cancelled scan that returns no intent is
        // ignored.
        if (requestCode == 1001 && data != null) {
            Bundle extras = data.getExtras();
            // The scanned text under "VoucherCode" is treated as a reservation ID; an empty value
            // shows the invalid-code toast without any request.
            scannedReservationId = extras.getString("VoucherCode");
            if (!StringUtils.isEmpty(scannedReservationId)) {
                new SingleReservationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                CommonUtils.showToast(this, getString(R.string.invalid_qr_code));
            }
        }

    }


    public void updateView(boolean hasOrders) {
        if (hasOrders) {
            emptyMsgLayout.setVisibility(View.GONE);
            proformaListview.setVisibility(View.VISIBLE);
        } else {
            emptyMsgLayout.setVisibility(View.VISIBLE);
            proformaListview.setVisibility(View.GONE);
        }
    }


    /**
     * The range picker writes both date fields, updates the header text, clears the shown list and
     * starts a fresh load.
     */
    private void showDateRangePicker() {
        SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                    @Override
                    public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                               int yearStart, int monthStart,
                                               int dayStart, int yearEnd,
                                               int monthEnd, int dayEnd) {

                        // The picker's month is zero-based, so one is added before the string is
                        // built; monthStart 2 yields "3". The day is appended as given, with no
                        // padding.
                        fromDate = yearStart + "-" + StringUtils.parseInt(monthStart + 1 + "") + "-" + dayStart;
                        toDate = yearEnd + "-" + StringUtils.parseInt(monthEnd + 1 + "") + "-" + dayEnd;
                        ((TextView) findViewById(R.id.tv_selected_date)).setText(CommonUtils.getMonthWiseDate(fromDate) + " TO " + CommonUtils.getMonthWiseDate(toDate));

                        // The current invoices are cleared and the adapter refreshed before the
                        // request, so stale rows disappear while the new range loads.
                        if (reservationList != null)
                            reservationList.getInvoice().clear();
                        if (bookingAdapter != null)
                            bookingAdapter.notifyDataSetChanged();
                        // The two arguments are ignored by doInBackground, which reads the fields
                        // set just above.
                        new ReservationListTask().execute(fromDate, toDate);
                    }
                });
        smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");

    }

    /**
     * Also creates the layoutInflater later passed to BookingAdapter, so it must run before any
     * list load completes.
     */
    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tvHeaderTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(R.string.all_bookings);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The navigation arrow behaves like the back button, so it also closes the drawer or the
        // detail view first.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * All three menu items are hidden, so the toolbar shows no menu actions.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_menu_item, menu);
        MenuItem menuSearch = menu.findItem(R.id.action_search);
        MenuItem menuCalender = menu.findItem(R.id.action_calender);
        menuSearch.setVisible(false);
        menuCalender.setVisible(false);
        menu.findItem(R.id.action_printer).setVisible(false);
        return true;
    }

    /**
     * The calendar item opens a single-range DatePickerDialog starting today; its result arrives
     * in onDateSet. Returning false leaves the event to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_calender) {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );

            dpd.setAutoHighlight(true);
            dpd.setAccentColor(getResources().getColor(R.color.button_color));
            dpd.setThemeDark(false);
            dpd.show(getFragmentManager(), "Datepickerdialog");
        }
        return false;
    }


    @Override
    public void onOrderDetailClick(Invoice invoice) {
        setupOrderDetailFragment(invoice, false);

    }


    @Override
    public void onPrinterClick(ProformaInvoice proformaInvoice) {
        printOrderDetails(proformaInvoice);
    }

    /**
     * A settled proforma is broadcast and this screen closes, handing control back to whatever
     * receives the broadcast.
     */
    @Override
    public void onSettledClick(ProformaInvoice proformaInvoice) {
        CommonUtils.sendProformaBroadCast(this, proformaInvoice, true);
        finish();
    }

    @Override
    public void onMailOrder(ProformaInvoice proformaInvoice) {
        sendReceiptDialog(proformaInvoice);
    }

    @Override
    public void deleteProformaInvoice(ProformaInvoice proformaInvoice) {
        showDeleteDialog(proformaInvoice);
    }

    @Override
    public void onCustomerIconClick(Customer3 customer3, View view) {
    }





    /**
     * The invoice argument is not used; the whole list is redrawn from the adapter's current data.
     */
    public void updateOrderStatus(Invoice invoice) {
        bookingAdapter.notifyDataSetChanged();
    }

    /**
     * Requires reservationList to be non-null. A new adapter is built on each successful load,
     * which replaces any search or status filter applied to the previous one.
     */
    public void setProformaAdapter() {
        bookingAdapter = new BookingAdapter(this, reservationList.getInvoice(), layoutInflater, this);
        proformaListview.setAdapter(bookingAdapter);
        proformaListview.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The detail fragment is added over the list, not swapped in, and pushed on the back stack;
     * the list container is hidden, and onBackPressed restores it.
     */
    private void showDetailFragment(final Fragment fragment, final Bundle bundle, String stringFlag) {
        fragmentContainer.setVisibility(View.VISIBLE);
        rlList.setVisibility(View.GONE);
        fragment.setArguments(bundle);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        // Allowing state loss lets the commit go through even when it happens after the activity
        // state has been saved, for example when a QR lookup finishes late.
        transaction.add(R.id.fragment_container, fragment, stringFlag).commitAllowingStateLoss();
        hideFilterIcon();

    }

    /**
     * Passes the invoice under "PROFORMA" and marks whether it came from a QR scan, so the
     * fragment can tell the two entry paths apart.
     */
    public void setupOrderDetailFragment(Invoice invoice, boolean isFromBarCode) {
        BookingeDetailFragment bookingeDetailFragment = new BookingeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROFORMA", invoice);
        bundle.putBoolean("isFromQRCode", isFromBarCode);
        showDetailFragment(bookingeDetailFragment, bundle, BookingeDetailFragment.TAG);
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in this order: an open filter drawer is closed, then a single detail
        // fragment is closed and the list restored, then the back stack is popped or the activity
        // finishes.
        if (bottomSheetBehavior.getState() == UserLockBottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_COLLAPSED);
            return;
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            rlList.setVisibility(View.VISIBLE);
            showFilterIcon();
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }



    @Override
    public void hideProgress() {
        if (progressDialog3.isShowing())
            progressDialog3.dismiss();
    }

    /**
     * Each call dismisses any dialog still showing, builds a new dialog and replaces
     * progressDialog3. hideProgress then dismisses the most recent one.
     */
    @Override
    public void showProgress(String message, boolean cancellable) {
        // A fresh dialog is built on each call, with any visible earlier one dismissed, so at most
        // one progress dialog from this activity is on screen.
        ProgressDialog builder = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        if (progressDialog3 != null && progressDialog3.isShowing())
            progressDialog3.dismiss();
        progressDialog3 = builder;
        builder.setCancelable(cancellable);
        progressDialog3.setMessage(message);
        if (!progressDialog3.isShowing())
            progressDialog3.show();

    }

    /**
     * Used while a detail fragment covers the list, so filter and date controls cannot change the
     * list underneath it.
     */
    public void hideFilterIcon() {
        ivFilter.setVisibility(View.GONE);
        ivCalender.setVisibility(View.GONE);
        tvHeaderTitle.setVisibility(View.GONE);
    }

    /**
     * Also hides Delete, which only applies while a proforma detail is shown.
     */
    public void showFilterIcon() {
        ivFilter.setVisibility(View.VISIBLE);
        ivCalender.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.GONE);
    }

    /**
     * No action is taken for this picker's callback; date changes go through onDateSet and the
     * smooth range picker.
     */
    @Override
    public void onDateRangeSelected(String startDate, String endDate) {

    }

    /**
     * Same steps as the range picker: one is added to each zero-based month, the header text is
     * updated, the list is cleared and a new load started from the fields.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        fromDate = yearStart + "-" + StringUtils.parseInt(monthStart + 1 + "") + "-" + dayStart;
        toDate = yearEnd + "-" + StringUtils.parseInt(monthEnd + 1 + "") + "-" + dayEnd;
        ((TextView) findViewById(R.id.tv_selected_date)).setText(CommonUtils.getMonthWiseDate(fromDate) + " TO " + CommonUtils.getMonthWiseDate(toDate));
        if (reservationList != null)
            reservationList.getInvoice().clear();
        if (bookingAdapter != null)
            bookingAdapter.notifyDataSetChanged();
        new ReservationListTask().execute(fromDate, toDate);

    }


    /**
     * A new PrintDispatcher2 is created for each print, bound to this activity.
     */
    public void printOrderDetails(ProformaInvoice invoice) {
        PrintDispatcher2 printDispatcher2 = new PrintDispatcher2(this);
        printDispatcher2.PrintProformaInvoice(invoice);
    }


    /**
     * The email dialog suggests addresses saved in preferences and prefills the first customer's
     * email when there is one. Send validates the input, shows the in-dialog progress and hands a
     * JSON body to SendReceiptTask.
     */
    public void sendReceiptDialog(ProformaInvoice proformaInvoice) {
        receiptDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        receiptDialog.setContentView(R.layout.dialog_report_email);
        receiptDialog.setCanceledOnTouchOutside(true);
        ((TextView) receiptDialog.findViewById(R.id.tv_report_header)).setText(getString(R.string.send_receipt));

        final ContactsCompletionView emailView = (ContactsCompletionView) receiptDialog.findViewById(R.id.et_email_address);
        List<Person> people;
        people = new ArrayList<Person>();
        // The list built on the line above is replaced by the one from preferences; the customer
        // email below is added to this same list object after the adapter is built from it.
        people = CommonUtils.getPersonEmailArray(CommonUtils.getAllEmailIdFromPref(this));
        ArrayAdapter<Person> adapter = new ArrayAdapter<Person>(this, android.R.layout.simple_list_item_1,
                people);

        // Only the first customer's email is used, and only when the list is non-empty and the
        // address is not null.
        if (proformaInvoice.getCustomers() != null && proformaInvoice.getCustomers().size() > 0 && proformaInvoice.getCustomers().get(0).getEmail() != null) {
            emailView.setText(proformaInvoice.getCustomers().get(0).getEmail());
            people.add(new Person(proformaInvoice.getCustomers().get(0).getEmail()));
        }
        emailView.setAdapter(adapter);

        receiptDialog.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no address chips, the raw text must be non-empty and a full match for
                // Patterns.EMAIL_ADDRESS, otherwise an error is shown and nothing is sent.
                if (emailView.getObjects().isEmpty() && (emailView.getText().length() == 0 || !isValidEmail(emailView.getText()))) {
                    emailView.setError(getString(R.string.enter_email_id));
                    return;
                }else if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(emailView.getObjects()), BookingActivity.this)) {
                    try {
                        receiptDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                        receiptDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("proformaInvoiceID", proformaInvoice.getProformaInvoiceID());
                        // Chips take priority: when present they are joined with semicolons into
                        // "email"; otherwise the raw text is sent as it is.
                        if (!emailView.getObjects().isEmpty())
                            jsonObject.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emailView.getObjects())));
                        else
                            jsonObject.put("email", emailView.getText().toString());
                        new SendReceiptTask().execute(jsonObject.toString());
                    } catch (Exception e) {
                    }
                }else {
                    emailView.setError("Enter Valid Email");
                }
            }
        });

        receiptDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                receiptDialog.dismiss();
            }
        });

        receiptDialog.show();
    }

    /**
     * Null gives false; otherwise the whole sequence must match the platform email pattern, so
     * text around an address fails.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * The dialog is shown first and then its warning layout is relabeled for a delete
     * confirmation. Done posts the delete, and the dialog stays open until taskCompleted dismisses
     * it on success.
     */
    public void showDeleteDialog(ProformaInvoice proformaInvoice) {
        deleteDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        deleteDialog.setContentView(R.layout.dialog_warning);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
        ((TextView) deleteDialog.findViewById(R.id.bt_resume)).setText(getString(R.string.cancel));
        ((TextView) deleteDialog.findViewById(R.id.tv_discard)).setText(getString(R.string.done));
        ((TextView) deleteDialog.findViewById(R.id.tv_message)).setText(R.string.delete_proforma_invoice);
        ((TextView) deleteDialog.findViewById(R.id.tv_header)).setText(getString(R.string.confirm));

        deleteDialog.findViewById(R.id.bt_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        // The request body carries only proformaInvoiceID. Both maps use the key "Order" so
        // PostDataAsyncTask can pair the URL with its body, and its result comes back through
        // taskCompleted.
        deleteDialog.findViewById(R.id.tv_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("proformaInvoiceID", proformaInvoice.getProformaInvoiceID());
                    HashMap<String, String> postDataUrlsMap = new HashMap<>();
                    postDataUrlsMap.put("Order", ApiUrls.getPostProformaInvoiceDeleteUrl());
                    HashMap<String, String> postDataParamsMap = new HashMap<>();
                    postDataParamsMap.put("Order", jsonObject.toString());
                    new PostDataAsyncTask(BookingActivity.this, BookingActivity.this, getString(R.string.deleting_pi), true).execute(postDataUrlsMap, postDataParamsMap);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });

    }

    /**
     * Handles the delete response: 404 and 422 show a toast, 422 preferring the server's
     * "message". A valid response clears the list, closes the dialog and the detail view, then
     * reloads.
     */
    @Override
    public void taskCompleted(boolean isSuccessful, HashMap<Integer, String> responseMap, String tag) {
        try {
            // The status code is read from the response map; the checks run in order, so a 404 or
            // 422 never reaches the validity check.
            if (ErrorHelper.getStatusCode(responseMap) == 404) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseMap) == 422) {
                JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                if (jsonObject.has("message"))
                    CommonUtils.showToast(getApplicationContext(), jsonObject.getString("message"));
                else
                    CommonUtils.showToast(getApplicationContext(), getString(R.string.something_went_wrong));
            } else if (ErrorHelper.isResponseValid(responseMap)) {
                // On success the shown invoices are cleared before the adapter is notified, so the
                // deleted row vanishes before the reload fills the list again.
                CommonUtils.showToast(getApplicationContext(), getString(R.string.proforma_delete_msg));
                if (reservationList != null)
                    reservationList.getInvoice().clear();
                deleteDialog.dismiss();
                bookingAdapter.notifyDataSetChanged();
                // Going back here closes the detail fragment of the deleted proforma and restores
                // the list, or closes the drawer if it is open.
                onBackPressed();
                new ReservationListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.something_went_wrong));

            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean isSuccessful, HashMap<String, HashMap<Integer, String>> responseMap, HashMap<String, String> postDataMap) {

    }

    /**
     * Consumes the ENTER key-down event so it does not reach the focused view; other keys, and
     * ENTER's key-up, pass to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                event.getUnicodeChar();
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each text change, including clearing via the cross icon, runs onSearchTextChanged, which
     * filters the adapter live.
     */
    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_reservation_hint));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                onSearchTextChanged(search);
            }
        });

    }

    /**
     * The cross icon shows only while there is text. The filter runs only once an adapter exists,
     * so typing before the first load has no effect on the list.
     */
    private void onSearchTextChanged(String searchText) {

        if (searchText.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);

        }


        // The same adapter filter is used by the status filter Apply button, each call passing its
        // own constraint.
        if (bookingAdapter != null)
            bookingAdapter.getFilter().filter(searchText);
    }


    /**
     * Loads reservations for the current date range. onPreExecute clears the visible list and
     * shows the spinner, doInBackground posts and parses, and onPostExecute applies the result
     * only if no newer load has been created since.
     */
    class ReservationListTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        /**
         * The counter is bumped when the task object is constructed on the UI thread. If tasks 1
         * and 2 are both started and task 1 finishes last, its requestId 1 no longer equals 2, so
         * it is dropped.
         */
        private final int requestId = ++listRequestCount;
        private ReservationList loadedList;


        @Override
        protected void onPreExecute() {
            // Clears the previous list even for a load that will later be superseded, so the list
            // is empty while loading.
            if (reservationList != null)
                reservationList.getInvoice().clear();
            circularProgressbar.setVisibility(View.VISIBLE);

        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... urls) {
            HashMap<Integer, String> responseMap = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject();
                // The fields are read on the worker thread at request time, not captured when the
                // task was created.
                jsonObject.put("fromDate", fromDate);
                jsonObject.put("toDate", toDate);
                responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/reservationDetailsApp", null, ApiUrls.getHeaders(), jsonObject.toString());
                // On 401 or 403 the token is refreshed and the same request is sent once more; a
                // second failure is passed on as it is.
                if (ErrorHelper.getStatusCode(responseMap) == 403 || ErrorHelper.getStatusCode(responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/reservationDetailsApp", null, ApiUrls.getHeaders(), jsonObject.toString());
                }
                if (ErrorHelper.isResponseValid(responseMap)) {
                    JSONObject jsonObject1 = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                    // reservationList is replaced, in onPostExecute of the latest load, only when
                    // the body has a reservationList key. Otherwise the earlier object stays,
                    // already emptied by onPreExecute.
                    if (jsonObject1.has("reservationList")) {
                        Gson gson = new Gson();
                        loadedList = gson.fromJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)), ReservationList.class);
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return responseMap;
        }


        @Override
        protected void onPostExecute(HashMap<Integer, String> result) {
            // A superseded load returns before touching any state, so neither its list nor its
            // error toasts reach the screen, and the spinner is left to the newer load.
            if (requestId != listRequestCount)
                return;
            // A newer list replaces reservationList only when one was parsed; otherwise the
            // earlier, already cleared object stays.
            if (loadedList != null)
                reservationList = loadedList;
            circularProgressbar.setVisibility(View.GONE);
            if (ErrorHelper.getStatusCode(result) == 404) {
                CommonUtils.showToast(BookingActivity.this, getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(result) == 422) {
                CommonUtils.showToast(BookingActivity.this, getString(R.string.something_went_wrong));
            } else if (ErrorHelper.isResponseValid(result)) {
                // A list with one or more invoices gets a new adapter; an empty or missing list
                // shows the empty message. A 404 or 422 leaves the views unchanged apart from the
                // toast and spinner.
                if (reservationList != null && reservationList.getInvoice() != null && reservationList.getInvoice().size() > 0) {
                    emptyMsgLayout.setVisibility(View.GONE);
                    proformaListview.setVisibility(View.VISIBLE);
                    setProformaAdapter();
                } else {
                    emptyMsgLayout.setVisibility(View.VISIBLE);
                    proformaListview.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Looks up the reservation read from a QR code and opens its detail view, provided that
     * reservation is in the list currently loaded for the date range.
     */
    class SingleReservationTask extends AsyncTask<String, Void, HashMap<Integer, String>> {


        @Override
        protected void onPreExecute() {
            // Only the invoices of the previous lookup are cleared; the reference itself stays
            // until a new result with a reservationList key replaces it.
            if (selectedReservationList != null)
                selectedReservationList.getInvoice().clear();
            circularProgressbar.setVisibility(View.VISIBLE);

        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... urls) {
            HashMap<Integer, String> responseMap = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                // The store ID from preferences and the scanned ID form the body, and the same
                // single retry after 401 or 403 applies.
                jsonObject.put("reservationID", scannedReservationId);
                responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/singleReservationDetailsApp", null, ApiUrls.getHeaders(), jsonObject.toString());
                if (ErrorHelper.getStatusCode(responseMap) == 403 || ErrorHelper.getStatusCode(responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/singleReservationDetailsApp", null, ApiUrls.getHeaders(), jsonObject.toString());
                }
                if (ErrorHelper.isResponseValid(responseMap)) {
                    JSONObject jsonObject1 = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                    if (jsonObject1.has("reservationList")) {
                        Gson gson = new Gson();
                        selectedReservationList = gson.fromJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)), ReservationList.class);
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return responseMap;
        }


        @Override
        protected void onPostExecute(HashMap<Integer, String> result) {
            circularProgressbar.setVisibility(View.GONE);
            if (ErrorHelper.getStatusCode(result) == 404) {
                CommonUtils.showToast(BookingActivity.this, getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(result) == 422) {
                CommonUtils.showToast(BookingActivity.this, getString(R.string.something_went_wrong));
            } else if (ErrorHelper.isResponseValid(result)) {
                if (selectedReservationList != null && selectedReservationList.getInvoice() != null && selectedReservationList.getInvoice().size() > 0) {
                    // Only the first invoice of the lookup result is used, compared by the first
                    // reservation summary's ID, ignoring case, against each loaded invoice.
                    for (int i = 0; reservationList != null && i < reservationList.getInvoice().size(); i++) {
                        // The first match opens the detail with the QR flag set; with no match the
                        // loop ends and nothing is shown.
                        if (reservationList.getInvoice().get(i).getReservationSummary().get(0).getReservationID().equalsIgnoreCase(selectedReservationList.getInvoice().get(0).getReservationSummary().get(0).getReservationID())) {
                            setupOrderDetailFragment(reservationList.getInvoice().get(i), true);
                            break;

                        }
                    }
                } else {
                    // Shown when the lookup succeeds but returns no invoices, unlike the no-match
                    // case above, which is silent.
                    CommonUtils.showToast(getString(R.string.no_reservation_found));

                }
            }
        }

    }

    /**
     * Sends the receipt request built in sendReceiptDialog and updates that dialog when the
     * response arrives.
     */
    class SendReceiptTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected HashMap<Integer, String> doInBackground(String... urls) {
            try {
                String data = urls[0];
                // The response is stored in the activity's responseMap field and returned. If an
                // exception occurs, the field is reset to an empty map, so the send is reported as failed.
                responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath()+"/sendPI", null, ApiUrls.getHeaders(), data);
                if (ErrorHelper.getStatusCode(responseMap)==403 || ErrorHelper.getStatusCode(responseMap)==401){
                    ApiUrls.setOAuthToken();
                    responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath()+"/sendPI", null, ApiUrls.getHeaders(), data);
                }
            } catch (Exception e) {
                responseMap = new HashMap<>();
            }
            return responseMap;
        }


        @Override
        protected void onPostExecute(HashMap<Integer, String> result) {
            super.onPostExecute(result);
            // The dialog's buttons are restored before the status is checked, so after a failure
            // the user can correct the address and send again.
            receiptDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            receiptDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            if (ErrorHelper.getStatusCode(result) == 404) {
                com.h.a.a.a.a_2.make(getApplicationContext(), getApplicationContext().getString(R.string.no_internet), getApplicationContext().getResources().getColor(R.color.colorPrimary), getApplicationContext().getResources().getColor(R.color.colorPrimary));

            } else if (ErrorHelper.isResponseValid(result)) {
                // The dialog is closed only on a valid response; on 404 or any other failure it
                // stays open with its contents kept.
                receiptDialog.dismiss();
                com.h.a.a.a.a_2.make(BookingActivity.this, getString(R.string.pi_receipt_sent), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));

            } else {
                com.h.a.a.a.a_2.make(BookingActivity.this, getString(R.string.pi_receipt_failed), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            }
        }
    }
}
