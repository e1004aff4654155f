/*
 * Screen callbacks that RegistrationPresenter drives: layout setup for the no-device case, login,
 * the business and progress fragments, employee login and the main page.
 */
package com.ixvefen.application.mpos.activities.Registration.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

public interface RegistrationView extends MVPView {
    void setUpLayout(boolean nodevice);

    void onLoginClick();

    void OpenBusinessFragment(boolean addToBackStack);

    void showEmployeeLogin();

    void openMainPage();

    void OpenProgressFragment(boolean addToBackStack);





}
