/*
 * Uploads the current log files listed when the request was made to the identifier's remote folder
 * over SFTP, deleting each file after it uploads, and reports one outcome to AppLogger's listener.
 * Every branch disconnects, reports, clears the listener and resets uploadInProgress. After a full
 * success it restarts logging so a new file replaces the deleted one; after a partial failure it
 * falls back to the pending-file upload.
 */
package app.logger

import sftp.Credentials
import java.io.File
import java.util.regex.Pattern

internal class ManualUploadThread constructor (private val logger:AppLogger, private val files:Array<File>?):Thread() {
    override fun run() {
        super.run()
        android.util.Log.e(logger.TAG, "Manual Upload Logs >> File upload THREAD ~ STARTED")
        if (files != null && files.isNotEmpty()) {
            logger.sftpSession.disconnect()
            if (logger.sftpSession.sftpConnect(Credentials.OLD_USERNAME, Credentials.OLD_PASSWORD,
                    "logs-upload.example", 6571)
            ) {
                android.util.Log.e(logger.TAG, "Manual Upload Logs >> Server ~ CONNECTED")
                var isSuccess = true
                for (file in files) {
                    // AppLogger.Log appends this to the active log file, which may be one of the
                    // files in this list.
                    AppLogger.Log(logger.TAG, "File Path :" + file.absoluteFile)
                    // Same pattern as startLogging, so pending files are skipped here.
                    val regexToFindLog = "${logger.appName}"+"_\\d*"
                    if (Pattern.matches(
                            regexToFindLog,
                            file.name.replace(logger.fileExtension, "")
                        )
                    ) {
                        // No identifier check is made here; requestUploadLogs calls manualUpload
                        // only once the identifier is not "?".
                        if (logger.sftpSession.upload(
                                file,
                                "MobileLogs/TCP/SDK/TransactionLogs/" + logger.identifier
                            )
                        ) {
                            android.util.Log.e(logger.TAG, "Manual Upload Logs >> File Upload ~ SUCCESS")
                            if (file.exists()) {
                                file.delete()
                            }
                        } else {
                            isSuccess = false
                        }
                    }
                }
                if (isSuccess) {
                    android.util.Log.e(logger.TAG, "Manual Upload Logs >> File Upload ~ COMPLETED")
                    logger.sftpSession.disconnect()
                    AppLogger.instance?.reportListener?.onSuccess()
                    AppLogger.instance?.reportListener = null
                    // The flag is cleared before startLogging because startLogging reports a busy
                    // failure and skips the pending upload while it is set.
                    logger.uploadInProgress = false
                    logger.startLogging()
                } else {
                    android.util.Log.e(logger.TAG, "Manual Upload Logs >> File Upload ~ FAILED")
                    logger.sftpSession.disconnect()
                    AppLogger.instance?.reportListener?.onFailed(
                        2,
                        "Failed to upload all report file"
                    )
                    AppLogger.instance?.reportListener = null
                    logger.uploadInProgress = false
                    // The listener is already null, so the outcome of this follow-up upload goes
                    // to no one.
                    logger.uploadPendingLogs()
                }
            } else {
                android.util.Log.e(logger.TAG, "Manual Upload Logs >> Server ~ UNABLE TO CONNECT")
                logger.sftpSession.disconnect()
                AppLogger.instance?.reportListener?.onFailed(
                    2,
                    "Failed to upload all report file"
                )
                AppLogger.instance?.reportListener = null
                // Files are kept, so a later request can retry them.
                logger.uploadInProgress = false
            }
        } else {
            android.util.Log.e(logger.TAG, "Manual Upload Logs >> Log Files ~ NOT FOUND")
            logger.sftpSession.disconnect()
            AppLogger.instance?.reportListener?.onFailed(
                2,
                "Failed to upload all report file"
            )
            AppLogger.instance?.reportListener = null
            logger.uploadInProgress = false
        }
        android.util.Log.e(logger.TAG, "Manual Upload Logs >> File upload THREAD ~ STOPPED")
    }
}
