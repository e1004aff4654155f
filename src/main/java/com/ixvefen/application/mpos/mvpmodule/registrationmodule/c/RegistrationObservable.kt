/*
 * Declares a java.util.Observable subclass that adds no members of its own.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule.c

import java.util.Observable

class RegistrationObservable: Observable()
