/*
 * Shows additional charges as read-only rows in a RecyclerView. Each row reuses the category item
 * layout, but only its name text is set. Percentage charges show the raw value followed by a
 * percent sign, and every other type puts the app currency symbol before the value.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Discount;

import java.util.List;

public class ChargesSelectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both getItemCount and onBindViewHolder read this list, so its size sets the number of rows.
     */
    List<AdditionalCharge> charges;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so the adapter needs no stored inflater or context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_view, parent, false);
        return new ChargesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AdditionalCharge charge = charges.get(position);
        String name = charge.getName();
        String chargeName;
        // The value is appended as is, with no rounding, e.g. "Tax ( 5.0 )%".
        if (charge.getChargeType().equalsIgnoreCase("Percentage"))
            chargeName = name + " ( " + charge.getChargeValue() + " )%";
        else
            chargeName = name + " ( " + QBApp.getInstance().getCurrencySymbol() +
                    charge.getChargeValue() + " )";
        ChargesViewHolder viewHolder = (ChargesViewHolder) holder;
        viewHolder.nameText.setText(chargeName);
    }

    @Override
    public int getItemCount() {
        return charges.size();
    }

    public interface OnDiscountClickListener {
        void onEditClick(Discount discount);

        void onRemoveClick(Discount discount);
    }

    /**
     * Only nameText is bound; the sub-heading, checkbox and container are looked up but left as
     * the layout defines them.
     */
    class ChargesViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, subHeadingText;
        CheckBox toggle;
        RelativeLayout container;

        public ChargesViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_product_name);
            subHeadingText = view.findViewById(R.id.tv_sub_heading);
            toggle = view.findViewById(R.id.category_item_toggle);
            container = view.findViewById(R.id.rlContainer);
        }
    }

    class ChargesPlaceholderViewHolder extends RecyclerView.ViewHolder {

        protected ChargesPlaceholderViewHolder() {
            super(null);
        }
    }
}
