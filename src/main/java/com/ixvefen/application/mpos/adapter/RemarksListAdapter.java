/*
 * An expandable list adapter for remark groups. Each group header shows the group name and an edit
 * icon, and each child row shows one remark from that group's list. A tap on the edit icon passes
 * the group's name and remark type to OnEditIconClickListener. getFilter returns null, so no
 * filtering takes place.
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
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.RemarkGroup;

import java.util.ArrayList;
import java.util.List;

public class RemarksListAdapter extends BaseExpandableListAdapter implements Filterable {

    private List<RemarkGroup> remarkGroups = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<RemarkGroup> allRemarkGroups;
    OnEditIconClickListener onEditIconClickListener;

    public RemarksListAdapter(Context context, LayoutInflater inflater, List<RemarkGroup> remarkGroup, OnEditIconClickListener onEditIconClickListener) {
        this.inflater = inflater;
        this.context = context;
        // The caller's list is used directly. allRemarkGroups is a separate copy of its contents
        // taken at construction.
        this.remarkGroups = remarkGroup;
        this.onEditIconClickListener = onEditIconClickListener;
        this.allRemarkGroups = new ArrayList<>();
        allRemarkGroups.addAll(remarkGroups);
    }

    @Override
    public int getGroupCount() {
        return remarkGroups.size();
    }

    @Override
    public Object getGroup(int i) {
        return remarkGroups.get(i);
    }

    @Override
    public long getGroupId(int i) {
        // Group and child ids are their positions, which is why hasStableIds returns false.
        return i;
    }

    @Override
    public View getGroupView(final int position, boolean b, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The header layout is inflated without a parent and reused when the list passes back
            // a convertView.
            convertView = inflater.inflate(R.layout.remarks_item_header, null);
        }
        TextView textViewCategory = convertView.findViewById(R.id.tv_header_id);
        ImageView editIcon = convertView.findViewById(R.id.edit_remark_icon);
        // Any exception while binding the header is ignored, and the view is returned as it
        // stands.
        try {
            textViewCategory.setText(remarkGroups.get(position).getName());
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The group is read at click time, so the callback gets whatever group sits at
                    // this position when the icon is tapped.
                    onEditIconClickListener.onEditClick(remarkGroups.get(position).getName(), remarkGroups.get(position).getRemarkType());
                }
            });
        } catch (Exception e) {

        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int i) {
        // Each group must have a non-null remark list, or this call throws.
        return remarkGroups.get(i).getRemarkList().size();
    }

    @Override
    public Object getChild(int i, int i1) {
        return remarkGroups.get(i).getRemarkList().get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.remarks_item_snippet, viewGroup, false);
        }
        TextView remarkName = convertView.findViewById(R.id.tv_remark_name);
        try {
            Remark remark = remarkGroups.get(i).getRemarkList().get(i1);
            remarkName.setText(remark.getRemark());
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public interface OnEditIconClickListener {
        void onEditClick(String categoryName, String remarkType);

    }
}
