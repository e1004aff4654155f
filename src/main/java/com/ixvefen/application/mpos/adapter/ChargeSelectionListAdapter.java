/*
 * Lists additional charges with a checkbox each, in a RecyclerView. It starts from a copy of the
 * preselected charges. Tapping a row adds the charge to selectedCharges or removes it and flips
 * the checkbox directly, with no refresh. Callers then read the selection split by level:
 * getProductLevelSelectedCharges returns charges applied at "Product" level, and
 * getOrderLevelSelectedCharges returns all the rest.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChargeSelectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<AdditionalCharge> charges = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Membership is tested with List.contains and remove, which compare charges using equals.
     */
    private List<AdditionalCharge> selectedCharges = new ArrayList<>();

    public ChargeSelectionListAdapter(Context context, List<AdditionalCharge> charges,
                                      List<AdditionalCharge> selectedCharges, LayoutInflater inflater, OnDiscountClickListener listener) {
        this.context = context;
        this.inflater = inflater;

        this.charges = charges;
        // Copying keeps row toggles from changing the caller's list; a null or empty argument
        // leaves this list empty.
        if (selectedCharges != null && selectedCharges.size() > 0)
            this.selectedCharges = new ArrayList<>(selectedCharges);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_item_view, parent, false);
        return new ChargeSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AdditionalCharge charge = charges.get(position);
        String name = charge.getName();
        String chargeName;
        // Percentage charges show the value rounded by StringUtils.roundDouble to
        // CommonUtils.ROUNDING_NUMBER, followed by a percent sign, e.g. "Service ( 12.5 )%". Other
        // types show the app currency symbol before the raw value.
        if (charge.getChargeType().equalsIgnoreCase("Percentage"))
            chargeName = name + " ( " + StringUtils.roundDouble(charge.getChargeValue(),
                    CommonUtils.ROUNDING_NUMBER) + " )%";
        else
            chargeName = name + " ( " + QBApp.getInstance().getCurrencySymbol() +
                    charge.getChargeValue() + " )";
        ChargeSelectionViewHolder viewHolder = (ChargeSelectionViewHolder) holder;
        viewHolder.nameText.setText(chargeName);
        // The checkbox is set on every bind because recycled holders keep the previous row's
        // state.
        if (selectedCharges.contains(charge)) {
            viewHolder.toggle.setChecked(true);
        } else
            viewHolder.toggle.setChecked(false);

        // Charge rows never show the sub-heading line.
        viewHolder.subHeadingText.setVisibility(View.GONE);
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the list and the checkbox together without notifying the adapter, so
                // both stay in step for this row.
                if (selectedCharges.contains(charge)) {
                    selectedCharges.remove(charge);
                    ((ChargeSelectionViewHolder) holder).toggle.setChecked(false);
                } else {
                    selectedCharges.add(charge);
                    ((ChargeSelectionViewHolder) holder).toggle.setChecked(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return charges.size();
    }

    /**
     * Any level other than "Product" (case-insensitive), including values this class does not
     * name, counts as order level.
     */
    public List<AdditionalCharge> getOrderLevelSelectedCharges() {
        List<AdditionalCharge> selectedCharges = new ArrayList<>();
        for (AdditionalCharge appliedDiscount : this.selectedCharges) {
            if (!appliedDiscount.getAppliedOnLevel().equalsIgnoreCase("Product"))
                selectedCharges.add(appliedDiscount);
        }
        return selectedCharges;
    }

    /**
     * Returns a new list on each call, so callers can change it without touching the adapter's
     * selection.
     */
    public List<AdditionalCharge> getProductLevelSelectedCharges() {
        List<AdditionalCharge> selectedCharges = new ArrayList<>();
        for (AdditionalCharge appliedDiscount : this.selectedCharges) {
            if (appliedDiscount.getAppliedOnLevel().equalsIgnoreCase("Product"))
                selectedCharges.add(appliedDiscount);
        }
        return selectedCharges;
    }

    /**
     * Binds the shared category_item_view row: product-name text, sub-heading, checkbox and
     * clickable container.
     */
    class ChargeSelectionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, subHeadingText;
        CheckBox toggle;
        RelativeLayout container;

        public ChargeSelectionViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_product_name);
            subHeadingText = view.findViewById(R.id.tv_sub_heading);
            toggle = view.findViewById(R.id.category_item_toggle);
            container = view.findViewById(R.id.rlContainer);
        }
    }

    public interface OnDiscountClickListener {
        void onEditClick(Discount discount);

        void onRemoveClick(Discount discount);
    }

    class ChargeSelectionPlaceholderViewHolder extends RecyclerView.ViewHolder {

        protected ChargeSelectionPlaceholderViewHolder() {
            super(null);
        }
    }
}
