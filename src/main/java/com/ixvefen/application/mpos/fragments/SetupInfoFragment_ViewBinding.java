/*
 * Connects the fragment's annotated view fields to views in its inflated layout, and later clears
 * them. ButterKnife.bind in the fragment's onCreateView reaches the constructor. It looks up each
 * id under the given root view and assigns the result to the matching field of the target. unbind,
 * reached from onDestroy through the Unbinder interface, nulls those fields and the target
 * reference.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class SetupInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private SetupInfoFragment target;

  public SetupInfoFragment_ViewBinding(SetupInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the requested
    // class, and the quoted field name goes into that error. A layout lacking any of these ids
    // therefore fails at binding time in onCreateView.
    target.layoutBusinessProfile = Utils.findRequiredViewAsType(source, R.id.layout_business_profile, "field 'layoutBusinessProfile'", LinearLayout.class);
    target.layoutDiscount = Utils.findRequiredViewAsType(source, R.id.layout_discount, "field 'layoutDiscount'", LinearLayout.class);
    target.layoutMeasurementUnit = Utils.findRequiredViewAsType(source, R.id.layout_measurement_unit, "field 'layoutMeasurementUnit'", LinearLayout.class);
    target.layoutSync = Utils.findRequiredViewAsType(source, R.id.layout_sync, "field 'layoutSync'", LinearLayout.class);
    target.layoutSettings = Utils.findRequiredViewAsType(source, R.id.layout_settings, "field 'layoutSettings'", LinearLayout.class);
    target.llShareViaSms = Utils.findRequiredViewAsType(source, R.id.ll_share_via_sms, "field 'llShareViaSms'", LinearLayout.class);
    target.llShareViaWhatsapp = Utils.findRequiredViewAsType(source, R.id.ll_share_via_whatsapp, "field 'llShareViaWhatsapp'", LinearLayout.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_users, "field 'layoutUser'", LinearLayout.class);
    target.ivHamBurger = Utils.findRequiredViewAsType(source, R.id.iv_hamburger, "field 'ivHamBurger'", ImageView.class);
    target.layoutShareCatalogueSheet = Utils.findRequiredViewAsType(source, R.id.layout_share_catalogue_sheet, "field 'layoutShareCatalogueSheet'", RelativeLayout.class);
    target.layoutCustomizeReceipt = Utils.findRequiredViewAsType(source, R.id.layout_customize_receipt, "field 'layoutCustomizeReceipt'", LinearLayout.class);
    target.licencePayment = Utils.findRequiredViewAsType(source, R.id.layout_licence_payment, "field 'licencePayment'", LinearLayout.class);
    target.ivCloseFilterSheet = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCloseFilterSheet'", ImageView.class);
    target.layoutSoftwareUpdate = Utils.findRequiredViewAsType(source, R.id.layout_software_update, "field 'layoutSoftwareUpdate'", LinearLayout.class);
    target.layoutShareCatalogue = Utils.findRequiredViewAsType(source, R.id.layout_share_catalogue, "field 'layoutShareCatalogue'", LinearLayout.class);
    target.layoutMySquare = Utils.findRequiredViewAsType(source, R.id.layout_mysquare, "field 'layoutMySquare'", LinearLayout.class);
    target.layoutExpenseManagement = Utils.findRequiredViewAsType(source, R.id.layoutExpenseManagement, "field 'layoutExpenseManagement'", LinearLayout.class);
    target.layoutRemarks = Utils.findRequiredViewAsType(source, R.id.layout_remarks, "field 'layoutRemarks'", LinearLayout.class);
    // These two fields are plain View, so findRequiredView checks only that the id exists and
    // applies no type check.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.viewLicencePayment = Utils.findRequiredView(source, R.id.view_licence_payment, "field 'viewLicencePayment'");
  }

  @Override
  public void unbind() {
    SetupInfoFragment target = this.target;
    // Because this.target is cleared right after this check, a second unbind call always throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the view hierarchy; code reading these
    // fields after unbind sees null.
    target.layoutBusinessProfile = null;
    target.layoutDiscount = null;
    target.layoutMeasurementUnit = null;
    target.layoutSync = null;
    target.layoutSettings = null;
    target.llShareViaSms = null;
    target.llShareViaWhatsapp = null;
    target.layoutUser = null;
    target.ivHamBurger = null;
    target.layoutShareCatalogueSheet = null;
    target.layoutCustomizeReceipt = null;
    target.licencePayment = null;
    target.ivCloseFilterSheet = null;
    target.layoutSoftwareUpdate = null;
    target.layoutShareCatalogue = null;
    target.layoutMySquare = null;
    target.layoutExpenseManagement = null;
    target.layoutRemarks = null;
    target.view1 = null;
    target.viewLicencePayment = null;
  }
}
