package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 75: the product-wise sale report's totals and its printout. */
@RunWith(RobolectricTestRunner.class)
public class ProductSaleSummaryTest {

    /** The first tap on Show More opens the five extra totals, each with its label beside the figure. */
    @Test
    public void showMoreOpensLabelledTotals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        ProductSaleSummaryActivity activity = Robolectric.buildActivity(ProductSaleSummaryActivity.class,
                new Intent(app, ProductSaleSummaryActivity.class)).setup().get();
        ViewGroup grossMargin = activity.findViewById(R.id.layout_gross_margin);
        assertEquals(View.GONE, grossMargin.getVisibility());
        activity.findViewById(R.id.tv_showmore).performClick();
        assertEquals(View.VISIBLE, grossMargin.getVisibility());
        assertEquals(activity.findViewById(R.id.tv_gross_margin_value), grossMargin.getChildAt(1));
        assertEquals("Gross margin", ((TextView) grossMargin.getChildAt(0)).getText().toString());
    }

    /** A Wi-Fi printer gets the summary's column heading and totals (their formats threw, so nothing was sent). */
    @Test
    public void printoutCarriesHeadingAndTotals() throws Exception {
        JobState.setUpDevice(RuntimeEnvironment.getApplication());
        Method print = ReceiptPrinter4.class.getDeclaredMethod("printProductSalesThroughStream", DataOutputStream.class,
                PrintWriter.class, int.class, List.class, String.class, String.class, double.class, String.class,
                String.class, String.class, String.class, String.class, String.class, int.class);
        print.setAccessible(true);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        print.invoke(null, new DataOutputStream(sent), new PrintWriter(sent), 58, new ArrayList<>(), "17 Dec 2026",
                "17 Dec 2026", 1.0, "1.0", "120.0", "0", "0", "", "0", 0);
        String ticket = sent.toString("ISO-8859-1");
        assertTrue(ticket, ticket.contains("Item       Avg Price  Qty  Total\n"));
        assertTrue(ticket, ticket.contains("Total Gross Profit              0\n"));
    }
}
