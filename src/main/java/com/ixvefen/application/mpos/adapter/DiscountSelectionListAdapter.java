/*
 * Lists discounts for selection in two row kinds. Runtime discounts get edit and remove icons that
 * forward to OnDiscountClickListener. Predefined discounts get a checkbox row that toggles
 * membership in selectedDiscounts. The displayed list starts as the discounts whose voucher flag
 * is off; the Filter then replaces it with matches drawn from allDiscounts, which can include
 * voucher discounts again, and predefined rows collapse those. When the voucher-code-on-runtime
 * preference is on, each row shows a remarks field whose RemarksWatcher writes the typed text into
 * the displayed discount and into the matching selected entry.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.EditTextRegular;

import java.util.ArrayList;
import java.util.List;

public class DiscountSelectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Full list including voucher-enabled discounts; only filtering reads from it after
     * construction.
     */
    List<Discount> allDiscounts;
    /**
     * Bound to rows and counted by getItemCount; replaced by filter results.
     */
    List<Discount> filteredDiscounts;
    /**
     * Starts as a copy of the passed selection when that is non-empty, otherwise as a fresh empty
     * list, so the caller's list is not modified.
     */
    private List<Discount> selectedDiscounts = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private DiscountSelectionListAdapter.OnDiscountClickListener listener;

    public DiscountSelectionListAdapter(Context context, List<Discount> allDiscountList,
                                        List<Discount> selectedDiscountList, LayoutInflater inflater,
                                        DiscountSelectionListAdapter.OnDiscountClickListener listener) {
        this.context = context;
        this.inflater = inflater;
        allDiscounts = allDiscountList;
        // Builds the initial displayed list from allDiscounts before any filtering.
        filterNonVoucher(allDiscounts);
        if (selectedDiscountList != null && selectedDiscountList.size() > 0) {
            this.selectedDiscounts = new ArrayList<>(selectedDiscountList);
        }
        this.listener = listener;
    }

    /**
     * Keeps the input order and drops every discount whose voucher flag is set.
     */
    private void filterNonVoucher(List<Discount> allDiscountList) {
        filteredDiscounts = new ArrayList<>();
        for (Discount d:allDiscountList) {
            if (!d.isVoucherEnable()){
                filteredDiscounts.add(d );
            }
        }
    }

    /**
     * Changes only the displayed list and does not notify the RecyclerView, so rows update only
     * after a later notify; allDiscounts and the selection are untouched.
     */
    public void removeDiscountFilterList(Discount discount){
        if (filteredDiscounts.contains(discount)){
            filteredDiscounts.remove(discount);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 2 gets the checkbox layout; every other type gets the runtime layout with edit
        // and remove icons.
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.category_item_view, parent, false);
            return new DiscountSelectionListAdapter.CategoryItemViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.open_discount_view, parent, false);
            return new DiscountSelectionListAdapter.DiscountViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Discount discount = filteredDiscounts.get(position);

        if (holder.getItemViewType() == 2) {
            String name = discount.getDiscountName();
            // Voucher-enabled discounts, which can come back through the filter, bind a collapsed
            // row via parentLayout.
            if (!discount.isVoucherEnable) {

                // Percentage discounts show the value rounded to CommonUtils.ROUNDING_NUMBER
                // before "%". Other types show the currency symbol before the unrounded value.
                if (discount.getDiscountType().equalsIgnoreCase("Percentage")) {
                    name += " ( "+ StringUtils.
                            roundDouble(discount.getDiscountValue(), CommonUtils.ROUNDING_NUMBER) +" )%";
                } else {
                    name += " ( "+ QBApp.getInstance().getCurrencySymbol()+ discount.getDiscountValue()+" )";
                }

                ((CategoryItemViewHolder) holder).parentLayout.setVisibility(View.VISIBLE);
                ((CategoryItemViewHolder) holder).nameView.setText(name);

                ((CategoryItemViewHolder) holder).remarksEdit.setVisibility(AppPreferences.getEnterVoucherCodeOnRuntimeDiscount() ? View.VISIBLE : View.GONE);
                // The previous watcher is removed before setText so this text is not written into
                // the discount the holder showed earlier; the tag is set before the new watcher,
                // which reads it.
                if (((CategoryItemViewHolder) holder).textWatcher != null)
                    ((CategoryItemViewHolder) holder).remarksEdit.removeTextChangedListener(((CategoryItemViewHolder) holder).textWatcher);
                ((CategoryItemViewHolder) holder).remarksEdit.setText(discount.getDiscountRemarks());
                ((CategoryItemViewHolder) holder).remarksEdit.setTag(position);
                ((CategoryItemViewHolder) holder).textWatcher = new RemarksWatcher(((CategoryItemViewHolder) holder).remarksEdit, discount, holder);
                ((CategoryItemViewHolder) holder).remarksEdit.addTextChangedListener(((CategoryItemViewHolder) holder).textWatcher);

                // The selected entry's remarks take priority. This setText runs with the new
                // watcher attached, so RemarksWatcher copies the text into the displayed discount
                // too.
                if (selectedDiscounts.contains(discount)) {

                    ((CategoryItemViewHolder) holder).remarksEdit.setText(selectedDiscounts.get(selectedDiscounts.indexOf(discount)).getDiscountRemarks());
                    ((CategoryItemViewHolder) holder).checkBox.setChecked(true);
                } else {
                    ((CategoryItemViewHolder) holder).checkBox.setChecked(false);
                }

                ((CategoryItemViewHolder) holder).subHeadingView.setText(discount.getDiscountLevel().toUpperCase());

                ((CategoryItemViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // When removal of auto-applied discounts is disabled, any tap on an
                        // auto-applied row is ignored, so it can be neither selected nor
                        // deselected here.
                        if (AppPreferences.getDisableRemovalOfAutoAppliedDiscounts()){
                            if (discount.isAutoApplied()){
                                return;
                            }
                        }
                        // Membership is tested with contains and remove, so it depends on
                        // Discount's equals.
                        if (selectedDiscounts.contains(discount)) {
                            selectedDiscounts.remove(discount);
                            ((CategoryItemViewHolder) holder).checkBox.setChecked(false);
                        } else {
                            selectedDiscounts.add(discount);
                            ((CategoryItemViewHolder) holder).checkBox.setChecked(true);
                        }
                    }
                });
            }else{
                ((CategoryItemViewHolder)holder).parentLayout.setVisibility(View.GONE);
            }

        } else if (holder.getItemViewType() == 1) {

                // ORDER-level runtime discounts hide the edit icon; the remove icon is always
                // shown.
                if (discount.getDiscountLevel().equalsIgnoreCase("ORDER")) {
                    ((DiscountSelectionListAdapter.DiscountViewHolder) holder).editIcon.setVisibility(View.GONE);
                } else {
                    ((DiscountSelectionListAdapter.DiscountViewHolder) holder).editIcon.setVisibility(View.VISIBLE);
                }

                String name = discount.getDiscountName();
                if (discount.getDiscountType().equalsIgnoreCase("Percentage")) {
                    // Runtime rows show the raw value without the rounding used for predefined
                    // percentage rows.
                    name += " ( "+discount.getDiscountValue() +" )%";
                } else {
                    name += " ( "+QBApp.getInstance().getCurrencySymbol()+ discount.getDiscountValue()+" )";
                }

                ((DiscountSelectionListAdapter.DiscountViewHolder) holder).subHeadingView.setText(discount.getDiscountLevel().toLowerCase());
                ((DiscountSelectionListAdapter.DiscountViewHolder) holder).nameView.setText(name);

                ((DiscountSelectionListAdapter.DiscountViewHolder) holder).remarksEdit.setVisibility(AppPreferences.getEnterVoucherCodeOnRuntimeDiscount() ? View.VISIBLE : View.GONE);
                if (((DiscountSelectionListAdapter.DiscountViewHolder) holder).textWatcher != null)
                    ((DiscountSelectionListAdapter.DiscountViewHolder) holder).remarksEdit.removeTextChangedListener(((DiscountSelectionListAdapter.DiscountViewHolder) holder).textWatcher);
                ((DiscountSelectionListAdapter.DiscountViewHolder) holder).remarksEdit.setText(discount.getDiscountRemarks());
                ((DiscountSelectionListAdapter.DiscountViewHolder) holder).remarksEdit.setTag(position);
                ((DiscountSelectionListAdapter.DiscountViewHolder) holder).textWatcher = new RemarksWatcher(((DiscountSelectionListAdapter.DiscountViewHolder) holder).remarksEdit, discount, holder);
                ((DiscountSelectionListAdapter.DiscountViewHolder) holder).remarksEdit.addTextChangedListener(((DiscountSelectionListAdapter.DiscountViewHolder) holder).textWatcher);
                ((DiscountSelectionListAdapter.DiscountViewHolder) holder).removeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is called without a null check, so a non-null listener
                            // is needed whenever runtime rows can be tapped.
                            listener.onRemoveClick(discount);
                        }
                    });

                ((DiscountSelectionListAdapter.DiscountViewHolder) holder).editIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onEditClick(discount);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return filteredDiscounts.size();
    }

    // 1: runtime discount, 2: predefined discount
    @Override
    public int getItemViewType(int position) {
        // Any discount flagged as runtime maps to type 1; all others map to type 2.
        if (filteredDiscounts.get(position).isRuntimeDiscount()) {
            return 1;
        } else {
            return 2;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                filteredDiscounts = (ArrayList<Discount>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results = new Filter.FilterResults();        // Holds the results of a filtering operation in values
                ArrayList<Discount> FilteredArrayNames = new ArrayList<>();

                // Falls back to the displayed list when no full list was given.
                if (allDiscounts == null) {
                    allDiscounts = new ArrayList<>(filteredDiscounts);
                }

                if (constraint == null || constraint.length() == 0) {
                    results.count = allDiscounts.size();
                    // An empty or null constraint publishes a copy of the full list, which
                    // includes voucher-enabled discounts.
                    results.values = new ArrayList<>(allDiscounts);
                } else {
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allDiscounts.size(); i++) {
                        Discount dataNames = allDiscounts.get(i);
                        if (dataNames != null) {
                            if (dataNames.getDiscountName() != null) {
                                // A discount matches if its lowercased name contains the
                                // constraint or the String.valueOf text of its value does. A query
                                // of "10" therefore matches a name containing "10" or a value
                                // whose text contains "10". Discounts with null names are skipped
                                // even if their value would match.
                                if (dataNames.getDiscountName().toLowerCase().contains(constraint.toString())
                                        || String.valueOf(dataNames.getDiscountValue()).contains(constraint.toString())) {
                                    FilteredArrayNames.add(dataNames);
                                }
                            }
                        }
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }
                return results;
            }
        };
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public List<Discount> getSelectedProductList() {
        return selectedDiscounts;
    }

    /**
     * Adds the discount only if absent, then refreshes the row at its index in the displayed list.
     */
    public void setSelectedProduct(Discount selectedDiscount) {
        if (!selectedDiscounts.contains(selectedDiscount)) {
            selectedDiscounts.add(selectedDiscount);
        }

        notifyItemChanged(filteredDiscounts.indexOf(selectedDiscount));
    }

    /**
     * Holder for runtime rows; textWatcher records the watcher on remarksEdit so rebinding can
     * detach it.
     */
    class DiscountViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView subHeadingView;
        ImageView editIcon;
        ImageView removeIcon;
        EditTextRegular remarksEdit;
        TextWatcher textWatcher;

        public DiscountViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_discount_name);
            editIcon = (ImageView) view.findViewById(R.id.iv_edit_discount);
            removeIcon = (ImageView) view.findViewById(R.id.iv_remove_discount);
            subHeadingView = (TextView) view.findViewById(R.id.tv_sub_heading);
            remarksEdit = (EditTextRegular) view.findViewById(R.id.et_discount_remarks);
        }
    }

    /**
     * Holder for predefined rows: container receives taps and parentLayout is collapsed for
     * voucher discounts.
     */
    class CategoryItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView nameView;
        TextView subHeadingView;
        CheckBox checkBox;
        EditTextRegular remarksEdit;
        TextWatcher textWatcher;
        LinearLayout parentLayout;

        public CategoryItemViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_product_name);
            subHeadingView = (TextView) view.findViewById(R.id.tv_sub_heading);
            checkBox = (CheckBox) view.findViewById(R.id.category_item_toggle);
            container = (RelativeLayout) view.findViewById(R.id.rlContainer);
            remarksEdit = (EditTextRegular) view.findViewById(R.id.et_discount_remarks);
            parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
        }
    }

    public interface OnDiscountClickListener {

        void onEditClick(Discount discount);

        void onRemoveClick(Discount discount);
    }

    /**
     * The discount passed in is replaced on each edit by a lookup through the field's tag, so the
     * text goes to whatever discount now sits at that position.
     */
    public class RemarksWatcher implements TextWatcher {
        private EditText editText;
        Discount discount;
        RecyclerView.ViewHolder holder;

        public RemarksWatcher(EditTextRegular editText, Discount discount, RecyclerView.ViewHolder holder) {
            this.editText = editText;
            this.discount = discount;
            this.holder = holder;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // the tag holds the adapter position, which indexes the displayed list
            int position = (int) editText.getTag();
            // Skips the update when the tagged position is past the end of the current displayed
            // list, as can happen after filtering shrinks it.
            if (filteredDiscounts.size() > 0 && filteredDiscounts.size() > position) {
            discount = filteredDiscounts.get(position);
            discount.setDiscountRemarks(s.toString());
            // Also updates the matching selected entry, found through equals, so remarks on an
            // already-selected discount are kept.
            int selectedIndex = selectedDiscounts.indexOf(discount);
            if (selectedIndex >= 0) {
                selectedDiscounts.get(selectedIndex).setDiscountRemarks(s.toString());
            }
            }
        }
    }
}
