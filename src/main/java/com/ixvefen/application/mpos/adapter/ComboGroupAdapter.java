/*
 * Shows combo groups in a RecyclerView, one row per group with its name, a localized "select N out
 * of M" line, an edit icon and a remove icon. The adapter keeps the same list reference the caller
 * passed in, so removing a row also shrinks the caller's list. Edit clicks send the group and its
 * bound position to the listener. Remove clicks first drop the item and notify the view, then tell
 * the listener.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComboGroupAdapter extends RecyclerView.Adapter<ComboGroupAdapter.ComboGroupViewHolder> {

    private Context context;
    onComboGroupListener listener;
    /**
     * Replaced by the constructor argument. Every read and removal goes through this shared list.
     */
    List<ComboGroup> comboGroups = Collections.emptyList();
    private LayoutInflater inflater;

    public ComboGroupAdapter(Context context, ArrayList<ComboGroup> comboGroups, LayoutInflater inflater, onComboGroupListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.comboGroups = comboGroups;
        this.listener = listener;
    }

    @Override
    public ComboGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.combo_group_item, parent, false);
        return new ComboGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ComboGroupViewHolder holder, int position) {
        final ComboGroup comboGroup = comboGroups.get(position);
        holder.nameText.setText(comboGroup.getComboGroupName());

        // Only the "en" language gets the English wording. Any other language uses the second
        // format, which puts the product count first. For example, a quantity of 2 with 5 products
        // reads "Select 2 out of 5" in English.
        if (LocaleHelper.getLanguage(context).equals("en")) {
            holder.quantityText.setText(String.format("Select %s out of %d",
                    String.valueOf(comboGroup.getQuantity()), comboGroup.getProducts().size()));
        } else {
            holder.quantityText.setText(String.format("%d में से %s चुने", comboGroup.getProducts().size(), String.valueOf(comboGroup.getQuantity())));
        }

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when the row was bound, not a freshly looked-up
                // adapter position.
                listener.onComboGroupEdit(comboGroup, position);
            }
        });

        holder.toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object equality rather than by index. The range-change notification
                // then rebinds the rows that follow, so their click listeners capture their new,
                // shifted positions.
                comboGroups.remove(comboGroup);

                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());

                // Runs after the list and view are updated, so the listener already sees the
                // shortened list.
                listener.onComboGroupDelete(comboGroup);
            }
        });
    }

    @Override
    public int getItemCount() {
        return comboGroups.size();
    }

    /**
     * Callbacks for the row's two icons. The adapter itself never edits a group.
     */
    public interface onComboGroupListener {
        void onComboGroupEdit(ComboGroup comboGroup, int position);
        void onComboGroupDelete(ComboGroup comboGroup);
    }

    class ComboGroupViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, quantityText;
        ImageView editIcon, toggleIcon;

        public ComboGroupViewHolder(View v) {
            super(v);

            nameText = v.findViewById(R.id.combo_group_name);
            quantityText = v.findViewById(R.id.tv_qty);
            editIcon = v.findViewById(R.id.iv_product_set_edit);
            toggleIcon = v.findViewById(R.id.combo_item_toggle);
        }
    }
}
