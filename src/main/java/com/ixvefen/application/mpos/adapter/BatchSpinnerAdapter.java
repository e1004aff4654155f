/*
 * Fills a spinner with store batches, and each row shows the batch ID, the user, an Open or Closed
 * status and a time range. getView builds every row, and the popup list reuses it unchanged. The
 * batch list is kept in a field and is never handed to ArrayAdapter, so getCount is overridden to
 * report its size and getView reads entries by position. Row views are reused through a holder
 * stored as the view's tag.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BatchSpinnerAdapter
        extends ArrayAdapter<String> {

    private Context context;
    private List<StoreBatch> batches;


    public BatchSpinnerAdapter(Context context,
                               ArrayList<StoreBatch> batches) {
        // Only the layout goes to the superclass and no items are passed to it, which is why the
        // count below must come from batches.
        super(context, R.layout.layout_spinner_batch);
        this.context = context;
        this.batches = batches;
    }

    @Override
    public int getCount() {
        return batches.size();
    }

    // This is for the "passive" state of the spinner
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is used only when a fresh row is inflated; a reused row swaps it for the
        // holder saved in its tag.
        BatchViewHolder viewHolder = new BatchViewHolder();
        View view = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_spinner_batch, parent, false);
            viewHolder.batchIdView = view.findViewById(R.id.tv_batch_id);
            viewHolder.usernameView = view.findViewById(R.id.tv_username);
            viewHolder.statusView = view.findViewById(R.id.tv_batch_status);
            viewHolder.closeTimeView = view.findViewById(R.id.tv_batch_close_time);
            // Tagging the holder lets a recycled convertView skip the four findViewById lookups.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (BatchViewHolder) view.getTag();
        }
        viewHolder.batchIdView.setText("Batch ID: "+ batches.get(position).getBatchID());
        viewHolder.usernameView.setText("User: "+ batches.get(position).getUserName());
        // An empty close date marks the batch as still open, so only its start time is shown, in
        // green. Otherwise the row shows "start to close" with the status in red.
        if (StringUtils.isEmpty(batches.get(position).getCloseDateLocal())) {
            viewHolder.closeTimeView.setText(CommonUtils.convertDateStringFormat(batches.get(position).getStartDateLocal().toString()));
            viewHolder.statusView.setText("Open");
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else {
            viewHolder.closeTimeView.setText(CommonUtils.convertDateStringFormat(batches.get(position).getStartDateLocal().toString()) +" to "+ CommonUtils.convertDateStringFormat(batches.get(position).getCloseDateLocal()));
            viewHolder.statusView.setText("Closed");
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
        return view;
    }

    // And here is when the "chooser" is popped up
    // Normally is the same view, but you can customize it if you want
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The popup list uses the same batch layout filled in getView.
        return getView(position, convertView, parent);
    }

    /**
     * Caches the four text views of one row so they are looked up once per inflated view.
     */
    private static class BatchViewHolder {
        TextView batchIdView;
        TextView usernameView;
        TextView statusView;
        TextView closeTimeView;
    }
}
