/*
 * Shows expense orders in a RecyclerView and narrows them by search text. Rows are drawn from
 * items, while filteredItems keeps the starting list, so each search runs against every order
 * rather than the previous result. The Filter computes matches in performFiltering and swaps them
 * into items in publishResults. It then tells the listener whether any rows remain, so the screen
 * can show or hide its amount. Row taps go to the same listener along with the tapped item.
 */
package com.ixvefen.application.mpos.activities.ExpenseManagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ExpenseManagement.Model.ProductExpenseInfoModel;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.onRvClickListner;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpenseInfoAdapter extends RecyclerView.Adapter<ExpenseInfoAdapter.ExpenseViewHolder> implements Filterable{

    private List<ProductExpenseInfoModel.ProductExpenseItem> items;
    private final onRvClickListner listener;
    // Full unfiltered list; items holds the rows currently shown
    private List<ProductExpenseInfoModel.ProductExpenseItem> filteredItems;

    /**
     * items keeps the caller's list while filteredItems gets a copy. Filtering later replaces
     * items without touching the caller's list. expenseItems must not be null, because copying it
     * would throw.
     */
    public ExpenseInfoAdapter(Context context, List<ProductExpenseInfoModel.ProductExpenseItem> expenseItems, onRvClickListner listener) {
        this.items = expenseItems;
        this.listener = listener;
        this.filteredItems = new ArrayList<>(expenseItems);
    }

    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_info_list, parent, false);
        return new ExpenseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExpenseViewHolder holder, int position) {
        // Reads from items, the rows currently shown, so position indexes the filtered list and
        // not the full one.
        ProductExpenseInfoModel.ProductExpenseItem expenseItem = items.get(position);

        holder.expenseIdText.setText(expenseItem.getAccountName());
        holder.timeText.setText(expenseItem.getOrderDate() + " " + expenseItem.getOrderTime());
        // The Integer amount passes through its string form to a double, so 250 becomes 250.0,
        // before StringUtils.getCurrencyFormate formats it with the "IN" code.
        holder.amountText.setText(StringUtils.getCurrencyFormate(Double.parseDouble(expenseItem.getExpenseAmount().toString()), "IN"));
        holder.idText.setText(String.valueOf(expenseItem.getExpenseOrderID()));
        // The suffix is fixed, so a count of 1 reads "1 Items".
        holder.itemCountText.setText(expenseItem.getItemCount()+" Items");

        // The listener is set again on every bind because holders are reused for different items;
        // the lambda captures this row's item.
        holder.itemView.setOnClickListener(view -> onItemClick(holder, expenseItem, view));

    }

    private void onItemClick(ExpenseViewHolder holder, ProductExpenseInfoModel.ProductExpenseItem expenseItem, View view) {
        // The position is read at click time rather than at bind time, so it reflects later moves;
        // RecyclerView reports NO_POSITION (-1) when the holder is no longer tied to a row.
        listener.onRvClick(view, holder.getAbsoluteAdapterPosition(), expenseItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ExpenseViewHolder extends RecyclerView.ViewHolder{
        TextView expenseIdText, timeText, amountText, itemCountText, idText;

        public ExpenseViewHolder(View itemView) {
            super(itemView);
            expenseIdText = itemView.findViewById(R.id.textView_expenseId);
            timeText = itemView.findViewById(R.id.textView_time);
            amountText = itemView.findViewById(R.id.textView_Amount);
            itemCountText = itemView.findViewById(R.id.textView_ItemCount);
            idText = itemView.findViewById(R.id.textView_id);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Android's Filter runs this off the main thread, so it builds a new list and leaves
            // items alone.
            protected FilterResults performFiltering(CharSequence str) {
                FilterResults filterResults = new FilterResults();
                ArrayList<ProductExpenseInfoModel.ProductExpenseItem> tempFilteredList = new ArrayList<>();

                // Fallback for a missing full list; the constructor normally sets it.
                if (filteredItems == null) {
                    filteredItems = new ArrayList<>(items);
                }

                // Matching is a case-insensitive substring test, first on the account name and
                // then on the order ID's digits. For example, "42" matches ID 1423 and "rent"
                // matches "Office Rent". continue stops an item that matches both from being added
                // twice, and null items or null fields are skipped.
                if (str != null && str.length() != 0) {
                    String filterPattern = str.toString().toLowerCase();
                    for (int i = 0; i < filteredItems.size(); i++) {
                        ProductExpenseInfoModel.ProductExpenseItem filteredItem = filteredItems.get(i);
                        if (filteredItem != null && filteredItem.getAccountName() != null) {
                            if (filteredItem.getAccountName().toLowerCase().contains(filterPattern.toString())) {
                                tempFilteredList.add(filteredItem);
                                continue;
                            }
                        }
                        if (filteredItem != null && filteredItem.getExpenseOrderID() != null) {
                            if (String.valueOf(filteredItem.getExpenseOrderID()).toLowerCase().contains(filterPattern.toString())) {
                                tempFilteredList.add(filteredItem);
                            }
                        }
                    }

                    filterResults.count = tempFilteredList.size();
                    filterResults.values = tempFilteredList;
                } else {
                    filterResults.count = filteredItems.size();
                    filterResults.values = filteredItems;
                }


                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Runs on the main thread. items becomes a fresh copy, so the shown rows are never
                // the same object as the full list in filteredItems.
                items = new ArrayList<>((ArrayList<ProductExpenseInfoModel.ProductExpenseItem>) filterResults.values);
                // An empty result hides the amount through the listener and shows a toast; any
                // match shows the amount again.
                if (items.size()< 1) {
                    listener.isAmountShowing(false);
                    CommonUtils.showToast("No Record Found");
                } else {
                    listener.isAmountShowing(true);
                }
                // A full refresh is used because the set of rows can change in any way.
                notifyDataSetChanged();
            }
        };
    }
}
