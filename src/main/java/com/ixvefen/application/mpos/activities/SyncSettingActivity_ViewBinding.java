/*
 * Connects a SyncSettingActivity to its layout's views and later releases them. The constructor
 * writes each view found under source into a field of the activity. Every lookup here is required,
 * so a layout missing any listed id makes construction throw. Unbind clears the same fields, once.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class SyncSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private SyncSettingActivity target;

  /**
   * Every lookup below throws IllegalStateException naming the field when its id is absent or, for
   * typed lookups, when the view is of another class; unlike the summary screen, no field here can
   * be null after construction.
   */
  public SyncSettingActivity_ViewBinding(SyncSettingActivity target, View source) {
    this.target = target;

    // The view under tv_add_new must be a TextView or a subclass, since it is checked against
    // TextView.class.
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivPlus'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    // A platform Toolbar under this id fails the type check, because the expected class is the
    // appcompat one.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivSync = Utils.findRequiredViewAsType(source, R.id.iv_sync, "field 'ivSync'", ImageView.class);
    target.tvSyncStatus = Utils.findRequiredViewAsType(source, R.id.tv_sync_status, "field 'tvSyncStatus'", TextView.class);
    target.layoutCompleteSync = Utils.findRequiredViewAsType(source, R.id.layout_complete_sync, "field 'layoutCompleteSync'", RelativeLayout.class);
    target.layoutMasterSync = Utils.findRequiredViewAsType(source, R.id.layout_master_sync, "field 'layoutMasterSync'", RelativeLayout.class);
    target.layoutDiscountSync = Utils.findRequiredViewAsType(source, R.id.layout_discount_sync, "field 'layoutDiscountSync'", RelativeLayout.class);
    target.layoutUsersSync = Utils.findRequiredViewAsType(source, R.id.layout_users_sync, "field 'layoutUsersSync'", RelativeLayout.class);
    target.layoutSettingsSync = Utils.findRequiredViewAsType(source, R.id.layout_settings_sync, "field 'layoutSettingsSync'", RelativeLayout.class);
    target.layoutOrdersSync = Utils.findRequiredViewAsType(source, R.id.layout_orders_sync, "field 'layoutOrdersSync'", RelativeLayout.class);
    target.layoutImagesSync = Utils.findRequiredViewAsType(source, R.id.layout_images_sync, "field 'layoutImagesSync'", RelativeLayout.class);
    target.layoutKhataImagesSync = Utils.findRequiredViewAsType(source, R.id.layout_khata_images_sync, "field 'layoutKhataImagesSync'", RelativeLayout.class);
    target.layoutCustomersSync = Utils.findRequiredViewAsType(source, R.id.layout_customers_sync, "field 'layoutCustomersSync'", RelativeLayout.class);
    target.layoutAppointmentSync = Utils.findRequiredViewAsType(source, R.id.layout_appointment_fetch, "field 'layoutAppointmentSync'", RelativeLayout.class);
    target.layoutMembershipInfo = Utils.findRequiredViewAsType(source, R.id.layout_membership_info, "field 'layoutMembershipInfo'", RelativeLayout.class);
    target.layoutTableSync = Utils.findRequiredViewAsType(source, R.id.layout_table_fetch, "field 'layoutTableSync'", RelativeLayout.class);
    target.layoutLastOrderSync = Utils.findRequiredViewAsType(source, R.id.layout_last_order_sync, "field 'layoutLastOrderSync'", RelativeLayout.class);
    // Untyped required lookups: presence is checked but the result is a plain View, so any widget
    // class under these ids is accepted.
    target.viewAppointment = Utils.findRequiredView(source, R.id.view_appointment, "field 'viewAppointment'");
    target.viewTable = Utils.findRequiredView(source, R.id.view_table, "field 'viewTable'");
    target.viewMembership = Utils.findRequiredView(source, R.id.view_membership, "field 'viewMembership'");
    target.viewCustomerSync = Utils.findRequiredView(source, R.id.view_customer_sync, "field 'viewCustomerSync'");
    target.layoutUnsyncedData = Utils.findRequiredViewAsType(source, R.id.layout_unsynced_data, "field 'layoutUnsyncedData'", RelativeLayout.class);
  }

  /**
   * Must run at most once per binding.
   */
  @Override
  public void unbind() {
    SyncSettingActivity target = this.target;
    // A second unbind finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding also drops its own reference to the activity.
    this.target = null;

    // Each field set in the constructor is reset here; a field added there but not here would keep
    // a view referenced after unbind.
    target.ivPlus = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.ivSync = null;
    target.tvSyncStatus = null;
    target.layoutCompleteSync = null;
    target.layoutMasterSync = null;
    target.layoutDiscountSync = null;
    target.layoutUsersSync = null;
    target.layoutSettingsSync = null;
    target.layoutOrdersSync = null;
    target.layoutImagesSync = null;
    target.layoutKhataImagesSync = null;
    target.layoutCustomersSync = null;
    target.layoutAppointmentSync = null;
    target.layoutMembershipInfo = null;
    target.layoutTableSync = null;
    target.layoutLastOrderSync = null;
    target.viewAppointment = null;
    target.viewTable = null;
    target.viewMembership = null;
    target.viewCustomerSync = null;
    target.layoutUnsyncedData = null;
  }
}
