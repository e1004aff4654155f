/*
 * Lists booking slots for store visits, one row per slot with its time range, a booking status,
 * the active booking count and the slot ID. The holder fills all views from one BookingSlotData
 * and takes the list size so it can hide the divider under the last row. Tapping a row hands its
 * slot to onSlotClickListener.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.BookingSlotData;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;

public class StoreVisitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<BookingSlotData> slots;

    onSlotClickListener listener;
    public StoreVisitAdapter(ArrayList<BookingSlotData> slots, onSlotClickListener listener) {
        this.slots = slots;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_visit, parent, false);
        // This is the only holder type the adapter creates, which is why onBindViewHolder can cast
        // every holder to it.
        return new StoreVisitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((StoreVisitViewHolder) holder).setData(slots.get(position), slots.size());
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    private class StoreVisitViewHolder extends RecyclerView.ViewHolder{

        TextView slotTimeText;
        TextView availabilityText;
        TextView activeBookingText;
        TextView slotIdText;
        RelativeLayout mainLayout;
        View dividerLine;

        public StoreVisitViewHolder(@NonNull View itemView) {
            super(itemView);
            slotTimeText = itemView.findViewById(R.id.tv_slot_time);
            availabilityText = itemView.findViewById(R.id.tv_booking_availability);
            slotIdText = itemView.findViewById(R.id.tv_slot_id);
            activeBookingText = itemView.findViewById(R.id.tv_active_booking);
            dividerLine = itemView.findViewById(R.id.divider_line);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }

        public void setData(BookingSlotData slot, int size){
            // Both ends go through CommonUtils.changeTimeFormatIn12hours and are joined as "start
            // - end".
            slotTimeText.setText(CommonUtils.changeTimeFormatIn12hours(slot.getSlotStartTime()) + " - " + CommonUtils.changeTimeFormatIn12hours(slot.getSlotEndTime()));

            // The status is picked in order: disabled when availableForBooking is 0, otherwise
            // filled when allowed bookings are at or below active ones, otherwise available.
            // Example: allowed 5 and active 5 give filled in green; allowed 5 and active 3 give
            // available in fingerBlue; a disabled slot shows red whatever its counts.
            if(slot.getAvailableForBooking() == 0) {
                availabilityText.setText(R.string.booking_disabled);
                availabilityText.setTextColor(availabilityText.getContext().getResources().getColor(R.color.red));
            } else if(slot.getBookingsAllowed() <= slot.getActiveBookings()) {
                availabilityText.setText(R.string.booking_filled);
                availabilityText.setTextColor(availabilityText.getContext().getResources().getColor(R.color.green));
            } else if(slot.getBookingsAllowed() > slot.getActiveBookings()) {
                availabilityText.setText(R.string.booking_available);
                availabilityText.setTextColor(availabilityText.getContext().getResources().getColor(R.color.fingerBlue));
            }
            activeBookingText.setText(activeBookingText.getContext().getString(R.string.active_booking) + " : " + slot.getActiveBookings());
            slotIdText.setText(slotIdText.getContext().getString(R.string.slot_id) + " : " + slot.getSlotID());

            // Example: with 4 slots, only the row at position 3 hides its divider; the else branch
            // shows it again on recycled holders.
            if(getAdapterPosition() == size-1) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // slot is this bind's parameter, so the click reports the slot the row was
                    // last bound to.
                    listener.onSlotClick(slot);
                }
            });
        }
    }

    public interface onSlotClickListener{
        void onSlotClick(BookingSlotData slot);
    }
}
