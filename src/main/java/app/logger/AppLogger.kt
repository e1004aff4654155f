/*
 * Keeps one process-wide logger that appends timestamped trace lines to a log file under the app's
 * files directory and sends finished files over SFTP. startLogging reuses the last matching
 * current log file it finds or creates one, renames it with the pending prefix once it reaches the
 * size limit, and then starts an automatic upload of pending files. Each upload runs in two steps:
 * uploadPendingLogs or manualUpload builds uploadThread and asks the web service for FTP
 * credentials, and CredentialsCallback starts that thread when they arrive. The volatile
 * uploadInProgress flag is set before the credentials request and cleared by the thread or the
 * error callback, so a second upload cannot begin meanwhile. reportListener receives one outcome
 * per upload and is then cleared.
 */
package app.logger

import android.content.Context
import galnevex.net.terminal_comm_api.repository.SendReportListener
import sftp.Credentials
import sftp.SftpClient
import webservice.WebServiceLocator
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * The constructor is private, so instances come only from initialize.
 */
class AppLogger private constructor(private var context: Context?, var debugMode: Boolean) {

    internal val TAG = "AppLogger"
    internal val fileExtension = ".log"
    /**
     * 1024 * 1024 = 1048576 bytes; startLogging compares with >=, so a file of exactly 1048576
     * bytes is already rotated.
     */
    private val maxFileSize: Long = 1024 * 1024 /* 1MB */

    private val pendingPrefix = "pending"

    /**
     * Target of writeLine; stays null until startLogging or createLogFile assigns it.
     */
    private var logFile: File? = null
    /**
     * Log and DataLog write to the file only while this is true, which keeps writeLine's non-null
     * assertion on logFile from being reached before a file exists.
     */
    private var loggingEnabled = false

    internal val appName = "Android_TCP_SDK"

    private val logDirSuffix = "/za52BZx1qweDbat/az2wsxA5xZavet"

