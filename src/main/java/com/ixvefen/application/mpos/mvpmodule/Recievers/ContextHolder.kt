/*
 * Context wrapper built with no base context, whose companion holds only the class's simple name.
 */
package com.ixvefen.application.mpos.mvpmodule.Recievers

import android.content.ContextWrapper

class ContextHolder
protected constructor() : ContextWrapper(null) {
    companion object {
        private val TAG = ContextHolder::class.java.simpleName
    }
}
