/*
 * Shows membership purchases as expandable groups whose children are the items each purchase lets
 * the customer redeem, each with a discount line, the count left to avail, and either an avail
 * button or a quantity stepper. Each child row scans allProducts, the caller's list of items
 * already taken, to total how much of that exact item is in use. The adapter never edits that
 * list; it only reports add and remove taps to the listener with group and child positions. The
 * filter swaps displayedGroups for trimmed copies of the matching groups, and allGroups keeps the
 * full list for when the search is cleared.
 */
package com.ixvefen.application.mpos.activities.Membership.AvailMembership.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AvailMembershipAdapter extends BaseExpandableListAdapter implements Filterable {

    /**
     * Held by reference, not copied, so items the caller adds to or removes from this list show up
     * the next time rows are bound.
     */
    ArrayList<Product> allProducts = new ArrayList<>();
    private Context context;
    /**
     * Both start as the same list, and only the filter reassigns displayedGroups. Every
     * position-based getter reads displayedGroups, so the positions sent to the listener refer to
     * the filtered view.
     */
    private ArrayList<Product> displayedGroups, allGroups;
    private OnItemClickListener listener;


    public AvailMembershipAdapter(Context context, ArrayList<Product> groups, OnItemClickListener listener, ArrayList<Product> products) {
        this.context = context;
        this.displayedGroups = groups;
        this.listener = listener;
        this.allProducts = products;
        this.allGroups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return displayedGroups.get(groupPosition).getMembershipItemList().get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Product product = (Product) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.avail_membership_product_item, null);
        }

        TextView nameView = convertView.findViewById(R.id.tv_membership_item_name);
        TextView discountView = convertView.findViewById(R.id.tv_discount_value);
        TextView quantityPendingView = convertView.findViewById(R.id.tv_quantity_pending);
        TextView availButton = convertView.findViewById(R.id.tv_avail_btn);
        ImageView minusButton = convertView.findViewById(R.id.bt_minus);
        ImageView plusButton = convertView.findViewById(R.id.bt_plus);
        TextView quantityView = convertView.findViewById(R.id.tv_quantity);
        View quantityLayout = convertView.findViewById(R.id.ll_quanity);

        nameView.setText(product.getProductName());

        // If anything of this item is already taken, the avail button is swapped for the stepper
        // showing that total; the double is printed as is, so 2 taken shows "2.0".
        double quantity = sumMatchingQuantity(product);
        if (quantity > 0) {
            availButton.setVisibility(View.GONE);
            quantityLayout.setVisibility(View.VISIBLE);
            quantityView.setText(String.valueOf(quantity));
        } else {
            availButton.setVisibility(View.VISIBLE);
            quantityLayout.setVisibility(View.GONE);
        }
        // Any discount type other than PERCENTAGE, compared without case, is shown as a flat
        // amount in the app currency; a percentage of exactly 100 is shown as free instead of as
        // 100%.
        if(product.getDiscountType().equalsIgnoreCase("PERCENTAGE")) {
            if(product.getDiscountValue() == 100) {
                discountView.setText(context.getString(R.string.get_for_free));
            }
            else {
                discountView.setText(context.getString(R.string.get)+ " " + product.getDiscountValue()+"%"+ " " + context.getString(R.string.discount));
            }
        } else {
            discountView.setText(context.getString(R.string.get_flat)+ " " + QBApp.getInstance().getCurrencySymbol() + product.getDiscountValue() + " " + context.getString(R.string.off));
        }
        quantityPendingView.setText(CommonUtils.removeLastFromDouble(product.getItemQuantity().doubleValue()) + " " + context.getString(R.string.left_to_avail));

        // Avail sends an add without the stock check that plus makes; it is visible only when the
        // taken total is not above zero.
        availButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProductQuantityAddListener(product, groupPosition, childPosition, 1, true);
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus always reports a removal of one, and no lower bound is checked here, so
                // the listener decides what happens at the last unit.
                listener.onProductQuantityAddListener(product, groupPosition, childPosition, 1, false);
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds one only while stock remains: with 3 left to avail and 2 taken, 3 >= 3
                // allows it; with 3 taken, 3 >= 4 refuses and a toast is shown instead.
                if (isQuantityAvailable(product)) {
                    listener.onProductQuantityAddListener(product, groupPosition, childPosition,1, true);
                } else {
                    CommonUtils.showToast(context.getString(R.string.no_enough_qty));
                }
            }
        });

        return convertView;
    }

    /**
     * Ids are plain positions, which shift when the filter changes the groups, which is why
     * hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return displayedGroups.get(groupPosition).getMembershipItemList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return displayedGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return displayedGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Product membership = (Product)getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.membership_item, null);
        }
        TextView nameView = convertView.findViewById(R.id.tv_membership_name);
        ConstraintLayout containerLayout = convertView.findViewById(R.id.cl_container);
        TextView dateView =  convertView.findViewById(R.id.tv_membership_validity_days);

        nameView.setText(membership.getProductName());
        dateView.setText((membership.getValidityDuration()-CommonUtils.getDaysDifference(membership.getPosDate()))+ " " + context.getString(R.string.days_left));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The add callback passes the group and child positions, a step of 1, and isAdd true for avail
     * and plus or false for minus.
     */
    public interface OnItemClickListener {
        void onMembershipClicked(Product product);
        void onProductQuantityAddListener(Product product, int position, int childPosition, double value, Boolean isAdd);
    }

    private Boolean isQuantityAvailable(Product product) {
        double absQuantity = product.getItemQuantity();
        double quantity = sumMatchingQuantity(product);

        // Passes while the taken total plus one still fits within the item quantity, so the plus
        // button can bring the total up to that quantity but never past it.
        return absQuantity >= quantity + 1;
    }

    // Sums the quantities already taken of the same membership item from the same purchase
    private double sumMatchingQuantity(Product product) {
        double quantity = 0;
        for (Product p : allProducts) {
            // An entry counts only if its membership, variant, purchase order, order sub id and
            // product all match, so the same product bought under another order or variant is
            // tallied separately; the order ids are compared without case.
            if(p.getMembershipTracker().getMembershipID() == product.getMembershipTracker().getMembershipID() && p.getMembershipTracker().getMembershipVariantID() == product.getMembershipTracker().getMembershipVariantID() && p.getMembershipTracker().getPurchasedOrderID().equalsIgnoreCase(product.getMembershipTracker().getPurchasedOrderID() ) && p.getMembershipTracker().getPurchasedOrderSubID().equalsIgnoreCase(product.getMembershipTracker().getPurchasedOrderSubID()) && p.getProductID() == product.getProductID()) {
                quantity += p.getQuantity();
            }
        }
        return quantity;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                FilterResults filterResults = new FilterResults();
                List<Product> filteredProducts = new ArrayList<>();

                // A null or empty query restores the full group list instead of filtering.
                if (query != null && query.length() != 0) {

                    // The query is lowercased once here, and each name and category is lowercased
                    // too, which gives a case-insensitive substring match on either field.
                    String searchTerm = query.toString().toLowerCase();

                    for (Product membership : allGroups) {
                        ArrayList<Product> matchedItems = new ArrayList<>();
                        for (Product product : membership.getMembershipItemList()) {
                            Boolean match = product != null && (product.getProductName().toLowerCase().contains(searchTerm) || product.getCategoryName().toLowerCase().contains(searchTerm));
                            if (match) {
                                matchedItems.add(product);
                            }
                        }

                        // Groups with no matching item are dropped. A matching group is copied
                        // through the Product copy constructor and given only the matched items,
                        // so the trimmed list is set on the copy and not on the group in
                        // allGroups.
                        if(matchedItems.size() > 0) {
                            Product group = new Product(membership);
                            group.setMembershipItemList(matchedItems);
                            filteredProducts.add(group);
                        }

                    }
                    filterResults.count = filteredProducts.size();
                    filterResults.values = filteredProducts;

                } else {
                    filterResults.values = allGroups;
                    filterResults.count = allGroups.size();
                }

                return filterResults;

            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The Filter class runs performFiltering on a worker thread and this method on the
                // main thread afterwards; the cast holds because both branches store an ArrayList.
                displayedGroups = (ArrayList<Product>) results.values;
                notifyDataSetChanged();
            }
        };

        return filter;
    }
}
