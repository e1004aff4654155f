/*
 * Holds a username and password as mutable fields shared process-wide.
 */
package sftp

object Credentials {

    var OLD_USERNAME: String = ""
    var OLD_PASSWORD: String = ""
}
