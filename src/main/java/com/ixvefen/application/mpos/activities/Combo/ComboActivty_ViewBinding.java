/*
 * Binds the activity's annotated view fields to views found by ID in the given source view and
 * clears them again. The constructor fills every field once. unbind sets each of them back to null
 * and may be called only once per binding.
 */
package com.ixvefen.application.mpos.activities.Combo;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ComboActivty_ViewBinding implements Unbinder {
  private ComboActivty target;

  public ComboActivty_ViewBinding(ComboActivty target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the ID is absent or is not of the requested
    // type, and the quoted field name appears in that error message.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRVCombo = Utils.findRequiredViewAsType(source, R.id.combo_box_listview, "field 'mRVCombo'", RecyclerView.class);
    target.mSearchComboRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_combo_listview, "field 'mSearchComboRecyclerView'", RecyclerView.class);
    target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ComboActivty target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped before its fields are cleared, so the binding no
    // longer holds the activity.
    this.target = null;

    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.mRVCombo = null;
    target.mSearchComboRecyclerView = null;
    target.emptyMsgLayout = null;
    target.etSearch = null;
    target.ivAddNew = null;
    target.fragmentContainer = null;
  }
}
