package com.ixvefen.application.mpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;

import java.util.List;

/**
 * CustomerListAdapter3 is an adapter class for the RecyclerView which holds the
 * customers Data.
 */

public class CustomerListAdapter3 extends RecyclerView.Adapter<CustomerListAdapter3.CustomerViewHolder> {

	private List<String> customers;

	/**
	 * This holder keeps no view references, so a bound row shows the inflated layout unchanged.
	 */
	class CustomerViewHolder extends RecyclerView.ViewHolder{
		public CustomerViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_list_item,parent,false);
		return new CustomerViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// The item count follows the customers list; while no list is set there are no items.
		return customers == null ? 0 : customers.size();
	}

	@Override
	public void onBindViewHolder(CustomerViewHolder holder, int position) {

	}
}
