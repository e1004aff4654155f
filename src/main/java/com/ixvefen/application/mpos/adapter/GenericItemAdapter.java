/*
 * Shows a searchable list of plain strings in a RecyclerView, one row per string, with a divider
 * under every row except the last. The constructor copies the given strings into items, which is
 * the list actually displayed, while allItems keeps the caller's list as the source for searching.
 * The filter builds a subset of allItems, and publishResults swaps that subset into items before a
 * full refresh. Tapping a row hands its string and current adapter position to the listener.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;

import java.util.ArrayList;

public class GenericItemAdapter extends RecyclerView.Adapter<GenericItemAdapter.ItemViewHolder> implements Filterable {
    private onItemListListener listener;
    /**
     * Rows currently on screen, replaced as a whole by publishResults; positions in
     * onBindViewHolder index this list, not allItems.
     */
    ArrayList<String> items = new ArrayList<>();
    ArrayList<String> allItems = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    public GenericItemAdapter(Context context, LayoutInflater inflater,  ArrayList<String> allItems, onItemListListener listener){
        this.context=context;
        this.inflater=inflater;
        // items gets its own copy of the strings, while allItems keeps the caller's list itself,
        // and filtering always reads from allItems.
        this.items.addAll(allItems);
        this.allItems = allItems;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        String item = items.get(position);
        holder.nameView.setText(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows the row after later refreshes,
                // while the string is the one captured when the row was bound.
                listener.onItemSelection(item,holder.getAdapterPosition());
            }
        });
        // The else branch is needed because a recycled holder may still have the divider set to
        // GONE from an earlier binding as the last row.
        if(position==items.size()-1){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        View divider;
        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_name);
            divider = itemView.findViewById(R.id.line);
        }
    }

    public interface onItemListListener
    {
        void onItemSelection(String item, int position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // Queries of zero or one character fall back to the whole list: "a" shows
                // everything, while "ap" keeps "Apple" and "Grape" through a case-insensitive
                // substring match.
                if (constraint.length() > 1) {
                    ArrayList<String> filteredList = new ArrayList<>();
                    for (String category: allItems) {
                        if (category.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredList.add(category);
                        }
                    }
                    results.values = filteredList;
                    results.count = filteredList.size();
                } else {
                    results.values = allItems;
                    results.count = allItems.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty result is never published, so a query with no matches leaves the
                // previously shown rows in place instead of clearing the list.
                if(results != null && results.count > 0)
                {
                    items = (ArrayList<String>)results.values;
                    notifyDataSetChanged();
                }

            }
        };
    }
}
