/*
 * Shows a form that either creates a new user or edits an existing one that arrives in the
 * fragment arguments under "users". Views are bound when the view is created, with text watchers
 * that re-run a field's validator on each edit. After the activity exists, the arguments are
 * loaded, the click listeners are wired and the form is filled. Saving validates the form, then
 * posts the employee as JSON to the add or edit URL. For a SUPER_CHAIN_ADMIN whose mobile number
 * changed, an OTP request is sent first and the edit follows only after the code is confirmed.
 * Every server reply returns to taskCompleted, which branches on the URL to update the local
 * employee and permission stores and close the screen. Password change and user deletion run
 * through their own dialogs, and all flows share the employee field.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.UsersActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.PermissionDao;
import com.ixvefen.application.mpos.database.RoleStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Role;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CryptoHelper;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.android.material.textfield.TextInputLayout;
import com.h.a.a.a.a_2;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserFragment extends Fragment implements PostDataAsyncTask.OnTaskCompleted, GlobalDialog.ItemSelectedListener, SelectionDialog.onSelectionListener, WarningDialog.OnActionButtonClick {
    /**
     * Set to true in saveUser only when the logged-in user changes the role on their own account.
     * The edit branch of taskCompleted reads it to log that user out after a successful update.
     */
    boolean roleChanged;
    /**
     * Holds the OTP dialog currently built, so showOtpDialog can dismiss an earlier one before
     * making a new one, and the verify and close handlers can reach it.
     */
    Dialog otpDialog;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.et_user_email)
    EditText etEmail;
    @BindView(R.id.et_first_name)
    EditText etFirstName;
    @BindView(R.id.et_last_name)
    EditText etLastName;
    @BindView(R.id.et_user_mobile)
    EditText etMobile;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    /**
     * Created in showChangePasswordDialog. PasswordChangeTask switches its progress and button
     * views, so the task must run only while this dialog exists.
     */
    Dialog changePasswordDialog;
    /**
     * These three layouts and the three password fields below are looked up from the
     * change-password dialog view. They stay null until showChangePasswordDialog runs, so the old,
     * new and confirm validators depend on that dialog being built first.
     */
    TextInputLayout inputLayoutNewPassword;
    TextInputLayout inputLayoutOldPassword;
    TextInputLayout inputLayoutConfirmNewPassword;
    /**
     * Filled by PasswordChangeTask.doInBackground on the worker thread and returned from it as the
     * task result.
     */
    HashMap<Integer, String> responseMap;
    private View rootView;
    private Activity activity;
    @BindView(R.id.layout_password)
    LinearLayout layoutPasswords;
    @BindView(R.id.layout_roles)
    RelativeLayout layoutRoles;
    /**
     * Null in add mode until saveUser builds a new Employee. In edit mode it comes from the
     * arguments. After a successful add it receives the server-assigned ID and password. Most
     * handlers read it without a null check, so they assume edit mode or a completed add.
     */
    private Employee employee;
    @BindView(R.id.country_code)
    CountryCodePicker mCountryCodePicker;
    /**
     * Kept from onCreateView so the roles dialog and the change-password dialog can inflate their
     * layouts later.
     */
    private LayoutInflater layoutInflater;
    private EditText newPasswordField;
    private EditText oldPasswordField;
    private EditText confirmNewPasswordField;
    @BindView(R.id.radio_female)
    RadioButton radioButtonFemale;
    @BindView(R.id.radio_male)
    RadioButton radioButtonMale;
    @BindView(R.id.tv_change_password)
    TextView tvChangePassword;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.user_save)
    TextView tvSaveUsers;
    @BindView(R.id.tv_role_name)
    TextView tvSelectedRole;
    /**
     * Reloaded from RoleStore on every getRole call, so it always reflects the stored roles at
     * lookup time rather than at creation.
     */
    List<Role> roles = new ArrayList<>();
    /**
     * The role name the form will save. It defaults to "Admin" for a new user and is replaced by
     * populateForm in edit mode or by onCategorySelection when the user picks from the roles
     * dialog. getRole matches it against stored role names ignoring case.
     */
    String selectedRole = "Admin";
    @BindView(R.id.input_layout_confirm_password)
    TextInputLayout inputLayoutConfirmPassword;
    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.input_layout_mobile)
    TextInputLayout inputLayoutMobile;
    @BindView(R.id.input_layout_name)
    TextInputLayout inputLayoutName;
    @BindView(R.id.input_layout_password)
    TextInputLayout inputLayoutPassword;
    @BindView(R.id.input_user_name)
    TextInputLayout inputLayoutUserName;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    Unbinder unbinder;

    /**
     * Options-menu participation is switched on here so that onPrepareOptionsMenu can hide search
     * and control the delete item.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Inflates the layout, keeps the inflater and activity for later dialogs, and binds the
     * annotated views. Five form fields get a FieldValidationWatcher so their error text appears
     * and clears as the user types. The first-name field has no watcher and is checked only inside
     * saveUser.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_user, container, false);
        this.activity = getActivity();
        layoutInflater = inflater;
        unbinder = ButterKnife.bind(this, this.rootView);
        this.etUserName.addTextChangedListener(new FieldValidationWatcher(this.etUserName));
        this.etMobile.addTextChangedListener(new FieldValidationWatcher(this.etMobile));
        this.etEmail.addTextChangedListener(new FieldValidationWatcher(this.etEmail));
        this.etPassword.addTextChangedListener(new FieldValidationWatcher(this.etPassword));
        this.etConfirmPassword.addTextChangedListener(new FieldValidationWatcher(this.etConfirmPassword));
        // The default country of the code picker depends on StringUtils.isImark(). In edit mode,
        // populateForm may replace it with the employee's stored code.
        if (StringUtils.isImark()) {
            this.mCountryCodePicker.setCountryForNameCode("NP");
            this.mCountryCodePicker.setDefaultCountryUsingNameCode("NP");
        } else {
            this.mCountryCodePicker.setCountryForNameCode("IN");
            this.mCountryCodePicker.setDefaultCountryUsingNameCode("IN");
        }
        return this.rootView;
    }

    /**
     * loadArguments must run before populateForm, which branches on whether employee is null.
     * setListeners only reads employee when a click happens, so its place in this order does not
     * matter for that.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
        applyTypeface();
        setListeners();
        populateForm();
    }


    /**
     * A single watcher type serves both the main form and the change-password dialog. It remembers
     * the view it was attached to and, after each edit, picks the matching validator by that
     * view's id.
     */
    private class FieldValidationWatcher implements TextWatcher {
        private View view;

        private FieldValidationWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each case re-runs one validator for its side effects: the error message and focus.
            // The boolean result is ignored here. An id with no case does nothing.
            switch (this.view.getId()) {
                case R.id.et_confirm_password:
                    AddUserFragment.this.validateConfirmPassword();
                    return;
                case R.id.et_confirm_password_change:
                    AddUserFragment.this.validateConfirmNewPassword();
                    return;
                case R.id.et_new_password:
                    AddUserFragment.this.validateNewPassword();
                    return;
                case R.id.et_old_password:
                    AddUserFragment.this.validateOldPassword();
                    return;
                case R.id.et_user_email:
                    AddUserFragment.this.validateEmail();
                    return;
                case R.id.et_user_mobile:
                    AddUserFragment.this.validateMobile();
                    return;
                case R.id.et_user_name:
                    AddUserFragment.this.validateUserName();
                    return;
                case R.id.et_password:
                    AddUserFragment.this.validatePassword();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * With no arguments, or no "users" entry, employee stays null and the screen works in add
     * mode.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            this.employee = (Employee) getArguments().getSerializable("users");
        }
    }

    private void setListeners() {

        // The close icon hands off to the host's back handling. The cast assumes the host is a
        // UsersActivity.
        this.ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UsersActivity) AddUserFragment.this.getActivity()).onBackPressed();
            }
        });
        // Opens the roles picker with the currently displayed role name so it can be preselected.
        // The choice comes back through onCategorySelection.
        this.layoutRoles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectionDialog(AddUserFragment.this).showRolesDialog(AddUserFragment.this.getActivity(), AddUserFragment.this.layoutInflater, AddUserFragment.this.tvSelectedRole.getText().toString());
            }
        });
        this.tvSaveUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUserFragment.this.saveUser();
            }
        });
        // When editing one's own account, a dialog that needs the old password is shown. For
        // anyone else, the host activity's ResetUserPassword is called instead. employee must be
        // non-null when this is clicked.
        this.tvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DatabaseHelper.getsInstance(AddUserFragment.this.activity).getLoggedInUserID() == AddUserFragment.this.employee.getID()) {
                    AddUserFragment.this.showChangePasswordDialog();
                } else {
                    ((UsersActivity) AddUserFragment.this.getActivity()).ResetUserPassword(AddUserFragment.this.employee);
                }
            }
        });
        // Goes through the confirmation dialog and then a password check before any delete request
        // is sent.
        this.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUserFragment.this.showDeleteProductDialog();
            }
        });
    }

    /**
     * Edit mode locks the user name, hides the password fields and copies every stored value into
     * the form. Add mode only hides the delete button and leaves the defaults in place.
     */
    private void populateForm() {
        if (this.employee != null) {
            this.tvHeaderTitle.setText(getString(R.string.edit_user));
            this.etUserName.setEnabled(false);
            this.etUserName.setTextColor(getResources().getColor(R.color.mpl_dark));
            this.tvChangePassword.setVisibility(View.VISIBLE);
            this.layoutPasswords.setVisibility(View.GONE);
            // The change-password link ends up visible only when the edited employee is the
            // logged-in user, or when the logged-in employee's user type is SUPER_CHAIN_ADMIN. In
            // every other case it is hidden.
            if (DatabaseHelper.getsInstance(this.activity).getLoggedInUserID() == this.employee.getID() || EmployeeStore.getLoggedInEmployee().getUserType().equalsIgnoreCase("SUPER_CHAIN_ADMIN")) {
                this.tvChangePassword.setVisibility(View.VISIBLE);
            } else {
                this.tvChangePassword.setVisibility(View.GONE);
            }
            // Storing the role name in selectedRole lets isChangesMade and createEditUserJson
            // compare against it. The employee's user role must be non-null here, because both
            // this line and updateRoleTypeValues read its name.
            setSelectedRole(this.employee.getUserRole().getName());
            updateRoleTypeValues();
            setSelectedGender(this.employee.getGender());
            this.etFirstName.setText(this.employee.getFirstName());
            this.etLastName.setText(this.employee.getLastName());
            this.etUserName.setText(this.employee.getUserName());
            this.etMobile.setText(this.employee.getPhone());
            this.etEmail.setText(this.employee.getEmail());
            // A stored phone code such as "91" is parsed to a number and applied after resetting
            // to the default country. With no stored code, the picker uses QBApp.countryCode as a
            // region name code instead.
            if (!StringUtils.isEmpty(this.employee.getPhoneCode())) {
                this.mCountryCodePicker.resetToDefaultCountry();
                this.mCountryCodePicker.setCountryForPhoneCode(StringUtils.parseInt(this.employee.getPhoneCode()));
            } else {
                this.mCountryCodePicker.setCountryForNameCode(QBApp.countryCode);
            }
            // The role row of a SUPER_CHAIN_ADMIN is disabled, so that user's role cannot be
            // picked again from this screen.
            if (this.employee.getUserType().equalsIgnoreCase("SUPER_CHAIN_ADMIN")) {
                this.layoutRoles.setEnabled(false);
            }
        } else {
            this.tvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in this order: user name, email, mobile, first name. The first one that fails
     * shows its error and stops the save. The no-internet message at the end is reached only when
     * the device is offline, because every online path returns earlier. Any exception thrown along
     * the way is logged and the save is dropped.
     */
    private void saveUser() {
        try {
            if (CommonUtils.isConnectedToInternet(this.activity)) {
                if (validateUserName()) {
                    if (validateEmail()) {
                        if (validateMobile()) {
                            if (this.etFirstName.getText().toString().trim().length() == 0) {
                                this.etFirstName.setError(getString(R.string.enter_name));
                                return;
                            } else if (this.employee == null || this.employee.getID() == -1) {
                                // Because of short-circuiting, the confirm-password check runs,
                                // and shows its error, only when the password itself is valid.
                                boolean isError = !validatePassword() || !validateConfirmPassword();
                                if (!isError) {
                                    this.employee = new Employee();
                                    this.employee.setFirstName(this.etFirstName.getText().toString());
                                    this.employee.setLastName(this.etLastName.getText().toString());
                                    this.employee.setPassword(this.etPassword.getText().toString());
                                    this.employee.setUserName(this.etUserName.getText().toString());
                                    this.employee.setPhone(this.etMobile.getText().toString().trim());
                                    this.employee.setEmail(this.etEmail.getText().toString());
                                    // getRole returns null when no stored role matches
                                    // selectedRole. The null check below then ends the save
                                    // without sending anything.
                                    this.employee.setUserRole(getRole(getSelectedRole()));
                                    this.employee.setGender(getSelectedGender());
                                    this.employee.setPhoneCode(this.mCountryCodePicker.getSelectedCountryCode());
                                    if (this.employee.getUserRole() != null) {
                                        this.employee.setRoleID(this.employee.getUserRole().getRoleID());
                                        this.employee.setConfirmPassword(this.etConfirmPassword.getText().toString());
                                        // The new user is linked only to the current store, as a
                                        // one-element list. When no store info is found, the
                                        // stores are left unset.
                                        Store store = StoreDbUtils.getStoreInfo();
                                        if (store != null) {
                                            List<Integer> s = new ArrayList();
                                            s.add(Integer.valueOf(store.getStoreID()));
                                            this.employee.setStores(s);
                                        }
                                        this.employee.setDeviceID(DatabaseHelper.getsInstance(this.activity).getDeviceID());
                                        this.employee.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
                                        this.employee.setUserID(DatabaseHelper.getsInstance(this.activity).getLoggedInUserID());
                                        // PostDataAsyncTask receives two maps that share the key
                                        // "USER": one holds the URL and the other holds the JSON
                                        // body. Its reply arrives in taskCompleted with urlext
                                        // equal to the add URL.
                                        String stringmaterial = GsonFactory.getGson().toJson(this.employee);
                                        HashMap<String, String> urlmaterial = new HashMap();
                                        urlmaterial.put("USER", ApiUrls.getAddUserUrl());
                                        HashMap<String, String> map = new HashMap();
                                        map.put("USER", stringmaterial);
                                        new PostDataAsyncTask(getActivity(), this, getString(R.string.adding_user), true).execute(new HashMap[]{urlmaterial, map});
                                        return;
                                    }
                                    return;
                                } else {
                                    return;
                                }
                            } else {
                                // A SUPER_CHAIN_ADMIN whose trimmed mobile number changed must
                                // first verify an OTP. The edit itself is sent later, from
                                // showOtpDialog, once the typed code matches. isMobileChanges
                                // compares only the number, not the phone code.
                                if (this.employee.getUserType().equalsIgnoreCase("SUPER_CHAIN_ADMIN") && isMobileChanges()) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("phone", this.etMobile.getText().toString().trim());
                                    jsonObject.put("phoneCode", this.mCountryCodePicker.getSelectedCountryCode());
                                    jsonObject.put("username", this.employee.getUserName());
                                    jsonObject.put("user", this.employee.getID());
                                    jsonObject.put("userID", this.employee.getID());
                                    HashMap<String, String> urlmaterial2 = new HashMap();
                                    urlmaterial2.put("USER", ApiUrls.getUpdateNumberOtp());
                                    HashMap<String, String> map2 = new HashMap();
                                    map2.put("USER", jsonObject.toString());
                                    new PostDataAsyncTask(getActivity(), this, getString(R.string.sending_otp), true).execute(new HashMap[]{urlmaterial2, map2});
                                    return;
                                } else if (isChangesMade() && validateEmail()) {
                                    // roleChanged becomes true only when all three hold: the
                                    // stored role exists, the selected name differs from it, and
                                    // the edited employee is the logged-in user. For example,
                                    // logged-in user 5 changing employee 5 from "Admin" to
                                    // "Cashier" sets it, while changing employee 7 in the same way
                                    // leaves it unchanged.
                                    if (!(this.employee.getUserRole() == null || getSelectedRole().equalsIgnoreCase(this.employee.getUserRole().getName()) || DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID() != this.employee.getID())) {
                                        this.roleChanged = true;
                                    }
                                    createEditUserJson();
                                    return;
                                } else {
                                    return;
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            a_2.make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Copies the form into employee and then posts it to the edit URL, with the reply handled by
     * the edit branch of taskCompleted. The old role ID is recorded before the role is
     * overwritten, so the comparison below can detect a change. selectedRole must match a stored
     * role, because the role ID is read from getRole's result without a null check.
     */
    public void createEditUserJson() {
        this.employee.setOldRoleID(this.employee.getRoleID());
        this.employee.setFirstName(this.etFirstName.getText().toString());
        this.employee.setLastName(this.etLastName.getText().toString());
        this.employee.setPhone(this.etMobile.getText().toString().trim());
        this.employee.setEmail(this.etEmail.getText().toString());
        this.employee.setUserRole(getRole(getSelectedRole()));
        this.employee.setGender(getSelectedGender());
        this.employee.setUser(this.employee.getID());
        this.employee.setRoleID(this.employee.getUserRole().getRoleID());
        this.employee.setPhoneCode(this.mCountryCodePicker.getSelectedCountryCode());
        Store st = StoreDbUtils.getStoreInfo();
        // When the role ID changes, every permission row for this employee is removed and one row
        // is inserted for each permission of the new role. This local rewrite happens before the
        // request is sent, whatever the server later answers.
        if (this.employee.getOldRoleID() != this.employee.getRoleID()) {
            EmployeeStore.removePermission(this.employee.getID());
            for (Permission permissionModel : PermissionDao.getPermissionsForRole(this.employee.getRoleID())) {
                EmployeeStore.insert(this.employee.getID(), permissionModel.getPermissionID());
            }
        }
        // The current store ID becomes both the store list and the old-store string. For store 12,
        // the list is [12] and the string is "12", since a single item gets no separator.
        if (st != null) {
            List<Integer> s = new ArrayList();
            s.add(Integer.valueOf(st.getStoreID()));
            this.employee.setStores(s);
            this.employee.setOldStoreList(CommonUtils.joinList(s, ","));
        }
        this.employee.setDeviceID(DatabaseHelper.getsInstance(this.activity).getDeviceID());
        this.employee.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        // Every edit sends the employee as active.
        this.employee.setStatus(true);
        // The logged-in user's ID, not the edited employee's, goes into userID; the edited
        // employee's ID was set through setUser above.
        this.employee.setUserID(DatabaseHelper.getsInstance(this.activity).getLoggedInUserID());
        String stringmaterial = GsonFactory.getGson().toJson(this.employee);
        HashMap<String, String> urlmaterial = new HashMap();
        urlmaterial.put("USER", ApiUrls.getEditUserUrl());
        HashMap<String, String> map = new HashMap();
        map.put("USER", stringmaterial);
        new PostDataAsyncTask(getActivity(), this, getString(R.string.updating_user), true).execute(new HashMap[]{urlmaterial, map});
    }

    /**
     * Closes this screen through the host's back handling. It does nothing if the host is not a
     * UsersActivity.
     */
    public void finishTask() {
        if (this.activity != null && (this.activity instanceof UsersActivity)) {
            ((UsersActivity) this.activity).onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Callback from WarningDialog. It closes the screen only for request code 3 with a positive
     * result.
     */
    @Override
    public void onActionSelected(int requestCode, boolean resultCode) {
        if (requestCode == 3 && resultCode) {
            finishTask();
        }
    }

    /**
     * Returns true as soon as one field differs from the stored employee. Text fields are compared
     * exactly, with only the mobile number trimmed. Role, gender and phone code are compared
     * ignoring case, and the role check is skipped when the stored role is null. In add mode, with
     * employee null, it returns false.
     */
    public boolean isChangesMade() {
        if (this.employee != null) {
            if (!this.etFirstName.getText().toString().equals(this.employee.getFirstName())) {
                return true;
            }
            if (!this.etLastName.getText().toString().equals(this.employee.getLastName())) {
                return true;
            }
            if (!this.etEmail.getText().toString().equals(this.employee.getEmail())) {
                return true;
            }
            if (!this.etMobile.getText().toString().trim().equals(this.employee.getPhone())) {
                return true;
            }
            if (!(this.employee.getUserRole() == null || getSelectedRole().equalsIgnoreCase(this.employee.getUserRole().getName()))) {
                return true;
            }
            // getSelectedGender returns the localized radio label, so this matches only when the
            // stored gender equals that label text, ignoring case.
            if (!getSelectedGender().equalsIgnoreCase(this.employee.getGender())) {
                return true;
            }
            if (!this.mCountryCodePicker.getSelectedCountryCode().equalsIgnoreCase(this.employee.getPhoneCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a non-null employee. It compares the trimmed number only, so a change of phone code
     * alone returns false.
     */
    public boolean isMobileChanges() {
        if (!this.etMobile.getText().toString().trim().equals(this.employee.getPhone())) {
            return true;
        }
        return false;
    }

    /**
     * Reloads the role list each time and returns the first role whose name equals the argument
     * ignoring case, or null if none does. For example, "admin" matches a stored role named
     * "Admin".
     */
    public Role getRole(String role) {
        this.roles = RoleStore.getEmployeeRolesList();
        for (Role st : this.roles) {
            if (st.getName().equalsIgnoreCase(role)) {
                return st;
            }
        }
        return null;
    }

    /**
     * Left empty: every request here posts a single URL, so replies arrive through taskCompleted.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean response, HashMap<String, HashMap<Integer, String>> responseData, HashMap<String, String> reqKeyType) {
    }

    /**
     * A 404 status is treated as having no connection before the URL is even looked at. Otherwise
     * the reply is routed by comparing urlext, ignoring case, with the add, remove, edit and OTP
     * URLs. Any exception, including a missing JSON key, is logged and ends the handling without
     * closing the screen.
     */
    @Override
    public void taskCompleted(boolean response, HashMap<Integer, String> responseData, String urlext) {
        try {
            if (ErrorHelper.getStatusCode(responseData) == 404) {
                a_2.make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            } else if (urlext.equalsIgnoreCase(ApiUrls.getAddUserUrl())) {
                // On 422 the server's "message" is shown when present, otherwise a generic error.
                if (ErrorHelper.getStatusCode(responseData) == 422) {
                    JSONObject response1 = ErrorHelper.stringToJson(responseData.get(ErrorHelper.getStatusCode(responseData)));
                    CommonUtils.showToast(getActivity(), response1.has("message") ? response1.getString("message") : getString(R.string.something_went_wrong));
                } else if (ErrorHelper.isResponseValid(responseData)) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(responseData.get(ErrorHelper.getStatusCode(responseData)));
                    // Success needs a "user" key in the body. The server's ID and "password" are
                    // written into employee before it is stored locally. If "password" is missing,
                    // getString throws, and the outer catch skips the local save.
                    if (jsonObject != null && jsonObject.has("user")) {
                        int userId = jsonObject.getInt("user");
                        String password = jsonObject.getString("password");
                        this.employee.setID(userId);
                        this.employee.setPassword(password);
                        AlertDialogWindow.showDialog(getActivity(), getString(R.string.success_msg), getString(R.string.user_added), R.drawable.success_image);
                        // The employee is stored first, then one permission row per permission of
                        // its role is inserted under the new ID, so the new ID must already be
                        // set.
                        EmployeeStore.addEmployees(this.employee);
                        for (Permission permissionModel : PermissionDao.getPermissionsForRole(this.employee.getRoleID())) {
                            EmployeeStore.insert(this.employee.getID(), permissionModel.getPermissionID());
                        }
                        if (this.activity instanceof UsersActivity) {
                            ((UsersActivity) this.activity).updateUserList();
                        }
                        finishTask();
                    }
                } else {
                    a_2.make(getActivity(), getActivity().getString(R.string.error_in_adding_user), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            } else if (urlext.equalsIgnoreCase(ApiUrls.getRemoveEntityUrl())) {
                if (ErrorHelper.getStatusCode(responseData) == 422) {
                    a_2.make(getActivity(), getActivity().getString(R.string.error_in_deleting_user), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                } else if (ErrorHelper.isResponseValid(responseData)) {
                    JSONObject jsonObject2 = ErrorHelper.stringToJson(responseData.get(ErrorHelper.getStatusCode(responseData)));
                    // Only a "status" value of exactly "false" counts as a failure. A body without
                    // "status" is taken as success.
                    if (!jsonObject2.has("status") || !jsonObject2.getString("status").equals("false")) {
                        // Whether the deleted user is the one logged in is worked out before the
                        // local record is removed, because it decides the logout below.
                        boolean isLoggedInUser;
                        if (DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID() == this.employee.getID()) {
                            isLoggedInUser = true;
                        } else {
                            isLoggedInUser = false;
                        }
                        EmployeeStore.deleteUser(this.employee.getID());
                        AlertDialogWindow.showDialog(getActivity(), getString(R.string.success_msg), getString(R.string.user_deleted), R.drawable.success_image);
                        // The changes flag is set and the SyncAdapter service is started in the
                        // foreground after the local delete.
                        QBApp.getInstance().setChanges(true);
                        CommonUtils.startServiceForeground(this.activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
                        if (this.activity != null && this.activity instanceof UsersActivity) {
                            ((UsersActivity) this.activity).updateUserList();
                        }
                        // Deleting one's own account marks the session as logged out and asks the
                        // host to log out. This cast assumes a UsersActivity host.
                        if (isLoggedInUser) {
                            DatabaseHelper.getsInstance(getActivity()).updateLogoutStatus();
                            ((UsersActivity) this.activity).logoutUser();
                        }
                        finishTask();
                    } else {
                        a_2.make(getActivity(), getActivity().getString(R.string.error_in_deleting_user), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                } else {
                    a_2.make(getActivity(), getActivity().getString(R.string.error_in_deleting_user), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            } else if (urlext.equalsIgnoreCase(ApiUrls.getEditUserUrl())) {
                // On success the locally held employee, already updated by createEditUserJson, is
                // written to the store. If roleChanged was set, the user is logged out so the new
                // role applies. A non-422 failure shows nothing.
                if (ErrorHelper.isResponseValid(responseData)) {
                    EmployeeStore.updateEmployee(this.employee);
                    QBApp.getInstance().setChanges(true);
                    AlertDialogWindow.showDialog(getActivity(), getString(R.string.success_msg), getString(R.string.user_updated), R.drawable.success_image);
                    if (this.roleChanged) {
                        DatabaseHelper.getsInstance(getActivity()).updateLogoutStatus();
                        ((UsersActivity) getActivity()).logoutUser();
                        a_2.make(getActivity(), getActivity().getString(R.string.user_updated), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                    if (this.activity instanceof UsersActivity) {
                        ((UsersActivity) this.activity).updateUserList();
                    }
                    finishTask();
                } else if (ErrorHelper.getStatusCode(responseData) == 422) {
                    a_2.make(getActivity(), getActivity().getString(R.string.error_update_user), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            } else if (urlext.equalsIgnoreCase(ApiUrls.getUpdateNumberOtp())) {
                // The body is parsed before the validity check, because the failure branch also
                // reads its "message". A valid reply carrying "otp" opens the OTP dialog with that
                // code.
                JSONObject jsonObjects = ErrorHelper.stringToJson(responseData.get(ErrorHelper.getStatusCode(responseData)));
                if (ErrorHelper.isResponseValid(responseData)) {
                    if (jsonObjects.has("otp")) {
                        showOtpDialog(jsonObjects.getString("otp"));
                    }
                    if (jsonObjects.has("message")) {
                        a_2.make(getActivity(), jsonObjects.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                } else if (ErrorHelper.getStatusCode(responseData) == 422 && jsonObjects.has("message")) {
                    String message = jsonObjects.getString("message");
                    AlertDialogWindow.showDialog(getActivity(), "Error", message, R.drawable.ic_error_black_24dp);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * An empty gender selects male. Otherwise male is checked only for "Male" ignoring case, and
     * any other value checks female. For example, "female" and "Other" both select female.
     */
    public void setSelectedGender(String gender) {
        if (gender.equalsIgnoreCase("")) {
            this.radioButtonMale.setChecked(true);
            return;
        }
        this.radioButtonMale.setChecked(gender.equalsIgnoreCase("Male"));
        this.radioButtonFemale.setChecked(!gender.equalsIgnoreCase("Male"));
    }

    /**
     * Returns the text of the male or female string resource, depending on the male radio button,
     * so the saved value follows the app's language.
     */
    public String getSelectedGender() {
        return getString(this.radioButtonMale.isChecked() ? R.string.male : R.string.female);
    }


    /**
     * Shows the employee's stored role name. employee and its user role must be non-null.
     */
    public void updateRoleTypeValues() {
        this.tvSelectedRole.setText(this.employee.getUserRole().getName());
    }

    /**
     * Receives the pick from the roles dialog. The id is ignored; only the name is stored and
     * later resolved by getRole.
     */
    @Override
    public void onCategorySelection(int id, String categoryName) {
        this.selectedRole = categoryName;
        this.tvSelectedRole.setText(categoryName);
    }

    /**
     * This and the other empty selection callbacks below are required by the listener interface.
     * The only SelectionDialog this screen opens is the roles picker.
     */
    @Override
    public void onMeasurementUnitSelection(MeasurementUnit currentUnit) {
    }

    @Override
    public void onTaxSelection(List<Tax> applicableTax) {
    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> applicableCustomerGroup) {
    }

    @Override
    public void onBrandSelection(Brand selectedBrand) {
    }

    @Override
    public void onRemarksSelection(Remark selectedRemark) {
    }

    @Override
    public void onEmployeeSelection(int deptId, String roleName) {
    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> applicableModifierGroup) {
    }

    /**
     * Returns the name set by setSelectedRole, onCategorySelection, or the "Admin" default.
     */
    public String getSelectedRole() {
        return this.selectedRole;
    }

    public void setSelectedRole(String role) {
        this.selectedRole = role;
    }

    /**
     * Search is always hidden on a UsersActivity host. Delete is made visible for an existing
     * employee unless the host reports the last user, and then hidden again when the employee is
     * the logged-in user. For example, editing one's own account hides delete even when other
     * users exist.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem itemSearch = menu.findItem(R.id.action_search);
        MenuItem itemDelete = menu.findItem(R.id.action_delete);
        if (this.activity != null && (this.activity instanceof UsersActivity)) {
            itemSearch.setVisible(false);
            if (!(this.employee == null || ((UsersActivity) this.activity).isLastUser())) {
                itemDelete.setVisible(true);
            }
            if (!(this.employee == null || this.employee.getID() != DatabaseHelper.getsInstance(this.activity).getLoggedInUserID())) {
                itemDelete.setVisible(false);
            }
        }
    }

    /**
     * Builds a bottom-anchored dialog at full width and stores its fields in members so the shared
     * validators and PasswordChangeTask can reach them. Tapping outside does not close it; only
     * the cancel icon or a successful change does.
     */
    public void showChangePasswordDialog() {
        View frameView = this.layoutInflater.inflate(R.layout.dialog_change_password, null);
        this.changePasswordDialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_NoFloating);
        this.changePasswordDialog.getWindow().setGravity(Gravity.BOTTOM);
        this.changePasswordDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.changePasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.changePasswordDialog.setContentView(frameView);
        this.changePasswordDialog.setCanceledOnTouchOutside(false);
        this.newPasswordField = (EditText) frameView.findViewById(R.id.et_new_password);
        this.oldPasswordField = (EditText) frameView.findViewById(R.id.et_old_password);
        this.confirmNewPasswordField = (EditText) frameView.findViewById(R.id.et_confirm_password_change);
        this.inputLayoutOldPassword = (TextInputLayout) frameView.findViewById(R.id.input_old_password);
        this.inputLayoutNewPassword = (TextInputLayout) frameView.findViewById(R.id.input_new_password);
        this.inputLayoutConfirmNewPassword = (TextInputLayout) frameView.findViewById(R.id.input_conform_password);
        this.oldPasswordField.addTextChangedListener(new FieldValidationWatcher(this.oldPasswordField));
        this.newPasswordField.addTextChangedListener(new FieldValidationWatcher(this.newPasswordField));
        this.confirmNewPasswordField.addTextChangedListener(new FieldValidationWatcher(this.confirmNewPasswordField));
        frameView.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isConnectedToInternet(AddUserFragment.this.activity)) {
                    // The validators short-circuit in order old, new, confirm, so only the first
                    // failing field shows its error and takes focus.
                    boolean isErrors = !AddUserFragment.this.validateOldPassword() || !AddUserFragment.this.validateNewPassword() || !AddUserFragment.this.validateConfirmNewPassword();
                    if (!isErrors) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("userID", AddUserFragment.this.employee.getID());
                            obj.put("oldPassword", AddUserFragment.this.oldPasswordField.getText().toString());
                            obj.put("newPassword", AddUserFragment.this.newPasswordField.getText().toString());
                            obj.put("confirmPassword", AddUserFragment.this.confirmNewPasswordField.getText().toString());
                            // The JSON body sends the employee ID with all three passwords as
                            // typed, untrimmed.
                            new PasswordChangeTask().execute(new String[]{obj.toString()});
                            return;
                        } catch (JSONException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                            return;
                        }
                    }
                    return;
                }
                a_2.make(AddUserFragment.this.getActivity(), AddUserFragment.this.getActivity().getString(R.string.no_internet), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary));
            }
        });
        frameView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUserFragment.this.changePasswordDialog.dismiss();
            }
        });
        this.changePasswordDialog.show();
    }

    /**
     * Before the request it shows the dialog's progress view and hides its buttons, and afterwards
     * it reverses both. The request runs on a background thread and the result is handled on the
     * main thread.
     */
    private class PasswordChangeTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        private PasswordChangeTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AddUserFragment.this.changePasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
            AddUserFragment.this.changePasswordDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }


        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            String paramsData = params[0];
            AddUserFragment.this.responseMap = new HashMap();
            try {
                AddUserFragment.this.responseMap = HttpClient.postRequestForMap(ApiUrls.getUpdatePasswordUrl(), null, ApiUrls.getHeaders(), paramsData);
                // On 401 or 403 the OAuth token is refreshed and the same body is posted once
                // more. The second reply is used whatever its status.
                if (ErrorHelper.getStatusCode(AddUserFragment.this.responseMap) == 403 || ErrorHelper.getStatusCode(AddUserFragment.this.responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    AddUserFragment.this.responseMap = HttpClient.postRequestForMap(ApiUrls.getUpdatePasswordUrl(), null, ApiUrls.getHeaders(), paramsData);
                }
            } catch (Exception e) {
                ErrorHelper.LogE("AddUserFragment", e);
            }
            // If the request threw, this returns the empty map created at the start of
            // doInBackground, which the post-execute checks then treat as a failed response.
            return AddUserFragment.this.responseMap;
        }


        @Override
        protected void onPostExecute(HashMap<Integer, String> resultData) {
            super.onPostExecute(resultData);
            AddUserFragment.this.changePasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            AddUserFragment.this.changePasswordDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            // A 422 reply shows a generic error and keeps the dialog open for another try.
            if (ErrorHelper.getStatusCode(resultData) == 422) {
                a_2.make(AddUserFragment.this.getActivity(), AddUserFragment.this.getActivity().getString(R.string.something_went_wrong), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.isResponseValid(resultData)) {
                try {
                    JSONObject jsonObject = ErrorHelper.stringToJson(resultData.get(ErrorHelper.getStatusCode(resultData)));
                    // When "status" is true, "requestID" becomes the new stored password, both in
                    // the local database and in employee. A later old-password check in the same
                    // session then compares against it.
                    if (jsonObject.getBoolean("status")) {
                        String password = jsonObject.getString("requestID");
                        DatabaseHelper.getsInstance(AddUserFragment.this.activity).updatePassword(AddUserFragment.this.employee.getUserName(), password);
                        AddUserFragment.this.employee.setPassword(password);
                        if (jsonObject.has("message")) {
                            a_2.make(AddUserFragment.this.getActivity(), jsonObject.getString(AddUserFragment.this.getString(R.string.message_1)), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary));
                        } else {
                            a_2.make(AddUserFragment.this.getActivity(), AddUserFragment.this.getActivity().getString(R.string.password_changed_msg), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary));
                        }
                        AddUserFragment.this.changePasswordDialog.dismiss();
                        return;
                    } else if (jsonObject.has("message")) {
                        a_2.make(AddUserFragment.this.getActivity(), jsonObject.getString(AddUserFragment.this.getString(R.string.message_1)), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary));
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                    return;
                }
            } else {
                a_2.make(AddUserFragment.this.getActivity(), AddUserFragment.this.getActivity().getString(R.string.error_in_change_password), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary), AddUserFragment.this.getActivity().getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * An empty or whitespace-only entry fails first. Otherwise the untrimmed text is encrypted
     * with CryptoHelper and compared, ignoring case, with the employee's stored password.
     */
    private boolean validateOldPassword() {
        if (this.oldPasswordField.getText().toString().trim().isEmpty()) {
            this.inputLayoutOldPassword.setError(getString(R.string.err_msg_password));
            focusField(this.oldPasswordField);
            return false;
        } else if (!this.employee.getPassword().equalsIgnoreCase(new CryptoHelper().encryptPassword(this.oldPasswordField.getText().toString()))) {
            this.inputLayoutOldPassword.setError(getString(R.string.err_valid_password));
            focusField(this.oldPasswordField);
            return false;
        } else {
            this.inputLayoutOldPassword.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Length is counted on the untrimmed text and must be 6 to 20 characters. For example, "abc12"
     * (5 characters) gets the minimum-length error, while six spaces fail the empty check first.
     */
    private boolean validateNewPassword() {
        if (this.newPasswordField.getText().toString().trim().isEmpty()) {
            this.inputLayoutNewPassword.setError(getString(R.string.err_msg_password));
            focusField(this.newPasswordField);
            return false;
        } else if (this.newPasswordField.getText().toString().length() < 6) {
            this.inputLayoutNewPassword.setError(getString(R.string.err_msg_password_length));
            focusField(this.newPasswordField);
            return false;
        } else if (this.newPasswordField.getText().toString().length() > 20) {
            this.inputLayoutNewPassword.setError(getString(R.string.err_msg_password_length_max));
            focusField(this.newPasswordField);
            return false;
        } else {
            this.inputLayoutNewPassword.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Both values are trimmed before comparing, so "secret1 " confirms "secret1". An empty
     * confirmation always fails.
     */
    private boolean validateConfirmNewPassword() {
        String passwordString = this.newPasswordField.getText().toString().trim();
        String confirmpasswordString = this.confirmNewPasswordField.getText().toString().trim();
        if (confirmpasswordString.isEmpty() || !passwordString.equals(confirmpasswordString)) {
            this.inputLayoutConfirmNewPassword.setError(getString(R.string.err_msg_confirm_password));
            focusField(this.confirmNewPasswordField);
            return false;
        }
        this.inputLayoutConfirmNewPassword.setErrorEnabled(false);
        return true;
    }

    /**
     * The soft keyboard is set to stay visible only when the field actually takes focus.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onCardTypeSelection(String cardType, boolean isDeleted) {
    }

    /**
     * A SUPER_CHAIN_ADMIN cannot be deleted here and only gets a message. Any other user gets a
     * confirmation dialog opened with flag 1, which comes back through onActionSelected(boolean,
     * int).
     */
    public void showDeleteProductDialog() {
        if (this.employee.getUserType().equalsIgnoreCase("SUPER_CHAIN_ADMIN")) {
            a_2.make(getActivity(), getActivity().getString(R.string.super_admin_delete), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
        } else {
            new GlobalDialog().openDialog(this.activity, getString(R.string.delete_user_msg), 1, this);
        }
    }

    /**
     * Flag 1 matches the delete confirmation, and a positive answer leads to the password check
     * before deleting.
     */
    @Override
    public void onActionSelected(boolean confirm, int flag) {
        if (confirm && flag == 1) {
            showPasswordDialog();
        }
    }

    /**
     * Builds a SyncEntity of type "USER" for the current store and posts it to the remove URL. The
     * reply goes to the remove branch of taskCompleted. Store info is read without a null check,
     * so a stored store is assumed here.
     */
    public void deleteUser() {
        if (this.employee != null) {
            SyncEntity entity = new SyncEntity();
            entity.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
            entity.setEntityType("USER");
            entity.setEntityID(this.employee.getID());
            entity.setUserID(DatabaseHelper.getsInstance(this.activity).getLoggedInUserID());
            String stringmaterial = GsonFactory.getGson().toJson(entity);
            HashMap<String, String> urlmaterial = new HashMap();
            urlmaterial.put("USER", ApiUrls.getRemoveEntityUrl());
            HashMap<String, String> map = new HashMap();
            map.put("USER", stringmaterial);
            new PostDataAsyncTask(getActivity(), this, getString(R.string.deleting_user), true).execute(new HashMap[]{urlmaterial, map});
        }
    }

    /**
     * The name fails when blank after trimming, or when the raw text contains a space anywhere.
     * For example, both "john doe" and " john" get the no-space error.
     */
    private boolean validateUserName() {
        if (this.etUserName.getText().toString().trim().isEmpty()) {
            this.inputLayoutUserName.setError(getString(R.string.err_msg_name));
            focusField(this.etUserName);
            return false;
        } else if (this.etUserName.getText().toString().contains(" ")) {
            this.inputLayoutUserName.setError(getString(R.string.err_msg_name_space));
            focusField(this.etUserName);
            return false;
        } else {
            this.inputLayoutUserName.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * The trimmed text must match Android's Patterns.EMAIL_ADDRESS.
     */
    private boolean validateEmail() {
        String emailString = this.etEmail.getText().toString().trim();
        if (emailString.isEmpty() || !isValidEmail(emailString)) {
            this.inputLayoutEmail.setError(getString(R.string.err_msg_email));
            focusField(this.etEmail);
            return false;
        }
        this.inputLayoutEmail.setErrorEnabled(false);
        return true;
    }

    /**
     * EditText.length() counts the raw, untrimmed characters, so the 6-to-20 limit includes any
     * spaces.
     */
    private boolean validatePassword() {
        if (this.etPassword.getText().toString().trim().isEmpty()) {
            this.inputLayoutPassword.setError(getString(R.string.err_msg_password));
            focusField(this.etPassword);
            return false;
        } else if (this.etPassword.length() < 6) {
            this.inputLayoutPassword.setError(getString(R.string.err_msg_password_length));
            focusField(this.etPassword);
            return false;
        } else if (this.etPassword.length() > 20) {
            this.inputLayoutPassword.setError(getString(R.string.err_msg_password_length_max));
            focusField(this.etPassword);
            return false;
        } else {
            this.inputLayoutPassword.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Compares trimmed values, so spaces at either end do not cause a mismatch.
     */
    private boolean validateConfirmPassword() {
        String passwordString = this.etPassword.getText().toString().trim();
        String confirmpasswordString = this.etConfirmPassword.getText().toString().trim();
        if (confirmpasswordString.isEmpty() || !passwordString.equals(confirmpasswordString)) {
            this.inputLayoutConfirmPassword.setError(getString(R.string.err_msg_confirm_password));
            focusField(this.etConfirmPassword);
            return false;
        }
        this.inputLayoutConfirmPassword.setErrorEnabled(false);
        return true;
    }

    /**
     * Returns false for empty input before running the pattern.
     */
    private static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return false;
        }
        return true;
    }

    /**
     * The trimmed text must match Android's Patterns.PHONE, which allows digits with separators
     * such as spaces, dashes and dots, and an optional leading plus.
     */
    private boolean validateMobile() {
        String mobileString = this.etMobile.getText().toString().trim();
        if (mobileString.isEmpty() || !isValidPhone(mobileString)) {
            this.inputLayoutMobile.setError(getString(R.string.err_msg_mobile));
            focusField(this.etMobile);
            return false;
        }
        this.inputLayoutMobile.setErrorEnabled(false);
        return true;
    }

    private boolean isValidPhone(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Asks for a password before deleting. When the logged-in employee equals the target, the
     * target's own stored password is checked. Otherwise the logged-in employee's password is
     * checked, so the person deleting someone else must enter their own password. A match sends
     * the delete and closes the dialog; empty or wrong input leaves it open with an error.
     */
    public void showPasswordDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_delete_password, null));
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((EditText) dialog.findViewById(R.id.et_old_password)).getText().length() > 0) {
                    Employee st = EmployeeStore.getLoggedInEmployee();
                    if (st.equals(AddUserFragment.this.employee)) {
                        if (AddUserFragment.this.employee.getPassword().equalsIgnoreCase(new CryptoHelper().encryptPassword(((EditText) dialog.findViewById(R.id.et_old_password)).getText().toString()))) {
                            AddUserFragment.this.deleteUser();
                            dialog.dismiss();
                            return;
                        }
                        ((EditText) dialog.findViewById(R.id.et_old_password)).setError(AddUserFragment.this.getString(R.string.enter_valid_password));
                    } else if (st.getPassword().equalsIgnoreCase(new CryptoHelper().encryptPassword(((EditText) dialog.findViewById(R.id.et_old_password)).getText().toString()))) {
                        AddUserFragment.this.deleteUser();
                        dialog.dismiss();
                    } else {
                        ((EditText) dialog.findViewById(R.id.et_old_password)).setError(AddUserFragment.this.getString(R.string.enter_valid_password));
                    }
                } else {
                    ((EditText) dialog.findViewById(R.id.et_old_password)).setError(AddUserFragment.this.getString(R.string.password));
                }
            }
        });
        dialog.show();
    }

    /**
     * Both of these entry points lead to createEditUserJson, which sends the edit request using
     * the form's current values.
     */
    public void submitAfterValidateOtp() {
        sendEditUserToSever();
    }

    public void sendEditUserToSever() {
        createEditUserJson();
    }

    /**
     * Sends the same OTP request body that saveUser builds, using the current mobile number and
     * phone code. Its reply goes to the OTP branch of taskCompleted, which replaces the open
     * dialog with a fresh one. Any exception here is ignored.
     */
    public void reGenerateNewOtp() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", this.etMobile.getText().toString().trim());
            jsonObject.put("phoneCode", this.mCountryCodePicker.getSelectedCountryCode());
            jsonObject.put("username", this.employee.getUserName());
            jsonObject.put("user", this.employee.getID());
            jsonObject.put("userID", this.employee.getID());
            HashMap<String, String> urlmaterial = new HashMap();
            urlmaterial.put("USER", ApiUrls.getUpdateNumberOtp());
            HashMap<String, String> map = new HashMap();
            map.put("USER", jsonObject.toString());
            new PostDataAsyncTask(getActivity(), this, getString(R.string.sending_otp), true).execute(new HashMap[]{urlmaterial, map});
        } catch (Exception i) {
        }
    }

    /**
     * Releases the view bindings before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        super.onDestroy();
    }


    /**
     * Loads the semi-bold font from the app assets and applies it to both gender radio buttons.
     */
    private void applyTypeface() {
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        this.radioButtonMale.setTypeface(font);
        this.radioButtonFemale.setTypeface(font);
    }

    /**
     * Replaces any OTP dialog that is showing, then builds a new one that mentions the current
     * mobile number. The entered code is compared exactly with the otp the server returned. A
     * match sends the edit and dismisses the dialog, an empty entry asks for the code, and a
     * mismatch shows an invalid-code error.
     */
    public void showOtpDialog(final String otp) {
        if (this.otpDialog != null && this.otpDialog.isShowing()) {
            this.otpDialog.dismiss();
        }
        this.otpDialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_NoFloating);
        this.otpDialog.getWindow().setGravity(Gravity.BOTTOM);
        this.otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View frameView = getLayoutInflater().inflate(R.layout.dialog_otp, null);
        this.otpDialog.setContentView(frameView);
        ((TextView) this.otpDialog.findViewById(R.id.verification_text)).setText(getString(R.string.an_one_time_password_has_been_sent_to_your_mobile_no) + this.etMobile.getText().toString());
        this.otpDialog.findViewById(R.id.bt_verify_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((EditText) AddUserFragment.this.otpDialog.findViewById(R.id.et_verification_code)).getText().toString().length() == 0) {
                    ((EditText) AddUserFragment.this.otpDialog.findViewById(R.id.et_verification_code)).setError(AddUserFragment.this.getString(R.string.enter_otp));
                } else if (((EditText) AddUserFragment.this.otpDialog.findViewById(R.id.et_verification_code)).getText().toString().equals(otp)) {
                    AddUserFragment.this.sendEditUserToSever();
                    AddUserFragment.this.otpDialog.dismiss();
                } else {
                    ((EditText) AddUserFragment.this.otpDialog.findViewById(R.id.et_verification_code)).setError(AddUserFragment.this.getString(R.string.enter_valid_otp));
                }
            }
        });
        // Resend requests a new code. Its reply replaces this dialog, so the new otp becomes the
        // one checked.
        this.otpDialog.findViewById(R.id.bt_resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUserFragment.this.reGenerateNewOtp();
            }
        });
        this.otpDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddUserFragment.this.otpDialog != null && AddUserFragment.this.otpDialog.isShowing()) {
                    AddUserFragment.this.otpDialog.dismiss();
                }
            }
        });
        this.otpDialog.show();
    }
}
