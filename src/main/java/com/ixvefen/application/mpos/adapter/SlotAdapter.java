/*
 * Shows time slots as tappable chips and styles each one as chosen or not, depending on whether
 * the selection list contains it. Taps are only reported to SlotSelection, along with the
 * adapter's date. The adapter never edits the selection itself, so a new look appears only after
 * the caller passes a list to setSelectSlotList.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.TimeSlot;

import java.util.List;

public class SlotAdapter extends RecyclerView.Adapter<SlotAdapter.SlotViewHolder> {

    private List<TimeSlot> slots;
    private Context context;
    /**
     * Checked with contains, so TimeSlot's equals decides a match; the list is held by reference,
     * so it is the caller's list.
     */
    private List<TimeSlot> selectedSlots;
    /**
     * Passed back unchanged with every tap so the listener knows which day the slot belongs to.
     */
    String date = "";

    SlotSelection listener;
    public SlotAdapter(Context context, List<TimeSlot> slots, String date, List<TimeSlot> selectedSlots, SlotSelection listener) {
        this.context = context;
        this.slots = slots;
        this.selectedSlots = selectedSlots;
        this.date = date;
        this.listener = listener;
    }

    @Override
    public SlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_time_slot, parent, false);
        return new SlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SlotViewHolder holder, final int position) {
        holder.slotText.setText(slots.get(position).getDisplayTime());

        // Update the background and text color based on whether the slot is selected or not
        updateSlotStyle(holder.itemView, holder.slotText, selectedSlots.contains(slots.get(position)));

        // Set click listener for each slot
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if(listener != null){
                    listener.onSlotSelected(slots.get(position), date);
                }
            }
        });
    }

    /**
     * Replaces the whole selection and rebinds every row, because the style of any slot may have
     * changed.
     */
    public void setSelectSlotList(List<TimeSlot> selectedSlots) {
        this.selectedSlots = selectedSlots;
        notifyDataSetChanged();
    }

    // Helper method to update the style of the slots based on the selection status
    private void updateSlotStyle(View itemView, TextView slotText, boolean isSelected) {
        // Change the background and text color for selected and unselected slots
        itemView.setBackgroundResource(isSelected ? R.drawable.blue_rounded_corner : R.drawable.blue_stoke_white_bg);
        // Chosen slots get a filled blue background with white text; the others get an outlined
        // background with blue text.
        slotText.setTextColor(context.getResources().getColor(isSelected ?  R.color.white : R.color.blue));
    }


    @Override
    public int getItemCount() {
        return slots.size();
    }

    // ViewHolder class
    static class SlotViewHolder extends RecyclerView.ViewHolder {
        TextView slotText;

        public SlotViewHolder(View itemView) {
            super(itemView);
            slotText = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Receives the tapped slot and the date given to the constructor.
     */
    public interface SlotSelection {
        void onSlotSelected(TimeSlot slot, String selectedDate);
    }


}
