/*
 * Adapter for a two-level expandable list in which each group is a Category and each child a
 * SubCategory. It inflates header and child rows and binds their names. It tags each header with
 * the group's index in the same list the header holder reads back on click. Both a subcategory tap
 * and a tap on a category without children end in the one listener callback, with the subcategory
 * null in the second case.
 */
package com.ixvefen.application.mpos.activities.CategorySubCategory.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class CategorySubCatAdapter extends ExpandableRecyclerViewAdapter<CategoryHeaderViewHolder,SubCategoryViewHolder> {
  CategorySubCatListener listener;
  Context context;
  SparseArray<Integer> groupPositions;
  SparseArray<Boolean> expandedStates;
  List<? extends ExpandableGroup> categories = null;

  public CategorySubCatAdapter(List<? extends ExpandableGroup> groups,
     CategorySubCatListener listener,Context context
      ) {
    super(groups);
    this.listener = listener;
    this.context = context;
    groupPositions = groupPositions;
    expandedStates = expandedStates;
    this.categories = groups;
  }


  @Override
  public CategoryHeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_header, parent, false);
    return new CategoryHeaderViewHolder(view,categories,listener);
  }

  @Override
  public SubCategoryViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subcategory_list_item, parent, false);
    return new SubCategoryViewHolder(view);
  }

  @Override
  public void onBindChildViewHolder(SubCategoryViewHolder holder, int flatPosition, ExpandableGroup group,
      int childIndex) {
    // The casts assume every group is a Category whose items are SubCategory objects; any other
    // type throws ClassCastException here or during group binding.
    SubCategory subCategory = (SubCategory) group.getItems().get(childIndex);
    holder.setUpSubCategory(subCategory);
    // The click listener is replaced on each bind, so a reused child row always reports the group
    // and subcategory it currently shows.
    holder.itemView.setOnClickListener(view -> onSubCategoryClicked(group,subCategory,view));
  }

  private void onSubCategoryClicked(ExpandableGroup group, SubCategory subCategory,View view) {
    listener.onCategoryClick((Category)group,subCategory);
  }

  @Override public void onBindGroupViewHolder(CategoryHeaderViewHolder holder, int flatPosition,
      ExpandableGroup group) {
    holder.setupCategory((Category) group);
    // indexOf matches by equals against the list given to the constructor. If two groups are
    // equal, both headers get the first one's index.
    holder.itemView.setTag(categories.indexOf(group));
  }


  /**
   * Single callback for both selection paths. The subcategory is null when a category without
   * children was tapped.
   */
  public interface CategorySubCatListener {
    void onCategoryClick(Category category, SubCategory subCategory);
  }

}
