// Stand-in for the error kinds of the WisePad SDK's gateway socket (the websocket to the acquirer's host).
// No registry serves this SDK; constants are only those the sources use.
package sdk.mswipe;

public enum Session {
    SOCKET_EXCEPTION, SOCKET_TIMEOUT_EXCEPTION, UNKNOWN_HOST_EXCEPTION, SSL_EXCEPTION, EOF_EXCEPTION,
    IO_ERROR_IN_READING, INTERRUPTED_IN_READING
}
