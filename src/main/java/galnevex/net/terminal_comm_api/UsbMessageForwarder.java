/*
 * Adapts SocketClientBase listener callbacks to a UsbResponseCallback by wrapping each message in
 * a one-element array.
 */
package galnevex.net.terminal_comm_api;

/**
 * Bridges responses from {@link SocketClientBase} to the
 * {@link TerminalResponder.UsbResponseCallback}.
 */
public final class UsbMessageForwarder implements SocketClientBase.SocketMessageListener {
    public final TerminalResponder.UsbResponseCallback target;
    public UsbMessageForwarder(TerminalResponder.UsbResponseCallback t) { this.target = t; }
    @Override
    public void messageReceived(String message){
        // The target and the wrapped message are handed to the static forwardSocketMessage.
        TerminalResponder.UsbResponseCallback.forwardSocketMessage(target, new String[]{message});
    }
}
