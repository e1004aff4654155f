/*
 * Walks a spectacles prescription through the cart's Prescription view, the type dialog and the
 * prescription form, then checks where it lands. It lands first in the QBApp prescription list,
 * then in the prescriptionInfo table once the bill is paid in cash, and last in a local backend
 * that a new form searches by ID. The newSpectaclesForm helper repeats the taps that open a fresh
 * form, and shownForm finds the view of the added PrescriptionFragment, or null. The
 * billWithOrderDetails helper builds the shared start: the fixture's product in the cart with
 * order details open. Each test begins with SellingFixture.setUpTill.
 */
package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderRepository;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Optical prescription: a spectacles prescription written from the cart (its Prescription view, the type
 * dialog, PrescriptionFragment) is kept with the bill, opens again from that dialog's list and, when the bill is
 * paid, is stored with the order's id for upload; uploaded, a new form finds it by its ID. Save closes the form.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so what the fixture set up is undone
        // before the next test.
        SellingFixture.tearDown();
    }

    @Test
    public void prescriptionIsStoredWithThePaidOrder() throws Exception {
        SellingFixture.setUpTill();
        // Sets up the cash tender so the payment screen has a tender to pick; the first tender row
        // is tapped further down.
        SellingFixture.setUpCashTender();
        MainActivity activity = SellingFixture.openBilling();
        // Waits until the activity has its store payment types, which arrive asynchronously,
        // before the payment screen needs them.
        SellingFixture.waitFor(activity::getStorePaymentTypes);
        // One unit of the fixture's product gives the cart a line, so order details opens with a
        // bill to attach a prescription to.
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 1.0, -1, "");
        SellingFixture.settle();
        activity.showOrderDetailsFragment(); // the sell screen's checkout button opens the cart
        SellingFixture.settle();

        View prescription = activity.getOrderDetailsFragment().getView().findViewById(R.id.tv_prescription);
        // The Prescription view must be visible on the cart, so the taps below follow a path a
        // user can reach.
        assertEquals(View.VISIBLE, prescription.getVisibility());
        View form = newSpectaclesForm(activity, prescription);
        ((EditText) form.findViewById(R.id.et_refracto_re_sph)).setText("-1.25");
        ((EditText) form.findViewById(R.id.et_refracto_le_Sph)).setText("-1.50");
        form.findViewById(R.id.bt_save).performClick();
        SellingFixture.settle();
        // One save puts exactly one entry in the QBApp prescription list before any order exists.
        assertEquals(1, QBApp.getInstance().getPrescriptionList().size());
        assertNull("Save closes the form", shownForm(activity));

        // Tapping Prescription again shows the type dialog, whose ll_prescriptions container lists
        // the saved prescriptions; its first child is the one just saved.
        prescription.performClick(); // the stored prescription opens again from the dialog's list
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_prescriptions)).getChildAt(0).performClick();
        SellingFixture.settle();
        form = shownForm(activity);
        assertEquals("-1.25", ((EditText) form.findViewById(R.id.et_refracto_re_sph)).getText().toString());
        // Cancel closes the reopened form without saving again, so the list still holds one entry
        // when payment starts.
        form.findViewById(R.id.bt_cancel).performClick();
        SellingFixture.settle();

        activity.showPaymentFragment();
        SellingFixture.settle();
        NewPaymentFragment payment = (NewPaymentFragment) activity.getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        RecyclerView tenders = payment.getView().findViewById(R.id.rv_payment_type);
        // This is the same measure and layout as for any RecyclerView here; without it no tender
        // row view exists to click.
        tenders.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tenders.layout(0, 0, 800, 800);
        tenders.getChildAt(0).findViewById(R.id.ll_payment_type).performClick();
        SellingFixture.settle();
        // Accept, then confirm, is the payment screen's two-step order. Confirm is not settled
        // because the test polls for the written order below.
        payment.getView().findViewById(R.id.tv_accept_amount).performClick();
        SellingFixture.settle();
        payment.getView().findViewById(R.id.tv_confirm_payment).performClick();

        // Polls the repository until an order ID exists; one payment must produce exactly one
        // order.
        List<String> orders = SellingFixture.waitFor(OrderRepository::getOrderIdList);
        assertEquals(1, orders.size());
        // The try-with-resources block closes the cursor even when an assertion inside it fails.
        try (Cursor c = DatabaseHelper.getsInstance(activity).rawQuery(
                "SELECT orderID, prescriptionInformation FROM prescriptionInfo", new String[0])) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The prescription row carries the paid order's ID, which ties the prescription saved
            // before payment to the order.
            assertEquals(orders.get(0), c.getString(0));
            // The stored JSON text must contain both sphere values typed in the form; the text
            // itself is the failure message, so a failure shows it.
            assertTrue(c.getString(1), c.getString(1).contains("-1.25") && c.getString(1).contains("-1.50"));

            // Uploaded as the sync does, a new form's search finds it again by its ID (the backend answered 404).
            server.Backend backend = new server.Backend();
            // Points HttpClient at the local backend through the system property it reads, using
            // the address start returns.
            System.setProperty(HttpClient.SERVER_PROPERTY, backend.start(0));
            try {
                // Posts the stored JSON the way the upload does, so the backend holds the
                // prescription before the search.
                HttpClient.postRequestForMap(ApiUrls.getPathPrescriptionUrl(), null, ApiUrls.getHeaders(), c.getString(1));
                View found = newSpectaclesForm(activity, prescription);
                ((EditText) found.findViewById(R.id.et_prescriptionID)).setText(new org.json.JSONObject(c.getString(1)).getString("prescriptionID"));
                found.findViewById(R.id.search_button).performClick();
                // The search answers asynchronously, so StoreSetup.await polls until the right-eye
                // sphere field shows the posted value.
                assertTrue(StoreSetup.await(() -> "-1.25".equals(((EditText) found.findViewById(R.id.et_refracto_re_sph)).getText().toString())));
            } finally {
                // Stops the backend in a finally block, so its server ends with the test even when
                // an assertion fails.
                backend.stop();
            }
        }
    }

    @Test
    public void aSecondPrescriptionOnTheBillGetsItsOwnId() throws Exception {
        MainActivity activity = billWithOrderDetails();
        View prescription = activity.getOrderDetailsFragment().getView().findViewById(R.id.tv_prescription);
        // Two passes fill the form with identical values and save it, so any difference between
        // the two entries comes from the save itself.
        for (int i = 0; i < 2; i++) {
            View form = newSpectaclesForm(activity, prescription);
            ((EditText) form.findViewById(R.id.et_refracto_re_sph)).setText("-1.25");
            form.findViewById(R.id.bt_save).performClick();
            SellingFixture.settle();
        }
        List<com.ixvefen.application.mpos.models.Prescription> saved = QBApp.getInstance().getPrescriptionList();
        assertEquals(2, saved.size());
        // When the two saves collide, the failure message names the shared ID.
        assertNotEquals("both prescriptions got ID " + saved.get(0).getPrescriptionID(),
                saved.get(0).getPrescriptionID(), saved.get(1).getPrescriptionID());
    }

    @Test
    public void leftLensVisionAndAddAreStoredInTheirOwnFields() throws Exception {
        MainActivity activity = billWithOrderDetails();
        // Only the left-lens vision and add fields are filled, so each value can be checked
        // against its own getter.
        View form = newSpectaclesForm(activity, activity.getOrderDetailsFragment().getView().findViewById(R.id.tv_prescription));
        ((EditText) form.findViewById(R.id.et_lens_le_vision)).setText("6/9");
        ((EditText) form.findViewById(R.id.et_lens_le_add)).setText("+1.50");
        form.findViewById(R.id.bt_save).performClick();
        SellingFixture.settle();

        com.ixvefen.application.mpos.models.Prescription saved = QBApp.getInstance().getPrescriptionList().get(0);
        assertEquals("6/9", saved.getLensLeVision());
        assertEquals("+1.50", saved.getLensLeAdd());
    }

    /** The cart's Prescription, then New prescription, Spectacles, Done: the form that opens. */
    private static View newSpectaclesForm(MainActivity activity, View prescription) {
        prescription.performClick();
        // The tap's dialog is the latest one; New prescription, Spectacles, then Done are clicked
        // on it in that order.
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.tv_new_prescription).performClick();
        types.findViewById(R.id.cb_spectacles).performClick();
        types.findViewById(R.id.tv_done).performClick();
        // Settles so the form fragment is added before shownForm looks for it.
        SellingFixture.settle();
        return shownForm(activity);
    }

    private static View shownForm(MainActivity activity) {
        // Keeps the view of the last added PrescriptionFragment and stays null when none is added;
        // that null is how the first test sees that Save closed the form.
        View form = null;
        for (androidx.fragment.app.Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown instanceof PrescriptionFragment && shown.isAdded()) {
                form = shown.getView();
            }
        }
        return form;
    }

    /** The till's product in the cart and the order details open, where the Prescription button is. */
    private static MainActivity billWithOrderDetails() throws Exception {
        SellingFixture.setUpTill();
        MainActivity activity = SellingFixture.openBilling();
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 1.0, -1, "");
        SellingFixture.settle();
        activity.showOrderDetailsFragment();
        SellingFixture.settle();
        return activity;
    }
}
