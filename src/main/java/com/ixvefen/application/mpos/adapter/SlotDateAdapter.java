/*
 * Shows date strings as cells with day name, day of month and month, highlights one selected cell
 * and reports taps to a slot-date listener. A date can be preselected through the constructor or
 * updateDate; the bind step finds it in the list, uses it up and requests a full rebind. A tap
 * clears any pending preselection, stores the tapped position and rebinds all rows. The three
 * selection fields are shared across bind calls, so their values depend on the order in which rows
 * are bound.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.ReservationSlotBookingInterface;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.List;

public class SlotDateAdapter extends RecyclerView.Adapter<SlotDateAdapter.SlotDateViewHolder> {
    private List<String> dates;
    /**
     * -1 means no cell is selected.
     */
    private int selectedPosition = -1;
    private Context context;

    /**
     * Position of the last bound row whose date equals the pending date, ignoring case; starts at
     * -1.
     */
    private int matchedPosition = -1;

    private ReservationSlotBookingInterface.getSlotDate slotDateListener;
    /**
     * Date waiting to be preselected; an empty string means none is pending.
     */
    private String selectedDate;

    public SlotDateAdapter(Context context, List<String> dateList, ReservationSlotBookingInterface.getSlotDate listener, String selected) {
        this.context = context;
        dates = dateList;
        slotDateListener = listener;
        selectedDate = selected;
    }

    @Override
    public SlotDateAdapter.SlotDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation_slot_date_list, parent, false);
        return new SlotDateAdapter.SlotDateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlotDateViewHolder holder, final int position) {

        // Any exception from the date helpers is logged, and binding goes on to the colour step
        // below.
        try {

            holder.dayNameText.setText(CommonUtils.getDayNameFromDate(dates.get(position)));
            holder.dateText.setText(CommonUtils.getDateValueOnly(dates.get(position)));
            holder.monthText.setText(CommonUtils.getMonthNameFromDate(dates.get(position)));

        if (!StringUtils.isEmpty(selectedDate)) {

            // indexOf is case-sensitive and returns -1 when the date is not in the list; because
            // matchedPosition also starts at -1, such a date matches on the first bind and is
            // cleared before any row is found.
            selectedPosition = dates.indexOf(selectedDate);

            if (dates.get(position).equalsIgnoreCase(selectedDate)) {

                matchedPosition = position;

            }

            // With the pending date at index 3, binding row 3 sets matchedPosition to 3, which
            // equals selectedPosition, so the pending date is used up, a rebind is requested and
            // selectedPosition goes back to -1.
            if (selectedPosition == matchedPosition) {

                holder.bookingLayout.setBackground(context.getDrawable(R.drawable.yellow_normal));
                holder.dayNameText.setTextColor(Color.WHITE);
                holder.dateText.setTextColor(Color.WHITE);
                holder.monthText.setTextColor(Color.WHITE);

                selectedDate = "";

                notifyDataSetChanged();

                selectedPosition = -1;

            }

        }

        } catch (Exception exception) {

            ErrorHelper.LogD("exception", exception.getMessage());

        }

        if (selectedPosition == position) {

            holder.bookingLayout.setBackground(context.getDrawable(R.drawable.yellow_normal));
            holder.dayNameText.setTextColor(Color.WHITE);
            holder.dateText.setTextColor(Color.WHITE);
            holder.monthText.setTextColor(Color.WHITE);

        } else {

            holder.bookingLayout.setBackground(context.getDrawable(R.drawable.gray_rounded_corners_bottom_flat));
            holder.dayNameText.setTextColor(ContextCompat.getColor(context, R.color.font_color2));
            holder.dateText.setTextColor(ContextCompat.getColor(context, R.color.font_color));
            holder.monthText.setTextColor(ContextCompat.getColor(context, R.color.font_color2));


        }

        holder.bookingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectedDate = "";
                // position is the value captured at bind time, while the date sent to the listener
                // uses the holder's current binding position.
                selectedPosition = position;
                slotDateListener.slotDate(dates.get(holder.getBindingAdapterPosition()));

                notifyDataSetChanged();

            }

        });

    }

    @Override
    public int getItemCount() {

        return dates.size();

    }

    /**
     * Only stores the pending date; the caller must trigger a rebind for it to take effect.
     */
    public void updateDate(String date) {

        selectedDate = date;

    }

    class SlotDateViewHolder extends RecyclerView.ViewHolder {

        TextView dayNameText;

        TextView dateText;

        TextView monthText;

        LinearLayout bookingLayout;

        public SlotDateViewHolder(View view) {

            super(view);
            dayNameText = view.findViewById(R.id.tv_day_name);
            dateText = view.findViewById(R.id.tv_booking_date);
            monthText = view.findViewById(R.id.tv_booking_month);
            bookingLayout = view.findViewById(R.id.layout_booking);

        }

    }

}
