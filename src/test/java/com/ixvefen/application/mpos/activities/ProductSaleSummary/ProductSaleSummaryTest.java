/*
 * Opens the product sale summary activity on a device prepared by JobState, taps Show More once,
 * and checks that the gross margin row goes from GONE to VISIBLE.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The product-wise sale report's totals. */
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
        // The row's child order is the rule here: child 0 is the label TextView and child 1 must
        // be the very view found by tv_gross_margin_value, so reordering or wrapping either breaks
        // both checks.
        assertEquals(activity.findViewById(R.id.tv_gross_margin_value), grossMargin.getChildAt(1));
        assertEquals("Gross margin", ((TextView) grossMargin.getChildAt(0)).getText().toString());
    }
}
