/*
 * A stateless BinaryOperator that resolves two values by returning the first one unchanged and
 * discarding the second.
 */
package com.ixvefen.application.mpos.fragments;

import com.ixvefen.application.mpos.models.CustomerAddress;

import java.util.function.BinaryOperator;

public final class _$$Lambda$CustomerAddEditFragment$zgMhvrl9DFP31rf8D5hac_Ie_Tg implements BinaryOperator {
    /**
     * A single shared instance is enough, since apply reads no state.
     */
    public static final _$$Lambda$CustomerAddEditFragment$zgMhvrl9DFP31rf8D5hac_Ie_Tg INSTANCE = new _$$Lambda$CustomerAddEditFragment$zgMhvrl9DFP31rf8D5hac_Ie_Tg();

    private _$$Lambda$CustomerAddEditFragment$zgMhvrl9DFP31rf8D5hac_Ie_Tg() {
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        // The merge of CustomerAddEditFragment's toMap by localId: the first address is kept.
        CustomerAddress address = (CustomerAddress) obj;
        // The second value is still cast, so a non-CustomerAddress argument throws
        // ClassCastException even though it is never returned.
        CustomerAddress address2 = (CustomerAddress) obj2;
        return address;
    }
}
