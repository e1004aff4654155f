/*
 * Backs an expandable list with floors as groups and each floor's rooms as children, reading both
 * from the Floor list on every call. Tapping a room row reports its room ID, the room edit icon
 * reports the Room, and the floor edit icon reports the Floor. All three go through the public
 * listener field, which must be set before any tap, since it is called without a null check.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.Room;

import java.util.List;

public class FloorRoomAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Floor> floors;
    /**
     * Public and not set by the constructor; callers assign it after building the adapter.
     */
    public OnItemClickListener listener;

    public FloorRoomAdapter(Context context, List<Floor> floors) {
        this.context = context;
        this.floors = floors;
    }

    public interface OnItemClickListener {

        void OnRoomClick(int roomID);

        void OnEditRoom(Room room);

        void OnFloorClick(Floor floor);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Goes through the floor at groupPosition into its room list, so getRoomList must be
        // non-null for every floor.
        return this.floors.get(groupPosition).getRoomList().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        // Looks up the room name before the row view is reused or inflated.
        final String childText = ((Room) getChild(groupPosition, childPosition)).getRoomName();

        // Reuses convertView when given; otherwise it inflates a new row without attaching it to a
        // parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.room_list_item, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.tv_room_name);

        ImageView editIcon = (ImageView) convertView
                .findViewById(R.id.iv_edit);

        txtListChild.setText(childText);

        // Listeners are reattached on each call so a recycled row reports the room at its current
        // position, not an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Room room = (Room) getChild(groupPosition, childPosition);
                listener.OnRoomClick(room.getRoomID());
            }
        });


        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the whole Room object, where a row tap passes only its ID.
                listener.OnEditRoom((Room) getChild(groupPosition, childPosition));

            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count comes straight from the floor's room list, so a floor with no rooms shows no
        // children.
        return this.floors.get(groupPosition).getRoomList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.floors.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.floors.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final String headerTitle = ((Floor) getGroup(groupPosition)).getFloorName();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.floor_list_item, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.tv_floor_name);
        ImageView editIcon = convertView.findViewById(R.id.iv_edit);
        lblListHeader.setText(headerTitle);

            // Only the edit icon reports the floor; this adapter sets no click handler on the
            // header row itself.
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.OnFloorClick((Floor) getGroup(groupPosition));
                }
            });


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions that shift when the floor or room lists change, so they are not
        // reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every room row is selectable, for any floor and position.
        return true;
    }
}
