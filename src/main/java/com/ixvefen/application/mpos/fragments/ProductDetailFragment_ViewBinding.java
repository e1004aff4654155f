/*
 * Connects the ten view fields of ProductDetailFragment to views found in a given root, and later
 * releases them. The constructor looks up each ID in source and casts it to the field's type
 * through Utils.findRequiredViewAsType. unbind sets the same fields to null, so the fragment no
 * longer holds views. The fragment's ButterKnife.bind call creates this object and keeps it as the
 * Unbinder it calls in onDestroy.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ProductDetailFragment_ViewBinding implements Unbinder {

    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private ProductDetailFragment target;

    public ProductDetailFragment_ViewBinding(ProductDetailFragment target, View source) {
        this.target = target;

        // Each description string names the field for ButterKnife's error message when the view is
        // missing or of the wrong type.
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
        target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
        target.layoutProductInfo = Utils.findRequiredViewAsType(source, R.id.layout_product_info, "field 'layoutProductInfo'", LinearLayout.class);
        target.tvEditProduct = Utils.findRequiredViewAsType(source, R.id.tv_edit_product, "field 'tvEditProduct'", TextView.class);
        target.tvDuplicateProduct = Utils.findRequiredViewAsType(source, R.id.tv_duplicate_product, "field 'tvDuplicateProduct'", TextView.class);
        target.tvProductDescription = Utils.findRequiredViewAsType(source, R.id.tv_product_description, "field 'tvProductDescription'", TextView.class);
        target.tvProductInitials = Utils.findRequiredViewAsType(source, R.id.tv_product_initial, "field 'tvProductInitials'", TextView.class);
        target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
        target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProductImage'", ImageView.class);
        target.tvRemoveFromStore = Utils.findRequiredViewAsType(source, R.id.tv_remove_store, "field 'tvRemoveFromStore'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductDetailFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the first call already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvProductName = null;
        target.tvProductPrice = null;
        target.layoutProductInfo = null;
        target.tvEditProduct = null;
        target.tvDuplicateProduct = null;
        target.tvProductDescription = null;
        target.tvProductInitials = null;
        target.ivBackButton = null;
        target.ivProductImage = null;
        target.tvRemoveFromStore = null;
    }
}
