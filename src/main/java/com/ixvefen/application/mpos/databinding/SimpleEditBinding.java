package com.ixvefen.application.mpos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds views for an input layout with back and logo images. A subclass may pass null for any view
 * its layout lacks.
 */
public abstract class SimpleEditBinding extends ViewDataBinding {
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivLogo;
    public final com.ixvefen.application.mpos.views.EditTextSemiBold etInput;
    public final android.widget.LinearLayout layoutInput;
    public final com.ixvefen.application.mpos.views.TextViewSemiBold tvLabel;
    /**
     * Parameter order must match the subclass call. _localFieldCount is the number of observed
     * variables.
     */
    protected SimpleEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivLogo
        , com.ixvefen.application.mpos.views.EditTextSemiBold etInput
        , android.widget.LinearLayout layoutInput
        , com.ixvefen.application.mpos.views.TextViewSemiBold tvLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivLogo = ivLogo;
        this.etInput = etInput;
        this.layoutInput = layoutInput;
        this.tvLabel = tvLabel;
    }
}
