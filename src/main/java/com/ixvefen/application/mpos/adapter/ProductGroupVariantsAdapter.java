/*
 * Shows the batch variants of one product in a RecyclerView. Each row lists the price and MRP, the
 * inventory and identifying details, and lets the user pick a quantity. A quantity set by the plus
 * and minus buttons or typed into the row's EditText reaches the VariantQuantityWatcher, which
 * reports the parsed value through VariantClickListener.onVariantClick. A variant with modifiers
 * has its quantity controls hidden and reports a row tap with quantity 0 instead. A Filter narrows
 * visibleVariants from allVariants by case-insensitive substring match, and the attribute labels
 * in the detail text come from the attribute list loaded once in the constructor.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.CustomAttributeRepository;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ProductGroupVariantsAdapter extends RecyclerView.Adapter<ProductGroupVariantsAdapter.VariantViewHolder> implements Filterable {
    /**
     * Rows currently bound. The filter replaces this list; it never edits it in place.
     */
    List<ProductBatchVariant> visibleVariants = Collections.emptyList();
    /**
     * Source list for filtering. An empty constraint publishes this same object back as the
     * visible list.
     */
    List<ProductBatchVariant> allVariants = Collections.emptyList();
    private HashSet<ProductBatchVariant> uniqueVariants = new HashSet<>();
    private VariantClickListener listener;
    private Product product;
    private LayoutInflater inflater;
    private Context context;
    List<CustomAttributes> attributes = new ArrayList<>();
    /**
     * Maps each attribute's linked-to key, such as attribute3, to its display name. If two
     * attributes share a key, the later one in the list wins.
     */
    HashMap<String, String> attributeNames = new HashMap<>();

    public ProductGroupVariantsAdapter(Context context, List<ProductBatchVariant> variants, LayoutInflater inflater, VariantClickListener listener, Product product) {
        this.context = context;
        this.inflater = inflater;
        this.visibleVariants = variants;
        this.listener = listener;
        uniqueVariants.addAll(variants);
        // Initially the same list object as visibleVariants. Filtering only builds new lists, so
        // this one keeps every variant passed in.
        allVariants = variants;

        attributes = CustomAttributeRepository.getAttributeList();

        for (int i = 0; i < attributes.size(); i++) {
            attributeNames.put(attributes.get(i).getLinkedTo(), attributes.get(i).getName());
        }

        this.product = product;
    }

    @Override
    public VariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.product_variant_list_item, parent, false);
        return new VariantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VariantViewHolder holder, int position) {
        final ProductBatchVariant variant = visibleVariants.get(position);
        // Looked up on every bind, because it decides both whether the quantity controls show and
        // whether a row tap reports the variant.
        boolean isHasModifier = ModifierDao.hasModifier(variant.getProductID());
        holder.productName.setText(variant.getProductName() + " - " + variant.getBatchVariantName());

        holder.priceText.setVisibility(View.VISIBLE);
        holder.quantityText.setVisibility(View.VISIBLE);
        if (!isHasModifier) {
            holder.quantityLayout.setVisibility(View.VISIBLE);
        } else {
            holder.quantityLayout.setVisibility(View.GONE);
        }

        // The product's stock attribute ids decide which price lines appear. With both present the
        // text is the Price line, a newline, then the MRP line; with neither it is empty.
        String text = "";
        if (product.getStockAttributeIDs().contains("sellingPrice"))
            text = "Price: " + StringUtils.getCurrencyFormate(variant.getSellingPrice(), QBApp.countryCode) + "\n";
        if (product.getStockAttributeIDs().contains("MRP"))
            text += "MRP: " + StringUtils.getCurrencyFormate(variant.getMRP(), QBApp.countryCode);
        holder.priceText.setText(text);
        holder.quantityText.setText(context.getString(R.string.inventory) + ": " + variant.getInventory());

        // The IMEI and serial lines end with a newline, while the barcode line does not. Expiry
        // and each attribute line start with a newline, so each field sits on its own line.
        String text1 = "";
        if (!StringUtils.isEmpty(variant.getImeiNumber()))
            text1 += context.getString(R.string.imei) + ": " + variant.getImeiNumber() + "\n";

        if (!StringUtils.isEmpty(variant.getSerialNumber()))
            text1 += context.getString(R.string.serial_no) + ": " + variant.getSerialNumber() + "\n";

        if (!StringUtils.isEmpty(variant.getBarcode()))
            text1 += context.getString(R.string.barcode) + ": " + variant.getBarcode();

        // The expiry date is skipped when it is empty or equals the fixed date string, compared
        // ignoring case.
        if (!StringUtils.isEmpty(variant.getExpiryDate()) && !variant.getExpiryDate().equalsIgnoreCase("0001-01-01"))
            text1 += "\n" + context.getString(R.string.expiry_date) + ": " + variant.getExpiryDate();

        // Each non-empty attribute value is labelled through setAttributeData using the key
        // attribute1 to attribute20 that matches its getter.
        if (!StringUtils.isEmpty(variant.getAttribute1()))
            text1 += "\n" + setAttributeData(variant.getAttribute1(), "attribute1");

        if (!StringUtils.isEmpty(variant.getAttribute2()))
            text1 += "\n" + setAttributeData(variant.getAttribute2(), "attribute2");

        if (!StringUtils.isEmpty(variant.getAttribute3()))
            text1 += "\n" + setAttributeData(variant.getAttribute3(), "attribute3");

        if (!StringUtils.isEmpty(variant.getAttribute4()))
            text1 += "\n" + setAttributeData(variant.getAttribute4(), "attribute4");

        if (!StringUtils.isEmpty(variant.getAttribute5()))
            text1 += "\n" + setAttributeData(variant.getAttribute5(), "attribute5");

        if (!StringUtils.isEmpty(variant.getAttribute6()))
            text1 += "\n" + setAttributeData(variant.getAttribute6(), "attribute6");


        if (!StringUtils.isEmpty(variant.getAttribute7()))
            text1 += "\n" + setAttributeData(variant.getAttribute7(), "attribute7");

        if (!StringUtils.isEmpty(variant.getAttribute8()))
            text1 += "\n" + setAttributeData(variant.getAttribute8(), "attribute8");

        if (!StringUtils.isEmpty(variant.getAttribute9()))
            text1 += "\n" + setAttributeData(variant.getAttribute9(), "attribute9");

        if (!StringUtils.isEmpty(variant.getAttribute10()))
            text1 += "\n" + setAttributeData(variant.getAttribute10(), "attribute10");

        if (!StringUtils.isEmpty(variant.getAttribute11()))
            text1 += "\n" + setAttributeData(variant.getAttribute11(), "attribute11");

        if (!StringUtils.isEmpty(variant.getAttribute12()))
            text1 += "\n" + setAttributeData(variant.getAttribute12(), "attribute12");

        if (!StringUtils.isEmpty(variant.getAttribute13()))
            text1 += "\n" + setAttributeData(variant.getAttribute13(), "attribute13");

        if (!StringUtils.isEmpty(variant.getAttribute14()))
            text1 += "\n" + setAttributeData(variant.getAttribute14(), "attribute14");

        if (!StringUtils.isEmpty(variant.getAttribute15()))
            text1 += "\n" + setAttributeData(variant.getAttribute15(), "attribute15");

        if (!StringUtils.isEmpty(variant.getAttribute16()))
            text1 += "\n" + setAttributeData(variant.getAttribute16(), "attribute16");

        if (!StringUtils.isEmpty(variant.getAttribute17()))
            text1 += "\n" + setAttributeData(variant.getAttribute17(), "attribute17");

        if (!StringUtils.isEmpty(variant.getAttribute18()))
            text1 += "\n" + setAttributeData(variant.getAttribute18(), "attribute18");

        if (!StringUtils.isEmpty(variant.getAttribute19()))
            text1 += "\n" + setAttributeData(variant.getAttribute19(), "attribute19");

        if (!StringUtils.isEmpty(variant.getAttribute20()))
            text1 += "\n" + setAttributeData(variant.getAttribute20(), "attribute20");

        holder.extraText.setText(text1);

        // Only variants with modifiers respond to a row tap. Clearing the listener otherwise stops
        // a recycled row from firing for a variant bound to it earlier.
        if (isHasModifier) {
            holder.containerLayout.setOnClickListener(view -> {
                selectVariant(variant, view);
            });
        } else {
            holder.containerLayout.setOnClickListener(null);
        }

        // The input is limited to digits only when the product is sold by the piece. Otherwise the
        // input type is left as the layout defines it.
        if (product.getSoldInValue() != null && product.getSoldInValue().equalsIgnoreCase("PIECE")) {
            holder.quantityInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            holder.quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The watcher reads this tag on every change to find which variant it edits, so the tag
        // must be set before any text change can fire.
        holder.quantityInput.setTag(position);
        // Removes the watcher from the previous bind before adding a new one. Without this, a
        // recycled EditText would report each change twice, once through a stale watcher.
        if (holder.textWatcher != null)
            holder.quantityInput.removeTextChangedListener(holder.textWatcher);
        holder.textWatcher = new VariantQuantityWatcher(holder.quantityInput, variant, holder);
        holder.quantityInput.addTextChangedListener(holder.textWatcher);

        // Setting the text to 1 in showQuantityEditor triggers the watcher, so opening the editor
        // already reports quantity 1 to the listener.
        holder.addToCartText.setOnClickListener(view -> showQuantityEditor(holder, view));
        holder.plusButton.setOnClickListener(view -> incrementQuantity(holder, variant, view));
        holder.minusButton.setOnClickListener(view -> decrementQuantity(holder, view));
    }

    /**
     * Reports quantity 0, because a variant with modifiers has no quantity controls in its row.
     */
    private void selectVariant(ProductBatchVariant variant, View view) {
        listener.onVariantClick(variant, 0D);
    }

    private static void showQuantityEditor(VariantViewHolder holder, View view) {
        view.setVisibility(View.GONE);
        holder.editQuantityLayout.setVisibility(View.VISIBLE);
        holder.quantityInput.setText("1");
    }

    /**
     * Adds one to the parsed quantity and writes it back, which makes the watcher report it. With
     * the low-stock alert on, the result may not exceed the variant's inventory: with inventory 3
     * and text 3, the sum 4 shows a toast and the text stays unchanged.
     */
    private void incrementQuantity(VariantViewHolder holder, ProductBatchVariant variant, View view) {
        if (product != null && product.isEnableLowStockAlertProduct()) {
            double quantity = StringUtils.parseDouble(holder.quantityInput.getText().toString()) + 1.0;
            // Rejects a sum that is still zero or less, as when the text holds a negative number
            // such as -2, which gives -1.
            if (quantity <= 0.0) {
                CommonUtils.showToast(context.getString(R.string.quantity_cannot_be_zero));
            } else if (quantity <= variant.getInventory()) {
                holder.quantityInput.setText(CommonUtils.removeLastFromDouble(quantity));
            } else {
                CommonUtils.showToast(context.getString(R.string.low_quantity_message_without_quantity));
            }
        } else {
            double quantity = StringUtils.parseDouble(holder.quantityInput.getText().toString()) + 1.0;
            if (quantity <= 0.0) {
                CommonUtils.showToast(context.getString(R.string.quantity_cannot_be_zero));
            } else {
                holder.quantityInput.setText(CommonUtils.removeLastFromDouble(quantity));
            }
        }
    }

    /**
     * Subtracts one with no lower bound. Going from 1 to 0 is what returns a row to its
     * add-to-cart state, because the watcher hides the editor once the parsed value is not above
     * zero.
     */
    private static void decrementQuantity(VariantViewHolder holder, View view) {
        double quantity = StringUtils.parseDouble(holder.quantityInput.getText().toString()) - 1.0;
        holder.quantityInput.setText("" + CommonUtils.removeLastFromDouble(quantity));
    }

    @Override
    public int getItemCount() {
        return visibleVariants.size();
    }

    /**
     * Every position gets its own view type, so a holder is only ever reused for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class VariantViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView priceText;
        TextView extraText;
        TextView quantityText;
        TextView addToCartText;
        LinearLayout containerLayout;
        LinearLayout imageLayout;
        LinearLayout quantityLayout, editQuantityLayout;
        ImageView plusButton, minusButton;
        EditText quantityInput;
        /**
         * Watcher currently attached to quantityInput, kept so the next bind can detach it.
         */
        TextWatcher textWatcher;

        public VariantViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.tv_product_name);
            priceText = itemView.findViewById(R.id.tv_product_price);
            extraText = itemView.findViewById(R.id.tv_item_extra);
            quantityText = itemView.findViewById(R.id.tv_item_quantity);
            addToCartText = itemView.findViewById(R.id.tv_add_to_cart);
            containerLayout = itemView.findViewById(R.id.container);
            imageLayout = itemView.findViewById(R.id.image_layout);
            quantityLayout = itemView.findViewById(R.id.ll_quantity);
            editQuantityLayout = itemView.findViewById(R.id.ll_edit_quantity);
            minusButton = itemView.findViewById(R.id.bt_minus);
            plusButton = itemView.findViewById(R.id.bt_plus);
            quantityInput = itemView.findViewById(R.id.et_quantity);
        }
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Shows the list chosen by performFiltering as is, which for an empty constraint
                // is allVariants itself.
                visibleVariants = (ArrayList<ProductBatchVariant>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                final List<ProductBatchVariant> list = new ArrayList<>();

                // Falls back to copying the visible list when allVariants is null.
                if (allVariants == null)
                    allVariants = new ArrayList<>(visibleVariants);

                if (constraint == null || constraint.length() == 0) {
                    filterResults.count = allVariants.size();
                    filterResults.values = allVariants;

                } else {
                    // The constraint is lowercased once and each candidate field is lowercased
                    // before the contains check, so matching ignores case. For example, typing ab
                    // matches a barcode of XAB1.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allVariants.size(); i++) {
                        final ProductBatchVariant productBatchVariant = allVariants.get(i);
                        // A variant with a null product name is skipped even if its serial, IMEI,
                        // barcode or variant name would match.
                        if (productBatchVariant != null && productBatchVariant.getProductName() != null) {
                            if (productBatchVariant.getProductName().toLowerCase().contains(constraint.toString())
                                    || (!StringUtils.isEmpty(productBatchVariant.getSerialNumber()) && productBatchVariant.getSerialNumber().toLowerCase().contains(constraint.toString()))
                                    || (!StringUtils.isEmpty(productBatchVariant.getImeiNumber()) && productBatchVariant.getImeiNumber().toLowerCase().contains(constraint.toString()))
                                    || (!StringUtils.isEmpty(productBatchVariant.getBarcode()) && productBatchVariant.getBarcode().toLowerCase().contains(constraint.toString()))
                                    || (!StringUtils.isEmpty(productBatchVariant.getBatchVariantName()) && productBatchVariant.getBatchVariantName().toLowerCase().contains(constraint.toString()))) {
                                list.add(productBatchVariant);
                            }
                        }
                    }
                    filterResults.count = list.size();
                    filterResults.values = list;
                }
                // Now return the filter result back
                return filterResults;
            }
        };
    }

    public interface VariantClickListener {
        void onVariantClick(ProductBatchVariant variant, double quantity);
    }

    /**
     * Prefixes the value with the attribute's display name. A key with no entry yields a colon and
     * the value with an empty label: Red becomes ": Red".
     */
    public String setAttributeData(String value, String key) {
        String attributeValue = "";
        if (attributeNames.containsKey(key))
            attributeValue = attributeNames.get(key);
        return attributeValue + ": " + value;
    }


    /**
     * Reports quantity edits for one row. It looks the variant up from the EditText's tag on each
     * change rather than trusting the variant it was built with.
     */
    public class VariantQuantityWatcher implements TextWatcher {

        private EditText editText;
        ProductBatchVariant variant;
        ProductGroupVariantsAdapter.VariantViewHolder holder;

        public VariantQuantityWatcher(EditText editText, ProductBatchVariant batchVariant, ProductGroupVariantsAdapter.VariantViewHolder holder) {
            this.editText = editText;
            this.variant = batchVariant;
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The tag holds the position from the latest bind, so the variant reported is the one
            // currently shown at that position in visibleVariants.
            int position = (int) editText.getTag();
            variant = visibleVariants.get(position);
            if (s.toString().length() > 0) {
                // A value of zero or less collapses the editor back to the add-to-cart text, but
                // it is still reported to the listener.
                if (StringUtils.parseDouble(s.toString()) <= 0) {
                    holder.editQuantityLayout.setVisibility(View.GONE);
                    holder.addToCartText.setVisibility(View.VISIBLE);
                }
                // Reports the parsed value on every change. Empty text is reported as quantity 0
                // instead, in the else branch.
                listener.onVariantClick(variant, StringUtils.parseDouble(s.toString()));
            } else {
                listener.onVariantClick(variant, 0);
            }
        }
    }
}
