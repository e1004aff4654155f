/*
 * Shows categories as selectable chips in a RecyclerView. The list is sorted in place at
 * construction so that positive sort orders come first in ascending order and zero sort orders go
 * last. Tapping a chip stores its position in selectedPosition, gives the chip's layout, category
 * and subcategories to setCategoryClickListener, and redraws every row so only that chip is
 * highlighted.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;

import java.util.Collections;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public List<Category> categories;
    private LayoutInflater inflater;
    private setCategoryClickListener listener;
    /**
     * -1 means nothing is selected, so every chip starts gray.
     */
    private int selectedPosition = -1;
    public Context context;


    public CategoryAdapter(Context context, List<Category> categories,
                           LayoutInflater inflater, setCategoryClickListener listener) {
        this.context = context;
        // Collections.sort reorders the caller's list itself, so the caller sees the sorted order
        // too.
        applySortSequenceFilter(categories);
        this.categories = categories;
        this.inflater = inflater;
        this.listener = listener;
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_view, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        try {
            holder.setCategoryData(categories.get(position));
            // The lambda captures the bound position; the full refresh after each click rebinds
            // rows, so captured positions stay current.
            holder.parentLayout.setOnClickListener(view -> onCategoryItemClick(position, view));
            // Selected chip: blue background with white text. Every other chip: gray background
            // with black text.
            if (selectedPosition != position) {
                holder.containerLayout.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.gray_rounded));
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else {
                holder.containerLayout.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.blue_rounded_corner));
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", "" + ex.getMessage());
        }
    }

    private void onCategoryItemClick(int position, View view) {
        selectedPosition = position;
        // The clicked view is the holder's parent layout, so the inner layout_category container
        // is looked up inside it.
        listener.onCategoryClick(view.findViewById(R.id.layout_category),
                categories.get(position), categories.get(position).getSubCategoryList());
        // A full refresh is needed so the previously selected chip is rebound back to gray.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never reused between different
        // positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface setCategoryClickListener {
        void onCategoryClick(LinearLayout linearLayout, Category category, List<SubCategory> subCategoryList);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout containerLayout, parentLayout;

        public CategoryViewHolder(View container) {
            super(container);
            nameView = (TextView) container.findViewById(R.id.tv_category_name);
            containerLayout = (LinearLayout) container.findViewById(R.id.layout_category);
            parentLayout = (LinearLayout) container.findViewById(R.id.parent_layout);

        }

        /**
         * "All Items" pseudo-categories get fixed English labels by type, matched
         * case-insensitively; other categories show their own name.
         */
        public void setCategoryData(Category category) {
            String name;
            if (category.getCategoryType().equalsIgnoreCase("MEMBERSHIP") && category.getCategoryName()
                    .equalsIgnoreCase("All Items")) {
                name = "All Memberships";
                nameView.setText(name);
            } else if (category.getCategoryType().equalsIgnoreCase("OTHER") && category.getCategoryName()
                    .equalsIgnoreCase("All Items")) {
                name = "All Products";
                nameView.setText(name);
            } else if (category.getCategoryType().equalsIgnoreCase("SERVICE") && category.getCategoryName()
                    .equalsIgnoreCase("All Items")) {
                name = "All Services";
                nameView.setText(name);
            } else if (category.getCategoryType().equalsIgnoreCase("COMBO") && category.getCategoryName()
                    .equalsIgnoreCase("All Items")) {
                name = "All Combos";
                nameView.setText(name);
            } else {
                name = category.getCategoryName();
                nameView.setText(name);
            }
        }
    }

    /**
     * Worked cases: 3 vs 5 gives -1, ascending. Item 0 vs 4 compares 4 to 0 and returns 1, so the
     * zero goes after. Item 4 vs 0 returns -1. Two zeros compare equal.
     */
    static int compareSortOrder(Category item1, Category item2) {
        int sortNumber1 = item1.getSortOrder();
        int sortNumber2 = item2.getSortOrder();
        // Put items with 0 sort order at the end of the list
        if (sortNumber1 != 0 && sortNumber2 != 0) {
            return Integer.compare(sortNumber1, sortNumber2);
        }
        // In case of 0 sort order - reverse order by comparing the second to the first
        return Integer.compare(sortNumber2, sortNumber1);
    }

    //Method to do the sorting.
    public void applySortSequenceFilter(List<Category> itemList) {
        // Collections.sort is stable, so categories that compare equal, such as all zero-order
        // ones, keep their incoming relative order.
        Collections.sort(itemList, CategoryAdapter::compareSortOrder);
    }
}
