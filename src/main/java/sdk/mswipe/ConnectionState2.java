/*
 * Lifecycle states of a connection, from creation through opening to closure.
 */
package sdk.mswipe;

/**
 * Connection state.
 */
public enum ConnectionState2 {

    CREATED,

    CONNECTING,

    OPEN,

    CLOSING,

    CLOSED;
}
