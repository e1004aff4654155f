/*
 * Connects AttributeAddEditFragment to its layout: the constructor looks up each view by id inside
 * the inflated root and stores it in the matching fragment field, and unbind clears those fields
 * again. ButterKnife.bind creates this object in onCreateView, and onDestroy calls unbind through
 * the returned Unbinder.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AttributeAddEditFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind to mark the binding as cleared.
   */
  private AttributeAddEditFragment target;

  @UiThread
  public AttributeAddEditFragment_ViewBinding(AttributeAddEditFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type; the quoted field name appears in that error message.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.spAttributeType = Utils.findRequiredViewAsType(source, R.id.sp_attribute_type, "field 'spAttributeType'", Spinner.class);
    target.spIdentifier = Utils.findRequiredViewAsType(source, R.id.sp_identifier, "field 'spIdentifier'", Spinner.class);
    target.spType = Utils.findRequiredViewAsType(source, R.id.sp_type, "field 'spType'", Spinner.class);
    target.spUnit = Utils.findRequiredViewAsType(source, R.id.sp_unit, "field 'spUnit'", Spinner.class);
    target.etCustomName = Utils.findRequiredViewAsType(source, R.id.et_custom_name, "field 'etCustomName'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.cbMandatory = Utils.findRequiredViewAsType(source, R.id.cb_mandatory, "field 'cbMandatory'", CheckBox.class);
    target.cbUnique = Utils.findRequiredViewAsType(source, R.id.cb_unique, "field 'cbUnique'", CheckBox.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.llListType = Utils.findRequiredViewAsType(source, R.id.ll_list_type, "field 'llListType'", LinearLayout.class);
    target.ivAddEdittext = Utils.findRequiredViewAsType(source, R.id.iv_add_edittext, "field 'ivAddEdittext'", ImageView.class);
    target.rlListTypeContainer = Utils.findRequiredViewAsType(source, R.id.rl_list_type_container, "field 'rlListTypeContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttributeAddEditFragment target = this.target;
    // Unbinding twice is an error: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds references to the destroyed views.
    target.tvHeader = null;
    target.ivBack = null;
    target.spAttributeType = null;
    target.spIdentifier = null;
    target.spType = null;
    target.spUnit = null;
    target.etCustomName = null;
    target.etDescription = null;
    target.cbMandatory = null;
    target.cbUnique = null;
    target.tvSave = null;
    target.llListType = null;
    target.ivAddEdittext = null;
    target.rlListTypeContainer = null;
  }
}
