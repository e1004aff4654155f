package galnevex.net.terminal_comm_api;

/**
 * Marker interface for the handler that receives USB-related events
 * (permission, detach, missing or unsupported device).
 */
public abstract interface UsbErrorListener {
}
