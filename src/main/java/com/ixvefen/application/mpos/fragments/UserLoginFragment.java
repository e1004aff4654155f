/*
 * Runs the point-of-sale login screen: a spinner of locally stored employee user names, a password
 * field, a forgot-password flow and a link to sync settings. The login button picks one of three
 * routes. If the municipal setting is on with type "punjab", loginOnline checks the credentials
 * with the server. If the type is "tamil_nadu", loginTamilNadu does so. Otherwise
 * checkLocalCredentials checks them against the local employee list, optionally opening a shift
 * batch, and then calls navigateAfterLogin. Password recovery runs in three server steps, each
 * started through PostDataAsyncTask and answered in taskCompleted according to the URL the call
 * used: send an OTP, verify it, then reset the password. The fields employees, lastUserName, email
 * and the two dialog references carry state between these steps.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.SyncSettingActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CryptoHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.h.a.a.a.a_2.make;

/**
 * The fragment passes itself as the callback to each PostDataAsyncTask it starts, so every
 * forgot-password and reset response comes back through taskCompleted here.
 */
public class UserLoginFragment extends Fragment implements PostDataAsyncTask.OnTaskCompleted, SetupQueueBuster.OnTaskCompleted {

    /**
     * taskCompleted(boolean, String) dismisses this dialog; loginTamilNadu shows its own local
     * ProgressDialog instead.
     */
    Dialog progressDialog;
    /**
     * showForgotPasswordDialog builds a new dialog and stores it here each time it runs. sendOTP
     * and the OTP and email branches of taskCompleted look up views in it, so it must exist before
     * either of them runs.
     */
    Dialog forgotPasswordDialog;
    /**
     * showResetPasswordDialog creates this dialog, and the reset-URL branch of taskCompleted reads
     * its progress and button views.
     */
    Dialog resetPasswordDialog;
    /**
     * Carries the user name across the shift dialog and the cash-declaration activity round trip,
     * so onActivityResult opens the batch for that user. It is set only after a local credential
     * match.
     */
    String lastUserName="";
    private View rootView;
    private Activity activity;
    /**
     * setSpinnerValue loads this list and checkLocalCredentials reads it. Spinner entries are
     * built from it in the same order.
     */
    private List<Employee> employees = new ArrayList<>();
    /**
     * These are bound in showResetPasswordDialog, so the validators and the text watcher only work
     * once that dialog has been built.
     */
    private EditText etNewPassword, etConfirmPassword;
    private TextInputLayout newPasswordLayout, confirmPasswordLayout;
    List<String> employeeNameList = new ArrayList<>();

    /**
     * Read from the forgot-password email field when the OTP is verified, then sent with the reset
     * request.
     */
    String email = "";

    public UserLoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached here (attachToRoot false); the fragment manager attaches the
        // returned view. It is kept in rootView so later methods can find the spinner.
        rootView = inflater.inflate(R.layout.fragment_userlogin, container, false);

