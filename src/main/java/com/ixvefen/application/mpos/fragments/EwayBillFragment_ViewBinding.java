/*
 * Binds the views of an inflated e-way bill form to fields of an EwayBillFragment, and clears them
 * again when the fragment releases its view. The constructor resolves each resource id under the
 * given root and assigns the view to the matching field. Types include plain EditText inputs,
 * AutoCompleteTextView state fields, Spinner pickers, and the app's own CheckBox and
 * TextViewSemiBold label classes. unbind nulls each field the constructor set, in the same order,
 * and must follow the constructor exactly once; a second call throws IllegalStateException.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.CheckBox;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class EwayBillFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is non-null from construction until unbind, and unbind uses that null
   * to refuse a repeated call.
   */
  private EwayBillFragment target;

  /**
   * source must be the root of the layout the fragment inflated. Each lookup below searches its
   * hierarchy, and a missing id or a view of an incompatible class throws IllegalStateException
   * naming the field from its quoted description. Earlier assignments are not undone, so the
   * fragment can be left partly bound if this constructor fails.
   */
  public EwayBillFragment_ViewBinding(EwayBillFragment target, View source) {
    this.target = target;

    // The transport inputs come first: mode, distance, id, name, document date, document number
    // and vehicle details. All of them are requested as EditText, so a layout view of any EditText
    // subclass satisfies the cast.
    target.editTextTransportMode = Utils.findRequiredViewAsType(source, R.id.editText_transportMode, "field 'editTextTransportMode'", EditText.class);
    target.editTextDistance = Utils.findRequiredViewAsType(source, R.id.editText_distance, "field 'editTextDistance'", EditText.class);
    target.editTextTransportId = Utils.findRequiredViewAsType(source, R.id.editText_transportId, "field 'editTextTransportId'", EditText.class);
    target.editTextTransportName = Utils.findRequiredViewAsType(source, R.id.editText_transportName, "field 'editTextTransportName'", EditText.class);
    target.editTextTransportDocDate = Utils.findRequiredViewAsType(source, R.id.editText_transportDocDate, "field 'editTextTransportDocDate'", EditText.class);
    target.editTextTransportDocNumber = Utils.findRequiredViewAsType(source, R.id.editText_transportDocNumber, "field 'editTextTransportDocNumber'", EditText.class);
    target.editTextVehicleNumber = Utils.findRequiredViewAsType(source, R.id.editText_vehicleNumber, "field 'editTextVehicleNumber'", EditText.class);
    target.editTextVehicleType = Utils.findRequiredViewAsType(source, R.id.editText_vehicleType, "field 'editTextVehicleType'", EditText.class);
    // Shipping-address inputs. The ship state field below is requested as AutoCompleteTextView, so
    // its layout element must be that class or a subclass; an ordinary EditText there would fail
    // the cast.
    target.editTextShipAdd1 = Utils.findRequiredViewAsType(source, R.id.editText_shipAdd1, "field 'editTextShipAdd1'", EditText.class);
    target.editTextShipAdd2 = Utils.findRequiredViewAsType(source, R.id.editText_shipAdd2, "field 'editTextShipAdd2'", EditText.class);
    target.editTextShipLocation = Utils.findRequiredViewAsType(source, R.id.editText_shipLocation, "field 'editTextShipLocation'", EditText.class);
    target.editTextShipPinCode = Utils.findRequiredViewAsType(source, R.id.editText_shipPinCode, "field 'editTextShipPinCode'", EditText.class);
    // Requesting AutoCompleteTextView lets the fragment use it as AutoCompleteTextView directly
    // without a cast. For example, it can attach an adapter of suggestions, which a plain EditText
    // field could not accept.
    target.editTextShipState = Utils.findRequiredViewAsType(source, R.id.editText_shipState, "field 'editTextShipState'", AutoCompleteTextView.class);
    // Dispatch-address inputs mirror the shipping ones, and the dispatch state field is again an
    // AutoCompleteTextView.
    target.editTextDispatchName = Utils.findRequiredViewAsType(source, R.id.editText_dispatchName, "field 'editTextDispatchName'", EditText.class);
    target.editTextDispatchAdd1 = Utils.findRequiredViewAsType(source, R.id.editText_dispatchAdd1, "field 'editTextDispatchAdd1'", EditText.class);
    target.editTextDispatchAdd2 = Utils.findRequiredViewAsType(source, R.id.editText_dispatchAdd2, "field 'editTextDispatchAdd2'", EditText.class);
    target.editTextDispatchLocation = Utils.findRequiredViewAsType(source, R.id.editText_dispatchLocation, "field 'editTextDispatchLocation'", EditText.class);
    target.editTextDispatchPinCode = Utils.findRequiredViewAsType(source, R.id.editText_dispatchPinCode, "field 'editTextDispatchPinCode'", EditText.class);
    target.editTextDispatchState = Utils.findRequiredViewAsType(source, R.id.editText_dispatchState, "field 'editTextDispatchState'", AutoCompleteTextView.class);
    target.editTextRemarks = Utils.findRequiredViewAsType(source, R.id.editText_remarks, "field 'editTextRemarks'", EditText.class);
    // The continue control is bound as a TextView, not a Button, so the layout may use any
    // TextView subclass for it.
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_Continue, "field 'tvContinue'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // TextViewSemiBold is the app's own view class from its views package. The layout element for
    // each of these labels must be declared as that class or a subclass, or the cast fails at bind
    // time.
    target.textViewTransportId = Utils.findRequiredViewAsType(source, R.id.textView_transportId, "field 'textViewTransportId'", TextViewSemiBold.class);
    target.textViewVehicleType = Utils.findRequiredViewAsType(source, R.id.textView_vehicleType, "field 'textViewVehicleType'", TextViewSemiBold.class);
    target.textViewDispatchName = Utils.findRequiredViewAsType(source, R.id.textView_dispatchName, "field 'textViewDispatchName'", TextViewSemiBold.class);
    target.textViewDispatchAddress1 = Utils.findRequiredViewAsType(source, R.id.textView_dispatchAddress1, "field 'textViewDispatchAddress1'", TextViewSemiBold.class);
    target.textViewDispatchAddress2 = Utils.findRequiredViewAsType(source, R.id.textView_dispatchAddress2, "field 'textViewDispatchAddress2'", TextViewSemiBold.class);
    // A LinearLayout container for the dispatch location and pin code row. Binding the container,
    // rather than only its children, gives the fragment one handle for the whole row.
    target.llDispatchLocationPinCode = Utils.findRequiredViewAsType(source, R.id.ll_dispatchLocationPinCode, "field 'llDispatchLocationPinCode'", LinearLayout.class);
    target.textViewDispatchState = Utils.findRequiredViewAsType(source, R.id.textView_dispatchState, "field 'textViewDispatchState'", TextViewSemiBold.class);
    target.textViewRemarks = Utils.findRequiredViewAsType(source, R.id.textView_remarks, "field 'textViewRemarks'", TextViewSemiBold.class);
    // The customer name, phone and email fields are requested as plain TextView. Any TextView
    // subclass in the layout is accepted for them.
    target.textViewCustomerName = Utils.findRequiredViewAsType(source, R.id.textView_customerName, "field 'textViewCustomerName'", TextView.class);
    target.textViewCustomerPhone = Utils.findRequiredViewAsType(source, R.id.textView_customerPhone, "field 'textViewCustomerPhone'", TextView.class);
    target.textViewCustomerEmail = Utils.findRequiredViewAsType(source, R.id.textView_customerEmail, "field 'textViewCustomerEmail'", TextView.class);
    // This CheckBox is com.ixvefen.application.mpos.views.CheckBox, not android.widget.CheckBox.
    // The layout must declare that exact class or a subclass for both address options, or binding
    // throws.
    target.checkBoxCustomerAddress = Utils.findRequiredViewAsType(source, R.id.checkBox_customerAddress, "field 'checkBoxCustomerAddress'", CheckBox.class);
    target.checkBoxStoreAddress = Utils.findRequiredViewAsType(source, R.id.checkBox_storeAddress, "field 'checkBoxStoreAddress'", CheckBox.class);
    target.textViewSupplyType = Utils.findRequiredViewAsType(source, R.id.textView_supplyType, "field 'textViewSupplyType'", TextViewSemiBold.class);
    target.editTextSupplyType = Utils.findRequiredViewAsType(source, R.id.editText_supplyType, "field 'editTextSupplyType'", EditText.class);
    target.textViewSubSupplyType = Utils.findRequiredViewAsType(source, R.id.textView_SubSupplyType, "field 'textViewSubSupplyType'", TextViewSemiBold.class);
    // The sub-supply-type and document-type pickers are Spinners. Their ids are bound here, but
    // any adapter for them has to be attached by the fragment after this constructor returns.
    target.spinnerSubSupplyTye = Utils.findRequiredViewAsType(source, R.id.spinner_SubSupplyTye, "field 'spinnerSubSupplyTye'", Spinner.class);
    target.spinnerDocumentType = Utils.findRequiredViewAsType(source, R.id.spinner_DocumentType, "field 'spinnerDocumentType'", Spinner.class);
    target.textViewDocumentType = Utils.findRequiredViewAsType(source, R.id.textView_DocumentType, "field 'textViewDocumentType'", TextViewSemiBold.class);
    target.textViewSubSupplyTypeDescription = Utils.findRequiredViewAsType(source, R.id.textView_subSupplyTypeDescription, "field 'textViewSubSupplyTypeDescription'", TextViewSemiBold.class);
    target.editTextSubSupplyTypeDescription = Utils.findRequiredViewAsType(source, R.id.editText_SubSupplyTypeDescription, "field 'editTextSubSupplyTypeDescription'", EditText.class);
    target.textViewDocumentNumber = Utils.findRequiredViewAsType(source, R.id.textView_DocumentNumber, "field 'textViewDocumentNumber'", TextViewSemiBold.class);
    target.editTextDocumentNumber = Utils.findRequiredViewAsType(source, R.id.editText_DocumentNumber, "field 'editTextDocumentNumber'", EditText.class);
    // From here on, the remaining labels for transport, shipping and dispatch are all
    // TextViewSemiBold. These sit next to the EditText inputs bound earlier, so each input and its
    // label are separate fields the fragment can change independently.
    target.textViewTransportMode = Utils.findRequiredViewAsType(source, R.id.textView_transportMode, "field 'textViewTransportMode'", TextViewSemiBold.class);
    target.textViewTransportName = Utils.findRequiredViewAsType(source, R.id.textView_transportName, "field 'textViewTransportName'", TextViewSemiBold.class);
    target.textViewDistance = Utils.findRequiredViewAsType(source, R.id.textView_distance, "field 'textViewDistance'", TextViewSemiBold.class);
    target.textViewDocumentDate = Utils.findRequiredViewAsType(source, R.id.textView_documentDate, "field 'textViewDocumentDate'", TextViewSemiBold.class);
    target.textViewTransportDocumentNumber = Utils.findRequiredViewAsType(source, R.id.textView_transportDocumentNumber, "field 'textViewTransportDocumentNumber'", TextViewSemiBold.class);
    target.textViewVehicleNumber = Utils.findRequiredViewAsType(source, R.id.textView_vehicleNumber, "field 'textViewVehicleNumber'", TextViewSemiBold.class);
    target.textViewShippingAdd = Utils.findRequiredViewAsType(source, R.id.textView_shippingAdd, "field 'textViewShippingAdd'", TextViewSemiBold.class);
    target.textViewShippingLocation = Utils.findRequiredViewAsType(source, R.id.textView_shippingLocation, "field 'textViewShippingLocation'", TextViewSemiBold.class);
    target.textViewShippingPincode = Utils.findRequiredViewAsType(source, R.id.textView_shippingPincode, "field 'textViewShippingPincode'", TextViewSemiBold.class);
    target.textViewShippingState = Utils.findRequiredViewAsType(source, R.id.textView_shippingState, "field 'textViewShippingState'", TextViewSemiBold.class);
    target.textViewDispatchLocation = Utils.findRequiredViewAsType(source, R.id.textView_dispatchLocation, "field 'textViewDispatchLocation'", TextViewSemiBold.class);
    target.textViewDispatchPincode = Utils.findRequiredViewAsType(source, R.id.textView_dispatchPincode, "field 'textViewDispatchPincode'", TextViewSemiBold.class);
  }

  @Override
  public void unbind() {
    // target is read into a local before the field is nulled. This keeps the fragment reachable
    // for the clearing below while making any later unbind call throw.
    EwayBillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The constructor's fields are cleared in the same sequence. A binding added above needs a
    // matching null here, or the fragment keeps a reference to a view from a destroyed layout.
    target.editTextTransportMode = null;
    target.editTextDistance = null;
    target.editTextTransportId = null;
    target.editTextTransportName = null;
    target.editTextTransportDocDate = null;
    target.editTextTransportDocNumber = null;
    target.editTextVehicleNumber = null;
    target.editTextVehicleType = null;
    target.editTextShipAdd1 = null;
    target.editTextShipAdd2 = null;
    target.editTextShipLocation = null;
    target.editTextShipPinCode = null;
    target.editTextShipState = null;
    target.editTextDispatchName = null;
    target.editTextDispatchAdd1 = null;
    target.editTextDispatchAdd2 = null;
    target.editTextDispatchLocation = null;
    target.editTextDispatchPinCode = null;
    target.editTextDispatchState = null;
    target.editTextRemarks = null;
    target.tvContinue = null;
    target.ivBack = null;
    target.textViewTransportId = null;
    target.textViewVehicleType = null;
    target.textViewDispatchName = null;
    target.textViewDispatchAddress1 = null;
    target.textViewDispatchAddress2 = null;
    target.llDispatchLocationPinCode = null;
    target.textViewDispatchState = null;
    target.textViewRemarks = null;
    target.textViewCustomerName = null;
    target.textViewCustomerPhone = null;
    target.textViewCustomerEmail = null;
    target.checkBoxCustomerAddress = null;
    target.checkBoxStoreAddress = null;
    target.textViewSupplyType = null;
    target.editTextSupplyType = null;
    target.textViewSubSupplyType = null;
    // The field name spinnerSubSupplyTye must match the fragment's field exactly, because this
    // assignment writes to it directly.
    target.spinnerSubSupplyTye = null;
    target.spinnerDocumentType = null;
    target.textViewDocumentType = null;
    target.textViewSubSupplyTypeDescription = null;
    target.editTextSubSupplyTypeDescription = null;
    target.textViewDocumentNumber = null;
    target.editTextDocumentNumber = null;
    target.textViewTransportMode = null;
    target.textViewTransportName = null;
    target.textViewDistance = null;
    target.textViewDocumentDate = null;
    target.textViewTransportDocumentNumber = null;
    target.textViewVehicleNumber = null;
    target.textViewShippingAdd = null;
    target.textViewShippingLocation = null;
    target.textViewShippingPincode = null;
    target.textViewShippingState = null;
    target.textViewDispatchLocation = null;
    // This is the last field the constructor set, so after this line the fragment holds none of
    // the views bound above.
    target.textViewDispatchPincode = null;
  }
}
