/*
 * Finds the fragment's four required views by id in the inflated layout and assigns them to its
 * fields, then sets them back to null on unbind. A view that is missing or of the wrong type fails
 * at lookup.
 */
package com.ixvefen.application.mpos.activities.Product.AssignModifiers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AssignModifierFragment_ViewBinding implements Unbinder {
  private AssignModifierFragment target;

  public AssignModifierFragment_ViewBinding(AssignModifierFragment target, View source) {
    this.target = target;

    target.tvAssignModifiers = Utils.findRequiredViewAsType(source, R.id.tv_assign_modifier, "field 'tvAssignModifiers'", TextView.class);
    target.tvHeaderTxt = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTxt'", TextView.class);
    target.ivBackBtn = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackBtn'", ImageView.class);
    target.rvModifierList = Utils.findRequiredViewAsType(source, R.id.rv_modifier_list, "field 'rvModifierList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AssignModifierFragment target = this.target;
    // A second unbind throws because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAssignModifiers = null;
    target.tvHeaderTxt = null;
    target.ivBackBtn = null;
    target.rvModifierList = null;
  }
}