        rootView.findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();
            }
        });

        // Login handler: reads the chosen user and the typed password, then picks the server route
        // or the local route.
        rootView.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem returns null when the spinner has no entries, for example when
                // no employees are stored, so this reports a mismatch instead of going on.
                Object selectedItem = ((Spinner) rootView.findViewById(R.id.spinner_username)).getSelectedItem();
                if (selectedItem == null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.user_name_password_mismatch), Toast.LENGTH_SHORT).show();
                    return;
                }
                final String selectedUserName = selectedItem.toString();
                String password = ((EditText) rootView.findViewById(R.id.et_password)).getText().toString();
               // The server routes take priority and skip the local check entirely. If the user
               // name or password is empty, nothing is sent and no message is shown.
               if(AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) {
                   if(selectedUserName != null && !selectedUserName.equalsIgnoreCase("")
                           && password != null && !password.equalsIgnoreCase("")) {
                       loginOnline(selectedUserName, password);
                   }
               } else if(AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                   if(selectedUserName != null && !selectedUserName.equalsIgnoreCase("")
                           && password != null && !password.equalsIgnoreCase("")) {
                       loginTamilNadu(selectedUserName, password);
                   }
               }
               else if(checkLocalCredentials(selectedUserName, password)) {
                   lastUserName = selectedUserName;

                   // With shift management on, the open batch decides the path. With no open
                   // batch, the shift dialog opens one. With a batch owned by another user (names
                   // compared case-insensitively), a warning is shown and login stops. With the
                   // same user's batch, login goes on and no new batch is created.
                   if (AppPreferences.getShiftManagementSetting()) {
                       StoreBatch openBatch = BatchStore.getOpenBatchInfo();
                       if (openBatch == null) {
                           GenericDialog.shiftManagementDialog(getContext(), selectedUserName, true, new GenericDialog.DialogClick() {
                               @Override
                               public void onDone(Dialog dialog) {
                                   dialog.dismiss();

                                   // With cash declaration on, the batch is opened later in
                                   // onActivityResult, once the declaration activity returns its
                                   // tender amount.
                                   if (AppPreferences.isCashDeclarationEnabled(QBApp.getInstance())) {
                                       // Request code 3001 is the one onActivityResult checks
                                       // before it opens the batch.
                                       startActivityForResult(new Intent(getActivity(), NewCashDeclarationActivity.class).putExtra("userName", selectedUserName), 3001);
                                   } else {
                                       // This intent has no tenderAmount extra, so openBatch reads
                                       // the default and records an opening tender of 0.0.
                                       openBatch(lastUserName, new Intent(getActivity(), HomeActivity.class));
                                       navigateAfterLogin(lastUserName);
                                   }

                               }

                               @Override
                               public void onCancel(Dialog dialog) {
                                   // Cancelling only closes the dialog: no batch is opened and the
                                   // user stays on the login screen.
                                   dialog.dismiss();
                               }
                           });
                       } else {
                           if (!selectedUserName.equalsIgnoreCase(openBatch.getUserName())) {
                               // Names the user whose batch is still open, so that user can close
                               // it first.
                               CommonUtils.showShiftErrorDialog(getActivity(), "Warning...!!", "close the batch of " + openBatch.getUserName(), getResources().getString(R.string.ok));
                           } else {
                               navigateAfterLogin(selectedUserName);
                           }
                       }
                   } else {
                      // With shift management off, no batch is read or opened.
                      navigateAfterLogin(selectedUserName);
                   }
               } else {
                   Toast.makeText(getActivity(), getActivity().getString(R.string.user_name_password_mismatch), Toast.LENGTH_SHORT).show();
               }
            }
        });
        // Opens sync settings from the login screen, before any user has logged in.
        rootView.findViewById(R.id.sync_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), SyncSettingActivity.class));
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only an OK result for request 3001 opens the batch. A cancelled declaration leaves the
        // user on the login screen with no batch. For example, a result intent with tenderAmount
        // 500.0 opens a batch with opening tender 500.0.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {

            openBatch(lastUserName, intent);
            navigateAfterLogin(lastUserName);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Marks the user as logged in, then chooses the next screen from the sync flag. If it is
     * false, the host's progress fragment takes over; the cast requires the host activity to be
     * WelcomeActivity. If it is true, the login activity is finished and HomeActivity starts.
     */
    private void navigateAfterLogin(String selectedUserName) {
        updateUserStatus(selectedUserName);
        if (!AppPreferences.getSyncFlagInPref(QBApp.getInstance()))
            ((WelcomeActivity) getActivity()).OpenProgressFragment(false);
        else {
            // Both layout branches start HomeActivity.
            if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // Finishing first removes the login activity, so Back from the home screen does
                // not return here.
                getActivity().finish();
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                getActivity().finish();
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the StoreBatch and saves it through BatchStore.setBatchOpen. The batch ID is the
     * fixed string "1", the start time is the current local date-time, the POS date is today and
     * the timezone comes from the stored store record.
     */
    private void openBatch(String userName, Intent intent) {

        String deviceID = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
        Store storeInfo = StoreDbUtils.getStoreInfo();

        StoreBatch batch = new StoreBatch();
        batch.setBatchID("1");
        batch.setDeviceID(deviceID);
        batch.setUserName(userName);
        batch.setStartDateLocal(CommonUtils.getCurrentDateTime());
        batch.setActive(true);
        batch.setPosDate(CommonUtils.getCurrentDate());
        batch.setTimezone(storeInfo.getTimezone());
        // The opening tender is set only when an intent is given, and a missing extra reads as
        // 0.0. When intent is null, the batch keeps whatever default StoreBatch has.
        if (intent != null){
            double openTender = intent.getDoubleExtra("tenderAmount", 0.0);
            batch.setBatchOpenTenderAmount(openTender);
        }

        BatchStore.setBatchOpen(batch);
    }

    /**
     * - loginOnline
     * - validates the user against the server and stores the returned access token
     **/
    private void loginOnline(String selectedUserName, String password) {
        // When offline, only the no-internet toast is shown and no request is made.
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                // The body holds the store ID, user name and the password as typed. The chain ID
                // goes as a separate argument to the service call.
                JsonObject request = new JsonObject();
                request.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
                request.addProperty("userName", selectedUserName);
                request.addProperty("password", password);
                // Retrofit's enqueue runs the call off the main thread and, on Android, delivers
                // onResponse and onFailure on the main thread, so the UI can be changed there
                // directly.
                ApiServiceFactory2.getClientAPIService().generateTmcOrPunjabAuthToken(AppPreferences.getChainID(getActivity()), request).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // Success requires both isSuccessful and a code of exactly 200 or 201; any
                        // other code shows the generic error.
                        if (response.isSuccessful() && (response.code() == 200 || response.code() == 201)) {
                            // The login completes only when status is true and tokenDetail holds a
                            // token. If status is true but the token is missing, nothing is shown
                            // and the user stays here.
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                if(response.body().has("tokenDetail")) {
                                  if(response.body().get("tokenDetail").getAsJsonObject().has("token")) {
                                    // The municipal type is read again when the response arrives,
                                    // and the token is stored only while it is still "punjab".
                                    if(AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) {
                                        String authToken = response.body().get("tokenDetail").getAsJsonObject().get("token").getAsString();
                                        AppPreferences.setPMCAccessToken(authToken);
                                    }
                                      // Unlike the local route, this opens no batch and skips the
                                      // sync-flag check: tablet layouts go to MainActivity and
                                      // phones go to HomeActivity.
                                      updateUserStatus(selectedUserName);
                                    if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                                      Intent intent = new Intent(getActivity(), MainActivity.class);
                                      getActivity().finish();
                                      startActivity(intent);
                                     } else {
                                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                                    getActivity().finish();
                                     startActivity(intent);
                                     }
                                  }
                                }
                            } else if (response.body().has("status") && !response.body().get("status").getAsBoolean() &&response.body().has("message")){
                                CommonUtils.showToast(response.body().get("message").getAsString());
                           }
                        } else {
                            CommonUtils.showToast(getActivity().getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network and parsing failures show the throwable's localized message.
                        CommonUtils.showToast(t.getLocalizedMessage());
                    }
                });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }else {
            CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the activity reference that the spinner adapters and the reset dialog's
        // connectivity check use.
        activity = getActivity();
        // This runs after onCreateView, so rootView and its spinner exist by now.
        setSpinnerValue();
    }

    public void setSpinnerValue() {
        // Reloads employees from EmployeeStore and sets a new adapter. It runs again after a
        // password reset so that the local check sees the stored change.
        employees = EmployeeStore.getEmployeeList();

        ArrayAdapter<String> aa = new ArrayAdapter<String>(activity, R.layout.spinner_item_black, getEmployeeNames());
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner_username);
        spinner.setAdapter(aa);
    }

    /**
     * Collects user names in the same order as employees, so spinner position n matches employee
     * n. It returns an empty list when there are none.
     */
    public List<String> getEmployeeNames() {

        List<String> list = new ArrayList<>();
        for (Employee employee : employees) {
            list.add(employee.getUserName());
        }

        return list;
    }

    /**
     * - checkLocalCredentials
     * - checks the user name and password against the locally stored employees
     */
    private boolean checkLocalCredentials(String selectedUserName, String password) {

        // With no employees loaded, every login attempt fails.
        if (employees == null || employees.size() == 0) {
            return false;
        }

        // The user name is compared case-insensitively. The typed password is encrypted with
        // CryptoHelper and compared with the stored value. The first matching employee returns
        // true.
        for (Employee employee : employees) {
            if (employee.getUserName().equalsIgnoreCase(selectedUserName)
                    && employee.getPassword().equalsIgnoreCase(new CryptoHelper().encryptPassword(password))) {
                return true;
            }
        }

        return false;
    }

    /**
     * - updateUserStatus
     * - code to update user status when user logs in
     */
    public void updateUserStatus(String userName) {

        // Sets loginStatus to 1 and lastLogin to the current date-time in the users rows whose
        // userName matches.
        ContentValues cv = new ContentValues();
        cv.put("loginStatus", 1);
        cv.put("lastLogin", CommonUtils.getCurrentDateTime());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("users", cv, "userName = ?", new String[]{userName});
        } catch (Exception e) {
            // A database failure is only logged, so login still goes on.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * - showForgotPasswordDialog
     * - code to show a dialog when user forgot password
     */
    public void showForgotPasswordDialog() {
        // A new bottom sheet is built on every call, so the OTP stage always starts hidden again.
        forgotPasswordDialog = new BottomSheetDialog(getActivity());
        forgotPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Both calls set the same window field; the later one leaves the window in resize mode for
        // the keyboard.
        forgotPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.dialog_forgot_password, null);
        forgotPasswordDialog.setContentView(view);
        // The behavior is taken from the content view's parent, the sheet container, so the show
        // listener below can set its height and state.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        forgotPasswordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Peek height is set to the laid-out content height and the sheet is expanded,
                // so the whole sheet shows without dragging.
                behavior.setPeekHeight(view.getHeight());
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Touching outside does not close the sheet; only the cross button does.
        forgotPasswordDialog.setCanceledOnTouchOutside(false);
        ((EditText)forgotPasswordDialog.findViewById(R.id.et_email_address)).setVisibility(View.GONE);
        // The typed user name field is hidden, and the user is picked from the spinner instead.
        forgotPasswordDialog.findViewById(R.id.input_username).setVisibility(View.GONE);

        forgotPasswordDialog.findViewById(R.id.user_name_label).setVisibility(View.GONE);
        forgotPasswordDialog.findViewById(R.id.select_label).setVisibility(View.VISIBLE);

        employeeNameList = getEmployeeNames();

        (forgotPasswordDialog.findViewById(R.id.spinner_username)).setVisibility(View.VISIBLE);
        // Fills the dialog's spinner with the same names as the login spinner.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(activity, R.layout.spinner_item_black, getEmployeeNames());
        Spinner spinner = forgotPasswordDialog.findViewById(R.id.spinner_username);
        spinner.setAdapter(aa);

        forgotPasswordDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordDialog.dismiss();
            }
        });

        // Resend posts the user name again to the email-check URL, just as the first send does.
        forgotPasswordDialog.findViewById(R.id.bt_resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP();
            }
        });

        // Done works in two stages. While the OTP input is hidden it sends the OTP. Once the
        // email-check response has shown the OTP input and renamed the button "Verify", it
        // verifies the typed OTP.
        forgotPasswordDialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When offline, nothing is sent.
                    if (CommonUtils.isConnectedToInternet(getActivity())) {
                        if(forgotPasswordDialog.findViewById(R.id.input_otp).getVisibility()==View.VISIBLE){
                            // The buttons are hidden and a progress view is shown until
                            // taskCompleted swaps them back, so Done cannot be pressed twice for
                            // one request.
                            forgotPasswordDialog.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                            forgotPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("otp", ((EditText) forgotPasswordDialog.findViewById(R.id.et_enter_otp)).getText().toString());
                            jsonObject.put("username", ((Spinner) forgotPasswordDialog.findViewById(R.id.spinner_username)).getSelectedItem().toString());
                            // The email value is kept in the field so the later reset request can
                            // send it.
                            email = ((EditText) forgotPasswordDialog.findViewById(R.id.et_email_address)).getText().toString();
                            // PostDataAsyncTask gets two maps under the same "User" key, one for
                            // the URL and one for the JSON body. taskCompleted chooses its branch
                            // by comparing the returned callId with this same URL.
                            HashMap<String, String> jsonUrlHashMap = new HashMap();
                            jsonUrlHashMap.put("User", ApiUrls.getCheckOtp());
                            HashMap<String, String> jsonParamsHashMap = new HashMap();
                            jsonParamsHashMap.put("User", jsonObject.toString());
                            (new PostDataAsyncTask(getActivity(), UserLoginFragment.this, getString(R.string.checking_otp), false))
                                    .execute(new HashMap[]{jsonUrlHashMap, jsonParamsHashMap});
                        }else
                        sendOTP();
                    } else {
                        make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                } catch (JSONException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });

        // On tablet layouts the window is sized through CommonUtils before and again after show,
        // with height factors 0.6 and then 0.5.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            double height = 0.6;
            forgotPasswordDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(forgotPasswordDialog, getActivity(), height));
        }

        forgotPasswordDialog.show();

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            double height = 0.5;

            forgotPasswordDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(forgotPasswordDialog, getContext(), height));
        }
        // A dialog holds a single show listener, so this one replaces the peek-height listener set
        // above. It finds the sheet container by the Material library's design_bottom_sheet id and
        // expands it.
        forgotPasswordDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                BottomSheetDialog d = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);

                BottomSheetBehavior.from(bottomSheet)
                        .setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

    }

    /**
     * Posts the selected user name to the email-check URL. The reply arrives in the email-check
     * branch of taskCompleted, which reveals the OTP stage. The forgot-password dialog must
     * already exist.
     */
    public void sendOTP() {
        try {
            // Buttons are swapped for progress here and restored by taskCompleted.
            forgotPasswordDialog.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            forgotPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", ((Spinner) forgotPasswordDialog.findViewById(R.id.spinner_username)).getSelectedItem().toString());
            HashMap<String, String> jsonUrlHashMap = new HashMap();
            jsonUrlHashMap.put("User", ApiUrls.getCheckEmail());
            HashMap<String, String> jsonParamsHashMap = new HashMap();
            jsonParamsHashMap.put("User", jsonObject.toString());
            (new PostDataAsyncTask(getActivity(), UserLoginFragment.this, getString(R.string.sending_otp), false))
                    .execute(new HashMap[]{jsonUrlHashMap, jsonParamsHashMap});
        } catch (Exception e) {
            // Exceptions, including one from an empty spinner, are logged and not rethrown.
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * On success this stores the sync flag as true and replaces the current activity with
     * HomeActivity; both layout branches do the same. On failure it shows the message, or a
     * default text when the message is empty.
     */
    @Override
    public void taskCompleted(boolean status, String message) {
        progressDialog.dismiss();
        if (status) {
            if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                AppPreferences.setSyncFlagInPref(QBApp.getInstance(), status);
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                getActivity().finish();
                startActivity(intent);
            } else {
                AppPreferences.setSyncFlagInPref(QBApp.getInstance(), status);
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                getActivity().finish();
                startActivity(intent);
            }
        } else {
            // An empty or missing message falls back to error_in_fetching_data.
            String error = StringUtils.isEmpty(message) ? getString(R.string.error_in_fetching_data) : message;
            CommonUtils.showToast(getActivity(), error);
        }
    }

    /**
     * Routes each PostDataAsyncTask response by its callId, compared case-insensitively with the
     * three URLs this fragment posts to: OTP check, email check and password reset. A callId
     * matching none of them is ignored.
     */
    @Override
    public void taskCompleted(boolean status, HashMap<Integer, String> response, String callId) {
        try {

            if (callId.equalsIgnoreCase(ApiUrls.getCheckOtp())) {
                // The buttons come back before the response is examined, so the user can retry
                // whatever the outcome.
                forgotPasswordDialog.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                forgotPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
                // A 422 reply shows the message from its error body. Without a message field
                // nothing is shown.
                if (ErrorHelper.getStatusCode(response)==422){
                    JSONObject errorJson = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    if(errorJson.has("message")){
                        make(getActivity(), errorJson.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    }
                }
                if (ErrorHelper.isResponseValid(response)) {

                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    // A true status closes the forgot-password sheet and, when the body has a
                    // userID, opens the reset dialog for that ID. Without a userID the flow ends
                    // after the message.
                    if (jsonObject.getBoolean("status")) {
                        if(jsonObject.has("message")){
                            make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        }
                        // The forgot-password sheet is dismissed before the reset sheet opens, so
                        // only one sheet is on screen.
                        forgotPasswordDialog.dismiss();
                        if(jsonObject.has("userID")){
                            showResetPasswordDialog(jsonObject.getInt("userID"));
                        }

                    } else {
                        if(jsonObject.has("message")){
                            make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        }
                    }

                }

            } else if (callId.equalsIgnoreCase(ApiUrls.getCheckEmail())) {
                // Email-check reply: a true status reveals the OTP fields and renames Done to
                // "Verify", which moves the Done button into its verify stage.
                forgotPasswordDialog.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                forgotPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
                if (ErrorHelper.isResponseValid(response)) {

                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    if (jsonObject.getBoolean("status")) {
                        if(jsonObject.has("message")){
                            make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        }
                        forgotPasswordDialog.findViewById(R.id.et_enter_otp).setVisibility(View.VISIBLE);
                        forgotPasswordDialog.findViewById(R.id.input_otp).setVisibility(View.VISIBLE);
                        forgotPasswordDialog.findViewById(R.id.otp_label).setVisibility(View.VISIBLE);
                        forgotPasswordDialog.findViewById(R.id.otp_txt).setVisibility(View.VISIBLE);
                        ((TextView) forgotPasswordDialog.findViewById(R.id.done)).setText("Verify");
                    } else {
                        if(jsonObject.has("message")){
                            make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        }
                    }

                } else {
                    // An invalid response shows the generic error.
                    make(getActivity(), getActivity().getString(R.string.something_went_wrong), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            } else if (callId.equalsIgnoreCase(ApiUrls.getResetPasswordUrl())) {
                // Reset reply: the progress view is swapped back for the buttons first. A 422
                // shows a generic error. A valid reply with a true status and a requestID updates
                // the local store, refreshes the spinner and closes the dialog.
                resetPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
                resetPasswordDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                if(ErrorHelper.getStatusCode(response)==422){
                    make(getActivity(), getActivity().getString(R.string.something_went_wrong), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }else if (ErrorHelper.isResponseValid(response)) {

                    try {
                        JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                        if (jsonObject.getBoolean("status")) {
                            if(jsonObject.has("requestID")) {
                                String request = jsonObject.getString("requestID");
                                String userID = jsonObject.getString("userID");
                                // Stores the server's requestID against userID through
                                // updatePasswordWithID, so the local record changes without a
                                // sync.
                                DatabaseHelper.getsInstance(getActivity()).updatePasswordWithID(userID, request);
                                make(getActivity(), getActivity().getString(R.string.password_changed_msg), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                                // Reloading employees makes checkLocalCredentials compare against
                                // the updated store.
                                setSpinnerValue();
                                resetPasswordDialog.dismiss();
                            }
                        } else {
                            if(jsonObject.has("message")){
                                make(getActivity(), jsonObject.getString("message"), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                            }
                        }
                    } catch (Exception ex) {

                    }

                } else {
                    // Any other non-valid reply shows the plain error text.
                    make(getActivity(), getActivity().getString(R.string.error), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            }
        } catch (Exception ex) {
            // JSON or view lookup failures in any branch are logged, and the dialogs stay as they
            // are.
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean status, HashMap<String, HashMap<Integer, String>> response, HashMap<String, String> callIds) {

    }

    /**
     * Reuses the change-password layout for a reset: the old-password field and its label are
     * hidden, the new-password fields are bound to fragment fields and validated as the user
     * types, and Save posts the reset request. The reply is handled in the reset branch of
     * taskCompleted.
     */
    public void showResetPasswordDialog(final int userId) {
        resetPasswordDialog = new BottomSheetDialog(getActivity());
        resetPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        resetPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.dialog_change_password, null);
        resetPasswordDialog.setContentView(view);
        ((TextView) resetPasswordDialog.findViewById(R.id.filter_header)).setText(R.string.reset_password);
        resetPasswordDialog.findViewById(R.id.et_old_password).setVisibility(View.GONE);
        resetPasswordDialog.findViewById(R.id.tv_old_password_label).setVisibility(View.GONE);
        // The views are stored on the fragment so the validators and PasswordTextWatcher can reach
        // them.
        etNewPassword = (EditText) resetPasswordDialog.findViewById(R.id.et_new_password);
        etConfirmPassword = (EditText) resetPasswordDialog.findViewById(R.id.et_confirm_password_change);

        newPasswordLayout = (TextInputLayout) resetPasswordDialog.findViewById(R.id.input_new_password);
        confirmPasswordLayout = (TextInputLayout) resetPasswordDialog.findViewById(R.id.input_conform_password);

        // Each field gets its own watcher, which validates that field after every edit.
        etNewPassword.addTextChangedListener(new PasswordTextWatcher(etNewPassword));
        etConfirmPassword.addTextChangedListener(new PasswordTextWatcher(etConfirmPassword));

        resetPasswordDialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity saved in onActivityCreated for the connectivity check.
                if (CommonUtils.isConnectedToInternet(activity)) {
                    // The validators run in order and stop at the first failure. Each one sets its
                    // own error text and focus, so the empty branches need no code.
                    if (!validateNewPassword()) {

                    } else if (!validateConfirmPassword()) {

                    } else {

                        try {
                        JSONObject jsonObject = new JSONObject();
                        // The body holds the email kept from the OTP stage, the user ID from the
                        // OTP reply and both password fields exactly as typed.
                        jsonObject.put("email", email);
                        jsonObject.put("user", userId);
                        jsonObject.put("newPassword", (etNewPassword.getText().toString()));
                        jsonObject.put("confirmPassword", (etConfirmPassword.getText().toString()));
                        // Progress replaces the buttons until taskCompleted swaps them back.
                        resetPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                        resetPasswordDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                        HashMap<String, String> jsonUrlHashMap = new HashMap();
                        jsonUrlHashMap.put("User", ApiUrls.getResetPasswordUrl());
                        HashMap<String, String> jsonParamsHashMap = new HashMap();
                        jsonParamsHashMap.put("User", jsonObject.toString());
                        (new PostDataAsyncTask(getActivity(), UserLoginFragment.this, getString(R.string.resetting_password), false))
                                .execute(new HashMap[]{jsonUrlHashMap, jsonParamsHashMap});
                        } catch (JSONException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                } else {
                    make(getActivity(), getActivity().getString(R.string.no_internet), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            }
        });

        resetPasswordDialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPasswordDialog.dismiss();
            }
        });

        // Opens at full height (as the forgot-password sheet does), so Save shows below the two fields.
        ((BottomSheetDialog) resetPasswordDialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        resetPasswordDialog.show();
    }

    /**
     * Checks in order: empty after trimming, then fewer than 6 or more than 20 characters counted
     * untrimmed. For example, "abc12" (5 characters) fails the minimum, "abc123" passes, and " ab
     * " (6 characters including spaces) passes because trimming applies only to the empty check.
     */
    private boolean validateNewPassword() {
        if (etNewPassword.getText().toString().trim().isEmpty()) {
            newPasswordLayout.setError(getString(R.string.err_msg_password));
            focusField(etNewPassword);
            return false;
        } else if (etNewPassword.getText().toString().length() < 6) {
            newPasswordLayout.setError(getString(R.string.err_msg_password_length));
            focusField(etNewPassword);
            return false;
        } else if (etNewPassword.getText().toString().length() > 20) {
            newPasswordLayout.setError(getString(R.string.err_msg_password_length_max));
            focusField(etNewPassword);
            return false;
        } else {
            // Turning the error off clears the message and the space reserved for it.
            newPasswordLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Fails when the confirmation is empty or differs from the new password in any character,
     * including case.
     */
    private boolean validateConfirmPassword() {
        String pass = etNewPassword.getText().toString();
        String conPass = etConfirmPassword.getText().toString();
        // Both values are compared exactly as typed, since these are the values sent to the
        // server.
        if (conPass.isEmpty() || !pass.equals(conPass)) {
            confirmPasswordLayout.setError(getString(R.string.err_msg_confirm_password));
            focusField(etConfirmPassword);
            return false;
        } else {
            confirmPasswordLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Shows the keyboard only if the field actually took focus.
     */
    private void focusField(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Routes by view id so one watcher class serves both password fields. Ids other than the two
     * fields are ignored.
     */
    private class PasswordTextWatcher implements TextWatcher {
        private View view;

        private PasswordTextWatcher(View view) {
            this.view = view;
        }

        /**
         * Validation runs after every change, so errors appear and clear while typing.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.et_new_password:
                    validateNewPassword();
                    break;
                case R.id.et_confirm_password_change:
                    validateConfirmPassword();
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Posts the reset body to the reset URL on a background thread and returns the map of status
     * code to body that ErrorHelper reads elsewhere. onPreExecute shows the progress view in the
     * owner's reset dialog the same way the Save button does.
     */
    private class ResetPasswordTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        /**
         * onPreExecute reads the reset dialog through this reference.
         */
        UserLoginFragment owner;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            owner.resetPasswordDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
            owner.resetPasswordDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {

            // An empty map is returned if the first request throws before the map is replaced.
            HashMap<Integer, String> response = new HashMap<>();
            // The first parameter is the JSON body to post.
            String data = params[0];

            try {
                response = HttpClient.postRequestForMap(ApiUrls.getResetPasswordUrl(), null, ApiUrls.getHeaders(), data);
                // on an auth failure, refresh the token and retry once
                if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                    ApiUrls.setOAuthToken();
                    response = HttpClient.postRequestForMap(ApiUrls.getResetPasswordUrl(), null, ApiUrls.getHeaders(), data);
                }
            } catch (Exception ex) {
                // Exceptions are logged with this class's tag, and whatever response is held at
                // that point is returned.
                ErrorHelper.LogE("UserLoginFragment", ex);
            }

            return response;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> response) {
            super.onPostExecute(response);
        }
    }


    /**
     * Sends the credentials to the Tamil Nadu token service. On success it stores the access
     * token, marks the user as logged in and opens MainActivity on tablets or HomeActivity on
     * phones. Like loginOnline, it opens no batch and does not check the sync flag.
     */
    private void loginTamilNadu(String selectedUserName, String password) {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                // This local dialog hides the field of the same name. It cannot be cancelled, so
                // the screen is blocked until a callback dismisses it.
                ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
                progressDialog.setMessage("Please wait..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Sends the user name, the password as typed, a fixed posID string and the store
                // ID. The chain ID goes as a separate argument.
                JsonObject request = new JsonObject();
                request.addProperty("userName", selectedUserName);
                request.addProperty("password", password);
                request.addProperty("posID", "POS_ID_PLACEHOLDER");
                request.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
                ApiServiceFactory2.getClientAPIService().generateTamilNaduAccessToken(AppPreferences.getChainID(getActivity()), request).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The callbacks capture this local dialog, so each one closes the dialog
                        // it opened.
                        progressDialog.dismiss();
                        progressDialog.hide();
                        try {
                            if (response.isSuccessful() && (response.code() == 200 || response.code() == 201)) {
                                // A token is stored only when status is true and accessToken is
                                // present. Without accessToken nothing is shown and the user stays
                                // here.
                                if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                  if(response.body().has("accessToken")) {
                                      String authToken = response.body().get("accessToken").getAsString();
                                      AppPreferences.setTMCAccessToken(authToken);
                                      updateUserStatus(selectedUserName);
                                      if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                                          Intent intent = new Intent(getActivity(), MainActivity.class);
                                          getActivity().finish();
                                          startActivity(intent);
                                      } else {
                                          Intent intent = new Intent(getActivity(), HomeActivity.class);
                                          getActivity().finish();
                                          startActivity(intent);
                                      }
                                  }
                                } else if (response.body().has("message") && !response.body().get("message").isJsonNull()){
                                    // When status is false or missing, a non-null server message
                                    // is shown; otherwise the generic error is shown.
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                } else {
                                    CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                                }
                            } else {
                                CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                            }
                        } catch (Exception ex) {
                            // Body parsing failures are only logged, after the progress dialog has
                            // already closed.
                            ErrorHelper.LogD("Exception", ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On a network failure the progress dialog closes and the throwable's
                        // message is shown.
                        progressDialog.dismiss();
                        progressDialog.hide();
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }else {
            // When offline, no dialog is shown and no request is made.
            CommonUtils.showToast(getActivity().getString(R.string.no_internet));
        }
    }

}
