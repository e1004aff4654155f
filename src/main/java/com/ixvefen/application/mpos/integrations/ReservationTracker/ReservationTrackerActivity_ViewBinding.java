/*
 * Connects ReservationTrackerActivity's eight view fields to the views under a given root, and
 * later clears them again. The constructor looks up each field by resource ID and expected type.
 * unbind sets all eight fields to null and may run only once per binding object.
 */
package com.ixvefen.application.mpos.integrations.ReservationTracker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;

public class ReservationTrackerActivity_ViewBinding implements Unbinder {
    private ReservationTrackerActivity target;

    /**
     * Each ButterKnife required lookup throws if the ID is missing from source or the view has
     * another type, so the layout must contain all eight views.
     */
    public ReservationTrackerActivity_ViewBinding(ReservationTrackerActivity target, View source) {
        this.target = target;

        target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolBarTitle'", TextView.class);
        target.iv_filter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'iv_filter'", ImageView.class);
        target.imageViewSorting = Utils.findRequiredViewAsType(source, R.id.iv_sorting, "field 'imageViewSorting'", ImageView.class);
        target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
        target.etItemSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etItemSearch'", DelayAutoCompleteTextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.rvReservationTracker = Utils.findRequiredViewAsType(source, R.id.rvReservationTracker, "field 'rvReservationTracker'", RecyclerView.class);
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ReservationTrackerActivity target = this.target;
        // A second unbind fails here because the first call cleared target; target is cleared
        // before the fields, so this check catches every later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBarTitle = null;
        target.iv_filter = null;
        target.imageViewSorting = null;
        target.ivCalender = null;
        target.etItemSearch = null;
        target.mToolbar = null;
        target.rvReservationTracker = null;
        target.rlNoData = null;
    }
}
