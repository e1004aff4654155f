/*
 * Debug screen that shows its layout, resets the printer through the printer library's
 * IminPrintUtils singleton, initialises it for a USB connection and shows the status returned by
 * getPrinterStatus in a debug toast.
 */
package com.ixvefen.application.mpos.activities.Appointment;

import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.galvedex.printerlib.IminPrintUtils;

public class TestIminPrinterActivity extends BaseSessionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_imin_printer);

        // resetDevice runs before initPrinter, and the status is read only after both, for the
        // same USB connection type.
        IminPrintUtils iminPrintUtils = IminPrintUtils.getInstance(this);
        iminPrintUtils.resetDevice();
        iminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.USB);
        CommonUtils.showDebugToast(""+iminPrintUtils.getPrinterStatus(IminPrintUtils.PrintConnectType.USB));
    }
}
