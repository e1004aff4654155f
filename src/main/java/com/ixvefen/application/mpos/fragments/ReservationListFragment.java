/*
 * Shows the reservations for one booking slot and lets the user edit that slot's settings in a
 * bottom sheet, then sends the changes to the server. onCreateView inflates the layout and binds
 * the views. onViewCreated wires the edit, cancel and save buttons. onActivityCreated then
 * attaches the bottom-sheet behavior, reads the slot and reservation list from the arguments, and
 * fills the header, the list or its empty message, and the edit fields. Save runs validateInputs
 * and then submitSlotUpdate, whose Retrofit callback asks the hosting StoreVisitActivity to
 * refresh and collapses the sheet when the server reports success.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.StoreVisitActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.RetrofitClient;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.BookingSlotData;
import com.ixvefen.application.mpos.models.ReservationListData;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationListFragment extends Fragment {

    public static String TAG = "ReservationListFragment";
    Unbinder unbinder;
    com.ixvefen.application.mpos.adapter.ReservationListAdapter adapter;
    /**
     * Starts as an empty ArrayList, but readArguments replaces it with whatever was stored under
     * "PROFORMA", so that entry must be present for populateSlotDetails to call size().
     */
    List<ReservationListData> reservationList = new ArrayList<>();

    @BindView(R.id.iv_edit)
    TextView ivEdit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_edit_time_slot)
    RelativeLayout layoutEditTimeSlot;
    @BindView(R.id.rv_reservation_list)
    RecyclerView rvReservationList;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    @BindView(R.id.tv_slot_time)
    TextView tvSlotTime;
    @BindView(R.id.tv_booking_status)
    TextView tvBookingStatus;
    @BindView(R.id.sw_available_booking)
    Switch swAvailableBooking;
    @BindView(R.id.et_number_of_booking)
    EditText etNumberOfBooking;
    @BindView(R.id.et_max_visitor)
    EditText etMaxVisitor;
    @BindView(R.id.et_min_visitor)
    EditText etMinVisitor;
    @BindView(R.id.tv_slot_id)
    TextView tvSlotId;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_min_max_visitor)
    TextView tvMinMaxVisitor;
    @BindView(R.id.tv_date)
    TextView tvDate;

    /**
     * Slot being shown; every header line and prefilled edit field is read from it, and
     * submitSlotUpdate takes slotID and activeBookings from it.
     */
    BookingSlotData bookingSlotData;
    String title;
    /**
     * Assigned only in onActivityCreated, which runs after onViewCreated; the click listeners read
     * it when clicked, not when they are registered.
     */
    UserLockBottomSheetBehavior bottomSheetBehavior;

    private View rootView;
    private LayoutInflater layoutInflater;

    public ReservationListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reservation_list, container, false);
        layoutInflater = inflater;
        // The returned Unbinder is kept so that onDestroy can clear the bound view fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast needs layoutEditTimeSlot to carry a UserLockBottomSheetBehavior in its layout
        // params, otherwise it throws ClassCastException.
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutEditTimeSlot);
        // Arguments must be read before populateSlotDetails, because that method dereferences
        // bookingSlotData and reservationList.
        readArguments();
        populateSlotDetails();
    }

    /**
     * Only STATE_EXPANDED counts as open; collapsed, dragging and settling states all return
     * false.
     */
    public boolean isEditSlotSheetOpen() {
        return (bottomSheetBehavior.getState() == UserLockBottomSheetBehavior.STATE_EXPANDED);
    }

    public void hideBottomSheet() {
        bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_COLLAPSED);
    }

    private void populateSlotDetails() {
        tvTitle.setText(CommonUtils.changeTimeFormatIn12hours(bookingSlotData.getSlotStartTime()) + " - " + CommonUtils.changeTimeFormatIn12hours(bookingSlotData.getSlotEndTime()));
        // A non-empty list shows the RecyclerView and builds its adapter. An empty list shows the
        // empty message and never creates the adapter.
        if (reservationList.size() > 0) {
            emptyMsgLayout.setVisibility(View.GONE);
            rvReservationList.setVisibility(View.VISIBLE);
            setUpRecyclerView();
        } else {
            emptyMsgLayout.setVisibility(View.VISIBLE);
            rvReservationList.setVisibility(View.GONE);
        }
        tvSlotTime.setText(CommonUtils.changeTimeFormatIn12hours(bookingSlotData.getSlotStartTime()) + " - " + CommonUtils.changeTimeFormatIn12hours(bookingSlotData.getSlotEndTime()));
        tvSlotId.setText(getString(R.string.slot_id) + " : " + bookingSlotData.getSlotID());
        tvDate.setText(CommonUtils.getDaysInHindi(getActivity(),bookingSlotData.getSlotDay()) + ", " + CommonUtils.changeDateFormatNew(bookingSlotData.getSlotDate()));
        tvMinMaxVisitor.setText(getString(R.string.min_visitor) + " : " + bookingSlotData.getMinGuestPerBooking() + " | " +
                getString(R.string.max_visitor) + " : " + bookingSlotData.getMaxGuestPerBooking());
        // Only the value 1 turns the availability switch on; 0 or any other value leaves it off.
        if (bookingSlotData.getAvailableForBooking() == 1) {
            swAvailableBooking.setChecked(true);
        } else {
            swAvailableBooking.setChecked(false);
        }
        // Concatenating with an empty string turns each value into text before it goes into the
        // edit field, so the sheet opens showing the current slot settings.
        etNumberOfBooking.setText("" + bookingSlotData.getBookingsAllowed());
        etMinVisitor.setText("" + bookingSlotData.getMinGuestPerBooking());
        etMaxVisitor.setText("" + bookingSlotData.getMaxGuestPerBooking());
    }

    private void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // The cast requires the list stored under "PROFORMA" to be an ArrayList; any other List
        // implementation throws ClassCastException here.
        adapter = new com.ixvefen.application.mpos.adapter.ReservationListAdapter((ArrayList<ReservationListData>) reservationList, bookingSlotData);
        rvReservationList.setLayoutManager(layoutManager);
        rvReservationList.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_EXPANDED);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless all three fields are non-empty.
                if (validateInputs()) {
                    submitSlotUpdate();
                }
            }
        });
    }

    /**
     * Checks the bookings, minimum and maximum fields in that order. The first empty one shows its
     * own toast and returns false, so only one message appears at a time. Only emptiness is tested
     * here.
     */
    private boolean validateInputs() {
        if (StringUtils.isEmpty(etNumberOfBooking.getText().toString())) {
            CommonUtils.showToast(getString(R.string.number_of_bookings_allowed));
            return false;
        } else if (StringUtils.isEmpty(etMinVisitor.getText().toString())) {
            CommonUtils.showToast(getString(R.string.enter_min_guest_count));
            return false;
        } else if (StringUtils.isEmpty(etMaxVisitor.getText().toString())) {
            CommonUtils.showToast(getString(R.string.enter_max_guest_count));
            return false;
        }
        return true;
    }

    private void submitSlotUpdate() {
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
        requestObject.addProperty("slotID", bookingSlotData.getSlotID());
        // activeBookings is copied unchanged from the slot data; the three edited counts are sent
        // as the raw field text, not as numbers.
        requestObject.addProperty("activeBookings", bookingSlotData.getActiveBookings());
        requestObject.addProperty("bookingsAllowed", etNumberOfBooking.getText().toString());
        requestObject.addProperty("minGuestPerBooking", etMinVisitor.getText().toString());
        requestObject.addProperty("maxGuestPerBooking", etMaxVisitor.getText().toString());
        // The switch maps back to the same 1/0 encoding that populateSlotDetails read.
        if (swAvailableBooking.isChecked()) {
            requestObject.addProperty("availableForBooking", 1);
        } else {
            requestObject.addProperty("availableForBooking", 0);
        }
        // The dialog is dismissed in both callbacks while the screen is still attached.
        final BusyDialog busyDialog = new BusyDialog(getActivity(), getString(R.string.please_wait));
        busyDialog.show();

        // Chain id comes from the stored store info, else from the saved preference
        Store storeInfo = StoreDbUtils.getStoreInfo();
        String chainID = storeInfo != null ? String.valueOf(storeInfo.getChainID()) : AppPreferences.getChainID(QBApp.getInstance());
        // chainID must parse as a decimal integer, because Integer.parseInt throws
        // NumberFormatException on any other text, including null.
        RetrofitClient.getClientAPIService().updateReservationSlotDetail(Integer.parseInt(chainID), requestObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Once the fragment is detached, getActivity() and getString() are no longer
                // usable, so the callback returns before touching them.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject != null) {
                        // Success requires a "status" member that reads as true. The host activity
                        // is refreshed with updateStatus and then updateData, and the sheet is
                        // collapsed. If status is false or missing, only the busy dialog is closed
                        // and no message is shown.
                        if (jsonObject.has("status") && jsonObject.get("status").getAsBoolean()) {
                            ((StoreVisitActivity) getActivity()).updateStatus();
                            CommonUtils.showToast(getString(R.string.successfully_updated));
                            ((StoreVisitActivity) getActivity()).updateData();
                            hideBottomSheet();
                        }
                    }
                } else {
                    // Reached for a non-2xx response or an empty body.
                    CommonUtils.showToast(getActivity(), getString(R.string.internal_server_error));
                }
                busyDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // Network errors and response-parsing errors arrive here instead of in onResponse.
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                busyDialog.dismiss();
            }
        });
    }

    /**
     * With no arguments, reservationList keeps its empty default and bookingSlotData stays null.
     */
    private void readArguments() {
        Bundle b = getArguments();
        if (b != null) {
            reservationList = (List<ReservationListData>) b.getSerializable("PROFORMA");
            bookingSlotData = (BookingSlotData) b.getSerializable("BookingSlotData");
            title = b.getString("title");
        }
    }

    @Override
    public void onDestroy() {
        // The bound view fields are cleared when the fragment is destroyed; unbinder is null if
        // onCreateView never ran.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }
}
