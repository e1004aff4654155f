/*
 * Builds a grid of category tiles inside a given container and expands a subcategory list under a
 * row when a tile is tapped. The constructor loads the two slide animations, clears the container
 * and calls populateCategoryRows. That method inflates one row for every columnCount categories,
 * and each row holds its own subcategory container. Tile clicks go to toggleSubCategories, which
 * keeps selectedCategory, selectedArrowIcon, subCategoryContainer and subCategories across taps.
 * This lets opening one category close the previous one, and tapping the open one again collapse
 * it. Results leave through the listener: a category callback when there are no subcategories, and
 * a subcategory callback when a subcategory row is tapped.
 */
package com.ixvefen.application.mpos.views;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;

public class CategorySubCategoryLayout implements Animation.AnimationListener {

    /**
     * Receives taps: onCategoryClickListener when a category with no subcategories is chosen, and
     * onSubCategoryClickListener with the parent category and the tapped row, which may be the
     * added All Items row.
     */
    public interface OnCategorySubCatViewListener {

        void onCategoryClickListener(Category category);
        void onSubCategoryClickListener(Category category, SubCategory subCategory);
    }

    LinearLayout rowContainer, subCategoryContainer;

    /**
     * Category whose subcategories are currently expanded; a fresh Category means none is open,
     * and its ID is compared with the tapped one to detect a second tap on the same tile.
     */
    Category selectedCategory = new Category();

    /**
     * Shared list for the open category's subcategories; it is cleared and refilled on each
     * expand.
     */
    ArrayList<SubCategory> subCategories = new ArrayList<>();
    ArrayList<Category> categories;
    Activity activity;
    OnCategorySubCatViewListener listener;
    String[] productTypes;
    /**
     * Arrow of the currently expanded tile, kept so it can be turned back to a down chevron when
     * another tile opens.
     */
    ImageView selectedArrowIcon = null;

    private final Animation slideDownAnimation;
    private final Animation slideUpAnimation;

    /**
     * Tiles per row; it is also each row's weight sum, so every tile gets an equal share of the
     * width.
     */
    int columnCount;

