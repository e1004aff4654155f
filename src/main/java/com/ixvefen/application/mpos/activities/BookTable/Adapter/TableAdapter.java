/*
 * Binds a list of restaurant tables to RecyclerView rows. Each row shows the table name, seat
 * count, room name, a status text, and a colour and background chosen from the table's status,
 * plus a merged or split tag. Each bind looks up the table's room through RoomDao.fetchRoomDetail
 * on the calling thread. Clicks reach the listener with the holder's adapter position read at
 * click time.
 */
package com.ixvefen.application.mpos.activities.BookTable.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.RoomDao;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Room;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;

public class TableAdapter extends RecyclerView.Adapter<TableAdapter.ItemViewHolder> {
    /**
     * Stored as given and read directly by binding and getItemCount, so whoever changes this list
     * must notify the adapter.
     */
    private ArrayList<RestaurantTable> items;
    private final OnItemClickListener listener;
    private final Context context;

    public interface OnItemClickListener {
        void onTableClick(RestaurantTable table, int position);
    }

    public TableAdapter(Context context, ArrayList<RestaurantTable> items,
                        OnItemClickListener listener) {
        super();
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.table_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        RestaurantTable item = items.get(position);

        // Looked up on every bind, so the cost repeats each time a row scrolls into view.
        Room room = RoomDao.fetchRoomDetail(item.getRoomID());

        // Merged tables stay in the list but are hidden. The VISIBLE branch is needed because
        // holders are recycled and can still carry GONE from an earlier merged row.
        if (item.isMerged()) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        holder.tableName.setText(item.getTableName());
        holder.packSize.setText(context.getString(R.string.pack_size_txt, item.getSeatCountMax()));
        holder.roomName.setText(room.getRoomName());
        String status = item.getCurrentTableStatus();
        String statusText = CommonUtils.getTableStatusText(context, status);
        holder.tableStatus.setText(statusText);
        holder.tableStatus.setTextColor(ContextCompat.getColor(context, CommonUtils.getTableStatusTextColor(status)));
        holder.itemView.setTag(position);
        holder.mainLayout.setBackground(ContextCompat.getDrawable(context, CommonUtils.getTableBkDrawable(status)));

        // A non-empty merged-ID string shows "(merged)". Otherwise "(split)" shows when the
        // split-ID string is non-empty or isTableSplit is true, and the tag is hidden when neither
        // holds. For example, empty merged IDs with non-empty split IDs give "(split)".
        if (StringUtils.isEmpty(item.getMergedTableIds())) {
            holder.mergedSign.setVisibility(View.GONE);
            if ((StringUtils.isEmpty(item.getSplitTableIDs())) && !item.isTableSplit()) {
                holder.mergedSign.setVisibility(View.GONE);
            } else {
                holder.mergedSign.setVisibility(View.VISIBLE);
                holder.mergedSign.setText("(" + context.getString(R.string.split) + ")");
            }
        } else {
            holder.mergedSign.setText("(" + context.getString(R.string.merged) + ")");
            holder.mergedSign.setVisibility(View.VISIBLE);
        }

        // The lambda captures the bound item, but the position is read when the click happens, so
        // it reflects any moves since binding.
        holder.itemView.setOnClickListener(view -> handleItemClick(item, holder, view));
    }

    private void handleItemClick(RestaurantTable table, ItemViewHolder holder, View view) {
        // Can be RecyclerView.NO_POSITION (-1) when the holder is no longer tied to an adapter
        // item.
        listener.onTableClick(table, holder.getAbsoluteAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the child view lookups once per inflated row, so binding does no findViewById calls.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tableName;
        final TextView packSize;
        final TextView tableStatus;
        final TextView mergedSign;
        final TextView roomName;
        final ConstraintLayout mainLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tableName = itemView.findViewById(R.id.table_name);
            tableStatus = itemView.findViewById(R.id.table_status);
            packSize = itemView.findViewById(R.id.table_pack_size);
            mainLayout = itemView.findViewById(R.id.main_layout);
            mergedSign = itemView.findViewById(R.id.tv_merged_sign);
            roomName =itemView.findViewById(R.id.tv_room_name);
        }
    }
}
