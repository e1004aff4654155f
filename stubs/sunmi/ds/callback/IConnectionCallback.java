// Stand-in for the Sunmi customer-display (DS) SDK, which no registry serves; called members only.
package sunmi.ds.callback;

public interface IConnectionCallback {
    void onDisConnect();

    void onConnected(ConnState state);

    /** How far a connection reaches; none is ever made without a display. */
    enum ConnState {
    }
}
