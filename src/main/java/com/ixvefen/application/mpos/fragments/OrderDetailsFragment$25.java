/*
 * Closes the fragment's confirmDialog when clicked, with no other effect on state.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;

class OrderDetailsFragment$25 implements View.OnClickListener {
    OrderDetailsFragment fragment;

    @Override
    public void onClick(View view) {
        this.fragment.confirmDialog.dismiss();
    }
}
