/*
 * Draws a combo group header showing its name and a prompt built from the select and quantity
 * strings around the group's required quantity.
 */
package com.ixvefen.application.mpos.activities.Product.Adapter.ProductSet;

import android.view.View;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.utils.LocaleHelper;
import com.ixvefen.application.mpos.viewholders.ChildItemHolder;

public class ProductSetGroupViewHolder extends ChildItemHolder {

    TextView nameView, selectionView;

    public ProductSetGroupViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_product_set_with_quantity);
        selectionView = itemView.findViewById(R.id.tv_user_selelction);

    }

    public void setUpProductSet(ComboGroup comboGroup) {
        nameView.setText(comboGroup.getComboGroupName());
        // Only the "en" language puts the select word first; any other language puts the count and
        // the quantity word before it. A quantity of 2 gives select, 2, quantity in English and 2,
        // quantity, select otherwise.
        if(LocaleHelper.getLanguage(itemView.getContext()).equals("en"))
        selectionView.setText(itemView.getContext().getString(R.string.select)+" "
                +comboGroup.getQuantity()+" "+itemView.getContext().getString(R.string.quantity));
        else{
            selectionView.setText((comboGroup.getQuantity()+" "+itemView.getContext().getString(R.string.quantity)+" "
                    +itemView.getContext().getString(R.string.select)));
        }
    }

}
