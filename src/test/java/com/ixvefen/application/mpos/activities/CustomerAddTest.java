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
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.models.Customer;
import com.sun.net.httpserver.HttpServer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 70: a customer typed into CustomerAddEditFragment is posted to the server and, once accepted, stored. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddTest {

    @Test
    public void addedCustomerIsPostedAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"message\":\"ok\"}");
        try {
            CustomerDatabase.saveAllCustomer(new org.json.JSONObject("{\"data\":[{\"phone\":\"9812000001\",\"firstName\":\"Asha\"}]}"));
            CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class,
                    new Intent(app, CustomerListActivity.class)).setup().get();
            com.ixvefen.application.mpos.StoreSetup.await(() -> activity.findViewById(R.id.customerListview).isShown());
            activity.showAddEditFragment(null, false, "");
            ShadowLooper.idleMainLooper();
            View form = activity.getSupportFragmentManager().findFragmentByTag("CUSTOMER").requireView();
            // At phone size the form covers the list (its container shared the height with it and had none).
            assertTrue(JobState.reachableOnPhone(activity, form.findViewById(R.id.iv_save))
                    && form.findViewById(R.id.iv_save).getGlobalVisibleRect(new android.graphics.Rect()));
            ((EditText) form.findViewById(R.id.et_customer_name)).setText("Ravi Kumar");
            ((EditText) form.findViewById(R.id.et_customer_phone)).setText("9812345678");
            form.findViewById(R.id.iv_save).performClick();
            // The post runs on an AsyncTask; its answer comes back through the main looper.
            for (int i = 0; i < 600 && !CustomerDatabase.isCustomerExist("9812345678"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            assertTrue(received.toString(), received.toString().contains("/createSingleCustomerApp"));
            assertTrue(received.toString(), received.toString().contains("Ravi Kumar"));
            Customer stored = CustomerDatabase.getCustomerByPhone("9812345678");
            assertNotNull(stored);
            assertEquals("Ravi Kumar", stored.getFirstName());
        } finally {
            JobState.stop(server);
        }
    }

    /** Job 70, the customer's detail: each of the customer's figures stands level with the label that names it. */
    @Test
    public void customerDetailLabelsItsFigures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        HttpServer server = JobState.serve(new StringBuilder(), "{}");
        try {
            Customer customer = new Customer();
            customer.setFirstName("Asha");
            customer.setPhone("9812000001");
            CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class,
                    new Intent(app, CustomerListActivity.class)).setup().get();
            activity.showCustomerDetailsFragment(customer);
            ShadowLooper.idleMainLooper();
            View detail = activity.getSupportFragmentManager().findFragmentByTag("CUSTOMER").requireView();
            JobState.layOutOnPhone(activity);
            String[] labels = {"Balance", "Available points", "Total spent", "Average spent", "Discount per order"};
            int[] figures = {R.id.tv_balance, R.id.tv_available_points, R.id.tv_total_order_amount, R.id.tv_average_spent,
                    R.id.tv_discount_per_order};
            for (int i = 0; i < labels.length; i++) {
                int[] rows = JobState.rowsOf(activity, labels[i], detail.findViewById(figures[i]));
                assertEquals(labels[i], rows[0], rows[1]);
            }
        } finally {
            JobState.stop(server);
        }
    }
}
