/*
 * Lists the products of a purchase order in a RecyclerView, reusing the cart row layout, and lets
 * the list be narrowed by product name. productList holds the rows shown and productListOriginal
 * the set that searches start from, and the constructor points both at the caller's list.
 * onBindViewHolder writes each row's line total, its quantity-times-price text and, through
 * fillDiscount, its first discount. It also sends delete and discount taps to
 * CartItemClickListener.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Discount2;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PurchaseOrderDetailAdapter extends RecyclerView.Adapter<PurchaseOrderDetailAdapter.PurchaseOrderDetailViewHolder> implements Filterable {

    /**
     * Rows shown and counted by getItemCount. After a search it is the filter's own result list.
     */
    List<StockProduct> productList = Collections.emptyList();
    /**
     * Base for every search. The constructor sets it to the same list object as productList, so
     * changes the caller makes to that list show up in later searches.
     */
    List<StockProduct> productListOriginal = Collections.emptyList();
    Activity activity;
    private LayoutInflater inflater;
    private Context context;
    private CartItemClickListener cartItemClickListener;



    /**
     * A new Filter is built on each call. performFiltering runs off the UI thread and
     * publishResults runs on it, as Android's Filter defines.
     */
    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence query, FilterResults results) {

                // A null result becomes an empty list so getItemCount can still call size. A
                // non-null result is used directly, with no copy, so an empty query makes
                // productList the same object as productListOriginal again.
                if(results.values != null) {
                    productList = (List<StockProduct>) results.values;
                }else {
                    productList = new ArrayList<StockProduct>();
                }
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence query) {
                FilterResults results = new FilterResults();
                ArrayList<StockProduct> FilteredArrayNames = new ArrayList<StockProduct>();

                if (productListOriginal == null) {
                    productListOriginal = new ArrayList<>(productList);
                }

                // A null or empty query returns the full original list.
                if (query == null || query.length() == 0) {
                    results.count = productListOriginal.size();
                    results.values = productListOriginal;
                } else {
                    // The match is a lowercased substring test on the product name only. Null
                    // products and products with a null name are left out.
                    query = query.toString().toLowerCase();
                    for (int i = 0; i < productListOriginal.size(); i++) {
                        final StockProduct stockProduct = productListOriginal.get(i);
                        if (stockProduct != null && stockProduct.getProductName() != null) {
                            if (stockProduct.getProductName().toLowerCase()
                                    .contains(query.toString()) ) {
                                FilteredArrayNames.add(stockProduct);
                            }
                        }
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;
                }
                return results;
            }
        };
        return filter;
    }



    /**
     * Holds the cart row's child views, looked up once for each inflated layout.
     */
    class PurchaseOrderDetailViewHolder extends RecyclerView.ViewHolder {

        TextView itemName, itemImei, itemMrp, itemPrice, itemQty, itemExtras, individualPrice, unitName, modifiersText;
        ImageView plusButton, minusButton, deleteButton;
        LinearLayout discountContainer, modifierContainer, cartItemParent;
        RelativeLayout quantityLayout;
        View itemDiscount,divider;

        public PurchaseOrderDetailViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemImei = (TextView) itemView.findViewById(R.id.item_imei);
            itemMrp = (TextView) itemView.findViewById(R.id.item_mrp);
            itemPrice = (TextView) itemView.findViewById(R.id.item_price);
            itemQty = (TextView) itemView.findViewById(R.id.item_qty);
            itemExtras = (TextView) itemView.findViewById(R.id.item_extras);
            discountContainer = (LinearLayout) itemView.findViewById(R.id.discount_container);
            modifierContainer = (LinearLayout) itemView.findViewById(R.id.modifier_container);
            minusButton = (ImageView) itemView.findViewById(R.id.bt_minus);
            plusButton = (ImageView) itemView.findViewById(R.id.bt_plus);
            unitName = (TextView) itemView.findViewById(R.id.tv_unit_name);
            itemDiscount = (TextView) itemView.findViewById(R.id.item_discount);
            deleteButton = (ImageView) itemView.findViewById(R.id.item_delete);
            quantityLayout = (RelativeLayout) itemView.findViewById(R.id.llqty);
            individualPrice = (TextView) itemView.findViewById(R.id.tv_individual_price);
            cartItemParent = (LinearLayout) itemView.findViewById(R.id.ll_cart_item_parent);
            divider = itemView.findViewById(R.id.line);
            modifiersText = (TextView) itemView.findViewById(R.id.tv_modifiers);
        }
    }

    public PurchaseOrderDetailAdapter(Activity activity, Context context, List<StockProduct> productList, LayoutInflater inflater, CartItemClickListener
            cartItemClickListener){
        this.context = context;
        this.inflater = inflater;
        this.activity = activity;
        this.productList = productList;
        // No copy is made here, unlike in PurchaseOrderAdapter. productList and
        // productListOriginal share one list until a search replaces productList.
        this.productListOriginal = productList;
        this.cartItemClickListener = cartItemClickListener;
    }

    @Override
    public PurchaseOrderDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cart_item_snippet, parent, false);
        return new PurchaseOrderDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PurchaseOrderDetailViewHolder holder, final int position) {
        // position indexes productList, which may be a filtered subset.
        final StockProduct product = productList.get(position);
        holder.itemName.setText(product.getProductName() + " - " + product.getDisplayUnitName());
        // The line total is the base price times the quantity ordered, rounded with
        // ROUNDING_NUMBER, trimmed by removeLastFromDouble and prefixed with the currency symbol.
        // For example, a base price of 12.5 and a quantity of 2 give 25.0 before trimming.
        holder.itemPrice.setText(QBApp.getInstance().getCurrencySymbol() + CommonUtils.removeLastFromDouble(StringUtils.roundDouble(product.getProductBasePrice() * product.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER)));

        // The "n X price" text keeps the quantity's fraction, as the line total above does.
        holder.individualPrice.setText(CommonUtils.removeLastFromDouble(product.getQuantityOrdered()) + " X " + QBApp.getInstance().getCurrencySymbol() + CommonUtils.removeLastFromDouble(StringUtils.roundDouble(product.getProductBasePrice(), CommonUtils.ROUNDING_NUMBER)));
        // The quantity badge uses the display quantity, which can differ from the quantity ordered
        // used in the totals above.
        holder.itemQty.setText(CommonUtils.removeLastFromDouble(product.getDisplayQuantityOrdered()) + " * ");
        // The IMEI, MRP and modifier views of the shared cart layout are hidden for every order
        // line.
        holder.itemImei.setVisibility(View.GONE);
        holder.itemMrp.setVisibility(View.GONE);
        // The divider is hidden only on the last row. Both branches are set because holders are
        // recycled.
        if (position == productList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (product.getSoldIn() != null) {
            product.getSoldIn().equalsIgnoreCase("PIECE");
        }
        holder.modifiersText.setVisibility(View.GONE);
        fillDiscount(product, holder);

        product.getQuantityOrdered();

        // Listeners are set again on each bind so they report the product bound to this holder
        // now.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartItemClickListener.onCartItemDelete(product);
            }
        });

        // Tapping the discount view and tapping anywhere on the row both open the discount action
        // for this product.
        holder.itemDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartItemClickListener.onDiscountButtonClick(product);
            }
        });

        holder.cartItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartItemClickListener.onDiscountButtonClick(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public interface CartItemClickListener {
        void onCartItemClick(StockProduct product, double quantity);
        void onCartItemDelete(StockProduct product);
        void onQuantityChanged(StockProduct product);
        void onDiscountButtonClick(StockProduct product);
    }

    /**
     * The container is emptied first because a recycled holder may still show the previous
     * product's discount. Only the first discount in the list is shown, and a null discount or one
     * with ID -1 adds nothing. The name text shows the discount's own rounded value, with a
     * percent sign for PERCENTAGE type and the currency symbol otherwise. The amount text shows
     * the product's getDiscountValues total. getDiscountType must be non-null when a discount is
     * shown.
     */
    public void fillDiscount(StockProduct product, PurchaseOrderDetailViewHolder holder) {
        holder.discountContainer.removeAllViews();
        Discount2 discount;
        if (product.getDiscounts() != null && product.getDiscounts().size() > 0) {
            discount = product.getDiscounts().get(0);
            if (discount != null && discount.getDiscountID() != -1) {
                holder.discountContainer.setVisibility(View.VISIBLE);
                // The discount view is inflated without a parent and then added to the container
                // as a child.
                ViewGroup discountLayout = (ViewGroup) inflater.inflate(R.layout.discount_item_view, null);
                TextView discountName = (TextView) discountLayout.findViewById(R.id.discount_name);
                TextView discountAmount = (TextView) discountLayout.findViewById(R.id.discount_amount);
                if (discount.getDiscountType().equalsIgnoreCase("PERCENTAGE")) {
                    discountName.setText(discount.getDiscountName() + " (" + StringUtils.roundDouble(discount.getDiscountValue(), CommonUtils.ROUNDING_NUMBER) + "%)");
                } else {
                    discountName.setText(discount.getDiscountName() + " (" + QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(discount.getDiscountValue(), CommonUtils.ROUNDING_NUMBER) + ")");
                }

                discountAmount.setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(product.getDiscountValues(), CommonUtils.ROUNDING_NUMBER));
                holder.discountContainer.addView(discountLayout);
            }
        }
    }
}
