/*
 * ButterKnife view binding for SplitListAdapter.ListViewHolder. The constructor looks up the four
 * row views by ID and assigns them to the holder, and unbind clears them again.
 */
package com.ixvefen.application.mpos;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplitListAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private SplitListAdapter.ListViewHolder holder;

  public SplitListAdapter$ListViewHolder_ViewBinding(SplitListAdapter.ListViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if the ID is missing or the view has the wrong type, and names the field
    // in the message.
    holder.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    holder.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    holder.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout_item, "field 'frameLayout'", RelativeLayout.class);
    holder.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplitListAdapter.ListViewHolder holder = this.holder;
    // unbind may run only once; a second call throws because the holder reference has already been
    // cleared.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.text = null;
    holder.tvItemCount = null;
    holder.frameLayout = null;
    holder.ivCancel = null;
  }
}
