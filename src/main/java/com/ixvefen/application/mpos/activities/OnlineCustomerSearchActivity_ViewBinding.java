/*
 * ButterKnife binding for OnlineCustomerSearchActivity: it assigns the search field, cross icon
 * and progress bar from a root view and clears them in unbind. All three use
 * findRequiredViewAsType, so a missing id or wrong type throws during binding.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;

public class OnlineCustomerSearchActivity_ViewBinding implements Unbinder {
  private OnlineCustomerSearchActivity target;

  public OnlineCustomerSearchActivity_ViewBinding(OnlineCustomerSearchActivity target,
      View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.auto_search_product, "field 'etSearch'", DelayAutoCompleteTextView.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.searchProgressBar = Utils.findRequiredViewAsType(source, R.id.search_progressbar, "field 'searchProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OnlineCustomerSearchActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The three fields become null, so the activity must not use them after unbind.
    target.etSearch = null;
    target.ivSearchCross = null;
    target.searchProgressBar = null;
  }
}
