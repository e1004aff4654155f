package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.activities.DiscountActivity;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * A percentage discount typed into the add form, with today picked as its end date in the
 * date picker (its wheels all shown at phone size), is stored from today to today and queued for sync.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {

    @Test
    public void addsDiscount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = StoreSetup.setUp(app);

        DiscountActivity activity = Robolectric.buildActivity(DiscountActivity.class,
                new Intent(app, DiscountActivity.class)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag(app.getString(R.string.discount));
        // At phone size the form covers the list below the toolbar (its container had 69 px beside the list).
        JobState.layOutOnPhone(activity);
        assertTrue(activity.findViewById(R.id.fragment_container).getHeight() > 300);
        // Typed where the person sees "Discount name".
        ((TextInputLayout) form.getView().findViewById(R.id.input_discount_name)).getEditText().setText("Festive");
        ((EditText) form.getView().findViewById(R.id.et_discount_value)).setText("10");
        form.getView().findViewById(R.id.end_date).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        // At phone size the picker's month, day and year wheels all have width (day and year were 0 px).
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.datepicker)).getChildAt(0);
        wheels = (ViewGroup) wheels.getChildAt(0);
        assertEquals(3, wheels.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue("wheel " + i, wheels.getChildAt(i) instanceof NumberPicker && wheels.getChildAt(i).getWidth() > 0);
        }
        picker.findViewById(R.id.ic_calender_done).performClick();
        ShadowLooper.idleMainLooper();
        form.getView().findViewById(R.id.discount_save).performClick();
        ShadowLooper.idleMainLooper();

        List<Discount> discounts = DiscountDao.getAllDiscountList();
        assertEquals(1, discounts.size());
        Discount discount = discounts.get(0);
        assertEquals("Festive", discount.getDiscountName());
        assertEquals(10.0, discount.getDiscountValue(), 1e-9);
        assertEquals("PERCENTAGE", discount.getDiscountType());
        assertEquals(CommonUtils.getCurrentDate(), discount.getStartDateLocal().substring(0, 10));
        assertEquals(CommonUtils.getCurrentDate(), discount.getEndDateLocal().substring(0, 10));
        try (Cursor queued = helper.rawQuery("SELECT operations FROM catalogueSyncTable WHERE tableName = 'discountMaster'", null)) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
        }
    }
}
