/*
 * Group-row holder that decides what a header tap means. It reads the row's tag as the group's
 * index in the shared group list. A group with no child items is reported straight to the listener
 * as a category pick with a null subcategory. A group with children falls through to the base
 * expand/collapse toggle.
 */
package com.ixvefen.application.mpos.activities.CategorySubCategory.Adapter;

import android.view.View;

import com.ixvefen.application.mpos.models.Category;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public class CategoryGroupViewHolder extends GroupViewHolder {
  List<? extends  ExpandableGroup> categories = null;
  CategorySubCatAdapter.CategorySubCatListener listener2;

  public CategoryGroupViewHolder(View itemView, List<? extends ExpandableGroup> groups,
      CategorySubCatAdapter.CategorySubCatListener listener) {
    super(itemView);
    this.categories = groups;
    this.listener2 = listener;
  }

  @Override
  public void onClick(View v) {
    // The tag is the group index set when the header was bound; a row bound without an Integer tag
    // fails this cast.
    int pos = (int) itemView.getTag();
    // To return category when there is no subcategories
   if(categories.get(pos).getItems() == null || categories.get(pos).getItems().size() == 0) {
     listener2.onCategoryClick((Category) categories.get(pos),null);
   }else {
     super.onClick(v);
   }


  }
}
