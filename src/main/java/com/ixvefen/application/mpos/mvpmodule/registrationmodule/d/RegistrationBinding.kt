package com.ixvefen.application.mpos.mvpmodule.registrationmodule.d

import androidx.databinding.BaseObservable

/**
 * Declares no members of its own; everything comes from BaseObservable.
 */
class RegistrationBinding: BaseObservable()
