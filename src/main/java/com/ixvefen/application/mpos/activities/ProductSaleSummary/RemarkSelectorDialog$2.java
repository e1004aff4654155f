/*
 * Bottom-sheet callback with empty state-change and slide handlers; registering it adds no
 * behavior to the sheet.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class RemarkSelectorDialog$2 extends BottomSheetBehavior.BottomSheetCallback {
    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {

    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

    }
}
