/*
 * Lets a user pick a date and a time slot for one reservation product, enter booking details in a
 * dialog, and collect the resulting bookings before handing them to the hosting activity. On view
 * creation it binds views, wires listeners and requests the product's bookable dates. When the
 * caller passes a date, it also requests that date's slots after a one-second delay and opens the
 * booking dialog prefilled from the given order item. Picking a date from the horizontal date
 * strip or the date picker calls loadSlotsForDate, whose slot grid opens the booking dialog, and
 * each call of the dialog's callback adds a new Product carrying one reservation attribute to
 * selectedProducts. The save button merges counts of items that share a slot and booking amount,
 * passes the result to MainActivity and goes back, while selectedProducts, reservedProduct,
 * reservationAttributes and channels are shared across all these callbacks.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.GridSpacingItemDecoration;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.ReservationSlotInfoAdapter;
import com.ixvefen.application.mpos.adapter.SlotDateAdapter;
import com.ixvefen.application.mpos.adapter.SlotInfoAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.integrations.ReservationSlotDialog;
import com.ixvefen.application.mpos.interfaces.ReservationSlotBookingInterface;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ReservationAttribute;
import com.ixvefen.application.mpos.models.ReservationSlotModel;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes its inputs through the constructor rather than a Bundle and expects to be hosted by
 * MainActivity, which every handler casts getActivity() to.
 */
