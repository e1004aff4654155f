/*
 * Holds direct references to the views of the barcode scanner screen, so callers reach them
 * without findViewById lookups. A subclass resolves each view and hands all sixteen to the
 * protected constructor. That constructor passes the binding component, root and local field count
 * up to ViewDataBinding and then stores every view in a public final field. The fields are
 * assigned once and never change afterwards.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

@SuppressWarnings("deprecation")
public abstract class BarcodeScannerBaseBinding extends ViewDataBinding {

    public final DecoratedBarcodeView barcodeScannerView;
    public final DelayAutoCompleteTextView etProductSearch;
    /**
     * Setting the visibility of this ConstraintLayout Group applies it to all the views the Group
     * references in the layout.
     */
    public final Group groupEmptyCart;
    public final ImageView ivBarcode;
    public final ImageView ivCancelBarcode;
    public final ImageView ivCross;
    public final ImageView ivSearchCross;
    public final RelativeLayout layoutBarcode;
    public final ProgressBar progressBar;
    public final RecyclerView rvProducts;
    public final TextViewRegular tvAddProducts;
    public final TextViewSemiBold tvAddToCart;
    public final TextViewSemiBold tvEmptyCart;
    public final TextViewSemiBold tvMinAmount;
    public final TextViewSemiBold tvQuantity;
    public final TextViewSemiBold tvTitle;

    /**
     * Arguments are matched to fields purely by position. Several arguments share a type (four
     * ImageView, five TextViewSemiBold), so swapping two of them still compiles but wires the
     * wrong view to a field.
     */
    protected BarcodeScannerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , DecoratedBarcodeView barcodeScannerView
            , DelayAutoCompleteTextView etProductSearch
            , Group groupEmptyCart
            , ImageView ivBarcode
            , ImageView ivCancelBarcode
            , ImageView ivCross
            , ImageView ivSearchCross
            , RelativeLayout layoutBarcode
            , ProgressBar progressBar
            , RecyclerView rvProducts
            , TextViewRegular tvAddProducts
            , TextViewSemiBold tvAddToCart
            , TextViewSemiBold tvEmptyCart
            , TextViewSemiBold tvMinAmount
            , TextViewSemiBold tvQuantity
            , TextViewSemiBold tvTitle
    ) {
        // Must run before any field is assigned. ViewDataBinding records the root view and sizes
        // its table of field observers from _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.barcodeScannerView = barcodeScannerView;
        this.etProductSearch = etProductSearch;
        this.groupEmptyCart = groupEmptyCart;
        this.ivBarcode = ivBarcode;
        this.ivCancelBarcode = ivCancelBarcode;
        this.ivCross = ivCross;
        this.ivSearchCross = ivSearchCross;
        this.layoutBarcode = layoutBarcode;
        this.progressBar = progressBar;
        this.rvProducts = rvProducts;
        this.tvAddProducts = tvAddProducts;
        this.tvAddToCart = tvAddToCart;
        this.tvEmptyCart = tvEmptyCart;
        this.tvMinAmount = tvMinAmount;
        this.tvQuantity = tvQuantity;
        this.tvTitle = tvTitle;
    }

}
