/*
 * Hosts the user and role management screens. Tapping the users or roles row stacks a list
 * fragment into the fragment container, and the toolbar title and add button are adjusted to match
 * whichever fragment is on top. Fragments call back into public methods here to open the add-user
 * or permission screens, refresh the user list or start a password reset. A reset runs through two
 * bottom dialogs, one choosing a system or self-chosen password and one collecting contact
 * details, then posts a JSON body through PostDataAsyncTask. taskCompleted receives the reply,
 * stores the returned password locally and logs the user out if they reset their own account.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fingerprint.FingerprintLoginActivity;
import com.ixvefen.application.mpos.fragments.AddUserFragment;
import com.ixvefen.application.mpos.fragments.PermissionFragment;
import com.ixvefen.application.mpos.fragments.RolesListFragment;
import com.ixvefen.application.mpos.fragments.UserListFragment;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Role;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.h.a.a.a.a_2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Receives PostDataAsyncTask results for this screen; taskCompleted tells a permission update
 * apart from a password reset only by comparing the request URL.
 */
public class UsersActivity extends BaseSessionActivity implements PostDataAsyncTask.OnTaskCompleted {


@BindView(R.id.layout_roles)
RelativeLayout layoutRoles;
@BindView(R.id.layout_users)
RelativeLayout layoutUsers;
@BindView(R.id.layout_fingerprint)
View layoutAttendance;
/**
 * First reset dialog, kept as a field so taskCompleted can dismiss it together with detailsDialog
 * after a successful reset.
 */
Dialog resetPasswordDialog;
@BindView(R.id.toolbar_title)
TextView tvHeaderTitle;
/**
 * Add button in the toolbar; it is hidden on the start, roles and permission screens and shown
 * with the user list or through hideAddUserButton(true).
 */
@BindView(R.id.tv_add_new)
TextView ivAddNew;
@BindView(R.id.tv_users)
TextView tvUsers;
@BindView(R.id.tv_roles)
TextView tvRoles;
@BindView(R.id.toolbar)
Toolbar mToolbar;
/**
 * A new dialog is created on every showProgress call, so hideProgress only dismisses the most
 * recent one.
 */
ProgressDialog progressDialog31;
/**
 * Busy indicator shown while a reset request is in flight; taskCompleted hides it only if it was
 * ever created.
 */
BusyDialog loadingDialog;
/**
 * Employee whose password is being reset, set when the first dialog opens and read in
 * taskCompleted to update the stored password and decide on logout.
 */
Employee selectedEmployee;
private LayoutInflater layoutInflater;
private CountryCodePicker countryCodePicker;
/**
 * These layouts and edit texts are rebound every time DetailsPopup runs, so the validators always
 * read the dialog opened last.
 */
private TextInputLayout passwordLayout, passwordConfirmLayout, emailLayout, phoneLayout;
private EditText passwordEditText, confirmPasswordEditText, emailEditText, phoneEditText;
    private Dialog detailsDialog;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_users);
    // Binding must follow setContentView so the annotated views exist, and precede setupToolbar,
    // which uses them.
    ButterKnife.bind(this);
    setupToolbar();
    setupClickListeners();
    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    // Label carries the current employee count, e.g. with five stored employees it ends in " (5)";
    // onBackPressed refreshes it when returning from the add-user screen.
    tvUsers.setText(getString(R.string.users) + " (" + EmployeeStore.getEmployeeCount() + ")");
    tvRoles.setText(getString(R.string.roles_and_permission));
}

/**
 * Starts with an empty title and no add button, the state of the top-level screen before any
 * fragment is stacked.
 */
private void setupToolbar() {
    setSupportActionBar(mToolbar);
    tvHeaderTitle.setText("");
    mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
    // getNavigationIcon is non-null here because setNavigationIcon was called on the line before.
    mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
    mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    ivAddNew.setVisibility(View.GONE);
}

/**
 * Each tap adds a fresh fragment instance on top of the container through showFragment.
 */
private void setupClickListeners() {
    ivAddNew.setOnClickListener(v -> showAddUserFragment(null));
    layoutUsers.setOnClickListener(v -> showUserListFragment());
    layoutRoles.setOnClickListener(v -> showRolesListFragment());

}


