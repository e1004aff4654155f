/*
 * Renders a list of modifiers as rows, each showing its name and, only when an equal modifier is
 * in the assigned list, that assigned entry's price after the app's currency symbol. Both lists
 * are read on every bind and never changed here, so a caller that edits the assigned list must
 * notify the adapter to redraw rows. Row taps go back through the listener with the modifier and
 * the position it was bound at, and the last row hides its divider.
 */
package com.ixvefen.application.mpos.activities.Product.AssignModifiers.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssignModifierGroupAdapter extends RecyclerView.Adapter<AssignModifierGroupAdapter.ModifierViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Full list of modifiers to show; its size is the row count, and rows are looked up in it by
     * position.
     */
    List<Modifier> modifiers = Collections.emptyList();
    OnAssignModifierGroupListener listener;
    /**
     * Modifiers already assigned, matched by equals through contains and indexOf, so the shown
     * price comes from the assigned entry and not from the row's own modifier.
     */
    ArrayList<Modifier> assignedModifiers;

    public AssignModifierGroupAdapter(Context context, List<Modifier> modifiers, LayoutInflater inflater, OnAssignModifierGroupListener listener, ArrayList<Modifier> assignedModifiers) {
        this.context = context;
        this.inflater = inflater;
        this.modifiers = modifiers;
        this.listener = listener;
        this.assignedModifiers = assignedModifiers;
    }


    @Override
    public ModifierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.assign_modifier_group_item, parent, false);
        ModifierViewHolder holder = new ModifierViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ModifierViewHolder holder, int position) {
        Modifier modifier = modifiers.get(position);
        holder.groupNameText.setText(modifier.getModifierName());
        // Example: if the row's modifier equals the third assigned entry, indexOf returns 2 and
        // that entry's price is shown, even when the row's own modifier holds a different price.
        if (assignedModifiers.contains(modifier)) {
            holder.priceText.setVisibility(View.VISIBLE);
            double price = assignedModifiers.get(assignedModifiers.indexOf(modifier)).getModifierPrice();
            holder.priceText.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(price));
        } else {
            holder.priceText.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, so it is the bind-time index and
                // not one read at click time.
                listener.onModifierSelected(modifier, position);
            }
        });
        // Compares the holder's adapter position with the last index so that only the final row
        // hides its divider; every other row shows it again, which matters because holders are
        // reused.
        if (holder.getAdapterPosition() == modifiers.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return modifiers.size();
    }

    public interface OnAssignModifierGroupListener {
        public void onModifierSelected(Modifier modifier, int position);
    }


    class ModifierViewHolder extends RecyclerView.ViewHolder {
        TextView groupNameText;
        TextView priceText;
        View divider;

        public ModifierViewHolder(View itemView) {
            super(itemView);
            groupNameText = (TextView) itemView.findViewById(R.id.tv_modifier_group_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_modifier_price);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
