/*
 * Handles the web service's reply to an FTP credentials request for an AppLogger upload: on
 * success it stores the username and password in Credentials and starts the prepared uploadThread;
 * on error it reports code 2 and clears the busy flag.
 */
package app.logger

import sftp.Credentials
import webservice.CredentialsListener
import webservice.FtpCredentials

internal class CredentialsCallback : CredentialsListener<FtpCredentials?> {

    private val appLogger:AppLogger

    constructor(appLogger: AppLogger) {
        this.appLogger = appLogger
    }

    override fun onError(code: Int, message: String) {
        AppLogger.instance?.reportListener?.onFailed(2,"Failed to upload all report file")
        AppLogger.instance?.reportListener = null
        appLogger.uploadInProgress = false
    }

    override fun onSuccess(result: FtpCredentials?) {
        // A null result or null fields are stored as empty strings.
        Credentials.OLD_USERNAME = result?.username ?: ""
        Credentials.OLD_PASSWORD = result?.password ?: ""
        appLogger.uploadThread.start()
    }
}