/**
 * Inflates the shared product menu but hides its search and delete items on this screen.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.product_item, menu);
    MenuItem mSearch = menu.findItem(R.id.action_search);
    MenuItem mDelete = menu.findItem(R.id.action_delete);
    mDelete.setVisible(false);
    mSearch.setVisible(false);
    return true;
}

/**
 * Delete is forwarded to the add-user fragment only when it is attached; false is returned for
 * every item, so default handling still runs.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_delete) {
        AddUserFragment fragment = ((AddUserFragment)
                getSupportFragmentManager().findFragmentByTag("AddUserFragment"));
        if (fragment != null && fragment.isAdded()) {
            fragment.showDeleteProductDialog();
        }
    }
    return false;
}

/**
 * Title and add button are set after the transaction; onBackPressed restores them when the stack
 * shrinks.
 */
public void showUserListFragment() {
    showFragment(new UserListFragment(), "UserListFragment");
    tvHeaderTitle.setText(getString(R.string.all_users));
    ivAddNew.setVisibility(View.VISIBLE);
}

public void showRolesListFragment() {
    showFragment(new RolesListFragment(), "RolesListFragment");
    tvHeaderTitle.setText(getString(R.string.roles_and_permission));
    ivAddNew.setVisibility(View.GONE);
}

/**
 * A null employee is stored as the argument as well; passing an employee opens the same fragment
 * for that user. The toolbar is hidden here and made visible again by onBackPressed when it pops
 * with two entries and the user list attached.
 */
public void showAddUserFragment(Employee employee) {
    AddUserFragment fragment = new AddUserFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("users", employee);
    fragment.setArguments(bundle);
    showFragment(fragment, "AddUserFragment");
    mToolbar.setVisibility(View.GONE);
}

/**
 * role must be non-null, since its name builds the title next to the permission label.
 */
public void showPermissionFragment(Role role) {
    PermissionFragment fragment = new PermissionFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("role", role);
    fragment.setArguments(bundle);
    showFragment(fragment, "PermissionFragment");
    tvHeaderTitle.setText(role.getName() + " " + getString(R.string.permission));
    ivAddNew.setVisibility(View.GONE);
}

/**
 * Adds on top of the container instead of replacing, so earlier fragments stay attached and
 * findFragmentByTag can still locate them once another screen opens.
 */
private void showFragment(Fragment fragment, String tag) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(R.id.fragment_container, fragment, tag).commit();
    ft.addToBackStack(null);
}

/**
 * Sets the header for the screen that will show after the pop, judged by the stack depth before
 * super pops it. With one entry the pop returns to the start screen; with two, the screen
 * underneath is the user or role list, detected by which tagged fragment is attached. E.g. user
 * list then add user gives two entries, so the title reverts to the user count and the toolbar
 * reappears.
 */
@Override
public void onBackPressed() {
    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
        tvHeaderTitle.setText("");
        ivAddNew.setVisibility(View.GONE);
    } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
        UserListFragment fragment = ((UserListFragment) getSupportFragmentManager().findFragmentByTag("UserListFragment"));
        RolesListFragment rolesFragment = ((RolesListFragment) getSupportFragmentManager().findFragmentByTag("RolesListFragment"));
        if (fragment != null && fragment.isAdded()) {
            // Title and users label are recomputed from the store because the add-user screen
            // being left may have changed the employee count.
            tvHeaderTitle.setText(getString(R.string.users) + " (" + EmployeeStore.getEmployeeCount() + ")");
            mToolbar.setVisibility(View.VISIBLE);
            tvUsers.setText(getString(R.string.users) + " (" + EmployeeStore.getEmployeeCount() + ")");

        } else if (rolesFragment != null && rolesFragment.isAdded()) {
            tvHeaderTitle.setText(getString(R.string.roles_and_permission));
        }
    }
    // Called last so the header changes are made before the entry is popped.
    super.onBackPressed();
}

/**
 * Expects showProgress to have run first, since it reads the dialog that call created.
 */
@Override
public void hideProgress() {
    if (progressDialog31.isShowing()) {
        progressDialog31.dismiss();
    }
}

/**
 * The dialog is replaced on every call, so the isShowing check runs on a fresh instance and the
 * new dialog is shown.
 */
