/*
 * Declares what a product-detail presenter bound to a ProductView must offer. This covers loading
 * from a Bundle and updating quantity by unit. It also covers selecting modifiers and combo items,
 * adding the result to the cart, and returning the modifier groups, product sets, selected combo
 * items and selected modifiers. Only signatures are declared, so call order is up to the
 * implementation.
 */
package com.ixvefen.application.mpos.activities.Product.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Product.View.ProductView;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;

interface ProductMvpPresenter<V extends ProductView> extends MVPPresenter<V> {
    void initData(Bundle data);

    void updateQuantity(String selectedUnit);

    boolean shouldChangePrice();

    void saveModifier();

    ArrayList<ModifierGroup> getModifierGroups();

    void EditModifierGroup(Product item, int position);

    void createComboProductItem(Product product, ComboGroup combo, ArrayList<Modifier> modifiers);

    void comboProductSelected(Product item, int position, ComboGroup combo);

    void addItemToCart();

    void updateExistingComboProductItems(Product item, ComboGroup combo, ArrayList<OrderItem2> selectedComboProducts);

    void onModifierSelection(OrderItem2 item);

    Employee getLoggedInEmployee();

    /**
     * These two return a boxed Boolean, so an implementation may return null, and unboxing that in
     * a condition throws NullPointerException.
     */
    Boolean canChangeModifierItem();

    Boolean canChangeComboItem();

    double getQuantityOrdered();

    void modifierSelected(Modifier item, Boolean selected, ModifierGroup modifierGroup);

    void showSelectedComboDetails();

    void onProductQuantityUpdate(Product item, Boolean isCombo, double prevQuantity,
                                 ComboGroup combo, int position);

    ArrayList<OrderItem2> getSelectedComboProducts();
    ArrayList<Modifier> getSelectedModifier();

    ArrayList<ComboGroup> getProductSets();
}
