/*
 * Connects a FragmentDrawer instance to the views of its already-inflated layout. The constructor
 * finds each view by resource id inside the given source view, checks its class, and writes it
 * straight into the fragment's fields. It then attaches click listeners that forward taps on four
 * of those views to the fragment's tapped handlers, and keeps those four views in private fields
 * of this binding. unbind() reverses all of this by clearing the fragment's view fields and
 * detaching the listeners, and it may be called only once per binding.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * Implements ButterKnife's Unbinder, so whoever creates this binding keeps it and calls unbind()
 * when the fragment's views are torn down.
 */
public class FragmentDrawer_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind(). A null value here means the
     * bindings have already been released.
     */
    private FragmentDrawer target;

    /**
     * Keeps the view that received a click listener so unbind() can remove that listener later.
     * The three fields below follow the same pattern for their own views.
     */
    private View viewCloseCounter;

    private View viewNotification;

    private View viewAttendance;

    private View viewExpense;

    /**
     * source must be the root of the inflated drawer layout. Each required lookup throws if its id
     * is missing from source or the view found is not the expected class. The description string
     * names the field in that error, so a layout change that drops or retypes a view fails here
     * rather than leaving a null field to fail later.
     */
    public FragmentDrawer_ViewBinding(final FragmentDrawer target, View source) {
        this.target = target;

        View view;
        target.rvDrawerListview = Utils.findRequiredViewAsType(source, R.id.rv_drawer_list, "field 'rvDrawerListview'", RecyclerView.class);
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
        target.textViewSelectedCounterName = Utils.findRequiredViewAsType(source, R.id.textViewSelectedCounterName, "field 'textViewSelectedCounterName'", TextView.class);
        // The view is fetched untyped first because the same reference serves both the typed field
        // and the listener. The description names both uses, so a lookup error reports both.
        view = Utils.findRequiredView(source, R.id.llCloseCounter, "field 'llCloseCounter' and method 'tappedCloseCounter'");
        // castView checks the untyped view against LinearLayout and throws with the field
        // description if the class does not match.
        target.llCloseCounter = Utils.castView(view, R.id.llCloseCounter, "field 'llCloseCounter'", LinearLayout.class);
        viewCloseCounter = view;
        // The debouncing listener drops a click that arrives before its reset runs on the main
        // thread, so a quick double tap reaches tappedCloseCounter only once. The listener
        // captures the constructor parameter target, not the field, so it keeps pointing at the
        // fragment after unbind() clears this.target. This is why unbind() must detach it
        // explicitly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tappedCloseCounter();
            }
        });
        target.textViewCloseCounter = Utils.findRequiredViewAsType(source, R.id.textViewCloseCounter, "field 'textViewCloseCounter'", TextView.class);
        target.tvLoggedInUser = Utils.findRequiredViewAsType(source, R.id.tv_logged_in_user, "field 'tvLoggedInUser'", TextView.class);
        target.tvLoggedInUserType = Utils.findRequiredViewAsType(source, R.id.tv_logged_in_type, "field 'tvLoggedInUserType'", TextView.class);
        target.tvLogoutUser = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogoutUser'", TextView.class);
        target.llLogout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
        target.layoutProfile = Utils.findRequiredViewAsType(source, R.id.layout_profile, "field 'layoutProfile'", LinearLayout.class);
        target.tvDeviceID = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceID'", TextView.class);
        target.tvBackupComplte = Utils.findRequiredViewAsType(source, R.id.tv_backup_complete, "field 'tvBackupComplte'", TextView.class);
        target.ivChainImage = Utils.findRequiredViewAsType(source, R.id.iv_chain_logo, "field 'ivChainImage'", ImageView.class);
        target.tvPaymentDue = Utils.findRequiredViewAsType(source, R.id.tv_payment_amount_due, "field 'tvPaymentDue'", TextView.class);
        target.layoutPayment = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'layoutPayment'", RelativeLayout.class);
        target.tvBuyNow = Utils.findRequiredViewAsType(source, R.id.tv_buy_now, "field 'tvBuyNow'", TextView.class);
        target.layoutRefreshLicence = Utils.findRequiredViewAsType(source, R.id.layout_refresh_licence, "field 'layoutRefreshLicence'", LinearLayout.class);
        target.llBatchDayLayout = Utils.findRequiredViewAsType(source, R.id.batch_day_layout, "field 'llBatchDayLayout'", LinearLayout.class);
        target.tvCloseDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvCloseDay'", TextView.class);
        target.tvCloseBatch = Utils.findRequiredViewAsType(source, R.id.tv_batch, "field 'tvCloseBatch'", TextView.class);
        target.llDay = Utils.findRequiredViewAsType(source, R.id.ll_day, "field 'llDay'", LinearLayout.class);
        target.llShift = Utils.findRequiredViewAsType(source, R.id.ll_shift, "field 'llShift'", RelativeLayout.class);
        target.tvShiftUsername = Utils.findRequiredViewAsType(source, R.id.tv_shift_username, "field 'tvShiftUsername'", TextView.class);
        target.tvShiftOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_shift_time, "field 'tvShiftOpenTime'", TextView.class);
        target.llBatch = Utils.findRequiredViewAsType(source, R.id.ll_batch, "field 'llBatch'", LinearLayout.class);
        target.layoutBilling = Utils.findRequiredViewAsType(source, R.id.layout_billing, "field 'layoutBilling'", LinearLayout.class);
        target.layoutCustomer = Utils.findRequiredViewAsType(source, R.id.layout_customer, "field 'layoutCustomer'", LinearLayout.class);
        target.layoutKhata = Utils.findRequiredViewAsType(source, R.id.layout_khata, "field 'layoutKhata'", LinearLayout.class);
        target.layoutEstore = Utils.findRequiredViewAsType(source, R.id.layout_estore, "field 'layoutEstore'", LinearLayout.class);
        target.layoutHome = Utils.findRequiredViewAsType(source, R.id.layout_home, "field 'layoutHome'", LinearLayout.class);
        target.layoutLogout = Utils.findRequiredViewAsType(source, R.id.layout_logout, "field 'layoutLogout'", LinearLayout.class);
        target.layoutInventory = Utils.findRequiredViewAsType(source, R.id.layout_inventory, "field 'layoutInventory'", FrameLayout.class);
        target.versionTag = Utils.findRequiredViewAsType(source, R.id.version_tag, "field 'versionTag'", ImageView.class);
        target.layoutSettings = Utils.findRequiredViewAsType(source, R.id.layout_settings, "field 'layoutSettings'", LinearLayout.class);
        target.layoutVideoGuide = Utils.findRequiredViewAsType(source, R.id.layout_video_guide, "field 'layoutVideoGuide'", LinearLayout.class);
        target.ivBilling = Utils.findRequiredViewAsType(source, R.id.iv_billing, "field 'ivBilling'", ImageView.class);
        target.ivEStore = Utils.findRequiredViewAsType(source, R.id.iv_estore, "field 'ivEStore'", ImageView.class);
        target.ivKhata = Utils.findRequiredViewAsType(source, R.id.iv_khata, "field 'ivKhata'", ImageView.class);
        target.ivCustomer = Utils.findRequiredViewAsType(source, R.id.iv_customer, "field 'ivCustomer'", ImageView.class);
        target.ivInventory = Utils.findRequiredViewAsType(source, R.id.iv_inventory, "field 'ivInventory'", ImageView.class);
        target.ivSettings = Utils.findRequiredViewAsType(source, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
        target.tvbilling = Utils.findRequiredViewAsType(source, R.id.tv_billing_label, "field 'tvbilling'", TextView.class);
        target.tvEstore = Utils.findRequiredViewAsType(source, R.id.tv_estore_label, "field 'tvEstore'", TextView.class);
        target.tvKhata = Utils.findRequiredViewAsType(source, R.id.tv_khata_label, "field 'tvKhata'", TextView.class);
        target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer_label, "field 'tvCustomer'", TextView.class);
        target.tvInventory = Utils.findRequiredViewAsType(source, R.id.tv_inventory_label, "field 'tvInventory'", TextView.class);
        target.tvSettings = Utils.findRequiredViewAsType(source, R.id.tv_settings_label, "field 'tvSettings'", TextView.class);
        // Optional lookups return null instead of throwing when the id is absent. badgeView,
        // textBadgeCount and layoutQueueDisplay can therefore be null for layouts that lack them,
        // and the fragment must null-check them before use.
        target.badgeView = Utils.findOptionalViewAsType(source, R.id.badge, "field 'badgeView'", FrameLayout.class);
        target.textBadgeCount = Utils.findOptionalViewAsType(source, R.id.tv_badge_count, "field 'textBadgeCount'", TextView.class);
        // This lookup is required and is stored on the fragment as an untyped View. Although the
        // description names only the handler, the view is still assigned to notificationView.
        view = Utils.findRequiredView(source, R.id.notification_view, "method 'tappedOrderNotification'");
        target.notificationView = view;
        viewNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tappedOrderNotification();
            }
        });
        // Stored as a plain View with no cast, so any view class at this id passes the lookup. The
        // same holds for llExpense below.
        view = Utils.findRequiredView(source, R.id.ll_attendance, "field 'llAttendance' and method 'tappedAttendance'");
        target.llAttendance = view;
        viewAttendance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tappedAttendance();
            }
        });
        // Bound like attendance: a missing id throws, and taps are debounced and forwarded to
        // tappedExpense.
        view = Utils.findRequiredView(source, R.id.ll_expense, "field 'llExpense' and method 'tappedExpense'");
        target.llExpense = view;
        viewExpense = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tappedExpense();
            }
        });
        target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", RelativeLayout.class);
        target.leftPanel = Utils.findRequiredViewAsType(source, R.id.leftpanel, "field 'leftPanel'", ScrollView.class);
        // Also stored untyped, so any view class at this id is accepted.
        target.line = Utils.findRequiredView(source, R.id.saprator1, "field 'line'");
        target.tvVersionType = Utils.findRequiredViewAsType(source, R.id.tv_version_type, "field 'tvVersionType'", TextView.class);
        target.tvVideoGuide = Utils.findRequiredViewAsType(source, R.id.tv_video_guide, "field 'tvVideoGuide'", TextView.class);
        target.layoutQueueDisplay = Utils.findOptionalViewAsType(source, R.id.layout_queue_display, "field 'layoutQueueDisplay'", LinearLayout.class);
        target.layoutReports = Utils.findRequiredViewAsType(source, R.id.layout_reports, "field 'layoutReports'", LinearLayout.class);
        target.tvReports = Utils.findRequiredViewAsType(source, R.id.tv_reports_label, "field 'tvReports'", TextView.class);
        target.ivReports = Utils.findRequiredViewAsType(source, R.id.iv_reports, "field 'ivReports'", ImageView.class);
    }

    @Override
    public void unbind() {
        FragmentDrawer target = this.target;
        // A second call on the same binding throws here, because the first call has already set
        // the target field to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before any other step. If a later step throws, a retry still hits
        // the guard above instead of running the clearing twice.
        this.target = null;

        // Nulling each field drops the fragment's references to the old view tree. From this point
        // on, fragment code that reads these fields sees null until a new binding is created. This
        // list must mirror the constructor: a field bound there but not cleared here keeps its old
        // view after unbind.
        target.rvDrawerListview = null;
        target.tvStoreName = null;
        target.textViewSelectedCounterName = null;
        target.llCloseCounter = null;
        target.textViewCloseCounter = null;
        target.tvLoggedInUser = null;
        target.tvLoggedInUserType = null;
        target.tvLogoutUser = null;
        target.llLogout = null;
        target.layoutProfile = null;
        target.tvDeviceID = null;
        target.tvBackupComplte = null;
        target.ivChainImage = null;
        target.tvPaymentDue = null;
        target.layoutPayment = null;
        target.tvBuyNow = null;
        target.layoutRefreshLicence = null;
        target.llBatchDayLayout = null;
        target.tvCloseDay = null;
        target.tvCloseBatch = null;
        target.llDay = null;
        target.llShift = null;
        target.tvShiftUsername = null;
        target.tvShiftOpenTime = null;
        target.llBatch = null;
        target.layoutBilling = null;
        target.layoutCustomer = null;
        target.layoutKhata = null;
        target.layoutEstore = null;
        target.layoutHome = null;
        target.layoutLogout = null;
        target.layoutInventory = null;
        target.versionTag = null;
        target.layoutSettings = null;
        target.layoutVideoGuide = null;
        target.ivBilling = null;
        target.ivEStore = null;
        target.ivKhata = null;
        target.ivCustomer = null;
        target.ivInventory = null;
        target.ivSettings = null;
        target.tvbilling = null;
        target.tvEstore = null;
        target.tvKhata = null;
        target.tvCustomer = null;
        target.tvInventory = null;
        target.tvSettings = null;
        target.badgeView = null;
        target.textBadgeCount = null;
        target.notificationView = null;
        target.llAttendance = null;
        target.llExpense = null;
        target.listLayout = null;
        target.leftPanel = null;
        target.line = null;
        target.tvVersionType = null;
        target.tvVideoGuide = null;
        target.layoutQueueDisplay = null;
        target.layoutReports = null;
        target.tvReports = null;
        target.ivReports = null;

        // Each listener holds the fragment, and each view holds its listener, so removing the
        // listener breaks that link. It also ensures that a late click no longer calls a handler
        // on a fragment whose view fields are now null. These four fields are non-null here
        // because the constructor throws before returning if any of their lookups fails.
        viewCloseCounter.setOnClickListener(null);
        viewCloseCounter = null;
        viewNotification.setOnClickListener(null);
        viewNotification = null;
        viewAttendance.setOnClickListener(null);
        viewAttendance = null;
        // This is the last of the four listener-bearing views. After this line the binding holds
        // no views and no fragment, and it cannot be reused.
        viewExpense.setOnClickListener(null);
        viewExpense = null;
    }
}
