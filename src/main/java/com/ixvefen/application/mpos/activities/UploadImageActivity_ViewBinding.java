/*
 * Binds the seven view fields of UploadImageActivity to their layout IDs for ButterKnife, and sets
 * them back to null on unbind.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class UploadImageActivity_ViewBinding implements Unbinder {
  private UploadImageActivity target;

  /**
   * findRequiredViewAsType throws if a view is missing or has the wrong type, and its message
   * names the field string given here.
   */
  public UploadImageActivity_ViewBinding(UploadImageActivity target, View source) {
    this.target = target;

    target.imageViewAddImage = Utils.findRequiredViewAsType(source, R.id.iv_add_image, "field 'imageViewAddImage'", ImageView.class);
    target.imageViewClose = Utils.findRequiredViewAsType(source, R.id.imageViewClose, "field 'imageViewClose'", ImageView.class);
    target.recyclerViewImageList = Utils.findRequiredViewAsType(source, R.id.recyclerViewImageList, "field 'recyclerViewImageList'", RecyclerView.class);
    target.ivPreviewImage = Utils.findRequiredViewAsType(source, R.id.iv_preview_image, "field 'ivPreviewImage'", ImageView.class);
    target.ivDeleteImage = Utils.findRequiredViewAsType(source, R.id.iv_delete_image, "field 'ivDeleteImage'", ImageView.class);
    target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    target.textViewSaveImage = Utils.findRequiredViewAsType(source, R.id.tv_save_image, "field 'textViewSaveImage'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadImageActivity target = this.target;
    // Unbinding twice throws, because the first call clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views once unbound.
    target.imageViewAddImage = null;
    target.imageViewClose = null;
    target.recyclerViewImageList = null;
    target.ivPreviewImage = null;
    target.ivDeleteImage = null;
    target.emptyMsgLayout = null;
    target.textViewSaveImage = null;
  }
}
