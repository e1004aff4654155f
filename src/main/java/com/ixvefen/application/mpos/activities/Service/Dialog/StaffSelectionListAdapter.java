/*
 * Shows each staff member as a radio row whose checked state mirrors the member's assigned flag. A
 * tap on an unchecked row notifies the listener, rewrites the assigned flags across the whole list
 * and rebinds every row, so the radios follow the new choice. The list is held by reference, so
 * those flag changes are visible to whoever owns it.
 */
package com.ixvefen.application.mpos.activities.Service.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates and binds the staff selection list
 */
public class StaffSelectionListAdapter extends RecyclerView.Adapter<StaffSelectionListAdapter.StaffViewHolder>{

    List<User> staff = Collections.emptyList();
    private List<Product> products = new ArrayList<>();
    private Context context;
    private OnAssignStuffMemberListener listener;
    private LayoutInflater inflater;
    private User selectedStaff;

    /**
     * Constructor that sets the staff list, the selected staff and the listener
     */
    public StaffSelectionListAdapter(Context context, List<User> staff,
                                     User selectedStaff, LayoutInflater inflater, OnAssignStuffMemberListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.staff = staff;
        this.selectedStaff = selectedStaff;
        this.listener = listener;
    }

    @Override
    public StaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.staff_item, parent, false);
        StaffViewHolder holder = new StaffViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final StaffViewHolder holder, int position) {
        final User member = staff.get(position);
        // The label joins first and last name with a space; for the dialog's no-preference entry
        // this gives "No" followed by the preference string.
        holder.radioStaff.setText(member.getFirstName()+" " +member.getLastName());

        holder.radioStaff.setChecked(member.getAssigned());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row that is already checked does nothing, so the listener fires
                // only when the choice changes.
                if (!holder.radioStaff.isChecked()) {
                    listener.onAssignClick(member);
                    // With ids "-1", "4" and "7", a tap on "7" leaves only "7" assigned;
                    // notifyDataSetChanged then rebinds all rows, so the radio that was checked
                    // before clears.
                    updateAssignments(staff, member);
                    notifyDataSetChanged();
                }

            }
        });
    }

    private void updateAssignments(List<User> list, User selectedStaff) {
        for (User staffMember : list) {
            // Ids must be numeric strings, since Integer.parseInt throws NumberFormatException
            // otherwise; every row whose id equals the chosen one is marked.
            if (Integer.parseInt(staffMember.getId()) == Integer.parseInt(selectedStaff.getId())) {
                staffMember.setAssigned(true);
            }
            else {
                staffMember.setAssigned(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return staff.size();
    }

    class StaffViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioStaff;

        public StaffViewHolder(View itemView) {
            super(itemView);
            radioStaff = (RadioButton) itemView.findViewById(R.id.radio_staff);
        }
    }


    public interface OnAssignStuffMemberListener {
        void onAssignClick(User user);
    }
}
