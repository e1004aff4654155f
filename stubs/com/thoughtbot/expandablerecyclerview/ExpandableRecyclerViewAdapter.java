// Stand-in for thoughtbot expandable-recycler-view (ExpandableRecyclerViewAdapter), rebuilt on AndroidX: groups
// and their children in one RecyclerView; a click on a group header expands or collapses it.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    protected ExpandableList expandableList;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.expandableList = new ExpandableList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than GROUP gets a child holder here, where the library throws
        // IllegalArgumentException for an unknown type; a group holder that is not a
        // GroupViewHolder is also accepted and gets its click through its itemView.
        if (viewType == GROUP) {
            final GVH holder = onCreateGroupViewHolder(parent, viewType);
            if (holder instanceof GroupViewHolder) {
                ((GroupViewHolder) holder).setOnGroupClickListener(this);
            } else {
                holder.itemView.setOnClickListener(v -> onGroupClick(holder.getAdapterPosition()));
            }
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] pos = expandableList.unflatten(position);
        // A position past the end binds nothing here, while the library's unflattening throws
        // instead.
        if (pos == null) return;
        ExpandableGroup group = expandableList.groups.get(pos[0]);
        if (pos[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
            if (holder instanceof GroupViewHolder) {
                if (expandableList.isExpanded(pos[0])) ((GroupViewHolder) holder).expand();
                else ((GroupViewHolder) holder).collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, pos[1]);
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int[] pos = expandableList.unflatten(position);
        return pos == null || pos[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        return toggleGroup(flatPos);
    }

    /** Expands or collapses the group at (or holding) flatPos; returns true when it is now expanded. */
    public boolean toggleGroup(int flatPos) {
        int[] pos = expandableList.unflatten(flatPos);
        if (pos == null) return false;
        int groupIndex = pos[0];
        int headerPos = expandableList.getFlattenedGroupIndex(groupIndex);
        int children = expandableList.groups.get(groupIndex).getItemCount();
        boolean expand = !expandableList.isExpanded(groupIndex);
        expandableList.setExpanded(groupIndex, expand);
        notifyItemChanged(headerPos);
        if (children > 0) {
            if (expand) notifyItemRangeInserted(headerPos + 1, children);
            else notifyItemRangeRemoved(headerPos + 1, children);
        }
        return expand;
    }

    public boolean toggleGroup(ExpandableGroup group) {
        int index = expandableList.groups.indexOf(group);
        return index >= 0 && toggleGroup(expandableList.getFlattenedGroupIndex(index));
    }

    public boolean isGroupExpanded(int flatPos) {
        int[] pos = expandableList.unflatten(flatPos);
        return pos != null && expandableList.isExpanded(pos[0]);
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expandableList.isExpanded(expandableList.groups.indexOf(group));
    }

    public List<? extends ExpandableGroup> getGroups() {
        return expandableList.groups;
    }
}
