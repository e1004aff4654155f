/*
 * Binds a Gson JsonArray of payment installment objects to RecyclerView rows. Each row shows two
 * text fields read by key from the element at its position. The adapter keeps the array reference
 * it was given and never copies or changes it.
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

public class PaymentDetailAdapter extends RecyclerView.Adapter<PaymentDetailAdapter.PaymentDetailViewHolder> {
    private Context context = null;
    private JsonArray items;


    public PaymentDetailAdapter(Context context, JsonArray items){
        this.context = context;
        this.items = items;
    }

    @Override
    public PaymentDetailAdapter.PaymentDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but is not attached,
        // because RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.payment_detail_list, parent, false);
        return new PaymentDetailAdapter.PaymentDetailViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final PaymentDetailAdapter.PaymentDetailViewHolder holder, int position) {
        // A field is set only when its key is present. If the key is missing, the recycled
        // TextView is cleared. A key holding JSON null makes getAsString
        // throw.
        if (items.get(position).getAsJsonObject().has("InstallmentDesc"))
            holder.installmentDescText.setText(items.get(position).getAsJsonObject().get("InstallmentDesc").getAsString());
        else
            holder.installmentDescText.setText("");
        // This follows the same present-or-clear rule. A numeric CollectValue such as 250 is shown
        // through getAsString as "250".
        if (items.get(position).getAsJsonObject().has("CollectValue"))
            holder.collectValueText.setText(items.get(position).getAsJsonObject().get("CollectValue").getAsString());
        else
            holder.collectValueText.setText("");
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the array. Every element must be a JSON object, because
        // onBindViewHolder calls getAsJsonObject on it, which throws for primitives or nested
        // arrays.
        return items.size();
    }


    /**
     * The views are looked up once per holder and reused on every rebind of a recycled row.
     */
    class PaymentDetailViewHolder extends RecyclerView.ViewHolder {
        TextView installmentDescText, collectValueText;
        public PaymentDetailViewHolder(final View itemView) {
            super(itemView);
            installmentDescText = itemView.findViewById(R.id.textView_InstallmentDesc);
            collectValueText = itemView.findViewById(R.id.textView_CollectValue);


        }
    }


}
