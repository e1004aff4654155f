/*
 * Lists the products of a stock requisition read-only, one row per StockProduct in the given list,
 * showing the name, the quantity and a variant and barcode detail line. It has no filtering and
 * sets no click handling on its rows.
 */
package com.ixvefen.application.mpos.inventoryAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.StockProduct;

import java.util.List;

public class RequisitionDetailsProductAdapter extends RecyclerView.Adapter<RequisitionDetailsProductAdapter.ProductViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<StockProduct> products;

    public RequisitionDetailsProductAdapter(Context context, List<StockProduct> products) {
        this.context = context;
        // The inflater is derived from the given context instead of being passed in.
        this.inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.transaction_details_list_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final StockProduct product = products.get(position);
        holder.name.setText(product.getProductName());
        holder.costPrice.setText(QBApp.getInstance().getCurrencySymbol() + " " + product.getCostPrice());
        // The detail text starts with a variant line only when the variant name is non-empty and
        // always ends with the barcode. For variant "Red" and barcode "123" it reads the variant
        // label, " : Red", a newline, then the barcode label and " : 123".
        String extra = "";
        if (!StringUtils.isEmpty(product.getVariantName())) {
            extra = context.getString(R.string.variant) + " : " + product.getVariantName() + "\n";
        }
        extra += context.getString(R.string.barcode) + " : " + product.getBarcode();
        holder.extras.setText(extra);
        // The cost text is filled in above, but the view is hidden for every row, so no price is
        // shown.
        holder.costPrice.setVisibility(View.GONE);
        // Concatenating with an empty string turns the numeric quantity into text.
        holder.quantity.setText(product.getQuantity() + "");
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public interface OnProductItemListener {
        void onProductClick(StockProduct product);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView name, quantity, extras, costPrice;

        public ProductViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.selected_product_name);
            quantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            extras = (TextView) itemView.findViewById(R.id.selected_item_extras);
            costPrice = (TextView) itemView.findViewById(R.id.cost_price);
        }
    }
}
