/*
 * Shows a store's booking slots for one chosen day, split into morning, afternoon, evening and
 * night groups, and opens a reservation list for a tapped slot. On start it sets the day to today,
 * and loadSlots requests that day's slots. On a non-empty reply loadSlots starts loadReservations,
 * splits the slots by start time in getSeperateList and shows the group picked by its argument.
 * The spinner, date picker, swipe refresh and the settings screen's result all lead back to
 * loadSlots through updateData, sharing selectedDate and selectedSlotIndex. Tapping a slot filters
 * the last reservation reply by slot ID and shows ReservationListFragment over the main layout,
 * and back navigation hides it again.
 */
package com.ixvefen.application.mpos.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.StoreVisitAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.ReservationListFragment;
import com.ixvefen.application.mpos.models.ActiveSlotsResponse;
import com.ixvefen.application.mpos.models.BookingSlotData;
import com.ixvefen.application.mpos.models.ReservationListData;
import com.ixvefen.application.mpos.models.ReservationListResponse;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreVisitActivity extends BaseSessionActivity {

    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_slot_list)
    RecyclerView rvSlotList;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.circularProgressbar)
    RelativeLayout circularProgressbar;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.tv_selected_date)
    TextView tvSelectedDate;
    @BindView(R.id.option_spinner)
    Spinner optionSpinner;
    @BindView(R.id.lable_select_date)
    TextView lableSelectDate;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    @BindView(R.id.tv_configure)
    TextView tvConfigure;

    private LayoutInflater layoutInflater;
    StoreVisitAdapter storeVisitAdapter;
    ActiveSlotsResponse slotResponse;
    ReservationListResponse reservationResponse;
    /**
     * Reused on each slot tap: it is cleared, refilled with the reservations whose slot ID
     * matches, and handed to the fragment.
     */
    List<ReservationListData> reservationList = new ArrayList<>();
    /**
     * Day sent as both fromDate and toDate, so each request covers one day; it is set to today in
     * yyyy-MM-dd form in onCreate and replaced by the date picker.
     */
    String selectedDate = "";
    /**
     * Written by the spinner listener; loadSlots reads its own parameter of the same name instead
     * of this field.
     */
    int selectedOption = 1;
    /**
     * Spinner position 0 to 3 for morning, afternoon, evening and night; updateData passes it to
     * loadSlots so a reload keeps the group on screen.
     */
    int selectedSlotIndex = 0;
    /**
     * Filled by getSeperateList from the latest slot reply; the spinner switches between these
     * four lists without a new request.
     */
    List<BookingSlotData> morningSlots = new ArrayList<>();
    List<BookingSlotData> eveningSlots = new ArrayList<>();
    List<BookingSlotData> afternoonSlots = new ArrayList<>();
    List<BookingSlotData> nightSlots = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_visit);
        ButterKnife.bind(this);
        setupToolbar();
        ivFilter.setVisibility(View.GONE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
        // Today is formatted for the requests first, then parsed back and reformatted as
        // dd-MM-yyyy for the label, so the label and selectedDate name the same day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        selectedDate = sdf.format(new Date());

        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date fDate = null;
        try {
            fDate = out.parse(selectedDate);
        } catch (ParseException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        tvSelectedDate.setText(sdf2.format(fDate));
        setupSpinner();
        // Argument 0 shows the morning group after the first load.
        loadSlots(0);
        setListerner();
    }


    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        tvHeaderTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getString(R.string.store_visit));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        // The navigation arrow goes through onBackPressed, so it follows the same fragment-aware
        // path as the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Requests the active slots of the stored store for selectedDate. The chain ID comes from the
     * cached Store when one exists, otherwise from preferences, and it must parse as an integer.
     * The busy dialog is dismissed at the end of both callbacks.
     */
    private void loadSlots(int selectedOption) {
        JsonObject object = new JsonObject();
        object.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
        object.addProperty("fromDate", selectedDate);
        object.addProperty("toDate", selectedDate);
        final BusyDialog busyDialog = new BusyDialog(this, getString(R.string.please_wait));
        busyDialog.show();
        Store store = StoreDbUtils.getStoreInfo();
        String id =  store != null ? String.valueOf(store.getChainID()) :AppPreferences.getChainID(QBApp.getInstance());
        ApiServiceFactory2.getClientAPIService().activeSlotsApp(Integer.parseInt(id), object).enqueue(new Callback<ActiveSlotsResponse>() {
            @Override
            public void onResponse(Call<ActiveSlotsResponse> call, Response<ActiveSlotsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    slotResponse = response.body();
                    if (slotResponse != null && slotResponse.getStatus() && slotResponse.getData() != null && slotResponse.getData().size() > 0) {
                        // Reservations are fetched only when the day has slots, as a second
                        // request running alongside this work; reservationResponse keeps its
                        // earlier value until that reply arrives.
                        loadReservations();
                        emptyMsgLayout.setVisibility(View.GONE);
                        rvSlotList.setVisibility(View.VISIBLE);
                        getSeperateList();
                        // Branches on the argument, not the field: onCreate's 0 shows morning, and
                        // updateData's selectedSlotIndex keeps the current group. A value outside
                        // 0 to 3 leaves the list unchanged.
                        if (selectedOption == 0) {
                            displaySlots(morningSlots);
                        } else if (selectedOption == 1) {
                            displaySlots(afternoonSlots);
                        } else if (selectedOption == 2) {
                            displaySlots(eveningSlots);
                        } else if (selectedOption == 3) {
                            displaySlots(nightSlots);
                        }
                    } else {
                        //empty view
                        morningSlots.clear();
                        // Clearing the groups makes a later spinner change show the empty message
                        // instead of another day's slots.
                        afternoonSlots.clear();
                        eveningSlots.clear();
                        nightSlots.clear();
                        emptyMsgLayout.setVisibility(View.VISIBLE);
                        rvSlotList.setVisibility(View.GONE);
                    }
                } else {
                    // An HTTP error or a null body goes to the shared error handler, and the views
                    // are left as they were.
                    CommonUtils.handleError(response, response.code(), true);
                }
                busyDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ActiveSlotsResponse> call, Throwable t) {
                CommonUtils.handleError(t, -1, true);
                CommonUtils.showToast(StoreVisitActivity.this, getString(R.string.something_went_wrong));
                busyDialog.dismiss();
            }
        });
    }

    /**
     * Redraws the slot list from the adapter's existing data without a new request; the adapter
     * exists only after displaySlots has shown a non-empty group.
     */
    public void updateStatus() {
        storeVisitAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches every reservation of the store for selectedDate in one request, and
     * showSlotReservations later filters it by slot. Only a successful reply replaces
     * reservationResponse; failures only show a toast.
     */
    private void loadReservations() {
        JsonObject object = new JsonObject();
        object.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
        object.addProperty("fromDate", selectedDate);
        object.addProperty("toDate", selectedDate);
        final BusyDialog busyDialog = new BusyDialog(this, getString(R.string.please_wait));
        busyDialog.show();
        Store store = StoreDbUtils.getStoreInfo();
        String id =  store != null ? String.valueOf(store.getChainID()) :AppPreferences.getChainID(QBApp.getInstance());
        ApiServiceFactory2.getClientAPIService().listOfReservationsApp(Integer.parseInt(id), object).enqueue(new Callback<ReservationListResponse>() {
            @Override
            public void onResponse(Call<ReservationListResponse> call, Response<ReservationListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    reservationResponse = response.body();
                } else {
                    CommonUtils.showToast(StoreVisitActivity.this, "Server error");
                }
                busyDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ReservationListResponse> call, Throwable t) {
                CommonUtils.showToast(StoreVisitActivity.this, getString(R.string.something_went_wrong));
                busyDialog.dismiss();
            }
        });
    }


    /**
     * Passes the matching reservations under the PROFORMA key and the tapped slot under
     * BookingSlotData; the Serializable cast holds because reservationList is an ArrayList.
     */
    public void setupReservationListFragment(List<ReservationListData> list, BookingSlotData slotData) {
        ReservationListFragment reservationListFragment = new ReservationListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROFORMA", (Serializable) list);
        bundle.putSerializable("BookingSlotData", slotData);
        showFragment(reservationListFragment, bundle, ReservationListFragment.TAG);
    }


    /**
     * Swaps the main layout for the fragment container and hides the header controls;
     * onBackPressed does the reverse swap and calls showFilterIcon.
     */
    private void showFragment(Fragment fragment, Bundle bundle, String tag) {
        fragmentContainer.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        fragmentManager.addToBackStack(null);
        hideFilterIcon();
    }

    public void hideFilterIcon() {
        ivFilter.setVisibility(View.GONE);
        ivCalender.setVisibility(View.GONE);
        tvHeaderTitle.setVisibility(View.GONE);
        lableSelectDate.setVisibility(View.GONE);
        tvConfigure.setVisibility(View.GONE);
    }

    /**
     * The filter icon stays hidden in both states; only the calendar, title and configure controls
     * come back.
     */
    public void showFilterIcon() {
        ivFilter.setVisibility(View.GONE);
        ivCalender.setVisibility(View.VISIBLE);
        tvHeaderTitle.setVisibility(View.VISIBLE);
        lableSelectDate.setVisibility(View.GONE);
        tvConfigure.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // A count of 1 means the reservation list is the only fragment shown, so leaving it must
        // restore the main layout.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            ReservationListFragment reservationListFragment = (ReservationListFragment) getSupportFragmentManager().findFragmentByTag(ReservationListFragment.TAG);
            if (reservationListFragment != null && reservationListFragment.isAdded()) {
                // An open edit sheet is closed first and the fragment stays, so one back press
                // closes the sheet and the next one leaves the list.
                if (reservationListFragment.isEditSlotSheetOpen() == true) {
                    reservationListFragment.hideBottomSheet();
                    return;
                } else {
                    fragmentContainer.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    showFilterIcon();
                }
            } else {
                fragmentContainer.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                showFilterIcon();
            }

        }
        // With an entry on the stack, back pops it; with none, the activity's default back
        // handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The order of the items fixes the meaning of positions 0 to 3 used by the spinner listener,
     * loadSlots and selectedSlotIndex.
     */
    private void setupSpinner() {
        ArrayList<String> options = new ArrayList<>();
        options.add(getString(R.string.morning));
        options.add(getString(R.string.after_noon));
        options.add(getString(R.string.evening));
        options.add(getString(R.string.night));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(StoreVisitActivity.this, R.layout.spinner_item_black, options);
        optionSpinner.setAdapter(adapter);
    }

    public void updateData() {
        // Reloads slots for selectedDate and shows the group last picked in the spinner again.
        loadSlots(selectedSlotIndex);
    }

    public void setListerner() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData();
                // The refresh indicator stops at once, and the busy dialog shows the request's
                // progress instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        tvConfigure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is matched in onActivityResult.
                startActivityForResult(new Intent(StoreVisitActivity.this, BookingSettingActivity.class), 101);
            }
        });
        optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching groups only redraws from the lists already split, and it records
                // selectedSlotIndex so a later reload keeps this group. Any position other than 0,
                // 1 or 2 falls to the night list.
                selectedOption = parent.getSelectedItemPosition();
                if (selectedOption == 0) {
                    displaySlots(morningSlots);
                    selectedSlotIndex = 0;
                } else if (selectedOption == 1) {
                    displaySlots(afternoonSlots);
                    selectedSlotIndex = 1;
                } else if (selectedOption == 2) {
                    displaySlots(eveningSlots);
                    selectedSlotIndex = 2;
                } else {
                    displaySlots(nightSlots);
                    selectedSlotIndex = 3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        lableSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(StoreVisitActivity.this, tvSelectedDate);
            }
        });
        ivCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(StoreVisitActivity.this, tvSelectedDate);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the settings screen returns result code 2 with shouldUpdate true; any
        // other result leaves the list as it is.
        if (resultCode == 2 && requestCode == 101) {
            boolean shouldUpdate = data.getBooleanExtra("shouldUpdate", false);
            if (shouldUpdate == true)
                updateData();
        }
    }

    /**
     * Opens a picker that starts at today's date, not at selectedDate.
     */
    public void datePicker(final Context c, final TextView tv) {

        final Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        // The dialog theme depends on API level: Lollipop and later use the lollipop style.
        int style = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.style.datepickerlolipop : R.style.datepickerkitkat;

        DatePickerDialog myDatePick = new DatePickerDialog(c, style, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so it is raised by one. For example, picking day 7 of
                // the fourth month in year Y sets the label to 7-4-Y and selectedDate to Y-4-7,
                // and then reloads the slots.
                tv.setText("" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                selectedDate = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                updateData();
            }
        }, mYear, mMonth, mDay);
        myDatePick.show();
    }

    /**
     * Builds a new adapter and layout manager on each call, and a null or empty list shows the
     * empty message instead. The ArrayList cast holds for the four group fields.
     */
    private void displaySlots(List<BookingSlotData> slots) {
        if (slots != null && slots.size() > 0) {
            emptyMsgLayout.setVisibility(View.GONE);
            rvSlotList.setVisibility(View.VISIBLE);
            storeVisitAdapter = new StoreVisitAdapter((ArrayList<BookingSlotData>) slots, new StoreVisitAdapter.onSlotClickListener() {
                @Override
                public void onSlotClick(BookingSlotData data) {
                    // A slot tap opens that slot's reservations.
                    showSlotReservations(data);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvSlotList.setLayoutManager(layoutManager);
            rvSlotList.setAdapter(storeVisitAdapter);
        } else {
            emptyMsgLayout.setVisibility(View.VISIBLE);
            rvSlotList.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a successful reservation reply; otherwise an alert is shown and no fragment opens. A
     * slot with no matching reservations still opens the fragment with an empty list.
     */
    private void showSlotReservations(BookingSlotData data) {
        if (reservationResponse != null && reservationResponse.getStatus()) {
            reservationList.clear();
            if (reservationResponse.getData() != null && reservationResponse.getData().size() > 0) {
                for (ReservationListData listData : reservationResponse.getData()) {
                    if (listData.getSlotID() == data.getSlotID()) {
                        reservationList.add(listData);
                    }
                }
            }
            setupReservationListFragment(reservationList, data);
        } else {
            AlertDialogWindow.showDialog(this, "Oops!!", getString(R.string.something_went_wrong), R.drawable.ic_info);
        }
    }

    /**
     * Sorts every slot in slotResponse into one of the four groups by start time. It clears the
     * groups first so repeated loads don't duplicate entries. Each start time is reformatted by
     * CommonUtils and parsed as HH:mm:ss, and the bounds are parsed with the same formatter, so
     * only the time of day is compared.
     */
    public void getSeperateList() {
        morningSlots.clear();
        afternoonSlots.clear();
        eveningSlots.clear();
        nightSlots.clear();
        for (int i = 0; i < slotResponse.getData().size(); i++) {
            String time = CommonUtils.changeDateFormatWithTime(slotResponse.getData().get(i).getSlotStartTime());
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            Date date = null;
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            try {
                Date startTime = sdf.parse("12:00:00");
                Date endTime = sdf.parse("17:00:00");
                Date endTime2 = sdf.parse("21:00:00");
                // The ranges are half-open: before 12:00:00 is morning, 12:00:00 up to 16:59:59 is
                // afternoon, 17:00:00 up to 20:59:59 is evening, and 21:00:00 or later is night.
                // For example, a slot starting at 17:00:00 lands in evening, and one starting at
                // 11:59:59 in morning.
                if (date.before(startTime)) {
                    morningSlots.add(slotResponse.getData().get(i));
                } else if (date.equals(startTime) || (date.after(startTime) && date.before(endTime))) {
                    afternoonSlots.add(slotResponse.getData().get(i));
                } else if (date.equals(endTime) || (date.after(endTime) && date.before(endTime2))) {
                    eveningSlots.add(slotResponse.getData().get(i));
                } else {
                    nightSlots.add(slotResponse.getData().get(i));
                }
            } catch (ParseException e) {

            }
        }
    }


}
