/*
 * Lists customers in a RecyclerView with optional check boxes for picking several customers, and
 * filters them by a typed query. onBindViewHolder shows phone, name, email and type. It sends row
 * taps to onCustomerClick and check changes to onCheckBoxClick, storing each choice with
 * Customer.setSelected. The caller sets canSelect and maxSelectable through enableDisableCheckBox.
 * While canSelect is false new ticks are undone with a toast, and any untick sets canSelect back
 * to true. The filter searches originalList, which starts as the constructor's list, and
 * publishResults swaps the shown customers.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerListForShareCatalogueAdapter extends RecyclerView.Adapter<CustomerListForShareCatalogueAdapter.ShareCatalogueViewHolder>
        implements Filterable {
    private LayoutInflater inflater;
    Context context;
    CustomerItemClickListener itemClickListener;
    /**
     * Placeholder empty lists, replaced by the constructor's list.
     */
    List<Customer> customers = Collections.emptyList();
    List<Customer> originalList = Collections.emptyList();
    /**
     * Fixed at construction; decides on every bind whether the check box is visible.
     */
    boolean showCheckBox;
    /**
     * While false, ticking a box is refused. It is set by enableDisableCheckBox and reset to true
     * by any untick.
     */
    boolean canSelect = true;
    /**
     * Used only in the toast text; the adapter never counts selections itself.
     */
    int maxSelectable;

    public interface CustomerItemClickListener {
        void onCustomerClick(Customer customer);

        void onCheckBoxClick(Customer customer, boolean isSelected);
    }

    /**
     * Both customers and originalList refer to the caller's list, so an empty query shows that
     * same list again.
     */
    public CustomerListForShareCatalogueAdapter(Context context, List<Customer> customers, LayoutInflater inflater, CustomerItemClickListener listener, boolean showCheckBox) {
        this.context=context;
        this.inflater=inflater;
        this.customers = customers;
        this.showCheckBox = showCheckBox;
        this.originalList=customers;
        this.itemClickListener = listener;
    }

    /**
     * The caller decides when the limit is reached and switches ticking off here; the adapter does
     * not track how many boxes are ticked.
     */
    public void enableDisableCheckBox(boolean canSelect, int maxSelectable) {
        this.canSelect=canSelect;
        this.maxSelectable=maxSelectable;
    }

    @Override
    public ShareCatalogueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_list_item_share_catalogue, parent, false);
        return new ShareCatalogueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareCatalogueViewHolder holder, int position) {

        if (showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        final Customer customer=customers.get(position);
        holder.tvPhone.setText(customer.getPhone());
        if(!StringUtils.isEmpty(customer.getFirstName().trim()))
        {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(customer.getFirstName().trim());
        }else{
            holder.tvName.setVisibility(View.GONE);
        }
        String extras = "";
        if (!StringUtils.isEmpty(customer.getEmail()))
            extras += customer.getEmail();
        int extrasLength = extras.length();
        if (extrasLength > 0)
        {
            holder.tvExtras.setText(extras);
            holder.tvExtras.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tvExtras.setText("");
            holder.tvExtras.setVisibility(View.GONE);
        }
        holder.tvPhone.setText(customer.getPhone());
        // The type is shown lowercased, with no further lookup.
        holder.tvType.setText(customer.getCustomerType().toLowerCase());

        holder.detailsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onCustomerClick(customer);
                }
            }
        });

        // The old listener is removed before the box is set from customer.isSelected(). Otherwise
        // restoring a recycled box would fire the previous row's listener and change that other
        // customer.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(customer.isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A tick with canSelect true marks the customer selected and reports true to the
                // listener.
                if (b) {
                    if (canSelect) {
                        customer.setSelected(b);
                        if (b) {
                            if (itemClickListener != null) {
                                itemClickListener.onCheckBoxClick(customer, true);
                            }
                        } else {
                            if (itemClickListener != null) {
                                itemClickListener.onCheckBoxClick(customer, false);
                            }
                        }
                    } else {
                        // A refused tick is undone with the listener detached, so the reset is not
                        // reported and the customer stays unselected. The toast then shows the
                        // limit, e.g. maxSelectable 5 gives "You can send max 5 customers at a
                        // time".
                        holder.checkBox.setOnCheckedChangeListener(null);
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setOnCheckedChangeListener(this);
                        CommonUtils.showToast("You can send max "+maxSelectable+" customers at a time");
                    }
                }
                else
                    {
                    // An untick always clears the selection, allows ticking again and reports
                    // false to the listener.
                    customer.setSelected(b);
                    canSelect=true;
                    if (b) {
                        if (itemClickListener != null) {
                            itemClickListener.onCheckBoxClick(customer, true);
                        }
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onCheckBoxClick(customer, false);
                        }
                    }

                }
            }
        });

        // The divider is hidden only under the last row.
        if (position == customers.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    class ShareCatalogueViewHolder extends RecyclerView.ViewHolder {

        TextView tvName,tvExtras,tvPhone,tvType;
        LinearLayout detailsContainer;
        View divider;
        CheckBox checkBox;
        public ShareCatalogueViewHolder(View itemView) {
            super(itemView);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_customer_phone);
            tvName = (TextView) itemView.findViewById(R.id.tv_customer_name);
            tvExtras = (TextView) itemView.findViewById(R.id.tv_customer_extras);
            tvType = (TextView) itemView.findViewById(R.id.tv_customer_type);
            detailsContainer = (LinearLayout) itemView.findViewById(R.id.customer_details_container);
            divider = itemView.findViewById(R.id.line);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_customer);
        }
    }



    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering always sets values, so there is no empty check here. With an
                // empty query values is originalList itself, so the cast needs the constructor
                // list to be an ArrayList.
                customers = (ArrayList<Customer>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                final ArrayList<Customer> allItems = new ArrayList<>();
                // originalList is set by the constructor, so this copy runs only when a null list
                // was passed in.
                if (originalList == null) {
                    originalList = new ArrayList<>(customers);
                }
                if (constraint == null || constraint.length() == 0) {
                    filterResults.count = originalList.size();
                    filterResults.values = originalList;
                } else {
                    // Matching is a case-insensitive substring test on phone, first name and email
                    // only; addresses are not searched here.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalList.size(); i++) {
                        Customer customer =  originalList.get(i);
                        if (customer.getPhone().toLowerCase().contains(constraint) ||
                                customer.getFirstName().toLowerCase().contains(constraint) ||
                                customer.getEmail().toLowerCase().contains(constraint)) {
                            allItems.add(customer);
                        }
                    }
                    filterResults.count = allItems.size();
                    filterResults.values = allItems;
                }
                return filterResults;
            }
        };
    }
}
