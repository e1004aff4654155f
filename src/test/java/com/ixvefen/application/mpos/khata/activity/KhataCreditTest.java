package com.ixvefen.application.mpos.khata.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAccount;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Credit entries saved through KhataTransactionActivity (started as KhataBookFragment starts it) open the
 * customer's khata account and then add to its credit and balance.
 */
@RunWith(RobolectricTestRunner.class)
public class KhataCreditTest {

    @Test
    public void creditEntriesBuildTheBalance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        Customer customer = new Customer();
        customer.setCustomerID(21);
        customer.setFirstName("Sita");
        customer.setLastName("Rai");
        customer.setPhone("9812000021");
        customer.setCustomerPhone("9812000021");

        enterCredit(app, customer, "500");
        CustomerAccount account = KhataDao.getKhataCustomer("9812000021");
        assertEquals(500, account.getAmmountCredit(), 0.001);
        assertEquals(500, account.getAvailabeBalace(), 0.001);

        enterCredit(app, customer, "200");
        account = KhataDao.getKhataCustomer("9812000021");
        assertEquals(700, account.getAmmountCredit(), 0.001);
        assertEquals(0, account.getAmountDebit(), 0.001);
        assertEquals(700, account.getAvailabeBalace(), 0.001);

        // Both entries are listed at phone size: on the ledger (its list had no height left) and in the
        // customer's history (the ledger table lacked columns the history reads, so it listed none).
        KhataLedgerActivity ledger = Robolectric.buildActivity(KhataLedgerActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = ledger.findViewById(R.id.rv_ledger);
        org.junit.Assert.assertTrue(com.ixvefen.application.mpos.StoreSetup.await(() -> {
            JobState.layOutOnPhone(ledger);
            return rows.getChildCount() == 2;
        }));
        KhataTransactionHistoryActivity history = Robolectric.buildActivity(KhataTransactionHistoryActivity.class,
                new Intent(app, KhataTransactionHistoryActivity.class).putExtra("phone", "9812000021")).setup().get();
        org.junit.Assert.assertTrue(com.ixvefen.application.mpos.StoreSetup.await(() -> {
            JobState.layOutOnPhone(history);
            return history.<android.view.ViewGroup>findViewById(R.id.rv_transactionn_history).getChildCount() == 2;
        }));
    }

    /** At phone size the khata book shows its customer's row (the list had no height left under the screen's parts). */
    @Test
    public void khataBookShowsItsCustomerAtPhoneSize() throws Exception {
        com.ixvefen.application.mpos.SellingFixture.setUpTill();
        try {
            // What the licence answer's module list and the khata setting would set.
            com.ixvefen.application.mpos.utils.AppPreferences.setEnableAccountModule(true);
            com.ixvefen.application.mpos.utils.AppPreferences.setEnableAccount(true);
            CustomerAccount account = new CustomerAccount();
            account.setCustomerID(21);
            account.setCustomerName("Sita");
            account.setPhone("9812000021");
            account.setStoreID(1);
            KhataDao.addKhataCustomer(account);
            // The khata book as the billing screen's drawer opens it.
            com.ixvefen.application.mpos.activities.MainActivity main = com.ixvefen.application.mpos.SellingFixture.openBilling();
            main.onDrawerItemClick(main.getString(R.string.khata), false);
            ShadowLooper.idleMainLooper();
            androidx.recyclerview.widget.RecyclerView customers = main.getSupportFragmentManager()
                    .findFragmentByTag(com.ixvefen.application.mpos.khata.fragment.KhataBookFragment.TAG).getView().findViewById(R.id.khataCustomerListview);
            org.junit.Assert.assertTrue(com.ixvefen.application.mpos.StoreSetup.await(() -> {
                ShadowLooper.idleMainLooper();
                return customers.getAdapter() != null && customers.getAdapter().getItemCount() == 1;
            }));
            org.junit.Assert.assertTrue(com.ixvefen.application.mpos.StoreSetup.await(() -> {
                JobState.layOutOnPhone(main);
                return customers.getChildCount() == 1;
            }));
        } finally {
            com.ixvefen.application.mpos.SellingFixture.tearDown();
        }
    }

