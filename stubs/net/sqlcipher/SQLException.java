// Stand-in for SQLCipher for Android (net.sqlcipher), whose native library cannot load on this JVM host: the
// database error type of the SQLCipher 3.x API that the app is written against.
package net.sqlcipher;

public class SQLException extends android.database.SQLException {
    public SQLException() {
    }

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
