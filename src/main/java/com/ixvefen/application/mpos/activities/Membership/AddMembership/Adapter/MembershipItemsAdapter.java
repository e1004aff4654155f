/*
 * Shows the products attached to a membership as rows with name, price, quantity and discount
 * text, and lets the user remove a row with its cross icon. The adapter keeps the list reference
 * the caller passes in rather than a copy, so a removal through delete also changes the caller's
 * list. onBindViewHolder fills the rows, and delete removes the entry and notifies the
 * RecyclerView of that one position.
 */
package com.ixvefen.application.mpos.activities.Membership.AddMembership.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

public class MembershipItemsAdapter extends RecyclerView.Adapter<MembershipItemsAdapter.MembershipItemHolder> {
    private LayoutInflater inflater;
    private Context context;

    /**
     * The constructor replaces this empty default with the caller's list. That list must support
     * remove(int), because delete calls it directly.
     */
    List<Product> products= Collections.emptyList();
    OnMembershipProductListener listener;

    public MembershipItemsAdapter(Context context, List<Product> products, LayoutInflater inflater, OnMembershipProductListener listener ){

        this.context=context;
        this.inflater=inflater;
        this.products= products;
        this.listener = listener;
    }

    /**
     * Removes the entry and notifies only that index, so the rows after it move up one position
     * without a full rebind. The position must be within 0 to size-1, or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void delete(int position)
    {
        products.remove(position);
        notifyItemRemoved(position);


    }


    @Override
    public MembershipItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself. Passing the
        // parent still gives the row the parent's layout params.
        View v=inflater.inflate(R.layout.membership_product_item, parent, false);

        MembershipItemHolder holder=new MembershipItemHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MembershipItemHolder holder, int position) {

        final Product current=products.get(position);
        holder.nameView.setText(CommonUtils.FormatText(current.getProductName()));
        // The currency symbol, a space and the raw price; for example, symbol "$" and price 250
        // render as "$ 250".
        holder.priceView.setText(QBApp.getInstance().getCurrencySymbol()+" "+current.getProductPrice());
        // For example, a quantity of 3 renders as "x3".
        holder.quantityView.setText("x"+current.getQuantity());


        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the position at click time instead of the bound position, because earlier
                // removals shift rows without rebinding them. NO_POSITION (-1) while the row is
                // being removed is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                delete(position);

            }
        });


        // A PERCENTAGE type (any letter case) with value 100 shows "Get for Free", and value 15
        // shows "Get 15% Discount". Any other or empty type shows a flat amount such as "Get Flat
        // $20 off", with no space between the symbol and the value.
        if(!StringUtils.isEmpty(current.getDiscountType())){
            if(current.getDiscountType().equalsIgnoreCase("PERCENTAGE")){
                if(current.getDiscountValue()==100){
                    holder.discountView.setText("Get for Free");
                }else{
                    holder.discountView.setText("Get "+current.getDiscountValue()+"% "+"Discount");
                }
            }else {
                holder.discountView.setText("Get Flat " +QBApp.getInstance().getCurrencySymbol()+current.getDiscountValue()+" "+"off");

            }
        }else {
            holder.discountView.setText("Get Flat " +QBApp.getInstance().getCurrencySymbol()+current.getDiscountValue()+" "+"off");
        }



        // Hides the separator only on the row that is last when bound; every other row shows it.
        if(holder.getAdapterPosition() == products.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Looks up each row's child views once at inflation, so binding does not repeat findViewById.
     */
    class MembershipItemHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView priceView;
        TextView discountView;
        TextView quantityView;
        ImageView removeButton;
        View divider;

        public MembershipItemHolder(View itemView) {
            super(itemView);

            nameView=(TextView)itemView.findViewById(R.id.tv_product_name);
            priceView=(TextView)itemView.findViewById(R.id.tv_product_price);
            discountView=(TextView)itemView.findViewById(R.id.tv_discount_desc);
            quantityView=(TextView)itemView.findViewById(R.id.tv_quantity);
            removeButton=(ImageView)itemView.findViewById(R.id.iv_cross);
            divider=itemView.findViewById(R.id.line);


        }
    }

    /**
     * Callbacks for deleting or editing a row, each given the product and its list position.
     */
    public interface OnMembershipProductListener{
        void onProductDelete(Product product,int pos);
        void onProductEdit(Product product, int pos);
    }
}
