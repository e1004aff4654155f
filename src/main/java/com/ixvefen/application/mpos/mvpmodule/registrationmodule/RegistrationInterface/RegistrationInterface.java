package com.ixvefen.application.mpos.mvpmodule.registrationmodule.RegistrationInterface;

/**
 * Callbacks of the registration/welcome screens.
 */
public interface RegistrationInterface {

    /**
     * What the welcome and registration activities do for the intro's buttons (login, get
     * started) and for the routing decided at start (set-up layout, employee login, progress or
     * business set-up, main page).
     */
    interface onRegistrationItemClick {
        void onRegistrationItemClickListener();

        void onGetStarted();

        void setUpLayout(boolean openSignInPage);

        void showEmployeeLogin();

        void OpenProgressFragment(boolean isOnBoarding);

        void OpenBusinessFragment(boolean openBusiness);

        void openMainPage();
    }
}
