/*
 * Butter Knife view binding for CustomerListActivity. The constructor finds each required view
 * under the root by id, verifies its class and assigns it to the matching activity field. unbind()
 * nulls every one of those fields and can run only once. A missing id or a view of the wrong class
 * makes construction throw, naming the field.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;

public class CustomerListActivity_ViewBinding implements Unbinder {
  private CustomerListActivity target;

  public CustomerListActivity_ViewBinding(CustomerListActivity target, View source) {
    this.target = target;

    // The view under et_item_search must be the app's DelayAutoCompleteTextView, otherwise the
    // type check throws.
    target.etCustomerSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etCustomerSearch'", DelayAutoCompleteTextView.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    // searchProgressBar (id progressbar) and progressBar (id progress_bar) are two distinct views;
    // the ids differ only by an underscore, so swapping them binds the wrong bar.
    target.searchProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'searchProgressBar'", ProgressBar.class);
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.customerListview = Utils.findRequiredViewAsType(source, R.id.customerListview, "field 'customerListview'", RecyclerView.class);
    target.layoutEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'layoutEmptyMessage'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.ivSearchQrCode = Utils.findRequiredViewAsType(source, R.id.iv_search_qr_code, "field 'ivSearchQrCode'", ImageView.class);
    target.llSearchEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_search_empty_view, "field 'llSearchEmptyView'", LinearLayout.class);
    // The online-search views below are all required, so the layout must include them even when
    // online search is not shown.
    target.tvOnlineSearch = Utils.findRequiredViewAsType(source, R.id.tv_online_search, "field 'tvOnlineSearch'", TextView.class);
    target.llSearchView = Utils.findRequiredViewAsType(source, R.id.layout_search_view, "field 'llSearchView'", LinearLayout.class);
    target.rlSearchOnline = Utils.findRequiredViewAsType(source, R.id.rl_search_online, "field 'rlSearchOnline'", RelativeLayout.class);
    // A second search input, separate from etCustomerSearch, bound to its own id
    // et_customer_search as a plain EditText.
    target.etCustomerSearchOnline = Utils.findRequiredViewAsType(source, R.id.et_customer_search, "field 'etCustomerSearchOnline'", EditText.class);
    target.ivSearchCustomer = Utils.findRequiredViewAsType(source, R.id.iv_search_customer, "field 'ivSearchCustomer'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomerListActivity target = this.target;
    // The null check on the cached target makes a repeated unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field on the activity is null.
    target.etCustomerSearch = null;
    target.ivSearchCross = null;
    target.searchProgressBar = null;
    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.customerListview = null;
    target.layoutEmptyMessage = null;
    target.progressBar = null;
    target.fragmentContainer = null;
    target.ivSearchQrCode = null;
    target.llSearchEmptyView = null;
    target.tvOnlineSearch = null;
    target.llSearchView = null;
    target.rlSearchOnline = null;
    target.etCustomerSearchOnline = null;
    target.ivSearchCustomer = null;
  }
}
