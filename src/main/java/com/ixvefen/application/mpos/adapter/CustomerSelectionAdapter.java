/*
 * Shows customers in a RecyclerView where tapping a row adds the customer to a selection set or
 * removes them from it, and reports each tap to an OnAssignRemoveListener. The constructor points
 * the full list and the displayed list at the same caller list and copies the initial selection
 * into a HashSet. The Filter narrows displayedCustomers by first name, phone or email, and the
 * bulk methods add or remove every displayed row at once. Each change calls notifyDataSetChanged,
 * so the checkboxes are redrawn from the set rather than kept in the holders.
 */
package com.ixvefen.application.mpos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings("unused")
public class CustomerSelectionAdapter extends RecyclerView.Adapter<CustomerSelectionAdapter.SelectionViewHolder> implements Filterable {
  private LayoutInflater layoutInflater;
  /**
   * Unfiltered source that the filter searches; the constructor replaces this empty list with the
   * caller's list.
   */
  private List<Customer> allCustomers = new ArrayList<>();
  /**
   * Rows are bound from this list and getItemCount counts it, so after a filter runs, positions
   * refer to the filtered results.
   */
  List<Customer> displayedCustomers = Collections.emptyList();
  private OnAssignRemoveListener assignRemoveListener;
  private Context context;
  /**
   * Kept apart from both lists so the selection survives filtering; membership relies on
   * Customer's equals and hashCode because this is a HashSet.
   */
  private HashSet<Customer> selectedCustomers;

  public CustomerSelectionAdapter(Context context, List<Customer> customerList2,
                                  List<Customer> selectedCustomers,
                                  LayoutInflater layoutInflater,
                                  OnAssignRemoveListener assignRemoveListener) {
    this.context = context;
    this.layoutInflater = layoutInflater;
    // Both fields hold the same caller list until a filter publishes results. customerList2 must
    // be non-null because getItemCount reads its size directly.
    this.displayedCustomers = customerList2;
    this.allCustomers = customerList2;
    this.assignRemoveListener = assignRemoveListener;
    // Copying into a fresh set keeps later toggles out of the caller's list; a null or empty
    // argument gives an empty selection.
    this.selectedCustomers = new HashSet<>();
    if (selectedCustomers != null && selectedCustomers.size() > 0) {
      this.selectedCustomers.addAll(selectedCustomers);
    }
  }

