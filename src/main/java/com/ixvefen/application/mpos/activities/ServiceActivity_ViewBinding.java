/*
 * Binds ButterKnife view fields of a ServiceActivity to views found by id in a source view, then
 * clears them again on unbind. The constructor looks up sixteen views with findRequiredViewAsType,
 * which fails when an id is missing or a view has another type; the quoted string names the field
 * in that error. unbind clears the target reference first, so a second call throws
 * IllegalStateException. It then sets each bound field to null, so the activity no longer holds
 * its views.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;

public class ServiceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is also the marker that bindings were already cleared.
   */
  private ServiceActivity target;

  public ServiceActivity_ViewBinding(ServiceActivity target, View source) {
    this.target = target;

    // etSearch is typed as the project's DelayAutoCompleteTextView, so the view at et_item_search
    // must be of that class.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", DelayAutoCompleteTextView.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    // ivAddNew is bound as a TextView, so the view at tv_add_new must be a TextView.
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.serviceListview = Utils.findRequiredViewAsType(source, R.id.setvice_listview, "field 'serviceListview'", RecyclerView.class);
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", RelativeLayout.class);
    target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    target.searchServiceRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_product_listview, "field 'searchServiceRecyclerView'", RecyclerView.class);
    target.layoutMainView = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMainView'", LinearLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.catSubCatLayout = Utils.findRequiredViewAsType(source, R.id.cat_sub_cat_Layout, "field 'catSubCatLayout'", LinearLayout.class);
    target.ivCategoryDownClick = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'ivCategoryDownClick'", ImageView.class);
    target.catSubCatScrollView = Utils.findRequiredViewAsType(source, R.id.cat_sub_cat_scroll_view, "field 'catSubCatScrollView'", ScrollView.class);
    // Every field assigned here is also nulled in unbind; a binding added to one list must be
    // added to the other.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ServiceActivity target = this.target;
    // Fails fast on a repeated unbind instead of silently nulling fields of a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSearchCross = null;
    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.serviceListview = null;
    target.layoutCategory = null;
    target.emptyMsgLayout = null;
    target.searchServiceRecyclerView = null;
    target.layoutMainView = null;
    target.fragmentContainer = null;
    target.tvCategoryName = null;
    target.catSubCatLayout = null;
    target.ivCategoryDownClick = null;
    target.catSubCatScrollView = null;
    target.progressBar = null;
  }
}
