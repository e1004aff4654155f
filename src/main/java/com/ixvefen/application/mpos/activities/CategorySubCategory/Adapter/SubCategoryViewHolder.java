/*
 * Child row holder that shows one subcategory's name. The adapter binds it and attaches the click
 * listener to its itemView.
 */
package com.ixvefen.application.mpos.activities.CategorySubCategory.Adapter;

import android.view.View;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.viewholders.ParentItemHolder;

public class SubCategoryViewHolder extends ParentItemHolder {
  TextView nameView;

  public SubCategoryViewHolder(View itemView) {
    super(itemView);
   nameView = itemView.findViewById(R.id.sub_cat_name);
  }

  public void setUpSubCategory(SubCategory subCategory) {
    nameView.setText(subCategory.getSubName());
  }
}
