/*
 * Shows a full-width, untitled dialog listing every stored employee's user name in a spinner, with
 * a password field. Done looks up the chosen name, compares the stored password with
 * CryptoHelper.encryptPassword of the typed text ignoring case, and on a match passes the name and
 * ID to the callback and dismisses. setSpinnerValue reads views from the current dialog, so
 * showUserLoginDialog must create it first.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CryptoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Modal picker for an employee by user name. The chosen name and ID go to the callback once that
 * employee's password is keyed in.
 */
public class SelectUserDialog {
    /**
     * Replaced by a new Dialog on every showUserLoginDialog call.
     */
    private Dialog dialog;
    private Context context;
    private onUserSelection callback;
    /**
     * Filled by setSpinnerValue; getEmployeeNames iterates it without a null check, so it needs
     * that call first.
     */
    private List<Employee> employees;


    public SelectUserDialog(Context context, onUserSelection callback) {
        this.context = context;
        this.callback = callback;
    }

    public void showUserLoginDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_user);
        // Only outside taps are ignored; the back key can still cancel the dialog, which skips the
        // callback.
        dialog.setCanceledOnTouchOutside(false);
        // Transparent window background, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        Spinner spinner = dialog.findViewById(R.id.spinner_username);
        EditText et_password = dialog.findViewById(R.id.et_password);

        setSpinnerValue();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        dialog.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null when the employee list is empty, so Done does nothing then.
                if (spinner.getSelectedItem() == null) {
                    return;
                }
                // The chosen employee keys in their own password, checked as the login dialogs check it.
                Employee employee = getEmployee(spinner.getSelectedItem().toString());
                // Both sides are encrypted strings compared ignoring case; the employee comes from
                // the same list that filled the spinner.
                if (!employee.getPassword().equalsIgnoreCase(new CryptoHelper().encryptPassword(et_password.getText().toString()))) {
                    CommonUtils.showToast(context.getString(R.string.invalid_password));
                    return;
                }
                // The name passed is the spinner text, so it has the spelling shown in the list.
                callback.selectedUser(spinner.getSelectedItem().toString(), employee.getID());
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setSpinnerValue() {
        employees = EmployeeStore.getEmployeeList();
        getEmployeeNames();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, getEmployeeNames());
        Spinner spinner = dialog.findViewById(R.id.spinner_username);
        spinner.setAdapter(adapter);
    }

    /**
     * Keeps store order, including duplicates, so each index lines up with the spinner position.
     */
    public List<String> getEmployeeNames() {
        List<String> names = new ArrayList<>();
        for (Employee employee : employees) {
            names.add(employee.getUserName());
        }
        return names;
    }


    /**
     * Returns the first employee whose user name equals name ignoring case, or null for a null or
     * empty list or no match; with duplicate names the earlier entry always wins.
     */
    public Employee getEmployee(String name) {
        if (employees != null && employees.size() != 0) {
            for (Employee employee : employees) {
                if (employee.getUserName().equalsIgnoreCase(name)) {
                    return employee;
                }
            }
        }
        return null;
    }


    public interface onUserSelection {
        void selectedUser(String userName, int userId);
    }
}
