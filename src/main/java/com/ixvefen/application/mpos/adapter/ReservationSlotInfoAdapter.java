/*
 * A RecyclerView adapter that lists reservation slots, one row per product. Each row is built only
 * from the first entry of that product's reservation list. It shows the day, the date, the start
 * and end times in 12-hour form, the guest and booking counts, and an optional channel name. The
 * delete icon only passes the row position to ReservationSlotInfo. The adapter never removes rows
 * itself.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ReservationAttribute;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.List;

public class ReservationSlotInfoAdapter extends RecyclerView.Adapter<ReservationSlotInfoAdapter.ReservationSlotViewHolder> {
    private Activity activity;
    /**
     * Every product must have a non-empty reservation list, because binding reads index 0 with no
     * check.
     */
    private List<Product> products;
    private ReservationSlotInfo slotInfoListener;

    public ReservationSlotInfoAdapter(Activity activity, List<Product> products, ReservationSlotInfo slotInfo) {
        this.activity = activity;
        this.products = products;
        this.slotInfoListener = slotInfo;
    }

    @NonNull
    @Override
    public ReservationSlotViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reservation_slot_list_info, viewGroup, false);
        return new ReservationSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReservationSlotViewHolder reservationSlotViewHolder, final int position) {
        // The position is captured as final so the delete listener below can report it.
        final Product reservationProduct = products.get(position);

        reservationSlotViewHolder.startDayText.setText("Day : " + reservationProduct.getReservationList().get(0).getSlotDay());
        // Date and time conversion is left to CommonUtils. The start and end times both use the
        // same 12-hour helper.
        reservationSlotViewHolder.dateText.setText("Date : " + CommonUtils.changeDateFormatNew(reservationProduct.getReservationList().get(0).getSlotDate()));
        reservationSlotViewHolder.startTimeText.setText("Start Time : " + CommonUtils.changeTimeFormatIn12hours(reservationProduct.getReservationList().get(0).getSlotStartTime()));
        reservationSlotViewHolder.endTimeText.setText("End Time : " + CommonUtils.changeTimeFormatIn12hours(reservationProduct.getReservationList().get(0).getSlotEndTime()));
        // The row labels are fixed English text joined to the values, not string resources.
        reservationSlotViewHolder.guestCountText.setText("Guest Count : " + reservationProduct.getReservationList().get(0).getGuestCount());
        reservationSlotViewHolder.bookingCountText.setText("Booking Count : " + reservationProduct.getReservationList().get(0).getTicketCount());
        // Holders are recycled, so the channel row must be set to GONE when there is no channel
        // name. Otherwise it would keep an earlier row's visibility and text.
        if (!StringUtils.isEmpty(reservationProduct.getReservationList().get(0).getChannelName())) {
            reservationSlotViewHolder.channelLayout.setVisibility(View.VISIBLE);
            reservationSlotViewHolder.channelNameText.setText("Channel Name : " + reservationProduct.getReservationList().get(0).getChannelName());
        } else {
            reservationSlotViewHolder.channelLayout.setVisibility(View.GONE);
        }

        reservationSlotViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the bind-time position is passed on. The listener must remove the slot and
                // notify the adapter so the rows and positions update.
                slotInfoListener.getSlotInfoPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ReservationSlotViewHolder extends RecyclerView.ViewHolder {
        TextView startDayText;
        TextView dateText;
        TextView startTimeText;
        TextView endTimeText;
        TextView guestCountText;
        TextView bookingCountText;
        TextView channelNameText;
        LinearLayout channelLayout;
        ImageView deleteIcon;

        public ReservationSlotViewHolder(View itemView) {
            super(itemView);

            deleteIcon = itemView.findViewById(R.id.imageViewDeleteReservationInfo);
            startDayText = itemView.findViewById(R.id.textViewStartDayEdit);
            dateText = itemView.findViewById(R.id.textViewDateEdit);
            startTimeText = itemView.findViewById(R.id.textViewStartDateEdit);
            endTimeText = itemView.findViewById(R.id.textViewEndDateEdit);
            bookingCountText = itemView.findViewById(R.id.textViewBookingCount);
            guestCountText = itemView.findViewById(R.id.textViewGuestCount);
            channelNameText = itemView.findViewById(R.id.textViewChannelName);
            channelLayout = itemView.findViewById(R.id.llChannelName);
        }
    }

    /**
     * Implemented by the screen that owns the slot list, to handle the delete icon.
     */
    public interface ReservationSlotInfo {
        void getSlotInfoPosition(int position);
    }
}
