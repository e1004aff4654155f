/*
 * Lists employees with a live username filter inside a UsersActivity host, which this fragment
 * casts to directly. On view creation it passes true to hideAddUserButton when the logged-in
 * employee's role is named "Admin" (case-insensitive) and false otherwise. Typing filters through
 * the adapter's filter, and the cross icon clears the text, which re-runs the filter with an empty
 * string.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.UsersActivity;
import com.ixvefen.application.mpos.adapter.RolesUserListAdapter;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Role;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment extends Fragment implements RolesUserListAdapter.OnResetClickListener {
    private View rootView;
    @BindView(R.id.modifier_listview)
    ListView userListView;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    private Unbinder binder;

    private RolesUserListAdapter adapter;
    private LayoutInflater inflater;
    List<Employee> employees = new ArrayList<>();

    private Activity activity;
    /**
     * Captured once when the fragment object is built; a later login change is not seen by this
     * instance.
     */
    Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.modifier_list, container, false);
        activity = getActivity();
        this.inflater = inflater;

        binder = ButterKnife.bind(this, rootView);
        if(loggedInEmployee.getUserRole().getName().equalsIgnoreCase("Admin")){
            ((UsersActivity)getActivity()).hideAddUserButton(true);
        } else {
            ((UsersActivity)getActivity()).hideAddUserButton(false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The watcher is attached before setUpAdapter creates the adapter it filters with.
        setupSearchWatcher();
        setUpAdapter();
        setupSearchClear();
    }

    /**
     * Replaces the list reference with the store's current employees instead of reusing the
     * cleared list.
     */
    public void setUpAdapter() {
        employees.clear();
        employees = EmployeeStore.getEmployeeList();
        adapter = new RolesUserListAdapter(getActivity(), inflater, this);
        userListView.setAdapter(adapter);
        adapter.updateValues(2, employees, null);
    }

    private void setupSearchClear() {
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which re-runs the filter with "" and
                // shows the full list again.
                etSearch.setText("");
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (binder != null) {
            binder.unbind();
            // Nulling binder after unbinding keeps a later onDestroyView from calling unbind
            // twice.
            binder = null;
        }
        super.onDestroyView();
    }

    private void setupSearchWatcher() {
        etSearch.setHint(getString(R.string.search_by_username));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String searchText = s.toString();
                adapter.getFilter().filter(searchText);
            }
        });
    }

    @Override
    public void onItemClick(Employee employee) {
        // A user may always open their own entry; only an "Admin" role may open others, and
        // everyone else gets a no-permission toast. The match depends on Employee.equals.
        if(employee.equals(loggedInEmployee)){
            ((UsersActivity)getActivity()).showAddUserFragment(employee);
        } else if(loggedInEmployee.getUserRole().getName().equalsIgnoreCase("Admin")){
            ((UsersActivity)getActivity()).showAddUserFragment(employee);
        } else {
            CommonUtils.showToast(getString(R.string.err_no_permission));
        }
    }

    public boolean isLastUser() {
        // True whenever the list loaded by setUpAdapter is not empty.
        return employees.size() > 0;
    }

    /**
     * Empty handler: reset taps from the adapter have no effect here.
     */
    @Override
    public void onResetClick(Employee employee) {

    }

    /**
     * Empty handler: role taps have no effect in this list.
     */
    @Override
    public void onRoleClick(Role role) {

    }
}
