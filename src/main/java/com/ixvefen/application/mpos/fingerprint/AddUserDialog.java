/*
 * Bottom-anchored, full-width dialog used to enrol an employee's fingerprint: the user picks an
 * employee in a spinner, ticks an agreement box, taps capture, then taps the save/update button.
 * The dialog itself only manages views; every action is forwarded through the Listener, whose
 * handlers are invoked directly, so setListener must be called before the user can interact.
 * setUsers fills the spinner and maps a chosen position back to an Employee, while dismiss resets
 * the capture UI so the same instance can be shown again.
 */
package com.ixvefen.application.mpos.fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Employee;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

public class AddUserDialog {

    private Dialog dialog;
    private ImageView fingerIcon;
    private TextView captureButton, doneButton;
    private MaterialSpinner userSpinner;
    private CheckBox agreeCheckBox;
    private ImageView closeButton;
    /**
     * Last employee picked in the spinner; set on each selection before the listener is told.
     */
    private Employee selectedUser;
    private Listener listener;
    /**
     * Passed unchanged to Listener.onSave so the caller can tell a new enrolment from a
     * replacement.
     */
    private boolean isUpdate = false;

    public AddUserDialog(Context context) {
        // Inflated without a parent because the dialog's content view supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.add_user_fingerprint, null, false);
        dialog = new Dialog(context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        bindViews(view);
        bindListeners();
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
        doneButton.setText(isUpdate ? "Update" : "Save");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Spinner positions equal list indices here because no placeholder item is inserted, so
     * position 2 maps to employees.get(2); the captured list is used for that lookup, and each
     * call replaces the previous selection listener.
     */
    public void setUsers(List<Employee> employees) {
        List<String> items = new ArrayList<>();
        for (Employee employee : employees) {
            items.add(employee.getUserName());
        }
        userSpinner.setItems(items);
        userSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectedUser = employees.get(position);
                listener.onUserSelected(selectedUser);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * Besides closing, restores the initial state: save hidden, capture visible and the default
     * finger icon, so a reopened dialog does not show a previous capture.
     */
    public void dismiss() {
        dialog.dismiss();
        saveButtonVisibility(false);
        captureButton.setVisibility(View.VISIBLE);
        fingerIcon.setImageResource(R.drawable.fingerprint_icon);
    }

    /**
     * The save button starts hidden; callers reveal it through this method once a capture is
     * ready.
     */
    public void saveButtonVisibility(boolean visible) {
        doneButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    private void bindListeners() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSave(isUpdate);
                dismiss();
            }
        });
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change listener below only fires when the box toggles, so this check also
                // blocks capture if the button was never disabled.
                if (agreeCheckBox.isChecked()) {
                    listener.onCapture();
                }
            }
        });
        // Capturing is only enabled once the user has agreed
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    captureButton.setClickable(true);
                    captureButton.setAlpha(1f);
                } else {
                    captureButton.setClickable(false);
                    captureButton.setAlpha(.5f);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void bindViews(View view) {
        fingerIcon=view.findViewById(R.id.iv_finger);
        captureButton = view.findViewById(R.id.tv_capture);
        doneButton = view.findViewById(R.id.tv_done);
        userSpinner = view.findViewById(R.id.spr_user);
        agreeCheckBox = view.findViewById(R.id.cb_i_agree);
        closeButton = view.findViewById(R.id.iv_close);
        saveButtonVisibility(false);
    }

    /**
     * Callbacks through which the hosting screen performs the real capture, selection handling and
     * persistence.
     */
    public interface Listener {
        void onUserSelected(Employee employee);

        void onSave(boolean isUpdate);

        void onCapture();
    }

}
