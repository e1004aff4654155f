/*
 * Shows customers in a RecyclerView, one row per Customer, and narrows the list by a typed query.
 * onBindViewHolder fills the phone with an optional "+code-" prefix, the name, PAN, email and type
 * views, and sends row taps to the CustomerItemClickListener. The filter searches originalList,
 * which updateOriginalList sets, or which performFiltering copies from customers when it is still
 * null. publishResults then swaps customers for the matches. Call updateOriginalList whenever the
 * source data changes so later searches run over the new list.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.CustomerViewHolder>
        implements Filterable {
    private LayoutInflater inflater;
    Context context;
    CustomerItemClickListener itemClickListener;
    /**
     * The list currently shown; the filter replaces it with a new list of matches, and
     * getItemCount and the last-row divider check read it.
     */
    List<Customer> customers;
    /**
     * Full source list the filter searches. It stays null until updateOriginalList runs or the
     * first search copies customers.
     */
    List<Customer> originalList;

    public interface CustomerItemClickListener {
        void onCustomerClick(Customer customer);
    }

    /**
     * Stores the caller's list as the shown list without setting originalList, so the first search
     * takes its snapshot from this list.
     */
    public CustomerListAdapter(Context context, List<Customer> customers, LayoutInflater inflater, CustomerItemClickListener listener) {
        this.context=context;
        this.inflater=inflater;
        this.customers = customers;
        this.itemClickListener = listener;
    }


    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_list_item, parent, false);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        // Any exception while binding is only logged. Views set before the failure keep their new
        // values and the rest keep what the recycled holder last showed.
        try {
            final Customer customer=customers.get(position);
            String mPhone="";
            // With country code "91" and phone "98765" the row shows "+91-98765"; with an empty
            // code it shows just "98765".
            if(StringUtils.isEmpty(customer.getCountryCode())){
                mPhone="";
            }else{
                mPhone="+"+customer.getCountryCode()+"-";
            }
            holder.tvPhone.setText(mPhone+customer.getPhone());
            // isEmpty trims the name, so a name of only spaces hides the name view.
            if(!StringUtils.isEmpty(customer.getFirstName()))
            {
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(customer.getFirstName().trim());
            }else{
                holder.tvName.setVisibility(View.GONE);
            }


            // PAN appears only when StringUtils.isImark() is true and the customer has a non-empty
            // PAN. Every other case hides the view, so a recycled row never keeps an earlier
            // customer's PAN.
            if(StringUtils.isImark())
            {
                if(!StringUtils.isEmpty(customer.getPanNumber()))
                {
                    holder.tvPan.setVisibility(View.VISIBLE);
                    holder.tvPan.setText("PAN: "+customer.getPanNumber().trim());
                }else
                {
                    holder.tvPan.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.tvPan.setVisibility(View.GONE);
            }

            // The email is the only part added to extras, so extras is either empty or the email,
            // and its length decides whether the view shows.
            String extras = "";
            if (!StringUtils.isEmpty(customer.getEmail()))
            {
                extras += customer.getEmail();
            }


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
            holder.tvPhone.setText(mPhone+customer.getPhone());
            // A null type clears the text so a recycled row shows no stale type. Otherwise the
            // type is lowercased before it goes to CommonUtils.getOrderStatusInHindi.
            if (customer.getCustomerType() != null) {
                holder.tvType.setText(CommonUtils.getOrderStatusInHindi(context,customer.getCustomerType().toLowerCase()));
            } else {
                holder.tvType.setText("");
            }


            // A new listener is attached on every bind and captures this position's customer, so a
            // reused holder reports the customer it now shows.
            holder.detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (itemClickListener != null) {
                        itemClickListener.onCustomerClick(customer);
                    }
                }
            });

            // The divider is hidden only under the last row of the current, possibly filtered,
            // list.
            if (position == customers.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }catch (Exception e)
        {
            ErrorHelper.LogD("CUSTOMER_ADAPTER","YES");
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binds reuse the references.
     */
    class CustomerViewHolder extends RecyclerView.ViewHolder {

        TextView tvName,tvExtras,tvPhone,tvPan,tvType;
        LinearLayout detailsContainer;
        View divider;
        public CustomerViewHolder(View itemView) {
            super(itemView);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_customer_phone);
            tvPan = (TextView) itemView.findViewById(R.id.tv_customer_pan);
            tvName = (TextView) itemView.findViewById(R.id.tv_customer_name);
            tvExtras = (TextView) itemView.findViewById(R.id.tv_customer_extras);
            tvType = (TextView) itemView.findViewById(R.id.tv_customer_type);
            detailsContainer = (LinearLayout) itemView.findViewById(R.id.customer_details_container);
            divider = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Both fields point to the same list object. Because publishResults assigns a new list instead
     * of changing this one, originalList keeps every entry across searches.
     */
    public void updateOriginalList(List<Customer> customerList) {
        customers = customerList;
        originalList = customers;
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults != null && filterResults.count > 0) {
                    // With an empty query, values is originalList itself, so this cast needs the
                    // list handed to updateOriginalList to be an ArrayList.
                    customers = (ArrayList<Customer>) filterResults.values;
                } else {
                    // a fresh list, so the unfiltered source list is left intact
                    customers = new ArrayList<>();
                }
                // The redraw is requested right away, on the main thread, together with the list change.
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                final ArrayList<Customer> allItems = new ArrayList<>();
                // If a search runs before updateOriginalList, this copies the shown list so the
                // full set survives later swaps.
                if (originalList == null) {
                    originalList = new ArrayList<>(customers);
                }
                if (constraint == null || constraint.length() == 0) {
                    filterResults.count = originalList.size();
                    filterResults.values = originalList;
                } else {
                    // Matching is a case-insensitive substring test on phone, first name, email or
                    // the first address. For example, "ra" matches first name "Ravi".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < originalList.size(); i++) {
                        Customer customer =  originalList.get(i);
                        // Each customer's address list is reloaded by phone through
                        // CustomerAddress.Companion.getAddress on the worker thread before the
                        // test. This changes the same Customer objects the rows display.
                        customer.setAddressList(CustomerAddress.Companion.getAddress(customer.getPhone()));
                        if (customer.getPhone().toLowerCase().contains(constraint) ||
                                customer.getFirstName().toLowerCase().contains(constraint) ||
                                customer.getEmail().toLowerCase().contains(constraint)||
                                checkForAddress(customer,constraint.toString())) {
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

    /**
     * Only the first address is checked, and a null or empty address list gives false. Each
     * address field is lowercased, so the caller must pass a lowercased constraint, as
     * performFiltering does.
     */
    public boolean checkForAddress(Customer customer, String constraint) {
        if (customer.getAddressList()!=null && customer.getAddressList().size() > 0 && (customer.getAddressList().get(0).getAddressLine1().toLowerCase().contains(constraint)||
                customer.getAddressList().get(0).getAddressLine2().toLowerCase().contains(constraint)||
                customer.getAddressList().get(0).getCity().toLowerCase().contains(constraint)||
                customer.getAddressList().get(0).getLandmark().toLowerCase().contains(constraint)||
                customer.getAddressList().get(0).getState().toLowerCase().contains(constraint)||
                customer.getAddressList().get(0).getCountry().toLowerCase().contains(constraint)))
            return true;
        else return false;
    }
}
