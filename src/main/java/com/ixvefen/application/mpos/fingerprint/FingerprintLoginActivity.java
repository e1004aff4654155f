/*
 * Attendance punch screen where an employee is chosen through the spinner, the autocomplete box or
 * a separate search screen, and then punched in or out. Every selection path writes the inherited
 * employee field, which the in/out taps require before calling startLogin or startLogout from the
 * superclass. The success callbacks update the UI, queue a JSON payload through SyncQueueStore and
 * store the FingerprintAuth locally. The add-user dialog enrols a fingerprint by updating the
 * in-memory employee list, sending a registration payload through FingerprintApi and, once that
 * completes, writing the fingerprint to the users table. A background thread refreshes the clock
 * every second until it is interrupted in onDestroy or onBackPressed.
 */
package com.ixvefen.application.mpos.fingerprint;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fingerprint.api.FingerprintApi;
import com.ixvefen.application.mpos.fingerprint.model.FingerprintAuth;
import com.ixvefen.application.mpos.fingerprint.presistance.FingerprintFeilds;
import com.ixvefen.application.mpos.fingerprint.presistance.FingerprintStorage;
import com.ixvefen.application.mpos.fingerprint.search.EmployeSearchActivity;
import com.ixvefen.application.mpos.fingerprint.search.EmployeeAdapter;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FingerprintLoginActivity extends FingerprintLoginController implements FingerprintFeilds {

  @BindView(R.id.iv_finger)
  ImageView ivFinger;

  @BindView(R.id.iv_add_user)
  ImageView ivAddUser;

  @BindView(R.id.fl_in)
  FrameLayout flIn;

  @BindView(R.id.fl_out)
  FrameLayout flOut;

  @BindView(R.id.tv_in)
  TextView tvIn;

  @BindView(R.id.tv_out)
  TextView tvout;

  @BindView(R.id.tv_greet)
  TextView tvGreet;

  @BindView(R.id.tv_hello)
  TextView tvHello;

  @BindView(R.id.tv_time)
  TextView tvTime;

  @BindView(R.id.spr_user)
  MaterialSpinner materialSpinner;

  @BindView(R.id.iv_search)
  ImageView ivSearch;
  @BindView(R.id.ac_username)
  AutoCompleteTextView autoCompleteSearhcView;

  @BindView(R.id.iv_cross)
  ImageView ivCross;

  /**
   * Created lazily on the first add-user tap and reused afterwards.
   */
  private AddUserDialog addUserDialog;
  /**
   * Ticking clock thread, kept so it can be interrupted when the screen closes.
   */
  private Thread clockThread;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fingerprint_login);
    ButterKnife.bind(this);
    setUsers(getEmployees());
    // The date part is computed once here, and the thread below refreshes only the time part.
    final String dateText = CommonUtils.changeDateFormat(CommonUtils.getCurrentDate());
    tvTime.setText(dateText + " | " + CommonUtils.getCurrentTime());
    // Refreshes the displayed time every second until interrupted
    clockThread = new Thread() {
      @Override
      public void run() {
        try {
          // Interrupting the thread while it sleeps throws InterruptedException, which the empty
          // catch absorbs, ending the loop.
          while (!clockThread.isInterrupted()) {
            Thread.sleep(1000);
            // The view can only be changed on the main thread, so each tick posts its update
            // there.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                tvTime.setText(dateText + " | " + CommonUtils.getCurrentTime());
              }
            });
          }
        } catch (Exception e) {
        }
      }
    };
    clockThread.start();
    setupSearchBox();
  }


  @Override
  protected void onDestroy() {
    if (clockThread != null) {
      // Stops the clock so it no longer posts updates to a destroyed activity.
      clockThread.interrupt();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    if (clockThread != null && clockThread.isAlive()) {
      clockThread.interrupt();
    }
    super.onBackPressed();
  }

  @Override
  public void onLoginSuccess(int userId, FingerprintAuth fingerprintAuth, Employee employee) {
    ivFinger.setImageResource(R.drawable.fingerprint_icon);
    tvHello.setText(getString(R.string.hello));
    updatePunchState(PanchType.LOGIN, true);
    SyncQueueStore.sendFingerPrintData(fingerprintAuth.getID(), "fingerprint", "punch_in", recordAttendance(fingerprintAuth).toString());
    FingerprintStorage.insert(fingerprintAuth);
  }

  @Override
  public void onLogoutSuccess(int userId, FingerprintAuth fingerprintAuth, Employee employee) {
    ivFinger.setImageResource(R.drawable.thumbsup_icon);
    tvHello.setText(getString(R.string.see_you_later));
    updatePunchState(PanchType.LOGOUT, true);
    SyncQueueStore.sendFingerPrintData(fingerprintAuth.getID(), "fingerprint", "punch_out", buildLogoutJson(fingerprintAuth).toString());
    FingerprintStorage.insert(fingerprintAuth);
  }

  @Override
  public void onAlreadyLoggedIn() {
    CommonUtils.showToast(this, getString(R.string.please_logout_first));
  }

  @Override
  public void onAlreadyLoggedOut() {
    CommonUtils.showToast(this, getString(R.string.please_login_first));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 301 is the request code used by tappedSearch.
    if (resultCode == RESULT_OK && requestCode == 301 && data != null) {
      employee = (Employee) data.getSerializableExtra("emp");
      // Index is shifted by one for the placeholder entry at the top of the spinner
      materialSpinner.setSelectedIndex(getEmployees().indexOf(employee) + 1);
    }
  }

  @OnClick(R.id.fl_in)
  void tappedLogin() {
    // A punch needs a selected employee; without one only a toast is shown.
    if (employee == null) {
      showToast(getString(R.string.please_select_user));
      return;
    }
    startLogin();
  }

  @OnClick(R.id.fl_out)
  void tappedLogout() {
    if (employee == null) {
      showToast(getString(R.string.please_select_user));
      return;
    }
    startLogout();
  }

  @OnClick(R.id.iv_add_user)
  void tappedAddUser() {
    // The listener is attached once, at creation; the employee list is refreshed on every tap
    // below.
    if (addUserDialog == null) {
      addUserDialog = new AddUserDialog(this);
      addUserDialog.setListener(new AddUserDialog.Listener() {
        @Override
        public void onUserSelected(Employee employee) {
          // Stores a copy of the picked employee and points fingerprintAuth at that ID so the
          // capture and registration target this user; the dialog's label switches to Update when
          // stored auth already exists for the ID.
          FingerprintLoginActivity.this.employee = new Employee(employee);
          FingerprintLoginActivity.this.fingerprintAuth.setUserID(employee.getID());
          setEmployee(employee);
          boolean isUpdate = FingerprintStorage.isAuthenticated(String.valueOf(employee.getID()));
          addUserDialog.setUpdate(isUpdate);
        }

        @Override
        public void onSave(boolean isUpdate) {
          // Copies the captured template into the in-memory employee list and refreshes the auths
          // before registering; the database write waits for the API completion callback.
          getEmployees().get(getEmployees().indexOf(fingerprintAuth)).setFingerprint(fingerprintAuth.getFingerprint());
          updateAuths();
          FingerprintApi.registerUser(askPasswordAndProceed(fingerprintAuth), () -> {
            registrationComplete();
          });

        }

        private void registrationComplete() {
          // Runs only after FingerprintApi reports completion, and persists to the row of the
          // currently selected employee.
          saveFingerprint(fingerprintAuth.getFingerprint());
          CommonUtils.showToast("User Register Successfully");
        }

        @Override
        public void onCapture() {
          setUpFingerPrint();
        }
      });
    }
    addUserDialog.setUsers(getEmployees());
    addUserDialog.show();
  }


  @OnClick(R.id.iv_back)
  void tappedBack() {
    onBackPressed();
  }

  @OnClick(R.id.iv_search)
  void tappedSearch() {
    startActivityForResult(new Intent(this, EmployeSearchActivity.class), 301);
  }


  @OnClick(R.id.iv_cross)
  void tappedClearSearch() {
    // Clears the selection as well as the text, but leaves the spinner showing its last choice.
    autoCompleteSearhcView.setText("");
    employee = null;
  }

  /**
   * Writes the template into the fingerprint column of the users row whose ID matches the selected
   * employee; any exception from the lookup or the update is logged, not rethrown.
   */
  private void saveFingerprint(byte[] data) {
    ContentValues values = new ContentValues();
    values.put("fingerprint", data);
    try {
      DatabaseHelper.getsInstance(QBApp.getInstance()).update("users", values, "ID = ? ", new String[]{"" + employee.getID()});
    } catch (Exception e) {
      ErrorHelper.LogD("Exception", e.getMessage());
    }

  }

  /**
   * Builds the registration payload. The bytes are rendered by Arrays.toString, e.g. {12, -3}
   * becomes "[12, -3]", and the last punch time is used as the registration time.
   */
  private JsonObject askPasswordAndProceed(FingerprintAuth fingerprintAuth) {
    Store store = StoreDbUtils.getStoreInfo();
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("userID", fingerprintAuth.getUserID());
    jsonObject.addProperty("storeID", store.getStoreID());
    jsonObject.addProperty("fingerprint", Arrays.toString(fingerprintAuth.getFingerprint()));
    jsonObject.addProperty("registrationTime", fingerprintAuth.getLastPanchTime());
    jsonObject.addProperty("timezone", store.getTimezone());
    return jsonObject;
  }

  /**
   * Punch-in payload; it differs from buildLogoutJson only in the time key, logInTime versus
   * logoutTime.
   */
  private JsonObject recordAttendance(FingerprintAuth fingerprintAuth) {
    Store store = StoreDbUtils.getStoreInfo();
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("userID", fingerprintAuth.getUserID());
    jsonObject.addProperty("storeID", store.getStoreID());
    jsonObject.addProperty("deviceID", fingerprintAuth.getDeviceId());
    jsonObject.addProperty("fingerprint", Arrays.toString(fingerprintAuth.getFingerprint()));
    jsonObject.addProperty("logInTime", fingerprintAuth.getLastPanchTime());
    jsonObject.addProperty("timezone", store.getTimezone());
    return jsonObject;
  }

  private JsonObject buildLogoutJson(FingerprintAuth fingerprintAuth) {
    Store store = StoreDbUtils.getStoreInfo();
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("userID", fingerprintAuth.getUserID());
    jsonObject.addProperty("storeID", store.getStoreID());
    jsonObject.addProperty("deviceID", fingerprintAuth.getDeviceId());
    jsonObject.addProperty("fingerprint", Arrays.toString(fingerprintAuth.getFingerprint()));
    jsonObject.addProperty("logoutTime", fingerprintAuth.getLastPanchTime());
    jsonObject.addProperty("timezone", store.getTimezone());
    return jsonObject;
  }

  // Highlights the punch button and resets it to the outlined style after two seconds
  private void updatePunchState(final PanchType panchType, boolean isFirst) {
    if (panchType == PanchType.LOGIN) {
      flIn.setBackground(isFirst ? getResources().getDrawable(R.drawable.circle_green) : getResources().getDrawable(R.drawable.outline_circle_green));
      tvIn.setTextColor(isFirst ? getResources().getColor(R.color.white) : Color.parseColor("#212b36"));
    } else if (panchType == PanchType.LOGOUT) {
      flOut.setBackground(isFirst ? getResources().getDrawable(R.drawable.circle_orange) : getResources().getDrawable(R.drawable.outline_circle_orange));
      tvout.setTextColor(isFirst ? getResources().getColor(R.color.white) : Color.parseColor("#212b36"));
    }
    // A call with isFirst true applies the filled style and schedules a single call with false
    // 2000 ms later; that call applies the outlined style and schedules nothing, so each punch
    // flashes exactly once.
    if (isFirst) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          updatePunchState(panchType, false);
        }
      }, 2000);
    }
  }

  /**
   * Spinner labels are first names with a placeholder inserted at index 0, so position p maps to
   * employees.get(p - 1), e.g. position 3 selects employees.get(2); choosing the placeholder keeps
   * the previous selection.
   */
  public void setUsers(final List<Employee> employees) {
    List<String> items = new ArrayList<>();
    for (Employee employee : employees) {
      items.add(employee.getFirstName());
    }
    items.add(0, "--" + getString(R.string.select_user) + "--");
    materialSpinner.setItems(items);
    materialSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
      @Override
      public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
        if (position == 0) {
          return;
        }
        employee = (employees.get(position - 1));
      }
    });
  }

  private void setupSearchBox() {
    // Picking a suggestion sets the shared employee, fills the box with the user name and
    // dismisses focus and keyboard.
    EmployeeAdapter adapter = new EmployeeAdapter(this, getEmployees(), new EmployeeAdapter.Listener() {
      @Override
      public void onSelected(Employee emp) {
        employee = emp;
        autoCompleteSearhcView.setText(emp.getUserName());
        autoCompleteSearhcView.clearFocus();
        hideKeyboard();
      }
    });
    autoCompleteSearhcView.setAdapter(adapter);
    autoCompleteSearhcView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The clear icon is visible only while the box holds text.
        ivCross.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
      }
    });
    Point size = new Point();
    getWindowManager().getDefaultDisplay().getSize(size);
    // The dropdown is widened to the full display width in pixels so suggestions span the screen.
    autoCompleteSearhcView.setDropDownWidth(size.x);
  }

  private void hideKeyboard() {
    // Skips the call if view binding has not yet assigned the field.
    if (autoCompleteSearhcView != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(autoCompleteSearhcView.getWindowToken(), 0);
    }
  }
}
