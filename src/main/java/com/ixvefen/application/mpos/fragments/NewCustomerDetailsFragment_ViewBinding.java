/*
 * Connects the views of a customer lookup layout to fields of NewCustomerDetailsFragment and
 * releases them later, in the same construct-then-unbind pattern. The constructor resolves each id
 * under the given root into a fragment field. unbind nulls every one of those fields and forgets
 * the fragment. Fields are valid only between these two calls, and calling unbind twice throws.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;

public class NewCustomerDetailsFragment_ViewBinding implements Unbinder {
  private NewCustomerDetailsFragment fragment;

  /**
   * view is the inflated root. Each required lookup throws with the quoted field name if its id is
   * missing under view or the view is of another class.
   */
  public NewCustomerDetailsFragment_ViewBinding(NewCustomerDetailsFragment fragment, View view) {
    this.fragment = fragment;
    fragment.rlAddedCustomerView = Utils.findRequiredViewAsType(view, R.id.rl_added_customer_view, "field 'rlAddedCustomerView'", RelativeLayout.class);
    fragment.ivRemoveAddedCustomer = Utils.findRequiredViewAsType(view, R.id.iv_remove_customer, "field 'ivRemoveAddedCustomer'", ImageView.class);
    fragment.ivEditAddedCustomer = Utils.findRequiredViewAsType(view, R.id.iv_edit_customer, "field 'ivEditAddedCustomer'", ImageView.class);
    fragment.tvEditAddress = Utils.findRequiredViewAsType(view, R.id.tv_edit_address, "field 'tvEditAddress'", TextView.class);
    fragment.tvAddedCustomerName = Utils.findRequiredViewAsType(view, R.id.tv_added_customer_name, "field 'tvAddedCustomerName'", TextView.class);
    fragment.tvAddedCustomerMobile = Utils.findRequiredViewAsType(view, R.id.tv_mobile_no, "field 'tvAddedCustomerMobile'", TextView.class);
    fragment.rvCustomerList = Utils.findRequiredViewAsType(view, R.id.rv_customer_list, "field 'rvCustomerList'", RecyclerView.class);
    fragment.rlNotFound = Utils.findRequiredViewAsType(view, R.id.rl_not_found, "field 'rlNotFound'", RelativeLayout.class);
    fragment.tvAddCustomerLabel = Utils.findRequiredViewAsType(view, R.id.tv_added_customer_label, "field 'tvAddCustomerLabel'", TextView.class);
    fragment.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    fragment.tvHeader = Utils.findRequiredViewAsType(view, R.id.tv_header, "field 'tvHeader'", TextView.class);
    // Optional lookup: tvAddCustomer is null when tv_add_customer is absent from the layout, so
    // callers must check it before setting text or listeners.
    fragment.tvAddCustomer = Utils.findOptionalViewAsType(view, R.id.tv_add_customer, "field 'tvAddCustomer'", TextView.class);
    fragment.tvNoDataLabel = Utils.findRequiredViewAsType(view, R.id.tv_no_data_label, "field 'tvNoDataLabel'", TextView.class);
    // The class checked here is ListView, so the field must be declared as a ListView or a
    // supertype.
    fragment.rvCustomerSearch = Utils.findRequiredViewAsType(view, R.id.customer_search_listview, "field 'rvCustomerSearch'", ListView.class);
    // Resolved as the app's own DelayAutoCompleteTextView class, so the element at et_item_search
    // must be that class or a subclass, or the lookup throws.
    fragment.etCustomerSearch = Utils.findRequiredViewAsType(view, R.id.et_item_search, "field 'etCustomerSearch'", DelayAutoCompleteTextView.class);
    fragment.ivSearchQrCode = Utils.findRequiredViewAsType(view, R.id.iv_search_qr_code, "field 'ivSearchQrCode'", ImageView.class);
    fragment.ivSearchCross = Utils.findRequiredViewAsType(view, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    fragment.searchProgressBar = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'searchProgressBar'", ProgressBar.class);
    fragment.llSearchEmptyView = Utils.findRequiredViewAsType(view, R.id.ll_search_empty_view, "field 'llSearchEmptyView'", LinearLayout.class);
    fragment.tvOnlineSearch = Utils.findRequiredViewAsType(view, R.id.tv_online_search, "field 'tvOnlineSearch'", TextView.class);
    fragment.llSearchView = Utils.findRequiredViewAsType(view, R.id.search_view, "field 'llSearchView'", LinearLayout.class);
    fragment.rlSearchOnline = Utils.findRequiredViewAsType(view, R.id.rl_search_online, "field 'rlSearchOnline'", RelativeLayout.class);
    fragment.etCustomerSearchOnline = Utils.findRequiredViewAsType(view, R.id.et_customer_search, "field 'etCustomerSearchOnline'", EditText.class);
    fragment.ivSearchCustomer = Utils.findRequiredViewAsType(view, R.id.iv_search_customer, "field 'ivSearchCustomer'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the held reference be cleared before fields are nulled; a null here
    // means unbind already ran.
    NewCustomerDetailsFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Releases each view reference so the fragment does not keep the old hierarchy reachable once
    // its view is destroyed.
    fragment.rlAddedCustomerView = null;
    fragment.ivRemoveAddedCustomer = null;
    fragment.ivEditAddedCustomer = null;
    fragment.tvEditAddress = null;
    fragment.tvAddedCustomerName = null;
    fragment.tvAddedCustomerMobile = null;
    fragment.rvCustomerList = null;
    fragment.rlNotFound = null;
    fragment.tvAddCustomerLabel = null;
    fragment.ivBack = null;
    fragment.tvHeader = null;
    fragment.tvAddCustomer = null;
    fragment.tvNoDataLabel = null;
    fragment.rvCustomerSearch = null;
    fragment.etCustomerSearch = null;
    fragment.ivSearchQrCode = null;
    fragment.ivSearchCross = null;
    fragment.searchProgressBar = null;
    fragment.llSearchEmptyView = null;
    fragment.tvOnlineSearch = null;
    fragment.llSearchView = null;
    fragment.rlSearchOnline = null;
    fragment.etCustomerSearchOnline = null;
    // Must stay in step with the constructor: every bound field gets a null here.
    fragment.ivSearchCustomer = null;
  }
}
