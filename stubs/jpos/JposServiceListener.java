// Stand-in for the HP POS SDK's jpos.JposServiceListener: told when the SDK's device service connects or goes away.
package jpos;

public interface JposServiceListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
