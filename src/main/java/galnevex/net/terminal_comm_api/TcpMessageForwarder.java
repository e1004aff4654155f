/*
 * Adapts TcpClient listener callbacks to a UsbResponseCallback by wrapping each message in a
 * one-element array.
 */
package galnevex.net.terminal_comm_api;

/**
 * Bridges TCP/IP responses from {@link TcpClient} to the
 * {@link TerminalResponder.UsbResponseCallback}.
 */
public final class TcpMessageForwarder implements TcpClient.TcpMessageListener {
    public final TerminalResponder.UsbResponseCallback target;
    public TcpMessageForwarder(TerminalResponder.UsbResponseCallback t) { this.target = t; }
    @Override
    public void messageReceived(String message){
        // The target and the wrapped message are handed to the static forwardTcpMessage.
        TerminalResponder.UsbResponseCallback.forwardTcpMessage(target, new String[]{message});
    }

}
