/*
 * RecyclerView adapter that lists custom attributes by name and description and forwards a tap on
 * a row to the onClick listener with that row's attribute.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.CustomAttributes;

import java.util.ArrayList;

public class AttributeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Stored by reference; the item count and bindings read this list directly.
     */
    ArrayList<CustomAttributes> attributes;
    onClick listener;

    public interface onClick {
        void onAttributeClick(CustomAttributes attribute);
    }

    /**
     * constructor
     */
    public AttributeListAdapter(Context context, ArrayList<CustomAttributes> list, onClick listener) {
        this.context = context;
        this.attributes = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_custom_attribute, parent, false);
        return new AttributeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AttributeViewHolder) holder).bind(attributes.get(position));
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    /**
     * Attribute Holder
     */
    private class AttributeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLayout;
        TextView title;
        TextView description;

        public AttributeViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            title = itemView.findViewById(R.id.tv_attribute_title);
            description = itemView.findViewById(R.id.tv_attribute_description);
        }

        /**
         * Bind the attribute data
         *
         * @param attributes CustomAttribute object
         */
        void bind(CustomAttributes attributes) {
            title.setText(attributes.getName());
            description.setText(attributes.getDescription());
            // The listener is replaced on each bind, so a recycled row reports the attribute it
            // currently shows.
            parentLayout.setOnClickListener(view -> onItemClick(attributes, view));
        }

        /**
         * Listener to the attribute list item clicks
         *
         * @param attributes Custom Attribute
         * @param view       Clicked view
         */
        private void onItemClick(CustomAttributes attributes, View view) {
            // The clicked view is not used; only the attribute reaches the listener.
            listener.onAttributeClick(attributes);
        }
    }
}
