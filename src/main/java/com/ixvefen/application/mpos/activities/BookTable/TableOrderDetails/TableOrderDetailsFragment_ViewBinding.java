/*
 * Ties the fields of a TableOrderDetailsFragment to views looked up by resource id in an inflated
 * layout, and later clears them. The constructor finds each view, checks its type and assigns it
 * to the fragment. unbind releases the fragment and sets every one of those fields back to null.
 * The two calls go as a pair: bind once after the layout exists, then unbind once when the views
 * are torn down, because a second unbind throws.
 */
package com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class TableOrderDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind and null afterwards, which is how unbind spots a repeated
   * call.
   */
  private TableOrderDetailsFragment target;

  /**
   * source must be the root holding every id below. Lookups run in order, and a failing one
   * throws, so the fields after it stay unassigned.
   */
  public TableOrderDetailsFragment_ViewBinding(TableOrderDetailsFragment target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the id is missing or the view
    // has another type.
    target.spinnerServerType = Utils.findRequiredViewAsType(source, R.id.server_type, "field 'spinnerServerType'", Spinner.class);
    target.llCustomerDetails = Utils.findRequiredViewAsType(source, R.id.customer_details_container, "field 'llCustomerDetails'", RelativeLayout.class);
    // The type is checked, so the view with id tv_add_customer must be a LinearLayout in the
    // layout or binding fails.
    target.llAddCustomer = Utils.findRequiredViewAsType(source, R.id.tv_add_customer, "field 'llAddCustomer'", LinearLayout.class);
    target.tvCustomerType = Utils.findRequiredViewAsType(source, R.id.tv_customer_type, "field 'tvCustomerType'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_customer_phone, "field 'tvCustomerPhone'", TextView.class);
    target.ivCustomerEdit = Utils.findRequiredViewAsType(source, R.id.iv_customer_edit, "field 'ivCustomerEdit'", ImageView.class);
    target.ivCustomerRemove = Utils.findRequiredViewAsType(source, R.id.iv_customer_del, "field 'ivCustomerRemove'", ImageView.class);
    // The pax field is bound to the et_quantity view, which must be an EditText.
    target.tvCustomerPax = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'tvCustomerPax'", EditText.class);
    target.spinnerOrderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'spinnerOrderType'", Spinner.class);
    target.tvStartOrder = Utils.findRequiredViewAsType(source, R.id.tv_start_order, "field 'tvStartOrder'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.btPlus = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'btPlus'", ImageView.class);
    target.btMinus = Utils.findRequiredViewAsType(source, R.id.bt_minus, "field 'btMinus'", ImageView.class);
    target.llCustomerAddress = Utils.findRequiredViewAsType(source, R.id.ll_customer_address, "field 'llCustomerAddress'", LinearLayout.class);
    target.llDineInDetails = Utils.findRequiredViewAsType(source, R.id.ll_dine_in_details, "field 'llDineInDetails'", LinearLayout.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
    target.spinnerFloor = Utils.findRequiredViewAsType(source, R.id.spinner_floor, "field 'spinnerFloor'", Spinner.class);
    target.spinnerRoom = Utils.findRequiredViewAsType(source, R.id.spinner_room, "field 'spinnerRoom'", Spinner.class);
    target.spinnerTable = Utils.findRequiredViewAsType(source, R.id.spinner_table, "field 'spinnerTable'", Spinner.class);
    target.llChooseTable = Utils.findRequiredViewAsType(source, R.id.ll_choose_table, "field 'llChooseTable'", LinearLayout.class);
    target.etAddressLine1 = Utils.findRequiredViewAsType(source, R.id.et_address_line1, "field 'etAddressLine1'", EditText.class);
    target.etAddressLine2 = Utils.findRequiredViewAsType(source, R.id.et_address_line2, "field 'etAddressLine2'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etZipcode = Utils.findRequiredViewAsType(source, R.id.et_zip_code, "field 'etZipcode'", EditText.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.et_state, "field 'etState'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  /**
   * Must be called only once per binding and only after the constructor succeeded.
   */
  @Override
  public void unbind() {
    // Kept in a local so the binding's own reference can be dropped before the fragment fields are
    // cleared.
    TableOrderDetailsFragment target = this.target;
    // A second call finds target already null and fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the old views be collected once the layout is gone; any
    // fragment code that reads these fields after unbind gets null.
    target.spinnerServerType = null;
    target.llCustomerDetails = null;
    target.llAddCustomer = null;
    target.tvCustomerType = null;
    target.tvCustomerName = null;
    target.tvCustomerPhone = null;
    target.ivCustomerEdit = null;
    target.ivCustomerRemove = null;
    target.tvCustomerPax = null;
    target.spinnerOrderType = null;
    target.tvStartOrder = null;
    target.tvHeaderTitle = null;
    target.btPlus = null;
    target.btMinus = null;
    target.llCustomerAddress = null;
    target.llDineInDetails = null;
    target.tvOrderType = null;
    target.spinnerFloor = null;
    target.spinnerRoom = null;
    target.spinnerTable = null;
    target.llChooseTable = null;
    target.etAddressLine1 = null;
    target.etAddressLine2 = null;
    target.etCity = null;
    target.etZipcode = null;
    target.etState = null;
    target.etCountry = null;
    target.ivBack = null;
  }
}
