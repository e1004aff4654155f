package com.ixvefen.application.mpos.mvpmodule.registrationmodule.d

import androidx.lifecycle.o

/**
 * Declares no state or methods; everything is inherited from o.
 */
class RegistrationViewModel: o()
