/*
 * Two Robolectric tests drive the invoice flow against a local HTTP server from JobState.serve.
 * The first stores a paid order, opens it in order history, taps view invoice and checks the
 * request and the pdfUrl extra handed to DisplayInvoicePdfActivity. The second starts the PDF
 * screen directly on a URL this test's server answers and checks that its four controls sit on a
 * phone-sized screen. Each test stops its server in finally, so a failed assertion does not leave
 * it running for the next test.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** "view invoice" on a synced order asks the server for its PDF and opens the PDF screen on the answer. */
@RunWith(RobolectricTestRunner.class)
public class InvoicePdfTest {

    @Test
    public void viewInvoiceOpensThePdfTheServerNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        JobState.addProduct(11, "Tea 250g", 120, 50);
        // The order id "1-4" is what the viewOrder request body must carry.
        JobState.storePaidOrder("1-4", 11, 1, 120, true);
        StringBuilder received = new StringBuilder();
        // Every path gets this one answer; its url field is what the PDF screen should receive as
        // pdfUrl.
        HttpServer server = JobState.serve(received, "{\"status\":true,\"url\":\"http://127.0.0.1/invoices/1-4.pdf\"}");
        try {
            OrderHistoryActivity activity = Robolectric.buildActivity(OrderHistoryActivity.class,
                    new Intent(app, OrderHistoryActivity.class)).setup().get();
            // The order adapter is filled asynchronously, so the list is only clicked once it
            // exists.
            assertTrue(StoreSetup.await(() -> activity.orderAdapter != null));
            ((ExpandableListView) activity.findViewById(R.id.order_list)).performItemClick(null, 1, 0);
            SellingFixture.settle();
            activity.findViewById(R.id.tv_view_invoice).performClick();

            ShadowApplication shadow = org.robolectric.Shadows.shadowOf(app);
            // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
            // can still take it; the received log becomes the failure message.
            assertTrue(received.toString(), StoreSetup.await(() -> shadow.peekNextStartedActivity() != null
                    && DisplayInvoicePdfActivity.class.getName().equals(shadow.peekNextStartedActivity().getComponent().getClassName())));
            assertTrue(received.toString(), received.toString().contains("/merchant/viewOrder"));
            assertTrue(received.toString(), received.toString().contains("\"orderID\":\"1-4\""));
            // getNextStartedActivity removes the intent from the queue that peek only looked at.
            Intent pdf = shadow.getNextStartedActivity();
            assertNotNull(pdf);
            assertEquals("http://127.0.0.1/invoices/1-4.pdf", pdf.getStringExtra("pdfUrl"));
        } finally {
            JobState.stop(server);
        }
    }

    /** Once the PDF is shown, Print pdf, Back, Download file and Share are still on a phone's screen. */
    @Test
    public void pdfControlsStayOnAPhoneScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Any path is answered with the PDF header text, and the URL below takes this server's own
        // port, so the PDF screen loads from it.
        HttpServer server = JobState.serve(new StringBuilder(), "%PDF-1.4");
        try {
            DisplayInvoicePdfActivity activity = Robolectric.buildActivity(DisplayInvoicePdfActivity.class,
                    new Intent(app, DisplayInvoicePdfActivity.class).putExtra("pdfUrl",
                            "http://127.0.0.1:" + server.getAddress().getPort() + "/invoices/1-4.pdf")).setup().get();
            ViewGroup pdf = activity.findViewById(R.id.remote_pdf_root);
            // Controls are only checked once the PDF view has been added under remote_pdf_root.
            assertTrue(StoreSetup.await(() -> pdf.getChildCount() > 0));
            for (int control : new int[]{R.id.imageViewPrintPdf, R.id.imageViewBack, R.id.imageViewDownloadFile, R.id.imageViewShare}) {
                // The control's resource name as the message tells which one fell off the screen.
                assertTrue(activity.getResources().getResourceEntryName(control),
                        JobState.onPhoneScreen(activity, activity.findViewById(control)));
            }
        } finally {
            JobState.stop(server);
        }
    }
}
