/*
 * Edits an existing role's name, description and permission set, saves them to the local stores
 * and queues the change for sync. setSelectedRoles must run before the view is created: it sets
 * role and fills selectedPermissions, which both the on-screen adapter and the selection dialog
 * work from. On save, the role's permission mapping in PermissionDao is rebuilt from
 * selectedPermissions, the role is updated in RoleStore, and its JSON is queued in SyncQueueStore.
 * isChangesMade compares the screen and the selection with what is stored; it decides whether save
 * writes anything and whether closing asks for confirmation.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.RolesActivity;
import com.ixvefen.application.mpos.adapter.CategoryAdapter2;
import com.ixvefen.application.mpos.adapter.SearchableCategoryAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.PermissionDao;
import com.ixvefen.application.mpos.database.RoleStore;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.models.Role;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;
import java.util.List;

public class RoleEditFragment extends Fragment implements WarningDialog.OnActionButtonClick {


    private View rootView;
    private Activity activity;
    private Role role;
    private LayoutInflater inflater;
    private List<Permission> unusedPermissions = new ArrayList<>();
    /**
     * The done button in the dialog refills this list in place instead of assigning a new one, so
     * the reference given to permissionAdapter is the one that changes.
     */
    List<Permission> selectedPermissions = new ArrayList<>();
    CategoryAdapter2 permissionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_role, container, false);
        // Kept for the click handlers, which cast it to RolesActivity.
        activity = getActivity();
        this.inflater = inflater;
        rootView.findViewById(R.id.add_role_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RolesActivity) activity).hideItemFragment();
            }
        });

        // The adapter is built whether or not a role is set. Without a role, the header and fields
        // keep their layout defaults and the permission check below is skipped.
        setSelectedProduct();
        if (role != null) {
            setPermissionValues();
            ((TextView) rootView.findViewById(R.id.role_header_txt)).setText(getString(R.string.edit_role));
            ((TextView) rootView.findViewById(R.id.et_role_name)).setText(role.getName());
            ((TextView) rootView.findViewById(R.id.et_description)).setText(role.getDescription());
        }

        rootView.findViewById(R.id.role_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name only marks the field with an error. The role is written only when
                // isChangesMade reports a difference. updateAfterDiscount on the host runs after
                // every tap, whichever branch was taken.
                if (((EditText) rootView.findViewById(R.id.et_role_name)).getText().toString().length() == 0) {
                    ((EditText) rootView.findViewById(R.id.et_role_name)).setError(getString(R.string.enter_role_name));
                } else if (isChangesMade()) {
                    role.setName(((EditText) rootView.findViewById(R.id.et_role_name)).getText().toString());
                    role.setDescription(((EditText) rootView.findViewById(R.id.et_description)).getText().toString());

                    // Stored permissions are read before the mapping is removed, while the query
                    // still reflects what the role had before this save.
                    List<Permission> oldPermissions = PermissionDao.getPermissionsForRole(role.getRoleID());
                    List<Integer> newPermissions = new ArrayList<>();
                    List<Integer> deletePermissions = new ArrayList<>();
                    // The role's mapping is cleared and rebuilt from selectedPermissions, so
                    // unchecked permissions are dropped and new ones are added in one pass.
                    PermissionDao.removeRolePermissionMapping(role.getRoleID());
                    for (Permission permission : selectedPermissions) {
                        newPermissions.add(permission.getPermissionID());
                        PermissionDao.insertRolePermissionMapping(role.getRoleID(), permission.getPermissionID(), permission.getPermissionName(), permission.getDisplayName(), permission.getDisplayName());
                    }
                    for (Permission oldPermission : oldPermissions) {
                        if (!newPermissions.contains(oldPermission.getPermissionID())) {
                            deletePermissions.add(oldPermission.getPermissionID());
                        }
                    }

                    // Stamps the role with the logged-in user and this device and marks it active
                    // before it is stored and queued.
                    role.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
                    role.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
                    role.setStatus(true);
                    // The previous permissions go into one comma-joined string inside a
                    // one-element list, while the new ones are stored as a list of IDs.
                    String oldPermissionString = CommonUtils.joinList(oldPermissions, ",");
                    List<String> oldPermissionList = new ArrayList<>();
                    oldPermissionList.add(oldPermissionString);
                    role.setOldPermissionID(oldPermissionList);
                    role.setPermissionID(newPermissions);
                    RoleStore.updateRole(role);

                    String roleJson = GsonFactory.getGson().toJson(role);
                    // Queues the role JSON under a key built from its ID, so role 12 gives
                    // "Role12", with action "update"; setChanges(true) then records on the app
                    // instance that a change was made.
                    SyncQueueStore.storeRoles("Role" + role.getRoleID(), "update", roleJson);
                    QBApp.getInstance().setChanges(true);
                    CommonUtils.showToast(getActivity(), getString(R.string.role_updated));
                }

                ((RolesActivity) activity).updateAfterDiscount();
            }

        });


        // Tapping the header closes at once when nothing changed. Otherwise a warning dialog with
        // request code 3 asks first, and onActionSelected closes on a positive answer.
        rootView.findViewById(R.id.role_header_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isChangesMade()) {
                    ((RolesActivity) activity).hideItemFragment();
                } else {
                    showWarningDialog();
                }
            }
        });

        rootView.findViewById(R.id.assign_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAssignNewProductDialog();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Binds the on-screen list to selectedPermissions. The cast holds because the field is created
     * as an ArrayList and is only refilled, never reassigned.
     */
    public void setSelectedProduct() {
        permissionAdapter = new CategoryAdapter2(getActivity(), (ArrayList<Permission>) selectedPermissions,inflater);
        ((RecyclerView) rootView.findViewById(R.id.permission_listview)).setAdapter(permissionAdapter);
        ((RecyclerView) rootView.findViewById(R.id.permission_listview)).setLayoutManager(new LinearLayoutManager(getActivity()));

    }


    /**
     * Hides save and assign unless the logged-in user holds MANAGE_ROLES; both are also hidden
     * when that permission is not found at all.
     */
    public void setPermissionValues() {
        Permission permission = PermissionDao.getPermission("MANAGE_ROLES");
        if (permission != null) {
            if (!PermissionDao.isPermissionsForUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID(), permission.getPermissionID())) {
                rootView.findViewById(R.id.role_save).setVisibility(View.GONE);
                rootView.findViewById(R.id.assign_new).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.assign_new).setVisibility(View.GONE);
            rootView.findViewById(R.id.role_save).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActionSelected(int requestCode, boolean isPositive) {
        // Only code 3, the one showWarningDialog passes, is handled.
        if (requestCode == 3) {
            if (isPositive) {
                ((RolesActivity) activity).hideItemFragment();
            }
        }
    }

    public void showWarningDialog() {

        new WarningDialog().showDialog(getActivity(), 3, this);

    }

    /**
     * Sets the role to edit and appends its stored permissions to the selection. Call this before
     * onCreateView, which reads role and builds the adapter over selectedPermissions.
     */
    public void setSelectedRoles(Role role) {
        this.role = role;
        if (role != null) {
            List<Permission> permissions = PermissionDao.getPermissionsForRole(role.getRoleID());
            if (permissions != null && permissions.size() > 0) {
                selectedPermissions.addAll(permissions);
            }
        }
    }

    /**
     * Returns false when there is no role. Text is compared with equals, so a stored null name or
     * description counts as changed against any field text, even empty text.
     */
    public boolean isChangesMade() {
        if (role != null) {
            if (!((EditText) rootView.findViewById(R.id.et_role_name)).getText().toString().equals(role.getName()))
                return true;
            if (!((EditText) rootView.findViewById(R.id.et_description)).getText().toString().equals(role.getDescription()))
                return true;
            if (isPermissionListChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sizes that differ mean a change; otherwise every stored ID must appear in the selection.
     * With stored {1, 2} and selected {1, 3}, the sizes match but 2 is missing, so it returns
     * true. With nothing stored, any selection counts as a change. role is read without a null
     * check, so this relies on isChangesMade checking first.
     */
    public boolean isPermissionListChanged() {
        List<Permission> permissions = PermissionDao.getPermissionsForRole(role.getRoleID());
        if (permissions != null && permissions.size() > 0) {
            if (permissions.size() != selectedPermissions.size()) {
                return true;
            }


            List<Integer> selectedIds = new ArrayList<>();
            for (Permission selectedPermission : selectedPermissions) {
                selectedIds.add(selectedPermission.getPermissionID());
            }
            for (Permission permission : permissions) {
                if (!selectedIds.contains(permission.getPermissionID())) {
                    return true;
                }
            }
        } else {
            if (selectedPermissions.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a searchable list of every permission with the current selection passed in;
     * selectedPermissions is replaced here only from the done button.
     */
    public void showAssignNewProductDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.dialog_assign_product);
        dialog.setCanceledOnTouchOutside(true);

        ((TextView) (dialog.findViewById(R.id.etProductName))).setHint(getString(R.string.enter_name));


        List<Permission> permissions = PermissionDao.getPermissionsList();


        final SearchableCategoryAdapter searchAdapter = new SearchableCategoryAdapter(getActivity(), (ArrayList<Permission>) permissions, selectedPermissions,inflater);
        ((RecyclerView) dialog.findViewById(R.id.item_listview)).setAdapter(searchAdapter);

        ((RecyclerView) dialog.findViewById(R.id.item_listview)).setLayoutManager(new LinearLayoutManager(getActivity()));

        ((EditText) (dialog.findViewById(R.id.etProductName))).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear icon only while there is search text, then filters the list by
                // the current text.
                if (editable.toString().length() > 0) {
                    dialog.findViewById(R.id.searchCrossIcon).setVisibility(View.VISIBLE);
                } else {
                    dialog.findViewById(R.id.searchCrossIcon).setVisibility(View.INVISIBLE);
                }
                searchAdapter.onSearch(((EditText) (dialog.findViewById(R.id.etProductName))).getText().toString());
            }
        });

        // Clearing the text fires the watcher above, which hides the icon and runs the search
        // again with an empty string.
        dialog.findViewById(R.id.searchCrossIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EditText) (dialog.findViewById(R.id.etProductName))).setText("");

            }
        });
        dialog.findViewById(R.id.rl_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((TextView) dialog.findViewById(R.id.select_all_toggle)).getText().toString().equalsIgnoreCase("I")) {
                    searchAdapter.updateSelectionList(true);
                    ((TextView) dialog.findViewById(R.id.select_all_toggle)).setText(R.string.P);
                    ((TextView) dialog.findViewById(R.id.select_all_toggle)).setTextColor(getActivity().getResources().getColor( R.color.black ));


                } else {
                    ((TextView) dialog.findViewById(R.id.select_all_toggle)).setText(R.string.I);

                    ((TextView) dialog.findViewById(R.id.select_all_toggle)).setTextColor(getActivity().getResources().getColor(R.color.font_color));

                    searchAdapter.updateSelectionList(false);
                }
            }
        });
        dialog.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the selection with the dialog's choices and refreshes the on-screen
                // list.
                selectedPermissions.clear();
                selectedPermissions.addAll(searchAdapter.getSelectedProductList());
                permissionAdapter.notifyDataSetChanged();
                if (selectedPermissions != null) {
                    selectedPermissions.size();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

}
