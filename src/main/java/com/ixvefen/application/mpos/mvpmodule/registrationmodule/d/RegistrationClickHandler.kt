/*
 * Forwards login and get-started clicks to the injected RegistrationInterface listener. Each click
 * makes one listener call, with no checks and no state kept here.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule.d

import android.content.Context
import androidx.databinding.BaseObservable
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.RegistrationInterface.RegistrationInterface
import javax.inject.Inject

class RegistrationClickHandler @Inject constructor(private val context: Context, private val listener: RegistrationInterface.onRegistrationItemClick)  :  BaseObservable() {
    fun onCLickLoginButton(){
        listener.onRegistrationItemClickListener()
    }

    fun getStartedCLick(){
        listener.onGetStarted()
    }

}
