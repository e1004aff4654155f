package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Tax;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** An open (custom) item typed on the sell screen's open-item form goes into the cart. */
@RunWith(RobolectricTestRunner.class)
public class OpenItemTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void typedOpenItemIsAddedToTheCart() throws Exception {
        AddOpenItemFragmentNew form = openForm();
        submit(form, "Gift wrap", "35", "2");

        assertEquals(1, QBApp.getInstance().getCartItems().size());
        OrderItem line = QBApp.getInstance().getCartItems().get(0);
        assertEquals("Gift wrap", line.getProductName());
        assertEquals(2.0, line.getQuantityOrdered(), 0.0);
        assertEquals(35.0, line.getProductBasePrice(), 0.001);
        // Open items take the next negative product ID, so they never clash with catalogue products.
        assertTrue(line.getProductID() < 0);
        // The upload remaps the line's IDs before posting; a custom item without a brand threw there and was never posted.
        new SyncAdapter().checkOrderItemValues(line);
    }

    @Test
    public void openItemWithoutAPriceIsRefused() throws Exception {
        AddOpenItemFragmentNew form = openForm();
        submit(form, "Gift wrap", "", "2");

        assertTrue(QBApp.getInstance().getCartItems().isEmpty());
        assertNotNull(((EditText) form.getView().findViewById(R.id.et_item_amount)).getError());
    }

    /** A price-inclusive item with a tax and its child tax: the child counts as its share of the parent's rate (the rates were divided). */
    @Test
    public void inclusivePriceTakesOffAChildTax() throws Exception {
        AddOpenItemFragmentNew form = openForm();
        Tax gst = new Tax();
        gst.setTaxID(1);
        gst.setTaxPercent(10);
        Tax cess = new Tax();
        cess.setTaxID(2);
        cess.setParentTaxID(1);
        cess.setTaxPercent(50);
        List<Tax> taxes = Arrays.asList(gst, cess);

        // 10% plus half of it: 115 inclusive is 100 net.
        assertEquals(100.0, form.calculateReverseTaxableAmount(115, 1, taxes, taxes), 0.001);
    }

    private static AddOpenItemFragmentNew openForm() throws Exception {
        SellingFixture.setUpTill();
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        activity.showOpenItemFragment();
        SellingFixture.settle();
        AddOpenItemFragmentNew form = SellingFixture.shown(activity, "AddOpenItemFragmentNew", AddOpenItemFragmentNew.class);
        assertNotNull(form);
        return form;
    }

    private static void submit(AddOpenItemFragmentNew form, String name, String price, String quantity) {
        View view = form.getView();
        ((EditText) view.findViewById(R.id.et_item_name)).setText(name);
        ((EditText) view.findViewById(R.id.et_item_amount)).setText(price);
        ((EditText) view.findViewById(R.id.et_quantity)).setText(quantity);
        view.findViewById(R.id.tv_add_Item_done).performClick();
        SellingFixture.settle();
    }
}
