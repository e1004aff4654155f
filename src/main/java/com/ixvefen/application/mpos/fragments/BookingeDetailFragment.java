/*
 * Shows one reservation's details and lets staff move its booking status forward or reject it,
 * posting each change to the server. In onActivityCreated the fragment reads an Invoice and a
 * QR-code flag from its arguments, fills the views from the invoice's first reservation summary,
 * and draws a status timeline from its tracker list. The current booking status decides the next
 * status and the button labels. Confirming sends the update, but reaching RESERVED outside the
 * QR-code flow first needs a camera scan whose code must match the reservation ID. A successful
 * reply updates the shared invoice, the buttons, the status label and the timeline in place.
 */
package com.ixvefen.application.mpos.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BookingActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.QbOnlineOrderActivity;
import com.ixvefen.application.mpos.activities.ScanQRCodeActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.models.Invoice;
import com.ixvefen.application.mpos.models.ReservationSummary;
import com.ixvefen.application.mpos.models.ReservationTracker;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingeDetailFragment extends Fragment {
    public static String TAG = BookingeDetailFragment.class.getSimpleName();

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_expiration_time)
    TextView tvOrderExpirationTime;
    @BindView(R.id.tv_visit_time)
    TextView tvVisitTime;
    @BindView(R.id.tv_order_amount)
    TextView tvOrderAmount;
    @BindView(R.id.tv_otp)
    TextView tvOtp;
    @BindView(R.id.tv_status)
    TextView textStatus;
    @BindView(R.id.tv_item_count)
    TextView tvItemCount;
    @BindView(R.id.ll_extra_charge)
    LinearLayout layoutCharges;
    @BindView(R.id.ll_extra_taxes)
    LinearLayout layoutTaxes;

    @BindView(R.id.total_amount_price)
    TextView tvTotalAmount;
    @BindView(R.id.tv_voucher_value)
    TextView tvVoucherValue;
    @BindView(R.id.tv_customer_addrees)
    TextView tvCustomerAddrees;
    Unbinder unbinder;

    @BindView(R.id.print_button)
    TextView tvPrintOrder;

    @BindView(R.id.refund_button)
    TextView tvProcessOrder;

    @BindView(R.id.layout_delivery)
    LinearLayout layoutDelivery;//This will hold the order timeline
    @BindView(R.id.layout_customer_info)
    LinearLayout layoutCustomerInfo;
    @BindView(R.id.layout_delivery_info)
    LinearLayout layoutDeliveryInfo; //hide this layout
    @BindView(R.id.tv_delivery_user_name)
    TextView tvDeliveryUserName;
    @BindView(R.id.tv_delivery_mobile_no)
    TextView tvDeliveryMobileNo;
    @BindView(R.id.tv_added_customer_name)
    TextView tvAddedCustomerName;
    @BindView(R.id.tv_mobile_no)
    TextView tvAddedCustomerDetails;
    @BindView(R.id.tv_delivery_userId)
    TextView tvDeliveryUserId;
    @BindView(R.id.tv_subtotal_amount)
    TextView tvSubTotalAmount;
    @BindView(R.id.tv_discount_value)
    TextView tvDiscountValue;

    @BindView(R.id.tv_coupon_discount_value)
    TextView tvCouponDiscountValue;

    @BindView(R.id.tv_coupon_discount_name)
    TextView tvCouponDiscountName;

    @BindView(R.id.tv_tax_value)
    TextView tvTaxValue;

    @BindView(R.id.tv_rounding_value)
    TextView tvRoundingAmount;

    @BindView(R.id.tv_total_payable_value)
    TextView tvTotalPayableValue;

    @BindView(R.id.tv_notes)
    TextView tvNotes;

    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader; //Shown only inside MainActivity

    @BindView(R.id.ll_extra_discount)
    LinearLayout layoutDiscount;

    @BindView(R.id.tv_charge_value)
    TextView tvChargeValue;

    @BindView(R.id.ll_coupon_discount)
    RelativeLayout llCouponDiscount;

    @BindView(R.id.rl_aggregator_discount)
    RelativeLayout rlAggregatorDiscount;

    @BindView(R.id.rl_voucher_discount)
    RelativeLayout rlVoucherDiscount;

    @BindView(R.id.rl_total_payable)
    RelativeLayout rlTotalPayable;

    @BindView(R.id.layout_payment_types)
    LinearLayout layoutPaymentTypes;

    @BindView(R.id.tv_orderDelivered)
    TextView tvReserved;


    @BindView(R.id.tv_booking_day)
    TextView bookingDay;

    @BindView(R.id.tv_visit_place)
    TextView tvVisitPlace;

    @BindView(R.id.tv_visitor_count)
    TextView tvVisitorCount;

    private View rootView;
    /**
     * Invoice passed in under the "PROFORMA" argument; the binding, update and timeline code reads
     * its first reservation summary and its tracker list, and a successful update changes that
     * summary's status in place.
     */
    private Invoice invoice;

    /**
     * Status sent when the accept button is confirmed. Only initNextStatus sets it: INITIATED
     * gives ACCEPTED and ACCEPTED gives RESERVED. Terminal statuses leave it as it was, and their
     * buttons are hidden.
     */
    private String nextStatus;

    /**
     * True when the screen was opened with isFromQRCode; then the RESERVED step is posted
     * directly, with no camera scan.
     */
    private boolean isFromQrCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookinge_detail, container, false);
        layoutInflater = inflater;

        unbinder = ButterKnife.bind(this, rootView);
        // Takes the country code from the chain's registered country, so chain info must be
        // available when the view is created.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        hideKeyboard();
        return rootView;
    }

    /**
     * Button states used by changeAcceptButton and changePrintButton; RESERVED and EXPIRED match
     * no case in either method, so passing them only records the value.
     */
    public enum ButtonStatus{
        INITIATED, ACCEPTED, HIDDEN, RESERVED, REJECTED, EXPIRED
    }

    /**
     * Last state passed to each button method.
     */
    ButtonStatus acceptStatus, printStatus;
    /**
     * Gives the accept button the accept or reserve label, or hides it; any other value leaves the
     * button as it is, and nothing here makes it visible again after HIDDEN.
     */
    public void changeAcceptButton(ButtonStatus status){
        acceptStatus = status;
        switch (status){
            case HIDDEN:
                tvProcessOrder.setVisibility(View.GONE);
                break;
            case INITIATED:
                tvProcessOrder.setText(getString(R.string.accept));
                break;
            case ACCEPTED:
                tvProcessOrder.setText(R.string.reserve);
                break;
        }
    }

    /**
     * The print_button view serves as the reject button: REJECTED gives it the reject label and
     * HIDDEN removes it, while other values leave it unchanged.
     */
    public void changePrintButton(ButtonStatus status){
        printStatus = status;
        switch (status){
            case HIDDEN:
                tvPrintOrder.setVisibility(View.GONE);
                break;
            case REJECTED:
                tvPrintOrder.setText(getString(R.string.reject));
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read first because the binding, listeners and timeline below all
        // dereference invoice.
        readArguments(); //Read any argument passed to this fragment on creation.
        updateHeaderVisibility();
        bindReservationDetails(); // bind the reservation details to the views.
        setClickListeners();

        // Draws the first timeline from the tracker list inside the invoice; a null or empty list
        // leaves the timeline layout untouched.
        updateDeliveryLayout(invoice.getReservationTracker());

        // Payment type rows appear only when the host is QbOnlineOrderActivity.
        if (getActivity() instanceof QbOnlineOrderActivity){
            layoutPaymentTypes.setVisibility(View.VISIBLE);
        }else{
            layoutPaymentTypes.setVisibility(View.GONE);
        }
    }

    private void updateHeaderVisibility() {
        if (getActivity() instanceof MainActivity){
            layoutHeader.setVisibility(View.VISIBLE);
        }else{
            layoutHeader.setVisibility(View.GONE);
        }
    }

    private void readArguments() {
        // With no arguments, invoice stays null and isFromQrCode false; the caller must put a
        // serialized Invoice under "PROFORMA" for the binding that follows.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            invoice = (Invoice) bundle.getSerializable("PROFORMA");
            isFromQrCode = bundle.getBoolean("isFromQRCode", false);
        }
    }

    private LayoutInflater layoutInflater;
    private String countryCode = "IN";

    private void bindReservationDetails(){
        // Only the first reservation summary is shown, so the list must hold at least one entry.
        ReservationSummary reservationSummary = invoice.getReservationSummary().get(0);

        tvOrderID.setText(reservationSummary.getReservationID()+"");
        tvOrderTime.setText(getString(R.string.visit_day_date)+" : "+ CommonUtils.getDaysInHindi(getActivity(), reservationSummary.getSlotDay())+ ", "+reservationSummary.getSlotDate());
        tvVisitPlace.setText(getString(R.string.visit_place)+" : "+reservationSummary.getStoreName());

        // Exactly one guest gets the singular label; any other count, zero included, gets the
        // plural one.
        if (reservationSummary.getGuestCount() == 1){
            tvVisitorCount.setText(getString(R.string.total_visitor)+" : "+reservationSummary.getGuestCount());
        }else{
            tvVisitorCount.setText(getString(R.string.total_visitors)+" : "+reservationSummary.getGuestCount());
        }

        tvVisitTime.setText(getString(R.string.visit_timing)+" : "+reservationSummary.getSlotStartTime()+" - "+reservationSummary.getSlotEndTime());
        tvOrderAmount.setText(QBApp.getInstance().getCurrencySymbol() + " "+reservationSummary.getBookingAmount());
        // The booking_day view shows the localized booking status, and sendStatusUpdate rewrites
        // it after each change.
        bookingDay.setText(""+ CommonUtils.getOrderStatusInHindi(getActivity(), reservationSummary.getBookingStatus()));

        // A reservation has no expiry line or delivery person, so those parts are hidden and the
        // customer block shows the contact name and phone.
        tvOrderExpirationTime.setVisibility(View.GONE);
        layoutDeliveryInfo.setVisibility(View.GONE);
        layoutCustomerInfo.setVisibility(View.VISIBLE);

        tvAddedCustomerName.setText(reservationSummary.getContactName());
        tvAddedCustomerDetails.setText(reservationSummary.getContactPhone());

        initNextStatus(reservationSummary.getBookingStatus());
    }

    /**
     * Maps the current booking status to the next one and to the button layout. INITIATED shows
     * accept and reject and sets next to ACCEPTED. ACCEPTED shows reserve and reject and sets next
     * to RESERVED. RESERVED, REJECTED and EXPIRED hide both buttons and show their closing
     * message. An unlisted status changes nothing. The status must not be null, because equals is
     * called on it.
     */
    public void initNextStatus(String bookingStatus){
        if (bookingStatus.equals("INITIATED")){
            nextStatus = "ACCEPTED";
            changeAcceptButton(ButtonStatus.INITIATED);
            changePrintButton(ButtonStatus.REJECTED);
            tvRefresh.setVisibility(View.GONE);
        }else if (bookingStatus.equals("ACCEPTED")){
            nextStatus = "RESERVED";
            changeAcceptButton(ButtonStatus.ACCEPTED);
            changePrintButton(ButtonStatus.REJECTED);
            tvRefresh.setVisibility(View.GONE);
        }else if (bookingStatus.equals("RESERVED")){
            changeAcceptButton(ButtonStatus.HIDDEN);
            changePrintButton(ButtonStatus.HIDDEN);
            tvRefresh.setVisibility(View.GONE);
            tvReserved.setVisibility(View.VISIBLE);
            tvReserved.setText(R.string.reservation_complete_text);
        }else if (bookingStatus.equals("REJECTED")){
            changeAcceptButton(ButtonStatus.HIDDEN);
            changePrintButton(ButtonStatus.HIDDEN);
            tvRefresh.setVisibility(View.GONE);
            tvReserved.setVisibility(View.VISIBLE);
            tvReserved.setText(R.string.reservation_cancel_text);
        }else if (bookingStatus.equals("EXPIRED")){
            changeAcceptButton(ButtonStatus.HIDDEN);
            changePrintButton(ButtonStatus.HIDDEN);
            tvRefresh.setVisibility(View.GONE);
            tvReserved.setVisibility(View.VISIBLE);
            tvReserved.setText(R.string.reservation_expire_text);
        }
    }

    private void setClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only acts when the host is MainActivity, the only host where the header
                // holding this arrow is shown.
                if (getActivity() instanceof MainActivity){
                    ((MainActivity) getActivity()).onBackPressed();
                }
            }
        });

        tvProcessOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation text names the localized nextStatus before anything is sent.
                new GenericDialog().showDialog(getContext(), 1,
                        getString(R.string.confirm), getString(R.string.update_status)+"\n"+getString(R.string.status)+" - "
                                + CommonUtils.getOrderStatusInHindi(getActivity(), nextStatus),
                        getString(R.string.cancel), getString(R.string.done), new GenericDialog.OnActionButtonClick() {
                            @Override
                            public void onActionSelected(int actionId, boolean shouldProcess) {
                                if (shouldProcess) {
                                    // Every step but RESERVED is posted at once. RESERVED is also
                                    // posted directly when the screen came from a QR code;
                                    // otherwise the customer's code must first be scanned and
                                    // matched in onActivityResult.
                                    if (!nextStatus.equals("RESERVED") || isFromQrCode) {
                                        // Request body holds the store ID from preferences, the
                                        // first summary's reservation ID and the target status;
                                        // reject and a scan match build the same shape.
                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                                        jsonObject.addProperty("reservationID", invoice.getReservationSummary().get(0).getReservationID());
                                        jsonObject.addProperty("bookingStatus", nextStatus);
                                        sendStatusUpdate(jsonObject);
                                    }else{
                                        checkPermission();
                                    }
                                }
                            }
                        });
            }
        });

        tvPrintOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejecting uses its own status and leaves nextStatus untouched. That way both
                // the dialog text and the request carry REJECTED.
                final String rejectStatus = "REJECTED";
                new GenericDialog().showDialog(getContext(), 1,
                        getString(R.string.confirm), getString(R.string.update_status)+"\n"+getString(R.string.status)+" - "
                                + CommonUtils.getOrderStatusInHindi(getActivity(), rejectStatus),
                        getString(R.string.cancel), getString(R.string.done), new GenericDialog.OnActionButtonClick() {
                            @Override
                            public void onActionSelected(int actionId, boolean shouldProcess) {
                                if (shouldProcess) {
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                                    jsonObject.addProperty("reservationID", invoice.getReservationSummary().get(0).getReservationID());
                                    jsonObject.addProperty("bookingStatus", rejectStatus);
                                    sendStatusUpdate(jsonObject);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Requests the camera permission through Dexter. Once it is granted, the scanner opens with
     * request code 1001, which onActivityResult watches for. A plain denial does nothing, while a
     * permanent denial offers the app settings screen.
     */
    public void checkPermission() {
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
                        startActivityForResult(intent, 1001);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied()) {
                            openSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request without showing a separate rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Dialog for a permanently denied camera permission: the positive button closes it and opens
     * the app's system settings page, and the negative one only closes it.
     */
    public void openSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is not handled in onActivityResult, so coming back from settings
        // triggers nothing here and the button has to be tapped again.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only scanner results (1001) with data are handled, and their extras are read for a
        // VoucherCode string.
        if (requestCode == 1001 && data != null) {
            Bundle bundle = data.getExtras();
            String code = bundle.getString("VoucherCode");
            // Only a scanned code equal to the reservation ID posts RESERVED; any other value, a
            // missing code included, shows the invalid-QR toast and leaves the status unchanged.
            if (invoice.getReservationSummary().get(0).getReservationID().equals(code)) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                jsonObject.addProperty("reservationID", invoice.getReservationSummary().get(0).getReservationID());
                jsonObject.addProperty("bookingStatus","RESERVED");
                sendStatusUpdate(jsonObject);
            }else{
                CommonUtils.showToast(getActivity(), getString(R.string.invalid_qr_code));
            }
        }

    }

    /**
     * Posts a status change and, on success, applies it locally. A busy dialog covers the call and
     * is dismissed on every path. A failed HTTP reply or empty body closes it with no message, a
     * false status shows a server-error toast, and a network failure shows a generic error toast.
     */
    private void sendStatusUpdate(JsonObject jsonObject){
        BusyDialog busyDialog = new BusyDialog(getContext(), getString(R.string.please_wait));
        busyDialog.show();

        // The chain ID comes from the stored store record when one exists, otherwise from
        // preferences; either way it must parse as an int for the API call.
        Store s = StoreDbUtils.getStoreInfo();

        String chainID;
        if (s != null) {
             chainID = String.valueOf(s.getChainID());
        } else {
            chainID = AppPreferences.getChainID(QBApp.getInstance());
        }

        ApiServiceFactory2.getClientAPIService().updateReservationStatus(Integer.parseInt(chainID), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null){
                    // The reply carries a boolean status and, on success, a message that is shown
                    // as a toast.
                    if (response.body().get("status").getAsBoolean()){
                        CommonUtils.showToast(response.body().get("message").getAsString());

                        //Update the order object here
                        invoice.getReservationSummary().get(0).setBookingStatus(jsonObject.get("bookingStatus").getAsString());
                        // The invoice's status is set just above, so it holds the new status even
                        // if the fragment is no longer attached; in that case only the dialog is
                        // closed and no views are touched.
                        if (!isAdded()) {
                            busyDialog.dismiss();
                            return;
                        }
                        ((BookingActivity)getActivity()).updateOrderStatus(invoice);
                        // After the host, cast to BookingActivity, receives the changed invoice,
                        // the buttons, status label and timeline are refreshed from the status
                        // that was sent, not from anything in the reply.
                        initNextStatus(jsonObject.get("bookingStatus").getAsString()); //Update the buttons for the new status
                        bookingDay.setText(CommonUtils.getOrderStatusInHindi(getActivity(), jsonObject.get("bookingStatus").getAsString()));

                        addTrackerEntry();
                    }else{
                        CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.internal_server_error));
                    }
                }
                busyDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.something_went_wrong));
                busyDialog.dismiss();
            }
        });
    }

    /**
     * Appends a timeline entry stamped with the current local date-time and the summary's status,
     * which sendStatusUpdate has just set, then redraws the whole timeline; the tracker list must
     * exist, since add is called on it.
     */
    private void addTrackerEntry(){
        ReservationTracker reservationTracker = new ReservationTracker();
        reservationTracker.setLogTimeLocal(CommonUtils.getCurrentDateTime());
        reservationTracker.setReservationStatus(invoice.getReservationSummary().get(0).getBookingStatus());
        invoice.getReservationTracker().add(reservationTracker);

        updateDeliveryLayout(invoice.getReservationTracker());
    }

    /**
     * Hides the soft keyboard when some view in the activity has focus; the fragment must be
     * attached, since getActivity is used without a check.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings made in onCreateView; the null check covers a fragment
        // whose view was never created.
        if (unbinder != null)
            unbinder.unbind();

        super.onDestroy();
    }

    /**
     * Rebuilds the timeline from scratch, one inflated row per tracker entry in list order, each
     * with its localized status, a tinted check icon and the entry's date and time. A null or
     * empty list returns before clearing, so any rows already drawn stay.
     */
    public void updateDeliveryLayout(List<ReservationTracker> deliveryTracks) {
        if (deliveryTracks == null || deliveryTracks.size() <= 0) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Old rows are cleared so that a redraw after addTrackerEntry does not repeat earlier
        // entries.
        layoutDelivery.removeAllViews();

        if (deliveryTracks.size() > 0) {
            layoutDelivery.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < deliveryTracks.size(); i++) {
            ViewGroup subLayout = (ViewGroup) inflater.inflate(R.layout.order_delivery_timeline, null);
            TextView tvDeliveryStatus = subLayout.findViewById(R.id.tv_delivery_status);
            TextView tvTime = subLayout.findViewById(R.id.tv_time);

            View lineDriver = subLayout.findViewById(R.id.vertical_line);
            ImageView iconCheck = subLayout.findViewById(R.id.iv_check);

            tvDeliveryStatus.setText(CommonUtils.getOrderStatusInHindi(getActivity(), deliveryTracks.get(i).getReservationStatus()));

            // Icon tint by status: blue for INITIATED and any unknown value, yellow for ACCEPTED,
            // green for RESERVED and red for REJECTED or EXPIRED. MULTIPLY blends the color into
            // the icon's pixels. A null status is not allowed, because switching on it throws.
            switch (deliveryTracks.get(i).getReservationStatus()) {
                case "INITIATED":
                    iconCheck.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderBlue), android.graphics.PorterDuff.Mode.MULTIPLY);
                    break;
                case "REJECTED":
                case "EXPIRED":
                    iconCheck.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderRed), android.graphics.PorterDuff.Mode.MULTIPLY);
                    break;
                case "ACCEPTED":
                    iconCheck.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderYellow), android.graphics.PorterDuff.Mode.MULTIPLY);
                    break;
                case "RESERVED":
                    iconCheck.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderGreen), android.graphics.PorterDuff.Mode.MULTIPLY);
                    break;
                default:
                    iconCheck.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderBlue), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            // Time text is the reformatted date, the word "at", then the time, all taken from the
            // same logTimeLocal value.
            tvTime.setText(CommonUtils.changeDateFormat(deliveryTracks.get(i).getLogTimeLocal()) + " at " + CommonUtils.getTime(deliveryTracks.get(i).getLogTimeLocal()));

            // The connecting line is drawn below every row except the last; with three entries,
            // rows 0 and 1 show it and row 2 hides it.
            if (deliveryTracks.size() > (i + 1)) {
                lineDriver.setVisibility(View.VISIBLE);
            } else {
                lineDriver.setVisibility(View.GONE);
            }

            layoutDelivery.addView(subLayout);
        }
    }
}
