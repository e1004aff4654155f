/*
 * Backs the screen that creates or edits one product set (a ComboGroup). It holds the selected
 * products and a quantity, fills the view from an optional existing set, and on save or delete
 * sends the set as a local broadcast and closes the screen. initData must run first because it
 * decides whether productSet is filled. That choice later makes saveProductSet keep the set's id
 * and send "ASSIGN_PRODUCT_SET_EDIT", or make a new group and send "ASSIGN_PRODUCT_SET_NEW".
 * saveProductSet does not validate on its own.
 */
package com.ixvefen.application.mpos.activities.Combo.AddProductSet.Presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.Combo.AddProductSet.View.ProductSetView;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class AddProductSetPresenter<V extends ProductSetView> extends BaseMvpPresenter<V> implements AddProductSetMvpPresenter<V> {

    /**
     * This list object is refilled in place and never replaced, so a caller holding the reference
     * from getSelectedProducts sees later changes.
     */
    ArrayList<Product> selectedProducts = new ArrayList<>();
    /**
     * Null means the screen is creating a new set; when it is filled, save edits this set.
     */
    ComboGroup productSet;
    int quantity = 1;

    public AddProductSetPresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
    }

    @Override
    public void initData(Bundle data) {
        ((ProductSetView) getMvpView()).initializeRecyclerView();
        // The existing set's products are copied into selectedProducts rather than sharing the
        // set's list, so edits to the selection stay local until save.
        if (data.containsKey("PRODUCT_SET")) {
            productSet = data.getParcelable("PRODUCT_SET");
            selectedProducts.clear();
            selectedProducts.addAll(productSet.getProducts());
            quantity = productSet.getQuantity();
        } else {
            quantity = 1;
            selectedProducts.clear();
        }

        // With no existing set, the name field starts empty and the toolbar gets null.
        if (productSet == null) {
            ((ProductSetView) getMvpView()).updateView(quantity, "");
            ((ProductSetView) getMvpView()).setUpToolbar(null);
        } else {
            ((ProductSetView) getMvpView()).updateView(quantity, productSet.getComboGroupName());
            ((ProductSetView) getMvpView()).setUpToolbar(productSet);
        }
        ((ProductSetView) getMvpView()).refreshList(selectedProducts.size() > 0);
    }

    @Override
    public void setSelectedProduct(ArrayList<Product> products) {
        // Copying first keeps this correct when products is selectedProducts itself; otherwise
        // clear() would empty the source before addAll.
        ArrayList<Product> list = new ArrayList<>(products);
        selectedProducts.clear();
        selectedProducts.addAll(list);
    }

    @Override
    public void callRefreshList() {
        ((ProductSetView) getMvpView()).refreshList(selectedProducts != null && selectedProducts.size() > 0);
    }

    @Override
    public ArrayList<Product> getSelectedProducts() {
        return selectedProducts;
    }

    @Override
    public void removeProduct(Product product) {
        // Removal uses Product.equals and removes only the first matching entry.
        selectedProducts.remove(product);
    }

    @Override
    public void saveProductSet() {
        boolean isEdit = true;
        int productSetID;
        if (productSet == null) {
            isEdit = false;
            // New sets take decreasing ids from the last stored group id
            productSetID = AppPreferences.getLastGroupId(getContext()) - 1;
            // The new id is stored so the next new set goes one lower; for example, a stored value
            // of -3 gives this set -4 and stores -4.
            AppPreferences.setLastGroupId(getContext(), productSetID);
            productSet = new ComboGroup();
        } else {
            productSetID = productSet.getComboGroupID();
        }


        productSet.setComboGroupID(productSetID);
        productSet.setQuantity(quantity);
        productSet.setProducts(selectedProducts);
        // The name is read from the view at save time, not kept in the presenter.
        productSet.setComboGroupName(((ProductSetView) getMvpView()).getProductSetName());

        Intent broadcastIntent;
        // The action tells receivers whether to replace an existing set or add a new one, based on
        // whether a set came in through initData.
        if (isEdit) {
            broadcastIntent = new Intent("ASSIGN_PRODUCT_SET_EDIT");
        } else {
            broadcastIntent = new Intent("ASSIGN_PRODUCT_SET_NEW");
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("PRODUCT_SET", productSet);
        broadcastIntent.putExtras(bundle);
        // LocalBroadcastManager delivers only to receivers registered in this app's process for
        // these actions.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastIntent);
        ((ProductSetView) getMvpView()).closeFragment();
    }

    @Override
    public Boolean validateData() {
        Boolean valid = true;
        // The name is checked first, so when the name is empty and no products are selected, only
        // the name error is shown.
        if (StringUtils.isEmpty(((ProductSetView) getMvpView()).getProductSetName())) {
            valid = false;
            ((ProductSetView) getMvpView()).setProductSetNameError(getContext().getString(R.string.enter_product_set_name));
        } else if (selectedProducts == null || selectedProducts.size() == 0) {
            valid = false;
            CommonUtils.showToast(getContext(), getContext().getString(R.string.add_product_warning));
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public int getProductSetQuantity() {
        return quantity;
    }

    @Override
    public void updateProductSetQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public void deleteProductSet() {
        // The bundle carries whatever productSet currently holds, under the same "PRODUCT_SET" key
        // used for save.
        Intent broadcastIntent = new Intent("ASSIGN_PRODUCT_SET_DELETE");
        Bundle bundle = new Bundle();
        bundle.putParcelable("PRODUCT_SET", productSet);
        broadcastIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastIntent);
        ((ProductSetView) getMvpView()).closeFragment();

    }

}