@Override
public void showProgress(String message, boolean cancelable) {

    progressDialog31 = new ProgressDialog(this);
    progressDialog31.setCancelable(cancelable);
    progressDialog31.setMessage(message);
    if (!progressDialog31.isShowing()) {
        progressDialog31.show();
    }
}

/**
 * Delegates to the user list fragment; returns false whenever that fragment is not attached.
 */
public boolean isLastUser() {
    boolean isLastUser = false;
    UserListFragment fragment = ((UserListFragment) getSupportFragmentManager().findFragmentByTag("UserListFragment"));
    if (fragment != null && fragment.isAdded()) {
        isLastUser = fragment.isLastUser();
    }
    return isLastUser;
}

/**
 * Finishes this screen, then starts the startup activity with CLEAR_TOP, which clears activities
 * stacked above an existing startup instance in the task.
 */
@Override
public void logoutUser() {
    Intent mStartActivity = new Intent(UsersActivity.this, StartupActivity.class);
    mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    finish();
    startActivity(mStartActivity);
}

/**
 * First reset step: records the employee, then shows a bottom-aligned, full-width dialog with the
 * system-generated option preselected. Next opens DetailsPopup with the option checked at that
 * moment; this dialog stays open underneath until a successful reset dismisses both.
 */
public void ResetUserPassword(Employee employee) {
    selectedEmployee = employee;

    resetPasswordDialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
    resetPasswordDialog.getWindow().setGravity(Gravity.BOTTOM);
    resetPasswordDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    resetPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View customView = getLayoutInflater().inflate(R.layout.system_password_layout, null);
    resetPasswordDialog.setContentView(customView);
    TextView tvUserName = resetPasswordDialog.findViewById(R.id.tv_username);
    tvUserName.setText(getString(R.string.user_name) + ": " + employee.getUserName());
    RadioButton systemPass = resetPasswordDialog.findViewById(R.id.system_generate_switch);
    systemPass.setChecked(true);
    // Both radio buttons share the semi-bold asset font loaded once here.
    Typeface tf = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
    systemPass.setTypeface(tf);
    RadioButton userPass = resetPasswordDialog.findViewById(R.id.generate_switch);
    userPass.setTypeface(tf);
    resetPasswordDialog.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read at click time so the latest choice decides which fields the details dialog
            // shows.
            boolean isSytemGenerated = ((RadioButton) resetPasswordDialog.findViewById(R.id.system_generate_switch)).isChecked();
            DetailsPopup(employee, isSytemGenerated);

        }
    });
    resetPasswordDialog.show();
}

/**
 * Second reset step: builds the contact-details dialog. When systemGenerated is true the password
 * fields and labels are hidden, and only email and phone are validated and sent.
 */
