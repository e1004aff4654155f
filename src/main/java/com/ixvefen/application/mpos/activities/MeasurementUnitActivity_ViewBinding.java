/*
 * Binds MeasurementUnitActivity's view fields by looking up each id in the given source view and
 * casting it to the field's type, and clears them again on unbind.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class MeasurementUnitActivity_ViewBinding implements Unbinder {
  private MeasurementUnitActivity target;

  public MeasurementUnitActivity_ViewBinding(MeasurementUnitActivity target, View source) {
    this.target = target;

    // Each lookup is required, so ButterKnife throws if an id is missing or its view has another
    // type; the quoted text names the field in that error.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.measurementUnitListview = Utils.findRequiredViewAsType(source, R.id.measurement_unit_list, "field 'measurementUnitListview'", ListView.class);
  }

  @Override
  public void unbind() {
    MeasurementUnitActivity target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call hits the check above.
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.etSearch = null;
    target.ivSearchCross = null;
    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.fragmentContainer = null;
    target.measurementUnitListview = null;
  }
}
