/*
 * Binds the same membership item rows as the expandable adapter's children, but as a flat
 * RecyclerView list. Each row shows the item name, its discount text, the count left to avail, and
 * an avail button or a quantity stepper, chosen by how much of that item allProducts already
 * holds. Taps go to the listener with the row's current adapter position and a step of 1; the
 * adapter itself changes no quantities.
 */
package com.ixvefen.application.mpos.activities.Membership.AvailMembership.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AvailMembershipItemAdapter extends RecyclerView.Adapter<AvailMembershipItemAdapter.ProductViewHolder> {
    /**
     * products supplies the rows; allProducts is only scanned to total the quantities already
     * taken of each item.
     */
    List<Product> products;
    private LayoutInflater inflater;
    private Context context;
    OnMembershipProductListener listener;
    ArrayList<Product> allProducts;

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Context and inflater are taken from the first parent seen and reused; onBindViewHolder
        // reads context, which works because RecyclerView always creates a holder before binding
        // it.
        if (inflater == null) {
            context = viewGroup.getContext();
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.avail_membership_product_item, viewGroup, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        Product product = products.get(position);

        holder.nameView.setText(product.getProductName());

        // When the total is above zero, the avail button is hidden and the stepper shows the total
        // as a double, for example "1.0".
        double quantity = sumMatchingQuantity(product);
        if (quantity > 0) {
            holder.availButton.setVisibility(View.GONE);
            holder.quantityLayout.setVisibility(View.VISIBLE);
            holder.quantityView.setText(String.valueOf(quantity));
        } else {
            holder.availButton.setVisibility(View.VISIBLE);
            holder.quantityLayout.setVisibility(View.GONE);
        }
        // Types other than percentage show as a flat amount with the app currency symbol, and a
        // 100 percent discount reads as free.
        if(product.getDiscountType().equalsIgnoreCase("PERCENTAGE")) {
            if(product.getDiscountValue() == 100) {
                holder.discountView.setText(context.getString(R.string.get_for_free));
            }
            else {
                holder.discountView.setText(context.getString(R.string.get)+ " " + product.getDiscountValue()+"%"+ " " + context.getString(R.string.discount));
            }
        } else {
            holder.discountView.setText(context.getString(R.string.get_flat)+ " " + QBApp.getInstance().getCurrencySymbol() + product.getDiscountValue() + " " + context.getString(R.string.off));
        }
        holder.quantityPendingView.setText(CommonUtils.removeLastFromDouble(product.getItemQuantity().doubleValue()) + " " + context.getString(R.string.left_to_avail));


        holder.availButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, so a row that
                // moved after binding still reports where it is now.
                listener.onProductQuantityAddListener(product, holder.getAdapterPosition(), 1, true);
            }
        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProductQuantityAddListener(product, holder.getAdapterPosition(), 1, false);
            }
        });

        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allows one more only if the item quantity is at least the taken total plus one:
                // 5 left with 4 taken passes, while 5 taken shows a toast instead.
                if (isQuantityAvailable(product)) {
                    listener.onProductQuantityAddListener(product, holder.getAdapterPosition(),1, true);
                } else {
                    CommonUtils.showToast(context.getString(R.string.no_enough_qty));
                }
            }
        });
    }

    private Boolean isQuantityAvailable(Product product) {
        double absQuantity = product.getItemQuantity();
        double quantity = sumMatchingQuantity(product);

        return absQuantity >= quantity + 1;
    }

    // Sums the quantities already taken of the same membership item from the same purchase
    private double sumMatchingQuantity(Product product) {
        double quantity = 0;
        for (Product p : allProducts) {
            // Matches on membership, variant, purchase order and order sub id (the last two
            // compared without case) and on product id, so each purchase's allowance is counted on
            // its own.
            if(p.getMembershipTracker().getMembershipID() == product.getMembershipTracker().getMembershipID() && p.getMembershipTracker().getMembershipVariantID() == product.getMembershipTracker().getMembershipVariantID() && p.getMembershipTracker().getPurchasedOrderID().equalsIgnoreCase(product.getMembershipTracker().getPurchasedOrderID() ) && p.getMembershipTracker().getPurchasedOrderSubID().equalsIgnoreCase(product.getMembershipTracker().getPurchasedOrderSubID()) && p.getProductID() == product.getProductID()) {
                quantity += p.getQuantity();
            }
        }
        return quantity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return products == null ? 0 : products.size();
    }

    /**
     * Looks up each row's views once at creation, so binds only set text, visibility and
     * listeners.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder{

        TextView nameView, discountView, quantityPendingView, availButton, quantityView;
        View quantityLayout;
        ImageView minusButton, plusButton;

        public ProductViewHolder(@NonNull View view){
            super(view);
            nameView = view.findViewById(R.id.tv_membership_item_name);
            discountView = view.findViewById(R.id.tv_discount_value);
            quantityPendingView = view.findViewById(R.id.tv_quantity_pending);
            availButton = view.findViewById(R.id.tv_avail_btn);
            minusButton = view.findViewById(R.id.bt_minus);
            plusButton = view.findViewById(R.id.bt_plus);
            quantityView = view.findViewById(R.id.tv_quantity);
            quantityLayout = view.findViewById(R.id.ll_quanity);
        }
    }

    /**
     * The add callback carries the adapter position, a step of 1, and an isAdd that is false only
     * for the minus button.
     */
    public interface OnMembershipProductListener{
        void onProductDelete(Product product, int adapterPosition);
        void onProductQuantityAddListener(Product product, int position, double value, Boolean isAdd);
    }
}
