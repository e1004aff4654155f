/*
 * Binds each annotated view field of EmployeeWiseSalesReportActivity to the view with the matching
 * ID inside the given source view; unbind sets each of those fields back to null. ButterKnife.bind
 * in the activity reaches this class by its name. A missing ID, or a view of another type, makes
 * findRequiredViewAsType throw, with the quoted field description in its message.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class EmployeeWiseSalesReportActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards marks the bindings as cleared.
     */
    private EmployeeWiseSalesReportActivity activity;

    public EmployeeWiseSalesReportActivity_ViewBinding(EmployeeWiseSalesReportActivity target, View source) {
        this.activity = target;
        // These lookups must finish before onCreate calls setupToolbar, which writes tvDate
        // through updateDateText; the activity calls ButterKnife.bind before that.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
        target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
        target.imageViewFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'imageViewFilter'", ImageView.class);
        target.imageViewCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'imageViewCalender'", ImageView.class);
        target.recyclerViewEmployeeName = Utils.findRequiredViewAsType(source, R.id.recyclerViewEmployeeName, "field 'recyclerViewEmployeeName'", RecyclerView.class);
        target.recyclerViewScrollingList = Utils.findRequiredViewAsType(source, R.id.recyclerViewScrollingList, "field 'recyclerViewScrollingList'", RecyclerView.class);
        target.stockMovementNoDataFound = Utils.findRequiredViewAsType(source, R.id.stockMovementNoDataFound, "field 'stockMovementNoDataFound'", LinearLayout.class);
        target.stockMovementList = Utils.findRequiredViewAsType(source, R.id.stockMovementList, "field 'stockMovementList'", RelativeLayout.class);
        target.textViewSales = Utils.findRequiredViewAsType(source, R.id.textViewSales, "field 'textViewSales'", TextView.class);
    }

    @Override
    public void unbind() {
        EmployeeWiseSalesReportActivity target = this.activity;
        // A second unbind call throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropping the reference first is what makes any later unbind reach the exception
            // above.
            this.activity = null;
            target.tvDate = null;
            target.etSearch = null;
            target.ivSearchCross = null;
            target.mToolbar = null;
            target.tvHeaderTitle = null;
            target.imageViewFilter = null;
            target.imageViewCalender = null;
            target.recyclerViewEmployeeName = null;
            target.recyclerViewScrollingList = null;
            target.stockMovementNoDataFound = null;
            target.stockMovementList = null;
            target.textViewSales = null;
        }
    }
}
