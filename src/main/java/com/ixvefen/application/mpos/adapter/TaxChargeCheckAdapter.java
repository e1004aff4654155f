/*
 * Shows a checkbox list of either taxes or additional charges, with taxes used whenever the taxes
 * list is non-null. Each row reflects the model's assignedToStore flag. Tapping the row container
 * flips that flag and refreshes the list. getSelectedTaxList and getSelectedChargeID later read
 * those flags back as a list of IDs. The model objects are the shared state, so the toggles change
 * the caller's objects directly.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaxChargeCheckAdapter extends BaseAdapter {
    /**
     * Both lists start empty and are replaced in the constructor. Passing null for taxes is what
     * puts the adapter in charges mode.
     */
    List<Tax> taxes = Collections.emptyList();
    List<AdditionalCharge> charges = Collections.emptyList();
    private LayoutInflater inflater;

    private Context context;

    public TaxChargeCheckAdapter(Context context , List<Tax> taxes,
                            List<AdditionalCharge> charges, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.taxes = taxes;
        this.charges = charges;
    }

    @Override
    public int getCount() {
        // Any non-null taxes list selects tax mode, even an empty one, which gives 0 rows and
        // ignores charges.
        if(taxes != null) {
            return taxes.size();
        }else{
            return charges.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(taxes != null){
            return taxes.get(position);
        }else{
            return charges.get(position);
        }
    }

    @Override
    public long getItemId(int arg0) {
        // Every item reports ID 0.
        return 0;
    }


    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        final TaxChargeViewHolder holder;
        if (vi == null) {
            // Inflating with a null parent drops the layout params from the XML root. The holder
            // is stored in the tag so that recycled rows skip findViewById.
            vi = inflater.inflate(R.layout.tax_list_item, null);
            holder = new TaxChargeViewHolder();
            // The click target is the row container. The CheckBox is found under the ID
            // tv_tax_name.
            holder.container = (LinearLayout) vi.findViewById(R.id.container);
            holder.checkBox =  vi.findViewById(R.id.tv_tax_name);
            vi.setTag(holder);
        } else {
            holder = (TaxChargeViewHolder) vi.getTag();
        }
        try {
            // The semi-bold typeface is loaded from assets each time a row is bound.
            Typeface boldFace = Typeface.createFromAsset(context.getResources().getAssets(), CommonUtils.SemiBold);
            holder.checkBox.setTypeface(boldFace);
            if(taxes != null) {
                final Tax tax = taxes.get(position);
                holder.checkBox.setText(tax.getTaxName() + "(" + tax.getTaxPercent() + "%)");
                // The checked state is set in both branches so that a recycled row does not keep
                // the previous item's state.
                if (tax.isAssignedToStore()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // A new listener is set on every bind, so it always acts on the Tax at this
                // position. After the flag flips, notifyDataSetChanged rebinds the rows from the
                // models.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tax.isAssignedToStore()) {
                            tax.setAssignedToStore(false);
                            holder.checkBox.setChecked(false);
                        } else {
                            tax.setAssignedToStore(true);
                            holder.checkBox.setChecked(true);
                        }
                        notifyDataSetChanged();
                    }
                });
            }else if(charges != null){
                // This path runs only when taxes is null and charges is non-null.
                final AdditionalCharge charge = charges.get(position);
                holder.checkBox.setText(charge.getName());
                if (charge.isAssignedToStore()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // This works like the tax listener, but toggles the AdditionalCharge flag.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (charge.isAssignedToStore()) {
                            charge.setAssignedToStore(false);
                            holder.checkBox.setChecked(false);
                        } else {
                            charge.setAssignedToStore(true);
                            holder.checkBox.setChecked(true);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception ex) {
            // Any exception while binding is logged, and the view is still returned.
            com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception", ex.getMessage());
        }

        return vi;
    }

    class TaxChargeViewHolder {
        CheckBox checkBox;
        LinearLayout container;

    }

    /**
     * This collects the IDs of taxes flagged by the toggles, in list order. taxes must be
     * non-null.
     */
    public List<Integer> getSelectedTaxList() {
        List<Integer> selectedItems = new ArrayList<>();
        for(Tax tax: taxes){
            if(tax.isAssignedToStore()){
                selectedItems.add(tax.getTaxID());
            }
        }
        return selectedItems;
    }

    /**
     * This collects the IDs of charges flagged by the toggles, in list order. charges must be
     * non-null.
     */
    public List<Integer> getSelectedChargeID() {
        List<Integer> selectedItems = new ArrayList<>();
        for(AdditionalCharge charge: charges){
            if(charge.isAssignedToStore()){
                selectedItems.add(charge.getAdditionalChargeID());
            }
        }
        return selectedItems;
    }

}
