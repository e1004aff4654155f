package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.models.Customer;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A stored customer found by phone on the customer screen is put on the bill. */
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

    @Test
    public void customerSearchShowsItsHeaderAndSearchAboveTheList() throws Exception {
        SellingFixture.setUpTill();
        for (String[] person : new String[][]{{"Asha", "9811111111"}, {"Vikram", "9822222222"}}) {
            Customer customer = new Customer();
            customer.setFirstName(person[0]);
            customer.setPhone(person[1]);
            customer.setCustomerType("INDIVIDUAL");
            CustomerDatabase.insertCustomer(customer);
        }
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        View screen = openCustomerSearch(activity);

        // A new store searches its own customers (online search off): Back, Add customer and that search field show
        // on a phone's screen as it opens, with the list of both customers under them.
        View search = screen.findViewById(R.id.et_item_search);
        for (int id : new int[]{R.id.iv_back, R.id.tv_add_customer, R.id.et_item_search}) {
            assertTrue(activity.getResources().getResourceEntryName(id), JobState.onPhoneScreen(activity, screen.findViewById(id)));
        }
        int[] field = new int[2];
        int[] list = new int[2];
        search.getLocationInWindow(field);
        screen.findViewById(R.id.rv_customer_list).getLocationInWindow(list);
        assertTrue("list at " + list[1] + ", search field at " + field[1], list[1] >= field[1] + search.getHeight());
        // The stored customers load off the main thread.
        RecyclerView customers = screen.findViewById(R.id.rv_customer_list);
        assertTrue(StoreSetup.await(() -> customers.getAdapter().getItemCount() == 2));
    }

    @Test
    public void addCustomerShowsTheChosenTypeAndOpensTheAddressForm() throws Exception {
        SellingFixture.setUpTill();
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        View form = openAddCustomerForm(activity);

        // A new customer is an individual: the individual fields show, the company ones not until Company is picked.
        assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.et_customer_name)));
        assertFalse("company name shown", form.findViewById(R.id.et_company_name).isShown());
        assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.rb_company)));
        JobState.tapOnPhone(activity, form.findViewById(R.id.rb_company));
        SellingFixture.settle();
        assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.et_company_name)));
        assertFalse("customer name shown", form.findViewById(R.id.et_customer_name).isShown());
        assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.rb_individual)));
        JobState.tapOnPhone(activity, form.findViewById(R.id.rb_individual));
        SellingFixture.settle();

        // The individual's Add address opens the address form over the customer form.
        ((EditText) form.findViewById(R.id.et_customer_name)).setText("Asha Rao");
        ((EditText) form.findViewById(R.id.et_customer_phone)).setText("9811111111");
        Button addAddress = form.findViewById(R.id.btn_validate_phone);
        assertEquals("Add address", addAddress.getText().toString());
        assertTrue(JobState.reachableOnPhone(activity, addAddress));
        JobState.tapOnPhone(activity, addAddress);
        SellingFixture.settle();
        for (int id : new int[]{R.id.et_address_line1, R.id.iv_address_save}) {
            assertTrue(activity.getResources().getResourceEntryName(id), JobState.onPhoneScreen(activity, form.findViewById(id)));
        }
    }

    @Test
    public void newCustomersAddressIsKeptAndGoesOnTheBill() throws Exception {
        SellingFixture.setUpTill();
        // The states as the store sync keeps them, for the address form's state list.
        com.ixvefen.application.mpos.database.StoreDbUtils.storeStateListUpdated(
                com.google.gson.JsonParser.parseString("{\"stateList\":[{\"stateName\":\"Karnataka\"}]}").getAsJsonObject());
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        View form = openAddCustomerForm(activity);
        ((EditText) form.findViewById(R.id.et_customer_name)).setText("Asha Rao");
        ((EditText) form.findViewById(R.id.et_customer_phone)).setText("9811111111");
        assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.btn_validate_phone)));
        JobState.tapOnPhone(activity, form.findViewById(R.id.btn_validate_phone));
        SellingFixture.settle();
        ((EditText) form.findViewById(R.id.et_address_line1)).setText("12 MG Road");
        ((EditText) form.findViewById(R.id.et_city)).setText("Bengaluru");
        ((EditText) form.findViewById(R.id.et_zip_code)).setText("560038");
        ((android.widget.Spinner) form.findViewById(R.id.state_list)).setSelection(1);
        // The address form's save tick keeps the address (it threw: the chain it checks was never set).
        JobState.tapOnPhone(activity, form.findViewById(R.id.iv_address_save));
        SellingFixture.settle();
        TextView shipping = form.findViewById(R.id.tv_shipping_address_individual);
        assertTrue(shipping.getText().toString(), JobState.onPhoneScreen(activity, shipping) || JobState.reachableOnPhone(activity, shipping));
        assertTrue(shipping.getText().toString(), shipping.getText().toString().startsWith("12 MG Road"));
        // Its Edit opens the address chooser over the form (it opened below the full-screen form, off the phone's screen).
        JobState.tapOnPhone(activity, form.findViewById(R.id.iv_shipping_address_edit_individual));
        SellingFixture.settle();
        assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.ivClose)));
        JobState.tapOnPhone(activity, form.findViewById(R.id.ivClose));
        SellingFixture.settle();

        assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.iv_save)));
        JobState.tapOnPhone(activity, form.findViewById(R.id.iv_save));
        SellingFixture.settle();
        List<Customer> onBill = QBApp.getInstance().getCustomerList();
        assertEquals("Asha Rao", onBill.get(0).getFirstName());
        assertEquals("12 MG Road", onBill.get(0).getAddressList().get(0).getAddressLine1());
    }

    /** The customer search as the cart's customer button opens it. */
    private static View openCustomerSearch(MainActivity activity) throws Exception {
        activity.showCustomerFragment(false);
        SellingFixture.settle();
        return SellingFixture.shown(activity, "CustomerDetailsFragment", NewCustomerDetailsFragment.class).getView();
    }

    /** The sell screen's Add customer form, from the customer search's Add customer. */
    private static View openAddCustomerForm(MainActivity activity) throws Exception {
        JobState.tapOnPhone(activity, openCustomerSearch(activity).findViewById(R.id.tv_add_customer));
        return JobState.awaitFragment(activity, "AddEditCustomerDetailsFragment").getView();
    }
}
