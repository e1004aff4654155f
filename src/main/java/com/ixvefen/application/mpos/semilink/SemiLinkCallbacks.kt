/*
 * Reports SemiLink results to the user as short toasts. Both callbacks post through runOnUiThread,
 * so they may be called from any thread. When the activity is null, nothing is shown. The success
 * toast ignores the response contents.
 */
package com.ixvefen.application.mpos.semilink

import android.app.Activity
import android.widget.Toast
import com.ixvefen.application.mpos.semilink.response.CustomerAppResponse

object SemiLinkCallbacks {

    class ToastTransResponseListener(private val activity: Activity?) : ITransResponseListener<CustomerAppResponse> {
        override fun onTransResponseCallback(requestType: String, responseData: CustomerAppResponse) {
            activity?.runOnUiThread {
                showSuccessToast(activity)
            }
        }

        private fun showSuccessToast(activity: Activity) {
            Toast.makeText(activity, "Success response received", Toast.LENGTH_SHORT).show()
        }

        /**
         * Only the numeric code reaches the toast, so a SemiLinkSession timeout shows "errorCode:
         * -6002" and errorMessage is not displayed.
         */
        override fun onTransResponseError(errorCode: Int, errorMessage: String) {
            activity?.runOnUiThread {
                showErrorToast(activity, errorCode)
            }
        }

        private fun showErrorToast(activity: Activity, errorCode: Int) {
            Toast.makeText(activity, "Error response received with errorCode: $errorCode", Toast.LENGTH_SHORT).show()
        }
    }

}
