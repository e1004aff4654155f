/*
 * Base fragment with helpers that show a long toast and add or pop fragments through the host
 * activity's fragment manager. It uses the same registration container as BaseActivityKotlin.
 */
package com.ixvefen.application.mpos.mvpmodule

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ixvefen.application.mpos.R

open class BaseFragment: Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showToast(context: Context?, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun addFragmentToActivity(fragment: Fragment, TAG: String, isAddToBackStack: Boolean) {
        // When the fragment is detached, activity is null and every safe call below is skipped, so
        // nothing is added and no error is raised.
        val supportFragmentManager = activity?.supportFragmentManager
        val transaction = supportFragmentManager?.beginTransaction()
        transaction?.add(R.id.registration_fragment_container, fragment, TAG)
        if (isAddToBackStack) {
            transaction?.addToBackStack(null)
        }
        transaction?.commitAllowingStateLoss()
    }

    fun removeBackStack() {
        val supportFragmentManager = activity?.supportFragmentManager
        supportFragmentManager?.popBackStack()
    }
}
