/*
 * Lists floors, rooms or restaurant tables in one shared row layout, depending on which
 * constructor built the adapter. Each constructor sets exactly one of the three lists.
 * getItemCount and onBindViewHolder pick the list with the same order of checks: floors first,
 * then rooms, then tables. Taps go to the matching OnTableItemClickListener method, so one
 * listener serves all three modes.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Floor;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.models.RestaurantTable;

import java.util.List;

public class TableListAdapter extends RecyclerView.Adapter<TableListAdapter.TableListViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Of the constructors, only the first sets tables; in the other modes it stays null and is
     * read only when floors and rooms are both null.
     */
    List<RestaurantTable> tables;
    List<Room> rooms;
    List<Floor> floors;

    private OnTableItemClickListener listener;

    public TableListAdapter(Context context, List<RestaurantTable> tables, LayoutInflater inflater, OnTableItemClickListener listener){
        this.context = context;
        this.inflater = inflater;
        this.tables = tables;
        this.listener = listener;
    }

    public TableListAdapter(Context context, LayoutInflater inflater, List<Room> rooms, OnTableItemClickListener listener){
        this.context = context;
        this.inflater = inflater;
        this.rooms = rooms;
        this.listener = listener;
    }

    public TableListAdapter(Context context, LayoutInflater inflater, OnTableItemClickListener listener, List<Floor> floors) {
        this.context = context;
        this.inflater = inflater;
        this.floors = floors;
        this.listener = listener;
    }

    @Override
    public TableListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses category_item_view, whose sub-heading and toggle views this adapter hides.
        View view = inflater.inflate(R.layout.category_item_view, parent, false);
        return new TableListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TableListViewHolder holder, int position) {
        // Hidden on every bind because SelectionListAdapter shows these views in the same layout,
        // and a holder never shows them here.
        holder.subHeadingText.setVisibility(View.GONE);
        holder.toggleText.setVisibility(View.GONE);

        // The same null checks as getItemCount, in the same order, so position indexes the list
        // that supplied the count.
        if (this.floors != null) {
            final Floor floor = this.floors.get(position);
            holder.nameText.setText(floor.getFloorName());
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFloorClick(floor);
                }
            });
        } else if(rooms != null) {
            final Room room = rooms.get(position);
            holder.nameText.setText(room.getRoomName());
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRoomClick(room);
                }
            });
        }  else {
            final RestaurantTable table = tables.get(position);
            holder.nameText.setText(table.getTableName());
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTableClick(table);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        if (floors != null) {
            return floors.size();
        }
        else if(rooms != null) {
            return rooms.size();
        } else {
            return tables.size();
        }


    }

    class TableListViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, subHeadingText, toggleText;
        RelativeLayout container;
        public TableListViewHolder (View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            subHeadingText = (TextView) itemView.findViewById(R.id.tv_sub_heading);
            // Read as a TextView, which fits any TextView subclass the layout declares, such as
            // the CheckBox that SelectionListAdapter expects under this ID.
            toggleText = (TextView) itemView.findViewById(R.id.category_item_toggle);
            container = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
        }
    }

    /**
     * One method per mode; the adapter calls only the method that matches its non-null list.
     */
    public interface OnTableItemClickListener {
        void onTableClick(RestaurantTable table);
        void onRoomClick(Room room);
        void onFloorClick(Floor floor);
    }
}
