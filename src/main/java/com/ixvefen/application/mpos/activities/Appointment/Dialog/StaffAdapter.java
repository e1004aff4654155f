/*
 * Lists users as rows showing first and last name, with a divider under every row except the last,
 * and reports a tapped row's user to an OnStaffClickListener. The list passed to the constructor
 * is read directly on each bind and count.
 */
package com.ixvefen.application.mpos.activities.Appointment.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.User;

import java.util.Collections;
import java.util.List;

public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.StaffViewHolder> {
    private final LayoutInflater inflater;
    List<User> users = Collections.emptyList();
    private final OnStaffClickListener listener;

    public StaffAdapter(Context context, List<User> users, LayoutInflater inflater, OnStaffClickListener listener) {
        this.inflater = inflater;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public StaffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.staff_item_2, parent, false);

        return new StaffViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StaffViewHolder holder, int position) {
        // The click lambda captures this position's user, so a tap reports the user the row was
        // bound with.
        User user = users.get(position);
        holder.nameText.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));

        // Hides the divider on the final row only; with three users, positions 0 and 1 show it and
        // position 2 does not.
        if (position == users.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener((view) -> onStaffItemClicked(user, view));
    }

    private void onStaffItemClicked(User user, View view) {
        listener.onStaffSelection(user);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only reuses a holder for the same
        // position and never between rows.
        return position;
    }

    static class StaffViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View lineView;

        public StaffViewHolder(View itemView) {
            super(itemView);
            nameText = itemView
                    .findViewById(R.id.tv_staff_name);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    public interface OnStaffClickListener{
        void onStaffSelection(User user);
    }
}