  @NonNull
  @Override
  public SelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = layoutInflater.inflate(R.layout.customer_list_item, parent, false);
    return new SelectionViewHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull final SelectionViewHolder holder, final int position) {
    final Customer customer = displayedCustomers.get(position);
    // Visibility is set in both branches because holders are recycled, and a GONE left by an
    // earlier row would otherwise persist.
    if (!StringUtils.isEmpty(customer.getFirstName())) {
      holder.nameText.setVisibility(View.VISIBLE);
      holder.nameText.setText(customer.getFirstName().trim());
    } else {
      holder.nameText.setVisibility(View.GONE);
    }
    // extras only ever holds the email; when it is empty the line is hidden.
    String extras = "";
    if (!StringUtils.isEmpty(customer.getEmail())) {
      extras = extras + customer.getEmail();
    }
    if (extras.length() > 0) {
      holder.extrasText.setText(extras);
      holder.extrasText.setVisibility(View.VISIBLE);
    } else {
      holder.extrasText.setVisibility(View.GONE);
    }
    holder.phoneText.setText(customer.getPhone());
    holder.selectToggle.setVisibility(View.VISIBLE);
    if (selectedCustomers.contains(customer)) {
      holder.selectToggle.setChecked(true);
    } else {
      holder.selectToggle.setChecked(false);
    }
    // The listener captures this row's customer and flips the set and the checkbox before it
    // notifies the callback, so the callback sees the updated selection.
    holder.detailsContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selectedCustomers.contains(customer)) {

          selectedCustomers.remove(customer);
          holder.selectToggle.setChecked(false);
          assignRemoveListener.onRemoveClick(customer);

        } else {
          selectedCustomers.add(customer);

          holder.selectToggle.setChecked(true);
          assignRemoveListener.onAssignClick(customer);

        }

        // Rebinds every row from selectedCustomers, so the visible checkboxes match the set.
        notifyDataSetChanged();
      }
    });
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
        // For an empty query the values are allCustomers itself, so the displayed list and the
        // full list become the same object again.
        displayedCustomers = (ArrayList<Customer>) filterResults.values;
        notifyDataSetChanged();
      }

      @SuppressLint("DefaultLocale")
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        ArrayList<Customer> FilteredArrayList = new ArrayList<Customer>();
        // If no full list is held, the current displayed list is copied into it before searching.
        if (allCustomers == null) {
          allCustomers = new ArrayList<Customer>(displayedCustomers);
        }
        if (charSequence == null || charSequence.length() == 0) {
          results.count = allCustomers.size();
          results.values = allCustomers;
        } else {
          // The query is lowercased once in the default locale, and each field is lowercased
          // before a substring test, so "ann" matches "Anna".
          charSequence = charSequence.toString().toLowerCase();
          for (int i = 0; i < allCustomers.size(); i++) {
            Customer customer2 = allCustomers.get(i);
            // A customer with a null first name is left out of any non-empty search. Matching
            // stops at the first field that hits, so a name match never reads the phone or email.
            if (customer2 != null && customer2.getFirstName() != null &&
                (customer2.getFirstName().toLowerCase().contains(charSequence.toString()) ||
                    customer2.getPhone().toLowerCase().contains(charSequence.toString()) ||
                    customer2.getEmail().toLowerCase().contains(charSequence.toString()))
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

  /**
   * With isAll true, every currently displayed (filtered) customer joins the selection; with false
   * it only refreshes. The listener is not told about bulk changes.
   */
  public void updateSelectionList(boolean isAll) {
    if (isAll) {
      for (Customer customer : displayedCustomers) {
        if (!selectedCustomers.contains(customer))
          selectedCustomers.add(customer);
      }
    }
    notifyDataSetChanged();
  }
  /**
   * Deselects only the displayed customers, whatever isAll is, and returns the ones it removed so
   * the caller can act on them without a listener callback.
   */
  public List<Customer> updateSelectionListRemove(boolean isAll) {
    List<Customer> removeList = new ArrayList<>();
    // The loop iterates displayedCustomers while removing from a different collection, so
    // iteration is not disturbed.
    for (Customer customer : displayedCustomers) {
        if (selectedCustomers.contains(customer)) {
          removeList.add(customer);
          selectedCustomers.remove(customer);
       }
    }
    notifyDataSetChanged();
    return removeList;
  }

  /**
   * Returns a new list whose order follows the HashSet's iteration, not the display order.
   */
  public List<Customer> getSelectedCustomerList() {
    List<Customer> selected = new ArrayList<>();
    selected.addAll(selectedCustomers);
    return selected;
  }

  class SelectionViewHolder extends RecyclerView.ViewHolder {
    TextView phoneText, nameText, extrasText;
    CheckBox selectToggle;
    LinearLayout detailsContainer;
    public SelectionViewHolder(View view) {
      super(view);
      phoneText = view.findViewById(R.id.tv_customer_phone);
      nameText = view.findViewById(R.id.tv_customer_name);
      extrasText = view.findViewById(R.id.tv_customer_extras);
      detailsContainer = view.findViewById(R.id.customer_details_container);
      selectToggle = view.findViewById(R.id.customer_select_toggle);
    }
  }

  /**
   * onAssignClick is called after a tapped customer is added to the selection, and onRemoveClick
   * after one is removed.
   */
  public interface OnAssignRemoveListener {
    void onAssignClick(Customer customer);
    void onRemoveClick(Customer customer);
  }
}
