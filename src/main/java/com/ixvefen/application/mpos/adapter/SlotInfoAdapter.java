/*
 * Lists reservation slots as selectable cards and reports the chosen slot to a listener. Each bind
 * fills in the start and end times and booking counts, and picks a background from the slot's
 * availability and the shared selectedPosition. A tap on an available slot is checked against the
 * current date and time. If it passes, selectSlot records the position, copies the slot's fields
 * into the string fields, calls the listener and rebinds every row to move the highlight.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.interfaces.ReservationSlotBookingInterface;
import com.ixvefen.application.mpos.models.ReservationSlotModel;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SlotInfoAdapter extends  RecyclerView.Adapter<SlotInfoAdapter.SlotViewHolder> {

    private List<ReservationSlotModel.SlotData> slots;
    /**
     * String copies of the last selected slot's fields, rebuilt by selectSlot and passed to the
     * listener's bookSlot.
     */
    String slotId = "", slotDay = "", slotDate = "", slotStartTime = "", slotEndTime = "", bookingsAllowed = "", activeBookings = "", maxGuests = "", minGuests = "", remainingBookings = "", productId = "";
    private Context context;
    /**
     * Position of the highlighted slot; -1 means none.
     */
    int selectedPosition = -1;
    private ReservationSlotBookingInterface.getSlotValue slotListener;

    public SlotInfoAdapter(Context context, List<ReservationSlotModel.SlotData> slotList, ReservationSlotBookingInterface.getSlotValue listener) {
        this.context = context;
        slotListener = listener;
        slots = slotList;
    }

    @Override
    public SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slot_info_list, parent, false);
        return new SlotViewHolder(view);

    }

    @Override
    public void onBindViewHolder(SlotViewHolder holder, final int position) {

        final ReservationSlotModel.SlotData slot = slots.get(position);

        // The texts are set only when all eight checked getters are non-null; otherwise these
        // views are left as they are.
        if (slot.getSlotID() != null && slot.getSlotDate() != null && slot.getSlotDay() != null && slot.getSlotStartTime() != null && slot.getSlotEndTime() != null && slot.getBookingsAllowed() != null && slot.getActiveBookings() != null && slot.getMaxGuestPerBooking() != null) {

            holder.startDateText.setText(CommonUtils.changeTimeFormatIn12hours(slot.getSlotStartTime()));
            holder.endDateText.setText(CommonUtils.changeTimeFormatIn12hours(slot.getSlotEndTime()));
            holder.activeBookingText.setText(String.valueOf(slot.getActiveBookings()));
            holder.bookingAllowText.setText(String.valueOf(slot.getBookingsAllowed()));

        }

        // An availability of 0 shows the disabled background even when the slot is at the selected
        // position; a null availability is treated as available.
        if (slot.getAvailableForBooking()!=null && slot.getAvailableForBooking()==0) {

            holder.slotLayout.setBackground(context.getDrawable(R.drawable.disable_rounded_corner));

        } else {

            if (selectedPosition == position) {

                holder.slotLayout.setBackground(context.getDrawable(R.drawable.white_rounded_with_blue_stroke));

            } else {

                holder.slotLayout.setBackground(context.getDrawable(R.drawable.white_rounded_corners));

            }

        }

        holder.slotLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Unavailable slots only show a toast and are never selected.
                if (slot.getAvailableForBooking()!=null && slot.getAvailableForBooking()==0) {
                    CommonUtils.showToast("This slot is not active");
                } else {

                   // A slot dated today or earlier has its end time checked against the current
                   // time; a slot with a future date is selected without that check.
                   if (isSlotDatePassed(slot.getSlotDate())) {

                       if (!isSlotTimePassed(slot.getSlotEndTime())) {

                           selectSlot(position, slot);

                       } else {

                           CommonUtils.showToast("The selected slot time has passed \nPlease select another slot");

                       }

                   } else {

                       selectSlot(position, slot);

                   }

                }

            }

        });

    }

    private void selectSlot(int position, ReservationSlotModel.SlotData slot) {

        // The position is stored first so that the rebind at the end highlights this row.
        selectedPosition = position;

        slotId = String.valueOf(slot.getSlotID());
        slotDay = slot.getSlotDay();
        slotDate = slot.getSlotDate();
        slotStartTime = slot.getSlotStartTime();
        slotEndTime = slot.getSlotEndTime();
        bookingsAllowed = String.valueOf(slot.getBookingsAllowed());
        activeBookings = String.valueOf(slot.getActiveBookings());
        maxGuests = String.valueOf(slot.getMaxGuestPerBooking());
        minGuests = String.valueOf(slot.getMinGuestPerBooking());
        remainingBookings = String.valueOf(slot.getRemainingBookings());
        productId = String.valueOf(slot.getReservationProductID());

        // The listener gets the whole slot object first, then the same data as strings.
        slotListener.bookSlotInformation(slot);
        slotListener.bookSlot(slotId, slotDay, slotDate, slotStartTime, slotEndTime, bookingsAllowed, activeBookings, maxGuests, minGuests, remainingBookings, productId);

        notifyDataSetChanged();

    }

    /**
     * Parses the text with the pattern yyyy-MM-dd HH:mm:ss in the default time zone; text that
     * fails to parse gives false, so the slot counts as not passed.
     */
    private boolean isSlotTimePassed(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date slotEndTime = null;

        try {

            slotEndTime = sdf.parse(time);

        } catch (final ParseException exception) {

            slotEndTime = null;
            ErrorHelper.LogD("Exception", exception.getMessage());

        }

        if (slotEndTime != null && slotEndTime.before(Calendar.getInstance().getTime())) {

            return true;

        }

        return false;

    }

    /**
     * The date parses to midnight at the start of that day, so any moment of the same day is
     * already after it: a slot dated today returns true, and one dated tomorrow returns false.
     */
    private boolean isSlotDatePassed(String slotDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date bookingDate = null;

        try {

            bookingDate = sdf.parse(slotDate);

        } catch (final ParseException exception) {

            bookingDate = null;
            ErrorHelper.LogD("Exception", exception.getMessage());

        }

        if (new Date().after(bookingDate)) {

            return true;

        }

        return false;

    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    class SlotViewHolder extends RecyclerView.ViewHolder {

        TextView startDateText;

        TextView endDateText;

        TextView bookingAllowText;

        TextView activeBookingText;

        LinearLayout slotLayout;


        public SlotViewHolder(View view) {
            super(view);
            startDateText = view.findViewById(R.id.textViewStartDate);
            endDateText = view.findViewById(R.id.textViewEndDate);
            bookingAllowText = view.findViewById(R.id.textViewBookingAllow);
            activeBookingText = view.findViewById(R.id.textViewActiveBooking);
            slotLayout = view.findViewById(R.id.llSlotSelection);
        }
    }

}
