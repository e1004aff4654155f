/*
 * Binds ModifierListFragment's three @BindView fields: the constructor looks each id up under the
 * source view and assigns it with the expected type, failing if a view is missing or of another
 * type. unbind nulls the fields and drops the target.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ModifierListFragment_ViewBinding implements Unbinder {
  private ModifierListFragment target;

  public ModifierListFragment_ViewBinding(ModifierListFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the view is absent or of the wrong
    // type.
    target.modifierListView = Utils.findRequiredViewAsType(source, R.id.modifier_listview, "field 'modifierListView'", ListView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
  }

  @Override
  public void unbind() {
    ModifierListFragment target = this.target;
    // A second unbind finds the target already null and throws, so the bindings can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modifierListView = null;
    target.etSearch = null;
    target.ivSearchCross = null;
  }
}