    /** After the first credit entry the khata summary labels the balance (the label hidden while it was 0 stayed hidden). */
    @Test
    public void khataSummaryLabelsTheBalanceAfterTheFirstCredit() throws Exception {
        com.ixvefen.application.mpos.SellingFixture.setUpTill();
        try {
            android.view.View book = openKhataBook();
            android.widget.TextView status = book.findViewById(R.id.tv_balance_status);
            org.junit.Assert.assertTrue(com.ixvefen.application.mpos.StoreSetup.await(() -> status.getVisibility() == android.view.View.GONE));
            // The first credit of 500, as the entry screen saves it, and the screen's RESULT_OK return.
            CustomerAccount account = new CustomerAccount();
            account.setCustomerID(21);
            account.setCustomerName("Sita");
            account.setPhone("9812000021");
            account.setStoreID(1);
            account.setAmmountCredit(500);
            account.setAvailabeBalace(500);
            KhataDao.addKhataCustomer(account);
            ((com.ixvefen.application.mpos.activities.MainActivity) book.getContext()).getSupportFragmentManager()
                    .findFragmentByTag(com.ixvefen.application.mpos.khata.fragment.KhataBookFragment.TAG)
                    .onActivityResult(100, android.app.Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            org.junit.Assert.assertTrue(com.ixvefen.application.mpos.StoreSetup.await(() -> status.getVisibility() == android.view.View.VISIBLE));
            assertEquals("(Total credit)", status.getText().toString());
        } finally {
            com.ixvefen.application.mpos.SellingFixture.tearDown();
        }
    }

    private static void enterCredit(Application app, Customer customer, String amount) {
        List<Customer> selected = new ArrayList<>();
        selected.add(customer);
        QBApp.getInstance().setCustomerList(selected);
        Intent intent = new Intent(app, KhataTransactionActivity.class)
                .putExtra("selectedCustomer", (Serializable) customer).putExtra("selectedOption", "credit");
        KhataTransactionActivity activity = Robolectric.buildActivity(KhataTransactionActivity.class, intent).setup().get();
        // The save button ignores taps within 1.3 s of the last; a device has been up longer than that.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // At phone size the amount and Save are reached (the column did not scroll) and the success panel waits.
        org.junit.Assert.assertTrue(JobState.reachableOnPhone(activity, activity.findViewById(R.id.tv_save)));
        org.junit.Assert.assertFalse(activity.findViewById(R.id.tv_done).isShown());
        ((EditText) activity.findViewById(R.id.et_enter_amount)).setText(amount);
        activity.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertTrue(JobState.onPhoneScreen(activity, activity.findViewById(R.id.tv_done)));
    }

    /**
     * In an India store the khata's new customer picks the address's state from the list the setup downloads from the
     * backend (its picker held only "Select State", which was saved as the state).
     */
    @Test
    public void khataCustomerPicksTheStateFromTheDownloadedList() throws Exception {
        com.ixvefen.application.mpos.SellingFixture.setUpTill();
        String till = System.getProperty(com.ixvefen.application.mpos.connections.HttpClient.SERVER_PROPERTY);
        server.Backend backend = new server.Backend();
        try {
            // The setup's states download, from the replacement backend.
            System.setProperty(com.ixvefen.application.mpos.connections.HttpClient.SERVER_PROPERTY, backend.start(0));
            java.util.HashMap<String, String> setup = new java.util.HashMap<>();
            setup.put("States", com.ixvefen.application.mpos.connections.ApiUrls.getStateListUrl());
            com.ixvefen.application.mpos.utils.AppPreferences.saveLicenceNumber(QBApp.getInstance(), "LIC-1"); // a signed-up device's header
            new com.ixvefen.application.mpos.connections.SetupQueueBuster(QBApp.getInstance(), (done, error) -> { }, false)
                    .executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, setup).get(20, TimeUnit.SECONDS);
            System.setProperty(com.ixvefen.application.mpos.connections.HttpClient.SERVER_PROPERTY, till);
            android.view.View book = openKhataBook();
            book.findViewById(R.id.iv_add_new_customer).performClick();
            ((EditText) book.findViewById(R.id.et_customer_name)).setText("Ravi Kumar");
            ((EditText) book.findViewById(R.id.et_customer_phone)).setText("9812345670");
            android.widget.Spinner state = book.findViewById(R.id.state_list_new);
            assertEquals("the picker lists the 36 states and union territories", 37, state.getCount());
            for (int i = 0; i < state.getCount(); i++) {
                if ("Karnataka".equals(state.getItemAtPosition(i))) {
                    state.setSelection(i); // the state tapped in its dropdown
                }
            }
            book.findViewById(R.id.iv_save).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Karnataka", com.ixvefen.application.mpos.models.CustomerAddress.Companion.getAddress("9812345670").get(0).getState());
        } finally {
            backend.stop();
            com.ixvefen.application.mpos.SellingFixture.tearDown();
        }
    }

