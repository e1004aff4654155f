/*
 * Connects StoreVisitActivity's view fields to the views of an inflated layout and later releases
 * them, following ButterKnife's Unbinder contract. The constructor fills each field by resource
 * ID, and unbind clears the same fields so the activity no longer refers to the views. Only one
 * unbind call is allowed per binding.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class StoreVisitActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private StoreVisitActivity target;

    public StoreVisitActivity_ViewBinding(StoreVisitActivity target, View view) {
        this.target = target;

        // The calendar and filter icons are optional lookups, so a layout without these IDs leaves
        // the fields null instead of failing. Code that uses them must expect null.
        target.ivCalender = Utils.findOptionalViewAsType(view, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
        target.ivFilter = Utils.findOptionalViewAsType(view, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
        // Every remaining lookup is required: ButterKnife throws if the ID is absent or the view
        // is not of the given class, and the quoted field name goes into that error message.
        target.tvHeaderTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title,
                "field 'tvHeaderTitle'", TextView.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(view, R.id.fragment_container,
                "field 'fragmentContainer'", FrameLayout.class);
        target.tvSelectedDate = Utils.findRequiredViewAsType(view,
                R.id.tv_selected_date, "field 'tvSelectedDate'", TextView.class);
        target.rvSlotList = Utils.findRequiredViewAsType(view, R.id.rv_slot_list, "field 'rvSlotList'",
                RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(view,
                R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.circularProgressbar = Utils.findRequiredViewAsType(view, R.id.circularProgressbar,
                "field 'circularProgressbar'", RelativeLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(view, R.id.main_layout,
                "field 'mainLayout'", RelativeLayout.class);
        target.emptyMsgLayout = Utils.findRequiredViewAsType(view, R.id.empty_msg_layout,
                "field 'emptyMsgLayout'", LinearLayout.class);
        target.optionSpinner = Utils.findRequiredViewAsType(view, R.id.option_spinner,
                "field 'optionSpinner'", Spinner.class);

        target.lableSelectDate = Utils.findRequiredViewAsType(view, R.id.lable_select_date, "field " +
                "'lableSelectDate'", TextView.class);
        target.tvConfigure = Utils.findRequiredViewAsType(view, R.id.tv_configure, "field " +
                "'tvConfigure'", TextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeToRefresh,
                "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        StoreVisitActivity target = this.target;
        // Reading and clearing target first makes a repeated unbind fail at once rather than
        // nulling the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Both optional fields are cleared as well, even when the lookup left them null.
        target.ivCalender = null;
        target.ivFilter = null;

        target.tvHeaderTitle = null;
        target.fragmentContainer = null;
        target.tvSelectedDate = null;
        target.rvSlotList = null;
        target.mToolbar = null;
        target.circularProgressbar = null;
        target.mainLayout = null;
        target.emptyMsgLayout = null;
        target.optionSpinner = null;
        target.lableSelectDate = null;
        target.tvConfigure = null;
        target.mSwipeRefreshLayout = null;
    }
}
