/*
 * Creates category_view rows for a RecyclerView and holds their child views in a ViewHolder. The
 * holder hides the info block as soon as a row is built. PriceTextWatcher copies each edit of a
 * price field into its product as a double, and its product must be set before any text changes.
 */
package com.ixvefen.application.mpos.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;

import java.util.List;

/**
 * Adapter for category rows. categories must be set before the list asks for views or
 * a count.
 */
public class CategoryAdapter3 extends RecyclerView.Adapter<CategoryAdapter3.CategoryViewHolder> {

    List<Category> categories;

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_view, viewGroup, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int pos) {
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView productNameText, extrasText, additionalChargeLabel, taxChargeLabel;
        EditText amountEdit;
        LinearLayout taxesContainer, additionalChargesContainer, itemContainer, checkContainer, infoContainer;
        CheckBox assignToggle;
        TextView priceText, mrpText, lowStockText;

        /**
         * Looks up every child view once per created row, so binding can reuse the references.
         */
        public CategoryViewHolder(View rootItemView) {
            super(rootItemView);
            productNameText = rootItemView.findViewById(R.id.tv_product_name);
            additionalChargeLabel = rootItemView.findViewById(R.id.additional_charge_label);
            taxChargeLabel = rootItemView.findViewById(R.id.tax_charge_label);
            extrasText = rootItemView.findViewById(R.id.item_extras);
            amountEdit = rootItemView.findViewById(R.id.et_item_amount);
            taxesContainer = rootItemView.findViewById(R.id.ll_taxes);
            additionalChargesContainer = rootItemView.findViewById(R.id.ll_additional_charges);
            itemContainer = rootItemView.findViewById(R.id.llContainer);
            checkContainer = rootItemView.findViewById(R.id.checkContainer);
            assignToggle = rootItemView.findViewById(R.id.assign_select_toggle);
            priceText = rootItemView.findViewById(R.id.tv_price);
            mrpText = rootItemView.findViewById(R.id.tv_mrp);
            lowStockText = rootItemView.findViewById(R.id.tv_low_stock);
            infoContainer = rootItemView.findViewById(R.id.ll_info);
            // The info block starts hidden for every new row.
            infoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a product's price in step with an edit field; only afterTextChanged acts.
     */
    public class PriceTextWatcher implements TextWatcher {

        Product product;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The whole current text is parsed on each change, so typing "12" sets the price to 1
            // and then to 12.
            double valueEntered = StringUtils.parseDouble(editable.toString());
            product.setProductPrice(valueEntered);

        }
    }
}
