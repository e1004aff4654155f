/*
 * Verifies that a scanned barcode reaches the cart. One product with barcode 8901234567890 is
 * stored, the billing screen opens, and the scan screen is shown on top of it. The same code then
 * arrives twice: once as hardware key events ending in Enter, and once through searchByBarcode. An
 * unknown code follows. The assertions expect both scans to merge into one cart line of quantity
 * 2, and the unknown code to add nothing.
 */
package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.models.OrderItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A barcode typed by a hardware scanner or handed to the scan screen by its camera puts that product in the cart. */
@RunWith(RobolectricTestRunner.class)
public class ScanToSellTest {

    @After
    public void tearDown() {
        // @After runs even when the test fails, so the fixture is torn down after every run.
        SellingFixture.tearDown();
    }

    @Test
    public void scannedBarcodeAddsItsProduct() throws Exception {
        SellingFixture.setUpTill();
        // The only product: id 12, variant 0, price 80.0, sold by the piece, carrying the barcode
        // that is scanned below.
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray().put(new JSONObject()
                .put("productID", 12).put("variantID", 0).put("productName", "Rice 1kg").put("price", 80.0)
                .put("barcode", "8901234567890").put("soldInValue", "PIECE").put("productType", "OTHER")
                .put("categoryID", 1).put("isActive", 1).put("sellOnStore", 1))));
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();

        activity.showBarcodefragment();
        SellingFixture.settle();
        BarcodeFragment scan = SellingFixture.shown(activity, "BarcodeFragment", BarcodeFragment.class);
        assertNotNull(scan);
        // A hardware scanner types the code and Enter into the screen.
        for (char c : "8901234567890".toCharArray()) {
            // Digit key codes are consecutive from KEYCODE_0, so '8' maps to KEYCODE_0 + 8, which
            // is KEYCODE_8.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
        }
        // Enter ends the typed code, as a scanner sends it, and should trigger the lookup.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        SellingFixture.settle();
        // A second scan of the same code, delivered as the camera path hands it over, should add
        // to the existing line rather than start a new one.
        scan.searchByBarcode("8901234567890");
        SellingFixture.settle();
        // A code that matches no stored product; the single-line assertion below shows it must not
        // add a line.
        scan.searchByBarcode("0000000000000");
        SellingFixture.settle();

        assertEquals(1, QBApp.getInstance().getCartItems().size());
        OrderItem line = QBApp.getInstance().getCartItems().get(0);
        assertEquals("Rice 1kg", line.getProductName());
        // 2.0 comes from the key-typed scan plus the searchByBarcode scan; the delta is 0.0, so
        // the match must be exact.
        assertEquals(2.0, line.getQuantityOrdered(), 0.0);
    }
}
