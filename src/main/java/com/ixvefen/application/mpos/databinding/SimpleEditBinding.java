package com.ixvefen.application.mpos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the quantity layout: decrease and increase buttons around the quantity. A
 * subclass may pass null for any view its layout lacks.
 */
public abstract class SimpleEditBinding extends ViewDataBinding {
    public final android.widget.ImageView decreaseButton;
    public final android.widget.ImageView increaseButton;
    public final com.ixvefen.application.mpos.views.EditTextSemiBold quantityText;
    public final android.widget.LinearLayout layoutInput;
    public final com.ixvefen.application.mpos.views.TextViewSemiBold tvLabel;
    /**
     * Parameter order must match the subclass call. _localFieldCount is the number of observed
     * variables.
     */
    protected SimpleEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView decreaseButton
        , android.widget.ImageView increaseButton
        , com.ixvefen.application.mpos.views.EditTextSemiBold quantityText
        , android.widget.LinearLayout layoutInput
        , com.ixvefen.application.mpos.views.TextViewSemiBold tvLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.decreaseButton = decreaseButton;
        this.increaseButton = increaseButton;
        this.quantityText = quantityText;
        this.layoutInput = layoutInput;
        this.tvLabel = tvLabel;
    }
}
