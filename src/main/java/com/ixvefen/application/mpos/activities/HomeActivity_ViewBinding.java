/*
 * Binds the HomeActivity layout into the activity's fields, then releases them. Many lookups are
 * optional, so one binding class serves layouts where some ids are absent, and those fields end up
 * null. Required lookups throw if their id is missing. unbind nulls every field it set and rejects
 * a second call.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, cleared by unbind; its null state is what a repeated unbind checks.
   */
  private HomeActivity activity;

  public HomeActivity_ViewBinding(HomeActivity activity, View view) {
    this.activity = activity;

    // Optional lookup: llSettleBatch stays null when ll_settle_batch is absent, and so do
    // llSettings, llSupport and pinelabsLogout after it.
    activity.llSettleBatch = Utils.findOptionalViewAsType(view, R.id.ll_settle_batch, "field 'llSettleBatch'", LinearLayout.class);
    activity.llSettings = Utils.findOptionalViewAsType(view, R.id.ll_settings, "field 'llSettings'", LinearLayout.class);
    activity.llSupport = Utils.findOptionalViewAsType(view, R.id.ll_support, "field 'llSupport'", LinearLayout.class);
    // pinelabsLogout is bound from bt_checkout and typed as a LinearLayout, so that id must
    // resolve to a LinearLayout or subclass.
    activity.pinelabsLogout = Utils.findOptionalViewAsType(view, R.id.bt_checkout, "field 'pinelabsLogout'", LinearLayout.class);
    // container is required, so any layout used with HomeActivity must define a FrameLayout with
    // this id or construction fails.
    activity.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", FrameLayout.class);
    activity.logout = Utils.findOptionalViewAsType(view, R.id.iv_logout, "field 'logout'", ImageView.class);
    activity.layoutLogout = Utils.findOptionalViewAsType(view, R.id.layout_logout, "field 'layoutLogout'", LinearLayout.class);
    activity.rvOptions = Utils.findRequiredViewAsType(view, R.id.rv_options, "field 'rvOptions'", RecyclerView.class);
    activity.tvStoreName = Utils.findRequiredViewAsType(view, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    // tvCancelTrial is bound as an ImageView, so code using it must treat it as an ImageView
    // despite its prefix.
    activity.tvCancelTrial = Utils.findRequiredViewAsType(view, R.id.tv_cancel, "field 'tvCancelTrial'", ImageView.class);
    activity.ivStore = Utils.findRequiredViewAsType(view, R.id.iv_store, "field 'ivStore'", ImageView.class);
    activity.tvVersionType = Utils.findRequiredViewAsType(view, R.id.tv_version_type, "field 'tvVersionType'", TextView.class);
    // From here the lookups switch between optional and required. Optional: tvLastSyncTime,
    // tvBackupComplte, cvQuickBill, tvDemo and scroll_view. Required: tvBuyLicense, header,
    // llUserGuide, layoutVideoGuide, layoutChat, layoutAboutUs, layoutLicenseNotify and
    // tvLicensePurchase.
    activity.tvLastSyncTime = Utils.findOptionalViewAsType(view, R.id.tv_last_sync_time, "field 'tvLastSyncTime'", TextView.class);
    activity.tvBackupComplte = Utils.findOptionalViewAsType(view, R.id.tv_backup_complete, "field 'tvBackupComplte'", TextView.class);
    activity.cvQuickBill = Utils.findOptionalViewAsType(view, R.id.cv_quick_bill, "field 'cvQuickBill'", CardView.class);
    activity.tvDemo = Utils.findOptionalViewAsType(view, R.id.tv_demo, "field 'tvDemo'", TextView.class);
    activity.tvBuyLicense = Utils.findRequiredViewAsType(view, R.id.tv_buy, "field 'tvBuyLicense'", TextView.class);
    activity.scroll_view = Utils.findOptionalViewAsType(view, R.id.scroll_view, "field 'scroll_view'", NestedScrollView.class);
    activity.header = Utils.findRequiredViewAsType(view, R.id.ll_home_header, "field 'header'", LinearLayout.class);
    activity.llUserGuide = Utils.findRequiredViewAsType(view, R.id.layout_user_guide, "field 'llUserGuide'", RelativeLayout.class);
    activity.layoutVideoGuide = Utils.findRequiredViewAsType(view, R.id.layout_video_guide, "field 'layoutVideoGuide'", RelativeLayout.class);
    // The id spelled layout_employee_attendence is matched as written; renaming it in the layout
    // without changing it here leaves this optional field null without any error.
    activity.layoutEmployeeAttendance = Utils.findOptionalViewAsType(view, R.id.layout_employee_attendence, "field 'layoutEmployeeAttendance'", RelativeLayout.class);
    activity.layoutChat = Utils.findRequiredViewAsType(view, R.id.layout_chat, "field 'layoutChat'", RelativeLayout.class);
    activity.layoutAboutUs = Utils.findRequiredViewAsType(view, R.id.layout_about_us, "field 'layoutAboutUs'", RelativeLayout.class);
    activity.layoutLicenseNotify = Utils.findRequiredViewAsType(view, R.id.layout_license_expire_info, "field 'layoutLicenseNotify'", RelativeLayout.class);
    activity.tvLicensePurchase = Utils.findRequiredViewAsType(view, R.id.tv_license_purchase, "field 'tvLicensePurchase'", TextView.class);
    // Every remaining lookup is optional, so all fields from layoutPinelabsBottom through
    // tvLicenceNo can be null, and callers must check them before use.
    activity.layoutPinelabsBottom = Utils.findOptionalViewAsType(view, R.id.layout_pinelabs_bottom, "field 'layoutPinelabsBottom'", LinearLayout.class);
    activity.layoutQbBottom = Utils.findOptionalViewAsType(view, R.id.layout_qb_bottom, "field 'layoutQbBottom'", LinearLayout.class);
    activity.ivBrandImage = Utils.findOptionalViewAsType(view, R.id.iv_brand_image, "field 'ivBrandImage'", ImageView.class);
    activity.layoutTabletBottomView = Utils.findOptionalViewAsType(view, R.id.layout_bottom_views, "field 'layoutTabletBottomView'", LinearLayout.class);
    activity.ivBrandLogoTablet = Utils.findOptionalViewAsType(view, R.id.iv_logo, "field 'ivBrandLogoTablet'", ImageView.class);
    activity.ivLogoutIcon = Utils.findOptionalViewAsType(view, R.id.iv_logout_icon, "field 'ivLogoutIcon'", ImageView.class);
    activity.layoutTypeMark = Utils.findOptionalViewAsType(view, R.id.layout_brand_typemark, "field 'layoutTypeMark'", LinearLayout.class);
    // tvLableQuickBill uses a camel-case id unlike the others; the lookup matches it exactly as
    // written.
    activity.tvQuickBillLabel = Utils.findOptionalViewAsType(view, R.id.tvLableQuickBill, "field 'tvQuickBillLabel'", TextView.class);
    activity.tvQuickBillSubHeading = Utils.findOptionalViewAsType(view, R.id.quick_bill_sub_heading, "field 'tvQuickBillSubHeading'", TextView.class);
    activity.tvLogoutTxt = Utils.findOptionalViewAsType(view, R.id.tv_logout_txt, "field 'tvLogoutTxt'", TextView.class);
    activity.relativeLayoutSettleBatch = Utils.findOptionalViewAsType(view, R.id.relativeLayout_SettleBatch, "field 'relativeLayoutSettleBatch'", RelativeLayout.class);
    activity.tvDeviceID = Utils.findOptionalViewAsType(view, R.id.tv_device_id, "field 'tvDeviceID'", TextView.class);
    activity.tvLicenceNo = Utils.findOptionalViewAsType(view, R.id.tv_license_no, "field 'tvLicenceNo'", TextView.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy and then clears the field, so the bindings count as released before any
    // view reference is dropped.
    HomeActivity activity = this.activity;
    if (activity == null) {
      // A second unbind reaches this line, because the first call left the field null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Clears all 39 fields set in the constructor, optional ones included; nulling a field that
    // was already null is harmless.
    activity.llSettleBatch = null;
    activity.llSettings = null;
    activity.llSupport = null;
    activity.pinelabsLogout = null;
    activity.container = null;
    activity.logout = null;
    activity.layoutLogout = null;
    activity.rvOptions = null;
    activity.tvStoreName = null;
    activity.tvCancelTrial = null;
    activity.ivStore = null;
    activity.tvVersionType = null;
    activity.tvLastSyncTime = null;
    activity.tvBackupComplte = null;
    activity.cvQuickBill = null;
    activity.tvDemo = null;
    activity.tvBuyLicense = null;
    activity.scroll_view = null;
    activity.header = null;
    activity.llUserGuide = null;
    activity.layoutVideoGuide = null;
    activity.layoutEmployeeAttendance = null;
    activity.layoutChat = null;
    activity.layoutAboutUs = null;
    activity.layoutLicenseNotify = null;
    activity.tvLicensePurchase = null;
    activity.layoutPinelabsBottom = null;
    activity.layoutQbBottom = null;
    activity.ivBrandImage = null;
    activity.layoutTabletBottomView = null;
    activity.ivBrandLogoTablet = null;
    activity.ivLogoutIcon = null;
    activity.layoutTypeMark = null;
    activity.tvQuickBillLabel = null;
    activity.tvQuickBillSubHeading = null;
    activity.tvLogoutTxt = null;
    activity.relativeLayoutSettleBatch = null;
    activity.tvDeviceID = null;
    activity.tvLicenceNo = null;
  }
}
