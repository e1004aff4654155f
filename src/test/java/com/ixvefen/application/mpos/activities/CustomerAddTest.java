/*
 * Drives CustomerListActivity's add/edit and detail fragments in Robolectric. The first two tests
 * use JobState's stub, which replies with one fixed body and records requests. The other two start
 * a server.Backend that keeps records, and point HttpClient at it through a system property.
 * Together they cover posting and storing a new customer, storing one when the reply gives its id
 * only inside custArray, aligning the detail screen's figures with their labels, and picking an
 * Indian state downloaded by SetupDataTask. Servers are stopped and the property cleared in
 * finally, so later tests do not reach a stopped backend.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.models.Customer;
import com.sun.net.httpserver.HttpServer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A customer typed into CustomerAddEditFragment is posted to the server and, once accepted, stored. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddTest {

    @Test
    public void addedCustomerIsPostedAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        // The reply carries only a message, without a status or customer id.
        HttpServer server = JobState.serve(received, "{\"message\":\"ok\"}");
        try {
            // One customer is stored beforehand, so the list screen opens with a row.
            CustomerDatabase.saveAllCustomer(new org.json.JSONObject("{\"data\":[{\"phone\":\"9812000001\",\"firstName\":\"Asha\"}]}"));
            CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class,
                    new Intent(app, CustomerListActivity.class)).setup().get();
            // The wait's result is not asserted; it only lets the list show before the form is
            // opened.
            com.ixvefen.application.mpos.StoreSetup.await(() -> activity.findViewById(R.id.customerListview).isShown());
            activity.showAddEditFragment(null, false, "");
            ShadowLooper.idleMainLooper();
            View form = activity.getSupportFragmentManager().findFragmentByTag("CUSTOMER").requireView();
            // At phone size the form covers the list (its container shared the height with it and had none).
            assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.iv_save))
                    && form.findViewById(R.id.iv_save).getGlobalVisibleRect(new android.graphics.Rect()));
            // Each boxed field shows one label ("Email" lay over "Customer email", ...).
            assertEquals("", JobState.doubleLabels(form));
            ((EditText) form.findViewById(R.id.et_customer_name)).setText("Ravi Kumar");
            ((EditText) form.findViewById(R.id.et_customer_phone)).setText("9812345678");
            form.findViewById(R.id.iv_save).performClick();
            // The post runs on an AsyncTask; its answer comes back through the main looper.
            for (int i = 0; i < 600 && !CustomerDatabase.isCustomerExist("9812345678"); i++) {
                Thread.sleep(50);
                // Each pass idles the main looper, so the result posted from the background task
                // is handled and the row can be written.
                ShadowLooper.idleMainLooper();
            }

            assertTrue(received.toString(), received.toString().contains("/createSingleCustomerApp"));
            assertTrue(received.toString(), received.toString().contains("Ravi Kumar"));
            // The row is read back by phone, and its first name must be the one typed into the
            // form.
            Customer stored = CustomerDatabase.getCustomerByPhone("9812345678");
            assertNotNull(stored);
            assertEquals("Ravi Kumar", stored.getFirstName());
        } finally {
            JobState.stop(server);
        }
    }

    /** A save answered with the customer's id only inside "custArray" is still stored. */
    @Test
    public void saveAnsweredWithCustArrayIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        // The customer id, 41, appears only under custArray. Alongside it are a true status and a
        // message.
        HttpServer server = JobState.serve(received, "{\"status\":true,\"message\":\"Customer saved\",\"custArray\":{\"customerID\":41}}");
        try {
            CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class,
                    new Intent(app, CustomerListActivity.class)).setup().get();
            activity.showAddEditFragment(null, false, "");
            ShadowLooper.idleMainLooper();
            View form = activity.getSupportFragmentManager().findFragmentByTag("CUSTOMER").requireView();
            ((EditText) form.findViewById(R.id.et_customer_name)).setText("Ravi Kumar");
            ((EditText) form.findViewById(R.id.et_customer_phone)).setText("9812345678");
            form.findViewById(R.id.iv_save).performClick();
            // The wait's outcome is checked below through getCustomerByPhone, not here.
            StoreSetup.await(() -> CustomerDatabase.isCustomerExist("9812345678"));

            assertTrue(received.toString(), received.toString().contains("/createSingleCustomerApp"));
            Customer stored = CustomerDatabase.getCustomerByPhone("9812345678");
            assertNotNull(stored);
            assertEquals("Ravi Kumar", stored.getFirstName());
        } finally {
            JobState.stop(server);
        }
    }

    /** The customer's detail: each of the customer's figures stands level with the label that names it. */
    @Test
    public void customerDetailLabelsItsFigures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // The backend holds Asha's orders, 640 and 850 paid and 310 on credit, and a 500 credit note.
        server.Backend backend = new server.Backend();
        backend.records.put("customers", new org.json.JSONObject("{\"customerID\":5,\"phone\":\"9812000001\",\"firstName\":\"Asha\"}"), null);
        // Each row is order id, gross bill and amount due. Only 1-3 still owes anything, all of
        // its 310.
        String[][] orders = {{"1-1", "640", "0"}, {"1-2", "850", "0"}, {"1-3", "310", "310"}};
        for (String[] order : orders) {
            backend.records.put("orders", new org.json.JSONObject("{\"orderID\":\"" + order[0] + "\",\"grossBill\":" + order[1]
                    + ",\"amountDue\":" + order[2] + ",\"customers\":[{\"phone\":\"9812000001\"}]}"), null);
        }
        backend.records.put("creditNotes", new org.json.JSONObject("{\"mobile\":\"9812000001\",\"amount\":500,\"used\":0}"), "creditNoteID");
        // HttpClient is pointed at whatever address start returns, through the system property.
        System.setProperty(com.ixvefen.application.mpos.connections.HttpClient.SERVER_PROPERTY, backend.start(0));
        try {
            Customer customer = new Customer();
            customer.setFirstName("Asha");
            customer.setPhone("9812000001");
            CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class,
                    new Intent(app, CustomerListActivity.class)).setup().get();
            // The customer is built with only a name and phone. Every figure on the screen has to
            // come from the backend.
            activity.showCustomerDetailsFragment(customer);
            ShadowLooper.idleMainLooper();
            View detail = activity.getSupportFragmentManager().findFragmentByTag("CUSTOMER").requireView();
            // The screen is laid out at phone size, so label and figure positions can be compared.
            JobState.layOutOnPhone(activity);
            String[] labels = {"Balance", "Available points", "Total spent", "Average spent", "Discount per order"};
            int[] figures = {R.id.tv_balance, R.id.tv_available_points, R.id.tv_total_order_amount, R.id.tv_average_spent,
                    R.id.tv_discount_per_order};
            for (int i = 0; i < labels.length; i++) {
                int[] rows = JobState.rowsOf(activity, labels[i], detail.findViewById(figures[i]));
                // Equal row numbers from rowsOf mean the label and its figure sit on the same
                // line.
                assertEquals(labels[i], rows[0], rows[1]);
            }
            // The figures agree: 1,800 spent over 3 orders, and 310 owed less the note's 500 (shown positive, as a note).
            android.widget.TextView average = detail.findViewById(R.id.tv_average_spent);
            // The average loads asynchronously, so it is awaited: 640 + 850 + 310 = 1800, and 1800
            // / 3 = 600.00.
            assertTrue(average.getText().toString(), StoreSetup.await(() -> average.getText().toString().contains("600.00")));
            String balance = ((android.widget.TextView) detail.findViewById(R.id.tv_balance)).getText().toString();
            // 310 owed minus the 500 note gives -190. The balance must show 190.00 with no minus
            // sign.
            assertTrue(balance, balance.contains("190.00") && !balance.contains("-"));
        } finally {
            System.clearProperty(com.ixvefen.application.mpos.connections.HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }

    /** In an India store: the address's state is picked from the list the setup download stores, and goes with the customer. */
    @Test
    public void customerSavedWithAStatePickedFromTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A licence number is saved before StoreSetup.setUp gives the store an Indian country and
        // INR currency.
        com.ixvefen.application.mpos.utils.AppPreferences.saveLicenceNumber(app, "LIC-0001");
        StoreSetup.setUp(app, new org.json.JSONObject().put("currencyCode", "INR").put("regAddCountry", "India"),
                new org.json.JSONObject().put("currencyCode", "INR").put("timezone", "Asia/Kolkata"));
        server.Backend backend = new server.Backend();
        System.setProperty(com.ixvefen.application.mpos.connections.HttpClient.SERVER_PROPERTY, backend.start(0));
        try {
            java.util.HashMap<String, String> urls = new java.util.HashMap<>();
            urls.put("States", com.ixvefen.application.mpos.connections.ApiUrls.getStateListUrl());
            // get() blocks until the States download is stored, so the spinner has entries once
            // the form opens.
            new com.ixvefen.application.mpos.connections.SetupDataTask(app).execute(urls).get();
            CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class,
                    new Intent(app, CustomerListActivity.class)).setup().get();
            activity.showAddEditFragment(null, false, "");
            ShadowLooper.idleMainLooper();
            View form = activity.getSupportFragmentManager().findFragmentByTag("CUSTOMER").requireView();
            ((EditText) form.findViewById(R.id.et_customer_name)).setText("Ravi Kumar");
            ((EditText) form.findViewById(R.id.et_customer_phone)).setText("9812345678");
            assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.layout_add_shipping_address_individual)));
            // Clicking the section opens the address fields filled in below.
            form.findViewById(R.id.layout_add_shipping_address_individual).performClick();
            ((EditText) form.findViewById(R.id.et_address_line1)).setText("12 MG Road");
            ((EditText) form.findViewById(R.id.et_city)).setText("Bengaluru");
            ((EditText) form.findViewById(R.id.et_zip_code)).setText("560001");
            android.widget.Spinner states = form.findViewById(R.id.state_list);
            assertTrue(JobState.reachableOnPhone(activity, states));
            // The loop keeps the last position whose item equals "Karnataka", and -1 if there is
            // none.
            int karnataka = -1;
            for (int i = 0; i < states.getCount(); i++) {
                karnataka = "Karnataka".equals(states.getItemAtPosition(i)) ? i : karnataka;
            }
            // Requiring a position above 0 means the first entry never counts as finding the
            // state.
            assertTrue(states.getCount() + " states offered", karnataka > 0);
            states.setSelection(karnataka);
            assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.iv_address_save)));
            // The address is saved into the form first; only then does the customer's own save
            // send it.
            form.findViewById(R.id.iv_address_save).performClick();
            assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.iv_save)));
            form.findViewById(R.id.iv_save).performClick();
            assertTrue(StoreSetup.await(() -> CustomerDatabase.isCustomerExist("9812345678")));

            // The backend and the app's database hold the address with its state, as shipping and billing address.
            org.json.JSONArray sent = backend.records.all("customers").get(0).getJSONArray("customerAddress");
            // The one address entered is sent twice, as shipping and as billing address, and both
            // copies must name the state.
            assertEquals(2, sent.length());
            assertEquals("Karnataka", sent.getJSONObject(0).getString("state"));
            assertEquals("Karnataka", sent.getJSONObject(1).getString("state"));
            // The locally stored customer's first address must carry the same state.
            assertEquals("Karnataka", CustomerDatabase.getCustomerByPhone("9812345678").getAddressList().get(0).getState());
        } finally {
            System.clearProperty(com.ixvefen.application.mpos.connections.HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }
}
