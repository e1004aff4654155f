/*
 * Lists the callbacks the home screen view offers its presenter. They set up views, adapters and
 * category lists, and refresh the product display or show an empty view. They open product detail,
 * group, payment and several product-specific dialogs, push totals and animations, and send JSON
 * to the customer app.
 */
package com.ixvefen.application.mpos.activities.Home.HomeView;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public interface HomeView extends MVPView {

    void setViews();
    void setListener();
    void setUpCategorySubCatView();
    /**
     * The boolean tells the view whether the list came from a barcode lookup.
     */
    void setAdapter( boolean isBarcode, List<Product> productList);
    void setCategoryView();
    void setSearchAdapter(boolean isSingleItem, List<Product> products);
    void manageTopView();
    /**
     * The flag tells the view whether the products belong to a category or come from elsewhere.
     */
    void updateProductDisplay(boolean isCategoryProduct, List<Product> products);
    void showEmptyView();
    void showProductDetails(Product mProduct);
    void showProductGroupDialog(Product mProduct, ArrayList<ProductBatchVariant> productBatchVariants);
    void setCalculatedAmount(double calculatedAmount);
    /**
     * Hands the payment page the order items with every figure it shows, from subtotal to change
     * due, plus the payment type.
     */
    void showPaymentPage(List<OrderItem> mlist, double mTotamt, double mDiscount, double mTax, double mTotalWithTax, double mRoundOff, double mCashPaid, double mChangeDue, PaymentTypeInfo pTypeInfo);

    /**
     * The adapter type and removal flag let one call refresh different product lists, adding or
     * removing items.
     */
    void updateListItems(List<Product> alProducts, int productAdapterType,Boolean isRemove);

    void updateOpenItem(Boolean isRemove);
    void sendDataToCustomerApp(JsonObject jsonObject);

    void showAnimation(int x, int y, Product mProduct);
    void setCategoryViewOnHome(Boolean isFirstTime);

    void initializeNonKotItemRecyclerView();
    void showLensKartValues(JsonObject data, Product mProduct);

    void showBsesDialog(Product mProduct);

    void showTMCDialog(Product mProduct);
    void showUPPCLDialog(Product mProduct);
    void showTirupatiTmcDialog(Product mProduct);
    void showAurangabad(Product mProduct);

}
