/*
 * RecyclerView adapter that shows each StockCustomAttributes entry as one row built from
 * inventory_product_batch, with the attribute value as its label. Taps on the row and on its
 * delete icon are passed back through onBatchClick, together with the row position captured at
 * bind time. The showDelete flag is fixed at construction and hides the delete icon on every row
 * when it is false. The attribute list is kept by reference, so the caller changes it and must
 * notify the adapter itself.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;

import java.util.List;

public class AddBatchAdapter extends RecyclerView.Adapter<AddBatchAdapter.BatchViewHolder> {


    private LayoutInflater inflater;

    private List<StockCustomAttributes> attributes;
    private onBatchClick listener;

    private Context context;

    private boolean showDelete;

    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show up
     * here once the adapter is notified.
     */
    public AddBatchAdapter(Context context, List<StockCustomAttributes> attributes, LayoutInflater inflater, onBatchClick listener, boolean showDelete) {
        this.context = context;
        this.attributes = attributes;
        this.inflater = inflater;
        this.listener = listener;
        this.showDelete = showDelete;
    }

    @NonNull
    @Override
    public BatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.inventory_product_batch, parent, false);
        return new BatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BatchViewHolder holder, final int position) {

        final StockCustomAttributes attribute = attributes.get(position);
        holder.label.setText(attribute.getAttributeValue());
        holder.setListener(position);

        // Only ever hides the icon; this stays consistent across recycled holders because
        // showDelete cannot change for the adapter's lifetime.
        if (!showDelete) {
            holder.deleteButton.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return attributes.size();
    }

    public class BatchViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView deleteButton;
        RelativeLayout batchLayout;

        public BatchViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_batch_number);
            deleteButton = itemView.findViewById(R.id.iv_deleteAttribute);
            batchLayout = itemView.findViewById(R.id.rl_single_batch);

        }

        /**
         * Both handlers look up attributes.get(position) when the click happens, so that index
         * must still exist in the list; rebinding after a removal refreshes the captured position.
         */
        public void setListener(final int position) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAttributeDelete(attributes.get(position), position);
                }
            });

            batchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProductClick(attributes.get(position).getAttributeValue(), position);
                }
            });
        }

    }

    /**
     * Callbacks for the two row actions; delete receives the whole attribute, while a row tap
     * receives only its value text.
     */
    public interface onBatchClick {
        void onAttributeDelete(StockCustomAttributes attribute, int position);

        void onProductClick(String product, int position);
    }
}
