/*
 * Covers two paths of a proforma invoice. In the first, the sell screen's options dialog turns a
 * three-unit cart into one pending, unsynced row in proformaInvoiceTable. Its order JSON is
 * decoded through ProformaInvoiceStore, posted to a local backend and then shown by the
 * ProformaInvoiceHistory screen. In the second, the terminal printer routine is given a proforma
 * and a setting for two prints, and TerminalPrinter records what is queued at each startPrint call
 * as one job. TerminalPrinter reports each job's finish on its own thread after a delay.
 */
package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.activities.ProformaInvoiceHistory;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProformaInvoiceStore;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.verifone.VerifonePrinter;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;
import com.vfi.smartpos.deviceservice.aidl.PrinterListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart turned into a proforma invoice from the sell screen's options is stored pending, queued for
 * upload, and the cart is emptied; uploaded, it is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProformaInvoiceTest {

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so what the fixture set up is undone
        // before the next test.
        SellingFixture.tearDown();
    }

    @Test
    public void cartBecomesAStoredPendingProforma() throws Exception {
        SellingFixture.setUpTill();
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        // The sell screen shows no Proforma invoice row of its own (it did nothing): More options makes one.
        assertFalse(activity.getHomeFragment().getView().findViewById(R.id.tv_create_proforma).isShown());
        DatabaseHelper helper = DatabaseHelper.getsInstance(activity);
        // Three units go into the cart; the gross sale checked below is 360, so each unit counts
        // as 120.
        activity.getHomeFragment().addItemToCart(helper.getProduct(activity, SellingFixture.PRODUCT_ID), 3.0, -1, "");
        SellingFixture.settle();

        activity.showOptionsDialog();
        // The proforma row sits in the options dialog; clicking it opens ProformaInvoiceFragment,
        // which is found below by its TAG.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_proforma_invoice).performClick();
        SellingFixture.settle();
        ProformaInvoiceFragment proforma = SellingFixture.shown(activity, ProformaInvoiceFragment.TAG, ProformaInvoiceFragment.class);
        assertNotNull(proforma);
        View done = proforma.getView().findViewById(R.id.tv_done_proforma);
        // Done saves the proforma once. The touch pair below then reaches the same view through
        // dispatchTouchEvent, the way a finger does, rather than through performClick.
        done.performClick();
        SellingFixture.settle();
        // Done on the saved proforma, tapped again as a finger does, stores nothing more (it stored an empty one).
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Each event has down time and event time 0 and lies at point 5,5 inside the view; a
            // down followed by an up goes through the view's own touch handling as a tap.
            done.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        SellingFixture.settle();

        try (Cursor row = helper.rawQuery("SELECT proformaInvoiceID, isSync, Status, grossSale, orderInformation "
                + "FROM proformaInvoiceTable", null)) {
            // Exactly one row must exist, so the second tap added nothing.
            assertEquals(1, row.getCount());
            assertTrue(row.moveToFirst());
            // isSync holds 0, so the row is still queued for upload.
            assertEquals(0, row.getInt(1));
            assertEquals("PIST_PENDING", row.getString(2));
            assertEquals(360.0, row.getDouble(3), 0.001);
            ProformaInvoice stored = ProformaInvoiceStore.getProformaFromJson(row.getString(4));
            // The stored JSON's own ID equals the row's key, so the table and the stored copy
            // agree.
            assertEquals(row.getString(0), stored.getProformaInvoiceID());
            assertEquals("Tea 250g", stored.getProductsList().get(0).getProductName());
            // The item count must equal the number of product lines in the stored proforma.
            assertEquals(stored.getProductsList().size(), stored.getItems());

            // Uploaded as the sync does, it is listed among the proforma invoices (the Orders hub's list reads the
            // backend's answer; one without PITaxValues was dropped and the list stayed empty).
            server.Backend backend = new server.Backend();
            System.setProperty(HttpClient.SERVER_PROPERTY, backend.start(0));
            try {
                // Posts the stored order JSON the way the sync does, so the backend holds the
                // proforma before the history screen asks for it.
                HttpClient.postRequestForMap(ApiUrls.getPostProformaInvoiceUrl(), null, ApiUrls.getHeaders(), row.getString(4));
                // Builds and fully starts the history activity, which fills its list from the
                // backend's answer.
                ProformaInvoiceHistory history = Robolectric.buildActivity(ProformaInvoiceHistory.class).setup().get();
                RecyclerView list = history.findViewById(R.id.proforma_invoice_listview);
                // The list fills asynchronously, so await polls until the adapter exists and holds
                // exactly the one posted proforma.
                assertTrue(StoreSetup.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
                assertEquals(View.VISIBLE, list.getVisibility());
                // A height of zero would mean the list has no room to show its one row.
                assertTrue("the list has room at phone size (the filter views sit in the filter sheet)", list.getHeight() > 0);
                // Opened, its detail is fetched again (the backend knew only e-store proformas and refused: "Something went wrong").
                list.getChildAt(0).findViewById(R.id.layout_parent).performClick();
                // An await whose condition never holds just waits out its full time, which gives
                // the detail request and any toast time to happen.
                StoreSetup.await(() -> false);
                // Compares against the localized error text; String.valueOf turns a missing toast
                // into the text "null", so no toast also passes.
                assertNotEquals(history.getString(R.string.something_went_wrong), String.valueOf(ShadowToast.getTextOfLatestToast()));
            } finally {
                backend.stop();
            }
        }
        // Once the proforma is saved, the cart must be empty.
        assertTrue(QBApp.getInstance().getCartItems().isEmpty());
    }

    /** Two copies of a proforma on the terminal's own printer come out as two jobs: "New PI", then "DUPLICATE PI". */
    @Test
    public void eachProformaCopyIsItsOwnPrintJob() throws Exception {
        SellingFixture.setUpTill();
        PrinterSettings setting = new PrinterSettings();
        setting.setPrinterModel("X990");
        setting.setPrinterType("RECEIPT");
        // Two prints are requested, which the test expects as two separate startPrint jobs.
        setting.setNumberOfPrint(2);
        OrderItem tea = new OrderItem();
        tea.setProductID(SellingFixture.PRODUCT_ID);
        tea.setProductName("Tea 250g");
        tea.setProductType("PRODUCT");
        tea.setSoldInValue("PIECE");
        tea.setProductBasePrice(120.0);
        tea.setQuantityOrdered(3);
        ProformaInvoice proforma = new ProformaInvoice();
        proforma.setProductsList(new ArrayList<>(List.of(tea)));
        proforma.setCustomers(new ArrayList<>());
        // No prints are recorded yet, and the test expects the first job as the new copy and the
        // second as the duplicate.
        proforma.setNumReceiptPrints(0);
        TerminalPrinter printer = new TerminalPrinter();

        // The jobs are counted right after this call returns, so the routine must have started
        // both jobs before it returns.
        VerifonePrinter.printProformaThroughVerifone(null, setting, printer, proforma);

        // The list's text is the failure message, so the captured jobs show when the count is
        // wrong.
        assertEquals(printer.jobs.toString(), 2, printer.jobs.size());
        assertTrue(printer.jobs.get(0), printer.jobs.get(0).contains("New PI") && !printer.jobs.get(0).contains("DUPLICATE PI"));
        assertTrue(printer.jobs.get(1), printer.jobs.get(1).contains("DUPLICATE PI") && !printer.jobs.get(1).contains("New PI"));
    }

    /** The terminal's printer service: startPrint takes what is queued as a job and reports the finish when the paper is out. */
    private static class TerminalPrinter implements IPrinter {
        /**
         * This is a CopyOnWriteArrayList because finish callbacks run on other threads while the
         * test reads the jobs.
         */
        final List<String> jobs = new CopyOnWriteArrayList<>();
        /**
         * StringBuffer is synchronized, which suits text that may be added from a callback's
         * thread.
         */
        private final StringBuffer queued = new StringBuffer();

        @Override public void addText(Bundle format, String text) { queued.append(text).append('\n'); }
        @Override public void addBarCode(Bundle format, String barCode) { queued.append(barCode).append('\n'); }
        @Override public void addQrCode(Bundle format, String qrCode) { queued.append(qrCode).append('\n'); }
        @Override public void addBmpImage(Bundle format, Bitmap image) { queued.append("[image]\n"); }
        @Override public void addImage(Bundle format, byte[] imageData) { queued.append("[image]\n"); }
        @Override public void feedLine(int lines) { queued.append("\n".repeat(lines)); }
        /**
         * Emptying the queue here is the only thing that separates one job's text from the next.
         */
        @Override public void cleanCache() { queued.setLength(0); }
        @Override public IBinder asBinder() { return null; }

        @Override
        public void startPrint(PrinterListener listener) {
            // The queued text becomes one job, and the queue is not cleared here. Without a
            // cleanCache between copies, the second job would also hold the first copy's text.
            jobs.add(queued.toString());
            new Thread(() -> {
                try {
                    // Waits 200 ms before reporting the finish, so a caller that starts the next
                    // copy only after onFinish has to wait for it.
                    Thread.sleep(200);
                    listener.onFinish();
                } catch (Exception e) {
                    // An exception thrown here ends only this worker thread; it does not reach the
                    // test.
                    throw new IllegalStateException(e);
                }
            }).start();
        }
    }
}
