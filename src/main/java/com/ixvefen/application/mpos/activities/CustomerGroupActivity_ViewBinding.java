/*
 * Butter Knife view binding for CustomerGroupActivity. The constructor resolves each required view
 * by id, checks its type and assigns it to the activity field; unbind() nulls them all. The
 * activity's onCreate calls ButterKnife.bind before using any of these fields.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class CustomerGroupActivity_ViewBinding implements Unbinder {
  private CustomerGroupActivity target;

  public CustomerGroupActivity_ViewBinding(CustomerGroupActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    // The field named ivAddNew is bound to a TextView, so only TextView methods apply to it.
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.customerGroupsListview = Utils.findRequiredViewAsType(source, R.id.customer_group_listview, "field 'customerGroupsListview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CustomerGroupActivity target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSearchCross = null;
    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.fragmentContainer = null;
    target.customerGroupsListview = null;
  }
}
