/*
 * A ListView adapter that shows either roles (displayMode 1) or employees (displayMode 2).
 * updateValues sets the mode and the shown list and adds that list's contents to the full list.
 * onSearch and getFilter then narrow the shown list against the full list. A row tap goes to
 * OnResetClickListener as a role click or an employee click, depending on the mode at tap time.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Role;

import java.util.ArrayList;
import java.util.List;

public class RolesUserListAdapter extends BaseAdapter implements Filterable {
    /**
     * The inflater passed to this adapter's constructor.
     */
    private LayoutInflater inflater = null;
    /**
     * employees and roles are the lists on screen. allEmployees and allRoles are the full lists
     * that searches match against.
     */
    List<Employee> employees = new ArrayList<>();
    List<Role> roles = new ArrayList<>();
    /**
     * 1 shows roles and 2 shows employees. Any other value gives a count of 0 and no rows.
     */
    int displayMode = 1;
    private List<Employee> allEmployees = new ArrayList<>();
    private List<Role> allRoles = new ArrayList<>();
    Context context;
    private RolesUserListAdapter.OnResetClickListener resetClickListener;

    public RolesUserListAdapter(Context context, LayoutInflater inflatorSource, RolesUserListAdapter.OnResetClickListener onResetClickListener) {
        this.context = context;
        inflater = inflatorSource;
        this.resetClickListener = onResetClickListener;
        // isSuperAdmin is set only when an employee is logged in and their user type equals
        // "SUPER_CHAIN_ADMIN", ignoring case. Otherwise it stays false.
        Employee employee = EmployeeStore.getLoggedInEmployee();
        if (employee != null) {
            isSuperAdmin = employee.getUserType().equalsIgnoreCase("SUPER_CHAIN_ADMIN");
        }
    }

    /**
     * The list for the current mode becomes the shown list by reference, and the list for the
     * other mode is ignored. Its contents are appended to the full list, so passing the same items
     * twice puts duplicates in it.
     */
    public void updateValues(int displayMode, List<Employee> employeeList, List<Role> roleList) {
        this.displayMode = displayMode;

        if (displayMode == 1) {
            this.roles = roleList;
            allRoles.addAll(roleList);
        } else if (displayMode == 2) {
            this.employees = employeeList;
            allEmployees.addAll(this.employees);

        }
        notifyDataSetChanged();
    }

    boolean isSuperAdmin;

    @Override
    public int getCount() {
        if (displayMode == 2) {
            return employees.size();
        } else if (displayMode == 1) {
            return roles.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (displayMode == 2) {
            return employees.get(i);
        } else if (displayMode == 1) {
            return roles.get(i);
        }
        // For a mode other than 1 or 2, the Integer 0 is returned.
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        RolesUserListAdapter.UserViewHolder userViewHolder = null;


        // The holder is built once per inflated row, stored as the view's tag, and fetched again
        // when the row is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.users_list_item, null);
            userViewHolder = new RolesUserListAdapter.UserViewHolder();
            userViewHolder.nameText = convertView.findViewById(R.id.userName);
            userViewHolder.typeText = convertView.findViewById(R.id.tv_user_type);
            userViewHolder.resetButton = convertView.findViewById(R.id.reset_password);
            userViewHolder.itemLayout = convertView.findViewById(R.id.global_layout);
            convertView.setTag(userViewHolder);
        } else {
            userViewHolder = (RolesUserListAdapter.UserViewHolder) convertView.getTag();
        }

        // Any exception while binding is swallowed, and the row is cleared and its click listeners
        // removed.
        try {
            // The reset button is hidden on every bind, in both modes.
            userViewHolder.resetButton.setVisibility(View.GONE);
            if (displayMode == 2) {
                userViewHolder.nameText.setText(employees.get(position).getUserName());
                // The type text shows the employee's role name, or stays empty when the employee
                // has no role.
                userViewHolder.typeText.setText(employees.get(position).getUserRole() != null ? employees.get(position).getUserRole().getName() : "");
                userViewHolder.typeText.setVisibility(View.VISIBLE);
            } else if (displayMode == 1) {
                userViewHolder.nameText.setText(roles.get(position).getName());
                userViewHolder.typeText.setVisibility(View.GONE);
            }

            userViewHolder.resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetClickListener.onResetClick(employees.get(position));
                }
            });

            userViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The mode and the list are read at click time, not at bind time.
                    if (displayMode == 1) {
                        resetClickListener.onRoleClick(roles.get(position));
                    } else {
                        resetClickListener.onItemClick(employees.get(position));
                    }
                }
            });
        } catch (Exception e) {
            userViewHolder.nameText.setText("");
            userViewHolder.typeText.setText("");
            userViewHolder.resetButton.setOnClickListener(null);
            userViewHolder.itemLayout.setOnClickListener(null);
        }
        return convertView;

    }

    /**
     * Both branches clear the shown list and refill it in place, which is the same list object
     * given to updateValues. The list the caller holds changes with it.
     */
    public void onSearch(String query) {

        if (displayMode == 2) {
            // A blank query restores the full list only when employees is not empty. An empty
            // string with an empty list takes the else branch, where contains("") matches every
            // employee, so the result is the same. A query made only of spaces in that case is
            // matched literally, untrimmed.
            if (query.trim().length() == 0 && employees.size() > 0) {
                employees.clear();
                employees.addAll(allEmployees);
            } else {
                // Currently shown items missing from the full list are appended before clearing, so
                // they remain among the candidates.
                for (Employee shown : employees) {
                    if (!allEmployees.contains(shown)) {
                        allEmployees.add(shown);
                    }
                }
                employees.clear();
                for (Employee employee : allEmployees) {
                    // The match is case-insensitive on first name, last name or user name. For
                    // example, "an" matches first name "Anna" or last name "Khan". All three
                    // fields must be non-null.
                    if (employee.getFirstName().toLowerCase().contains(query.toLowerCase()) || employee.getLastName().toLowerCase().contains(query.toLowerCase()) || employee.getUserName().toLowerCase().contains(query.toLowerCase())) {
                        employees.add(employee);
                    }
                }
            }
        } else if (displayMode == 1) {

            // Unlike the employee branch, this test checks that the full list is not empty.
            if (query.trim().length() == 0 && allRoles.size() > 0) {
                roles.clear();
                roles.addAll(allRoles);
            } else {
                for (Role shown : roles) {
                    if (!allRoles.contains(shown)) {
                        allRoles.add(shown);
                    }
                }
                roles.clear();
                for (Role role : allRoles) {
                    // The display name is lowercased before the check, but the name is compared as
                    // it stands against the lowercased query. For example, "man" matches the name
                    // "manager" but not "Manager".
                    if (role.getDisplayName().toLowerCase().contains(query.toLowerCase()) || role.getName().contains(query.toLowerCase())) {
                        roles.add(role);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public class UserViewHolder {
        TextView nameText;
        TextView typeText;
        Button resetButton;
        RelativeLayout itemLayout;
    }

    /**
     * This filter works only on employees, whatever the display mode. Its result becomes the new
     * employees list.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults.values != null) {
                    employees = (List<Employee>) filterResults.values;
                } else {
                    // If there are no result values, the shown list is set to a new empty list.
                    employees = new ArrayList<>();
                }

                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                ArrayList<Employee> FilteredArrList = new ArrayList<Employee>();

                if (allEmployees == null) {
                    allEmployees = new ArrayList<>(employees);
                }

                if (charSequence == null || charSequence.length() == 0) {
                    results.count = allEmployees.size();
                    // An empty query returns a copy of the full list, so later edits to the shown
                    // list do not change allEmployees.
                    results.values = new ArrayList<>(allEmployees);
                } else {
                    charSequence = charSequence.toString().toLowerCase();
                    for (Employee data : allEmployees) {
                        // Employees without a user name are skipped. The first name is lowercased
                        // with no null check.
                        if (data != null && data.getUserName() != null && (data.getFirstName().toLowerCase().contains(charSequence.toString()) || data.getUserName().toLowerCase().contains(charSequence.toString()))) {
                            FilteredArrList.add(data);
                        }
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }

    public interface OnResetClickListener {

        public void onItemClick(Employee employee);

        public void onRoleClick(Role role);

        public void onResetClick(Employee employee);
    }
}
