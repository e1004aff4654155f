/*
 * Draws one product row of a combo group and hides or reveals its extra controls by selection
 * state. The constructor looks up the views and applies the adapter's enabled flag once.
 * setUpProduct then reads checkedStates at this holder's adapter position. For a checked row, it
 * totals the matching selected order items into the shown quantity and modifier summary, and
 * clears the position again when nothing matches.
 */
package com.ixvefen.application.mpos.activities.Product.Adapter.ProductSet;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.viewholders.ParentItemHolder;

import java.util.ArrayList;

public class ProductSetChildViewHolder extends ParentItemHolder {
    CheckBox checkBox;
    TextView quantityView;
    ImageView plusButton;
    ImageView minusButton;
    TextView modifiersAppliedView;
     View quantityLayout;
    TextView productNameView;
    LinearLayout userLayout;
    TextView userNameView;

    public ProductSetChildViewHolder(View itemView, Boolean enabled) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.cb_product_name);
        quantityLayout = itemView.findViewById(R.id.ly_tv_quantity);
        quantityView = itemView.findViewById(R.id.tv_quantity);
        plusButton = itemView.findViewById(R.id.bt_plus);
        minusButton = itemView.findViewById(R.id.bt_minus);
        modifiersAppliedView = itemView.findViewById(R.id.total_modifiers_applied);
        productNameView = itemView.findViewById(R.id.tv_product_name);
        userLayout = itemView.findViewById(R.id.ll_select_user);
        userNameView = itemView.findViewById(R.id.tv_select_user);


        // Set only when the holder is created, so a holder keeps the enabled value the adapter had
        // at that moment.
        checkBox.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        modifiersAppliedView.setEnabled(enabled);
        quantityView.setEnabled(enabled);

    }

    public void setUpProduct(Product product, SparseBooleanArray checkedStates, ComboGroup comboGroup, ArrayList<OrderItem2> selectedItems, Boolean quantityEditable) {
        productNameView.setText(product.getProductName() +
                " (" + product.getQuantity() +
                " " + product.getSoldInValue() + ")");
        // Reset on every bind because a recycled holder may still show the previous row's user.
        userNameView.setText("Select user");

        if (!checkedStates.get(getAdapterPosition(), false)) {
            checkBox.setChecked(false);
            quantityLayout.setVisibility(View.GONE);
            modifiersAppliedView.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);

        } else {
            checkBox.setChecked(true);
            modifiersAppliedView.setVisibility(View.VISIBLE);
            // The user picker is shown only when the industry is spa, and only for SERVICE
            // products, compared ignoring case.
            if (CommonUtils.isIndustrySpa()) {
                if (product.getProductType().equalsIgnoreCase("SERVICE")){
                    userLayout.setVisibility(View.VISIBLE);
                } else
                    userLayout.setVisibility(View.GONE);
            } else {
                userLayout.setVisibility(View.GONE);
            }


            if(selectedItems!=null && selectedItems.size() > 0) {
                // Quantities of all matching items are summed: items of 1 and 2 show "3.0", since
                // the total is a Double.
                Double quantity = 0d;
                int modifiersAppliedCount = 0;
                for (OrderItem2 orderItem :
                        selectedItems) {
                    if (orderItem != null && orderItem.isProductMatches(product)) {
                        quantity += orderItem.getQuantity();
                        quantityLayout.setVisibility(View.VISIBLE);
                        quantityView.setText(String.valueOf(quantity));
                        if (CommonUtils.isIndustrySpa()) {
                            if (!StringUtils.isEmpty(orderItem.getUserName())) {
                                userNameView.setText(orderItem.getUserName());
                            }
                        }
                        // This counts matching items that carry at least one modifier, not the
                        // modifiers themselves: two items with 3 and 0 modifiers give a count of
                        // 1.
                        if (orderItem.getModifierArrayList().size() > 0)
                            modifiersAppliedCount++;
                    }
                }

                if (modifiersAppliedCount > 0) {
                    modifiersAppliedView.setText(modifiersAppliedCount + " " + itemView.getContext()
                            .getString(R.string.modifier_group_applied));
                } else {
                    modifiersAppliedView.setText(itemView.getContext()
                            .getString(R.string.no_modifier_group_applied));
                }

                // A checked position with no matching selected item is reset to unchecked and
                // cleared in the shared checkedStates, so later binds draw it unchecked. With a
                // null or empty selectedItems this reset is skipped and the row stays checked.
                if (quantity == 0) {
                    modifiersAppliedView.setVisibility(View.GONE);
                    quantityLayout.setVisibility(View.GONE);
                    userLayout.setVisibility(View.GONE);
                    userNameView.setText("Select user");
                    checkBox.setChecked(false);
                    checkedStates.put(getAdapterPosition(), false);
                }
            }
        }
    }
}
