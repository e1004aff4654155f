/*
 * Backs a ListView that shows either taxes or additional charges, chosen by displayMode.
 * updateValues installs the list for one mode and also merges it into a HashSet, which then serves
 * as the full pool that onSearch filters from. The visible list is cleared and refilled in place,
 * so the caller's list object changes along with it.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Tax;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TaxAndChargeAdapter extends BaseAdapter {
    /**
     * The inflater is assigned in the constructor and used by this adapter only.
     */
    private LayoutInflater inflater = null;

    /**
     * These are the visible lists. updateValues stores the caller's list objects, not copies.
     */
    List<Tax> taxes = new ArrayList<>();
    List<AdditionalCharge> charges = new ArrayList<>();
    // 1 shows taxes, 2 shows additional charges
    int displayMode = 1;
    /**
     * These pools only grow. Every list passed in and every visible list present at search time is
     * added, with duplicates removed by the models' equals and hashCode. HashSet order is
     * unspecified, so rows that are restored or filtered may not keep their original order.
     */
    private HashSet<Tax> allTaxes = new HashSet<>();
    private HashSet<AdditionalCharge> allCharges = new HashSet<>();

    Context context;

    public TaxAndChargeAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void updateValues(int displayMode , List<Tax> taxes, List<AdditionalCharge> charges) {
        this.displayMode = displayMode;
        // A mode other than 1 or 2 changes only displayMode, and then getCount reports 0.
        switch (displayMode) {
            case 1:
                this.taxes = taxes;
                this.allTaxes.addAll(taxes);

                break;
            case 2:
                this.charges = charges;
                this.allCharges.addAll(charges);

                break;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the list that matches the current mode is counted.
        if (displayMode == 1)
            return taxes.size();
        else if(displayMode == 2) {
            return charges.size();
        }
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // In an unknown mode, the Integer 0 is returned.
        if(displayMode == 1)
            return taxes.get(position);
        else if(displayMode == 2)
            return charges.get(position);
        else
            return 0;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }


    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        final ChargeItemViewHolder holder;
        if (vi == null) {
            // Inflating with a null parent drops the layout params from the XML root. The holder
            // is stored in the tag so that a recycled view skips findViewById.
            vi = inflater.inflate(R.layout.party_master_list_item, null);
            holder = new ChargeItemViewHolder();

            holder.nameText = (TextView) vi.findViewById(R.id.tv_name);
            vi.setTag(holder);
        } else {
            holder = (ChargeItemViewHolder) vi.getTag();
        }
        // If binding throws, the message is logged and the row keeps whatever text it had before.
        try {
            if (displayMode == 1) {
                // The tax is shown as its name followed by the percentage in parentheses.
                holder.nameText.setText(taxes.get(position).getTaxName() + "(" + taxes.get(position).getTaxPercent() + "%)");
            } else if(displayMode == 2){
                holder.nameText.setText(charges.get(position).getName());
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        return vi;
    }

    public class ChargeItemViewHolder {
        TextView nameText;

    }

    public void onSearch(String text) {

        if (displayMode == 1) {
            // Empty or blank text restores the full pool, but only if the pool is non-empty.
            // Otherwise the filter branch runs with an empty pool.
            if (text.trim().length() == 0 && allTaxes.size() > 0) {
                taxes.clear();
                taxes.addAll(allTaxes);
            } else {
                // The visible list is merged into the pool before it is cleared, so no item is
                // lost between searches. A tax matches when its name or its bill name contains the
                // text, ignoring case. For example, "st" matches "GST".
                allTaxes.addAll(taxes);
                taxes.clear();
                for (Tax tax : allTaxes) {
                    if (tax.getTaxName().toLowerCase().contains(text.toLowerCase()) || tax.getNameOnBill().toLowerCase().contains(text.toLowerCase())) {
                        this.taxes.add(tax);
                    }
                }
            }
        } else if(displayMode == 2){
            if (text.trim().length() == 0 && allCharges.size() > 0) {
                charges.clear();
                charges.addAll(allCharges);
            } else {
                allCharges.addAll(charges);
                charges.clear();
                for (AdditionalCharge charge : allCharges) {
                    // A charge matches when its lowercased name contains the lowercased text.
                    if (charge.getName().toLowerCase().contains(text.toLowerCase()) ||
                            charge.getName().contains(text.toLowerCase()) ) {
                        this.charges.add(charge);
                    }
                }
            }
        }
        // The ListView is refreshed after either mode has been rebuilt.
        notifyDataSetChanged();
    }




}
