/*
 * Connects the fields of an AddPrinterFragment to the views of its inflated layout, and
 * disconnects them again. The constructor stores each view found by id in the given root into the
 * matching fragment field, and unbind sets those same fields back to null. unbind may run only
 * once per binding object.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddPrinterFragment_ViewBinding implements Unbinder {
    /**
     * Fragment receiving the views. unbind clears it, and that null is how a repeated unbind is
     * detected.
     */
    private AddPrinterFragment target;

    /**
     * source must contain every id below with a compatible view type. Otherwise the lookup throws,
     * using the quoted field description in its message, and fields bound before that line remain
     * set.
     */
    public AddPrinterFragment_ViewBinding(AddPrinterFragment target, View source) {
        this.target = target;

        target.etPrinterName = Utils.findRequiredViewAsType(source, R.id.et_printer_name, "field 'etPrinterName'", EditText.class);
        target.etIpAddress = Utils.findRequiredViewAsType(source, R.id.et_ip_address, "field 'etIpAddress'", EditText.class);
        target.sizeSpinner = Utils.findRequiredViewAsType(source, R.id.size_spinner, "field 'sizeSpinner'", Spinner.class);
        target.modelSpinner = Utils.findRequiredViewAsType(source, R.id.printer_model, "field 'modelSpinner'", Spinner.class);
        target.printerType = Utils.findRequiredViewAsType(source, R.id.printer_type, "field 'printerType'", Spinner.class);
        target.connectionTypeSpinner = Utils.findRequiredViewAsType(source, R.id.connection_type, "field 'connectionTypeSpinner'", Spinner.class);
        // save_printer and test_print are bound as TextViews, so any view deriving from TextView
        // in the layout satisfies the cast.
        target.savePrinter = Utils.findRequiredViewAsType(source, R.id.save_printer, "field 'savePrinter'", TextView.class);
        // The view under switch_automatic_print must be an android.widget.Switch or a subclass of
        // it.
        target.automaticPrint = Utils.findRequiredViewAsType(source, R.id.switch_automatic_print, "field 'automaticPrint'", Switch.class);
        target.numberOfPrint = Utils.findRequiredViewAsType(source, R.id.et_no_of_print, "field 'numberOfPrint'", EditText.class);
        target.tvSearchPrinter = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearchPrinter'", TextView.class);
        // input_ip_address is a Material components TextInputLayout, while layout_ip_address below
        // is a RelativeLayout. These are two separate ids with two separate fields.
        target.layoutIpAddress = Utils.findRequiredViewAsType(source, R.id.input_ip_address, "field 'layoutIpAddress'", TextInputLayout.class);
        target.testPrint = Utils.findRequiredViewAsType(source, R.id.test_print, "field 'testPrint'", TextView.class);
        target.sizeLabel = Utils.findRequiredViewAsType(source, R.id.size_label, "field 'sizeLabel'", TextView.class);
        target.connectionLabel = Utils.findRequiredViewAsType(source, R.id.connection_label, "field 'connectionLabel'", TextView.class);
        target.modelLabel = Utils.findRequiredViewAsType(source, R.id.model_label, "field 'modelLabel'", TextView.class);
        target.typeLabel = Utils.findRequiredViewAsType(source, R.id.type_label, "field 'typeLabel'", TextView.class);
        target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_ip_address, "field 'layoutAddress'", RelativeLayout.class);
        target.usbPrinterSpinner = Utils.findRequiredViewAsType(source, R.id.usb_printer_spinner, "field 'usbPrinterSpinner'", Spinner.class);
        target.usbPrinterLabel = Utils.findRequiredViewAsType(source, R.id.usb_printer_label, "field 'usbPrinterLabel'", TextView.class);
        target.assignItems = Utils.findRequiredViewAsType(source, R.id.tv_add_product, "field 'assignItems'", TextView.class);
        target.tvNumAssignProducts = Utils.findRequiredViewAsType(source, R.id.tv_no_product, "field 'tvNumAssignProducts'", TextView.class);
        target.tvIpLabel = Utils.findRequiredViewAsType(source, R.id.ip_label, "field 'tvIpLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clears this.target before the field resets, so a second call throws
        // IllegalStateException rather than running twice.
        AddPrinterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field set in the constructor. Keep the two lists matched when a view is added
        // or removed.
        target.etPrinterName = null;
        target.etIpAddress = null;
        target.sizeSpinner = null;
        target.modelSpinner = null;
        target.printerType = null;
        target.connectionTypeSpinner = null;
        target.savePrinter = null;
        target.automaticPrint = null;
        target.numberOfPrint = null;
        target.tvSearchPrinter = null;
        target.layoutIpAddress = null;
        target.testPrint = null;
        target.sizeLabel = null;
        target.connectionLabel = null;
        target.modelLabel = null;
        target.typeLabel = null;
        target.layoutAddress = null;
        target.usbPrinterSpinner = null;
        target.usbPrinterLabel = null;
        target.assignItems = null;
        target.tvNumAssignProducts = null;
        target.tvIpLabel = null;
    }
}
