/*
 * Shows a store's reservations for a date range in a list and lets the user search, sort, filter
 * by status and channel, and change a booking's status. onCreate binds the views, wires the
 * listeners and loads today's reservations. Every reload goes through loadReservations, whose
 * reply replaces reservationList and builds a new ReservationTrackerAdapter. The filter dialog,
 * the date picker and the sort dialog's "All" choice first drop the adapter, so search and sort do
 * nothing until the next reply arrives. Row actions in the adapter call back into
 * updateStatusOnServer, which changes the matching list entry only after the server confirms.
 */
package com.ixvefen.application.mpos.integrations.ReservationTracker;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.adapter.ReservationChannelAdapter;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ReservationChannelStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.ReservationSlotBookingInterface;
import com.ixvefen.application.mpos.models.ReservationChannelModel;
import com.ixvefen.application.mpos.models.ReservationTrackerModel;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.google.gson.JsonObject;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * showProgress and hideProgress, used around each request, are not defined here and come from the
 * superclass chain.
 */
public class ReservationTrackerActivity extends BaseSessionActivity {
    //Server and local variables
    List<ReservationTrackerModel.ReservationItem> reservationList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolBarTitle;
    @BindView(R.id.iv_filter)
    ImageView iv_filter;
    @BindView(R.id.iv_sorting)
    ImageView imageViewSorting;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.et_item_search)
    DelayAutoCompleteTextView etItemSearch;
    @BindView(R.id.rvReservationTracker)
    RecyclerView rvReservationTracker;
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;
    /**
     * Index chosen in whichever dialog spinner last reported a selection; the filter and sort
     * dialogs both write it, and the filter's Done button uses it as an index into the status
     * list. It is -1 until a spinner reports.
     */
    int selectedSpinnerPosition = -1;
    /**
     * Null means no loaded data: the search box then ignores typing and the sort button shows a
     * toast instead of the dialog.
     */
    ReservationTrackerAdapter reservationAdapter;
    /**
     * Date range sent with every load; both ends start at today's date and only the date picker
     * changes them, so filter and sort reloads keep the chosen range.
     */
    private String fromDate;
    private String toDate;

    /**
     * Binding has to come before the setup calls because they all use the bound views; the first
     * load asks for all statuses and all channels.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reservation_tracker);
        ButterKnife.bind(this);
        setupToolbar();
        setupClickListeners();
        setupSearchBox();

        fromDate = CommonUtils.getCurrentDate();
        toDate = CommonUtils.getCurrentDate();
        loadReservations("ALL", "ALL");
    }

    private void setupSearchBox() {

        // This hint replaces the one set in setupToolbar, because onCreate calls this method
        // afterwards.
        etItemSearch.setHint(getString(R.string.search));
        etItemSearch.clearFocus();
        CommonUtils.hideKeyboard(this);
        etItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit passes the whole current text to the adapter's filter; with no adapter yet
            // the text is ignored.
            @Override
            public void afterTextChanged(Editable s) {
                String filterQuery = s.toString();
                if (reservationAdapter != null)
                    reservationAdapter.getFilter().filter(filterQuery);
            }
        });
    }

    private void setupClickListeners() {
        imageViewSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting needs loaded rows, so without an adapter only a toast is shown.
                if (reservationAdapter != null)
                    showSortDialog();
                else CommonUtils.showToast("No data available");
            }
        });
        ivCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateRangePicker();
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
    }

    private void showFilterDialog() {
        // A one-element array lets the Done lambda store the chosen channel while the captured
        // variable stays effectively final.
        final String[] selectedValue = {""};
        Dialog dialog = new Dialog(ReservationTrackerActivity.this);
        dialog.setContentView(R.layout.reservation_order_status);
        dialog.setCanceledOnTouchOutside(false);
        Spinner spinnerReservationStatus = dialog.findViewById(R.id.spinnerReservationStatus);
        Spinner spinnerReservationChannel = dialog.findViewById(R.id.spinnerReservationChannel);
        TextView textViewChannel = dialog.findViewById(R.id.textViewChannel);
        TextView textViewButton_Cancel = dialog.findViewById(R.id.textViewButton_Cancel);
        TextView textViewButton_SaveDetails = dialog.findViewById(R.id.textViewButton_SaveDetails);
        TextView textViewHead = dialog.findViewById(R.id.textViewHead);
        ImageView iv_CloseDialog = dialog.findViewById(R.id.iv_CloseDialog);
        textViewHead.setText("Apply Filter");
        List<ReservationChannelModel> mChannelList = new ArrayList<>();
        // The channel controls appear only when channel management is enabled; otherwise the
        // channel list stays empty, no adapter is set on that spinner, and Done sends "ALL".
        if (AppPreferences.getEnableChannelManagement()) {
            spinnerReservationChannel.setVisibility(View.VISIBLE);
            textViewChannel.setVisibility(View.VISIBLE);
            mChannelList = ReservationChannelStore.getReservationChannelList();
            // A synthetic "ALL" entry with ID -1 is put first, so the spinner starts with no
            // channel restriction.
            ReservationChannelModel reservationChannelModel = new ReservationChannelModel();
            reservationChannelModel.setChannelID(-1);
            reservationChannelModel.setChannelName("ALL");
            mChannelList.add(0, reservationChannelModel);
        }

        // These are the status names sent as filterStatus; their order has to match the spinner
        // index stored in selectedSpinnerPosition.
        List<String> orderStatusList = new ArrayList<>();
        orderStatusList.add("ALL");
        orderStatusList.add("RESERVED");
        orderStatusList.add("VISITED");
        orderStatusList.add("CANCELLED");
        orderStatusList.add("EXPIRED");
        textViewButton_SaveDetails.setText("Done");
        if (mChannelList != null && mChannelList.size() > 0) {
            ReservationChannelAdapter reservationChannelAdapter = new ReservationChannelAdapter(ReservationTrackerActivity.this, R.layout.spinner_item_black, mChannelList);
            spinnerReservationChannel.setAdapter(reservationChannelAdapter);
        }
        ArrayAdapter<String> adapterReservationType = new ArrayAdapter<>(ReservationTrackerActivity.this, R.layout.spinner_item_black, orderStatusList);
        spinnerReservationStatus.setAdapter(adapterReservationType);
        spinnerReservationStatus.setSelection(0);
        spinnerReservationChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ReservationChannelModel channel = (ReservationChannelModel) spinnerReservationChannel.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerReservationStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSpinnerPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        iv_CloseDialog.setOnClickListener(v -> dialog.dismiss());
        textViewButton_Cancel.setOnClickListener(view -> dialog.dismiss());
        // Done sends the channel's numeric ID as text unless the chosen entry is named "ALL", then
        // reloads with the status at selectedSpinnerPosition; for example, picking "VISITED"
        // (index 2) and a channel with ID 7 calls loadReservations("VISITED", "7").
        textViewButton_SaveDetails.setOnClickListener(view -> {
            if (AppPreferences.getEnableChannelManagement()) {
                ReservationChannelModel channel = (ReservationChannelModel) spinnerReservationChannel.getSelectedItem();
                if (!channel.getChannelName().equalsIgnoreCase("ALL")) {
                    selectedValue[0] = String.valueOf(channel.getChannelID());
                } else selectedValue[0] = "ALL";
            } else {
                selectedValue[0] = "ALL";
            }
            // The old adapter is dropped before the reload so search and sort stop acting on the
            // previous rows; if the reload fails or comes back empty, it stays null.
            reservationAdapter = null;
            rvReservationTracker.setAdapter(null);
            loadReservations(orderStatusList.get(selectedSpinnerPosition), selectedValue[0]);
            dialog.dismiss();
        });
        // The size factor passed for the dialog depends on the isTabLayout boolean resource, so
        // tablet and phone layouts get different values.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this, 0.6));
        } else {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this, 0.01));
        }
        dialog.show();
    }

    /**
     * Reuses the filter dialog's layout, filling its status spinner with sort keys instead of
     * statuses; only that spinner, the headings and the buttons are used.
     */
    private void showSortDialog() {
        Dialog dialog = new Dialog(ReservationTrackerActivity.this);
        dialog.setContentView(R.layout.reservation_order_status);
        dialog.setCanceledOnTouchOutside(false);
        Spinner spinnerReservationStatus = dialog.findViewById(R.id.spinnerReservationStatus);
        TextView textViewButton_Cancel = dialog.findViewById(R.id.textViewButton_Cancel);
        TextView textViewButton_SaveDetails = dialog.findViewById(R.id.textViewButton_SaveDetails);
        TextView textViewHead = dialog.findViewById(R.id.textViewHead);
        TextView textViewType = dialog.findViewById(R.id.textViewType);
        ImageView iv_CloseDialog = dialog.findViewById(R.id.iv_CloseDialog);
        textViewHead.setText("Sort Reservation By");
        textViewType.setText("Select Sort Type");
        List<String> menuStringCategories = new ArrayList<>();
        menuStringCategories.add("All");
        menuStringCategories.add("Visitor Name");
        menuStringCategories.add("Booking ID");
        menuStringCategories.add("Booking Status");
        menuStringCategories.add("Booking Date");
        textViewButton_SaveDetails.setText("Done");
        ArrayAdapter<String> adapterMainCategory = new ArrayAdapter<>(ReservationTrackerActivity.this, R.layout.spinner_item_black, menuStringCategories);
        spinnerReservationStatus.setAdapter(adapterMainCategory);
        spinnerReservationStatus.setSelection(0);
        spinnerReservationStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSpinnerPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        iv_CloseDialog.setOnClickListener(v -> dialog.dismiss());
        textViewButton_Cancel.setOnClickListener(view -> dialog.dismiss());
        textViewButton_SaveDetails.setOnClickListener(view -> {
            try {
                // The comparator reads the spinner text on every comparison; "Booking Date", and
                // any other text, orders by reservation date, and each key uses the field's own
                // compareTo, so the order is that natural order.
                Comparator<ReservationTrackerModel.ReservationItem> comparator = new Comparator<ReservationTrackerModel.ReservationItem>() {
                    @Override
                    public int compare(ReservationTrackerModel.ReservationItem o1, ReservationTrackerModel.ReservationItem o2) {
                        if (spinnerReservationStatus.getSelectedItem().toString().equalsIgnoreCase("Visitor Name")) {
                            return (o1.getContactName().compareTo(o2.getContactName()));
                        } else if (spinnerReservationStatus.getSelectedItem().toString().equalsIgnoreCase("Booking ID")) {
                            return (o1.getReservationID().compareTo(o2.getReservationID()));
                        } else if (spinnerReservationStatus.getSelectedItem().toString().equalsIgnoreCase("Booking Status")) {
                            return (o1.getBookingStatus().compareTo(o2.getBookingStatus()));
                        } else {
                            return (o1.getReservationDate().compareTo(o2.getReservationDate()));
                        }
                    }
                };
                // "All" does not sort. It empties the list and drops the adapter, so the check
                // below reloads everything from the server.
                if (spinnerReservationStatus.getSelectedItem().toString().equalsIgnoreCase("All")) {
                    reservationList.clear();
                    reservationAdapter = null;
                    rvReservationTracker.setAdapter(null);
                } else
                    Collections.sort(reservationList, comparator);
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
            // This holds only after the "All" branch, since every list stored from a reply has at
            // least one row; it reloads all statuses and channels within the current date range.
            if (reservationList.size() == 0 && reservationAdapter == null) {
                loadReservations("ALL", "ALL");
            }
            // After a sort this redraws the rows in their new order; after "All" the adapter is
            // null and the reload supplies a fresh one.
            if (reservationAdapter != null)
                reservationAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this, 0.6));
        } else {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this, 0.01));
        }
        dialog.show();
    }

    //First method called and invoked - setting up toolbar
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The tint has to follow setNavigationIcon, because getNavigationIcon returns the icon set
        // there.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        toolBarTitle.setText("Reservation Details");
        iv_filter.setVisibility(View.VISIBLE);
        imageViewSorting.setVisibility(View.VISIBLE);
        etItemSearch.setHint("Search By Name,Order ID,Phone");
    }

    /**
     * The picker reports both ends of the range at once, and the lambda forwards them unchanged to
     * onDateRangeSelected.
     */
    private void openDateRangePicker() {
        SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                (view, yearStart, monthStart,
                 dayStart, yearEnd,
                 monthEnd, dayEnd) -> {

                    onDateRangeSelected(view, yearStart, monthStart, dayStart, yearEnd, monthEnd, dayEnd);
                });
        smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");


    }

    private void onDateRangeSelected(SmoothDateRangePickerFragment view, int yearStart,
                                     int monthStart, int dayStart, int yearEnd,
                                     int monthEnd, int dayEnd) {
        // Adds one to each picker month and joins year, month and day with hyphens, with no
        // padding added here; for example, yearStart Y, monthStart 2 and dayStart 7 give "Y-3-7".
        // The reload that follows asks for all statuses and channels, so an active filter is
        // reset.
        fromDate = yearStart + "-" + StringUtils.parseInt(monthStart + 1 + "") + "-" + dayStart;
        toDate = yearEnd + "-" + StringUtils.parseInt(monthEnd + 1 + "") + "-" + dayEnd;
        reservationAdapter = null;
        rvReservationTracker.setAdapter(null);
        loadReservations("ALL", "ALL");
    }

    /**
     * Sends the date range, store ID, status filter and channel ID in one JSON body, with the
     * chain ID as a separate argument. The progress dialog opens before the enqueue and both
     * callbacks close it. Without a connection, only a toast is shown and nothing else changes.
     */
    private void loadReservations(String filterStatus, String channeID) {
        if (CommonUtils.isConnectedToInternet(this)) {
            try {
                showProgress("Please Wait . . .", false);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("fromDate", fromDate);
                jsonObject.addProperty("toDate", toDate);
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(this));
                jsonObject.addProperty("filterStatus", filterStatus);
                jsonObject.addProperty("channelID", channeID);
                ApiServiceFactory2
                        .getClientAPIService()
                        .getReservationTicketTracker(AppPreferences.getChainID(this), jsonObject).enqueue(new Callback<ReservationTrackerModel>() {
                    @Override
                    public void onResponse(Call<ReservationTrackerModel> call, Response<ReservationTrackerModel> response) {
                        hideProgress();
                        // Only a 200 or 201 with a body counts as a reply. The status check inside
                        // has no else, so a body with a false status shows nothing and leaves the
                        // current list and adapter as they were. The error-body branch below pairs
                        // with this outer check.
                        if (response.isSuccessful() && (response.code() == 200 || response.code() == 201) && response.body() != null) {
                            if (response.body().getStatus())
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    showEmptyState(false);
                                    // The reply's list replaces the old one and a new adapter is
                                    // built on it; its row callback passes the row position on to
                                    // updateStatusOnServer.
                                    reservationList = response.body().getData();
                                    reservationAdapter = new ReservationTrackerAdapter(ReservationTrackerActivity.this, reservationList, new ReservationSlotBookingInterface.getReservationStatusData() {
                                        @Override
                                        public void updateReservationStatus(String orderId, String reservationId, String bookingStatus, String storeID, int position) {
                                            updateStatusOnServer(orderId, reservationId, bookingStatus, storeID, position);
                                        }
                                    });
                                    rvReservationTracker.setAdapter(reservationAdapter);
                                } else {
                                    // An empty reply hides the list but keeps the previous
                                    // reservationList object.
                                    showEmptyState(true);
                                }
                        } else if (response.errorBody() != null) {
                            try {
                                // Shows the raw error body text with the HTTP code appended;
                                // reading the body can throw IOException, which is only logged.
                                CommonUtils.showToast(response.errorBody().string() + "Error Code: " + response.code());
                            } catch (IOException e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReservationTrackerModel> call, Throwable t) {
                        hideProgress();
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        } else CommonUtils.showToast(getResources().getString(R.string.no_internet));
    }

    /**
     * Sends the new status for one order and reservation. The row at position is changed locally
     * only when the reply has a true status and a message. A true status with no message changes
     * nothing, and a false status shows its message if there is one.
     */
    private void updateStatusOnServer(String orderId, String reservationId, String bookingStatus, String storId, int position) {
        if (CommonUtils.isConnectedToInternet(this)) {
            try {
                showProgress("Updating Status\nPlease Wait . . .", false);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("orderID", orderId);
                jsonObject.addProperty("reservationID", reservationId);
                jsonObject.addProperty("orderStatus", bookingStatus);
                jsonObject.addProperty("storeID", storId);
                ApiServiceFactory2
                        .getClientAPIService()
                        .updateReservation(AppPreferences.getChainID(this), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        hideProgress();
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                if (response.body().has("message")) {
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                    // position has to still index the same entry in
                                    // reservationList as when the row reported it; the local
                                    // status is then set to the value that was sent, not to one
                                    // read from the reply.
                                    reservationList.get(position).setBookingStatus(bookingStatus);
                                    reservationAdapter.notifyDataSetChanged();
                                }
                            } else if (response.body() != null && response.body().has("message"))
                                CommonUtils.showToast(response.body().get("message").getAsString());
                        } else if (response.errorBody() != null) {
                            try {
                                CommonUtils.showToast(response.errorBody().string() + "Error Code: " + response.code());
                            } catch (IOException e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        hideProgress();
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        } else CommonUtils.showToast(getResources().getString(R.string.no_internet));
    }

    /**
     * Shows exactly one of the two: the no-data panel or the list.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            rlNoData.setVisibility(View.VISIBLE);
            rvReservationTracker.setVisibility(View.GONE);
        } else {
            rlNoData.setVisibility(View.GONE);
            rvReservationTracker.setVisibility(View.VISIBLE);
        }
    }

}
