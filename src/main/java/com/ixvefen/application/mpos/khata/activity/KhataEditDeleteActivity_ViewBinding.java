/*
 * Attaches KhataEditDeleteActivity's twelve view fields to views looked up by id under a root
 * view, and detaches them later. The constructor must run after the layout holding every listed id
 * is in place. Each lookup goes through ButterKnife's findRequiredViewAsType, which throws when an
 * id is missing or its view has another type. unbind nulls the same twelve fields and drops the
 * activity reference, so it may be called only once per binding.
 */
package com.ixvefen.application.mpos.khata.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class KhataEditDeleteActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value afterwards marks the binding as
   * cleared.
   */
  private KhataEditDeleteActivity target;

  public KhataEditDeleteActivity_ViewBinding(KhataEditDeleteActivity target, View source) {
    this.target = target;

    // The quoted text names the field and appears only in the exception message if the lookup
    // fails.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.ivAddImage = Utils.findRequiredViewAsType(source, R.id.iv_add_image, "field 'ivAddImage'", ImageView.class);
    target.ivTransactionImage = Utils.findRequiredViewAsType(source, R.id.iv_transaction_image, "field 'ivTransactionImage'", ImageView.class);
    target.tvTransactionType = Utils.findRequiredViewAsType(source, R.id.tv_transaction_type, "field 'tvTransactionType'", TextView.class);
    target.etTransactionAmount = Utils.findRequiredViewAsType(source, R.id.et_transaction_amount, "field 'etTransactionAmount'", TextView.class);
    target.tvTransactionTime = Utils.findRequiredViewAsType(source, R.id.tv_transaction_time, "field 'tvTransactionTime'", TextView.class);
    target.etTransactionRemarks = Utils.findRequiredViewAsType(source, R.id.et_transaction_remarks, "field 'etTransactionRemarks'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.rvAttachment = Utils.findRequiredViewAsType(source, R.id.rv_attachment, "field 'rvAttachment'", RecyclerView.class);
    target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KhataEditDeleteActivity target = this.target;
    // A second unbind fails here instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed even while the activity object lives on.
    target.ivBack = null;
    target.ivShare = null;
    target.ivAddImage = null;
    target.ivTransactionImage = null;
    target.tvTransactionType = null;
    target.etTransactionAmount = null;
    target.tvTransactionTime = null;
    target.etTransactionRemarks = null;
    target.tvDelete = null;
    target.tvEdit = null;
    target.rvAttachment = null;
    target.emptyMsgLayout = null;
  }
}
