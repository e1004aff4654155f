/*
 * Inflates each layout in a fixed list under the app theme and asserts that the root view of every
 * one has a background of its own. Layouts whose root has none are collected by resource entry
 * name, so one failing run reports all of them together instead of stopping at the first.
 */
package com.ixvefen.application.mpos.dialogs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.ixvefen.application.mpos.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dialogs that make their window transparent (setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)))
 * show a layout that draws its own background, so their words are not drawn over the screen below.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogBackgroundTest {

    @Test
    public void layoutsShownOnATransparentWindowHaveABackground() {
        // Wrapping the application in AppTheme lets the theme attributes referenced by the layouts
        // resolve as they do on the app's screens.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<String> seeThrough = new ArrayList<>();
        // The list is kept by hand: a dialog layout shown on a transparent window is checked only
        // once it is added here.
        for (int layout : new int[]{
                R.layout.add_user_fingerprint, R.layout.ask_modifier_price_dialog, R.layout.cancel_order_dialog,
                R.layout.cat_sub_cat_bottom_sheet, R.layout.custom_invoice_image_layout, R.layout.custom_progress_dialog,
                R.layout.dialog_add_recipe, R.layout.dialog_amount, R.layout.dialog_appointment_details,
                R.layout.dialog_appointment_share, R.layout.dialog_ask_online_order_page,
                R.layout.dialog_barcode_multiproduct, R.layout.dialog_batch_variance_remarks,
                R.layout.dialog_category_subcategory, R.layout.dialog_change_password, R.layout.dialog_currency_list,
                R.layout.dialog_customer_profile, R.layout.dialog_debit_credit, R.layout.dialog_email,
                R.layout.dialog_forgot_password, R.layout.dialog_general, R.layout.dialog_gold_price,
                R.layout.dialog_image_selection, R.layout.dialog_input_value, R.layout.dialog_invoice_payment,
                R.layout.dialog_loyalty_otp, R.layout.dialog_memebership_service_list, R.layout.dialog_merge_table,
                R.layout.dialog_online_product_filter, R.layout.dialog_options, R.layout.dialog_otp,
                R.layout.dialog_phone_number, R.layout.dialog_rennetix_login, R.layout.dialog_report_email,
                R.layout.dialog_sale_summary_filter, R.layout.dialog_select_user, R.layout.dialog_send_invoice,
                R.layout.dialog_send_via, R.layout.dialog_split_table, R.layout.dialog_staff_selection,
                R.layout.dialog_stock_level_filter, R.layout.dialog_table_change, R.layout.dialog_table_option,
                R.layout.dialog_table_selection, R.layout.dialog_template_edit, R.layout.dialog_voucher,
                R.layout.dialog_warning, R.layout.generic_list_dialog, R.layout.khata_customer_filter,
                R.layout.product_sort_filter, R.layout.report_filter_sheet, R.layout.reservation_slot_quantity_dialog,
                R.layout.rv_general, R.layout.stockattributes_list_dialog, R.layout.dialog_delete_password,
                R.layout.dialog_gender_selection, R.layout.system_password_layout,
                R.layout.urban_piper_price_change_dialog, R.layout.mswipe_pin_dialog, R.layout.custom_loadingdialog}) {
            // Inflating with a null parent returns the layout's root, and only that root's
            // background is checked; a background on a child view does not count.
            if (LayoutInflater.from(context).inflate(layout, null).getBackground() == null) {
                // The entry name goes into the list so that a failure names the layout instead of
                // showing a numeric resource ID.
                seeThrough.add(context.getResources().getResourceEntryName(layout));
            }
        }
        // Comparing against an empty list makes a failure print the names of every layout without
        // a background.
        assertEquals(new ArrayList<String>(), seeThrough);
    }
}
