/*
 * Binds the views of an inflated UsersActivity layout onto the activity's fields and routes taps
 * on the fingerprint layout to the activity's tappedAttendance method. The constructor looks up
 * each view by id. Each lookup is a required one, so a missing id stops the bind. unbind later
 * clears every field and removes the click listener. unbind works once, because the target is
 * nulled at its start and a later call finds it null and throws.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * <p>
 * source:- UsersActivity
 */
public class UsersActivity_ViewBinding implements Unbinder {
    private UsersActivity target;

    /**
     * This is kept apart from target.layoutAttendance so that unbind can still reach the view and
     * remove its listener after the target's fields are nulled.
     */
    private View attendanceView;

    public UsersActivity_ViewBinding(UsersActivity target, View source) {
        this.target = target;

        target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.layoutUsers = Utils.findRequiredViewAsType(source, R.id.layout_users, "field 'layoutUsers'", RelativeLayout.class);
        target.layoutRoles = Utils.findRequiredViewAsType(source, R.id.layout_roles, "field 'layoutRoles'", RelativeLayout.class);
        target.tvUsers = Utils.findRequiredViewAsType(source, R.id.tv_users, "field 'tvUsers'", TextView.class);
        target.tvRoles = Utils.findRequiredViewAsType(source, R.id.tv_roles, "field 'tvRoles'", TextView.class);
        View view;
        // One lookup feeds both the layoutAttendance field and the click binding, so the
        // description string names both for a failed lookup.
        view = Utils.findRequiredView(source, R.id.layout_fingerprint, "field 'layoutAttendance' and method 'tappedAttendance'");
        target.layoutAttendance = view;
        attendanceView = view;
        // ButterKnife's debouncing listener drops rapid repeat taps, so a burst of taps reaches
        // tappedAttendance once rather than several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tappedAttendance();
            }
        });
    }

    @Override
    public void unbind() {
        UsersActivity target = this.target;
        // A second unbind lands here, because the first one nulled this.target below.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.ivAddNew = null;
        target.tvHeaderTitle = null;
        target.mToolbar = null;
        target.layoutUsers = null;
        target.layoutRoles = null;
        target.tvUsers = null;
        target.tvRoles = null;
        target.layoutAttendance = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the view
        // no longer keeps it reachable.
        attendanceView.setOnClickListener(null);
        attendanceView = null;
    }
}