public class ReservationSlotFragment extends Fragment {
    public static String LOG_TAG = "ReservationSlotFragment";
    private View rootView;
    private LayoutInflater layoutInflater;
    private Unbinder unbinder;
    private int slotIndex = 0;
    private int dateIndex = 0;
    @BindView(R.id.recyclerViewReservationSlot)
    RecyclerView recyclerViewReservationSlot;
    @BindView(R.id.recyclerViewSlotInformation)
    RecyclerView recyclerViewSlotInformation;
    @BindView(R.id.recyclerViewDateSlot)
    RecyclerView recyclerViewDateSlot;
    @BindView(R.id.imageViewBack)
    ImageView imageViewBack;
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;
    @BindView(R.id.rlNoDataForDate)
    RelativeLayout rlNoDataForDate;
    @BindView(R.id.rl_order_details_header)
    RelativeLayout rl_order_details_header;
    @BindView(R.id.imageViewAddCustomer)
    ImageView imageViewAddCustomer;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.textViewBookedSlotCount)
    TextView textViewBookedSlotCount;
    @BindView(R.id.llChooseSlot)
    LinearLayout llChooseSlot;
    @BindView(R.id.llActiveSlotDates)
    LinearLayout llActiveSlotDates;
    @BindView(R.id.llOccupiedAvailableSlot)
    LinearLayout llOccupiedAvailableSlot;
    @BindView(R.id.iv_up_arrow)
    ImageView ivArrow;
    @BindView(R.id.textViewSelectDate)
    TextView textViewSelectDate;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more_details)
    TextView tvMoreDetails;
    @BindView(R.id.textViewHeaderCustomerName)
    TextView textViewHeaderCustomerName;
    @BindView(R.id.textViewSaveReservation)
    TextView textViewSaveReservation;
    @BindView(R.id.textViewErrorData)
    TextView textViewErrorData;
    @BindView(R.id.textViewErrorDataForDate)
    TextView textViewErrorDataForDate;
    @BindView(R.id.textViewTotalSlotAvailableValue)
    TextView textViewTotalSlotAvailableValue;
    @BindView(R.id.textViewTotalSlotAvailable)
    TextView textViewTotalSlotAvailable;
    @BindView(R.id.textViewBookedSlotCountValue)
    TextView textViewBookedSlotCountValue;
    /**
     * Bookings collected on this screen. Each entry is a separate Product with a one-element
     * reservation list. The info adapter, the booking dialog and the save handler all read or
     * change this same list.
     */
    List<Product> selectedProducts = new ArrayList<>();

    /**
     * Slots of the most recently loaded date, backing reservationSlotAdapter.
     */
    List<ReservationSlotModel.SlotData> slots;
    /**
     * Stays null until a slot list first loads. loadSlotDates checks for null to decide whether to
     * show the "select date" prompt instead of the slot area.
     */
    SlotInfoAdapter reservationSlotAdapter;
    SlotDateAdapter dateSlotAdapter;
    ReservationSlotInfoAdapter slotInfoAdapter;
    /**
     * The booking built by the latest dialog callback. It is overwritten on each booking, and it
     * is what refreshReservationInformation receives on save.
     */
    Product reservedProduct;
    /**
     * Order line being edited. prefillFromReservation reads only the first entry of its
     * reservation list.
     */
    OrderItem orderItem;

    /**
     * Reservation list attached to the latest reservedProduct. A fresh list is created for each
     * booking.
     */
    ArrayList<ReservationAttribute> reservationAttributes;

    /**
     * Dates from the dates response with their surrounding quote characters stripped, in response
     * order.
     */
    List<String> slotDates = new ArrayList<>();
    DatePickerDialog datePickerDialog;
    /**
     * Empty when the screen opens without a date. It is then also used to decide whether
     * loadSlotDates shows its own progress indicator. The date picker overwrites it.
     */
    private String selectedDate;
    /**
     * Raw "channels" array from the dates response, handed to the booking dialog. It stays null
     * until a response carries one and keeps its last value otherwise.
     */
    JsonArray channels = null;
    private Product product;
    /**
     * Passed through unchanged to the booking dialog.
     */
    private boolean isEditMode;


    /**
     * Only stores its arguments for onCreateView. With a non-empty selectedDate, orderItem should
     * hold at least one reservation; otherwise the prefill step fails inside its try block and no
     * dialog opens.
     */
    public ReservationSlotFragment(Product product, String selectedDate, boolean isEditMode, OrderItem orderItem) {
        this.product = product;
        this.selectedDate = selectedDate;
        this.isEditMode = isEditMode;
        this.orderItem = orderItem;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reservation_slot, container, false);
        // Binding must happen before any @BindView field is touched, because every later step in
        // this method reads those fields.
        unbinder = ButterKnife.bind(this, rootView);
        layoutInflater = inflater;
        if (product != null)
            tvTitle.setText(product.getProductName());
        setupAdapter();
        setupClickListeners();
        recyclerViewReservationSlot.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
        updateCustomerDetails();
        // Both branches request the dates. The dated branch also schedules the slot request and
        // opens the prefilled dialog right away.
        if (StringUtils.isEmpty(selectedDate))
            loadSlotDates();
        else {
            loadSlotDates();
            // The delay is fixed at 1000 ms and does not wait for the dates request, so the dates
            // and slots responses can arrive in either order. The Handler is created on the
            // calling thread, which here is the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSlotsForDate(selectedDate);
                }
            }, 1000);
            // Runs synchronously, so the booking dialog appears before either network response
            // returns.
            prefillFromReservation();
        }

        return rootView;
    }

    /**
     * Binds selectedProducts to the details list. The removal callback receives an adapter
     * position and deletes that index from the shared list.
     */
    private void setupAdapter() {
        slotInfoAdapter = new ReservationSlotInfoAdapter(getActivity(), selectedProducts, new ReservationSlotInfoAdapter.ReservationSlotInfo() {
            @Override
            public void getSlotInfoPosition(int position) {
                // Removes by index, so position must be within the current list size.
                selectedProducts.remove(position);
                slotInfoAdapter.notifyDataSetChanged();
                // When the last booking is removed, the button label and the collapsed details
                // view are restored and the booking lists are emptied. reservedProduct is non-null
                // here because items only enter selectedProducts through showBookingDialog, which
                // sets it first.
                if (selectedProducts.size() == 0) {
                    textViewSaveReservation.setText("Add Booking");
                    tvMoreDetails.setText(getString(R.string.view_details));
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up));
                    recyclerViewSlotInformation.setVisibility(View.GONE);
                    reservationAttributes.clear();
                    reservedProduct.getReservationList().clear();
                } else {
                    // For example, removing one of three bookings leaves the label "2 Item Added".
                    textViewSaveReservation.setText(selectedProducts.size() + " Item Added");
                }
            }
        });
        recyclerViewSlotInformation.setAdapter(slotInfoAdapter);
    }

    /**
     * Shows the first customer's first name when a customer is present, otherwise the add-customer
     * icon. It is public, so the activity can refresh the header after a customer changes.
     */
    public void updateCustomerDetails() {
        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            imageViewAddCustomer.setVisibility(View.GONE);
            textViewHeaderCustomerName.setVisibility(View.VISIBLE);
            textViewHeaderCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getFirstName());
        } else {
            imageViewAddCustomer.setVisibility(View.VISIBLE);
            textViewHeaderCustomerName.setVisibility(View.GONE);

        }
    }

    private void setupClickListeners() {
        // Returning false lets the touch continue to the click listener. The toast only fires
        // after loadSlotDates marked the icon unclickable because no dates came back.
        ivCalender.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!ivCalender.isClickable()) {
                    CommonUtils.showToast("No Dates Available");
                }
                return false;
            }
        });
        // Same rule as the calendar icon. loadSlotDates sets both icons' clickability together, so
        // the same "No Dates Available" message appears here.
        imageViewAddCustomer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!imageViewAddCustomer.isClickable()) {
                    CommonUtils.showToast("No Dates Available");
                }
                return false;
            }
        });
        imageViewAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showCustomerFragment(false);
            }
        });
       textViewHeaderCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showCustomerFragment(true);
            }
        });
        // Toggles the booking details list only when there are bookings. Expanding refreshes the
        // adapter because bookings may have been added while the list was hidden.
        rl_order_details_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedProducts.size() > 0) {
                    if (recyclerViewSlotInformation.getVisibility() != View.VISIBLE) {
                        tvMoreDetails.setText(getString(R.string.less_details));
                        ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_down));
                        recyclerViewSlotInformation.setVisibility(View.VISIBLE);
                        slotInfoAdapter.notifyDataSetChanged();
                    } else {
                        tvMoreDetails.setText(getString(R.string.view_details));
                        ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up));
                        recyclerViewSlotInformation.setVisibility(View.GONE);
                    }
                } else {
                    CommonUtils.showToast("No details available");
                }
            }
        });
        textViewSaveReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedProducts.size() > 0) {
                    // Atomic counters are used because the lambda below can only capture
                    // effectively final locals but must update running totals.
                    AtomicInteger guestCount = new AtomicInteger();
                    AtomicInteger ticketCount = new AtomicInteger();
                    // Items that share a slot and booking amount are merged by count. The counters
                    // restart from the same booking's previous item, so each holds its own group's
                    // running total: with tickets 2 and 3 in the same slot, the first item gets 2
                    // and the second gets 5, whatever other bookings lie between them. Items that
                    // have no duplicate are left unchanged. No item is removed from the list.
                    List<Product> counted = new ArrayList<>();
                    selectedProducts.stream().forEach(product -> {
                        // The count includes the item itself, so more than one means the item has
                        // at least one partner. Grouping stays stable during the loop because only
                        // ticket and guest counts are changed, while slot ID and booking amount
                        // are not.
                        long duplicateProductCount = selectedProducts.stream().filter(items -> isSameBooking(product, items)).count();
                        if (duplicateProductCount > 1) {
                            // The reduce keeps the last match, which is the group's latest item
                            // already holding the running total. Adding the current item's own
                            // counts to that total gives the cumulative value.
                            Product previous = counted.stream().filter(items -> isSameBooking(product, items)).reduce((first, second) -> second).orElse(null);
                            // Guest counts are stored as strings, so the previous total is parsed
                            // back to an int before adding.
                            guestCount.set(previous == null ? 0 : StringUtils.parseInt(previous.getReservationList().get(0).getGuestCount()));
                            ticketCount.set(previous == null ? 0 : previous.getReservationList().get(0).getTicketCount());
                            counted.add(product);
                            guestCount.addAndGet(StringUtils.parseInt(product.getReservationList().get(0).getGuestCount()));
                            ticketCount.addAndGet(product.getReservationList().get(0).getTicketCount());
                            product.getReservationList().get(0).setTicketCount(ticketCount.get());
                            product.getReservationList().get(0).setGuestCount(String.valueOf(guestCount.get()));
                        }
                    });
                    // With the cart item detail screen open, only the latest booking,
                    // reservedProduct, is sent. Otherwise the whole list goes to
                    // setReservationData. In both cases the screen then closes through
                    // onBackPressed.
                    if (((MainActivity) getActivity()).isCartItemDetailFragmentAdded()) {
                        ((MainActivity) getActivity()).refreshReservationInformation(reservedProduct);
                    } else {
                        ((MainActivity) getActivity()).setReservationData(selectedProducts);
                    }
                    ((MainActivity) getActivity()).onBackPressed();

                } else {
                    CommonUtils.showToast("Please add booking");
                }
            }

            // Compares only the first reservation of each product. Objects.equals treats two null
            // slot IDs or amounts as equal instead of throwing. The comparison is symmetric, so
            // the argument order does not matter.
            private static boolean isSameBooking(Product items, Product product) {
                return Objects.equals(product.getReservationList().get(0).getSlotID(), items.getReservationList().get(0).getSlotID())
                        && Objects.equals(product.getReservationList().get(0).getBookingAmount(), items.getReservationList().get(0).getBookingAmount());
            }
        });
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        ivCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }


    /**
     * Requests the product's bookable dates for the stored chain ID. When offline, no request is
     * made and only a toast is shown.
     */
    private void loadSlotDates() {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                // The progress indicator is shown only when no date was passed in, because in that
                // case loadSlotsForDate shows its own. The hide calls in both callbacks use the
                // same condition so each show is paired with a hide.
                if (StringUtils.isEmpty(selectedDate))
                ((MainActivity) getActivity()).showProgress("Please Wait . . .", false);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("reservationProductID", product.getProductID());
                ApiServiceFactory2.getClientAPIService().getSlotDateForReservation(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> moduleModelmResponse) {
                        try {
                            if (StringUtils.isEmpty(selectedDate))
                            ((MainActivity) getActivity()).hideProgress();
                            // Both 200 and 201 count as success here. Any other code hides the
                            // date area and shows both no-data views.
                            if (moduleModelmResponse.code() == 200 || moduleModelmResponse.code() == 201) {
                                // Clearing before refilling keeps repeated calls from duplicating
                                // dates.
                                slotDates.clear();
                                // A false or missing status shows the server's message, if it sent
                                // one, and leaves the UI as it was.
                                if (moduleModelmResponse.body().has("status") && moduleModelmResponse.body().get("status").getAsBoolean()) {
                                    if (moduleModelmResponse.body().has("data")) {
                                        JsonArray data = moduleModelmResponse.body().getAsJsonArray("data");
                                        for (int i = 0; i < data.size(); i++) {
                                            // toString() on a JSON string value returns it with
                                            // its quotes, so substring drops the first and last
                                            // character. For example, the 5-character text "abc"
                                            // with quotes becomes abc. Escape sequences inside the
                                            // value stay as written.
                                            slotDates.add(data.get(i).toString().substring(1, data.get(i).toString().length() - 1));
                                        }
                                        // Until a slot list has loaded once, the slot grid, save
                                        // button and details header are hidden and the user is
                                        // prompted to pick a date.
                                        if (reservationSlotAdapter == null) {
                                            llChooseSlot.setVisibility(View.VISIBLE);
                                            llOccupiedAvailableSlot.setVisibility(View.GONE);
                                            rlNoData.setVisibility(View.GONE);
                                            recyclerViewReservationSlot.setVisibility(View.GONE);
                                            textViewSaveReservation.setVisibility(View.GONE);
                                            rl_order_details_header.setVisibility(View.GONE);
                                            textViewSelectDate.setVisibility(View.VISIBLE);
                                            textViewSelectDate.setText("Please select date for booking");
                                        }
                                        // Dates make both icons usable and build the date strip.
                                        // selectedDate is passed to the strip's adapter so it can
                                        // mark the chosen date. With no dates, both icons are
                                        // disabled and both no-data views are shown.
                                        if (slotDates.size() > 0) {
                                            ivCalender.setClickable(true);
                                            imageViewAddCustomer.setClickable(true);
                                            dateSlotAdapter = new SlotDateAdapter(getActivity(), slotDates, new ReservationSlotBookingInterface.getSlotDate() {
                                                @Override
                                                public void slotDate(String slotDate) {
                                                    // Tapping a date in the strip loads that date's
                                                    // slots. It does not update selectedDate.
                                                    loadSlotsForDate(slotDate);
                                                }
                                            }, selectedDate);
                                            recyclerViewDateSlot.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                                            recyclerViewDateSlot.setAdapter(dateSlotAdapter);
                                        } else {
                                            ivCalender.setClickable(false);
                                            imageViewAddCustomer.setClickable(false);
                                            llActiveSlotDates.setVisibility(View.GONE);
                                            llChooseSlot.setVisibility(View.GONE);
                                            rlNoData.setVisibility(View.VISIBLE);
                                            rlNoDataForDate.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Channels are updated only when the field is present.
                                    // Otherwise the earlier value, initially null, is kept for the
                                    // dialog.
                                    if (moduleModelmResponse.body().has("channels") && !moduleModelmResponse.body().getAsJsonArray("channels").isJsonNull()) {
                                        channels = moduleModelmResponse.body().getAsJsonArray("channels");
                                    }
                                } else if (moduleModelmResponse.body().has("message")) {
                                    CommonUtils.showToast(moduleModelmResponse.body().get("message").getAsString());
                                }
                            } else {
                                llActiveSlotDates.setVisibility(View.GONE);
                                llChooseSlot.setVisibility(View.GONE);
                                rlNoData.setVisibility(View.VISIBLE);
                                rlNoDataForDate.setVisibility(View.VISIBLE);
                                CommonUtils.showToast(getActivity().getString(R.string.something_went_wrong));
                            }
                        } catch (Exception ex) {
                            // Any exception while reading the response is only printed, and the
                            // views keep whatever state they reached.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (StringUtils.isEmpty(selectedDate))
                        ((MainActivity) getActivity()).hideProgress();
                        // On a transport failure the dates list and views are left unchanged and
                        // only the error text is shown.
                        CommonUtils.showToast(t.getLocalizedMessage());
                    }
                });
            } catch (Exception exception) {
                // Catches exceptions thrown while building or sending the request. The
                // asynchronous callbacks handle their own errors.
                ErrorHelper.LogD("Exception", exception.getMessage());
            }
        } else {
            CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Fetches the slots of one date for this product. Unlike loadSlotDates, it always shows and
     * hides the progress indicator.
     */
    private void loadSlotsForDate(String slotDate) {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                ((MainActivity) getActivity()).showProgress("Please Wait . . .", false);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("reservationProductID", product.getProductID());
                jsonObject.addProperty("slotDate", slotDate);
                ApiServiceFactory2.getClientAPIService().getReservationApiSlot(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<ReservationSlotModel>() {
                    @Override
                    public void onResponse(Call<ReservationSlotModel> call, Response<ReservationSlotModel> moduleModelmResponse) {
                        ((MainActivity) getActivity()).hideProgress();
                        try {
                            // Only status code 201 is accepted here, so a 200 response takes the
                            // error branch below.
                            if (moduleModelmResponse.isSuccessful() && moduleModelmResponse.code() == 201) {
                                // Requires a body with a true status and non-empty data. Only the
                                // first data element is read after this point.
                                if (moduleModelmResponse.body() != null && moduleModelmResponse.body().getStatus() && moduleModelmResponse.body().getData() != null && moduleModelmResponse.body().getData().size() > 0) {
                                    llOccupiedAvailableSlot.setVisibility(View.VISIBLE);
                                    recyclerViewReservationSlot.setVisibility(View.VISIBLE);
                                    textViewSaveReservation.setVisibility(View.VISIBLE);
                                    rl_order_details_header.setVisibility(View.VISIBLE);
                                    rlNoData.setVisibility(View.GONE);
                                    rlNoDataForDate.setVisibility(View.GONE);
                                    textViewSelectDate.setVisibility(View.GONE);
                                    // Counters are filled only when both occupancy figures are
                                    // present. The second pair shows free slots as totalSlots
                                    // minus fullyOccupiedSlots, for example 10 total and 3 full
                                    // gives "7" and " / 10".
                                    if (moduleModelmResponse.body().getData().get(0).getFullyOccupiedSlots() != null && moduleModelmResponse.body().getData().get(0).getTotalSlots() != null) {
                                        textViewBookedSlotCount.setText(String.valueOf(StringUtils.parseInt(String.valueOf(moduleModelmResponse.body().getData().get(0).getAvailableForBooking()))));
                                        textViewTotalSlotAvailable.setText(" / " + moduleModelmResponse.body().getData().get(0).getTotalBookings());
                                        textViewBookedSlotCountValue.setText(String.valueOf(StringUtils.parseInt(String.valueOf(moduleModelmResponse.body().getData().get(0).getTotalSlots())) - StringUtils.parseInt(String.valueOf(moduleModelmResponse.body().getData().get(0).getFullyOccupiedSlots()))));
                                        textViewTotalSlotAvailableValue.setText(" / " + moduleModelmResponse.body().getData().get(0).getTotalSlots());
                                    }
                                    // Each successful response creates a new adapter, replacing
                                    // the previous one and its slot list.
                                    if (moduleModelmResponse.body().getData().get(0).getSlots() != null && moduleModelmResponse.body().getData().get(0).getSlots().size() > 0) {
                                        slots = moduleModelmResponse.body().getData().get(0).getSlots();
                                        reservationSlotAdapter = new SlotInfoAdapter(getActivity(), slots, new ReservationSlotBookingInterface.getSlotValue() {

                                            @Override
                                            public void bookSlot(String currentDate, String slotStartTime, String slotEndTime, String startInterval, String endInterval, String activeSlotDate, String dayName, String slotID, String maxGuestCount, String reservationID, String pricingId) {
                                            }

                                            @Override
                                            public void bookSlotInformation(ReservationSlotModel.SlotData slots) {
                                                // A booking can only start once a customer is
                                                // selected, because the booking dialog is opened
                                                // only in that case.
                                                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                                                    showBookingDialog(slots);
                                                } else {
                                                    CommonUtils.showToast(getString(R.string.please_add_customer));
                                                }


                                            }
                                        });
                                        recyclerViewReservationSlot.setAdapter(reservationSlotAdapter);
                                    } else {
                                        recyclerViewReservationSlot.setVisibility(View.GONE);
                                        llOccupiedAvailableSlot.setVisibility(View.GONE);
                                        textViewSaveReservation.setVisibility(View.GONE);
                                        rl_order_details_header.setVisibility(View.GONE);
                                        rlNoData.setVisibility(View.VISIBLE);
                                        rlNoDataForDate.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty or false response hides the slot UI and also the
                                    // date prompt, leaving only the no-data view.
                                    recyclerViewReservationSlot.setVisibility(View.GONE);
                                    textViewSaveReservation.setVisibility(View.GONE);
                                    rl_order_details_header.setVisibility(View.GONE);
                                    llOccupiedAvailableSlot.setVisibility(View.GONE);
                                    textViewSelectDate.setVisibility(View.GONE);
                                    rlNoData.setVisibility(View.VISIBLE);
                                    rlNoDataForDate.setVisibility(View.GONE);
                                }
                            } else {
                                // Any code other than 201, including 200, lands here.
                                CommonUtils.showToast(getActivity().getString(R.string.something_went_wrong));
                                llOccupiedAvailableSlot.setVisibility(View.GONE);
                                recyclerViewReservationSlot.setVisibility(View.GONE);
                                textViewSaveReservation.setVisibility(View.GONE);
                                rl_order_details_header.setVisibility(View.GONE);
                                rlNoData.setVisibility(View.VISIBLE);
                                rlNoDataForDate.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            // Exceptions while handling the response are only logged, and the
                            // progress indicator was already hidden above.
                            ErrorHelper.LogD("Exception", ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ReservationSlotModel> call, Throwable t) {
                        ((MainActivity) getActivity()).hideProgress();
                        // On failure, progress is hidden and the error text is shown. The previous
                        // slot grid stays in place.
                        CommonUtils.showToast(t.getLocalizedMessage());
                    }
                });
            } catch (Exception exception) {
                ErrorHelper.LogD("Exception", exception.getMessage());
            }
        } else {
            CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Opens the booking dialog for one slot. The current bookings, edit flag, order item and
     * channels are passed along, and the callback turns the dialog's values into a new booking.
     */
    private void showBookingDialog(ReservationSlotModel.SlotData slots) {
        new ReservationSlotDialog(getActivity()).showReservationSlotBookingDialog(slots, new ReservationSlotBookingInterface.getSlotBookingValue() {
            @Override
            public void getBookingValues(String ticketCount, String guestCount, double bookingAmount, int pricingId, String contactName, String contactPhone, String channelId, String channelName) {
                try {
                    // Each booking starts from a new Product built from the screen's product, so
                    // every entry in selectedProducts is a distinct object.
                    reservedProduct = new Product(product);
                    // A fresh list per booking gives each product its own one-element reservation
                    // list. The field now refers to this latest booking only.
                    reservationAttributes = new ArrayList<>();
                    ReservationAttribute reservationAttribute = new ReservationAttribute();
                    // The reservation ID is the product ID as a string, not an ID from the slot
                    // response.
                    reservationAttribute.setReservationID(String.valueOf(product.getProductID()));
                    reservationAttribute.setStoreID(StringUtils.parseInt(AppPreferences.getStoreID(getActivity())));
                    reservationAttribute.setSlotID(slots.getSlotID());
                    reservationAttribute.setSlotDate(slots.getSlotDate());
                    reservationAttribute.setSlotDay(slots.getSlotDay());
                    reservationAttribute.setSlotStartTime(slots.getSlotStartTime());
                    reservationAttribute.setSlotEndTime(slots.getSlotEndTime());
                    // The ticket count string is parsed to an int here and, below, parsed to a
                    // double for the product quantity. For example, "3" becomes 3 and 3.0.
                    reservationAttribute.setTicketCount(StringUtils.parseInt(ticketCount));
                    reservationAttribute.setBookingStatus("RESERVED");
                    reservationAttribute.setBookingTimeLocal(CommonUtils.getCurrentDateTime());
                    reservationAttribute.setGuestCount(guestCount);
                    reservationAttribute.setPricingID(String.valueOf(pricingId));
                    reservationAttribute.setBookingAmount(bookingAmount);
                    reservationAttribute.setMinTicketPerBooking(slots.getMinTicketPerBooking());
                    reservationAttribute.setMaxTicketPerBooking(slots.getMaxTicketPerBooking());
                    // The slot's limits and counters are copied as strings so the saved booking
                    // carries its own copy of the slot's state at booking time.
                    reservationAttribute.setSlotBookingAllowed(String.valueOf(slots.getBookingsAllowed()));
                    reservationAttribute.setSlotActiveBooking(String.valueOf(slots.getActiveBookings()));
                    reservationAttribute.setMaxGuestPerBooking(String.valueOf(slots.getMaxGuestPerBooking()));
                    reservationAttribute.setMinGuestPerBooking(String.valueOf(slots.getMinGuestPerBooking()));
                    reservationAttribute.setRemainingBookings(String.valueOf(slots.getRemainingBookings()));
                    reservationAttribute.setReservationProductId(String.valueOf(slots.getReservationProductID()));
                    reservationAttribute.setChannelID(StringUtils.parseInt(channelId));
                    reservationAttribute.setChannelName(channelName);
                    // Contact details typed in the dialog take precedence. The first customer's
                    // account name and phone fill only fields left blank, so a typed name with an
                    // empty phone keeps the name and takes the customer's phone.
                    if (!StringUtils.isEmpty(contactName))
                        reservationAttribute.setContactName(contactName);
                    if (!StringUtils.isEmpty(contactPhone))
                        reservationAttribute.setContactPhone(contactPhone);
                    if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                        if (StringUtils.isEmpty(reservationAttribute.getContactName()))
                            reservationAttribute.setContactName(QBApp.getInstance().getCustomerList().get(0).getCustomerAccountName());
                        if (StringUtils.isEmpty(reservationAttribute.getContactPhone()))
                            reservationAttribute.setContactPhone(QBApp.getInstance().getCustomerList().get(0).getPhone());
                    }
                    reservationAttributes.add(reservationAttribute);
                    reservedProduct.setReservationList(reservationAttributes);
                    // Price is the booking amount and quantity is the ticket count.
                    reservedProduct.setProductPrice(bookingAmount);
                    reservedProduct.setQuantity(StringUtils.parseDouble(ticketCount));
                    // The booking joins the shared list only if every step above succeeded. An
                    // exception before this point leaves the list unchanged.
                    selectedProducts.add(reservedProduct);
                    CommonUtils.hideKeyboard(getActivity());
                    textViewSaveReservation.setText(selectedProducts.size() + " Item Added");
                } catch (Exception exception) {
                    ErrorHelper.LogD("Exception", exception.getMessage());
                }
            }
        }, isEditMode, orderItem, selectedProducts, channels);
    }

    /**
     * Rebuilds a SlotData from the first reservation of orderItem, parsing its stored strings back
     * to ints, and opens the dialog without any network call. A null orderItem or an empty
     * reservation list is caught and logged, and then no dialog appears.
     */
    private void prefillFromReservation() {
        try {
            ReservationSlotModel.SlotData slotData = new ReservationSlotModel.SlotData();
            slotData.setSlotID(orderItem.getReservationList().get(0).getSlotID());
            slotData.setSlotDay(orderItem.getReservationList().get(0).getSlotDay());
            slotData.setSlotDate(orderItem.getReservationList().get(0).getSlotDate());
            slotData.setSlotStartTime(orderItem.getReservationList().get(0).getSlotStartTime());
            slotData.setSlotEndTime(orderItem.getReservationList().get(0).getSlotEndTime());
            slotData.setBookingsAllowed(StringUtils.parseInt(orderItem.getReservationList().get(0).getSlotBookingAllowed()));
            slotData.setActiveBookings(StringUtils.parseInt(orderItem.getReservationList().get(0).getSlotActiveBooking()));
            slotData.setMaxGuestPerBooking(StringUtils.parseInt(orderItem.getReservationList().get(0).getMaxGuestPerBooking()));
            slotData.setMinGuestPerBooking(StringUtils.parseInt(orderItem.getReservationList().get(0).getMinGuestPerBooking()));
            slotData.setRemainingBookings(StringUtils.parseInt(orderItem.getReservationList().get(0).getRemainingBookings()));
            slotData.setReservationProductID(StringUtils.parseInt(orderItem.getReservationList().get(0).getReservationProductId()));
            slotData.setMinTicketPerBooking(orderItem.getReservationList().get(0).getMinTicketPerBooking());
            slotData.setMaxTicketPerBooking(orderItem.getReservationList().get(0).getMaxTicketPerBooking());
            showBookingDialog(slotData);
        } catch (Exception exception) {
            ErrorHelper.LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Opens the date picker. The chosen date updates selectedDate, loads that date's slots and
     * moves the date strip's highlight.
     */
    private void showDatePicker() {
        String formatedDate = CommonUtils.getFormattedDate("yyyy-mm-dd");
        datePickerDialog = new DatePickerDialog(getActivity(), formatedDate, new DatePickerDialog.OnDoneClickedListener() {
            @Override
            public void onDoneClicked(int year, int month, int day) {
                datePickerDialog.dismiss();
                // The picker's month is zero-based, so one is added. A one-digit month is padded
                // with a leading zero but the day is not: month index 2 and day 5 give year-03-5,
                // and month index 10 and day 15 give year-11-15.
                selectedDate = year + (String.valueOf(month + 1).length() == 1 ? "-0" : "-") + (month + 1) + "-" + day;
                // Builds the same string as selectedDate again, so the slots requested always
                // match the stored date.
                loadSlotsForDate(year + (String.valueOf(month + 1).length() == 1 ? "-0" : "-") + (month + 1) + "-" + day);
                // The strip exists only after a successful dates response. Without it, only the
                // slots are reloaded.
                if (dateSlotAdapter != null) {
                    dateSlotAdapter.updateDate(selectedDate);
                    dateSlotAdapter.notifyDataSetChanged();
                }
            }
        });
        datePickerDialog.show();
    }

    @Override
    public void onDestroy() {
        // The instanceof check keeps the blur call from running when the fragment is no longer
        // attached to a MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).disableHomeBlur();
        }
        super.onDestroy();
    }
}
