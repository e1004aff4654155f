/*
 * Checked exception that carries only a message, for USB serial connection failures.
 */
package galnevex.net.terminal_comm_api;

public class USBSerialConnectionException extends Exception {

    public USBSerialConnectionException(String message) {
        super(message);
    }

}
