/*
 * Gives activities a shared base whose helper adds a fragment into the registration fragment
 * container. The fragment can optionally go on the back stack, and the transaction is committed at
 * once.
 */
package com.ixvefen.application.mpos.mvpmodule

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R

open class BaseActivityKotlin: AppCompatActivity() {

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun addFragmentToActivity(fragment: Fragment, TAG: String, isAddToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.registration_fragment_container, fragment, TAG)
        if (isAddToBackStack) {
            transaction.addToBackStack(null)
        }
        // This commits even after state is saved, and the add is then lost if the activity is
        // later restored.
        transaction.commitAllowingStateLoss()
    }
}
