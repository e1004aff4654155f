/*
 * Shows the lines of a combo order item as a flat, read-only list. Header rows carry a combo group
 * name, and product rows carry a product name, its modifier names and a quantity. getItemViewType
 * picks the row type from each OrderItem2's variant id, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then casts the holder back by that same type, so all three
 * methods must agree on the numbers.
 */
package com.ixvefen.application.mpos.activities.Product.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

public class ComboProductAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list. Rows are read from that
     * list on every bind, so the adapter must be notified after the caller changes it.
     */
    List<OrderItem2> items = Collections.emptyList() ;
    // Context Object stores the activity context
    private Context context;
    private LayoutInflater inflater;


    // Creating the Constructor of the Custom Adapter Class
    public ComboProductAdapter(Context context, List<OrderItem2> items,
                               LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 is a combo group header; every other value falls through to the
        // product-with-modifiers layout.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.product_set_item, parent, false);
            return new ProductSetViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.combo_product_with_modifiers, parent, false);
            return new ComboProductViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItem2 item = items.get(position);

        if(holder.getItemViewType() == 2){
            ComboProductViewHolder productHolder = (ComboProductViewHolder) holder;
            productHolder.productNameView.setText(item.getProductName());
            StringBuilder modifierLists = new StringBuilder();
            // Each name is followed by ", ", so two modifiers give "Extra cheese, No onion, "
            // before the string is passed to CommonUtils.removeLastChar. With no modifiers the
            // builder stays empty.
            for(Modifier modifier:item.getModifierArrayList())
                modifierLists.append(modifier.getModifierName()).append(", ");
            productHolder.modifierListView.setText(CommonUtils.removeLastChar(modifierLists.toString()));
            productHolder.quantityView.setText("x"+item.getQuantity());
        } else {
            ProductSetViewHolder setHolder = (ProductSetViewHolder) holder;
            setHolder.nameView.setText(item.getComboGroupName());
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries with this variant id are combo group headers
        if (items.get(position).getVariantID() == -99999) {
            return 1;
        } else {
            return 2;
        }
    }

    class ProductSetViewHolder extends RecyclerView.ViewHolder{
        TextView nameView ;
        public ProductSetViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_product_set_with_quantity);
            // The shared header layout also has a selection line, which is hidden here so a header
            // shows only the group name.
            view.findViewById(R.id.tv_user_selelction).setVisibility(View.GONE);
        }
    }

    class ComboProductViewHolder extends RecyclerView.ViewHolder{
        TextView productNameView,modifierListView, quantityView;
        public ComboProductViewHolder(View view) {
            super(view);
            productNameView = view.findViewById(R.id.tv_product_name);
            modifierListView = view.findViewById(R.id.tv_modifier_list);
            quantityView = view.findViewById(R.id.tv_quantity);
            // The quantity is forced visible and the selection checkbox hidden, so the row is
            // display-only.
            quantityView.setVisibility(View.VISIBLE);

            view.findViewById(R.id.cb_select_modifiers).setVisibility(View.GONE);
        }
    }
}
