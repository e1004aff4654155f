/*
 * Backs an ExpandableListView of categories, where each group holds a Category2 and its
 * SubCategory2 items as children. Group and child views are reused through the passed-in view
 * argument and rebound on every call. A tap on a group header reports the category and group
 * index, and a tap on a child reports its parent category and the subcategory. The header's arrow
 * and dividers reflect whether the group is expanded and whether it has children.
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
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Category2;
import com.ixvefen.application.mpos.models.CategoryGroup;
import com.ixvefen.application.mpos.models.SubCategory2;

import java.util.List;

public class GlobalCatSubCateAdapter extends BaseExpandableListAdapter implements Filterable {
    private Context context;
    private List<CategoryGroup.CategorySubList> groups;
    private LayoutInflater inflater;
    private OnCatSubCatItemClick clickListener;
    /**
     * When false, an expanded header hides both dividers and shows the up arrow; when true,
     * headers always take the collapsed styling.
     */
    boolean multiExpand;

    public GlobalCatSubCateAdapter(Context context, List<CategoryGroup.CategorySubList> groups, OnCatSubCatItemClick clickListener) {
        this.context = context;
        this.groups = groups;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getSubCategoryItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        // Inflated only when no recycled view is given; the text and click listener below are set
        // on every call, so a reused view never keeps another child's data.
        if (view == null) {
            view = inflater.inflate(R.layout.subcategory_list_item, parent, false);
        }

        TextView textView = (TextView) view
                .findViewById(R.id.sub_cat_name);

        // Failures while binding are logged and swallowed, so a bad index or null name leaves the
        // row showing whatever text the reused view already had.
        try {

            textView.setText(groups.get(groupPosition).getSubCategoryItems().get(childPosition).getSubCategoryName());
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // groups is read again at click time, using the positions captured at bind, so
                    // the reported items come from the list as it stands when tapped.
                    clickListener.onSubCategoryClick(groups.get(groupPosition).getCategory(), groups.get(groupPosition).getSubCategoryItems().get(childPosition));
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getSubCategoryItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated without a parent, so layout params from the header's root in the XML are
            // not applied.
            view = inflater.inflate(R.layout.category_header, null);
        }

        TextView headerTextView = view.findViewById(R.id.tv_header_id);
        ImageView arrowView = view.findViewById(R.id.arrow);
        try {
            CategoryGroup.CategorySubList group = groups.get(groupPosition);
            Category2 category = group.getCategory();
            headerTextView.setText(groups.get(groupPosition).getCategory().getCategoryName());
            // The arrow is shown only for groups with at least one subcategory.
            if (groups.get(groupPosition).getSubCategoryItems().size() > 0) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }
            // The header's own click listener takes the tap and passes the group index along, so
            // the caller can act on that group.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onCategoryClick(groups.get(groupPosition).getCategory(), groupPosition);
                }
            });
            if (isExpanded && !multiExpand) {
                ((View) view.findViewById(R.id.divider1)).setVisibility(View.GONE);
                ((View) view.findViewById(R.id.divider2)).setVisibility(View.GONE);
                arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up));
            } else {
                ((View) view.findViewById(R.id.divider1)).setVisibility(View.VISIBLE);
                ((View) view.findViewById(R.id.divider2)).setVisibility(View.GONE);
                arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down));
                // The first collapsed header also hides its top divider, so no line is drawn above
                // the list.
                if (groupPosition == 0) {
                    ((View) view.findViewById(R.id.divider1)).setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }

        return view;

    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    public interface OnCatSubCatItemClick {
        void onCategoryClick(Category2 category, int groupPosition);

        void onSubCategoryClick(Category2 category, SubCategory2 subCategory);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
