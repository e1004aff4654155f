/*
 * Connects AttributeListActivity's seventeen @BindView fields to the views of its layout and later
 * disconnects them. The constructor looks up each id under source and stores the view, cast to the
 * field's type, in the matching target field. unbind nulls the same fields, so both lists must
 * change together when a field is added or removed. The activity's onCreate binds before it reads
 * rlAttributeDetail or any other field.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AttributeListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it to mark the bindings as cleared.
   */
  private AttributeListActivity target;

  /**
   * A missing id or a view of another type raises an exception that names the field, so the layout
   * must contain all seventeen ids.
   */
  public AttributeListActivity_ViewBinding(AttributeListActivity target, View source) {
    this.target = target;

    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.attributeListview = Utils.findRequiredViewAsType(source, R.id.attributeListview, "field 'attributeListview'", RecyclerView.class);
    target.layoutEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'layoutEmptyMessage'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // This view must carry the behavior that AttributeListActivity casts to
    // UserLockBottomSheetBehavior.
    target.rlAttributeDetail = Utils.findRequiredViewAsType(source, R.id.rl_attribute_detail, "field 'rlAttributeDetail'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvIndentifier = Utils.findRequiredViewAsType(source, R.id.tv_indentifier, "field 'tvIndentifier'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvAttribute = Utils.findRequiredViewAsType(source, R.id.tv_attribute, "field 'tvAttribute'", TextView.class);
    target.tvDeleteAttribute = Utils.findRequiredViewAsType(source, R.id.tv_delete_attribute, "field 'tvDeleteAttribute'", TextView.class);
    target.ivSheetBack = Utils.findRequiredViewAsType(source, R.id.iv_sheet_back, "field 'ivSheetBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    AttributeListActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields be nulled after this.target is cleared, and clearing it is
    // what makes a second call fail at the check above.
    this.target = null;

    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.attributeListview = null;
    target.layoutEmptyMessage = null;
    target.progressBar = null;
    target.fragmentContainer = null;
    target.rlAttributeDetail = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvEdit = null;
    target.tvIndentifier = null;
    target.tvType = null;
    target.tvUnit = null;
    target.tvAttribute = null;
    target.tvDeleteAttribute = null;
    target.ivSheetBack = null;
  }
}
