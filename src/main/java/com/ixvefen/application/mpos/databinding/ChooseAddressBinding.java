/*
 * Abstract binding for the choose-address screen that holds two nested bindings for included form
 * layouts and one plain view. All three are fixed at construction, and subclasses supply them and
 * run the rebind cycle.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ChooseAddressBinding extends ViewDataBinding {
    public final AddressFormBaseBinding layoutNewCustomer;
    public final View chooseAddress;
    public final ProfileFormBinding layoutNewAddress;

    /**
     * Each field is assigned once here, so a subclass must resolve both nested bindings and the
     * view before calling this.
     */
    protected ChooseAddressBinding(Object _bindingComponent
            , View _root
            , int _localFieldsCount
            , AddressFormBaseBinding layoutNewCustomer
            , View chooseAddress
            , ProfileFormBinding layoutNewAddress
    ) {
        super(_bindingComponent, _root, _localFieldsCount);
        this.layoutNewCustomer = layoutNewCustomer;
        this.chooseAddress = chooseAddress;
        this.layoutNewAddress = layoutNewAddress;
    }
}
