/*
 * Shows the permissions of a role passed in the fragment arguments under the key "role". For the
 * admin role the permission list and save button are hidden and an admin-access layout is shown
 * instead. For other roles a RecyclerView lists every permission, with the role's current ones
 * passed alongside. loadRoleArguments must run before setupPermissionList, because it fills
 * rolePermissions, which the adapter receives. updatePermissionInDB replaces the role's stored
 * mappings with the adapter's current selection.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.UsersActivity;
import com.ixvefen.application.mpos.adapter.PermissionAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.PermissionDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.models.Role;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {

    @BindView(R.id.save_permission)
    TextView tvSavePermission;
    @BindView(R.id.permission_listview)
    RecyclerView permissionListView;
    @BindView(R.id.layout_admin_access)
    LinearLayout layoutAdminAccess;
    /**
     * Starts empty so the adapter still gets a list when no arguments were given.
     */
    private List<Permission> rolePermissions = new ArrayList<>();
    private View rootView;
    private Activity activity;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;
    private Role role;
    private PermissionAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_permission, container, false);
        activity = getActivity();
        layoutInflater = inflater;
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadRoleArguments();
        setupPermissionList();
        setupSaveButton();
    }


    private void setupSaveButton() {
        // The save button itself writes nothing; it only calls onBackPressed on the host, which
        // must be a UsersActivity for the cast to succeed.
        tvSavePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UsersActivity) getActivity()).onBackPressed();
            }
        });
    }

    private void loadRoleArguments() {
        if (getArguments() != null) {
            role = (Role) getArguments().getSerializable("role");
            // The role name is matched against the admin string resource ignoring case.
            if (role.getName().equalsIgnoreCase(getString(R.string.admin))) {
                layoutAdminAccess.setVisibility(View.VISIBLE);
                permissionListView.setVisibility(View.GONE);
                tvSavePermission.setVisibility(View.GONE);

            } else {
                layoutAdminAccess.setVisibility(View.GONE);
                permissionListView.setVisibility(View.VISIBLE);
                tvSavePermission.setVisibility(View.VISIBLE);
            }
            // Loaded for the admin role as well, even though its list is hidden.
            rolePermissions = PermissionDao.getPermissionsForRole(role.getRoleID());
        }
    }

    private void setupPermissionList() {

        List<Permission> rolePermissionList = PermissionDao.getPermissionsList();
        // The adapter receives all permissions plus the role's current ones; its selected list is
        // what updatePermissionInDB later stores.
        adapter = new PermissionAdapter(activity, rolePermissionList, rolePermissions, layoutInflater);
        permissionListView.setAdapter(adapter);
        permissionListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Needs role and adapter, so it can run only after onActivityCreated with a role argument. Old
     * mappings are removed before the selection is written. Any exception, including one from the
     * write after the removal, is caught and only its message logged.
     */
    public void updatePermissionInDB() {
        try {
            PermissionDao.removeRolePermissionMapping(role.getRoleID());
            DatabaseHelper.getsInstance(getActivity()).updatePermissionMapping(adapter.getSelectedPermissionList(), role.getRoleID());
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
