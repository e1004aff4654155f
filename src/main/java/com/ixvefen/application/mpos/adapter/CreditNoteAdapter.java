/*
 * Lists credit notes from parallel lists of IDs, amounts, issue dates and types, all indexed by
 * row position. It lets the user pick one note at a time, like a radio group. A click stores the
 * row's ID and rebinds every row, so only rows whose ID matches are checked. The getters then find
 * the selected note's amount and type through the index of that ID in the ID list.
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
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.utils.OneLineCheckableListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreditNoteAdapter extends RecyclerView.Adapter<CreditNoteAdapter.CreditNoteViewHolder> {

    List<Integer> ids = Collections.emptyList();
    List<Double> amounts = Collections.emptyList();
    List<String> issueDates = Collections.emptyList();
    List<String> types = Collections.emptyList();
    List<OrderPayment> payments = new ArrayList<>();
    String currencyCode;
    /**
     * -1 means nothing is selected. getSelectedAmount and getcreditNoteType need a real selection,
     * because indexOf would return -1 and get(-1) throws.
     */
    int selectedId = -1;

    private Context context;

    private LayoutInflater inflater;

    public CreditNoteAdapter(Context context, List<Integer> creditNoteIDs ,
                             List<Double> amounts, List<String> issueDates, List<String> types, LayoutInflater inflater, String currencyCode,
                             List<OrderPayment> payments) {
        this.context = context;
        this.inflater = inflater;
        this.ids = creditNoteIDs;
        this.amounts = amounts;
        this.issueDates = issueDates;
        this.currencyCode = currencyCode;
        this.types = types;
        this.payments = payments;
    }

    @Override
    public CreditNoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.credit_note_list_item, parent, false);
        return new CreditNoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CreditNoteViewHolder holder, final int position) {

        holder.idText.setText("ID: " + String.valueOf(ids.get(position)));
        holder.dateText.setText("" + issueDates.get(position));
        holder.balanceText.setText("" + StringUtils.getCurrencyFormate(amounts.get(position), currencyCode));
        // Selection is matched by ID rather than position, so IDs must be unique for only one row
        // to show as checked.
        if(ids.get(position) == selectedId){
            holder.checkItem.setChecked(true);
        }
        else {
            holder.checkItem.setChecked(false);
        }

        holder.checkItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is redrawn so the previously checked row is cleared by the check at
                // bind time.
                selectedId = ids.get(position);
                holder.checkItem.setChecked(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from amounts. The ID, date and type lists must be at least as long, or
        // binding indexes past their end.
        return amounts.size();
    }

    class CreditNoteViewHolder extends RecyclerView.ViewHolder {

        TextView idText, dateText, balanceText;
        LinearLayout layout;
        OneLineCheckableListItem checkItem;

        public CreditNoteViewHolder(View v) {
            super(v);

            idText = v.findViewById(R.id.tv_credit_note_id);
            balanceText = v.findViewById(R.id.tv_credit_note_balance);
            dateText = v.findViewById(R.id.tv_issue_date);
            checkItem = v.findViewById(R.id.layout_check);
            layout = v.findViewById(R.id.layout_credit_note);
        }
    }

    public interface VariantClickListener {

        void onVariantClick(ProductBatchVariant variant);
    }

    public int getSelectedID(){
        return selectedId;
    }

    public double  getSelectedAmount(){
        // Uses the first index of the selected ID to read the matching amount from the parallel
        // list.
        return amounts.get(ids.indexOf(selectedId));
    }
    public String getcreditNoteType(){
        return types.get(ids.indexOf(selectedId));
    }
    /**
     * Gives every position its own view type, so RecyclerView never reuses a holder from one
     * position at another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
