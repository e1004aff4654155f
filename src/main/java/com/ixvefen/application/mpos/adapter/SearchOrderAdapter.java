/*
 * An ArrayAdapter that lists order ids as plain text rows. Each row shows one id, and tapping it
 * passes that id to SearchClickListener. The count comes from the same list object that is given
 * to ArrayAdapter.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvefen.application.mpos.R;

import java.util.ArrayList;

public class SearchOrderAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> orderIds;
    private LayoutInflater inflater;
    private SearchClickListener clickListener;

    public SearchOrderAdapter(@NonNull Context context, int resource, @NonNull ArrayList<String> orderIds, LayoutInflater inflater, SearchClickListener searchClickListener) {
        super(context, resource, orderIds);
        this.context = context;
        this.orderIds = orderIds;
        this.inflater = inflater;
        this.clickListener = searchClickListener;
    }

    @Override
    public int getCount() {
        // The count is read from the list passed to the constructor, the same object ArrayAdapter
        // holds, so changes to that list show up here.
        return orderIds.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // The row layout is inflated without a parent view.
            convertView = inflater.inflate(R.layout.order_item_search, null);
        }
        OrderViewHolder orderViewHolder = null;
        // The holder is kept in the view's tag. A new view finds its TextView and gets its minimum
        // height from R.dimen.medium_height only once, before the tag is set below.
        orderViewHolder = (OrderViewHolder) convertView.getTag();
        if (orderViewHolder == null) {
            orderViewHolder = new OrderViewHolder();
            orderViewHolder.orderIdText = convertView.findViewById(R.id.searchOrderId);
            convertView.setMinimumHeight((int) context.getResources().getDimension(R.dimen.medium_height));
        }

        final String orderId = orderIds.get(position);
        orderViewHolder.orderIdText.setText(orderId);

        // A new listener is attached on every bind, and it captures the id for this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onSearchItemClick(orderId);
            }
        });
        convertView.setTag(orderViewHolder);
        return convertView;
    }

    private static class OrderViewHolder {
        TextView orderIdText;
    }

    public interface SearchClickListener{
        void onSearchItemClick(String orderId);
    }

}
