/*
 * Displays a read-only list of Permission entries, one row per entry, using the shared category
 * item layout. Each row shows only the display name: the toggle column is hidden and no click
 * handling is attached.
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
import com.ixvefen.application.mpos.models.Permission;

import java.util.Collections;
import java.util.List;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list by reference. Changes the
     * caller later makes to that list show after a notify call.
     */
    List<Permission> categories = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public CategoryAdapter2(Context context, List<Permission> categories, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.categories = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_item_view, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Rows map one-to-one onto list positions, so the position is used directly as the index.
        final Permission currentCategory = categories.get(position);

        holder.nameView.setText(currentCategory.getDisplayName());
        // Runs on every bind, so every row hides the toggle, including recycled rows.
        holder.toggleView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Looks up the row's views once when it is inflated, so binding does not repeat findViewById.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView toggleView;
        RelativeLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_product_name);
            toggleView = (TextView) itemView.findViewById(R.id.category_item_toggle);
            container = (RelativeLayout) itemView.findViewById(R.id.rlContainer);

        }

    }

}
