/*
 * Shows customers in an AdapterView list and fills it from database searches. setResultList, or
 * the filter's publishResults, replaces resultList. getView then binds each row through a holder
 * stored in the view's tag. Queries of two or more characters go to
 * DatabaseHelper.getSearchCustomerListNew. The listener hears onCustomerData when rows arrive, or
 * onCustomerNotFound when a non-empty query yields nothing. setResultList and publishResults call
 * the listener without a null check, so one must be supplied.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerListAdapter2 extends BaseAdapter implements Filterable {

    /**
     * Starts as an empty list, so getCount is 0 before any data arrives.
     */
    private List<Customer> resultList = new ArrayList<>();
    private CustomerItemClickListener listener;

    Context context;
    LayoutInflater inflater;

    public CustomerListAdapter2(Context context, CustomerItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Takes the caller's list as is, redraws, and then tells the listener that data is present.
     */
    public void  setResultList(List<Customer> resultList){
        this.resultList = resultList;
        notifyDataSetChanged();
        listener.onCustomerData();
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so no Customer can be read from the adapter this way.
        // Rows reach callers through onCustomerClick.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id refers to a different customer once the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerRowHolder holder;

        // A new row is inflated and its view lookups are cached in the tag. A recycled row reuses
        // the tag, which must be a CustomerRowHolder made by this method.
        if (convertView == null) {
            holder = new CustomerRowHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_list_item, parent, false);

            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_customer_phone);
            holder.tvPan = (TextView) convertView.findViewById(R.id.tv_customer_pan);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.tvExtras = (TextView) convertView.findViewById(R.id.tv_customer_extras);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_customer_type);
            holder.detailsContainer = (LinearLayout) convertView.findViewById(R.id.customer_details_container);
            holder.divider = convertView.findViewById(R.id.line);

            convertView.setTag(holder);

        } else {
            holder = (CustomerRowHolder) convertView.getTag();
        }

        // Any binding exception is logged and the view is still returned, showing whatever was set
        // before the failure.
        try {

            final Customer customer = resultList.get(position);

            String mPhone="";
            if(StringUtils.isEmpty(customer.getCountryCode())){
                mPhone="";
            }else{
                mPhone="+"+customer.getCountryCode()+"-";
            }
            holder.tvPhone.setText(mPhone+customer.getPhone());

            if(!StringUtils.isEmpty(customer.getFirstName().trim()))
            {
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(customer.getFirstName().trim());
            }else{
                holder.tvName.setVisibility(View.GONE);
            }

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
            // The customer type is lowercased and passed to CommonUtils.getOrderStatusInHindi for
            // the type view.
            holder.tvType.setText(CommonUtils.getOrderStatusInHindi(context,customer.getCustomerType().toLowerCase()));

            // PAN is shown only when StringUtils.isImark() is true and a PAN is present; otherwise
            // it is hidden so recycled rows drop old values.
            if(StringUtils.isImark())
            {
                if(!StringUtils.isEmpty(customer.getPanNumber()))
                {
                    holder.tvPan.setVisibility(View.VISIBLE);
                    holder.tvPan.setText("PAN: "+customer.getPanNumber().trim());
                }
                else
                {
                    holder.tvPan.setVisibility(View.GONE);
                }

            }
            else
            {
                holder.tvPan.setVisibility(View.GONE);
            }

            holder.detailsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCustomerClick(customer);
                    }
                }
            });

            // The divider is hidden only under the last row.
            if (position == resultList.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return convertView;
    }

    class CustomerRowHolder {
        TextView tvName, tvExtras, tvPhone,tvPan, tvType;
        LinearLayout detailsContainer;
        View divider;

    }

    public interface CustomerItemClickListener {
        void onCustomerClick(Customer customer);

        void onCustomerData();

        void onCustomerNotFound();
    }



    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();

                // Only queries of two or more characters search the database. A one-character
                // query such as "a" returns results with count 0 and no values.
                if(constraint != null && constraint.length() > 1) {

                    List<Customer> customers = new ArrayList<>();
                    // This database call runs on the Filter's worker thread, not the main thread.
                    customers.addAll(DatabaseHelper.getsInstance(context).getSearchCustomerListNew(constraint.toString()));

                    filterResults.values = customers;
                    filterResults.count = customers.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // New rows replace the list and trigger onCustomerData. When there are no rows,
                // resultList stays as it was and the adapter is invalidated. onCustomerNotFound
                // fires for any non-empty query, so a one-character query like "a" reports not
                // found even though no search ran.
                if (results != null && results.count > 0) {

                    resultList = (List<Customer>) results.values;
                    notifyDataSetChanged();
                    listener.onCustomerData();
                } else {
                    if (constraint != null && constraint.length() > 0) {
                        listener.onCustomerNotFound();
                    }
                    notifyDataSetInvalidated();
                }
            }
        };
    }

}
