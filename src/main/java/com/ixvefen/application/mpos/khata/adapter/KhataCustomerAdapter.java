/*
 * Lists khata customer accounts with their balances. The list can be narrowed by a text search
 * over name and phone or by a balance category, and the visible rows can be sorted by balance. Two
 * lists are kept: allCustomers as the source and filteredCustomers as what the RecyclerView shows.
 * They start as the same object, and filterCustomer separates them before changing the shown list.
 * Row taps pass the customer's phone to the listener. After a category filter, the hosting
 * KhataBookFragment is told whether to show its empty state.
 */
package com.ixvefen.application.mpos.khata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.khata.fragment.KhataBookFragment;
import com.ixvefen.application.mpos.models.CustomerAccount;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class KhataCustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Source for both the search and the category filters. It starts as the caller's list and
     * becomes a private copy the first time filterCustomer runs while both fields hold the same
     * object.
     */
    ArrayList<CustomerAccount> allCustomers;
    /**
     * What the rows show; getItemCount and onBindViewHolder read it, and sortList reorders it in
     * place.
     */
    ArrayList<CustomerAccount> filteredCustomers;
    onKhataCustomerClick listener;
    Context context;
    /**
     * Replaced in the constructor by the code derived from the chain's registered country and used
     * only to format balances.
     */
    String countryCode = "IN";

    public KhataCustomerAdapter(ArrayList<CustomerAccount> customerList, Context context, onKhataCustomerClick listener) {
        this.allCustomers = customerList;
        this.context = context;
        this.filteredCustomers = customerList;
        this.listener = listener;
        this.countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.khata_customer_list_item, parent, false);
        return new CustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CustomerViewHolder customerViewHolder = (CustomerViewHolder) holder;
        customerViewHolder.setData(filteredCustomers.get(position));
    }

    @Override
    public int getItemCount() {
        return filteredCustomers.size();
    }

    private class CustomerViewHolder extends RecyclerView.ViewHolder {

        TextView typeText;
        TextView nameText;
        TextView amountText;
        TextView phoneText;
        TextView emailText;
        TextView amountTypeText;
        LinearLayout detailsContainer;

        public CustomerViewHolder(@NonNull View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_customer_type);
            nameText = (TextView) itemView.findViewById(R.id.tv_customer_name);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            phoneText = (TextView) itemView.findViewById(R.id.tv_customer_phone);
            emailText = (TextView) itemView.findViewById(R.id.tv_customer_email);
            amountTypeText = (TextView) itemView.findViewById(R.id.tv_amount_type_msg);
            detailsContainer = (LinearLayout) itemView.findViewById(R.id.customer_details_container);
        }

        public void setData(CustomerAccount customer) {
            // The customer type is lower-cased before being turned into display text.
            typeText.setText(CommonUtils.getOrderStatusInHindi(context, customer.getCustomerType().toLowerCase()));
            nameText.setText(customer.getCustomerName());
            // A positive balance shows "(-)" in red as money to get, and a negative one shows
            // "(+)" in green as money to give. For -250 every "-" is stripped from the formatted
            // text before the prefix is added, so the sign appears only in the prefix.
            if (customer.getAvailabeBalace() == 0) {
                amountText.setText(StringUtils.getCurrencyFormate(customer.getAvailabeBalace(), countryCode));
            }
            else if (customer.getAvailabeBalace() > 0){
                amountText.setText("(-) " + StringUtils.getCurrencyFormate(customer.getAvailabeBalace(), countryCode));
            } else {
                amountText.setText("(+) " + StringUtils.getCurrencyFormate(customer.getAvailabeBalace(), countryCode).replace("-", ""));
            }

            if (customer.getAvailabeBalace() == 0) {
                amountTypeText.setText("settled");
                amountText.setTextColor(context.getResources().getColor(R.color.font_color));
            } else if (customer.getAvailabeBalace() > 0) {
                amountTypeText.setText("You will get");
                amountText.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                amountTypeText.setText("You will give");
                amountText.setTextColor(context.getResources().getColor(R.color.green));
            }
            phoneText.setText(customer.getPhone());
            emailText.setText(customer.getEmail());
            // The lambda captures this customer object, so a tap reports the phone of the customer
            // bound when the row was last set.
            detailsContainer.setOnClickListener(v -> onCustomerClick(customer, v));
        }

        private void onCustomerClick(CustomerAccount customer, View view) {
            listener.onClick(customer.getPhone());
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query restores the whole source list, which makes
                // filteredCustomers the same object as allCustomers again.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = allCustomers.size();
                    filterResults.values = allCustomers;
                } else {
                    ArrayList<CustomerAccount> searchResults = new ArrayList<>();
                    for (int i = 0; i < allCustomers.size(); i++) {
                        // Case-insensitive substring match on name or phone: "ra" matches both
                        // "Ravi" and "Sara", and "98" matches any phone containing those digits.
                        if (allCustomers.get(i).getCustomerName().toLowerCase()
                                .contains(charSequence.toString().toLowerCase())
                        || allCustomers.get(i).getPhone().toLowerCase()
                                .contains(charSequence.toString().toLowerCase())) {
                            searchResults.add(allCustomers.get(i));
                        }
                    }
                    filterResults.count = searchResults.size();
                    filterResults.values = searchResults;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Points the shown list at the result object rather than copying into it.
                filteredCustomers = (ArrayList<CustomerAccount>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Type 1 sorts by ascending balance and 2 by descending balance; any other value keeps the
     * order but still refreshes. Sorting acts on filteredCustomers, which may still be the
     * caller's own list.
     */
    public void sortList(int sortType) {
        if (sortType == 1) {
            Collections.sort(filteredCustomers, new AscendingBalanceComparator());
        } else if (sortType == 2) {
            Collections.sort(filteredCustomers, new DescendingBalanceComparator());
        }
        notifyDataSetChanged();
    }

    class AscendingBalanceComparator implements Comparator<CustomerAccount> {

        @Override
        public int compare(CustomerAccount c1, CustomerAccount c2) {
            // Both balances are compared as doubles. Ascending puts the most negative
            // ("You will give") first.
            return Double.compare(c1.getAvailabeBalace(), c2.getAvailabeBalace());
        }
    }

    class DescendingBalanceComparator implements Comparator<CustomerAccount> {

        @Override
        public int compare(CustomerAccount c1, CustomerAccount c2) {
            // The arguments are swapped so higher balances come first, e.g. 500, 0, -200.
            return Double.compare(c2.getAvailabeBalace(), c1.getAvailabeBalace());
        }
    }

    public void filterCustomer(String customerType) {
        // When both fields point at one list, the clear below would also empty the source, so the
        // source is copied first.
        if (allCustomers == filteredCustomers) {
            allCustomers = new ArrayList<>(filteredCustomers);
        }
        // Category names are matched ignoring case. Credit keeps balances above zero, payment
        // keeps balances below zero, and settled keeps exactly zero. Any other name leaves the
        // shown list unchanged.
        if (customerType.equalsIgnoreCase("all")) {
            filteredCustomers.clear();
            filteredCustomers.addAll(allCustomers);
        } else if (customerType.equalsIgnoreCase("credit")) {
            ArrayList<CustomerAccount> customers = new ArrayList<CustomerAccount>();
            for (int i = 0; i < allCustomers.size(); i++) {
                if (allCustomers.get(i).getAvailabeBalace() > 0) {
                    customers.add(allCustomers.get(i));
                }
            }
            filteredCustomers.clear();
            filteredCustomers.addAll(customers);
        } else if (customerType.equalsIgnoreCase("payment")) {
            ArrayList<CustomerAccount> customers = new ArrayList<CustomerAccount>();
            for (int i = 0; i < allCustomers.size(); i++) {
                if (allCustomers.get(i).getAvailabeBalace() < 0) {
                    customers.add(allCustomers.get(i));
                }
            }
            filteredCustomers.clear();
            filteredCustomers.addAll(customers);
        } else if (customerType.equalsIgnoreCase("Settled")) {
            ArrayList<CustomerAccount> customers = new ArrayList<CustomerAccount>();
            for (int i = 0; i < allCustomers.size(); i++) {
                if (allCustomers.get(i).getAvailabeBalace() == 0) {
                    customers.add(allCustomers.get(i));
                }
            }
            filteredCustomers.clear();
            filteredCustomers.addAll(customers);
        }
        // The empty-state toggle is sent only when the context is MainActivity, which looks up the
        // fragment by its tag.
        if (filteredCustomers.size() > 0) {
            if(context instanceof MainActivity) {
                KhataBookFragment fragment = (KhataBookFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentByTag(KhataBookFragment.TAG);
                fragment.showNoData(false);
            }
        } else {
            if(context instanceof MainActivity) {
                KhataBookFragment fragment = (KhataBookFragment) ((MainActivity) context).getSupportFragmentManager().findFragmentByTag(KhataBookFragment.TAG);
                fragment.showNoData(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped customer's phone number rather than the account object.
     */
    public interface onKhataCustomerClick {
        void onClick(String customerPhone);
    }
}
