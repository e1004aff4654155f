/*
 * Backs a list or drop-down with employees shown by user name and lets them be narrowed by a
 * case-insensitive substring match. The constructor makes the full list and the shown list the
 * same list. A filter run replaces only the shown list, with a new result list, while
 * searchEmployee always scans the full list, so each search starts from everyone. getView and
 * getDropDownView both draw rows through getCustomView, which reads the shown list, and a tap on a
 * row is passed to the Listener if one was given.
 */
package com.ixvefen.application.mpos.fingerprint.search;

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
import com.ixvefen.application.mpos.models.Employee;

import java.util.ArrayList;
import java.util.List;

public class EmployeeAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * What is drawn and counted; after the first filter result it is a separate list from
     * allEmployees.
     */
    private List<Employee> displayedEmployees = new ArrayList<>();
    /**
     * The source every search scans; nothing here replaces it after construction.
     */
    private List<Employee> allEmployees = new ArrayList<>();
    private Listener listener;

    public EmployeeAdapter(Context context, List<Employee> employees, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.allEmployees=employees;
        this.displayedEmployees = employees;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return displayedEmployees.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedEmployees.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so the same id can mean a different employee after filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        SpinnerItemViewHolder holder;

        // A recycled row keeps its holder in the view tag, so the child lookups run only once per
        // inflated row.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.spinner_sample_text, parent,
                    false);
            holder = new SpinnerItemViewHolder();
            holder.nameText = (TextView) v.findViewById(R.id.text);
            holder.parentLayout = (LinearLayout) v
                    .findViewById(R.id.parent_layout);
            v.setTag(holder);
        } else {
            holder = ((SpinnerItemViewHolder) v.getTag());
        }

        final Employee singleEmployee = displayedEmployees.get(position);
        holder.nameText.setText(singleEmployee.getUserName());
        // The listener is reattached on every bind so a recycled row reports the employee it now
        // shows.
        holder.parentLayout.setOnClickListener(view -> onItemClicked(singleEmployee, view));

        return v;
    }

    private class SpinnerItemViewHolder {
        private TextView nameText;
        private LinearLayout parentLayout;
    }

    /**
     * Taps are dropped when no listener was given.
     */
    private void onItemClicked(Employee singleEmployee, View view) {
        if(listener!=null){
            listener.onSelected(singleEmployee);
        }
    }

    public interface Listener{
        void onSelected(Employee employee);
    }

    /**
     * Each call builds a fresh Filter, so no state is kept between filter runs.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                List<Employee> results = new ArrayList<Employee>();
                // An empty string matches every name, since contains("") is true, so it restores
                // the full list.
                if (constraint != null) {
                       results.addAll(searchEmployee(constraint.toString()));
                    oReturn.values = results;
                    oReturn.count = results.size();
                }
                return oReturn;
            }
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // When no values are set (null constraint), the displayed list is kept as it
                // was and observers are only invalidated.
                if (results != null && results.values != null) {
                    // The result list becomes the shown list, so getCount, getItem and getView now
                    // read it.
                    displayedEmployees = (List<Employee>) results.values;
                    notifyDataSetChanged();
                }
                else{
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Keeps, in their original order, the employees whose lower-cased user name contains the
     * lower-cased search text; for example "an" matches "Dan" and "ANNA" but not "Bob".
     * Lower-casing uses the default locale.
     */
    public List<Employee> searchEmployee(String searchItem) {
        List<Employee> result= new ArrayList<>();
        for (int i=0;i<allEmployees.size();i++) {
            Employee emp=allEmployees.get(i);
            if(emp.getUserName().toLowerCase().contains(searchItem.toLowerCase())){
                result.add(emp);
            }
        }
        return result;
    }
}