    /** In an India store the khata's new customer is saved with the country India its form shows (the form cleared it). */
    @Test
    public void khataNewCustomerKeepsTheCountryIndia() throws Exception {
        com.ixvefen.application.mpos.SellingFixture.setUpTill();
        try {
            android.view.View book = openKhataBook();
            book.findViewById(R.id.iv_add_new_customer).performClick();
            assertEquals("India", ((EditText) book.findViewById(R.id.et_country)).getText().toString());
            ((EditText) book.findViewById(R.id.et_customer_name)).setText("Ravi Kumar");
            ((EditText) book.findViewById(R.id.et_customer_phone)).setText("9812345670");
            book.findViewById(R.id.iv_save).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("India", com.ixvefen.application.mpos.models.CustomerAddress.Companion.getAddress("9812345670").get(0).getCountry());
        } finally {
            com.ixvefen.application.mpos.SellingFixture.tearDown();
        }
    }

    /**
     * The khata's Add new customer shows the picked type's fields only, and the address fields only in the address
     * editor that a shipping address row opens over the form (the form showed every field at once, so the rows opened
     * nothing a person saw).
     */
    @Test
    public void khataNewCustomerShowsThePickedTypesFieldsAndAnAddressEditor() throws Exception {
        com.ixvefen.application.mpos.SellingFixture.setUpTill();
        try {
            android.view.View book = openKhataBook();
            android.app.Activity main = (android.app.Activity) book.getContext();
            book.findViewById(R.id.iv_add_new_customer).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(true, book.findViewById(R.id.et_customer_name).isShown());
            assertEquals(false, book.findViewById(R.id.et_company_name).isShown());
            assertEquals(false, book.findViewById(R.id.et_address_line1).isShown());
            assertEquals("no QR field while QR capture is off", false, book.findViewById(R.id.et_qr_code).isShown());
            ((android.widget.Spinner) book.findViewById(R.id.spinner_type)).setSelection(1); // Company tapped in its dropdown
            ShadowLooper.idleMainLooper();
            assertEquals(true, book.findViewById(R.id.et_company_name).isShown());
            assertEquals(false, book.findViewById(R.id.et_customer_name).isShown());
            android.view.View row = book.findViewById(R.id.ll_company_shipping_address);
            org.junit.Assert.assertTrue(JobState.reachableOnPhone(main, row));
            JobState.tapOnPhone(main, row);
            org.junit.Assert.assertTrue(JobState.onPhoneScreen(main, book.findViewById(R.id.state_list_new)));
            JobState.tapOnPhone(main, book.findViewById(R.id.iv_address_cross));
            ShadowLooper.idleMainLooper();
            assertEquals(false, book.findViewById(R.id.et_address_line1).isShown());
        } finally {
            com.ixvefen.application.mpos.SellingFixture.tearDown();
        }
    }

