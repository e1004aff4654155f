/*
 * Binds TaxListActivity's annotated view fields to views found in a layout, in the form
 * ButterKnife expects, and later clears them. The constructor looks up each of the eight IDs in
 * source and assigns the typed view to its field; unbind drops the activity and nulls every field,
 * so it can run only once.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class TaxListActivity_ViewBinding implements Unbinder {
  private TaxListActivity target;

  public TaxListActivity_ViewBinding(TaxListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the view is absent or of another type,
    // so the layout must contain all eight IDs.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.taxListview = Utils.findRequiredViewAsType(source, R.id.charges_listview, "field 'taxListview'", ListView.class);
    target.tvAssignTax = Utils.findRequiredViewAsType(source, R.id.tv_assign_tax, "field 'tvAssignTax'", TextView.class);
  }

  @Override
  public void unbind() {
    TaxListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to the released views.
    target.etSearch = null;
    target.ivSearchCross = null;
    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.fragmentContainer = null;
    target.taxListview = null;
    target.tvAssignTax = null;
  }
}
