package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.WelcomeActivity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.InternetReceiver;
import com.ixvefen.application.mpos.utils.LocaleHelper;
import com.google.android.material.snackbar.Snackbar;

    /**
     * Base Activity that provides auto-logout after a period of inactivity,
     * a close-app broadcast receiver and internet connectivity notifications.
     */
    public class BaseSessionActivity extends AppCompatActivity implements InternetReceiver.InternetListener {

        /**
         * Milliseconds; replaced from preferences as minutes × 60 × 1000 on resume and on each
         * interaction, e.g. 5 minutes gives 300000.
         */
        public long sessionTimeoutMillis = 1 * 60 * 1000;       // 1 minute default
        ProgressDialog progressDialog;
        // Handler for auto logout
        private Handler timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // do nothing as runnable will handle
            }
        };

        //Runnable for auto logout
        private Runnable logoutRunnable = new Runnable() {
            @Override
            public void run() {
                CommonUtils.showToast(getApplicationContext(),getBaseContext().getString(R.string.session_expired));
                BaseSessionActivity.this.logoutUser();
            }
        };

        /***
         * Method which Stops Disconnect Timer.
         */
        public void stopDisconnectTimer() {
            timeoutHandler.removeCallbacks(logoutRunnable);
        }

        /**
         * Restarts the auto-logout timer on every user interaction.
         */
        @Override
        public void onUserInteraction() {
            // Every touch or key event re-reads the preference and restarts the countdown.
            sessionTimeoutMillis = AppPreferences.getSessionAutoLogoutTime(QBApp.getInstance()) * 60 * 1000;
            resetDisconnectTimer();
        }

        /**
         * Static, so one flag is shared by every activity extending this class.
         */
        private static boolean shouldRecreateActivity;

        public static boolean isShouldRecreateActivity() {
            return shouldRecreateActivity;
        }

        /**
         * method which will set value whether to recreate activity onRestart or not
         * @param shouldRecreateActivity
         */
        public static void setShouldRecreateActivity(boolean shouldRecreateActivity) {
            BaseSessionActivity.shouldRecreateActivity = shouldRecreateActivity;
        }

        /**
         * Resumes the screen
         */
        @Override
        public void onResume() {
            super.onResume();

            // Calls the private no-op below, never a subclass method of the same name.
            resumeHook();

            sessionTimeoutMillis = AppPreferences.getSessionAutoLogoutTime(QBApp.getInstance()) * 60 * 1000;
            // The timer runs only between onResume and onStop, where it is cancelled together with
            // the internet receiver.
            resetDisconnectTimer();
            if (internetReceiver == null) {
                internetReceiver = InternetReceiver.register(this, this);
            }
        }

        /**
         * Stops the screen
         */
        @Override
        public void onStop() {
            super.onStop();
            stopDisconnectTimer();
            InternetReceiver.unregister(this, internetReceiver);
            internetReceiver = null;
        }

        private boolean receiverRegistered;
        protected Boolean backButtonDisabled = false;
        private InternetReceiver internetReceiver;

        /**
         * Called when the activity is first created.
         *
         * @param savedInstanceState:Bundle
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Setting App screen to stay on always
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Register event broadcast receiver here
            this.registerReceiverForCloseApp();
        }

        @Override
        protected void onRestart() {
            super.onRestart();

            if (isShouldRecreateActivity()) {
                // Every activity restarted while the flag is set recreates itself; only the task
                // root clears it, so activities deeper in the stack still see it.
                recreate();
                ErrorHelper.LogD("check", "Recreating Activity: ");
            }

            if (isTaskRoot() && isShouldRecreateActivity()) {
                setShouldRecreateActivity(false);
                ErrorHelper.LogD("check", "onRestart: This is Root Activity");
            } else {
                ErrorHelper.LogD("check", "onRestart: Language Not Changed, Don't recreate");
            }
        }


        /**
         * method which will help in language change
         */
        @Override
        protected void attachBaseContext(Context newBase) {
            // Wraps the context so resources load in the locale chosen through LocaleHelper.
            super.attachBaseContext(LocaleHelper.onAttach(newBase));
        }

        /**
         * HELPER METHODS FOR ONRESUME HOOK
         */
        private void resumeHook() {

        }

        /**
         * Restarts the auto-logout timer
         */
        public void resetDisconnectTimer() {
            timeoutHandler.removeCallbacks(logoutRunnable);
            timeoutHandler.postDelayed(logoutRunnable, sessionTimeoutMillis);
        }

        /**
         * Marks the logged in user as logged out and redirects to the
         * welcome screen
         */
        public void logoutUser() {
            DatabaseHelper dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
            String loggedInUser = dbHelper.getLoggedInUserName();

            // Mark user as logged out in DB
            markUserLoggedOut(loggedInUser);
            Intent intent;
                // NEW_TASK with CLEAR_TOP and finish make the welcome screen replace this one.
                intent = new Intent(BaseSessionActivity.this, WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(intent);
        }

        /**
         * mark user as logged out in database
         *
         * @param userName
         */
        private void markUserLoggedOut(String userName) {
            ContentValues values = new ContentValues();
            // loginStatus 0 marks the user logged out; any database error is ignored so logout
            // still continues.
            values.put("loginStatus", 0);
            values.put("lastLogin", CommonUtils.getCurrentDateTime());

            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("users", values, "userName = ?", new String[]{userName});
            } catch (Exception e) {
            }

            values.clear();
        }

        /**
         * method which will handle visibility of Toolbar
         */
        public void visibilityToolbar(Activity activity, boolean flag) {
            if (activity == null)
                return;

            try {
                // Activities without a toolbar fail here; the exception is swallowed and nothing
                // changes.
                Toolbar toolbar = activity.findViewById(R.id.toolbar);
                toolbar.setVisibility(flag ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                // Do nothing, purpose is to handle exception as all activity doesn't contain toolbar :(

            }
        }


        /**
         * {@inheritdoc}
         */
        @Override
        public void onConnectionChange(boolean isConnected) {
            ErrorHelper.LogD("INTERNET", "onConnectionChange: " + isConnected);
            try {
                // One indefinite snackbar is built lazily and reused for every later change.
                if (snackbar == null) {
                    snackbar = Snackbar.make(findViewById(android.R.id.content), "No Internet", Snackbar.LENGTH_INDEFINITE);
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTypeface(CommonUtils.getTypeface(this, CommonUtils.Regular));
                    textView.setPaintFlags(textView.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.ANTI_ALIAS_FLAG);
                    snackbar.setActionTextColor(getResources().getColor(R.color.white));
            snackbar.setAction("Dismiss", view -> onSnackbarDismissClicked(view));
                }

                if (!isConnected) {
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red));
                    snackbar.setText(getString(R.string.no_internet));
                    snackbar.show();
                } else {
                    // The "back online" state appears only if the offline snackbar is still shown:
                    // red fades to green, then it closes after 600 ms.
                    if (snackbar.isShown()) {
                        CommonUtils.changeBackgroundColorWithAnim(snackbar.getView(), getResources().getColor(R.color.red), getResources().getColor(R.color.green));
                        snackbar.setText(R.string.back_to_online);
                        new Handler().postDelayed(() -> dismissSnackbar(), 600);
                    }
                }
            } catch (Exception ignored) { }
        }

        private Snackbar snackbar;

        /**
         * Dismiss snack bar
         */
        private void onSnackbarDismissClicked(View view) {
            snackbar.dismiss();
        }

        private void dismissSnackbar() {
            snackbar.dismiss();
        }

        // Shows or hides the given view
        public static void visibility(View view, boolean visible) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        public void hideProgress() {

            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();
            }

        }


        public void showProgress(String message, boolean dismissOnTouchOutSide) {


            // A new dialog replaces the stored one on each call, so hideProgress acts only on the
            // latest. The flag is passed to setCancelable.
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setCancelable(dismissOnTouchOutSide);
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {

                progressDialog.show();

            }
        }

        /**
         * Helper : Hides soft keyboard if user taps outside of soft keyboard
         *
         * @param view:View
         */
        public void setupUI(View view) {
            // Set up touch listener for non-text box views to hide keyboard.
            if (!(view instanceof EditText)) {

                // Returns false so the touch still reaches the view's normal handling. This
                // replaces any touch listener already set on the view.
                view.setOnTouchListener(new View.OnTouchListener() {

                    public boolean onTouch(View v, MotionEvent event) {
                        hideSoftKeyboard(((Activity) view.getContext()));
                        return false;
                    }

                });
            }
            //If a layout container, iterate over children and seed recursion.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View innerView = ((ViewGroup) view).getChildAt(i);
                    setupUI(innerView);
                }
            }
        }

        /**
         * Hides keyboard
         *
         * @param: activity:Activity
         */
        public static void hideSoftKeyboard(Activity activity) {
            // Does nothing when the activity is finishing or nothing has focus.
            if (activity != null && !activity.isFinishing()) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) activity.getSystemService(
                                Activity.INPUT_METHOD_SERVICE);
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            currentFocus.getWindowToken(), 0);
                }
            }
        }

        /**
         * Registers Receiver from close application
         */
        public void registerReceiverForCloseApp() {

            // The flag prevents a second registration and the exception that unregistering an
            // unregistered receiver throws.
            if (receiverRegistered) {
                return;
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("closeApp");
            // The three-argument call exists only from API 26 and the flag takes effect from
            // Android 13 (TIRAMISU), so older versions use the two-argument call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(closeAppReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(closeAppReceiver, intentFilter);
            }
            receiverRegistered = true;
        }

        /**
         * UnRegisters Receiver for close application
         */
        public void unregisterReceiverForCloseApp() {

            if (!receiverRegistered) {
                return;
            }

            unregisterReceiver(closeAppReceiver);
            receiverRegistered = false;
        }

        /**
         * Destroys the screen
         */
        @Override
        protected void onDestroy() {

            super.onDestroy();
            unregisterReceiverForCloseApp();  // UN REGISTERING CLOSE APP RECEIVER
        }

        /**
         * CLOSE APPLICATION RECEIVER
         */
        private BroadcastReceiver closeAppReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context ctx, Intent intent) {

                String action = intent.getAction();
                if (action.equals("closeApp")) {
                    // If auto logout receiver is fired cancel the schedule for relogin for this usecase
                    QBApp.getInstance().cancelAlarm(); // REMOVING RE-LOGIN ALARM

                    logoutUser(); // LOGGING OUT USER HERE
                }
            }
        };

        /**
         * Marks the hardware back button as disabled
         */
        public void disableBackButton() {
            backButtonDisabled = true;
        }

        /**
         * Marks the hardware back button as enabled
         */
        public void enableBackButton() {
            backButtonDisabled = false;
        }

    }
