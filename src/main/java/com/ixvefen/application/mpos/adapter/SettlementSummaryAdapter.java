/*
 * Renders a settlement summary JSONArray, one row per JSON object. A row shows the card type, the
 * sale count and the total amount, plus a void-sale line when the details contain one. Amounts are
 * parsed from strings, rounded with CommonUtils.ROUNDING_NUMBER and formatted for
 * QBApp.countryCode. A JSONException is logged and stops filling the row, so the fields already
 * set stay as they are.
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
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettlementSummaryAdapter extends RecyclerView.Adapter<SettlementSummaryAdapter.SettlementViewHolder> {
    private Context context;
    private JSONArray summaryArray;

    public SettlementSummaryAdapter(Context context, JSONArray summaryArray) {
        this.context = context;
        this.summaryArray = summaryArray;
    }

    @Override
    public SettlementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settlemrnt_summary_list, parent, false);
        return new SettlementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettlementViewHolder holder, final int position) {
        // Clears every field first because views are recycled. A missing key, or a parse that
        // stops partway, then leaves a blank field instead of an old row's value.
        holder.cardTypeView.setText("");
        holder.txnCountView.setText("");
        holder.amountView.setText("");
        holder.voidLayout.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = summaryArray.getJSONObject(position);
            // txnDetails is an array of arrays. An entry whose first element is "2" fills the void
            // line from its count and amount, and only the first such entry is used. For example,
            // ["2","3","150.5"] shows "Void Sale ( 3 )" and 150.5 rounded and formatted.
            if (jsonObject.has("txnDetails")) {
                JSONArray jsonArray = jsonObject.getJSONArray("txnDetails");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                    if (jsonArray1.getString(0).equalsIgnoreCase("2")) {
                        holder.voidTxnCountView.setText("Void Sale ( " + jsonArray1.getString(1) + " )");
                        holder.voidAmountView.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(jsonArray1.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                        holder.voidLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            // Each top-level key is optional. A key that is absent leaves its field as cleared
            // above.
            if (jsonObject.has("cardTypeName"))
                holder.cardTypeView.setText("Card : " + jsonObject.getString("cardTypeName"));
            if (jsonObject.has("totalCount"))
                holder.txnCountView.setText("Sale ( " + jsonObject.getString("totalCount") + " )");
            if (jsonObject.has("totalAmount"))
                holder.amountView.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(jsonObject.getString("totalAmount")), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        } catch (JSONException ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // Each element of the array becomes one row.
        return summaryArray.length();
    }

    class SettlementViewHolder extends RecyclerView.ViewHolder {
        TextView cardTypeView;
        TextView txnCountView;
        TextView amountView;
        TextView voidTxnCountView;
        TextView voidAmountView;
        LinearLayout voidLayout;

        public SettlementViewHolder(View itemView) {
            super(itemView);
            cardTypeView = itemView.findViewById(R.id.textView_CardType);
            txnCountView = itemView.findViewById(R.id.textView_TxnCount);
            amountView = itemView.findViewById(R.id.textView_Amount);
            voidTxnCountView = itemView.findViewById(R.id.textView_TxnCountVoid);
            voidAmountView = itemView.findViewById(R.id.textView_AmountVoid);
            voidLayout = itemView.findViewById(R.id.ll_voidTxn);
        }
    }
}
