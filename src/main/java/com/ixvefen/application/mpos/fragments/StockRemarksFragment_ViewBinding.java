/*
 * Binds the three views of a stock remarks fragment from an inflated layout into that fragment's
 * fields and clears them again. The constructor does the lookups; unbind() undoes them and works
 * only once.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class StockRemarksFragment_ViewBinding implements Unbinder {
  private StockRemarksFragment target;

  public StockRemarksFragment_ViewBinding(StockRemarksFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the named class,
    // so the layout must contain all three.
    target.validationRemarksListview = Utils.findRequiredViewAsType(source, R.id.validation_form_list, "field 'validationRemarksListview'", RecyclerView.class);
    target.validationDone = Utils.findRequiredViewAsType(source, R.id.validation_done, "field 'validationDone'", TextView.class);
    target.validationCancel = Utils.findRequiredViewAsType(source, R.id.validation_cancel, "field 'validationCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    StockRemarksFragment target = this.target;
    // A second unbind() fails here because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.validationRemarksListview = null;
    target.validationDone = null;
    target.validationCancel = null;
  }
}
