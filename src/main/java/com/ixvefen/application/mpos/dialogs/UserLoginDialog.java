/*
 * Asks an employee to pick a username and enter a password, then checks whether that employee
 * holds a named permission. When shown, it loads employees from EmployeeStore into the employees
 * field, which feeds the spinner, the password check and the ID lookup. The password check
 * compares each stored password with CryptoHelper.encryptPassword of the typed text, ignoring
 * case. The permission is then looked up by name in PermissionDao and tested against the
 * employee's ID. On success the callback gets (true, permissionName) and the dialog closes. Any
 * failure shows a toast and keeps the dialog open. Cancel closes it without calling the callback.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.PermissionDao;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CryptoHelper;

import java.util.ArrayList;
import java.util.List;

public class UserLoginDialog {
    private List<Employee> employees;
    private Dialog dialog;
    private Context context;
    private String permissionName;
    /**
     * Invoked only on success, and always with true as the status.
     */
    private onSuccessPermissions callback;

    public UserLoginDialog(Context context, String permissionName, onSuccessPermissions callback) {
        this.context = context;
        this.permissionName = permissionName;
        this.callback = callback;
    }

    /**
     * setSpinnerValue must run after setContentView, since it finds the spinner inside the dialog.
     * Outside touches do not close this dialog; only the done and cancel buttons do.
     */
    public void showUserLoginDialog() {

        dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.dialog_permission_login);
        dialog.setCanceledOnTouchOutside(false);
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner_username);
        EditText et_password = (EditText) dialog.findViewById(R.id.et_password);
        // Fills employees, which validateCredentials and getEmployee both read later.
        setSpinnerValue();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dialog.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: password, then whether the permission exists, then whether
                // the user holds it. A wrong password shows invalid_password. Both permission
                // failures show the same permission_denied toast.
                if (validateCredentials(spinner.getSelectedItem().toString(), et_password.getText().toString())) {
                    Permission permission = PermissionDao.getPermission(permissionName);
                    if (permission != null) {
                        // validateCredentials only passes when a name matched, so getEmployee
                        // finds an employee for this same name.
                        if (PermissionDao.isPermissionsForUserID(getEmployee(spinner.getSelectedItem().toString()).getID(), permission.getPermissionID())) {
                            callback.successPermission(true, permissionName);
                            dialog.dismiss();
                        } else {
                            CommonUtils.showToast(context.getString(R.string.permission_denied));
                        }
                    } else {
                        CommonUtils.showToast(context.getString(R.string.permission_denied));
                    }
                } else {
                    CommonUtils.showToast(context.getString(R.string.invalid_password));
                }
            }
        });
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // On tablet layouts the window is resized through CommonUtils with a factor of 0.6.
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, context, 0.6));
        }
        dialog.show();


    }

    /**
     * Names are added in employee list order, so spinner position i corresponds to employees entry
     * i.
     */
    public void setSpinnerValue() {
        employees = EmployeeStore.getEmployeeList();
        List<String> employeeNames = getEmployeeNames();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, getEmployeeNames());
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner_username);
        spinner.setAdapter(adapter);
    }

    public List<String> getEmployeeNames() {
        List<String> employeeNames = new ArrayList<>();
        for (Employee employee : employees) {
            employeeNames.add(employee.getUserName());
        }
        return employeeNames;
    }

    /**
     * Compares usernames ignoring case and checks every employee with that name, so any matching
     * name-and-password pair succeeds. A null or empty list returns false.
     */
    private boolean validateCredentials(String username, String psw) {
        if (employees != null && employees.size() != 0) {
            for (Employee employee : employees) {
                if (employee.getUserName().equalsIgnoreCase(username)) {
                    CryptoHelper cryptoHelper = new CryptoHelper();
                    if (employee.getPassword().equalsIgnoreCase(cryptoHelper.encryptPassword(psw))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the first employee whose name matches ignoring case, or null when none matches or
     * the list is empty.
     */
    public Employee getEmployee(String username) {
        if (employees != null && employees.size() != 0) {
            for (Employee employee : employees) {
                if (employee.getUserName().equalsIgnoreCase(username)) {
                    return employee;
                }
            }
        }
        return null;
    }

    public interface onSuccessPermissions {
        void successPermission(boolean status, String type);
    }
}