    /** The khata list shows one search field with one hint and no sort sheet control; the customer picker's search shows once the picker opens. */
    @Test
    public void khataListShowsOneSearchHint() throws Exception {
        com.ixvefen.application.mpos.SellingFixture.setUpTill();
        try {
            CustomerAccount account = new CustomerAccount();
            account.setCustomerID(21);
            account.setCustomerName("Sita");
            account.setPhone("9812000021");
            account.setStoreID(1);
            KhataDao.addKhataCustomer(account);
            android.view.View book = openKhataBook();
            org.junit.Assert.assertTrue(com.ixvefen.application.mpos.StoreSetup.await(() -> {
                ShadowLooper.idleMainLooper();
                return book.findViewById(R.id.searchlayout).isShown();
            }));
            assertEquals("[Search by name or number]", hintsShown(book, new ArrayList<>()).toString());
            assertEquals("the sort sheet's close only with the sheet", false, book.findViewById(R.id.iv_close_sort_sheet).isShown());
            book.findViewById(R.id.tv_add_customer).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(true, book.findViewById(R.id.et_search_customer_name).isShown());
        } finally {
            com.ixvefen.application.mpos.SellingFixture.tearDown();
        }
    }

    /**
     * The customer picker and the Add new customer form lie over the khata list as sheets: a tap where the list's
     * Details sits reaches the sheet, not the ledger (the sheets stood above the list in one column, mixed with it).
     */
    @Test
    public void khataSheetsCoverTheKhataList() throws Exception {
        com.ixvefen.application.mpos.SellingFixture.setUpTill();
        try {
            android.view.View book = openKhataBook();
            android.app.Activity main = (android.app.Activity) book.getContext();
            android.view.View details = book.findViewById(R.id.tv_view_details);
            for (int sheet : new int[]{R.id.tv_add_customer, R.id.iv_add_new_customer}) {
                JobState.tapOnPhone(main, book.findViewById(sheet));
                ShadowLooper.idleMainLooper();
                org.junit.Assert.assertTrue(JobState.reachableOnPhone(main, details));
                JobState.tapOnPhone(main, details);
                ShadowLooper.idleMainLooper();
                org.junit.Assert.assertNull("the ledger opened through the sheet",
                        org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
                book.findViewById(R.id.iv_close_sheet).performClick();
            }
        } finally {
            com.ixvefen.application.mpos.SellingFixture.tearDown();
        }
    }

    /** The hints drawn: a field's own and its TextInputLayout's. */
    private static List<String> hintsShown(android.view.View view, List<String> hints) {
        if (view instanceof com.google.android.material.textfield.TextInputLayout && view.isShown()
                && ((com.google.android.material.textfield.TextInputLayout) view).getHint() != null) {
            hints.add(((com.google.android.material.textfield.TextInputLayout) view).getHint().toString());
        }
        if (view instanceof EditText && view.isShown() && ((EditText) view).getHint() != null) {
            hints.add(((EditText) view).getHint().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                hintsShown(((android.view.ViewGroup) view).getChildAt(i), hints);
            }
        }
        return hints;
    }

    /** The khata book, switched on, as the billing screen's drawer opens it. */
    private static android.view.View openKhataBook() {
        // What the licence answer's module list and the khata setting would set.
        com.ixvefen.application.mpos.utils.AppPreferences.setEnableAccountModule(true);
        com.ixvefen.application.mpos.utils.AppPreferences.setEnableAccount(true);
        com.ixvefen.application.mpos.activities.MainActivity main = com.ixvefen.application.mpos.SellingFixture.openBilling();
        main.onDrawerItemClick(main.getString(R.string.khata), false);
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag(com.ixvefen.application.mpos.khata.fragment.KhataBookFragment.TAG).getView();
    }
}
