package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 75: the product-wise sale report's totals and its printout. */
@RunWith(RobolectricTestRunner.class)
public class ProductSaleSummaryTest {

    /** The first tap on Show More opens the five extra totals, each with its label beside the figure. */
    @Test
    public void showMoreOpensLabelledTotals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        ProductSaleSummaryActivity activity = Robolectric.buildActivity(ProductSaleSummaryActivity.class,
                new Intent(app, ProductSaleSummaryActivity.class)).setup().get();
        ViewGroup grossMargin = activity.findViewById(R.id.layout_gross_margin);
        assertEquals(View.GONE, grossMargin.getVisibility());
        activity.findViewById(R.id.tv_showmore).performClick();
        assertEquals(View.VISIBLE, grossMargin.getVisibility());
        assertEquals(activity.findViewById(R.id.tv_gross_margin_value), grossMargin.getChildAt(1));
        assertEquals("Gross margin", ((TextView) grossMargin.getChildAt(0)).getText().toString());
    }

    /**
     * A Wi-Fi printer gets the summary's heading and totals, each figure on its own line (the formats lacked their
     * conversions and threw, so nothing past the title was sent; the averages and NC figures swapped lines).
     */
    @Test
    public void wifiPrinterGetsHeadingAndTotals() throws Exception {
        JobState.setUpDevice(RuntimeEnvironment.getApplication());
        PrinterSettings printer = new PrinterSettings();
        printer.setPrinterName("Desk");
        printer.setPrinterModel("OTHER");
        printer.setPrinterType("RECEIPT");
        printer.setConnectionType("WI-FI Printer");
        printer.setIpAddress("127.0.0.75"); // a loopback address of its own: port 9100 is fixed
        printer.setNumberOfPrint(1);
        printer.setPrintSize(58);
        PrinterDao.insertPrinterInfo(printer);
        StringBuilder ticket = new StringBuilder();
        try (ServerSocket at = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.75"))) {
            ReceiptPrinter4.printProductSalesThroughWifiPrinter(Robolectric.buildActivity(Activity.class).get(), new ArrayList<>(),
                    "17 Dec 2026", "17 Dec 2026", 3, "1.5", "120.0", "2", "30.0", "", "40.0", 0);
            at.setSoTimeout(5000);
            try (Socket sent = at.accept()) {
                sent.setSoTimeout(5000);
                InputStream in = sent.getInputStream();
                for (int c; !ticket.toString().endsWith("Total Gross Profit           40.0\n") && (c = in.read()) >= 0; ) {
                    ticket.append((char) c);
                }
            }
        }
        assertTrue(ticket.toString(), ticket.toString().contains("Item       Avg Price  Qty  Total\n"));
        assertTrue(ticket.toString(), ticket.toString().contains("Total NC Qty                  2\nTotal NC Sales             30.0\n"
                + "Avg Product Qty             1.5\nAvg Transaction Amount          120.0\n"));
    }
}
