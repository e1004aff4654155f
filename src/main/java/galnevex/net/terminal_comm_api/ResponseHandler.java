package galnevex.net.terminal_comm_api;

/**
 * Marker interface for the handler that receives formatted responses
 * from the USB service.
 */
public abstract interface ResponseHandler {
}
