/*
 * Shows CustomerInfo2 records in a RecyclerView, sends row taps to a CustomerItemClickListener,
 * and offers a Filter that searches phone, name, email and address fields. There is no
 * constructor, so code in the same package must assign the package-private lists and the listener;
 * displayedCustomers must be non-null before getItemCount runs. Filtering replaces
 * displayedCustomers, and the change notification is then posted through an AsyncTask whose
 * onPostExecute calls notifyDataSetChanged.
 */
package com.ixvefen.application.mpos.adapter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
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
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CustomerInfo2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CustomerSyncAdapter extends RecyclerView.Adapter<CustomerSyncAdapter.SyncViewHolder> implements Filterable {
  /**
   * May be left null; the first filter pass then snapshots displayedCustomers into it, and later
   * changes to displayedCustomers do not reach that snapshot.
   */
  List<CustomerInfo2> allCustomers;
  List<CustomerInfo2> displayedCustomers;
  /**
   * Optional; taps are ignored while it is null.
   */
  CustomerItemClickListener itemClickListener;

  @NonNull
  @Override
  public SyncViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_list_item, parent, false);
    return new SyncViewHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull SyncViewHolder holder, final int position) {
    // Any exception while binding is logged with its message and swallowed, so the row keeps
    // whatever a previous bind left in the recycled views.
    try {
      final CustomerInfo2 customer = displayedCustomers.get(position);
      holder.phoneText.setText(customer.getPhone());
      // The name is trimmed before the emptiness check, so a name made only of spaces hides the
      // name view.
      if (!StringUtils.isEmpty(customer.getFirstName().trim())) {
        holder.nameText.setVisibility(View.VISIBLE);
        holder.nameText.setText(customer.getFirstName().trim());
      } else {
        holder.nameText.setVisibility(View.GONE);
      }
      String extras = "";
      if (!StringUtils.isEmpty(customer.getEmail())) {
        extras = extras + customer.getEmail();
      }
      if(extras.length() > 0) {
        holder.extrasText.setText(extras);
        holder.extrasText.setVisibility(View.VISIBLE);
      } else {
        // The text is cleared as well as hidden, so a recycled holder shows no stale email.
        holder.extrasText.setText("");
        holder.extrasText.setVisibility(View.GONE);
      }
      holder.phoneText.setText(customer.getPhone());
      holder.detailsContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null)
            itemClickListener.onCustomerClick(customer);
        }
      });
      // Only the last displayed row hides its divider: with 3 rows, positions 0 and 1 show it and
      // position 2 hides it.
      if(position==displayedCustomers.size()-1)
        holder.divider.setVisibility(View.GONE);
      else
        holder.divider.setVisibility(View.VISIBLE);
    }
    catch (Exception ex)
    {
      ErrorHelper.LogD("Exception", ex.getMessage());
    }
  }

  @Override
  public int getItemCount() {
    return displayedCustomers.size();
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // For an empty query this is allCustomers itself rather than a filtered copy.
        displayedCustomers = (ArrayList<CustomerInfo2>) filterResults.values;
        notifyDataSetChangedAsync();
      }

      @SuppressLint("DefaultLocale")
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        ArrayList<CustomerInfo2> FilteredArrayList = new ArrayList<CustomerInfo2>();
          if (allCustomers == null) {
          allCustomers = new ArrayList<CustomerInfo2>(displayedCustomers);
        }
        if (charSequence == null || charSequence.length() == 0) {
          results.count = allCustomers.size();
          results.values = allCustomers;
        } else {
          // The query is lowercased once in the default locale, then tested as a substring of nine
          // lowercased fields, stopping at the first match. For example, a query that appears only
          // in the city still keeps the customer.
          charSequence = charSequence.toString().toLowerCase();
          for (int i = 0; i < allCustomers.size(); i++) {
            CustomerInfo2 customer2 = allCustomers.get(i);
            if (customer2.getPhone().toLowerCase().contains(charSequence.toString()) ||
                   customer2.getFirstName().toLowerCase().contains(charSequence.toString()) ||
                    customer2.getEmail().toLowerCase().contains(charSequence.toString())||
                    customer2.getAddressLine1().toLowerCase().contains(charSequence.toString()) ||
                    customer2.getAddressLine2().toLowerCase().contains(charSequence.toString()) ||
                    customer2.getCity().toLowerCase().contains(charSequence.toString()) ||
                    customer2.getLandmark().toLowerCase().contains(charSequence.toString()) ||
                    customer2.getState().toLowerCase().contains(charSequence.toString()) ||
                    customer2.getCountry().toLowerCase().contains(charSequence.toString())
            ) {
              FilteredArrayList.add(customer2);
              }
             }
          results.count = FilteredArrayList.size();
          results.values = FilteredArrayList;
          }
        return results;
      }
    };
  }

  // Posts the data change notification through an empty background task
  private synchronized void notifyDataSetChangedAsync() {
    // doInBackground does nothing, so the task only defers notifyDataSetChanged to onPostExecute
    // on the main thread, after publishResults has returned; synchronized guards only the
    // scheduling call.
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected void onPostExecute(Void aVoid) {
        notifyDataSetChanged();
      }

      @Override
      public Void doInBackground(Void... params) {
        return null;
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  class SyncViewHolder extends RecyclerView.ViewHolder {
    TextView phoneText, nameText, extrasText, typeText;
    LinearLayout detailsContainer;
    View divider;
    public SyncViewHolder(View view) {
      super(view);
      phoneText = view.findViewById(R.id.tv_customer_phone);
      nameText = view.findViewById(R.id.tv_customer_name);
      extrasText = view.findViewById(R.id.tv_customer_extras);
      detailsContainer = view.findViewById(R.id.customer_details_container);
      typeText = view.findViewById(R.id.tv_customer_type);
      divider=view.findViewById(R.id.line);
    }
  }

  /**
   * Receives the CustomerInfo2 of the tapped row.
   */
  public interface CustomerItemClickListener {
    void onCustomerClick(CustomerInfo2 customer);
  }
}
