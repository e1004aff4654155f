/*
 * Checks the Play app update service for an available update as soon as the helper is built,
 * starts the update flow for it, and installs a downloaded update when either an install state
 * change or a later resume reports it. The host activity must forward its onResume and onDestroy
 * calls; onDestroy removes the install listener that init registers.
 */
package com.ixvefen.application.mpos

import android.app.Activity
import android.content.Intent
import com.ixvefen.application.mpos.error.ErrorHelper
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class AppUpdateHelper(private val activity: Activity) : InstallStateUpdatedListener {

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
    private var updateRequestCode = 0

    /**
     * Runs once per helper: the update check is asynchronous, so the flow starts only after the
     * info arrives, and registering this listener means later download progress reaches
     * onStateUpdate.
     */
    init {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                startUpdateFlow(appUpdateInfo, 0)
            }
        }
        appUpdateManager.registerListener(this)

    }

    /**
     * Records the request code after the flow is started, so onResume can decide whether to
     * complete a download or restart the flow.
     */
    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, reqCode: Int) {
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo, reqCode, activity, 5000
        )
        updateRequestCode = reqCode
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Asks for fresh update info on each resume: with code 0 a finished download is installed, and
     * with code 1 a flow that is still in progress is started again under the same code.
     */
    fun onResume() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (updateRequestCode == 0) {
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    ErrorHelper.LogD("Home", "downloaded")
                    appUpdateManager.completeUpdate()
                }
            } else {
                if (updateRequestCode == 1) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        startUpdateFlow(appUpdateInfo, 1)
                    }
                }
            }
        }
    }

    /**
     * Installs as soon as the download finishes, so the update can complete while the activity
     * stays in the foreground.
     */
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            ErrorHelper.LogD("HOme", "downloaded")
            appUpdateManager.completeUpdate()
        }
    }

    fun onDestroy() {
        appUpdateManager.unregisterListener(this)
    }


}
