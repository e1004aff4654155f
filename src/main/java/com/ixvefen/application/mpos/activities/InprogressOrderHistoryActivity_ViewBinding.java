/*
 * Connects the activity's eight view fields to views looked up by id under a source view, and
 * clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails when the id is
 * absent or the view has another type, naming the field in the message.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class InprogressOrderHistoryActivity_ViewBinding implements Unbinder {
  private InprogressOrderHistoryActivity target;

  /**
   * The target is stored so that unbind can null the same fields later; every field is assigned
   * before the constructor returns.
   */
  public InprogressOrderHistoryActivity_ViewBinding(InprogressOrderHistoryActivity target,
      View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.tvDeleteOrder = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDeleteOrder'", TextView.class);
  }

  @Override
  public void unbind() {
    InprogressOrderHistoryActivity target = this.target;
    // Unbind may run only once per binding. The target reference is cleared first, so a second
    // call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSearchCross = null;
    target.ivCalender = null;
    target.ivFilter = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.fragmentContainer = null;
    target.tvDeleteOrder = null;
  }
}
