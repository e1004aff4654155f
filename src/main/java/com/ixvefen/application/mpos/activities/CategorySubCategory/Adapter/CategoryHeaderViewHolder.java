/*
 * Header row for one category that shows the category name. An arrow appears only when the
 * category has subcategories, and it swaps between down and up drawables as the base holder
 * expands or collapses the row. Click handling and the index tag come from the parent holder.
 */
package com.ixvefen.application.mpos.activities.CategorySubCategory.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Category;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class CategoryHeaderViewHolder extends CategoryGroupViewHolder {

  TextView nameView;
  ImageView arrowView;

  public CategoryHeaderViewHolder(View itemView, List<? extends ExpandableGroup> groups,
      CategorySubCatAdapter.CategorySubCatListener listener) {
    super(itemView,groups,listener);
    nameView = itemView.findViewById(R.id.tv_header_id);
    arrowView = itemView.findViewById(R.id.arrow);
  }

  /**
   * A null or empty subcategory list hides the arrow, matching the parent's rule that such a row
   * is picked directly instead of expanding. Otherwise the arrow is reset to point down, because a
   * reused holder may still show the up arrow from an earlier expanded row.
   */
  public void setupCategory(Category category) {
    if(category.getSubCategoryList() == null || category.getSubCategoryList().size() == 0) {
      arrowView.setVisibility(View.GONE);
    }else {
      arrowView.setVisibility(View.VISIBLE);
      arrowView.setImageDrawable(ContextCompat.getDrawable(QBApp.getInstance(),R.drawable.ic_arrow_down));
    }
    nameView.setText(category.getCategoryName());
  }

  @Override
  public void expand() {
    super.expand();
    arrowView
        .setImageDrawable(ContextCompat.getDrawable(QBApp.getInstance(),R.drawable.ic_arrow_up));
  }

  @Override
  public void collapse() {
    super.collapse();
    arrowView
        .setImageDrawable(ContextCompat.getDrawable(QBApp.getInstance(),R.drawable.ic_arrow_down));
  }


}