    /**
     * "?" means no identifier yet: the automatic upload skips pending files and requestUploadLogs
     * defers the upload while it holds this value.
     */
    internal var identifier = "?"
    /**
     * Gives 14 digits, so names take the form Android_TCP_SDK_ followed by 14 digits and .log,
     * which the appName_\d* pattern in startLogging and ManualUploadThread matches once the
     * extension is removed.
     */
    private val dateFormatLogFilename = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)

    internal val sftpSession: SftpClient = SftpClient()

    private var version = "?"

    /**
     * Volatile because upload threads write it while caller threads read it.
     */
    @Volatile
    internal var uploadInProgress = false

    var reportListener: SendReportListener? = null

    /**
     * Must be assigned by uploadPendingLogs or manualUpload before CredentialsCallback.onSuccess
     * starts it; a Thread starts only once, so each upload builds a new one.
     */
    internal lateinit var uploadThread: Thread

    /**
     * Set by requestUploadLogs when no identifier is known yet, and cleared by manualUpload.
     */
    private var uploadLogsRequested = false

    companion object AppLoggerCompanion {

        @JvmStatic
        var instance: AppLogger? = null

        @JvmStatic
        @Synchronized
        fun initialize(context: Context, debugMode: Boolean) : AppLogger? {
            // Only the first call creates the instance; later calls ignore the context and
            // debugMode they pass.
            if (instance == null) {
                instance = AppLogger(context, debugMode)
            }
            // Clears the busy flag on every call, including for an instance that already exists.
            instance?.uploadInProgress = false
            return instance
        }

        @JvmStatic
        fun get(): AppLogger? {
            return instance
        }

        /**
         * Goes to logcat only in debugMode and to the file only when loggingEnabled; the file
         * entry has the form Trace >> [vVERSION] [timestamp \IDENTIFIER] logName :: log, preceded
         * by two newlines.
         */
        @JvmStatic
        fun Log(logName: String, log: String) {
            if (instance != null) {
                if (instance!!.debugMode) {
                    android.util.Log.v("Trace >> ", "$log")
                }
                if (instance!!.loggingEnabled) {
                    writeLine(
                        "\n\nTrace >> " + "[v${instance?.version}] [${
                            SimpleDateFormat(
                                "dd-MM-yyyy HH:mm:ss.SSS",
                                Locale.ENGLISH
                            ).format(Date())
                        } \\${instance?.identifier}] $logName :: $log"
                    )
                }
            }
        }

        /**
         * Same as Log, except the logcat tag carries logName and the file entry starts with a
         * single newline.
         */
        @JvmStatic
        fun DataLog(logName: String, log: String) {
            if (instance != null) {
                if (instance!!.debugMode) {
                    android.util.Log.v("Data >> $logName", "$log")
                }
                if (instance!!.loggingEnabled) {
                    writeLine(
                        "\nTrace >> " + "[v${instance?.version}] [${
                            SimpleDateFormat(
                                "dd-MM-yyyy HH:mm:ss.SSS",
                                Locale.ENGLISH
                            ).format(Date())
                        } \\${instance?.identifier}] $logName :: $log"
                    )
                }
            }
        }

        /**
         * Opens the file in append mode for each line and closes it through use; an IOException is
         * printed and swallowed, so a failed write drops that line.
         */
        fun writeLine(line: String?) {
            try {

                val fw = FileWriter(instance!!.logFile!!.absoluteFile, true)
                val bw = BufferedWriter(fw)
                bw.use { it.append(line) }

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns false only when createNewFile throws; a file that already exists returns true
     * without a new header.
     */
    private fun createLogFile(): Boolean {

        val logDir = File(getLogDirectory())

        // This is the pathname of the log file to which the logs get written.
        val logFilename: String = getLogDirectory() + "/" +
                appName + "_" + dateFormatLogFilename.format(Date()) + fileExtension

        logFile = File(logFilename)

        if (!logDir.exists()) {
            // The result is not checked; if the directory is still missing, createNewFile throws
            // IOException and the method returns false.
            logDir.mkdirs()
        }

        // Try to create the log file.
        if (!logFile!!.exists()) {
            try {
                logFile!!.createNewFile()

                // Write a header with the file name and creation time.
                writeLine("Device Filename: " + logFile?.name + "\n" +
                        "Created At: " + SimpleDateFormat("dd MMM yyyy, HH:mm:ss", Locale.ENGLISH).format(Date())
                )
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
        }

        return true
    }

    /**
     * This method will check for any logs which could not be uploaded from
     * the last session. Logs which are named with prefix 'pending' mean
     * that they are pending to be uploaded. We will upload them in a separate
     * thread one by one and once uploaded successfully we will delete the file
     * from directory, otherwise it will stay as it is.
     */
    //Upload failed reports
    @Synchronized
    internal fun uploadPendingLogs() {
        if (!uploadInProgress) {
            val path = File(getLogDirectory())
            // A snapshot taken now, so files created later are not part of this upload; listFiles
            // returns null when the directory is missing, which the thread reports as no files
            // found.
            var files = path.listFiles()

            uploadThread = object : Thread() {
                override fun run() {
                    super.run()
                    uploadInProgress = true
                    android.util.Log.e(TAG, "Auto Upload Logs >> File upload THREAD ~ STARTED")
                    if (files != null && files.isNotEmpty()) {

                        // Drops any earlier session before opening a new one.
                        sftpSession.disconnect()
                        if (sftpSession.sftpConnect(
                                Credentials.OLD_USERNAME,
                                Credentials.OLD_PASSWORD,
                                "logs-upload.example",
                                6571
                            )
                        ) {
                            android.util.Log.e(TAG, "Auto Upload Logs >> Server ~ CONNECTED")
                            var isSuccess = true
                            for (file in files) {
                                // Matches "pending" anywhere in the name, ignoring case.
                                if (file.name.contains(pendingPrefix, ignoreCase = true)) {
                                    // Without an identifier, pending files are left in place and
                                    // isSuccess is unaffected, so the run can still report
                                    // success.
                                    if (instance?.identifier != "?") {
                                        if (sftpSession.upload(file, "MobileLogs/TCP/SDK/TransactionLogs/" + identifier)) {
                                            android.util.Log.e(TAG, "Auto Upload Logs >> File Upload ~ SUCCESS")
                                            if (file.exists()) {
                                                // A file is deleted only after it uploads; files
                                                // that fail stay for the next run.
                                                file.delete()
                                            }
                                        } else {
                                            isSuccess = false
                                        }
                                    }
                                }
                            }
                            // Also true when no pending file was uploaded at all.
                            if (isSuccess) {
                                android.util.Log.e(TAG, "Auto Upload Logs >> File Upload ~ COMPLETED")
                                instance?.reportListener?.onSuccess()
                            } else {
                                android.util.Log.e(TAG, "Auto Upload Logs >> File Upload ~ FAILED")
                                instance?.reportListener?.onFailed(
                                    2,
                                    "Failed to upload all report file")
                            }
                        } else {
                            android.util.Log.e(TAG, "Auto Upload Logs >> Server ~ UNABLE TO CONNECT")
                            instance?.reportListener?.onFailed(
                                2,
                                "Failed to upload all report file")
                        }
                        sftpSession.disconnect()
                    } else {
                        android.util.Log.e(TAG, "Auto Upload Logs >> Log Files ~ NOT FOUND")
                        instance?.reportListener?.onFailed(
                            2,
                            "Failed to upload all report file")
                    }
                    // Clearing the flag and listener lets the next upload proceed and report to
                    // its own listener.
                    uploadInProgress = false
                    instance?.reportListener = null
                    android.util.Log.e(TAG, "Auto Upload Logs >> File upload THREAD ~ STOPPED")
                }
            }

            // With no context, the thread is never started and the busy flag stays false.
            if (context != null){
                uploadInProgress = true
                WebServiceLocator.getWebService(context!!).getFtpUserCredentials(
                    CredentialsCallback(this)
                )
            }
        }
        else {
            // Code 1 means an upload is already running; the listener is dropped after this one
            // callback.
            instance?.reportListener?.onFailed(1, "Sending report in progress, Please try later")
            instance?.reportListener = null
        }
    }

    @Synchronized
    fun manualUpload(listener: SendReportListener?) {
        uploadLogsRequested = false
        // The listener is installed before the busy check, so a busy failure is reported to this
        // new listener.
        instance?.reportListener = listener
        if (!uploadInProgress) {
            instance?.reportListener?.onProgress(0)
            val path = File(getLogDirectory())
            var files = path.listFiles()

            // Unlike the automatic path, this thread uploads current-format log files rather than
            // pending ones.
            uploadThread = ManualUploadThread(this, files)

            if (context != null) {
                uploadInProgress = true
                WebServiceLocator.getWebService(context!!).getFtpUserCredentials(CredentialsCallback(this))
            }
        }
        else {
            instance?.reportListener?.onFailed(
                1,
                "Sending report in progress, Please try later"
            )
            instance?.reportListener = null
        }
    }

    fun startLogging() {
        val logDir = File(getLogDirectory())
        // This local shadows the field until it is copied at the end of the scan.
        var logFile: File? = null
        if (logDir.exists()) {

            val files = logDir.listFiles()
            if (files != null) {
                if (files.isNotEmpty()) {
                    for (file in files) {

                        val regexToFindLog = "$appName"+"_\\d*"
                        // The extension is removed before matching, so Android_TCP_SDK_ followed
                        // by 14 digits and .log matches, while a pending_ file does not.
                        if (Pattern.matches(
                                regexToFindLog,
                                file.name.replace(fileExtension, "")
                            )
                        ) {
                            // Keeps the last match in listFiles order, which is not sorted.
                            logFile = file
                        }
                    }
                    /*If file size exceeds 1MB then rename the file*/
                    if (logFile != null && logFile.length() >= maxFileSize) {
                        val dest = File(getLogDirectory(),
                            pendingPrefix + "_" + SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(Date()) + fileExtension)

                        // On a successful rename the local is nulled so a fresh file is created
                        // below; if the rename fails, logging continues in the large file.
                        val isRenamed = logFile.renameTo(dest)
                        if (isRenamed) {
                            logFile = null
                        }
                    }
                }
            }
        }
        this.logFile = logFile
        loggingEnabled = this.logFile != null
        if (!loggingEnabled) {
            // Falls back to a new timestamped file when no usable file was found or the old one
            // was rotated.
            loggingEnabled = createLogFile()
        }
        if (!uploadInProgress) {
            // Every startLogging call tries the automatic upload of pending files unless one is
            // already running.
            instance?.uploadPendingLogs()
        }
        else {
            instance?.reportListener?.onFailed(1, "Sending report in progress, Please try later")
            instance?.reportListener = null
        }
    }

    fun getLogDirectory(): String {
        return "${context?.filesDir.toString()}$logDirSuffix"
    }

    fun isUploadLogsRequested(): Boolean {
        return uploadLogsRequested
    }

    /**
     * This method will only request for uploading logs, actual Upload
     * process will start only if we get the identifier or it will start
     * automatically if the identifier was already there.
     *
     * @param listener Listener to give call back to app, if the report was sent
     * successfully or not
     */
    fun requestUploadLogs(listener: SendReportListener?) {
        // onStart is called in every case, before the identifier check.
        listener?.onStart()
        if (identifier != "?") {
            manualUpload(listener)
        } else {
            uploadLogsRequested = true
            // Code 4: the request is kept in uploadLogsRequested instead of being sent.
            listener?.onFailed(
                4,
                "No identifier found, logs will be sent automatically after performing transaction"
            )
        }
    }

    fun setIdentifier(identifierValue: String) {
        identifier = identifierValue
    }

    fun setVersion(version: String) {
        this.version = version
    }
}
