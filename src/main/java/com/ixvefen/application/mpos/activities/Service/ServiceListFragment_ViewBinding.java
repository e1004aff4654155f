/*
 * Binds ServiceListFragment's six annotated view fields to views in an inflated layout and
 * releases them again. The constructor looks up each id in the source view and casts it to the
 * field's type. unbind clears the target reference and then every field, so a second call throws
 * because the target is already gone.
 */
package com.ixvefen.application.mpos.activities.Service;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ServiceListFragment_ViewBinding implements Unbinder {
  private ServiceListFragment target;

  public ServiceListFragment_ViewBinding(ServiceListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.rvServiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_listview, "field 'rvServiceRecyclerView'", RecyclerView.class);
    target.searchServiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_product_listview, "field 'searchServiceRecyclerView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", RelativeLayout.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the fragment's references to the views once the binding is
    // released.
    target.rvServiceRecyclerView = null;
    target.searchServiceRecyclerView = null;
    target.etSearch = null;
    target.emptyMsgLayout = null;
    target.layoutCategory = null;
    target.tvCategoryName = null;
  }
}