    public CategorySubCategoryLayout(LinearLayout rowContainer, Activity activity, ArrayList<Category> categories,
                                     int columnCount, String[] productTypes, OnCategorySubCatViewListener listener) {
        this.rowContainer = rowContainer;
        this.columnCount = columnCount;
        this.categories = categories;
        this.activity = activity;
        this.listener = listener;
        this.productTypes = productTypes;
        slideDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_down_2);
        slideUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_up_2);
        slideDownAnimation.setAnimationListener(this);
        slideUpAnimation.setAnimationListener(this);
        // Removing existing children first means building again on the same container does not
        // stack old rows under new ones.
        rowContainer.removeAllViews();
        populateCategoryRows();
    }

    public Activity getActivity() {
        return activity;
    }

    private void populateCategoryRows() {

        // Rows are the ceiling of categories divided by columnCount, with at least one. For
        // example, 10 categories in 4 columns give 10/4 = 2, plus 1 for the remainder, so 3 rows,
        // and the last row holds 2 tiles and 2 placeholders. With 0 to 4 categories there is a
        // single row.
        int rowCount = 1;
        if (this.categories.size() > columnCount) {
            rowCount = this.categories.size() / columnCount;
            if (this.categories.size() % columnCount != 0)
                rowCount += 1;
        }

        ViewGroup itemContainer;
        ViewGroup rowContainer;
        LinearLayout categoryContainer;
        LinearLayout.LayoutParams params;
        int[] cat_colors = activity.getResources().getIntArray(R.array.category_bk_color_array);

        ErrorHelper.LogD("INSIDE_CATE5", ""+System.currentTimeMillis());

        for (int i = 0; i < rowCount; i++) {
            // Each row layout pairs a tile strip with its own subcategory container (rv_sub_cat),
            // which is the one that this row's tile clicks expand.
            rowContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.row_item, null);
            categoryContainer = rowContainer.findViewById(R.id.ll_row_cat);
            categoryContainer.setWeightSum(columnCount);
            categoryContainer.setId(i);
            final LinearLayout subCatContainer = (LinearLayout) rowContainer.findViewById(R.id.rv_sub_cat);
            for (int j = 0; j < columnCount; j++) {
                itemContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item, null);
                // Fixed 100dp height with weight 1, so against the row's weight sum each cell
                // takes 1/columnCount of the width.
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.convertDpToPx(100, activity), 1);
                ((LinearLayout) itemContainer.findViewById(R.id.cat_item_layout)).setLayoutParams(params);
                // Row-major index: with 4 columns, row 2, column 1 is 4*2+1 = 9.
                final int categoryIndex = (columnCount * i) + j;
                final RelativeLayout rlViewItem = itemContainer.findViewById(R.id.layout_item);
                final ImageView dropIcon = itemContainer.findViewById(R.id.iv_drop_down);


                // Past the end of the list the name is empty, so no special label matches and the
                // colour-array branch runs; that cell is then filled by a placeholder instead.
                final String selected_category_name = (categoryIndex <= categories.size() - 1) ? categories.get(categoryIndex).getCategoryName() : "";
                // Aggregate and custom-item tiles get a fixed background and text colour. Other
                // tiles cycle through the first seven entries of category_bk_color_array by index,
                // so index 9 takes entry 2.
                if (selected_category_name.equalsIgnoreCase(getActivity().getString(R.string.all_items))
                        || selected_category_name.equalsIgnoreCase(getActivity().getString(R.string.add_custom_item))
                        || selected_category_name.equalsIgnoreCase(getActivity().getString(R.string.all_products))
                        || selected_category_name.equalsIgnoreCase(getActivity().getString(R.string.all_services))
                        || selected_category_name.equalsIgnoreCase(getActivity().getString(R.string.all_memberships))
                        || selected_category_name.equalsIgnoreCase(getActivity().getString(R.string.all_combos))) {
                    ((GradientDrawable) rlViewItem.getBackground()).setColor(ContextCompat.getColor(getActivity(), R.color.cat_color1));
                    ((TextView) itemContainer.findViewById(R.id.info_text)).setTextColor(ContextCompat.getColor(activity, R.color.font_color2));
                } else {
                    ((GradientDrawable) rlViewItem.getBackground()).setColor(cat_colors[categoryIndex % 7]);
                }
                (itemContainer.findViewById(R.id.cat_item_layout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The category is looked up at tap time; only cells inside the list are
                        // added to the row, so the index is in range whenever this listener can be
                        // reached.
                        toggleSubCategories(categories.get(categoryIndex), subCatContainer, dropIcon);
                    }
                });

                if (categoryIndex <= categories.size() - 1) {

                    Category category = categories.get(categoryIndex);

                    // Label choice: the custom item keeps its name, and an "All Items" entry is
                    // relabelled by category type (type SERVICE shows "All Services"). Other
                    // categories show their own name, with a plain "All Items" shown through the
                    // all_items string resource.
                    if (category.getCategoryName().equalsIgnoreCase(getActivity().getString(R.string.add_custom_item))) {
                        ((TextView) itemContainer.findViewById(R.id.info_text)).setText(categories.get(categoryIndex).getCategoryName());
                    } else if (category.getCategoryType().equalsIgnoreCase("MEMBERSHIP") && category.getCategoryName().equalsIgnoreCase("All Items")) {
                        ((TextView) itemContainer.findViewById(R.id.info_text)).setText("All Memberships");
                    } else if (category.getCategoryType().equalsIgnoreCase("OTHER") && category.getCategoryName().equalsIgnoreCase("All Items")) {
                        ((TextView) itemContainer.findViewById(R.id.info_text)).setText("All Products");
                    } else if (category.getCategoryType().equalsIgnoreCase("SERVICE") && category.getCategoryName().equalsIgnoreCase("All Items")) {
                        ((TextView) itemContainer.findViewById(R.id.info_text)).setText("All Services");
                    } else if (category.getCategoryType().equalsIgnoreCase("COMBO") && category.getCategoryName().equalsIgnoreCase("All Items")) {
                        ((TextView) itemContainer.findViewById(R.id.info_text)).setText("All Combos");
                    } else {

                        String catName = category.getCategoryName();
                        if (catName.equalsIgnoreCase("All Items")) {
                            ((TextView) itemContainer.findViewById(R.id.info_text)).setText(getActivity().getString(R.string.all_items));
                        } else {
                            ((TextView) itemContainer.findViewById(R.id.info_text)).setText(catName);
                        }

                        // Only ordinary categories query the database here, and the drop arrow
                        // shows when at least one subcategory exists. Tiles handled by the
                        // branches above keep the arrow visibility they were inflated with.
                        if (DatabaseHelper.getsInstance(getActivity()).getSubCategoryWithProductCount(getActivity(), category.getCategoryID()).size() > 0)
                            dropIcon.setVisibility(View.VISIBLE);
                        else dropIcon.setVisibility(View.GONE);
                    }


                    categoryContainer.addView(itemContainer);
                } else {
                    // Placeholder cell to fill the remaining columns of the last row
                    ViewGroup dummyContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dummy_cat, null);
                    ((LinearLayout) dummyContainer.findViewById(R.id.cat_item_layout)).setLayoutParams(params);
                    categoryContainer.addView(dummyContainer);
                }
            }

            ErrorHelper.LogD("INSIDE_CATE6", ""+System.currentTimeMillis());
            // The field this.rowContainer is the outer container; inside this method the local
            // rowContainer shadows it and holds the row just built.
            this.rowContainer.addView(rowContainer);
        }
    }

    /**
     * Expands or collapses the tapped category's list. The steps run in order: clear whatever list
     * is open, then collapse and return if the same category is tapped again. Otherwise it resets
     * the previous arrow, records the new tile as selected and loads its subcategories. It then
     * either reports the category or renders the list with an All Items row first.
     */
    private void toggleSubCategories(final Category category, final LinearLayout subCategoryContainer, ImageView arrowIcon) {

        // Clears the previously opened container, which may belong to another row, so at most one
        // row shows subcategory rows.
        if(this.subCategoryContainer != null) {
            this.subCategoryContainer.removeAllViews();
        }

        // Second tap on the open category: this needs an ID other than -1 and a non-empty list. It
        // slides the list up and resets selectedCategory, so the next tap expands again.
        if (category.getCategoryID() != -1 && category.getCategoryID() == selectedCategory.getCategoryID()
                && selectedCategory.getSubCategoryList().size() > 0) {
            subCategoryContainer.startAnimation(slideUpAnimation);
            int subSize = selectedCategory.getSubCategoryList().size();
            selectedCategory = new Category();

            if (subSize > 0) {
                arrowIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_chevron_down));
                arrowIcon.setColorFilter(ContextCompat.getColor(activity, android.R.color.white));
            }

            return;
        }
        // Turns the arrow of the tile that was open back to a down chevron before the new tile
        // takes over.
        if (selectedCategory != null && selectedCategory.getSubCategoryList() != null && selectedCategory.getSubCategoryList().size() > 0 && selectedArrowIcon != null) {
            selectedArrowIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_chevron_down));
            selectedArrowIcon.setColorFilter(ContextCompat.getColor(activity, android.R.color.white));
        }
        selectedArrowIcon = arrowIcon;
        this.subCategoryContainer = subCategoryContainer;
        subCategoryContainer.removeAllViews();
        selectedCategory = category;
        subCategories.clear(); 
        // The custom item never loads subcategories, so tapping it always ends in
        // onCategoryClickListener.
        if (!category.getCategoryName().equalsIgnoreCase(getActivity().getString(R.string.add_custom_item))) {
            subCategories.addAll(DatabaseHelper.getsInstance(getActivity()).getSubCategoryWithProductCount(getActivity(), category.getCategoryID()));
        }
        selectedCategory.setSubCategoryList(subCategories);
        // With no subcategories the tap is a direct category choice; the container is still made
        // visible and animated below, but it holds no rows.
        if (subCategories.size() == 0) {
            listener.onCategoryClickListener(category);
        } else {

            if (arrowIcon != null) {
                arrowIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_chevron_up));
                arrowIcon.setColorFilter(ContextCompat.getColor(activity, android.R.color.white));
            }

            // Added first row, labelled all_items, carrying the product count over productTypes
            // for the whole category. It is inserted at index 0, so it renders above the database
            // subcategories.
            SubCategory subCategory = new SubCategory();
            subCategory.setSubName(getActivity().getString(R.string.all_items));
            subCategory.setProductCount(DatabaseHelper.getsInstance(getActivity()).getProductCount(getActivity(), productTypes, category.getCategoryID(), -1));
            subCategories.add(0, subCategory);
            ViewGroup viewHolder;
            TextView subCategoryName;
            for (final SubCategory sub : subCategories) {
                viewHolder = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.sub_cat_item, null);

                subCategoryName = viewHolder.findViewById(R.id.sub_cat_name);

                LinearLayout layout_sub_category = viewHolder.findViewById(R.id.layout_sub_category);
                // Each row reports its parent category along with itself, and the added All Items
                // row is reported the same way.
                layout_sub_category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSubCategoryClickListener(category, sub);
                    }
                });
                subCategoryName.setText(sub.getSubName());
                subCategoryContainer.addView(viewHolder);
            }
        }

        // Runs for both outcomes above; the slide-down starts only after the rows have been added.
        subCategoryContainer.setVisibility(View.VISIBLE);
        subCategoryContainer.startAnimation(slideDownAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
