package com.ixvefen.application.mpos.mvpmodule.registrationmodule.d

import androidx.databinding.a_2

/**
 * Declares no members of its own; everything comes from a_2.
 */
class RegistrationBinding: a_2()
