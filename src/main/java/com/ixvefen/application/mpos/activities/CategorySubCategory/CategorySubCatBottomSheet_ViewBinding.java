/*
 * Fills the bottom sheet's six view fields from the inflated layout by id and clears them again on
 * unbind. Each lookup uses ButterKnife's required-view helper, which throws if the id is missing
 * or the view has another type, with the field named in the message. It is the Unbinder that
 * ButterKnife.bind returns for the bottom sheet.
 */
package com.ixvefen.application.mpos.activities.CategorySubCategory;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.RadioButton;

public class CategorySubCatBottomSheet_ViewBinding implements Unbinder {
  private CategorySubCatBottomSheet target;

  public CategorySubCatBottomSheet_ViewBinding(CategorySubCatBottomSheet target, View source) {
    this.target = target;

    target.rvCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cat_sub_cat, "field 'rvCategoryRecyclerView'", RecyclerView.class);
    target.rbAllItems = Utils.findRequiredViewAsType(source, R.id.rb_all_items, "field 'rbAllItems'", RadioButton.class);
    target.rbProducts = Utils.findRequiredViewAsType(source, R.id.rb_products, "field 'rbProducts'", RadioButton.class);
    target.rbServices = Utils.findRequiredViewAsType(source, R.id.rb_services, "field 'rbServices'", RadioButton.class);
    target.rbCombos = Utils.findRequiredViewAsType(source, R.id.rb_combo, "field 'rbCombos'", RadioButton.class);
    target.crossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'crossIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategorySubCatBottomSheet target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of passing silently.
    // The local copy keeps the reference needed to clear the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCategoryRecyclerView = null;
    target.rbAllItems = null;
    target.rbProducts = null;
    target.rbServices = null;
    target.rbCombos = null;
    target.crossIcon = null;
  }
}
