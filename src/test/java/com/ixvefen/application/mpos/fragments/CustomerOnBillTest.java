package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.models.Customer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: a stored customer found by phone on the customer screen is put on the bill. */
@RunWith(RobolectricTestRunner.class)
public class CustomerOnBillTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void customerFoundByPhoneIsAddedToTheOrder() throws Exception {
        SellingFixture.setUpTill();
        // A customer kept on the till as the customer form stores it once the server has it (the sync's
        // CustomerDatabase.saveAllCustomer writes address columns the customers table lacks, so it stores none).
        Customer ravi = new Customer();
        ravi.setFirstName("Ravi");
        ravi.setPhone("9812345678");
        ravi.setCustomerType("INDIVIDUAL");
        CustomerDatabase.insertCustomer(ravi);
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 1.0, -1, "");
        SellingFixture.settle();

        activity.showCustomerFragment(false);
        SellingFixture.settle();
        NewCustomerDetailsFragment screen = SellingFixture.shown(activity, "CustomerDetailsFragment", NewCustomerDetailsFragment.class);
        assertNotNull(screen);
        AutoCompleteTextView search = screen.getView().findViewById(R.id.et_item_search);
        search.setText("98123");
        // The field looks the text up once typing pauses.
        SellingFixture.settle();
        ListAdapter found = search.getAdapter();
        List<Object> rows = SellingFixture.waitFor(() -> {
            List<Object> all = new ArrayList<>();
            for (int i = 0; i < found.getCount(); i++) {
                all.add(i);
            }
            return all;
        });
        assertEquals(1, rows.size());
        View row = found.getView(0, null, new FrameLayout(activity));
        row.findViewById(R.id.customer_details_container).performClick();
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_customer_to_order).performClick();
        SellingFixture.settle();

        List<Customer> onBill = QBApp.getInstance().getCustomerList();
        assertEquals(1, onBill.size());
        assertEquals("9812345678", onBill.get(0).getPhone());
        assertEquals("Ravi", onBill.get(0).getFirstName());
    }
}
