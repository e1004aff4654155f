/*
 * Binds the views of a stock-details layout to fields of a StockDetailsFragment and later clears
 * them. The constructor finds each view by resource id under the given root view, casts it to the
 * field's declared type and assigns it to the fragment. unbind drops this binding's reference to
 * the fragment and sets the same fields back to null. The fragment can rely on these fields only
 * after the constructor has run and before unbind is called, and unbind succeeds only once per
 * binding.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.google.android.material.textfield.TextInputLayout;

public class StockDetailsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private StockDetailsFragment target;

    /**
     * Every lookup here is optional, so if the layout lacks one of these ids, that field is simply
     * left null and construction does not fail. Any of the 22 fields may therefore be null, and
     * code in the fragment has to allow for that. The quoted description only names the field in
     * the library's error message, which is raised when a view is found but cannot be cast to the
     * requested class.
     */
    public StockDetailsFragment_ViewBinding(StockDetailsFragment target, View source) {
        this.target = target;

        target.etInvoiceNo = Utils.findOptionalViewAsType(source, R.id.et_invoice_no, "field 'etInvoiceNo'", EditText.class);
        target.layoutVendor = Utils.findOptionalViewAsType(source, R.id.layout_vendor, "field 'layoutVendor'", RelativeLayout.class);
        target.tvVendorName = Utils.findOptionalViewAsType(source, R.id.tv_vendor_name, "field 'tvVendorName'", TextView.class);
        target.layoutSource = Utils.findOptionalViewAsType(source, R.id.layout_source, "field 'layoutSource'", RelativeLayout.class);
        target.tvSourceName = Utils.findOptionalViewAsType(source, R.id.tv_source_name, "field 'tvSourceName'", TextView.class);
        target.layoutDestination = Utils.findOptionalViewAsType(source, R.id.layout_destination, "field 'layoutDestination'", RelativeLayout.class);
        target.tvDestinationName = Utils.findOptionalViewAsType(source, R.id.tv_destination_name, "field 'tvDestinationName'", TextView.class);
        target.layoutInvoiceDate = Utils.findOptionalViewAsType(source, R.id.layout_invoice_date, "field 'layoutInvoiceDate'", RelativeLayout.class);
        target.tvInvoiceDate = Utils.findOptionalViewAsType(source, R.id.tv_invoice_date, "field 'tvInvoiceDate'", TextView.class);
        target.layoutRemarks = Utils.findOptionalViewAsType(source, R.id.layout_stock_remarks, "field 'layoutRemarks'", RelativeLayout.class);
        target.tvStockDetailsNext = Utils.findOptionalViewAsType(source, R.id.tv_stock_details_next, "field 'tvStockDetailsNext'", TextView.class);

        target.etOtherCharges = Utils.findOptionalViewAsType(source, R.id.et_other_charges, "field 'etOtherCharges'", EditText.class);

        target.inputEmail = Utils.findOptionalViewAsType(source, R.id.input_email, "field 'inputEmail'", TextInputLayout.class);

        // The cast target is the app's ContactsCompletionView, so a view with this id must be of
        // that class. An EditText here would fail the cast even though the lookup is optional.
        target.etPoEmailID = Utils.findOptionalViewAsType(source, R.id.et_po_email_id, "field 'etPoEmailID'", ContactsCompletionView.class);

        target.etEmailID = Utils.findOptionalViewAsType(source, R.id.et_email_id, "field 'etEmailID'", EditText.class);
        target.etShipmentMode = Utils.findOptionalViewAsType(source, R.id.et_shipment_mode, "field 'etShipmentMode'", EditText.class);
        target.layoutDeliveryDate = Utils.findOptionalViewAsType(source, R.id.layout_expected_delivery_date, "field 'layoutDeliveryDate'", RelativeLayout.class);

        target.remarksListview = Utils.findOptionalViewAsType(source, R.id.remarks_listview, "field 'remarksListview'", ListView.class);

        target.tvDeliveryDate = Utils.findOptionalViewAsType(source, R.id.tv_delivery_date, "field 'tvDeliveryDate'", TextView.class);

        target.tvReasonLabel = Utils.findOptionalViewAsType(source, R.id.tv_reason_label, "field 'tvReasonLabel'", TextView.class);

        target.tvRemarks = Utils.findOptionalViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
        target.etRemarks = Utils.findOptionalViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared before any view is released. A
        // repeated call then finds null and throws IllegalStateException instead of running the
        // clearing a second time.
        StockDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the fragment from keeping the old view hierarchy reachable
        // through these references once its view is gone. The list mirrors the constructor one for
        // one, so a field added there must also be cleared here.
        target.etInvoiceNo = null;
        target.layoutVendor = null;
        target.tvVendorName = null;
        target.layoutSource = null;
        target.tvSourceName = null;
        target.layoutDestination = null;
        target.tvDestinationName = null;
        target.layoutInvoiceDate = null;
        target.tvInvoiceDate = null;
        target.layoutRemarks = null;
        target.tvStockDetailsNext = null;
        target.etOtherCharges = null;
        target.inputEmail = null;
        target.etPoEmailID = null;
        target.etEmailID = null;
        target.etShipmentMode = null;
        target.layoutDeliveryDate = null;
        target.remarksListview = null;
        target.tvDeliveryDate = null;
        target.tvReasonLabel = null;
        target.tvRemarks = null;
        target.etRemarks = null;
    }
}
