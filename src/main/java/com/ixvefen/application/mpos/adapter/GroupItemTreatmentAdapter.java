/*
 * Shows treatment groups as an expandable list, where each TreatmentTypeGroupBundle is a header
 * and its treatment types are the child rows. Counts, items and views all read the list passed to
 * the constructor, and ids are plain positions. Taps on a header or a child row go to the
 * OnItemGroupTreatmentClick listener with the group, plus the chosen type for children. Header
 * views switch the arrow icon and divider visibility to match the expanded state.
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

import androidx.core.content.ContextCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.TreatmentGroup;
import com.ixvefen.application.mpos.models.TreatmentType;
import com.ixvefen.application.mpos.models.TreatmentTypeGroupBundle;
import com.ixvefen.application.mpos.utils.BottomSheetExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class GroupItemTreatmentAdapter extends BaseExpandableListAdapter implements Filterable {

    private List<TreatmentTypeGroupBundle> treatmentGroups = new ArrayList<>();
    private ArrayList<TreatmentTypeGroupBundle> filteredGroups;

    BottomSheetExpandableListView treatmentListView;
    private LayoutInflater inflater;

    private Context context;
    private OnItemGroupTreatmentClick clickListener;


    /**
     * Keeps the caller's list object itself, so changes the caller makes to it appear after the
     * list is told its data changed.
     */
    public GroupItemTreatmentAdapter(Context context, BottomSheetExpandableListView listView, LayoutInflater inflater, List<TreatmentTypeGroupBundle> treatmentGroups, OnItemGroupTreatmentClick onItemGroupclickListener) {
        this.treatmentListView = listView;
        this.inflater = inflater;
        this.context = context;

        this.treatmentGroups = treatmentGroups;
        this.clickListener = onItemGroupclickListener;


        this.filteredGroups = new ArrayList<>();
        this.filteredGroups.addAll(this.treatmentGroups);
    }


    @Override
    public int getGroupCount() {
        return this.treatmentGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A bundle whose type list is empty reports zero children, so its header draws without an
        // arrow.
        return this.treatmentGroups.get(groupPosition).getTreatmentTypeArrayList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.treatmentGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.treatmentGroups.get(groupPosition).getTreatmentTypeArrayList().get(childPosition);
    }

    /**
     * Ids are positions, and hasStableIds is false, so an id identifies a row only until the list
     * contents change.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {

        if (view == null) {
            // A recycled header view is reused as is. Inflating with a null parent means the
            // layout root's own layout parameters are not applied.
            view = inflater.inflate(R.layout.category_header, null);
        }

        TextView tvCategoryName = (TextView) view.findViewById(R.id.tv_header_id);
        ImageView arrow = (ImageView) view.findViewById(R.id.arrow);


        try {

            tvCategoryName.setText(this.treatmentGroups.get(groupPosition).getTreatmentTypeGroup().getTypeName());

            // The arrow appears only when the group has at least one treatment type.
            if (treatmentGroups.get(groupPosition).getTreatmentTypeArrayList().size() > 0) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);

            }
            // A new listener is set on every bind. It captures this bind's groupPosition, so a
            // recycled view reports the group it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onTreatmentGroupClicked(treatmentGroups.get(groupPosition).getTreatmentTypeGroup(), groupPosition);
                }
            });

            // Expanded headers hide both dividers and show the up arrow. Collapsed headers show
            // only divider1 and the down arrow, and divider2 is hidden in both cases.
            if (isExpanded) {
                view.findViewById(R.id.divider1).setVisibility(View.GONE);
                view.findViewById(R.id.divider2).setVisibility(View.GONE);

                arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_up));
            } else {
                view.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.divider2).setVisibility(View.GONE);

                arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down));
            }


        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        if (view == null) {
            // Inflating with the parent but not attaching applies the row layout's parameters.
            view = inflater.inflate(R.layout.subcategory_list_item, viewGroup, false);
        }

        TextView tvSuCategoryName = (TextView) view.findViewById(R.id.sub_cat_name);

        try {

            tvSuCategoryName.setText(this.treatmentGroups.get(groupPosition).getTreatmentTypeArrayList().get(childPosition).getTreatmentName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends both the header's TreatmentGroup and the tapped TreatmentType, so the
                    // listener does not need to look up positions.
                    clickListener.onTreatmentItemClicked(treatmentGroups.get(groupPosition).getTreatmentTypeGroup(), treatmentGroups.get(groupPosition).getTreatmentTypeArrayList().get(childPosition));
                }
            });

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

        return view;
    }


    /**
     * Returning true lets every child row receive clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Callback contract for the host. One method is for header taps (group and position) and one
     * is for child taps (group and type).
     */
    public interface OnItemGroupTreatmentClick {

        void onTreatmentGroupClicked(TreatmentGroup group,int groupPosition);

        void onTreatmentItemClicked(TreatmentGroup group,TreatmentType type);
    }

}
