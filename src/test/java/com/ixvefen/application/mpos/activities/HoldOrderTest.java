/*
 * Robolectric tests of holding a cart on the billing screen, built on SellingFixture's till and
 * product. One test holds a three-unit cart and checks that the cart empties and one in-progress
 * order keeps the line. Another holds a cart, reopens it from InprogressOrderHistoryActivity, pays
 * it with the first payment type and checks that no in-progress order remains. The last stores one
 * old and one current held order and checks that the flush keeps only the current one.
 * SellingFixture.settle is called after each UI step before its result is read.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.StorageFlusher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart put on hold is kept as an in-progress order and the cart is emptied for the next sale. */
@RunWith(RobolectricTestRunner.class)
public class HoldOrderTest {

    /**
     * JUnit runs this after every test, including failed ones, so the fixture's cleanup is never
     * skipped by a failing assertion.
     */
    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void holdKeepsTheCartAsAnInProgressOrder() throws Exception {
        SellingFixture.setUpTill();
        MainActivity activity = SellingFixture.openBilling();
        // The quantity 3.0 passed here is the value checked on the held order's line further down.
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 3.0, -1, "");
        SellingFixture.settle();

        // Held from the cart (Checkout), as a person does; at phone size the hold's success panel shows.
        activity.showOrderDetailsFragment();
        SellingFixture.settle();
        activity.holdOrder();
        SellingFixture.settle();
        android.view.View panel = activity.findViewById(com.ixvefen.application.mpos.R.id.rl_hold_order_success);
        // Both checks are needed, because isShown alone can be true for a view laid out with zero
        // height.
        assertTrue("hold success panel shown", panel.isShown() && panel.getHeight() > 0);

        assertTrue(QBApp.getInstance().getCartItems().isEmpty());
        // Exactly one in-progress order, so a single hold must not store the cart twice.
        assertEquals(1, OrderRepository.getInProgressOrderCount());
        Order held = OrderRepository.getInProgressOrderList().get(0);
        assertEquals(1, held.getProductsList().size());
        assertEquals("Tea 250g", held.getProductsList().get(0).getProductName());
        // A delta of 0.0 demands the held quantity equal 3.0 exactly.
        assertEquals(3.0, held.getProductsList().get(0).getQuantityOrdered(), 0.0);
    }

    /** The held cart is opened from the sales-on-hold list (its row tapped, Create bill), paid, and leaves the list. */
    @Test
    public void heldCartResumedFromTheListIsPaidAndLeavesTheList() throws Exception {
        SellingFixture.setUpTill();
        // This test goes on to pay, so a tender is set up and the store's payment types are
        // awaited before a row is clicked.
        SellingFixture.setUpCashTender();
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.waitFor(activity::getStorePaymentTypes);
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 2.0, -1, "");
        SellingFixture.settle();
        activity.showOrderDetailsFragment();
        SellingFixture.settle();
        activity.holdOrder();
        SellingFixture.settle();
        // The held order's ID is read now, because its row in the list is found by the text "#"
        // followed by that ID.
        String held = OrderRepository.getInProgressOrderList().get(0).getOrderID();

        InprogressOrderHistoryActivity list = Robolectric.buildActivity(InprogressOrderHistoryActivity.class).setup().get();
        SellingFixture.settle();
        SellingFixture.click(list.getWindow().getDecorView(), "#" + held);
        SellingFixture.settle();
        SellingFixture.click(list.getWindow().getDecorView(), list.getString(R.string.create_bill));
        SellingFixture.settle();
        // One cart line again shows that Create bill loaded the held order back into the cart.
        assertEquals(1, QBApp.getInstance().getCartItems().size());

        activity.showPaymentFragment();
        SellingFixture.settle();
        android.view.View payment = activity.getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG).getView();
        ((androidx.recyclerview.widget.RecyclerView) payment.findViewById(R.id.rv_payment_type)).getChildAt(0)
                .findViewById(R.id.ll_payment_type).performClick();
        SellingFixture.settle();
        payment.findViewById(R.id.tv_accept_amount).performClick();
        SellingFixture.settle();
        payment.findViewById(R.id.tv_confirm_payment).performClick();
        // Waits for stored orders to exist before the in-progress count is read.
        SellingFixture.waitFor(OrderRepository::getOrderIdList);
        SellingFixture.settle();
        // Zero means paying the resumed cart also removed it from the sales-on-hold list.
        assertEquals(0, OrderRepository.getInProgressOrderCount());
    }

    /** The sync start's flush drops carts held on earlier days; the cart held today stays on hold. */
    @Test
    public void flushOfEarlierDaysKeepsTheCartHeldToday() throws Exception {
        SellingFixture.setUpTill();
        // stored as the hold stores them (MainActivity), one yesterday-or-earlier and one now
        OrderRepository.storeInProgressDBSync("{}", "HELD-OLD", "2020-01-01 10:00:00");
        // Uses the current time, so this order falls on today and must survive the flush.
        OrderRepository.storeInProgressDBSync("{}", "HELD-TODAY", CommonUtils.getCurrentDateTime());

        new StorageFlusher().flushInProgressOrders();
        // The await's result is not checked, and the assertion below decides the outcome. If
        // nothing was dropped, the count of 2 fails it.
        StoreSetup.await(() -> OrderRepository.getInProgressOrderCount() <= 1);
        assertEquals("the cart held today is still on hold", 1, OrderRepository.getInProgressOrderCount());
    }
}
