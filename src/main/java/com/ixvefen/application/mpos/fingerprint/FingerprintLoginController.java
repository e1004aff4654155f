/*
 * Abstract activity base that runs password-confirmed attendance punches for one chosen employee.
 * onCreate loads the employee list and builds one FingerprintAuth per employee. A subclass selects
 * the employee with setEmployee, then calls startLogin, startLogout or setUpFingerPrint. The login
 * and logout paths check the latest stored punch through FingerprintStorage.getLastAuth and either
 * report a repeat or open a password dialog, while setup opens the dialog directly. A correct
 * password leads to recordAttendance, which builds a fresh FingerprintAuth and passes it to the
 * subclass's onLoginSuccess or onLogoutSuccess without storing it.
 */
package com.ixvefen.application.mpos.fingerprint;

import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.fingerprint.model.FingerprintAuth;
import com.ixvefen.application.mpos.fingerprint.presistance.FingerprintStorage;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CryptoHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class FingerprintLoginController extends BaseSessionActivity {

    private List<Employee> employees;
    /**
     * Rebuilt in place by refreshFingerprintAuths, so references held elsewhere see the new
     * entries.
     */
    public List<FingerprintAuth> fingerprintAuths;
    /**
     * Must be set through setEmployee before any start method, since they read its ID and user
     * name.
     */
    protected Employee employee;
    private PanchType panchType;
    private ScannerAction scannerAction;
    public FingerprintAuth fingerprintAuth;
    private static long scanDelayMillis = 1500;
    private static long lastScanTime = 0;
    private int timeoutMillis = 10000;
    private boolean scanInProgress = false;
    private long lastAttemptTime = 0;
    private long lastActionTime = 0;


    public enum ScannerAction {
        CAPTURE,
        VERIFY
    }

    public enum PanchType {
        SETUP,
        LOGIN,
        LOGOUT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The employee list has to be loaded before refreshFingerprintAuths, which iterates it to
        // build one FingerprintAuth per employee.
        employees = EmployeeStore.getEmployeeList();
        refreshFingerprintAuths();
    }


    @Override
    protected void onStart() {
        hasFingerPrintSetUp();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refreshFingerprintAuths() {
        if (fingerprintAuths == null) {
            fingerprintAuths = new ArrayList<>();
        }
        // Clearing keeps the same list object; updateAuths rebuilds from the employees read in
        // onCreate without reloading them.
        fingerprintAuths.clear();
        for (Employee employee : employees) {
            FingerprintAuth fingerprintAuth;
            fingerprintAuth = new FingerprintAuth(employee);
            fingerprintAuths.add(fingerprintAuth);
        }

    }


    private boolean isLoggedIn(Employee employee) {
        FingerprintAuth fingerprintAuth = FingerprintStorage.getLastAuth(String.valueOf(employee.getID()));
        // fingerSync 1 means the latest stored punch is a login; a null from a failed read gives
        // false.
        return fingerprintAuth != null && fingerprintAuth.getFingerSync() == 1;
    }

    private boolean isLoggedOut(Employee employee) {
        FingerprintAuth fingerprintAuth = FingerprintStorage.getLastAuth(String.valueOf(employee.getID()));
        // With no stored rows getLastAuth returns an empty record whose fingerSync defaults to 0,
        // so an employee who never punched counts as logged out.
        return fingerprintAuth != null && fingerprintAuth.getFingerSync() == 0;
    }

    private void askPasswordAndProceed(FingerprintAuth fingerprintAuth) {
        // Saved first so recordAttendance can read the device ID back from preferences.
        AppPreferences.saveDeviceID(this, DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
        // LOGIN gets the login prefix; LOGOUT and SETUP both get the logout prefix, then the user
        // name.
        String title = (panchType == FingerprintLoginController.PanchType.LOGIN) ?
                getString(R.string.login) + ", " : getString(R.string.logout) + ", ";
        title += employee.getUserName();
        GenericDialog.askForPassword(this, title, new GenericDialog.PasswordTextListener() {
            @Override
            public void onPasswordSubmit(String password) {
                // The typed password goes through CryptoHelper.encryptPassword before
                // EmployeeStore checks it with the user name; a mismatch only shows a toast.
                if (EmployeeStore.isValidEmployee(employee.getUserName(), new CryptoHelper().encryptPassword(password))) {
                    recordAttendance(fingerprintAuth);
                } else {
                    CommonUtils.showToast(getString(R.string.authentication_failed));
                }
            }
        });

    }

    private void recordAttendance(FingerprintAuth fingerprintAuth) {
        // Only LOGIN and LOGOUT build a record, stamped with the current time, the saved device ID
        // and fingerSync 1 or 0 for the later isLoggedIn and isLoggedOut checks; ret is passed as
        // 0.
        switch (panchType) {
            case LOGIN:
                FingerprintAuth fp = new FingerprintAuth(employee);
                fp.setLastPanchTime(CommonUtils.getCurrentDateTime());
                fp.setFingerSync(1);
                fp.setDeviceId(AppPreferences.getDeviceID(this));
                CommonUtils.showToast("Attendance successfully marked");
                onLoginSuccess(0, fp, employee);
                break;
            case LOGOUT:
                FingerprintAuth fp1 = new FingerprintAuth(employee);
                fp1.setLastPanchTime(CommonUtils.getCurrentDateTime());
                fp1.setFingerSync(0);
                fp1.setDeviceId(AppPreferences.getDeviceID(this));
                onLogoutSuccess(0, fp1, employee);
                break;
        }

    }

    protected void startLogin() {
        if (!hasFingerPrintSetUp())
            return;
        scannerAction = ScannerAction.VERIFY;
        panchType = PanchType.LOGIN;
        // A latest punch that is already a login ends at onAlreadyLoggedIn without a password
        // prompt.
        if (isLoggedIn(employee)) {
            onAlreadyLoggedIn();
        } else {
            askPasswordAndProceed(fingerprintAuth);
        }
    }

    protected void startLogout() {
        if (!hasFingerPrintSetUp())
            return;
        scannerAction = ScannerAction.VERIFY;
        panchType = PanchType.LOGOUT;
        if (isLoggedOut(employee)) {
            onAlreadyLoggedOut();
        } else {
            askPasswordAndProceed(fingerprintAuth);
        }
    }

    public abstract void onLoginSuccess(int ret, FingerprintAuth fingerprintAuth, Employee employee);

    public abstract void onLogoutSuccess(int ret, FingerprintAuth fingerprintAuth, Employee employee);

    public abstract void onAlreadyLoggedIn();

    public abstract void onAlreadyLoggedOut();


    protected void setUpFingerPrint() {
        scannerAction = ScannerAction.CAPTURE;
        panchType = PanchType.SETUP;
        askPasswordAndProceed(fingerprintAuth);
    }

    protected void showToast(String message) {
        CommonUtils.showToast(FingerprintLoginController.this, message);
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    public void updateAuths() {
        refreshFingerprintAuths();
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    /**
     * Base version returns true; when an override returns false, startLogin and startLogout return
     * without action.
     */
    public boolean hasFingerPrintSetUp() {
        return true;
    }

}
