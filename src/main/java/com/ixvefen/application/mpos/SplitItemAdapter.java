/*
 * Lists the order items in one part of a split order as rows showing a rounded quantity and a
 * name. Tapping a row's cancel icon moves that item back into the order of the SplitListAdapter on
 * splitList and removes it from this list. Both lists are then refreshed, and the listener's
 * updateViews is called for splitList with 0 and for otherList with targetIndex. Removing the last
 * item also closes the split dialog.
 */
package com.ixvefen.application.mpos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.List;

public class SplitItemAdapter extends RecyclerView.Adapter<SplitItemAdapter.SplitItemViewHolder> {

    private  Context appContext;
    private List<OrderItem> items;
    private LayoutInflater inflater;
    private Listener listener;
    private RecyclerView splitList, otherList;
    private Dialog splitDialog;
    private int targetIndex;

    public SplitItemAdapter(@NonNull Activity activity, @NonNull Listener listener, @NonNull LayoutInflater inflater, @NonNull List<OrderItem> items, RecyclerView splitList, Dialog splitDialog, RecyclerView otherList, int targetIndex) {
        this.appContext = activity.getApplicationContext();
        this.inflater = inflater;
        this.items = items;
        this.listener = listener;
        this.splitList = splitList;
        this.splitDialog = splitDialog;
        this.otherList = otherList;
        this.targetIndex = targetIndex;
    }

    @NonNull
    @Override
    public SplitItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the application context and given the parent's layout params.
        View view = View.inflate(appContext, R.layout.split_single_item_row, null);
        view.setLayoutParams(parent.getLayoutParams());
        return new SplitItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SplitItemViewHolder holder, int position) {
        OrderItem orderItem = items.get(position);
        // Quantities are rounded to whole numbers, so 2.6 shows "3X".
        holder.countText.setText(Math.round(orderItem.getQuantityOrdered()) + "X");
        holder.nameText.setText(orderItem.getProductName());

        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes when the last item is cancelled, but the move below still
                // runs.
                if(items.size() == 1)
                {
                    splitDialog.dismiss();
                }

                CommonUtils.showToast(position+"");
                ((SplitListAdapter)splitList.getAdapter()).getOrder().getProductsList().add(items.get(position));
                items.remove(position);
                notifyDataSetChanged();
                ((SplitListAdapter)(splitList.getAdapter())).notifyDataSetChanged();
                // Both adapters must be SplitListAdapter, or the casts throw ClassCastException.
                SplitItemAdapter.this.listener.updateViews((SplitListAdapter)(splitList.getAdapter()), 0);

                SplitItemAdapter.this.listener.updateViews((SplitListAdapter)(otherList.getAdapter()), targetIndex);

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SplitItemViewHolder extends RecyclerView.ViewHolder {

        TextView countText, nameText;
        ImageView cancelIcon;

        public SplitItemViewHolder(@NonNull View itemView) {
            super(itemView);
            countText = itemView.findViewById(R.id.tv_item_count);
            nameText = itemView.findViewById(R.id.text);
            cancelIcon = itemView.findViewById(R.id.iv_cancel);
        }
    }
}
