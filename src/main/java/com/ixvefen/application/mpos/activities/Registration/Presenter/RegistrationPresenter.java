/*
 * Picks the registration-flow screen for the view at startup and asks for the phone-state
 * permission. init stores the activity and then checks the local database and preferences in turn:
 * device status, user count, setup completion and login status. Each outcome calls its own set of
 * view methods. checkPermission then always runs with false. checkPermission uses the activity
 * stored by init, so that field is null until init has run. When a logged-in user reaches the main
 * page and the Play Services check passes, registerGCM starts the push-registration service.
 */
package com.ixvefen.application.mpos.activities.Registration.Presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.Registration.View.RegistrationView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.gcm.GcmIntentService;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class RegistrationPresenter <V extends RegistrationView> extends BaseMvpPresenter<V> {

    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Set by init and passed to Dexter as the host in checkPermission.
     */
    private Activity activity;

    public RegistrationPresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);

    }


    // Routes to the screen matching the device's registration, setup and login state

    public void init(final Activity activity) {
        this.activity = activity;
        // Any exception from the database, preference or view calls is logged and swallowed, so
        // the permission check after this block still runs.
        try {

            // A false device status skips every later check and only sets up the layout for the
            // no-device case.
            if (DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceStatus()) {
                // hasUsers returns a count, and a count of zero sends the flow to the business
                // fragment.
                if (DatabaseHelper.getsInstance(QBApp.getInstance()).hasUsers() > 0) {
                    // Once users exist, the GCM-insert-sent and app-intro flags are forced to true
                    // before any screen is chosen.
                    AppPreferences.setGcmInserInfoSendStatus(getContext(), true);

                    AppPreferences.setAppIntroStatus(getContext(), true);

                    if (AppPreferences.getCompleteSetupStatus(getContext())) {
                        ErrorHelper.LogI("REGISTRATION:00001", "" + System.currentTimeMillis());
                        // A stored login opens the main page, and otherwise the employee login is
                        // shown.
                        if (DatabaseHelper.getsInstance(QBApp.getInstance()).getLoginStatus()) {
                            getMvpView().openMainPage();
                            // Registration starts after the main page is opened, and only when the
                            // Play Services check passes.
                            if(CommonUtils.checkPlayServices(getContext())){
                                registerGCM();
                            }
                        } else {
                            ErrorHelper.LogI("REGISTRATION:00002", "" + System.currentTimeMillis());
                            getMvpView().setUpLayout(false);
                            getMvpView().showEmployeeLogin();
                        }
                    } else {
                        ErrorHelper.LogI("REGISTRATION:00003", "" + System.currentTimeMillis());
                        getMvpView().setUpLayout(false);
                        getMvpView().OpenProgressFragment(false);

                    }
                } else {
                    getMvpView().setUpLayout(false);
                    ErrorHelper.LogI("REGISTRATION:00004", "" + System.currentTimeMillis());
                    getMvpView().OpenBusinessFragment(false);
                }
            } else {
                getMvpView().setUpLayout(true);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
        // Runs on every path, including after a caught exception; false means a grant here does
        // not trigger a login.
        checkPermission(false);
    }

    public void checkPermission(final boolean loginOnGranted){

        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.READ_PHONE_STATE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {



                        // Only a full grant with loginOnGranted true forwards to the view's login
                        // click, and a denial does nothing here.
                        if(report.areAllPermissionsGranted())
                        {
                            if(loginOnGranted) {
                                getMvpView().onLoginClick();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing any rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();


    }

    public void registerGCM(){

        Intent gcmService = new Intent(getContext(), GcmIntentService.class);
        // Passes "register" under the "key" extra to GcmIntentService, which is started through
        // the CommonUtils foreground-start helper.
        gcmService.putExtra("key", "register");
        CommonUtils.startServiceForeground(getContext(), gcmService);
    }
}
