/*
 * Renders a Gson JsonArray of receipt records as RecyclerView rows. Each row shows seven fields
 * read by key. A missing key yields empty text, and the status text is colored by its value. The
 * adapter holds the array and the Context it was given. The Context is used to inflate rows and to
 * resolve color resources while binding.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.google.gson.JsonArray;

public class ReceiptHistoryAdapter extends RecyclerView.Adapter<ReceiptHistoryAdapter.ReceiptHistoryViewHolder> {
    private Context context = null;
    private JsonArray items;


    public ReceiptHistoryAdapter(Context context, JsonArray items){
        this.context = context;
        this.items = items;
    }

    @Override
    public ReceiptHistoryAdapter.ReceiptHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tnmc_payment_history layout must contain every TextView ID that the holder looks up,
        // or those fields are null and binding throws.
        View view = LayoutInflater.from(context).inflate(R.layout.tnmc_payment_history, parent, false);
        return new ReceiptHistoryAdapter.ReceiptHistoryViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ReceiptHistoryAdapter.ReceiptHistoryViewHolder holder, int position) {
        // A missing key empties its field, so a recycled row never keeps another receipt's text.
        // getAsString turns numbers into their string form, so 1500.5 shows as
        // "1500.5". A key present with JSON null throws instead.
        if (items.get(position).getAsJsonObject().has("ReceiptDate"))
            holder.receiptDateText.setText(items.get(position).getAsJsonObject().get("ReceiptDate").getAsString());
        else
            holder.receiptDateText.setText("");
        if (items.get(position).getAsJsonObject().has("ReceiptAmount"))
            holder.receiptAmountText.setText(items.get(position).getAsJsonObject().get("ReceiptAmount").getAsString());
        else
            holder.receiptAmountText.setText("");
        if (items.get(position).getAsJsonObject().has("ServiceRequestID"))
            holder.serviceRequestIdText.setText(items.get(position).getAsJsonObject().get("ServiceRequestID").getAsString());
        else
            holder.serviceRequestIdText.setText("");
        if (items.get(position).getAsJsonObject().has("ServiceRequestDate"))
            holder.serviceRequestDateText.setText(items.get(position).getAsJsonObject().get("ServiceRequestDate").getAsString());
        else
            holder.serviceRequestDateText.setText("");
        if (items.get(position).getAsJsonObject().has("ServiceRequestNo"))
            holder.serviceRequestNoText.setText(items.get(position).getAsJsonObject().get("ServiceRequestNo").getAsString());
        else
            holder.serviceRequestNoText.setText("");
        if (items.get(position).getAsJsonObject().has("InstrumentTypeName"))
            holder.instrumentTypeNameText.setText(items.get(position).getAsJsonObject().get("InstrumentTypeName").getAsString());
        else
            holder.instrumentTypeNameText.setText("");
        // Status text gets its color only when the key exists. When the key is missing, the text
        // is cleared but the color from a recycled row stays, which is harmless on empty text.
        if (items.get(position).getAsJsonObject().has("ReceiptStatus"))
        {
            // The match ignores case. "APPROVED" and "approved" both become green_dark, and any
            // other value, such as "Pending", becomes black. Both branches set a color so that
            // recycled rows do not keep a stale one.
            if (items.get(position).getAsJsonObject().get("ReceiptStatus").getAsString().equalsIgnoreCase("Approved"))
              holder.receiptStatusText.setTextColor(context.getResources().getColor(R.color.green_dark));
            else
                holder.receiptStatusText.setTextColor(context.getResources().getColor(R.color.black));
            // The status string is read a second time for display. It is shown as received, not
            // normalized to the case used in the comparison.
            holder.receiptStatusText.setText(items.get(position).getAsJsonObject().get("ReceiptStatus").getAsString());
        }
        else
            holder.receiptStatusText.setText("");

    }

    @Override
    public int getItemCount() {
        // Each JSON element is one row.
        return items.size();
    }


    /**
     * The seven TextView references are cached so that binding avoids repeated findViewById calls.
     */
    class ReceiptHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView receiptDateText, receiptAmountText, serviceRequestIdText, serviceRequestDateText,
        serviceRequestNoText, receiptStatusText, instrumentTypeNameText;
        ReceiptHistoryViewHolder(final View itemView) {
            super(itemView);
            receiptDateText = itemView.findViewById(R.id.textView_ReceiptDate);
            receiptAmountText = itemView.findViewById(R.id.textView_ReceiptAmount);
            serviceRequestIdText = itemView.findViewById(R.id.textView_ServiceRequestID);
            serviceRequestDateText = itemView.findViewById(R.id.textView_ServiceRequestDate);
            serviceRequestNoText = itemView.findViewById(R.id.textView_ServiceRequestNo);
            receiptStatusText = itemView.findViewById(R.id.textView_ReceiptStatus);
            instrumentTypeNameText = itemView.findViewById(R.id.textView_InstrumentTypeName);


        }
    }


}
