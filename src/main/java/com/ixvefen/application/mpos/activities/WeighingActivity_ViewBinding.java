/*
 * Fills the three WeighingActivity view fields by id when ButterKnife binds the activity, passing
 * each field's description to the lookup. unbind sets those fields back to null and clears the
 * target, so a second unbind throws IllegalStateException.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class WeighingActivity_ViewBinding implements Unbinder {
  private WeighingActivity target;

  public WeighingActivity_ViewBinding(WeighingActivity target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'tvAddNew'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    WeighingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.tvAddNew = null;
    target.mToolbar = null;
  }
}
