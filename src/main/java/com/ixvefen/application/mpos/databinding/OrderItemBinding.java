/*
 * Declares the typed view handles for an order-item row layout. A generated subclass fills them in
 * once through the constructor, using views it finds in the inflated layout. quantityWithEdit is a
 * nested binding for an included layout rather than a view, so the included views are reached
 * through it.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public abstract class OrderItemBinding extends ViewDataBinding {
    public final TextView bundleNameText;
    public final LinearLayout contentLayout;
    public final LinearLayout discountContainer;
    public final View divider;
    public final RelativeLayout headerLayout;
    public final ImageView itemDeleteButton;
    public final TextViewRegular itemMrpText;
    public final TextViewSemiBold itemNameText;
    public final TextView minQuantityText;
    public final LinearLayout orderDetailsHeader;
    public final TextView priceText;
    /**
     * A child binding, not a view; OrderItemBindingImpl links it to this binding and rebinds it
     * along with the row.
     */
    public final SimpleEditBinding quantityWithEdit;
    public final LinearLayout rootLayout;

    /**
     * The parameter order differs from the field order above. Callers must pass views in this
     * parameter order, as OrderItemBindingImpl does.
     */
    protected OrderItemBinding(Object bindingComponent, View root, int localFieldCount, TextView bundleNameText, LinearLayout discountContainer, RelativeLayout headerLayout, ImageView itemDeleteButton, TextViewRegular itemMrpText, TextViewSemiBold itemNameText, SimpleEditBinding quantityWithEdit, View divider, LinearLayout rootLayout, LinearLayout contentLayout, TextView minQuantityText, LinearLayout orderDetailsHeader, TextView priceText) {
        // localFieldCount sizes the base class's table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.bundleNameText = bundleNameText;
        this.discountContainer = discountContainer;
        this.headerLayout = headerLayout;
        this.itemDeleteButton = itemDeleteButton;
        this.itemMrpText = itemMrpText;
        this.itemNameText = itemNameText;
        this.quantityWithEdit = quantityWithEdit;
        this.divider = divider;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.minQuantityText = minQuantityText;
        this.orderDetailsHeader = orderDetailsHeader;
        this.priceText = priceText;
    }
}
