/*
 * Feeds a RecyclerView with employees shown by first name and narrows them with a case-insensitive
 * substring filter. displayedEmployees is what gets bound and counted, and allEmployees is the
 * list every search scans. The filter's background step builds a new list of matches from
 * allEmployees, and its result step swaps that in as the shown list and redraws. A tap on a row is
 * passed straight to the listener without a null check, so a listener must be supplied.
 */
package com.ixvefen.application.mpos.fingerprint.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Employee;

import java.util.ArrayList;
import java.util.List;

public class SearchEmployeAdapter extends RecyclerView.Adapter<SearchEmployeAdapter.EmployeeViewHolder> implements Filterable {

    private Context context;
    private List<Employee> displayedEmployees;
    private List<Employee> allEmployees;
    private SearchEmployeAdapter.Listener listener;
    /**
     * Created by the first getFilter call and reused by every later one.
     */
    private Filter employeeFilter;

    public SearchEmployeAdapter(Context context,
                                List<Employee> employees,
                                SearchEmployeAdapter.Listener listener) {
        this.context = context;
        this.displayedEmployees = employees;
        this.allEmployees = employees;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EmployeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Rows use the spinner row layout, and only its text view is read.
        View itemView = inflater.inflate(R.layout.spinner_sample_text, parent,false);
        return new EmployeeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeViewHolder holder, int position) {
        final Employee employee = displayedEmployees.get(position);
        holder.nameText.setText(employee.getFirstName());
        // The position is captured at bind time, and the employee is read from the shown list when
        // the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelected(displayedEmployees.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayedEmployees.size();
    }

    class EmployeeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public EmployeeViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text);
        }
    }

    @Override
    public Filter getFilter() {
        if (employeeFilter == null) {
        employeeFilter = new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after performFiltering; the result list becomes the
                // shown list and the whole list is redrawn.
                displayedEmployees = (ArrayList<Employee>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults results = new FilterResults();
                ArrayList<Employee> FilteredArrList = new ArrayList<Employee>();
                // If no full list was given, the shown list is copied so searches still have a
                // source.
                if (allEmployees == null) {
                    allEmployees = new ArrayList<Employee>(displayedEmployees);
                }

                // A null or empty query restores the full list itself, not a copy.
                if (charSequence == null || charSequence.length() == 0) {
                    results.count = allEmployees.size();
                    results.values = allEmployees;
                } else {
                    // The query is lower-cased once here, so each comparison only lowers the name;
                    // for example "Jo" becomes "jo" and matches the first names "John" and
                    // "Marjorie" but not "Anne".
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < allEmployees.size(); i++) {
                        Employee dataNames = allEmployees.get(i);
                        // Null entries and entries with a null first name are skipped rather than
                        // matched.
                        if (dataNames != null) {
                            if (dataNames.getFirstName() != null && dataNames.getFirstName().toLowerCase().contains(charSequence.toString())) {
                                FilteredArrList.add(allEmployees.get(i));
                            }
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
        }
        return employeeFilter;
    }

    public interface Listener{
        void onSelected(Employee employee);
    }
}
