/*
 * Binds a list of combo groups to a RecyclerView, one row per group, showing only the group's
 * name.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.ComboGroup2;

import java.util.List;

/**
 * Shows one row per combo group. comboGroups must be set before use.
 */
public class ComboGroupAdapter2 extends RecyclerView.Adapter<ComboGroupAdapter2.ComboGroupViewHolder> {

    List<ComboGroup2> comboGroups;

    @Override
    public ComboGroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.combo_group_item_view, viewGroup, false);
        return new ComboGroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ComboGroupViewHolder comboGroupViewHolder, int i) {
        // The adapter position indexes comboGroups directly, so the list order is the row order.
        ComboGroup2 comboGroup = comboGroups.get(i);
        comboGroupViewHolder.groupNameText.setText(comboGroup.getComboGroupName());

    }

    @Override
    public int getItemCount() {
        return comboGroups.size();
    }

    class ComboGroupViewHolder extends RecyclerView.ViewHolder {

        TextView groupNameText;

        public ComboGroupViewHolder(View rootItemView) {
            super(rootItemView);
            // The name view is looked up once per created row and reused on every bind.
            groupNameText = rootItemView.findViewById(R.id.combo_group_name);
        }
    }
}
