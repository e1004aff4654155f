/*
 * Shows a bottom-anchored booking dialog for one reservation slot and reports the chosen booking
 * to a listener. The single Dialog is built in the constructor and reused, and each call to
 * showReservationSlotBookingDialog sets new content on it. That method fills in the slot figures
 * and sets up a channel spinner and a ticket-price spinner. It pre-fills the customer from the
 * app's first customer and adds up the guests this slot already holds in the given products and in
 * the cart. The Done handler multiplies the entered quantity by the selected price's guest count
 * and checks the result against those totals and the slot's limits. If every check passes, it
 * dismisses the dialog and sends the values to the listener.
 */
package com.ixvefen.application.mpos.integrations;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ReservationChannelAdapter;
import com.ixvefen.application.mpos.adapter.ChannelPricingAdapter;
import com.ixvefen.application.mpos.adapter.ReservationPriceAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ReservationStore;
import com.ixvefen.application.mpos.database.ChannelPricingStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.ReservationSlotBookingInterface;
import com.ixvefen.application.mpos.models.ChannelPricingModel;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ReservationAttribute;
import com.ixvefen.application.mpos.models.ReservationChannelModel;
import com.ixvefen.application.mpos.models.ReservationPriceModel;
import com.ixvefen.application.mpos.models.ReservationSlotModel;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ReservationSlotDialog {
    /**
     * Used for inflating the layout, building the spinner adapters, reading resources and owning
     * the error dialogs.
     */
    private Activity activity;
    /**
     * Created once per instance with a no-floating dialog theme, so repeated calls reuse this
     * window and replace its content view.
     */
    private Dialog dialog;

    public ReservationSlotDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
    }

    /**
     * Builds the view, fills it from slotData, wires the listeners and shows the dialog. orderItem
     * is read only when isEditMode is true, and it must then have at least one reservation.
     * productList and the cart must be non-null, and every product must expose a non-null
     * reservation list. activeChannelArray may be null.
     */
    public void showReservationSlotBookingDialog(ReservationSlotModel.SlotData slotData, ReservationSlotBookingInterface.getSlotBookingValue listener, boolean isEditMode, OrderItem orderItem, List<Product> productList, JsonArray activeChannelArray) {
        // Window settings are applied before setContentView so the sheet spans the full width at
        // the bottom, and the transparent background lets the layout draw its own shape.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.reservation_slot_quantity_dialog, null);
        dialog.setContentView(dialogView);

        // Only the cross icon, Cancel and Done close the dialog, because touching outside does
        // not.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTotal = dialog.findViewById(R.id.textViewSlotAvailability);
        TextView tvBooked = dialog.findViewById(R.id.textViewBookedSlot);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvDone = dialog.findViewById(R.id.tv_done);
        TextView slotDay = dialog.findViewById(R.id.textViewSlotDay);
        TextView slotDate = dialog.findViewById(R.id.textViewSlotDate);
        TextView slotStartTime = dialog.findViewById(R.id.textViewStartTime);
        TextView slotEndTime = dialog.findViewById(R.id.textViewEndTime);
        TextView maxGuest = dialog.findViewById(R.id.textViewTotalSlotAvailable);
        TextView remainingSlot = dialog.findViewById(R.id.textViewRemainingSlot);
        TextView guest = dialog.findViewById(R.id.textViewGuest);
        TextView maxGuestAllowed = dialog.findViewById(R.id.textViewVisitorAllow);
        TextView minGuestAllowed = dialog.findViewById(R.id.textViewMinGuestCount);
        TextView minTicketCount = dialog.findViewById(R.id.textViewMinTicketCount);
        TextInputLayout tiplGuest = dialog.findViewById(R.id.input_layout_guest);
        ImageView ivCancel = dialog.findViewById(R.id.iv_cancel);
        EditText etQuantity = dialog.findViewById(R.id.editTextQuantity);
        EditText etNoOfGuest = dialog.findViewById(R.id.editTextNoOfGuest);
        EditText etVisitorName = dialog.findViewById(R.id.editTextVisitorName);
        EditText etVisitorPhone = dialog.findViewById(R.id.editTextVisitorPhone);
        Spinner spTicketPrice = dialog.findViewById(R.id.spinnerTicketPrice);
        Spinner spReservationChannel = dialog.findViewById(R.id.spinnerReservationChannel);
        TextView chooseTicket = dialog.findViewById(R.id.textViewChooseTicket);
        TextView channel = dialog.findViewById(R.id.textViewChannel);
        // Channel entries for the channel spinner; whichever branch runs below, it holds at least
        // the "Default Channel" entry.
        List<ReservationChannelModel> reservationChannelList = null;
        // With channel management on, each entry in activeChannelArray that has both channelID and
        // channelName becomes a channel model, and entries missing either key are skipped.
        if (AppPreferences.getEnableChannelManagement()) {
            spReservationChannel.setVisibility(View.VISIBLE);
            channel.setVisibility(View.VISIBLE);
            reservationChannelList = new ArrayList<ReservationChannelModel>();

            if (null != activeChannelArray) {
                for (int i = 0; i < activeChannelArray.size(); i++) {
                    JsonObject channelData = activeChannelArray.get(i).getAsJsonObject();
                    if (channelData.has("channelID") && channelData.has("channelName")) {
                        ReservationChannelModel channelModel = new ReservationChannelModel();
                        channelModel.setChannelID(channelData.get("channelID").getAsInt());
                        channelModel.setChannelName(channelData.get("channelName").getAsString());
                        reservationChannelList.add(channelModel);
                    }
                }
            }

            // A "Default Channel" entry with ID -1 always goes first. If real channels exist, the
            // price spinner starts hidden until a channel is picked; with none, prices are shown
            // straight away. For example, two valid JSON entries give a three-item spinner:
            // Default, then the two channels.
            if (reservationChannelList.size() > 0) {
                ReservationChannelModel audit = new ReservationChannelModel();
                audit.setChannelID(-1);
                audit.setChannelName("Default Channel");
                reservationChannelList.add(0,audit);
                spTicketPrice.setVisibility(View.GONE);
                chooseTicket.setVisibility(View.GONE);
            } else {
                ReservationChannelModel audit = new ReservationChannelModel();
                audit.setChannelID(-1);
                audit.setChannelName("Default Channel");
                reservationChannelList.add(0, audit);
                spTicketPrice.setVisibility(View.VISIBLE);
                chooseTicket.setVisibility(View.VISIBLE);
            }

        } else {
            // Without channel management the spinner still shows, but it offers only the default
            // entry, and the Done handler then always reads the plain reservation prices.
            spReservationChannel.setVisibility(View.VISIBLE);
            channel.setVisibility(View.VISIBLE);
            reservationChannelList = new ArrayList<ReservationChannelModel>();
            ReservationChannelModel audit = new ReservationChannelModel();
            audit.setChannelID(-1);
            audit.setChannelName("Default Channel");
            reservationChannelList.add(0,audit);
        }
        if (reservationChannelList.size() > 0) {
            ReservationChannelAdapter channelAdapter = new ReservationChannelAdapter(activity, R.layout.spinner_item_black, reservationChannelList);
            spReservationChannel.setAdapter(channelAdapter);

        }

        // The default price list for the product comes from the local reservation store and is
        // keyed by the product ID as a string. The channel listener and the Done handler later
        // read whatever adapter this spinner holds at that moment.
        final List<ReservationPriceModel> reservationPriceList = ReservationStore.getReservationPriceInfo(String.valueOf(slotData.getReservationProductID()));
ReservationPriceAdapter adapter = new ReservationPriceAdapter(activity, R.layout.reservation_price_spinner_list, reservationPriceList);
        spTicketPrice.setAdapter(adapter);

        // This first value is replaced further down once guests held by productList are
        // subtracted. The Done handler parses this text back, so it must stay a plain integer.
        remainingSlot.setText(String.valueOf(slotData.getRemainingBookings()));

        maxGuest.setText("Max Booking Allowed : " + slotData.getMaxTicketPerBooking());

        tvTotal.setText(String.valueOf(slotData.getBookingsAllowed()));
        tvBooked.setText(String.valueOf(slotData.getActiveBookings()));
        slotDay.setText(slotData.getSlotDay());
        minGuestAllowed.setText("Min Guest Allowed : " + slotData.getMinGuestPerBooking());
        minTicketCount.setText("Min Booking Allowed : " + slotData.getMinTicketPerBooking());
        maxGuestAllowed.setText("Max Guest Allowed : " + slotData.getMaxGuestPerBooking());
        slotDate.setText(CommonUtils.changeDateFormatNew(slotData.getSlotDate()));
        slotStartTime.setText(CommonUtils.changeTimeFormatIn12hours(slotData.getSlotStartTime()));
        slotEndTime.setText(" - " + CommonUtils.changeTimeFormatIn12hours(slotData.getSlotEndTime()));

        // Only the first customer in the app-wide list is used to pre-fill name and phone, and the
        // fields stay editable.
        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            etVisitorName.setText(QBApp.getInstance().getCustomerList().get(0).getFirstName());
            etVisitorPhone.setText(QBApp.getInstance().getCustomerList().get(0).getPhone());
        }

        // The guest count input is always hidden. Guests are derived from quantity times the
        // price's guest count, not typed in.
        tiplGuest.setVisibility(View.GONE);
        guest.setVisibility(View.GONE);
        etNoOfGuest.setVisibility(View.GONE);
        // In edit mode the fields are pre-filled from the first reservation of the item being
        // edited.
        if (isEditMode && orderItem != null) {
            etNoOfGuest.setText(String.valueOf(orderItem.getReservationList().get(0).getGuestCount()));
            etQuantity.setText(String.valueOf(orderItem.getReservationList().get(0).getTicketCount()));
        }
        // Guests already booked for this slot in the cart
        List<OrderItem> listCartItems = QBApp.getInstance().getCartItems();
        // Sums guestCount over every cart reservation whose slotID matches this slot. For example,
        // two cart items holding 2 and 3 guests for this slot give 5. Other slots are ignored.
        int totalCartGuest = 0;
        if (listCartItems.size() > 0) {
            for (int i = 0; i < listCartItems.size(); i++) {

                for (int j = 0; j < listCartItems.get(i).getReservationList().size(); j++) {
                    // The slot ID is converted to a string and parsed with StringUtils so it can
                    // be compared as an int with the cart reservation's slotID.
                    if (listCartItems.get(i).getReservationList().get(j).getSlotID() == StringUtils.parseInt(String.valueOf(slotData.getSlotID()))) {
                        int cartGuest = StringUtils.parseInt(listCartItems.get(i).getReservationList().get(j).getGuestCount());
                        totalCartGuest = totalCartGuest + cartGuest;
                    }
                }
            }
        }

        // Swaps the price adapter whenever the channel changes, but only when channel management
        // is on. A real channel loads its own pricing from ChannelPricingStore, and the default
        // entry reloads the base reservation prices.
        spReservationChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (AppPreferences.getEnableChannelManagement()) {
                    ReservationChannelModel reservationChannelModel = (ReservationChannelModel) spReservationChannel.getSelectedItem();
                    // The choice is made by the channel name, not its ID, so renaming the default
                    // entry elsewhere would change this branch.
                    if (!reservationChannelModel.getChannelName().equalsIgnoreCase("Default Channel")) {
                        List<ChannelPricingModel> channelPriceList = ChannelPricingStore.getChannelPricingList(String.valueOf(reservationChannelModel.getChannelID()), String.valueOf(slotData.getReservationProductID()));
                        // With no pricing for the chosen channel, the price spinner is hidden and
                        // its old adapter stays in place. The Done handler catches this case with
                        // an instanceof check.
                        if (channelPriceList.size() > 0) {
                            ChannelPricingAdapter adapter = new ChannelPricingAdapter(activity, R.layout.reservation_price_spinner_list, channelPriceList);
                            spTicketPrice.setAdapter(adapter);
                            spTicketPrice.setVisibility(View.VISIBLE);
                            chooseTicket.setVisibility(View.VISIBLE);
                        } else {
                            spTicketPrice.setVisibility(View.GONE);
                            chooseTicket.setVisibility(View.GONE);
                            CommonUtils.showToast("No ticket pricing found on this channel");
                        }
                    } else {
                        // Choosing the default entry makes the price controls visible again, even
                        // if they were hidden at setup, and re-queries the store for fresh rows.
                        spTicketPrice.setVisibility(View.VISIBLE);
                        chooseTicket.setVisibility(View.VISIBLE);
                        List<ReservationPriceModel> reservationPriceList = ReservationStore.getReservationPriceInfo(String.valueOf(slotData.getReservationProductID()));
                        ReservationPriceAdapter adapter = new ReservationPriceAdapter(activity, R.layout.reservation_price_spinner_list, reservationPriceList);
                        spTicketPrice.setAdapter(adapter);
                    }
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }

        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Guests already booked for this slot in the given products
        int totalGuest = 0;
        for (Product product : productList) {
            for (ReservationAttribute reservationAttributes : product.getReservationList()) {
                if (reservationAttributes.getSlotID() == StringUtils.parseInt(String.valueOf(slotData.getSlotID()))) {
                    int guestCount = StringUtils.parseInt(reservationAttributes.getGuestCount());
                    totalGuest = totalGuest + guestCount;
                }
            }
        }
        // If products leave a non-zero remainder, only the displayed count is reduced and slotData
        // keeps its value. If they use up the slot exactly, slotData's remaining count is set to
        // 0, so Done reports the slot full. For example, remaining 5 and totalGuest 2 shows 3,
        // while remaining 5 and totalGuest 5 stores and shows 0.
        if ((slotData.getRemainingBookings() - totalGuest) != 0 &&
                slotData.getRemainingBookings() != 0) {
            remainingSlot.setText(String.valueOf(slotData.getRemainingBookings() - totalGuest));
        } else {
            slotData.setRemainingBookings(slotData.getRemainingBookings() == 0 ? 0 : slotData.getRemainingBookings() - totalGuest);
            remainingSlot.setText(String.valueOf(slotData.getRemainingBookings()));
        }
        // Copied into final locals so the anonymous Done listener can capture them.
        final int bookedProductGuests = totalGuest;
        final int bookedCartGuests = totalCartGuest;
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // guestMultiplier is the number of guests per ticket for the selected price, taken
                // from channel pricing for a real channel and from reservation pricing otherwise.
                ReservationChannelModel channelModel = (ReservationChannelModel) spReservationChannel.getSelectedItem();
                int guestMultiplier = 0;

                ReservationPriceModel ticketCountModel = null;
                ChannelPricingModel channelPriceModel = null;
                if (AppPreferences.getEnableChannelManagement()) {
                    if (!channelModel.getChannelName().equalsIgnoreCase("Default Channel")) {
                        // Guards the cast, because after an empty channel lookup the spinner can
                        // still hold reservation price models from an earlier adapter.
                        if (!(spTicketPrice.getSelectedItem() instanceof ChannelPricingModel)) {
                            CommonUtils.showToast("No ticket pricing found on this channel");
                            return;
                        }
                        channelPriceModel = (ChannelPricingModel) spTicketPrice.getSelectedItem();
                        guestMultiplier = channelPriceModel.getGuestCount();
                    } else {
                        ticketCountModel = (ReservationPriceModel) spTicketPrice.getSelectedItem();
                        guestMultiplier = ticketCountModel.getGuestCount();
                    }
                } else {
                    ticketCountModel = (ReservationPriceModel) spTicketPrice.getSelectedItem();
                    guestMultiplier = ticketCountModel.getGuestCount();
                }
                // The checks run in order and the first one that fails shows its message and
                // stops. Nothing is sent to the listener unless every check passes.
                if (slotData.getRemainingBookings() > 0) {
                    if (AppPreferences.getEnableChannelManagement() && channelModel.getChannelName().equalsIgnoreCase("Select Channel")) {
                        CommonUtils.showToast("Please select channel");
                    } else if (spTicketPrice.getSelectedItem().toString().equalsIgnoreCase("Select Price")) {
                        CommonUtils.showToast("Please select ticket price");
                    } else if (StringUtils.isEmpty(etQuantity.getText().toString())) {
                        CommonUtils.showToast("Please enter value");
                    } else if (StringUtils.isEmpty(etVisitorName.getText().toString())
                            || StringUtils.isEmpty(etVisitorPhone.getText().toString())) {
                        CommonUtils.showToast("Please enter customer details");
                    } else if (StringUtils.parseInt(etQuantity.getText().toString()) < 1) {
                        showErrorDialog("Booking should be greater than 0", activity);
                    } else if (((StringUtils.parseInt(etQuantity.getText().toString()) * guestMultiplier) > StringUtils.parseInt(remainingSlot.getText().toString())) && bookedProductGuests > 0) {
                        showErrorDialog("You can not enter more than " + remainingSlot.getText().toString() + " Guest", activity);
                    } else if ((StringUtils.parseInt(etQuantity.getText().toString()) * guestMultiplier) > slotData.getRemainingBookings()) {
                        showErrorDialog("You can not enter more than " + slotData.getRemainingBookings() + " Guest", activity);
                    } else if (((StringUtils.parseInt(etQuantity.getText().toString()) * guestMultiplier) > (slotData.getRemainingBookings() - bookedCartGuests))
                            && listCartItems.size() > 0 && !isEditMode) {
                        showErrorDialog("You can not enter more than " + (slotData.getRemainingBookings() - bookedCartGuests) + " Guest booking"
                                + " because you already have  " + bookedCartGuests + " Guest bookings in your cart", activity);
                    } else if (slotData.getMaxGuestPerBooking() != null && slotData.getMinGuestPerBooking() != null && slotData.getMaxGuestPerBooking() > 0 && slotData.getMinGuestPerBooking() > 0 &&
                            (slotData.getMaxGuestPerBooking() == slotData.getMinGuestPerBooking()) &&
                            (StringUtils.parseInt(etQuantity.getText().toString()) * guestMultiplier) > slotData.getMaxGuestPerBooking()) {
                        showErrorDialog("You can not enter more than " + slotData.getMaxGuestPerBooking() + " Guest", activity);
                    } else if (slotData.getMaxGuestPerBooking() != null && slotData.getMinGuestPerBooking() != null && slotData.getMaxGuestPerBooking() > 0 && slotData.getMinGuestPerBooking() > 0 &&
                            ((StringUtils.parseInt(etQuantity.getText().toString()) * guestMultiplier) < slotData.getMinGuestPerBooking() || (StringUtils.parseInt(etQuantity.getText().toString()) * guestMultiplier) > slotData.getMaxGuestPerBooking())) {
                        showErrorDialog("The number of guests entered is not within the allowable range. Please enter a number between " + slotData.getMinGuestPerBooking() + " and " + slotData.getMaxGuestPerBooking(), activity);
                    } else if (slotData.getMaxTicketPerBooking() != null && slotData.getMinTicketPerBooking() != null && slotData.getMaxTicketPerBooking() > 0 &&
                            slotData.getMinTicketPerBooking() > 0 &&
                            (slotData.getMaxTicketPerBooking() == slotData.getMinTicketPerBooking()) &&
                            (StringUtils.parseInt(etQuantity.getText().toString())) > slotData.getMaxTicketPerBooking()) {
                        showErrorDialog("You can not enter more than " + slotData.getMaxTicketPerBooking() + " bookings", activity);
                    } else if (slotData.getMaxTicketPerBooking() != null && slotData.getMinTicketPerBooking() != null && slotData.getMaxTicketPerBooking() > 0 &&
                            slotData.getMinTicketPerBooking() > 0 &&
                            ((StringUtils.parseInt(etQuantity.getText().toString())) < slotData.getMinTicketPerBooking() || (StringUtils.parseInt(etQuantity.getText().toString())) > slotData.getMaxTicketPerBooking())) {
                        showErrorDialog("You can enter Minimum " + slotData.getMinTicketPerBooking() + " booking upto Maximum of "
                                + slotData.getMaxTicketPerBooking() + " booking", activity);
                    } else {
                        // The dialog is dismissed before the callback, so the dismiss listener
                        // hides the keyboard first. The listener gets quantity, guest total,
                        // price, price ID, name, phone, channel ID and channel name. The channel
                        // values are empty strings unless a real channel is chosen under channel
                        // management.
                        dialog.dismiss();
                        listener.getBookingValues(etQuantity.getText().toString(), String.valueOf(StringUtils.parseInt(etQuantity.getText().toString()) * guestMultiplier),
                                AppPreferences.getEnableChannelManagement() && !channelModel.getChannelName().equalsIgnoreCase("Default Channel") ? channelPriceModel.getPrice() : ticketCountModel.getPrice(),
                                AppPreferences.getEnableChannelManagement() && !channelModel.getChannelName().equalsIgnoreCase("Default Channel") ? channelPriceModel.getId() : ticketCountModel.getId(),
                                etVisitorName.getText().toString(), etVisitorPhone.getText().toString(),
                                AppPreferences.getEnableChannelManagement() && !channelModel.getChannelName().equalsIgnoreCase("Default Channel") ? String.valueOf(channelModel.getChannelID()) : "",
                                AppPreferences.getEnableChannelManagement() && !channelModel.getChannelName().equalsIgnoreCase("Default Channel") ? String.valueOf(channelModel.getChannelName()) : "");
                    }
                } else {
                    // Reached when the slot's remaining count is not above 0, including when the
                    // setup step set it to 0 because productList used up the slot.
                    showErrorDialog("This slot is already full" + "\n" + "You can not book this slot", activity);
                }

            }
        });
        // Every close path, whether Cancel, the cross icon or a successful Done, ends here and
        // hides the soft keyboard.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CommonUtils.hideKeyboard(activity);
            }
        });
        // On tablet layouts the window attributes are swapped for a size CommonUtils computes with
        // a factor of 0.6. This runs after the bottom and full-width layout was set, so it takes
        // precedence.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, activity, 0.6));
        }
        dialog.show();
    }

    /**
     * Shows a modal error using the app's error title with "!" appended and the "got it" button
     * text. The booking dialog stays open so the user can correct the input.
     */
    private void showErrorDialog(String s, Activity activity) {
        AlertDialogWindow.showGenericErrorDialog(activity, activity.getString(R.string.error) + "!",
                s,
                activity.getString(R.string.got_it));
    }
}
