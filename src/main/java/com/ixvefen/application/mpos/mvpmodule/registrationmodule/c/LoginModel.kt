/*
 * Holds an optional user name and password, both private and nullable.
 */
package com.ixvefen.application.mpos.mvpmodule.registrationmodule.c

data class LoginModel(
        private var userName: String? = null,
        private var passWord: String? = null,
)
