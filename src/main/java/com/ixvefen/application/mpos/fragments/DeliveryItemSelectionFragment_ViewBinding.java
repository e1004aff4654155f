/*
 * Attaches the views of an inflated delivery-item layout to fields of a
 * DeliveryItemSelectionFragment, and later detaches them. The constructor finds each view by
 * resource id under the given root and stores it in the matching fragment field. unbind then sets
 * each of those same fields back to null, so the fragment stops holding the view tree. The
 * constructor has to run before unbind, and unbind may succeed only once per instance.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class DeliveryItemSelectionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private DeliveryItemSelectionFragment target;

  /**
   * source must be the root of the inflated layout. If an id is missing under it, or the view
   * found is not an instance of the requested class, ButterKnife throws IllegalStateException. The
   * message names the field from the quoted description, and any fields assigned before the
   * failure stay set.
   */
  public DeliveryItemSelectionFragment_ViewBinding(DeliveryItemSelectionFragment target,
      View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.deliveryItemListview = Utils.findRequiredViewAsType(source, R.id.delivery_item_listview, "field 'deliveryItemListview'", RecyclerView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    // The layout id tv_customer_addrees feeds tvCustomerAddress, so renaming that id in the layout
    // means changing this line as well.
    target.tvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_addrees, "field 'tvCustomerAddress'", TextView.class);
    target.layoutDeliveryDate = Utils.findRequiredViewAsType(source, R.id.layout_delivery_date, "field 'layoutDeliveryDate'", LinearLayout.class);
    target.tvDeliveryDate = Utils.findRequiredViewAsType(source, R.id.tv_delivery_date, "field 'tvDeliveryDate'", TextView.class);
    target.btDeliverItems = Utils.findRequiredViewAsType(source, R.id.bt_deliver_items, "field 'btDeliverItems'", TextView.class);
    target.addDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.add_delivery_location, "field 'addDeliveryAddress'", TextView.class);
    target.rlNewAddress = Utils.findRequiredViewAsType(source, R.id.rl_new_address, "field 'rlNewAddress'", RelativeLayout.class);
    target.layoutCustomerDetails = Utils.findRequiredViewAsType(source, R.id.layout_customer_details, "field 'layoutCustomerDetails'", RelativeLayout.class);
    target.ivAddressCross = Utils.findRequiredViewAsType(source, R.id.iv_address_cross, "field 'ivAddressCross'", ImageView.class);
    // Both address icons are required here, so the layout must contain both ids, even though the
    // new-address block bound at rlNewAddress may be hidden.
    target.ivAddressSave = Utils.findRequiredViewAsType(source, R.id.iv_address_save, "field 'ivAddressSave'", ImageView.class);
    target.etAddressLine1 = Utils.findRequiredViewAsType(source, R.id.et_address_line1, "field 'etAddressLine1'", EditText.class);
    target.etAddressLine2 = Utils.findRequiredViewAsType(source, R.id.et_address_line2, "field 'etAddressLine2'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etZipcode = Utils.findRequiredViewAsType(source, R.id.et_zip_code, "field 'etZipcode'", EditText.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.et_state, "field 'etState'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    target.layoutEditCustomer = Utils.findRequiredViewAsType(source, R.id.layout_edit_customer, "field 'layoutEditCustomer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local first so the field can be cleared at once while the nulling
    // below still reaches the fragment. A second call sees null and throws instead of silently
    // doing nothing.
    DeliveryItemSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here in the same order. Adding a binding above
    // needs a matching line here, or the fragment keeps a reference to a detached view.
    target.ivBack = null;
    target.deliveryItemListview = null;
    target.tvCustomerName = null;
    target.tvCustomerAddress = null;
    target.layoutDeliveryDate = null;
    target.tvDeliveryDate = null;
    target.btDeliverItems = null;
    target.addDeliveryAddress = null;
    target.rlNewAddress = null;
    target.layoutCustomerDetails = null;
    target.ivAddressCross = null;
    target.ivAddressSave = null;
    target.etAddressLine1 = null;
    target.etAddressLine2 = null;
    target.etCity = null;
    target.etZipcode = null;
    target.etState = null;
    target.etCountry = null;
    target.layoutEditCustomer = null;
  }
}