public void DetailsPopup(Employee employee, boolean systemGenerated) {
    detailsDialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
    detailsDialog.getWindow().setGravity(Gravity.BOTTOM);
    detailsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View customView = getLayoutInflater().inflate(R.layout.reset_password_details, null);
    detailsDialog.setContentView(customView);
    // Outside touches cannot dismiss it, so the dialog closes only through taskCompleted on
    // success or the system back action.
    detailsDialog.setCanceledOnTouchOutside(false);
    detailsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    countryCodePicker = detailsDialog.findViewById(R.id.phone_code);
    // Preselects the country from the app-wide country code so the phone code starts there.
    countryCodePicker.setCountryForNameCode(QBApp.countryCode);
    TextView tvUserName = detailsDialog.findViewById(R.id.tv_username);
    tvUserName.setText(getString(R.string.user_name) + ": " + employee.getUserName());

    if (systemGenerated) {
        detailsDialog.findViewById(R.id.password_layout).setVisibility(View.GONE);
        detailsDialog.findViewById(R.id.tv_password_label).setVisibility(View.GONE);
        detailsDialog.findViewById(R.id.tv_confirm_label).setVisibility(View.GONE);
        detailsDialog.findViewById(R.id.password_confirm_layout).setVisibility(View.GONE);
    } else {
        detailsDialog.findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
        detailsDialog.findViewById(R.id.password_confirm_layout).setVisibility(View.VISIBLE);
        detailsDialog.findViewById(R.id.tv_password_label).setVisibility(View.VISIBLE);
        detailsDialog.findViewById(R.id.tv_confirm_label).setVisibility(View.VISIBLE);

    }

    // Field references are rebound to this dialog instance; the validators and watchers read these
    // fields, so they apply to the newest dialog.
    passwordLayout = detailsDialog.findViewById(R.id.password_layout);
    passwordConfirmLayout = detailsDialog.findViewById(R.id.password_confirm_layout);
    emailLayout = detailsDialog.findViewById(R.id.email_layout);
    phoneLayout = detailsDialog.findViewById(R.id.phone_layout);


    passwordEditText = detailsDialog.findViewById(R.id.et_password);
    confirmPasswordEditText = detailsDialog.findViewById(R.id.et_confirm_password);
    emailEditText = detailsDialog.findViewById(R.id.et_email_address);
    phoneEditText = detailsDialog.findViewById(R.id.et_phone);

    // Each watcher revalidates its own field on every edit, so an error appears or clears as the
    // user types.
    passwordEditText.addTextChangedListener(new FieldValidationWatcher(passwordEditText));
    confirmPasswordEditText.addTextChangedListener(new FieldValidationWatcher(confirmPasswordEditText));
    emailEditText.addTextChangedListener(new FieldValidationWatcher(emailEditText));
    phoneEditText.addTextChangedListener(new FieldValidationWatcher(phoneEditText));

    // Tapping anywhere on the row toggles the checkbox, not only the box itself.
    detailsDialog.findViewById(R.id.self_mail_layout).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (((CheckBox) detailsDialog.findViewById(R.id.self_mail_check)).isChecked()) {
                ((CheckBox) detailsDialog.findViewById(R.id.self_mail_check)).setChecked(false);
            } else {
                ((CheckBox) detailsDialog.findViewById(R.id.self_mail_check)).setChecked(true);
            }

        }
    });
    // The request is sent only if every relevant validator passes; the && chain stops at the first
    // failure, so only that field gets its error and focus.
    detailsDialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (!systemGenerated) {

                    // Self-chosen path: sends passOption "self" with the new password and its
                    // confirmation, plus the contact details and the send-to-self flag.
                    if (validatePassword() && validateConfirmPassword() && validateEmail() && validatePhone()) {
                        loadingDialog = CommonUtils.showProgressDialog(UsersActivity.this, "");
                        JSONObject mainObject = new JSONObject();
                        // userID is the logged-in user making the change, while user and username
                        // identify the employee being reset.
                        mainObject.put("userID", DatabaseHelper.getsInstance(UsersActivity.this).getLoggedInUserID());
                        mainObject.put("user", employee.getID());
                        mainObject.put("username", employee.getUserName());
                        mainObject.put("passOption", "self");
                        mainObject.put("newPass", passwordEditText.getText().toString());
                        mainObject.put("confirmNewPass", confirmPasswordEditText.getText().toString());
                        mainObject.put("contactPhoneCode", countryCodePicker.getSelectedCountryCode());
                        mainObject.put("contactPhone", phoneEditText.getText().toString().trim());
                        mainObject.put("contactEmail", emailEditText.getText().toString());
                        mainObject.put("sendSelf", ((CheckBox) detailsDialog.findViewById(R.id.self_mail_check)).isChecked());

                        // Both maps use the same "User" key, pairing the URL with its body for
                        // PostDataAsyncTask; the reply reaches taskCompleted with that URL.
                        HashMap<String, String> urlUpload = new HashMap<>();
                        urlUpload.put("User", ApiUrls.getResetUserUrl());
                        HashMap<String, String> strJson = new HashMap<>();
                        strJson.put("User", mainObject.toString());
                        new PostDataAsyncTask(UsersActivity.this, UsersActivity.this, getString(R.string.sending_password), false).execute(urlUpload, strJson);
                    }

                } else {
                    // System path: the password fields are hidden, so only email and phone are
                    // checked, and passOption "system" is sent without any password.
                    if (validateEmail() && validatePhone()) {
                        loadingDialog = CommonUtils.showProgressDialog(UsersActivity.this, "");
                        JSONObject mainObject = new JSONObject();
                        mainObject.put("userID", DatabaseHelper.getsInstance(UsersActivity.this).getLoggedInUserID());
                        mainObject.put("user", employee.getID());
                        mainObject.put("username", employee.getUserName());
                        mainObject.put("passOption", "system");
                        mainObject.put("contactPhoneCode", countryCodePicker.getSelectedCountryCode());
                        mainObject.put("contactPhone", phoneEditText.getText().toString().trim());
                        mainObject.put("contactEmail", emailEditText.getText().toString());
                        mainObject.put("sendSelf", ((CheckBox) detailsDialog.findViewById(R.id.self_mail_check)).isChecked());

                        HashMap<String, String> urlUpload = new HashMap<>();
                        urlUpload.put("User", ApiUrls.getResetUserUrl());
                        HashMap<String, String> strJson = new HashMap<>();
                        strJson.put("User", mainObject.toString());
                        new PostDataAsyncTask(UsersActivity.this, UsersActivity.this, getString(R.string.sending_password), false).execute(urlUpload, strJson);
                    }
                }
            } catch (Exception e) {
                // Failures while building or sending the request are only logged, and the dialog
                // stays open.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    });



    detailsDialog.show();

}

