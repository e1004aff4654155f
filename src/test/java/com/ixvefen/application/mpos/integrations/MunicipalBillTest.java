/*
 * Drives a municipal bill collection through the billing flow. Store settings enable municipal
 * integration of type AUM, and a zero-priced tax product is stored. A stub server answers only
 * /fetchAUMBill with a bill whose net amount is 1000.00, and it records every request in received.
 * The test taps the product, types property number P-1044 and submits. It then waits for the bill
 * AlertDialog, confirms it, and pays with the first tender through the payment fragment. Finally
 * it checks that exactly one order is stored, grossing 1000.0 and carrying P-1044 as its CA
 * number.
 */
package com.ixvefen.application.mpos.integrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.database.SettingsImporter;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.models.Order;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A store set up for Aurangabad municipal collection (the store settings' municipal integration, type AUM)
 * looks up the bill of the property number typed after tapping the tax product, and the bill's net amount is
 * collected in cash: the order carries the property number.
 */
@RunWith(RobolectricTestRunner.class)
public class MunicipalBillTest {

    /**
     * Kept in a field so tearDown can stop it; it stays null if the test fails before the server
     * starts.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        SellingFixture.tearDown();
        // Skips stopping when the server was never created, so a setup failure is not hidden by a
        // second error.
        if (server != null) {
            JobState.stop(server);
        }
    }

    @Test
    public void theBillOfTheTypedPropertyIsCollected() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpCashTender();
        // Turns on the municipal integration with type AUM, which sends the product tap into the
        // property-number flow.
        SettingsImporter.storeInDB(new JSONObject().put("app", new JSONObject()
                .put("enableMunicipalIntegration", 1).put("municipalType", "AUM")));
        // Priced at 0.0, so the 1000.0 asserted later can only come from the fetched bill's net
        // amount.
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray().put(new JSONObject()
                .put("productID", 41).put("variantID", 0).put("productName", "Property Tax").put("price", 0.0)
                .put("productType", "OTHER").put("categoryID", 1).put("isActive", 1).put("sellOnStore", 1))));
        StringBuilder received = new StringBuilder();
        // Only a path ending in /fetchAUMBill gets the bill body; every request path and body is
        // appended to received, which the assertions print on failure.
        server = JobState.serve(received, path -> path.endsWith("/fetchAUMBill")
                ? "{\"status\":true,\"data\":{\"billNumber\":\"B-88\",\"name\":\"Asha Patil\",\"address\":\"Ward 3\","
                + "\"outstandingAmount\":\"1000.00\",\"netAmount\":\"1000.00\"}}" : null);
        MainActivity activity = SellingFixture.openBilling();
        // Waits until the store's payment types are loaded, since the payment screen's first
        // tender is clicked later.
        SellingFixture.waitFor(activity::getStorePaymentTypes);
        SellingFixture.settle();

        RecyclerView grid = activity.getHomeFragment().getView().findViewById(R.id.productListview);
        // The products load on a background task: wait until the grid holds them.
        SellingFixture.waitFor(() -> grid.getAdapter() == null ? List.of() : Collections.nCopies(grid.getAdapter().getItemCount(), 0));
        // A measure and layout at 800 by 1200 makes the RecyclerView create its child rows, so the
        // click below has views to search for the label.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 1200);
        SellingFixture.click(grid, "Property Tax");
        SellingFixture.settle();
        Dialog entry = ShadowDialog.getLatestDialog();
        // The entry dialog's field is found by searching its decor view rather than by id; P-1044
        // is the property number sent to the server.
        editText(entry.getWindow().getDecorView()).setText("P-1044");
        SellingFixture.click(entry.getWindow().getDecorView(), "Submit");

        // The bill comes up in a dialog of its own once the server has answered.
        assertTrue(received.toString(), StoreSetup.await(() -> ShadowDialog.getLatestDialog() != entry
                && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        // Reached only once a new AlertDialog, distinct from the entry dialog, has appeared after
        // the server's answer.
        Dialog bill = ShadowDialog.getLatestDialog();
        TextView message = bill.findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("B-88"));
        // The request must hit /fetchAUMBill and include the typed property number.
        assertTrue(received.toString(), received.toString().contains("/fetchAUMBill") && received.toString().contains("P-1044"));
        SellingFixture.click(bill.getWindow().getDecorView(), "OK");
        SellingFixture.settle();

        NewPaymentFragment payment = (NewPaymentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NewPaymentFragment.TAG);
        RecyclerView tenders = payment.getView().findViewById(R.id.rv_payment_type);
        tenders.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tenders.layout(0, 0, 800, 800);
        // The first row is the cash tender that setUpCashTender stored.
        tenders.getChildAt(0).findViewById(R.id.ll_payment_type).performClick();
        SellingFixture.settle();
        payment.getView().findViewById(R.id.tv_accept_amount).performClick();
        SellingFixture.settle();
        payment.getView().findViewById(R.id.tv_confirm_payment).performClick();

        // waitFor returns once the order list is non-empty; exactly one order must exist.
        List<String> orders = SellingFixture.waitFor(OrderRepository::getOrderIdList);
        assertEquals(1, orders.size());
        Order order = OrderRepository.getOrder(orders.get(0));
        assertEquals(1000.0, order.getGrossBill(), 0.001);
        assertEquals("P-1044", order.getCANumber());
    }

    /**
     * Depth-first, pre-order search returning the first EditText at or under view, or null when
     * none exists; non-group views end the loop at once.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
