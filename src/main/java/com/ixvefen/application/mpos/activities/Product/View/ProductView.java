/*
 * View contract for a product-detail screen. The presenter uses it to set up and refresh the
 * modifier and combo lists, update the header, image, unit and bottom bar, and report price
 * errors. It also reads back the user's input: quantity, price, instructions, unit, selected user,
 * the save-price flag and custom attributes.
 */
package com.ixvefen.application.mpos.activities.Product.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;

public interface ProductView extends MVPView {
    void initializeProductSetRecyclerView();
    void initializeRecyclerView();
    void showModifierDialog(Product product, int position, ArrayList<OrderItem2> selectedComboProducts);
    void refreshModifierList();
    void updateModifierView(Boolean flag);
    void updateComboProductView(Boolean flag);
    void updateProductImage(Product product);
    void updateBottomView(Boolean notExist, Boolean action);
    void updateHeader(String productName, int displayUnitID,
                      String displayUnitName, double ProductPrice,
                      double quantityOrdered, String imageUrl);

    void setPriceError(String msg);
    /**
     * Quantity and price come back as raw text, so callers have to parse them and handle empty or
     * non-numeric input.
     */
    String getQuantityOrdered();
    String getPrice();
    String getProductInstructions();
    void setSelectedUnit(int unitId, String unitName);
    void setUnitSpinner(int displayUnitID);
    int getDisplayUnitID();
    String getDisplayUnitName();
    void refreshComboProductItems();
    void initlizeComboProductDetailsRecyclerView(ArrayList<OrderItem2> selectedComboProducts);
    String getSelectedUser();
    boolean getSaveProductPriceCheck();
    ArrayList<CustomAttributes> getAttributeList();


    void getReservationProductInfo(OrderItem reservationInfoAttributeSaved,
                                   Product product, boolean saveProductPrice);

    void getBundlesProductInfo(int idProduct);
    void refreshSingleComboProductItems(int position);
}
