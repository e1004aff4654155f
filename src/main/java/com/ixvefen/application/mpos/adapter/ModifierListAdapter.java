/*
 * Shows a removable list of modifiers, one name per row, with a divider under every row except the
 * last. Tapping a row's toggle removes that modifier from the list passed to the constructor,
 * which is held by reference, so the caller's list shrinks too. It then notifies the removal and
 * rebinds the rows from that position on, so positions and dividers update.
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
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Product;

import java.util.Collections;
import java.util.List;

public class ModifierListAdapter extends RecyclerView.Adapter<ModifierListAdapter.ModifierListViewHolder>{

     private Context context;
     private LayoutInflater inflater;
     List<Modifier> modifiers = Collections.emptyList();


    public ModifierListAdapter(Context context,List<Modifier>modifiers, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.modifiers = modifiers;
    }

    @Override
    public ModifierListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.selection_item_view, parent, false);
        return new ModifierListViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ModifierListViewHolder holder, final int position) {
        final Modifier modifier = modifiers.get(position);
        holder.nameText.setText(modifier.getModifierName());
        // Only the final row hides its divider; with three modifiers, row 2 has none. The range
        // rebind after a removal lets the new last row lose its line.
        if(position == (modifiers.size() - 1)){
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        holder.toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The modifier is removed by equality on the object. The position in the
                // notifications is the one captured when this row was bound.
                modifiers.remove(modifier);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());
            }
        });

    }

    @Override
    public int getItemCount() {
        return modifiers.size();
    }

    class ModifierListViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        TextView toggleView;
        RelativeLayout container;
        View bottomLine;

        public ModifierListViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            toggleView = (TextView) itemView.findViewById(R.id.category_item_toggle);
            container = (RelativeLayout) itemView.findViewById(R.id.rlContainer);
            bottomLine = (View)itemView.findViewById(R.id.bottom_line);
        }


    }

    /**
     * Callback that takes a Product for a remove action.
     */
    public interface OnRemoveProductClick{
        void onRemoverProduct(Product product);
    }
}
