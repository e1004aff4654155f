/*
 * Binds MemberShipActivity's annotated view fields with ButterKnife. The constructor finds each
 * required view in the source by id, casts it and stores it on the target. unbind clears those
 * fields and drops the target, so a second unbind call throws.
 */
package com.ixvefen.application.mpos.activities.Membership;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class MemberShipActivity_ViewBinding implements Unbinder {
  private MemberShipActivity target;

  public MemberShipActivity_ViewBinding(MemberShipActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the view is missing or of another
    // type, instead of leaving a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.llNewMembership = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'llNewMembership'", LinearLayout.class);
    target.rvMembership = Utils.findRequiredViewAsType(source, R.id.membership_list_view, "field 'rvMembership'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MemberShipActivity target = this.target;
    // Clearing target first makes a repeated unbind detectable and keeps the activity from being
    // held after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvHeaderTitle = null;
    target.etSearch = null;
    target.llNewMembership = null;
    target.rvMembership = null;
  }
}
