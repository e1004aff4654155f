/*
 * Exercises store discounts from storage through to the bill's line. Every test goes through
 * pickDiscountForTwoTeas: it sets up the till and stores one 10% discount, either as the download
 * delivers it or as the Setup form saves it. It then puts two of the fixture product, 240 in all,
 * in the cart, opens the discount screen, taps the first offered row and Apply, and returns the
 * cart's first line. The tests read that line's discount value: 24 when the discount applies, and
 * 0 when the 240 bill is below the discount's minimum.
 */
package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A store discount picked on the cart's discount screen is applied to the bill's lines. */
@RunWith(RobolectricTestRunner.class)
public class BillDiscountTest {

    /**
     * Resets the shared selling fixture after each test, since every test opens billing through
     * it.
     */
    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void pickedOrderDiscountTakesTenPercentOffTheLine() throws Exception {
        OrderItem line = pickDiscountForTwoTeas(0);
        // 10% of 240 is 24, and the line keeps the applied discount's name.
        assertEquals(24.0, line.getDiscountValues(), 0.001);
        assertEquals("Festive", line.getAppliedDiscount().get(0).getDiscountName());
    }

    /** A discount saved in Setup for today only (its start and end date today) is offered on today's bill. */
    @Test
    public void discountDatedTodayIsOfferedOnTodaysBill() throws Exception {
        // The current date is used both as the start and as the end of the discount.
        OrderItem line = pickDiscountForTwoTeas(0, CommonUtils.getCurrentDate());
        assertEquals(24.0, line.getDiscountValues(), 0.001);
    }

    @Test
    public void discountWithAMinimumAboveTheBillIsNotApplied() throws Exception {
        // A 500 minimum is above the 240 bill: the discount is still offered as a row, since the
        // helper asserts that one exists, yet nothing is applied.
        OrderItem line = pickDiscountForTwoTeas(500);
        assertEquals(0.0, line.getDiscountValues(), 0.0);
        assertTrue(line.getAppliedDiscount().isEmpty());
    }

    /** A product discount made in Setup on this device (before any download) takes its 10% off its item. */
    @Test
    public void productDiscountMadeOnTheDeviceTakesTenPercentOffItsItem() throws Exception {
        Discount made = new Discount();
        // ID -1 and, as a PRODUCT-level discount, a product list holding only the fixture
        // product's ID as a string.
        made.setDiscountId(-1);
        made.setDiscountName("Festive");
        made.setDiscountType("PERCENTAGE");
        made.setDiscountValue(10.0);
        made.setDiscountLevel("PRODUCT");
        made.setDiscountProductList(String.valueOf(SellingFixture.PRODUCT_ID));
        assertEquals(24.0, pickDiscountForTwoTeas(0, null, made).getDiscountValues(), 0.001);
    }

    /** Two teas (240) in the cart, the 10% order discount with the given minimum picked and applied. */
    private static OrderItem pickDiscountForTwoTeas(double minimumAmount) throws Exception {
        // A null day gives the downloaded discount no start or end date.
        return pickDiscountForTwoTeas(minimumAmount, null);
    }

    private static OrderItem pickDiscountForTwoTeas(double minimumAmount, String day) throws Exception {
        // A null discount selects the download path below.
        return pickDiscountForTwoTeas(minimumAmount, day, null);
    }

    private static OrderItem pickDiscountForTwoTeas(double minimumAmount, String day, Discount made) throws Exception {
        SellingFixture.setUpTill();
        // The else has no braces, so it covers only the storeInDB call; the two DAO calls run only
        // for a discount made on the device. On the download path, a null day makes org.json's put
        // remove startDateLocal and endDateLocal instead of storing null, so the discount arrives
        // with no date range.
        if (made != null) {
            // As the discount form stores it.
            DiscountDao.addDiscount(made);
            DiscountDao.insertDiscountProductMap(made);
        } else
        // The discount master and the products it covers, as the sync downloads them.
        DiscountDao.storeInDB(new JSONObject().put("discountMaster", new JSONArray().put(new JSONObject()
                        .put("discountID", 5).put("discountName", "Festive").put("discountType", "PERCENTAGE")
                        .put("discountValue", 10).put("discountLevel", "ORDER").put("minimumAmount", minimumAmount)
                        .put("startDateLocal", day).put("endDateLocal", day)
                        .put("isActive", 1)))
                .put("discountProductMap", new JSONArray().put(new JSONObject().put("discountID", 5)
                        .put("discountProductList", String.valueOf(SellingFixture.PRODUCT_ID)).put("isActive", 1)))
                .put("discountSlots", new JSONArray()));
        MainActivity activity = SellingFixture.openBilling();
        // A quantity of 2.0 of the fixture product makes one cart line worth 240.
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 2.0, -1, "");
        SellingFixture.settle();

        // The discount screen is given a copy of the cart's items.
        activity.showDiscountFragment(new ArrayList<>(QBApp.getInstance().getCartItems()));
        SellingFixture.settle();
        // Finds the discount screen by its screen name; null would mean it never opened.
        ApplyDiscountFragment discounts = SellingFixture.shown(activity, ApplyDiscountFragment.SCREEN_NAME,
                ApplyDiscountFragment.class);
        assertNotNull(discounts);
        RecyclerView list = discounts.getView().findViewById(R.id.listview_discount);
        // Measured and laid out at 800 by 800 pixels so the RecyclerView binds its first row;
        // otherwise getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        View row = list.getChildAt(0);
        assertNotNull("the discount is offered", row);
        // The row shows the name, then the value with one decimal place: the download's 10 is
        // shown as 10.0.
        assertEquals("Festive ( 10.0 )%", ((TextView) row.findViewById(R.id.tv_product_name)).getText().toString());
        // Tapping the row selects the discount and Apply applies the selection; settle then lets
        // that work finish before the cart is read.
        row.findViewById(R.id.rlContainer).performClick();
        discounts.getView().findViewById(R.id.tv_apply_discount).performClick();
        SellingFixture.settle();
        // Both items share one cart line, so the first line carries the whole discount.
        return QBApp.getInstance().getCartItems().get(0);
    }
}
