/*
 * Backs an expandable list where each group row is a category and its child rows are that
 * category's subcategories. Groups and children are served from visibleGroups, which is the
 * caller's own list. allGroups keeps a copy of its starting contents. filterData clears
 * visibleGroups, refills it from allGroups by prefix match on category or subcategory names, and
 * then notifies the list so getGroupView and getChildView redraw. Group and child taps go to
 * OnCatSubCatItemClick with the group's category, and header labels and dividers change when the
 * context is a CategoryActivity.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CategoryActivity;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CategoryGroup;
import com.ixvefen.application.mpos.models.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class CatSubCateAdapter extends BaseExpandableListAdapter implements Filterable {
    private Context context;
    /**
     * Set only in the constructor, when the context is a CategoryActivity; while true, expanded
     * headers keep the collapsed styling.
     */
    boolean isCategoryScreen;
    private LayoutInflater inflater;
    private List<CategoryGroup> visibleGroups = new ArrayList<>();
    private OnCatSubCatItemClick clickListener;
    /**
     * Master list that every filterData call starts from, so clearing visibleGroups never loses
     * groups.
     */
    private ArrayList<CategoryGroup> allGroups;

    public CatSubCateAdapter(Context context, LayoutInflater inflater, List<CategoryGroup> visibleGroups,
                             OnCatSubCatItemClick clickListener) {
        this.inflater = inflater;
        this.context = context;
        this.visibleGroups = visibleGroups;
        this.clickListener = clickListener;
        allGroups = new ArrayList<>();
        // Copies the elements rather than the reference, so filterData's clear of visibleGroups
        // leaves this list intact.
        allGroups.addAll(this.visibleGroups);
        if (context instanceof CategoryActivity) {
            isCategoryScreen = true;
        }
    }

    @Override
    public int getGroupCount() {
        return visibleGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose subcategory list is empty reports zero children and cannot show child
        // rows.
        return visibleGroups.get(groupPosition).getSubCategoryItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return visibleGroups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds returns false, so ids are not kept across
        // filtering.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return visibleGroups.get(groupPosition).getSubCategoryItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View parentView, ViewGroup parent) {
        if (parentView == null) {
            int layout = R.layout.category_header;

            // The layout is inflated only when there is no recycled view; a recycled view is
            // rebound below.
            parentView = inflater.inflate(context.getResources().getLayout(layout), null);
        }

        TextView categoryTextView = (TextView) parentView.findViewById(R.id.tv_header_id);
        final ImageView arrowImage = (ImageView) parentView.findViewById(R.id.arrow);
        try {
            Category category = visibleGroups.get(groupPosition).getCategory();
            // "All Items" pseudo-categories get a type-specific label from string resources,
            // matching type and name case-insensitively; any other category shows its own name.
            if (category.getCategoryType().equalsIgnoreCase("MEMBERSHIP") && category.getCategoryName()
                    .equalsIgnoreCase("All Items"))
                categoryTextView.setText(context.getString(R.string.all_memberships));
            else if (category.getCategoryType().equalsIgnoreCase("OTHER") && category.getCategoryName()
                    .equalsIgnoreCase("All Items"))
                categoryTextView.setText(context.getString(R.string.all_products));
            else if (category.getCategoryType().equalsIgnoreCase("SERVICE") && category.getCategoryName()
                    .equalsIgnoreCase("All Items")) {
                // On the category screen the SERVICE "All Items" header keeps its raw name instead
                // of the all-services string.
                if (!(context instanceof CategoryActivity))
                    categoryTextView.setText(context.getString(R.string.all_services));
                else
                    categoryTextView.setText(category.getCategoryName());
            } else if (category.getCategoryType().equalsIgnoreCase("COMBO") && category.getCategoryName()
                    .equalsIgnoreCase("All Items"))
                categoryTextView.setText(context.getString(R.string.all_combos));
            else
                categoryTextView.setText(visibleGroups.get(groupPosition).getCategory().getCategoryName());

            // The expand arrow appears only when the group has at least one subcategory.
            if (visibleGroups.get(groupPosition).getSubCategoryItems().size() > 0) {
                arrowImage.setVisibility(View.VISIBLE);
            } else {
                arrowImage.setVisibility(View.GONE);
            }
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // groupPosition is captured at bind time, but the category is read from
                    // visibleGroups when the tap happens.
                    clickListener.onCategoryClick(visibleGroups.get(groupPosition).getCategory(), groupPosition);
                }
            });

            // When expanded outside the category screen, both dividers are hidden and the arrow
            // points up. Otherwise the first divider shows on every group except position 0, the
            // second stays hidden, and the arrow points down.
            if (isExpanded && !isCategoryScreen) {
                parentView.findViewById(R.id.divider1).setVisibility(View.GONE);
                parentView.findViewById(R.id.divider2).setVisibility(View.GONE);
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up));
            } else {
                parentView.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
                parentView.findViewById(R.id.divider2).setVisibility(View.GONE);
                arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down));
                if (groupPosition == 0) {
                    parentView.findViewById(R.id.divider1).setVisibility(View.GONE);
                }

            }
        } catch (Exception ex) {
            // Any failure while binding is only logged, and the partly bound row is still
            // returned.
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        return parentView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflated against the parent for layout params but not attached, since the list attaches
        // returned views itself.
        if (view == null)
            view = inflater.inflate(R.layout.subcategory_list_item, parent, false);

        TextView subcat_name = (TextView) view.findViewById(R.id.sub_cat_name);
        try {
            subcat_name.setText(visibleGroups.get(groupPosition).getSubCategoryItems().get(childPosition).getSubName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parent category is passed along with the tapped subcategory, so the
                    // listener knows both levels.
                    clickListener.onSubCategoryClick(visibleGroups.get(groupPosition).getCategory(),
                            visibleGroups.get(groupPosition).getSubCategoryItems().get(childPosition));
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Matches are case-insensitive prefixes. If the category name matches, the whole group is kept
     * with all its subcategories. Otherwise a new group is built from only the matching
     * subcategories, and it is dropped if none match. Example with query "ha": "Hair" is kept
     * whole, and "Spa" with "Hand care" and "Foot" becomes "Spa" with just "Hand care".
     */
    public void filterData(String query) {
        query = query.toLowerCase();
        visibleGroups.clear();
        List<CategoryGroup> newItems = new ArrayList<CategoryGroup>();
        List<SubCategory> subCategories = new ArrayList<SubCategory>();
        List<SubCategory> newsubCategories = new ArrayList<SubCategory>();
        // An empty query, after lowercasing, restores every group from allGroups in its original
        // order.
        if (query.isEmpty()) {
            visibleGroups.addAll(allGroups);
        } else {
            for (CategoryGroup item : allGroups) {
                newsubCategories.clear();
                subCategories.clear();
                subCategories.addAll(item.getSubCategoryItems());
                // startsWith, not contains: "air" does not match "Hair".
                if (item.getCategory().getCategoryName().toLowerCase().startsWith(query)) {
                    visibleGroups.add(item);
                } else {
                    if (subCategories.size() > 0) {
                        for (SubCategory newItem : subCategories) {
                            if (newItem.getSubName().toLowerCase().startsWith(query)) {
                                newsubCategories.add(newItem);
                            }
                        }
                        if (newsubCategories.size() > 0) {
                            CategoryGroup newCategoryGroup = new CategoryGroup(item.getCategory(), newsubCategories);
                            visibleGroups.add(newCategoryGroup);
                        }
                    }
                }
            }
        }
        // Notifies the list so it re-reads group and child counts from the rebuilt visibleGroups.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting screen to react to group taps (with position) and subcategory
     * taps.
     */
    public interface OnCatSubCatItemClick {
        void onCategoryClick(Category category, int position);

        void onSubCategoryClick(Category category, SubCategory subCategory);
    }
}
