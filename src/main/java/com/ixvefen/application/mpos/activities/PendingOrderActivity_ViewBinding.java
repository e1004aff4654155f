/*
 * Finds the six toolbar and search views that PendingOrderActivity uses in the source layout,
 * stores them in its fields, and clears them again on unbind. Every lookup is required, so a
 * missing id or a wrong view type throws in the constructor. unbind throws if it is called a
 * second time.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class PendingOrderActivity_ViewBinding implements Unbinder {
  private PendingOrderActivity target;

  public PendingOrderActivity_ViewBinding(PendingOrderActivity target, View source) {
    this.target = target;

    // The quoted field name appears only in the failure message when a lookup fails.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PendingOrderActivity target = this.target;
    // target doubles as the flag: null means unbind has already run, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSearchCross = null;
    target.ivCalender = null;
    target.ivFilter = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
  }
}
