/*
 * Binds the fragment's four view fields by id, each looked up as required and cast to its field
 * type, and later clears them. Unbinding works once: it drops the fragment reference and nulls the
 * fields, and a second call throws IllegalStateException.
 */
package com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class DeleteFineDineOrderFragment_ViewBinding implements Unbinder {
  private DeleteFineDineOrderFragment target;

  public DeleteFineDineOrderFragment_ViewBinding(DeleteFineDineOrderFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here, naming the field in the message.
    target.rvCartItemList = Utils.findRequiredViewAsType(source, R.id.rv_cart_list, "field 'rvCartItemList'", RecyclerView.class);
    target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvToolbarTitle'", TextView.class);
    target.tvRemoveProduct = Utils.findRequiredViewAsType(source, R.id.tv_remove_product, "field 'tvRemoveProduct'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteFineDineOrderFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCartItemList = null;
    target.ivBackButton = null;
    target.tvToolbarTitle = null;
    target.tvRemoveProduct = null;
  }
}
