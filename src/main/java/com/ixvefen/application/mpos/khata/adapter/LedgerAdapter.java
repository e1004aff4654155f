/*
 * Lists khata transactions as ledger rows, each shown in either a debit or a credit layout. The
 * constructor resolves the country code once from the chain's registered address country, and
 * every bound row formats its amount with it. RecyclerView inflates rows into a LedgerViewHolder
 * via onCreateViewHolder, and onBindViewHolder passes the entry at that position to setData, which
 * picks the side from the transaction's activity.
 */
package com.ixvefen.application.mpos.khata.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.KhataTransactions;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;

public class LedgerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<KhataTransactions> transactions;
    /**
     * The constructor replaces this "IN" default, so rows use the code derived from the chain
     * info.
     */
    String countryCode = "IN";
    public LedgerAdapter(ArrayList<KhataTransactions> transactions) {
        this.transactions = transactions;
        // Computed once here, so a later change to the chain's country does not reach the rows of
        // this adapter instance.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ledger, parent, false);
        return new LedgerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LedgerViewHolder)holder).setData(this.transactions.get(position));
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    private class LedgerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both layouts exist in every row, and setData makes exactly one of them visible.
         */
        LinearLayout debitLayout, creditLayout;
        TextView creditAmountView,creditCustomerView,creditDateTimeView;
        TextView debitAmountView,debitCustomerView,debitDateTimeView;

        public LedgerViewHolder(View itemView) {
            super(itemView);
            this.debitLayout = itemView.findViewById(R.id.ll_debit);
            this.creditLayout = itemView.findViewById(R.id.ll_credit);

            this.debitAmountView = itemView.findViewById(R.id.tv_debit_amount);
            this.debitCustomerView = itemView.findViewById(R.id.tv_debit_customer_name);
            this.debitDateTimeView = itemView.findViewById(R.id.tv_debit_date_time);


            this.creditAmountView = itemView.findViewById(R.id.tv_credit_amount);
            this.creditCustomerView = itemView.findViewById(R.id.tv_credit_customer_name);
            this.creditDateTimeView = itemView.findViewById(R.id.tv_credit_date_time);


        }

        public void setData(KhataTransactions transaction){
            // Only an activity equal to "DEBIT", ignoring case, fills the debit side; every other
            // value, such as "CREDIT" or an unknown string, is shown as credit, and a null
            // activity would throw.
            if(transaction.getTransactionActivity().equalsIgnoreCase("DEBIT")){
                // Both visibilities are set on every bind because a recycled holder keeps
                // whichever side its previous transaction showed.
                this.debitLayout.setVisibility(View.VISIBLE);
                this.creditLayout.setVisibility(View.GONE);

                this.debitAmountView.setText(StringUtils.getCurrencyFormate(transaction.getTransactionAmount(),countryCode));
                this.debitCustomerView.setText(transaction.getCustomerName());
                this.debitDateTimeView.setText(transaction.getTransactionTimeLocal());
            }else{
                this.debitLayout.setVisibility(View.GONE);
                this.creditLayout.setVisibility(View.VISIBLE);


                this.creditAmountView.setText(StringUtils.getCurrencyFormate(transaction.getTransactionAmount(),countryCode));
                this.creditCustomerView.setText(transaction.getCustomerName());
                this.creditDateTimeView.setText(transaction.getTransactionTimeLocal());
            }
        }

    }
}
