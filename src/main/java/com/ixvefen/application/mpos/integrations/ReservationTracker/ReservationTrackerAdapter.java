/*
 * Lists reservation bookings in a RecyclerView, lets the user search them, and offers a dialog for
 * changing the status of a reserved booking. The constructor keeps the caller's list for display
 * and takes a copy as the unfiltered snapshot. getFilter searches that snapshot by reservation ID,
 * phone and contact name, then replaces the displayed list. onBindViewHolder fills each row and
 * makes a tap on its status area open showStatusDialog. The dialog's Done button passes the chosen
 * status and the row position to the getReservationStatusData callback; the adapter itself never
 * changes the item or the list.
 */
package com.ixvefen.application.mpos.integrations.ReservationTracker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.ReservationSlotBookingInterface;
import com.ixvefen.application.mpos.models.ReservationTrackerModel;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReservationTrackerAdapter extends RecyclerView.Adapter<ReservationTrackerAdapter.ReservationViewHolder> implements Filterable {

    private Context context;
    /**
     * The list currently shown. It starts as the caller's list, and each publishResults replaces
     * it with a new filtered copy; getItemCount and onBindViewHolder both read it.
     */
    List<ReservationTrackerModel.ReservationItem> reservations;
    /**
     * Spinner index of the latest status choice. One field is shared by every dialog this adapter
     * opens, and the Done handler uses it to pick from the statuses list.
     */
    int selectedPosition = -1;
    /**
     * Receives the status change; it is the only way a choice made in the dialog leaves this
     * adapter.
     */
    private ReservationSlotBookingInterface.getReservationStatusData statusCallback;

    /**
     * Unfiltered snapshot that every search runs against, so widening a query after narrowing it
     * brings the dropped rows back.
     */
    List<ReservationTrackerModel.ReservationItem> filteredReservations;

    public ReservationTrackerAdapter(Context context, List<ReservationTrackerModel.ReservationItem> reservations, ReservationSlotBookingInterface.getReservationStatusData callback) {
        this.context = context;
        this.reservations = reservations;
        this.statusCallback = callback;

        // Copied, so later edits to the caller's list are not seen by searches, and filtering
        // never changes the caller's list.
        filteredReservations = new ArrayList<>(this.reservations);

    }

    @Override
    public ReservationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation_tracker_list, parent, false);
        return new ReservationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReservationViewHolder holder, final int position) {
        // The position indexes the displayed list, which may be filtered. It can hold null items;
        // those rows keep the cleared text and only get a click listener.
        final ReservationTrackerModel.ReservationItem reservation = reservations.get(position);

        // Text fields are cleared first, then each is set only when non-null, so a null field
        // shows empty text.
        holder.reservationId.setText("");
        holder.startTime.setText("");
        holder.endTime.setText("");
        holder.bookingStatus.setText("");
        holder.orderId.setText("");
        holder.slotDate.setText("");
        holder.reservationDate.setText("");
        holder.reservationTime.setText("");
        holder.visitorName.setText("");
        holder.visitorPhone.setText("");
        holder.slotDay.setText("");
        if (reservation != null) {
            if (reservation.getReservationID() != null) {
                holder.reservationId.setText(reservation.getReservationID());
            }
            if (reservation.getSlotStartTime() != null) {
                // The dash suffix joins with the end time, so "10:00" and "11:00" read as "10:00 -
                // 11:00".
                holder.startTime.setText(reservation.getSlotStartTime() + " - ");
            }
            if (reservation.getSlotEndTime() != null) {
                holder.endTime.setText(reservation.getSlotEndTime());
            }
            if (reservation.getBookingStatus() != null) {
                // The match ignores case, so "Reserved" and "RESERVED" both turn green. A status
                // outside these four leaves the text color as it was.
                if (reservation.getBookingStatus().equalsIgnoreCase("reserved")) {
                    holder.bookingStatus.setTextColor(context.getResources().getColor(R.color.green));
                } else if (reservation.getBookingStatus().equalsIgnoreCase("expired") || reservation.getBookingStatus().equalsIgnoreCase("cancelled")) {
                    holder.bookingStatus.setTextColor(context.getResources().getColor(R.color.red));
                } else if (reservation.getBookingStatus().equalsIgnoreCase("visited")) {
                    holder.bookingStatus.setTextColor(context.getResources().getColor(R.color.button_dark_color));
                }
                holder.bookingStatus.setText(reservation.getBookingStatus());
            }

            // The amount keeps its fraction, so 149.99 is formatted as 149.99; a null amount as 0.
            holder.bookingAmount.setText(StringUtils.getCurrencyFormate(reservation.getBookingAmount(), QBApp.countryCode));

            if (reservation.getEcomOrderID() != null) {
                holder.orderId.setText("Order ID: " + reservation.getEcomOrderID());
            }
            if (reservation.getSlotDate() != null) {
                holder.slotDate.setText(CommonUtils.changeDateFormat(reservation.getSlotDate()));
            }

            if (reservation.getReservationDate() != null) {
                holder.reservationDate.setText("Booked on " + reservation.getReservationDate() + " ");
            }

            if (reservation.getReservationTime() != null) {
                holder.reservationTime.setText(reservation.getReservationTime());
            }


            if (reservation.getContactName() != null) {
                holder.visitorName.setText(reservation.getContactName());
            }

            if (reservation.getPhone() != null) {
                holder.visitorPhone.setText(reservation.getPhone());
            }

            if (reservation.getSlotDay() != null) {
                // The comma suffix puts the day in front of the formatted date, as in "Monday, "
                // followed by the slot date.
                holder.slotDay.setText(reservation.getSlotDay() + ", ");
            }

            // An empty or null channel still fills the row, with a dash placeholder.
            if (reservation.getChannelName() != null && !StringUtils.isEmpty(reservation.getChannelName())) {
                holder.channelName.setText("Channel Name : " + reservation.getChannelName());
            } else {
                holder.channelName.setText("Channel Name :  - ");
            }

        }
        // The listener is set again on each bind, so a recycled row acts on its current
        // reservation and position rather than on an earlier one.
        holder.updateStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // only reserved bookings can be updated
                if (reservation != null && reservation.getBookingStatus() != null
                        && reservation.getBookingStatus().equalsIgnoreCase("reserved")) {
                    showStatusDialog(reservation, position);
                }
            }
        });
    }

    /**
     * Builds and shows a modal status dialog for one reservation. Touching outside does not close
     * it, and the close icon and Cancel both dismiss it without calling back. The position passed
     * in is the row's index in the displayed list at bind time, and it is forwarded unchanged to
     * the callback.
     */
    private void showStatusDialog(final ReservationTrackerModel.ReservationItem item, final int position) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.reservation_order_status);
        dialog.setCanceledOnTouchOutside(false);

        final Spinner spinner = dialog.findViewById(R.id.spinnerReservationStatus);
        final TextView cancelButton = dialog.findViewById(R.id.textViewButton_Cancel);
        final TextView btnOk = dialog.findViewById(R.id.textViewButton_SaveDetails);
        final ImageView ivCloseDialog = dialog.findViewById(R.id.iv_CloseDialog);

        // The spinner index maps straight onto this list: 0 is VISITED and 1 is CANCELLED.
        final List<String> statuses = new ArrayList<>();
        statuses.add("VISITED");
        statuses.add("CANCELLED");

        btnOk.setText("Done");

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_black, statuses);
        spinner.setAdapter(dataAdapter);
        // Index 0 is selected at the start; the listener below copies the selection into
        // selectedPosition when the spinner reports it.
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback fires only while the booking is still "reserved" and the order ID,
                // reservation ID and store ID are all present. Otherwise the dialog stays open and
                // nothing is sent.
                if (item.getBookingStatus().equalsIgnoreCase("reserved") && item.getEcomOrderID() != null && item.getReservationID() != null
                        && item.getBookingStatus() != null && item.getStoreID() != null) {
                    // The store ID is sent as text; the dialog closes only after the callback has
                    // been handed the request.
                    statusCallback.updateReservationStatus(item.getEcomOrderID(), item.getReservationID(), statuses.get(selectedPosition), String.valueOf(item.getStoreID()), position);
                    dialog.dismiss();
                }
            }
        });
        // The size factor passed to getDialogSizeWithHeightInRight depends on the isTabLayout
        // resource: 0.6 on tab layouts, 0.01 otherwise.
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, context, 0.6));
        } else {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, context, 0.01));
        }
        dialog.show();
    }


    @Override
    public int getItemCount() {
        // This counts the displayed list, so the row count follows the current filter.
        return reservations.size();
    }


    class ReservationViewHolder extends RecyclerView.ViewHolder {

        TextView reservationId, startTime, endTime, slotDay, slotDate, reservationDate, reservationTime, visitorName, visitorPhone, bookingStatus, bookingAmount, orderId, channelName;
        ImageView updateStatusIcon;
        LinearLayout updateStatusLayout;

        public ReservationViewHolder(View itemView) {
            super(itemView);
            reservationId = itemView.findViewById(R.id.textViewReservationId);
            startTime = itemView.findViewById(R.id.textViewStartTime);
            endTime = itemView.findViewById(R.id.textViewEndTime);
            slotDay = itemView.findViewById(R.id.textViewSlotDay);
            slotDate = itemView.findViewById(R.id.textViewSlotDate);
            reservationDate = itemView.findViewById(R.id.textViewReservationDate);
            reservationTime = itemView.findViewById(R.id.textViewReservationTime);
            visitorName = itemView.findViewById(R.id.textViewVisitorName);
            visitorPhone = itemView.findViewById(R.id.textViewVisitorPhone);
            bookingStatus = itemView.findViewById(R.id.textViewBookingStatus);
            bookingAmount = itemView.findViewById(R.id.textViewBookingAmount);
            updateStatusIcon = itemView.findViewById(R.id.imageViewUpdateStatus);
            updateStatusLayout = itemView.findViewById(R.id.ll_update_status);
            orderId = itemView.findViewById(R.id.textViewOrderId);
            channelName = itemView.findViewById(R.id.textViewChannelName);
        }
    }


    @Override
    public Filter getFilter() {
        // A fresh Filter is made on each call, but all state stays in the adapter's fields.
        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // the displayed list is swapped only in publishResults.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults filterResults = new Filter.FilterResults();

                //defining a array to store filtered list
                ArrayList<ReservationTrackerModel.ReservationItem> filteredList = new ArrayList<>();

                // The constructor already fills the snapshot, so this branch runs only if the
                // field was set to null later.
                if (filteredReservations == null) {
                    // saving the original data
                    filteredReservations = new ArrayList<>(reservations);
                }

                // A null or empty query returns the whole snapshot. publishResults then copies it
                // back into the displayed list.
                if (constraint != null && constraint.length() != 0) {

                    // Both sides are lowercased, so "Ra" becomes "ra" and matches a contact name
                    // "Ravi" or an ID containing "RA".
                    CharSequence constarintsensestring = constraint.toString().toLowerCase();

                    for (int x = 0; x < filteredReservations.size(); x++) {
                        ReservationTrackerModel.ReservationItem reservationItem = filteredReservations.get(x);

                        // Fields are checked in a fixed order: ID, then phone, then contact name.
                        // The first match adds the item and skips the rest, so each item is added
                        // at most once.
                        if (reservationItem != null && reservationItem.getReservationID() != null) {
                            if (reservationItem.getReservationID().toLowerCase().contains(constarintsensestring.toString())) {
                                filteredList.add(reservationItem);
                                continue;
                            }
                        }


                        if (reservationItem != null && reservationItem.getPhone() != null) {
                            if (String.valueOf(reservationItem.getPhone()).toLowerCase().contains(constarintsensestring.toString())) {
                                filteredList.add(reservationItem);
                                continue;
                            }
                        }


                        // This is the last check, so no continue is needed to stop a second add.
                        if (reservationItem != null && reservationItem.getContactName() != null) {
                            if (String.valueOf(reservationItem.getContactName()).toLowerCase().contains(constarintsensestring.toString())) {
                                filteredList.add(reservationItem);
                            }
                        }


                    }

                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                } else {
                    filterResults.count = filteredReservations.size();
                    filterResults.values = filteredReservations;
                }

                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results are copied into a new list, so the displayed list never shares a
                // list object with the snapshot.
                reservations = new ArrayList<ReservationTrackerModel.ReservationItem>((ArrayList<ReservationTrackerModel.ReservationItem>) results.values);
                // An empty result still clears the rows through notifyDataSetChanged, and the
                // toast explains why the list is empty.
                if (reservations.size() < 1) {
                    CommonUtils.showToast("No Record Found");
                }
                notifyDataSetChanged();

            }
        };
    }
}