/**
 * Hides the busy dialog first, then branches on the status code: 404 and 422 show a message, and
 * any other valid response is routed by URL.
 */
@Override
public void taskCompleted(boolean success, HashMap<Integer, String> response, String url) {
    try {
        if (loadingDialog != null) {
            CommonUtils.hideProgressDialog(UsersActivity.this, loadingDialog);
        }
        // 404 is reported with the no-internet message; a 422 body is shown through its message
        // field, and nothing appears if that field is absent.
        if (ErrorHelper.getStatusCode(response) == 404) {
            a_2.make(this, getString(R.string.no_internet), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
        } else if (ErrorHelper.getStatusCode(response) == 422) {
            JSONObject mainobject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
            if (mainobject.has("message")) {
                a_2.make(this, mainobject.getString("message"), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
            }
        } else if (ErrorHelper.isResponseValid(response)) {
            // Permission updates share this callback; on success the attached permission fragment
            // writes the change to the local database.
            if (url.equalsIgnoreCase(ApiUrls.getUpdatePermissionUrl())) {
                ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                PermissionFragment fragment = (PermissionFragment)
                        getSupportFragmentManager().findFragmentByTag("PermissionFragment");
                if (fragment != null && fragment.isAdded()) {
                    fragment.updatePermissionInDB();
                }
            } else {
                JSONObject mainObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                // A reset counts as successful only with status "true" in any letter case and a
                // finalPassword field; otherwise the reset error is shown, and a reply without
                // status shows nothing.
                if (mainObject != null && mainObject.has("status")) {
                    if (mainObject.getString("status").equalsIgnoreCase("true")) {
                        if (mainObject.has("finalPassword")) {
                            String Password = mainObject.getString("finalPassword");
                            UserListFragment userListFragment = ((UserListFragment) getSupportFragmentManager().findFragmentByTag("UserListFragment"));
                            // The password returned by the server is stored locally for the
                            // employee, so the system-generated case records the password the
                            // server chose.
                            DatabaseHelper.getsInstance(this).updatePassword(selectedEmployee.getID(), Password);
                            AlertDialogWindow.showDialog(this, getString(R.string.success), getString(R.string.password_changed_msg), R.drawable.success_image);
                            detailsDialog.dismiss();
                            resetPasswordDialog.dismiss();
                            // If the add-user screen is attached it is popped and the user list,
                            // when attached, rebuilt to reflect the change.
                            AddUserFragment fragment = ((AddUserFragment) getSupportFragmentManager().findFragmentByTag("AddUserFragment"));
                            if (fragment != null && fragment.isAdded()) {
                                onBackPressed();
                                if (userListFragment != null && userListFragment.isAdded()) {
                                    userListFragment.setUpAdapter();
                                }
                            }
                            // Resetting the logged-in user's own password ends the session and
                            // returns to the startup screen.
                            if (selectedEmployee.getID() == DatabaseHelper.getsInstance(this).getLoggedInUserID()){
                               logoutUser();
                            }
                        } else {
                            a_2.make(this, getString(R.string.error_in_reset_password), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
                        }
                    } else {
                        a_2.make(this, getString(R.string.error_in_reset_password), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));

                    }
                }
            }
        }
    } catch (Exception e) {
        // Parsing and UI errors anywhere in the reply handling are logged and swallowed.
        ErrorHelper.LogD("Exception", e.getMessage());
    }
}

/**
 * Emptiness is checked on trimmed text but length on the raw text, so the accepted range is 6 to
 * 20 characters counting spaces; e.g. "abc12" fails with length 5.
 */
private boolean validatePassword() {
    if (passwordEditText.getText().toString().trim().isEmpty()) {
        passwordLayout.setError(getString(R.string.err_msg_password));
        focusField(passwordLayout);
        return false;
    } else if (passwordEditText.getText().toString().length() < 6) {
        passwordLayout.setError(getString(R.string.err_msg_password_length));
        focusField(passwordLayout);
        return false;
    } else if ((passwordEditText.getText().toString().length() > 20)) {
        passwordLayout.setError(getString(R.string.err_msg_password_length_max));
        focusField(passwordEditText);
        return false;
    } else {
        passwordLayout.setErrorEnabled(false);
    }
    return true;
}

/**
 * Empty or non-matching input sets the error and takes focus; valid input clears the error by
 * disabling it.
 */
private boolean validateEmail() {
    String email = emailEditText.getText().toString().trim();
    if (!email.isEmpty() && isValidEmail(email)) {
        emailLayout.setErrorEnabled(false);
    } else {
        emailLayout.setError(getString(R.string.err_msg_email));
        focusField(emailEditText);
        return false;
    }
    return true;
}

/**
 * Matches the whole string against the platform EMAIL_ADDRESS pattern.
 */
private static boolean isValidEmail(String target) {
    return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
}

/**
 * Trimmed input must be non-empty and fully match the platform PHONE pattern.
 */
private boolean validatePhone() {
    String phone = phoneEditText.getText().toString().trim();
    if (!phone.isEmpty() && isValidPhone(phone)) {
        phoneLayout.setErrorEnabled(false);

    } else {
        phoneLayout.setError(getString(R.string.err_msg_mobile));
        focusField(phoneEditText);
        return false;
    }
    return true;
}

/**
 * Moves focus to the field or layout carrying the error so the user lands on it.
 */
private void focusField(View view) {
    view.requestFocus();

}

private boolean isValidPhone(String phone) {
    return Patterns.PHONE.matcher(phone).matches();
}

/**
 * Confirmation must be non-empty and equal the password after both are trimmed, e.g. "secret1 "
 * and "secret1" match.
 */
private boolean validateConfirmPassword() {
    String password = passwordEditText.getText().toString().trim();
    String confirmPassword = confirmPasswordEditText.getText().toString().trim();
    if (!confirmPassword.isEmpty() && password.equals(confirmPassword)) {
        passwordConfirmLayout.setErrorEnabled(false);
    } else {
        passwordConfirmLayout.setError(getString(R.string.err_msg_confirm_password));
        focusField(confirmPasswordEditText);
        return false;
    }
    return true;
}

@Override
public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> response,
                                              HashMap<String, String> url) {

}

/**
 * Runs the validator for the watched field after each change; the two earlier callbacks do
 * nothing.
 */
private class FieldValidationWatcher implements TextWatcher {
    private View view;

    private FieldValidationWatcher(View view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Dispatches on view id so one class serves all four fields; any other id is ignored.
        switch (view.getId()) {

            case R.id.et_password:
                validatePassword();
                break;
            case R.id.et_confirm_password:
                validateConfirmPassword();
                break;
            case R.id.et_email_address:
                validateEmail();
                break;
            case R.id.et_phone:
                validatePhone();
                break;
        }
    }
}

/**
 * The fingerprint row opens the fingerprint login screen on top of this one.
 */
@OnClick(R.id.layout_fingerprint)
void tappedAttendance(){
    Intent intent = new Intent(this, FingerprintLoginActivity.class);
    startActivity(intent);
}

@Override
protected void onPause() {
    super.onPause();

}

@Override
protected void onDestroy() {
    super.onDestroy();

}

/**
 * Lets fragments request a list refresh; does nothing when the user list is not attached.
 */
public void updateUserList() {
    UserListFragment fragment = ((UserListFragment) getSupportFragmentManager().findFragmentByTag("UserListFragment"));
    if (fragment != null && fragment.isAdded()) {
        fragment.setUpAdapter();
    }
}

/**
 * true makes the add button visible, false removes it from the layout.
 */
public void hideAddUserButton(boolean show) {
    ivAddNew.setVisibility(show ? View.VISIBLE:View.GONE);

}
}
