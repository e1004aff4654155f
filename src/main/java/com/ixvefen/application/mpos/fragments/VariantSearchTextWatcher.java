/*
 * Forwards each change in the variant search box to the filter of the fragment's variant adapter,
 * and does nothing until showVariants has created that adapter.
 */
package com.ixvefen.application.mpos.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class VariantSearchTextWatcher implements TextWatcher {
    InventoryProductFragment fragment;

    VariantSearchTextWatcher(InventoryProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (this.fragment.variantsAdapter != null) {
            // The whole current text is the query, so clearing the box filters with an empty
            // string.
            this.fragment.variantsAdapter.getFilter().filter(charSequence.toString());
        }
    }
}
