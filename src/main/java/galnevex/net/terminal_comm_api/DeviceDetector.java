package galnevex.net.terminal_comm_api;

/**
 * The device type that picks the socket path of {@link TerminalResponder.UsbResponseCallback}:
 * type 2 uses a blocking SocketChannel, every other type the {@link TcpClient} selector loop.
 * Nothing in this package detects or sets another type, so the selector loop (type 1) is used.
 */
public final class DeviceDetector {

    private static final int DEVICE_TYPE = 1;

    private DeviceDetector() {
    }

    public static int getDeviceType() {
        return DEVICE_TYPE;
    }
}
