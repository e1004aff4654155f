/*
 * Binds reservation records into RecyclerView rows, each showing slot times, contact details,
 * reservation id, guest count and the slot's guest limits. The adapter holds the list and one
 * booking slot that every row shares. onBindViewHolder gives both, plus the list size, to the row
 * holder, which fills its views and sets the divider. Every row is created as a
 * ReservationViewHolder, and the bind step relies on that when it casts.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.BookingSlotData;
import com.ixvefen.application.mpos.models.ReservationListData;

import java.util.ArrayList;

public class ReservationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<ReservationListData> reservations;
    BookingSlotData bookingSlot;

    public ReservationListAdapter(ArrayList<ReservationListData> reservationList, BookingSlotData slot) {

        reservations = reservationList;
        bookingSlot = slot;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_of_reservation_new, parent, false);
        return new ReservationViewHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        ReservationViewHolder viewHolder = (ReservationViewHolder) holder;
        ReservationListData reservation = reservations.get(position);
        // The list size lets the holder tell whether it is the last row.
        viewHolder.setData(reservation, reservations.size(), bookingSlot);
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    private class ReservationViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        TextView visitorRangeText;

        TextView customerNameText;

        TextView visitorCountText;

        TextView phoneText;

        TextView reservationIdText;

        View dividerLine;

        public ReservationViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.tv_time);
            visitorRangeText = view.findViewById(R.id.tv_min_max_visitor);
            customerNameText = view.findViewById(R.id.tv_customer_name);
            visitorCountText = view.findViewById(R.id.tv_visitor_count);
            phoneText = view.findViewById(R.id.tv_customer_phone);
            reservationIdText = view.findViewById(R.id.tv_reservation_id);
            dividerLine = view.findViewById(R.id.divider_line);
        }

        public void setData(ReservationListData reservation,int count,BookingSlotData bookingSlotData) {
            timeText.setText(reservation.getSlotStartTime()+" - "+reservation.getSlotEndTime());
            customerNameText.setText(reservation.getContactName());
            // Joining the phone value to an empty string turns it into text, whatever its type.
            phoneText.setText(""+reservation.getPhone());
            reservationIdText.setText(reservation.getReservationID());
            // A count of one or less, including zero, uses the singular string, and two or more
            // use the plural; for example, 3 gives "3" followed by the visitors string.
            if (reservation.getGuestCount()<=1) {
                visitorCountText.setText(reservation.getGuestCount() + " " + visitorCountText.getContext().getString(R.string.visitor));
            }else {
                visitorCountText.setText(reservation.getGuestCount() + " " + visitorCountText.getContext().getString(R.string.visitors));
            }
            // The min/max line comes from the shared booking slot, so every row shows the same
            // limits.
            visitorRangeText.setText(visitorRangeText.getContext().getString(R.string.min_visitor) + " : " + bookingSlotData.getMinGuestPerBooking() + " | " + visitorRangeText.getContext().getString(R.string.max_visitor) + " : " + bookingSlotData.getMaxGuestPerBooking());

            // The divider is hidden only on the last row. With 3 reservations, position 2 equals 3
            // - 1 and is set to GONE, while positions 0 and 1 are set back to VISIBLE in case a
            // recycled view had it hidden.
            if (getAdapterPosition()==count-1) {
                dividerLine.setVisibility(View.GONE);
            }else {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
