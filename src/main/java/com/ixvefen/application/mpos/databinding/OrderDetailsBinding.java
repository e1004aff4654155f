/*
 * Abstract binding for an order-details panel that exposes seven views as public final fields.
 * These are the root RelativeLayout, two header RelativeLayouts, an up-arrow ImageView, two
 * TextViewSemiBold labels and a RecyclerView. It declares no variables, so callers set content
 * through these fields directly.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.views.TextViewSemiBold;

public abstract class OrderDetailsBinding extends ViewDataBinding {
    public final RelativeLayout collapsedHeader;
    public final RelativeLayout root;
    public final ImageView ivUpArrow;
    public final RecyclerView recyclerViewSlotInformation;
    public final RelativeLayout rlOrderDetailsHeader;
    public final TextViewSemiBold textViewBookingDetails;
    public final TextViewSemiBold tvMoreDetails;

    /**
     * Unlike sibling bindings, the root view is also a public field here, so subclasses pass the
     * inflated root to this constructor as well as to the base class.
     */
    protected OrderDetailsBinding(Object _bindingComponent
            , View _root
            , int _localFieldsCount
            , RelativeLayout collapsedHeader
            , RelativeLayout root
            , ImageView ivUpArrow
            , RecyclerView recyclerViewSlotInformation
            , RelativeLayout rlOrderDetailsHeader
            , TextViewSemiBold textViewBookingDetails
            , TextViewSemiBold tvMoreDetails
    ) {
        super(_bindingComponent, _root, _localFieldsCount);
        this.collapsedHeader = collapsedHeader;
        this.root = root;
        this.ivUpArrow = ivUpArrow;
        this.recyclerViewSlotInformation = recyclerViewSlotInformation;
        this.rlOrderDetailsHeader = rlOrderDetailsHeader;
        this.textViewBookingDetails = textViewBookingDetails;
        this.tvMoreDetails = tvMoreDetails;
    }
}
