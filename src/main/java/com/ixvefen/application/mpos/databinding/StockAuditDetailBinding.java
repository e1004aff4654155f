/*
 * Declares typed text handles for a stock-audit detail layout, along with the @Bindable detail
 * item that feeds them. StockAuditDetailBindingImpl supplies the views through the constructor and
 * implements setDetail. setDetail stores the item and schedules the pass that writes its labelled
 * values into the views.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.activities.stockAuditSummary.model.StockAuditItem;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public abstract class StockAuditDetailBinding extends ViewDataBinding {
    public final TextViewSemiBold barcodeText;
    public final TextViewSemiBold brandNameText;
    public final TextViewSemiBold hsnText;
    public final TextViewSemiBold productNameText;
    public final TextViewSemiBold quantityText;
    public final TextViewSemiBold skuText;
    public final TextViewSemiBold unitNameText;
    public final TextViewSemiBold variantNameText;
    /**
     * Assign this only through setDetail, so the change gets flagged; the subclass reads it during
     * executeBindings.
     */
    @Bindable
    protected StockAuditItem detail;
    public final LinearLayout rootLayout;

    protected StockAuditDetailBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, TextViewSemiBold barcodeText, TextViewSemiBold brandNameText, TextViewSemiBold hsnText, TextViewSemiBold productNameText, TextViewSemiBold quantityText, TextViewSemiBold skuText, TextViewSemiBold unitNameText, TextViewSemiBold variantNameText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.barcodeText = barcodeText;
        this.brandNameText = brandNameText;
        this.hsnText = hsnText;
        this.productNameText = productNameText;
        this.quantityText = quantityText;
        this.skuText = skuText;
        this.unitNameText = unitNameText;
        this.variantNameText = variantNameText;
    }

    /**
     * An implementation must store the item and request a rebind; StockAuditDetailBindingImpl also
     * notifies property observers.
     */
    public abstract void setDetail(StockAuditItem detail);
}
