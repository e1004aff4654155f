/*
 * Connects AdvanceSearchActivity's view fields to the views of a layout and later disconnects
 * them. The constructor looks up each id under source and stores the view, cast to the field's
 * type, in the matching target field. unbind nulls the same nine fields, so both lists must change
 * together when a field is added or removed.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;

public class AdvanceSearchActivity_ViewBinding implements Unbinder {
  private AdvanceSearchActivity target;

  /**
   * Each lookup fails with an exception that names the field if the id is absent under source or
   * the view has another type, so a layout missing any of these ids cannot bind.
   */
  public AdvanceSearchActivity_ViewBinding(AdvanceSearchActivity target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.auto_search_product, "field 'etSearch'", DelayAutoCompleteTextView.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.searchProgressBar = Utils.findRequiredViewAsType(source, R.id.search_progressbar, "field 'searchProgressBar'", ProgressBar.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.ivEmail = Utils.findRequiredViewAsType(source, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AdvanceSearchActivity target = this.target;
    // A second call throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.etSearch = null;
    target.ivSearchCross = null;
    target.searchProgressBar = null;
    target.ivCalender = null;
    target.ivEmail = null;
    target.ivFilter = null;
    target.fragmentContainer = null;
  }
}
