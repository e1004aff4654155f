/*
 * Keeps the running Application in a static instance set in onCreate, and reading it earlier
 * throws.
 */
package com.ixvefen.application.mpos.mvpmodule

import android.app.Application

open class BaseApplication: Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: BaseApplication
    }
}
