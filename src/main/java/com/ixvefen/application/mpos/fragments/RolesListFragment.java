/*
 * Shows the employee roles from RoleStore in a ListView and forwards list clicks to the hosting
 * UsersActivity. onCreateView binds the views and hides the search row. onActivityCreated then
 * attaches the search watcher, creates the adapter and wires the clear icon. Text typed into the
 * search field is passed to the adapter's onSearch. A role click opens the permission screen, an
 * employee click opens the add-user screen, and the reset callback does nothing.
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
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.UsersActivity;
import com.ixvefen.application.mpos.adapter.RolesUserListAdapter;
import com.ixvefen.application.mpos.database.RoleStore;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Role;

import java.util.List;

/**
 * The fragment is the adapter's click listener, so the adapter can call back into it without
 * knowing the activity.
 */
public class RolesListFragment extends Fragment implements RolesUserListAdapter.OnResetClickListener {

    private RolesUserListAdapter userListAdapter;


    private  View rootView;
    private  Activity activity;
    private  Unbinder unbinder;
    private LayoutInflater layoutInflater;

    @BindView(R.id.ll_search)
    RelativeLayout layoutSearch;

    @BindView(R.id.et_item_search)
    EditText etSearch;

    @BindView(R.id.modifier_listview)
    ListView rolesListView;

    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;



    public RolesListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.modifier_list, container, false);
        activity = getActivity();
        layoutInflater = inflater;

        unbinder = ButterKnife.bind(this, rootView);
        // The search row is hidden from the start, although its watcher and clear icon are still
        // wired below.
        layoutSearch.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The watcher is attached before setUpAdapter, but it reads userListAdapter only when the
        // text changes, and nothing here changes the text before the adapter exists.
        setUpSearchListener();
        setUpAdapter();
        setUpSearchClear();



    }

    /**
     * Reads the role list from RoleStore each time it runs and passes it to a new adapter through
     * updateValues.
     */
    public void setUpAdapter() {
        List<Role> rolesModel = RoleStore.getEmployeeRolesList();
        userListAdapter = new RolesUserListAdapter(getActivity(), layoutInflater, RolesListFragment.this);
        rolesListView.setAdapter(userListAdapter);
        userListAdapter.updateValues(1, null, rolesModel);
    }

    private void setUpSearchClear() {
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which calls onSearch with an empty
                // query.
                etSearch.setText("");
            }
        });
    }

    @Override
    public void onDestroy() {
        // View fields are cleared only when the fragment is destroyed; unbinder is null if
        // onCreateView never ran.
        if(unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    private void setUpSearchListener() {
        etSearch.setHint(getString(R.string.search_by_roles_name));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                // Every edit, including deletions, sends the full current text to the adapter.
                userListAdapter.onSearch(query);
            }
        });
    }

    /**
     * Both click callbacks cast the host to UsersActivity, so this fragment must be hosted by that
     * activity.
     */
    @Override
    public void onItemClick(Employee user) {
        ((UsersActivity)getActivity()).showAddUserFragment(user);
    }

    @Override
    public void onRoleClick(Role role) {
        ((UsersActivity)getActivity()).showPermissionFragment(role);

    }

    @Override
    public void onResetClick(Employee user) {
    }
}
