/*
 * Uploads one local file over SFTP through a single JSch session that sftpConnect opens, creating
 * the remote directory path first when it cannot be listed. Each operation opens its own sftp
 * channel on that session, so sftpConnect must succeed before any of them runs. Upload progress
 * reaches the optional listener as whole percentages, and a successful upload closes the session,
 * so the next transfer needs a new sftpConnect.
 */
package sftp

import android.util.Log
import galnevex.net.terminal_comm_api.repository.SendReportListener
import com.jcraft.jsch.Channel
import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.JSch
import com.jcraft.jsch.JSchException
import com.jcraft.jsch.Session
import com.jcraft.jsch.SftpException
import com.jcraft.jsch.SftpProgressMonitor
import java.io.File
import java.util.Properties
import org.apache.commons.lang3.StringUtils

class SftpClient {
    /**
     * Stays null until sftpConnect runs; the channel methods force it with !! and throw
     * NullPointerException when it is missing.
     */
    private var session: Session? = null
    var listener: SendReportListener? = null
    /**
     * These three fields belong to the upload in progress and are reset by the progress monitor's
     * init callback.
     */
    private var totalBytes: Long = 0
    private var bytesTransferred: Long = 0
    private var lastReportedPercent: Long = 0
    private val TAG = "FTPConnection"


    /**
     * Creates each level of remotePath in turn, so nested folders work without an existing parent.
     */
    @Throws(JSchException::class)
    fun createDirInSftp(fileName: File, remotePath: String) {
        val channel: Channel = session?.openChannel("sftp")!!
        channel.connect()

        val channelSftp = channel as ChannelSftp

        // For "/a/b/" the split yields "", "a", "b", "", and the blank entries are skipped below,
        // so fullPath becomes "/a" and then "/a/b".
        val folders: Array<String> = remotePath.split(Regex("/")).toTypedArray();


        var fullPath = ""

        // Walks the path level by level and creates each directory that cannot be entered
        for (folder in folders) {
            if (StringUtils.isNotBlank(folder)) {
                fullPath += "/$folder"
                try {
                    channelSftp.cd(fullPath)
                } catch (e: SftpException) {
                    // A directory that cd cannot enter is taken to be missing, and mkdir is tried
                    // on it.
                    try {
                        channelSftp.mkdir(fullPath)
                    } catch (e: SftpException) {
                        // creation failures are ignored
                    }
                }
            }
        }
        channel.disconnect()
    }

    /**
     * Treats any failure, including a missing session, as the directory being absent, and closes
     * its channel in every case.
     */
    fun dirExistsInSFTP(dir: String): Boolean {
        var channel: Channel? = null
        return try {
            channel = session?.openChannel("sftp")!!
            channel.connect()
            val channelSftp = channel as ChannelSftp
            channelSftp.ls(dir)
            true
        } catch (e: Exception) {
            false
        } finally {
            channel?.disconnect()
        }
    }

    fun disconnect() {
        try {
            session?.disconnect()
            Log.i(TAG, "SFTP Disconnect")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Replaces any earlier session and returns true only when the new session reports itself
     * connected; an exception is printed and gives false.
     */
    fun sftpConnect(userName: String, password: String, host: String, port: Int): Boolean {
        return try {
            session = JSch().getSession(userName, host, port)
            session?.setPassword(password)
            val config = Properties()
            // Turns off the host key check, so a server whose key is not already known is still
            // accepted.
            config.put("StrictHostKeyChecking", "no")
            session?.setConfig(config)
            session?.connect()
            if (session?.isConnected == true) {
                Log.i(TAG, "SFTP Connection Establish")
                true
            } else false
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }


    /**
     * Returns true only when put completes without a JSch or SFTP exception.
     */
    fun upload(fileName: File, filePath: String): Boolean {
        var uploadStatus = false
        var channel: Channel? = null
        try {
            channel = session?.openChannel("sftp")!!
            channel.connect()

            val channelSftp = channel as ChannelSftp
            // The existence check and the directory creation each open a further channel on the
            // same session.
            if (!dirExistsInSFTP(filePath)) {
                createDirInSftp(fileName, filePath)
            }
            channelSftp.put(fileName.absolutePath, filePath, object : SftpProgressMonitor {
                override fun count(count: Long): Boolean {
                    bytesTransferred += count
                    // For a 200-byte file, a first chunk of 50 bytes gives 50 * 100 / 200 = 25
                    // percent.
                    val percent = bytesTransferred * 100 / totalBytes
                    // Reports only rising whole percentages, so many small chunks inside the same
                    // percent produce one callback.
                    if (percent > lastReportedPercent) {
                        lastReportedPercent = percent
                        listener?.onProgress(lastReportedPercent.toInt())
                    }

                    return true
                }

                // Called before any bytes are sent; it takes the file size as the total and
                // reports 0 percent first.
                override fun init(op: Int, src: String, dest: String, size: Long) {
                    totalBytes = size
                    bytesTransferred = 0
                    lastReportedPercent = 0
                    listener?.onProgress(0)
                }

                override fun end() {}
            })
            uploadStatus = true
            Log.i(TAG, "File Uploaded successfully")

            channel.disconnect()
            // Closes the session after a successful transfer, so later calls need a new
            // sftpConnect.
            session?.disconnect()

        } catch (e: JSchException) {
            println(e.message.toString())
            e.printStackTrace()
        } catch (e: SftpException) {
            println(e.message.toString())
            e.printStackTrace()
        } finally {
            channel?.disconnect()
        }

        return uploadStatus
    }
}
