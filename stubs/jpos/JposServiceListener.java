// Stand-in for the HP Android POS SDK's JposServiceListener (not a JavaPOS name): told when HP's POS control
// service connects and disconnects.
package jpos;

public interface JposServiceListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
