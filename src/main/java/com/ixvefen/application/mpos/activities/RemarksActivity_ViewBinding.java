/*
 * Sets the four view fields of RemarksActivity from the inflated layout by id, all as required
 * lookups that throw if an id is missing, and clears them in unbind.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class RemarksActivity_ViewBinding implements Unbinder {
  private RemarksActivity target;

  public RemarksActivity_ViewBinding(RemarksActivity target, View source) {
    this.target = target;

    // The lookups happen when ButterKnife.bind runs in onCreate, so a layout without these ids
    // fails right there rather than later.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.categoriesListView = Utils.findRequiredViewAsType(source, R.id.remarks_list, "field 'categoriesListView'", ExpandableListView.class);
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
  }

  @Override
  public void unbind() {
    RemarksActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.categoriesListView = null;
    target.ivAddNew = null;
  }
}
