/*
 * Shows a list of khata transactions as rows, each with a remark, a local time and a signed,
 * coloured amount. RecyclerView calls onCreateViewHolder to inflate a row into a
 * HistoryViewHolder, then onBindViewHolder, which passes the entry at that position to setData.
 * Tapping a row goes through the holder to the HistoryClick listener given at construction. The
 * adapter keeps the caller's list by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.ixvefen.application.mpos.khata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.KhataTransactions;

import java.util.ArrayList;

public class KhataHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item count and binding both read this list directly, so any position RecyclerView binds must
     * be within its current size.
     */
    ArrayList<KhataTransactions> transactions;
    Context context;
    String countryCode = "IN";
    HistoryClick listener;

    public KhataHistoryAdapter(ArrayList<KhataTransactions> transactions, Context context, HistoryClick listener) {
        this.transactions = transactions;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_khata_history, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HistoryViewHolder)holder).setData(this.transactions.get(position),position);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Callback given to the constructor; it receives the bound transaction and the position that
     * row had when it was bound.
     */
    public interface HistoryClick {
        void onTransactionClick(KhataTransactions khataTransactions, int position);
    }

    private class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView remarkView;
        TextView dateTimeView;
        TextView amountView;
        RelativeLayout parentLayout;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.remarkView = itemView.findViewById(R.id.tv_remark);
            this.dateTimeView = itemView.findViewById(R.id.tv_date_time);
            this.amountView = itemView.findViewById(R.id.tv_Amount);
            this.parentLayout = itemView.findViewById(R.id.parent_layout);
        }

        public void setData(KhataTransactions transaction, int position){
            // A remark that StringUtils.isEmpty treats as empty shows the localized no-remarks
            // text instead of a blank line.
            if(StringUtils.isEmpty(transaction.getTransactionRemarks()))
                this.remarkView.setText(context.getString(R.string.no_remarks_available));
            else this.remarkView.setText(transaction.getTransactionRemarks());

            this.dateTimeView.setText(transaction.getTransactionTimeLocal());

            // The activity is compared ignoring case, so "credit" and "CREDIT" both show a red
            // "(-)" amount, while every other value, including "DEBIT", shows a green "(+)"; a
            // null activity would throw here.
            if(transaction.getTransactionActivity().equalsIgnoreCase("CREDIT")){
                // The amount is formatted with the country code held in QBApp at bind time.
                this.amountView.setText("(-) "+ StringUtils.getCurrencyFormate(transaction.getTransactionAmount(), QBApp.countryCode));
                this.amountView.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                this.amountView.setText("(+) "+StringUtils.getCurrencyFormate(transaction.getTransactionAmount(), QBApp.countryCode));
                this.amountView.setTextColor(context.getResources().getColor(R.color.green));
            }
            // A new listener is set on every bind because holders are recycled; the lambda
            // captures this bind's transaction and position, so a click reports those values even
            // if the list has shifted since.
            this.parentLayout.setOnClickListener(view -> notifyTransactionClick(transaction, position, view));
        }

        // Reports the transaction and position that were bound to this row
        private void notifyTransactionClick(KhataTransactions transaction, int position, View view){
            listener.onTransactionClick(transaction, position);
        }

    }
}
