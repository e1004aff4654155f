/*
 * Lets the user pick products for each combo group in an expandable list. Each group header is
 * followed by its products as checkable rows, which show quantity, modifier and user controls once
 * chosen. Whether a row looks chosen comes from checkedStates, filled both by the caller and from
 * selectedItems on bind. Every tap is forwarded to the ProductSetListener. getFilter narrows the
 * displayed groups by product name or barcode, while allGroups keeps the full list so it can be
 * restored.
 */
package com.ixvefen.application.mpos.activities.Product.Adapter.ProductSet;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.dialogs.SelectUserDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class ProductSetAdapter extends ExpandableRecyclerViewAdapter<ProductSetGroupViewHolder, ProductSetChildViewHolder>
        implements Filterable {

    ProductSetListener listener;
    Context context;
    /**
     * Keyed by the row's adapter position, not by product. The array is the caller's own, shared
     * through the constructor, so the holder's resets write back into it.
     */
    SparseBooleanArray checkedStates = new SparseBooleanArray();
    ArrayList<OrderItem2> selectedItems;
    Boolean enabled = true;
    /**
     * Set to false by the first plus or minus tap and never set back to true in this adapter; it
     * is passed to every setUpProduct call.
     */
    Boolean quantityEditable =true;
    List<? extends ExpandableGroup> groups;
    /**
     * The unfiltered groups. The filter always searches this list, so narrowing twice does not
     * compound.
     */
    List<? extends ExpandableGroup> allGroups;
    Boolean showNotFoundToast = false;

    public ProductSetAdapter(List<? extends ExpandableGroup> groups,
                             ProductSetListener listener,
                             Context context,
                             ArrayList<OrderItem2> selectedItems,
                             SparseBooleanArray checkedStates,
                             Boolean enabled) {
        super(groups);
        this.listener = listener;
        this.context = context;
        this.checkedStates = checkedStates;
        this.selectedItems = selectedItems;
        this.groups = groups;
        this.enabled = enabled;
        this.allGroups = groups;
    }



    @Override
    public ProductSetGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_set_item, parent, false);
        return new ProductSetGroupViewHolder(view);
    }

    @Override
    public ProductSetChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_set_product_with_quantity_item, parent, false);
        return new ProductSetChildViewHolder(view, enabled);
    }

    @Override
    public void onBindChildViewHolder(ProductSetChildViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {


        Product product = ((Product) group.getItems().get(childIndex));
        ((Product) group.getItems().get(childIndex)).setComboGroupID(((ComboGroup) group).getComboGroupID());
        // A default product is reported as clicked on its first bind and then loses the flag, so
        // scrolling back does not select it again.
        if(((Product) group.getItems().get(childIndex)).getDefault()){
            listener.onProductClick(((Product) group.getItems().get(childIndex)),holder.getAdapterPosition(), (ComboGroup) group);
            product.setDefault(false);
        }

        // Any non-null selected item that matches this product marks the row's position checked;
        // positions are never unchecked here.
        for (OrderItem2 orderItem2 : selectedItems) {
            if (orderItem2 != null && orderItem2.isProductMatches(product)) {
                if (!checkedStates.get(holder.getAdapterPosition(), false)) {
                    checkedStates.put(holder.getAdapterPosition(), true);
                }
            }
        }

        holder.setUpProduct(((Product) group.getItems().get(childIndex)), checkedStates, ((ComboGroup) group), selectedItems, quantityEditable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row body only selects: it is ignored while the row is checked. The
                // checkbox tap below is forwarded either way.
                if (!checkedStates.get(holder.getAdapterPosition(), false))
                    listener.onProductClick(product, holder.getAdapterPosition(), (ComboGroup) group);
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onProductClick(product, holder.getAdapterPosition(), (ComboGroup) group);
            }
        });

        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quantityEditable = false;
                // Plus asks for one more unit with isPlus true.
                listener.onProductQuantityUpdate(product, true ,1, ((ComboGroup) group), holder.getAdapterPosition());

            }
        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quantityEditable = false;
                // Minus reads the shown quantity. "3.0" sends a decrease of 1, while "1.0" sends
                // nothing, so no decrease is requested at one unit.
                Double quantity = StringUtils.parseDouble(holder.quantityView.getText().toString());
                if(quantity > 1){
                    // quantityEditable was just set to false, so it serves as isPlus = false here.
                    listener.onProductQuantityUpdate(product, quantityEditable, 1d, ((ComboGroup) group), holder.getAdapterPosition());
                }

            }
        });

        holder.modifiersAppliedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEditModifierGroupClick(product, holder.getAdapterPosition());

            }
        });

        holder.userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectUserDialog(context, new SelectUserDialog.onUserSelection() {
                    @Override
                    public void selectedUser(String name, int position) {
                        // The chosen name is shown at once, before the listener runs. The dialog's
                        // position arrives as the listener's userId argument.
                        holder.userNameView.setText(name);
                        listener.selectedUser(product, ((ComboGroup) group), holder.getAdapterPosition(), name, position);
                    }
                }).showUserLoginDialog();
            }
        });


    }

    @Override
    public void onBindGroupViewHolder(ProductSetGroupViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        holder.setUpProductSet(((ComboGroup) group));
    }

    public void expandAll() {
        // getItemCount is re-read on each pass, so rows added by opening a group are also walked.
        for(int i= 0 ; i<getItemCount(); i++)
            if(!isGroupExpanded(i))
                toggleGroup(i);
    }

    public interface ProductSetListener {
        void onProductClick(Product product, int position,ComboGroup group);

        void onProductQuantityUpdate(Product product, Boolean isPlus, double quantity, ComboGroup comboGroup, int position);

        void selectedUser(Product product, ComboGroup comboGroup, int position, String name, int userId);

        void onEditModifierGroupClick(Product product, int adapterPosition);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {


                final FilterResults results = new FilterResults();
                 List<ExpandableGroup> filteredParseTypeList = new ArrayList<>();

                // A null or empty query restores the full group list.
                if (constraint == null || constraint.length() == 0) {
                    results.values = allGroups;
                    results.count = filteredParseTypeList.size();
                } else {

                    List<ExpandableGroup> filterProducts = new ArrayList<>();
                    // Matching ignores case. A product is kept when its name contains the query or
                    // its barcode equals the whole query, so "cola" keeps a product named "Diet
                    // Cola", but a barcode matches only in full.
                    String filterPattern = constraint.toString().toLowerCase();

                    for (int i = 0; i < allGroups.size(); i++) {
                        List<Product> products = new ArrayList<>();

                        for (int j = 0; j < allGroups.get(i).getItems().size(); j++) {
                            Product product = ((Product) allGroups.get(i).getItems().get(j));
                            if (product != null && (product.getProductName().toLowerCase().contains(filterPattern) ||
                                    product.getBarcode().toLowerCase().equalsIgnoreCase(filterPattern.toString()))) {
                                products.add(product);
                            }
                        }

                        // Groups with no matching product are dropped. A kept group is rebuilt
                        // with the original id, price, quantity and name but holds only its
                        // matching products, and the groups in allGroups are not modified.
                        if (products.size() > 0) {
                            ComboGroup comboGroup = new ComboGroup();
                            comboGroup.setComboGroupID(((ComboGroup) allGroups.get(i)).getComboGroupID());
                            comboGroup.setPrice(((ComboGroup) allGroups.get(i)).getPrice());
                            comboGroup.setQuantity(((ComboGroup) allGroups.get(i)).getQuantity());
                            comboGroup.setComboGroupName(((ComboGroup) allGroups.get(i)).getComboGroupName());
                            comboGroup.setProducts(products);
                            filterProducts.add(new ComboGroup(comboGroup));
                        }
                    }
                    results.values = filterProducts;
                    results.count = filterProducts.size();

                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Replace the displayed groups with the filtered set
                expandableList.groups =(List<? extends ExpandableGroup>) results.values;
                // The toast appears only after setSearchType(true), and only when no group
                // matched.
                if(showNotFoundToast){
                    if(expandableList.groups.size() == 0){
                        CommonUtils.showToast("No Product Found");
                    }
                }

                // The whole list is redrawn because the groups and their flat positions may all
                // change.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public void setSearchType(Boolean b) {
        showNotFoundToast = b;
    }
}
