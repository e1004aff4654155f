/*
 * Lists plain strings in a RecyclerView, one text row each with a divider line, and reports a
 * tapped row's string and current position to the onItemListListener.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear only after the adapter is
     * notified.
     */
    ArrayList<String> items = new ArrayList<>();
    onItemListListener listener;

    public interface onItemListListener {
        void onItemSelection(String item, int position);
    }

    public ItemAdapter(Context context, LayoutInflater inflater, ArrayList<String> items, onItemListListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final String item = items.get(position);
        holder.nameView.setText(item);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is captured at bind time but the position is read at tap time, so it
                // follows later moves; RecyclerView gives NO_POSITION (-1) while the row is being
                // removed.
                listener.onItemSelection(item, holder.getAdapterPosition());
            }
        });

        // no divider below the last item
        if(position == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_item_name);
            // The divider's visibility is set again on every bind, since a recycled holder can
            // move from the last position to any other.
            divider = itemView.findViewById(R.id.line);

        }
    }
}
