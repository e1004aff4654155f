/*
 * Shows categories as rows of up to three tiles, where tapping a tile either reports the category
 * to a listener or opens an inline list of its subcategories under that row. The constructor sorts
 * the caller's list in place, gives each category a colour from a seven-entry resource array, and
 * splits the list into rows; each adapter position is one row. Binding fills a row's three slots
 * and wires click and long-click handlers. Those handlers share two fields, expandedArrow and
 * expandedSubLayout, which track the one open sub-category panel across all rows. Opening a panel
 * loads subcategories from DatabaseHelper and puts an extra all-items entry first.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.content.res.TypedArray;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.CategoryViewHolder> implements Animation.AnimationListener {

    /**
     * Read only inside groupIntoRows during construction; the constructor recycles it straight
     * after, so it must not be read later.
     */
    TypedArray colorArray;
    private Context context;
    // Rows of up to 3 categories each
    private List<List<Category>> categoryRows = new ArrayList<>();
    /**
     * Receives every category tap, long press and sub-category tap from all rows.
     */
    OnCategoryListener listener;
    /**
     * Container of the panel opened most recently. Each row has one container, so this points to a
     * row, not a slot. Every slot tap collapses it first.
     */
    private LinearLayout expandedSubLayout;
    /**
     * Arrow of the slot whose panel counts as open, or null for none. A slot tap compares it by
     * reference with the slot's own arrow to tell a second tap on the same slot from a tap on a
     * different slot.
     */
    private ImageView expandedArrow;

    // Animation for expanding and collapsing layout
    private Animation slideDownAnimation;
    private Animation slideUpAnimation;

    private static int sharedCount = 0;

    /**
     * The caller's list is reordered and its Category objects get colour values, because grouping
     * works on that list directly.
     */
    public HomeCategoryAdapter(List<Category> categories, Context context, OnCategoryListener listener) {
        colorArray = context.getResources().obtainTypedArray(R.array.category_bk_color_array);
        // Group the categories into rows of 3
        this.categoryRows = groupIntoRows(categories);
        // Must come after groupIntoRows, which reads colours from this array.
        colorArray.recycle();
        this.context = context;
        this.listener = listener;

        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_2);
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_2);

        // Both animations report to this adapter, whose callbacks do nothing; the click code
        // changes panel visibility itself.
        slideDownAnimation.setAnimationListener(this);
        slideUpAnimation.setAnimationListener(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // row. Colours and text colours set while binding therefore stay with the row they belong
        // to. onCreateViewHolder ignores the type.
        return position;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_category_layout, parent, false);

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        List<Category> categoryRow = categoryRows.get(position);
        // Slots start invisible rather than gone, so in a last row of one or two categories the
        // empty slots still take up their space.
        holder.itemLayout1.setVisibility(View.INVISIBLE);
        holder.itemLayout2.setVisibility(View.INVISIBLE);
        holder.itemLayout3.setVisibility(View.INVISIBLE);

        // One params object gives all three slots equal weight 1 and the same small margin on
        // every side.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        int margin = (int) context.getResources().getDimension(R.dimen.small);
        param.setMargins(margin, margin, margin, margin);
        holder.itemLayout1.setLayoutParams(param);
        holder.itemLayout2.setLayoutParams(param);
        holder.itemLayout3.setLayoutParams(param);

        Category category = null;
        for (int i = 0; i < categoryRow.size(); i++) {
            // A row holds at most three categories, so i is 0, 1 or 2 and c always equals i; c
            // picks which slot gets the category.
            int c = i % 3;
            if (c == 0) {
                category = categoryRow.get(0);
                // With a MainActivity context and this setting on, the arrow is hidden, and a tap
                // on the slot reports the category instead of opening a panel.
                if(context instanceof MainActivity && AppPreferences.getSubCategoryVisibleSetting()){
                    holder.dropDown1.setVisibility(View.GONE);
                }else{
                    holder.dropDown1.setVisibility(category.getSubCategoryList() != null && category.getSubCategoryList().size() > 0 ? View.VISIBLE : View.GONE);
                    // This later call decides the result: the arrow is shown only when
                    // getSubCatCount is above zero.
                    holder.dropDown1.setVisibility(category.getSubCatCount() > 0 ? View.VISIBLE : View.GONE);
                }
                holder.name1Text.setText(category.getCategoryName());

                holder.itemLayout1.setVisibility(View.VISIBLE);
                // The slot background must be a GradientDrawable; its fill takes the colour that
                // groupIntoRows assigned.
                GradientDrawable drawable1 = (GradientDrawable)holder.itemLayout1.getBackground();
                drawable1.setColor(category.getColorValue());
            } else if (c == 1) {
                category = categoryRow.get(1);
                if(context instanceof MainActivity && AppPreferences.getSubCategoryVisibleSetting()){
                    holder.dropDown2.setVisibility(View.GONE);
                }else {
                    holder.dropDown2.setVisibility(category.getSubCategoryList() != null && category.getSubCategoryList().size() > 0 ? View.VISIBLE : View.GONE);
                    holder.dropDown2.setVisibility(category.getSubCatCount() > 0 ? View.VISIBLE : View.GONE);
                }
                holder.name2Text.setText(category.getCategoryName());

                holder.itemLayout2.setVisibility(View.VISIBLE);
                GradientDrawable drawable2 = (GradientDrawable)holder.itemLayout2.getBackground();
                drawable2.setColor(category.getColorValue());
            } else if (c == 2) {
                category = categoryRow.get(2);
                if(context instanceof MainActivity && AppPreferences.getSubCategoryVisibleSetting()){
                    holder.dropDown3.setVisibility(View.GONE);
                }else {
                    holder.dropDown3.setVisibility(category.getSubCategoryList() != null && category.getSubCategoryList().size() > 0 ? View.VISIBLE : View.GONE);
                    holder.dropDown3.setVisibility(category.getSubCatCount() > 0 ? View.VISIBLE : View.GONE);
                }
                holder.name3Text.setText(category.getCategoryName());

                holder.itemLayout3.setVisibility(View.VISIBLE);
                GradientDrawable drawable3 = (GradientDrawable)holder.itemLayout3.getBackground();
                drawable3.setColor(category.getColorValue());
            }

            // Entries whose name matches one of these localized strings, ignoring case, get a
            // fixed background and text colour instead of the cycled colour.
            if (category.getCategoryName().equalsIgnoreCase(context.getString(R.string.all_items)) ||
                    category.getCategoryName().equalsIgnoreCase(context.getString(R.string.add_custom_item)) ||
                    category.getCategoryName().equalsIgnoreCase(context.getString(R.string.all_products)) ||
                    category.getCategoryName().equalsIgnoreCase(context.getString(R.string.all_services)) ||
                    category.getCategoryName().equalsIgnoreCase(context.getString(R.string.all_memberships)) ||
                    category.getCategoryName().equalsIgnoreCase(context.getString(R.string.all_combos))) {
                // c picks the same slot that the branch above just filled.
                RelativeLayout specialLayout = c == 0 ? holder.itemLayout1 : c == 1 ? holder.itemLayout2 : holder.itemLayout3;
                TextView specialName = c == 0 ? holder.name1Text : c == 1 ? holder.name2Text : holder.name3Text;
                GradientDrawable drawable1 = (GradientDrawable)specialLayout.getBackground();
                drawable1.setColor(ContextCompat.getColor(context, R.color.cat_color1));
                specialName.setTextColor(ContextCompat.getColor(context, R.color.font_color2));
            }
        }

        // position is the row index captured at bind time. Each tap first collapses any open panel
        // in any row, then either reports the category or opens its panel.
        holder.itemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collapse previously expanded view if any
                if (expandedArrow != null) {
                    expandedArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_down));
                }

                if (expandedSubLayout != null) {
                    // The slide-up starts, but the view is hidden in the same step, so at most one
                    // panel is visible when the handler ends.
                    expandedSubLayout.startAnimation(slideUpAnimation);
                    expandedSubLayout.setVisibility(View.GONE);
                }

                // Only categories with subcategories can open a panel; the rest go straight to
                // onCategoryClick.
                if(categoryRows.get(position).get(0).getSubCatCount() > 0) {
                    // A second tap on the slot that is already open only clears the marker. The
                    // step above has already collapsed the panel, so the tap works as a toggle.
                    if (expandedArrow != null && expandedArrow == holder.dropDown1) {
                        // If the same arrow is clicked, reset state
                        expandedArrow = null;
                    } else {
                        // Expand the new item
                        expandedArrow = holder.dropDown1;
                        expandedSubLayout = holder.subCategoryLayout;

                        // With the setting on, the category is reported instead of opened, and
                        // expandedArrow is cleared so the next tap on this slot is not read as a
                        // collapse.
                        if(context instanceof MainActivity && AppPreferences.getSubCategoryVisibleSetting()){
                            holder.subCategoryLayout.setVisibility(View.GONE);
                            listener.onCategoryClick(categoryRows.get(position).get(0));
                            expandedArrow = null;
                        }else {
                            // Relies on expandedArrow being set just above, because
                            // showSubCategoryView turns that arrow to the up chevron.
                            showSubCategoryView(categoryRows.get(position).get(0), holder, holder.dropDown1);
                        }
                    }
                }else {
                    // No subcategories: keep this row's panel hidden and hand the category to the
                    // listener.
                    holder.subCategoryLayout.setVisibility(View.GONE);
                    listener.onCategoryClick(categoryRows.get(position).get(0));
                }

            }
        });

        // Same flow as the first slot, for the row's second category at index 1.
        holder.itemLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collapse previously expanded view if any
                if (expandedArrow != null) {
                    expandedArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_down));
                }

                if (expandedSubLayout != null) {
                    expandedSubLayout.startAnimation(slideUpAnimation);
                    expandedSubLayout.setVisibility(View.GONE);
                }

                if(categoryRows.get(position).get(1).getSubCatCount() > 0) {
                    if (expandedArrow != null && expandedArrow == holder.dropDown2) {
                        // If the same arrow is clicked, reset state
                        expandedArrow = null;
                    } else {
                        // Expand the new item
                        expandedArrow = holder.dropDown2;
                        expandedSubLayout = holder.subCategoryLayout;

                        if(context instanceof MainActivity && AppPreferences.getSubCategoryVisibleSetting()){
                            holder.subCategoryLayout.setVisibility(View.GONE);
                            listener.onCategoryClick(categoryRows.get(position).get(1));
                            expandedArrow = null;
                        }else {
                            showSubCategoryView(categoryRows.get(position).get(1), holder, holder.dropDown2);
                        }
                    }

                }else {
                    holder.subCategoryLayout.setVisibility(View.GONE);
                    listener.onCategoryClick(categoryRows.get(position).get(1));
                }

            }
        });

        // Same flow as the first slot, for the row's third category at index 2. It is reachable
        // only when the row has three categories, because the slot stays invisible otherwise.
        holder.itemLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collapse previously expanded view if any
                if (expandedArrow != null) {
                    expandedArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_down));
                }

                if (expandedSubLayout != null) {
                    expandedSubLayout.startAnimation(slideUpAnimation);
                    expandedSubLayout.setVisibility(View.GONE);
                }

                if(categoryRows.get(position).get(2).getSubCatCount() > 0) {
                    if (expandedArrow != null && expandedArrow == holder.dropDown3) {
                        // If the same arrow is clicked, reset state
                        expandedArrow = null;
                    } else {
                        // Expand the new item
                        expandedArrow = holder.dropDown3;
                        expandedSubLayout = holder.subCategoryLayout;

                        if(context instanceof MainActivity && AppPreferences.getSubCategoryVisibleSetting()){
                            holder.subCategoryLayout.setVisibility(View.GONE);
                            listener.onCategoryClick(categoryRows.get(position).get(2));
                            expandedArrow = null;
                        }else {
                            showSubCategoryView(categoryRows.get(position).get(2), holder, holder.dropDown3);
                        }
                    }

                }else {
                    holder.subCategoryLayout.setVisibility(View.GONE);
                    listener.onCategoryClick(categoryRows.get(position).get(2));
                }

            }
        });

        // A long press reports the whole category with an empty SubCategory. Returning true
        // consumes the press, so no tap follows it.
        holder.itemLayout1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                listener.categoryBulkList(categoryRows.get(position).get(0), new SubCategory());

                return true;
            }
        });

        holder.itemLayout2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                listener.categoryBulkList(categoryRows.get(position).get(1), new SubCategory());

                return true;
            }
        });

        holder.itemLayout3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                listener.categoryBulkList(categoryRows.get(position).get(2), new SubCategory());

                return true;
            }
        });

    }

    /**
     * Replaces the content of the row's single sub-category container with one entry per
     * subcategory of the given category, then shows it with the slide-down animation.
     * expandedArrow must be non-null when this is called.
     */
    public void showSubCategoryView(Category category, CategoryViewHolder holder, ImageView dropDown){
        List<SubCategory> subCategoryList = DatabaseHelper.getsInstance(context).getSubCategoryWithProductCount(context, category.getCategoryID());
        // Extra first entry carrying only the all-items name. The list from the database must
        // accept an insertion at index 0.
        SubCategory subCategory1 = new SubCategory();
        subCategory1.setSubName(context.getString(R.string.all_items));
        subCategoryList.add(0, subCategory1);

        expandedArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_chevron_up));
        holder.subCategoryLayout.setVisibility(View.VISIBLE);
        holder.subCategoryLayout.startAnimation(slideDownAnimation); // Slide down

        // Clears entries from any earlier opening of this row, including one from another slot,
        // because the three slots share the container.
        holder.subCategoryLayout.removeAllViews();
        for(SubCategory subCategory : subCategoryList){
            // Inflated without a parent, so the layout attributes on the item's root are not
            // applied and addView uses the container's defaults.
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.sub_cat_item, null);
            TextView subCatNameText = itemView.findViewById(R.id.sub_cat_name);
            LinearLayout subClick = itemView.findViewById(R.id.layout_sub_category);
            subClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each entry's listeners capture their own subCategory, so a tap or long press
                    // reports that entry's pair with the parent category.
                    listener.onSubCategoryClick(category, subCategory);
                }
            });
            subClick.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                        listener.categoryBulkList(category, subCategory);
                    return true;
                }
            });
            subCatNameText.setText(subCategory.getSubName());
            holder.subCategoryLayout.addView(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return categoryRows.size();
    }

    /**
     * Host callbacks. categoryBulkList gets an empty SubCategory for a long press on a category
     * tile, or the chosen entry for a long press on a sub-category entry.
     */
    public interface OnCategoryListener{
        void onCategoryClick(Category category);

        void categoryBulkList(Category category, SubCategory subCategory);
        void onSubCategoryClick(Category category, SubCategory subCategory);
    }

    /**
     * Sorts first, then assigns colours, so colours follow the sorted order. Example with 7
     * categories: indices 0 to 2 fill the first row; at i = 3 the full row is stored and a new one
     * starts with 3; at i = 6 the row [3,4,5] is stored and [6] starts, then stored as the last
     * row. Result: three rows. An empty list gives no rows.
     */
    private List<List<Category>> groupIntoRows(List<Category> categories) {
        applySortSequenceFilter(categories);
        List<List<Category>> rows = new ArrayList<>();
        List<Category> currentRow = new ArrayList<>();

        int size = categories.size();
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            // Colours cycle every seven categories: category 9 gets colour 2. A missing entry
            // falls back to 0.
            category.setColorValue(colorArray.getColor(i % 7, 0));
            if (currentRow.size() < 3) {
                currentRow.add(category);
            } else {
                rows.add(new ArrayList<>(currentRow)); // Add the row and start a new one
                currentRow = new ArrayList<>();
                currentRow.add(category);
            }
            // The last category closes whatever row is open, whether it holds one, two or three
            // categories.
            if (i == size - 1) {
                rows.add(new ArrayList<>(currentRow)); // Add the last row
            }
        }

        return rows;
    }

    /**
     * Sorts the given list in place, so the caller sees the new order too. Collections.sort is
     * stable, so categories with equal orders keep their input order.
     */
    public void applySortSequenceFilter(List<Category> sets) {
        Collections.sort(sets, (s1, s2) -> {


            return compareBySortOrder(s1,s2);


        });
    }
    /**
     * With non-negative orders, zero sorts after every positive order and positive orders run
     * ascending. For example, orders 3, 0, 1 come out as 1, 3, 0: comparing 0 with 5 gives
     * Integer.compare(5, 0) = 1, which puts the zero last.
     */
    static int compareBySortOrder(Category s1, Category s2) {

        int order1 = s1.getSortOrder();
        int order2 = s2.getSortOrder();


        if (order1 == 0 || order2 == 0) {
            return Integer.compare(order2, order1);
        }

        return Integer.compare(order1, order2);
    }

    /**
     * The three callbacks are empty; they exist only to satisfy the listener set on both
     * animations.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * One row: three slots, each with a name, an arrow and a tile layout, plus a single
     * sub-category container shared by all three.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder{
        TextView  name1Text, name2Text, name3Text;
        ImageView dropDown1, dropDown2, dropDown3;
        RelativeLayout itemLayout1, itemLayout2, itemLayout3;
        LinearLayout subCategoryLayout;

        CategoryViewHolder(View itemView){
            super(itemView);

            name1Text = itemView.findViewById(R.id.info_text1);
            name2Text = itemView.findViewById(R.id.info_text2);
            name3Text = itemView.findViewById(R.id.info_text3);

            dropDown1 = itemView.findViewById(R.id.iv_drop_down1);
            dropDown2 = itemView.findViewById(R.id.iv_drop_down2);
            dropDown3 = itemView.findViewById(R.id.iv_drop_down3);

            itemLayout1 = itemView.findViewById(R.id.layout_item1);
            itemLayout2 = itemView.findViewById(R.id.layout_item2);
            itemLayout3 = itemView.findViewById(R.id.layout_item3);

            subCategoryLayout = itemView.findViewById(R.id.sub_cate_layout);
        }
    }
}
