/*
 * Connects each view field of TableMenuOptionDialog to its view in an inflated layout, and clears
 * those fields again. The constructor looks up every id in the source view through ButterKnife's
 * Utils, which requires each view to exist and, for typed lookups, to be of the given class.
 * unbind sets the same fields back to null and can succeed only once per instance.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class TableMenuOptionDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled here; unbind sets it to null, which marks this binding as
   * cleared.
   */
  private TableMenuOptionDialog target;

  public TableMenuOptionDialog_ViewBinding(TableMenuOptionDialog target, View source) {
    this.target = target;

    // The description string names the field in the error reported if the id is missing from the
    // source view or has another type.
    target.tvTableName = Utils.findRequiredViewAsType(source, R.id.tv_table_name, "field 'tvTableName'", TextView.class);
    target.tvPaxSize = Utils.findRequiredViewAsType(source, R.id.tv_pax_size, "field 'tvPaxSize'", TextView.class);
    target.tvTableStatus = Utils.findRequiredViewAsType(source, R.id.tv_table_status, "field 'tvTableStatus'", TextView.class);
    target.ivEditIcon = Utils.findRequiredViewAsType(source, R.id.iv_plus, "field 'ivEditIcon'", ImageView.class);
    target.tvEditText = Utils.findRequiredViewAsType(source, R.id.tv_new_txt, "field 'tvEditText'", TextView.class);
    // llEditLayout is declared as a plain View, so it is looked up without a type check.
    target.llEditLayout = Utils.findRequiredView(source, R.id.ll_edit_layout, "field 'llEditLayout'");
    target.ivCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivCloseDialog'", ImageView.class);
    target.tvLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_left_btn, "field 'tvLeftBtn'", TextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tvRightBtn'", TextView.class);
    target.tvEmptyTable = Utils.findRequiredViewAsType(source, R.id.tv_empty_table, "field 'tvEmptyTable'", TextView.class);
    target.llViewCart = Utils.findRequiredViewAsType(source, R.id.ll_view_cart, "field 'llViewCart'", LinearLayout.class);
    target.llChangeTable = Utils.findRequiredViewAsType(source, R.id.ll_change_table, "field 'llChangeTable'", LinearLayout.class);
    target.llMergedTable = Utils.findRequiredViewAsType(source, R.id.ll_merge_table, "field 'llMergedTable'", LinearLayout.class);
    target.tvMergedWith = Utils.findRequiredViewAsType(source, R.id.tv_merged_with, "field 'tvMergedWith'", TextView.class);
    target.llSplitTable = Utils.findRequiredViewAsType(source, R.id.ll_split_table, "field 'llSplitTable'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mainLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    TableMenuOptionDialog target = this.target;
    // A second call to unbind throws here. Because target is cleared before the fields are nulled,
    // a repeated call never touches the dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTableName = null;
    target.tvPaxSize = null;
    target.tvTableStatus = null;
    target.ivEditIcon = null;
    target.tvEditText = null;
    target.llEditLayout = null;
    target.ivCloseDialog = null;
    target.tvLeftBtn = null;
    target.tvRightBtn = null;
    target.tvEmptyTable = null;
    target.llViewCart = null;
    target.llChangeTable = null;
    target.llMergedTable = null;
    target.tvMergedWith = null;
    target.llSplitTable = null;
    target.mainLayout = null;
  }
}
