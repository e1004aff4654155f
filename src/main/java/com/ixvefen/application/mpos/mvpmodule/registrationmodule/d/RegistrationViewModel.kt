package com.ixvefen.application.mpos.mvpmodule.registrationmodule.d

import androidx.lifecycle.ViewModel

/**
 * Declares no state or methods; everything is inherited from ViewModel.
 */
class RegistrationViewModel: ViewModel()
