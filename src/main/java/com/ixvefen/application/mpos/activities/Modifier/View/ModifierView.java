/*
 * Declares what a modifier screen must handle beyond MVPView: setting up and refreshing its list,
 * header and footer totals, showing or selecting existing modifiers, hiding the footer and
 * closing.
 */
package com.ixvefen.application.mpos.activities.Modifier.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Product;

public interface ModifierView extends MVPView {


    public void initializeRecyclerView();

    public void updateHeaderWithAction(int totalAmount, int totalQuantity);

    public void updateHeader(Product product);

    public void refreshModifierList();

    /**
     * Price arrives as a double, unlike the int totals taken by updateHeaderWithAction and
     * updateFooter.
     */
    public void updateExistingModifiers(String existingModifierText, int position, double modifierPrice, int menuItemId);

    public void existingModifiersSelectedView(Boolean selected);

    public void showExistingModifier(Boolean showExisting);

    public void updateFooter(int totalPrice);

    public void closeDialog();

    public void hideFooter(Boolean hide);


}
