/*
 * Shows each expense as a cart-style row with a fixed quantity of 1 and passes delete and edit
 * taps back to an ExpenseManagementInterface. The adapter reads the list passed to its constructor
 * directly, so the caller owns that list and must call a notify method after changing it.
 * ExpenseViewHolder looks up the row views once, and onBindViewHolder fills them, hides the fields
 * that do not apply, and hides the divider on the last row.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.ExpenseManagementInterface;
import com.ixvefen.application.mpos.models.ExpensesList;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

/**
 * ExpenseListAdapter is an adapter class for the RecyclerView which holds the
 * Expense Data.
 */

public class ExpenseListAdapter extends RecyclerView.Adapter<ExpenseListAdapter.ExpenseViewHolder> {

	Activity activity;
	/**
	 * Both lists start as immutable empty lists. The constructor points both at the same
	 * caller-supplied list, so a change made through one field is seen through the other.
	 */
	List<ExpensesList> expenses = Collections.emptyList();
	List<ExpensesList> allExpenses = Collections.emptyList();
	private Context context;
	private ExpenseManagementInterface expenseListener;

	public ExpenseListAdapter(Context context, Activity activity,
			List<ExpensesList> expenses, ExpenseManagementInterface expenseListener) {
		this.context = context;
		this.expenses = expenses;
		this.allExpenses = expenses;
		this.activity=activity;
		this.expenseListener=expenseListener;
	}

    /**
     * Holds the views of one expensemanagement_list row. They are found once here, so binding a
     * recycled holder does no view lookups.
     */
    class ExpenseViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView imeiText;
        TextView mrpText;
        TextView priceText;
        TextView qtyText;
        TextView extrasText;
        LinearLayout discountContainer;
        LinearLayout modifierContainer;
        ImageView minusButton;
        ImageView plusButton;
        TextView unitNameText;
        View discountText;
        ImageView deleteButton;
        RelativeLayout qtyContainer;
        TextView individualPriceText;
        LinearLayout itemContainer;
        TextView modifiersText;
        View divider;

        public ExpenseViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.item_name);
            imeiText = (TextView) itemView.findViewById(R.id.item_imei);
            mrpText = (TextView) itemView.findViewById(R.id.item_mrp);
            priceText = (TextView) itemView.findViewById(R.id.item_price);
            qtyText = (TextView) itemView.findViewById(R.id.item_qty);
            extrasText = (TextView) itemView.findViewById(R.id.item_extras);
            discountContainer = (LinearLayout) itemView.findViewById(R.id.discount_container);
            modifierContainer = (LinearLayout) itemView.findViewById(R.id.modifier_container);
            minusButton = (ImageView) itemView.findViewById(R.id.bt_minus);
            plusButton = (ImageView) itemView.findViewById(R.id.bt_plus);
            unitNameText = (TextView) itemView.findViewById(R.id.tv_unit_name);
            discountText = (TextView) itemView.findViewById(R.id.item_discount);
            deleteButton = (ImageView) itemView.findViewById(R.id.item_delete);
            qtyContainer = (RelativeLayout) itemView.findViewById(R.id.llqty);
            individualPriceText = (TextView) itemView.findViewById(R.id.tv_individual_price);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_cart_item_parent);
            divider = itemView.findViewById(R.id.line);
            modifiersText = (TextView) itemView.findViewById(R.id.tv_modifiers);
        }
    }

    @Override
    public ExpenseListAdapter.ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expensemanagement_list, parent, false);
        return new ExpenseViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final ExpenseViewHolder holder, final int position) {
         // Kept in a final local so the click listeners below can refer to the expense bound to
         // this row.
         final ExpensesList expense = expenses.get(position);
        holder.nameText.setText(expense.getExpenseName());
        // The amount is multiplied by the fixed quantity 1, rounded with
        // CommonUtils.ROUNDING_NUMBER, trimmed by removeLastFromDouble and prefixed with the app's
        // currency symbol.
        holder.priceText.setText(QBApp.getInstance().getCurrencySymbol()
                + CommonUtils
                .removeLastFromDouble(StringUtils.roundDouble(Double.valueOf(expense
                        .getExpenseAmount()*1), CommonUtils.ROUNDING_NUMBER)));

        // The leading number is the quantity 1: 12.75 shows as
        // "1 X " followed by the currency symbol and the rounded amount.
        holder.individualPriceText
                .setText(1
                        + " X "
                        + QBApp.getInstance().getCurrencySymbol()
                        + CommonUtils
                        .removeLastFromDouble(StringUtils.roundDouble(Double.valueOf(expense
                                .getExpenseAmount()), CommonUtils.ROUNDING_NUMBER)));

        holder.qtyText.setText(CommonUtils.removeLastFromDouble((double) 1) + " * ");

        // These fields are hidden on every bind, and the divider below is set both ways, because a
        // recycled holder can still carry state from an earlier row.
        holder.imeiText.setVisibility(View.GONE);
        holder.mrpText.setVisibility(View.GONE);

        // Only the last row hides its divider. With 3 expenses, position 2 hides it and positions
        // 0 and 1 show it.
        if (position == expenses.size() - 1) {

            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.modifiersText.setVisibility(View.GONE);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from the bind, so after
                // inserts or removals the listener reports where the row is now. It is
                // RecyclerView.NO_POSITION if the holder is no longer bound to an item.
                expenseListener.deleteItem(expense, holder.getAdapterPosition());
            }
        });

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expenseListener.editItemDetails(expense, holder.getAdapterPosition());
            }
        });
    }
    @Override
    public int getItemCount() {
        // Counts the constructor's list, so that list must not be null.
        return expenses.size();
    }

}
