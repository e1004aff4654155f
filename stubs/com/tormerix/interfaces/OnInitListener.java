// Stand-in for the tormerix terminal SDK's interfaces.OnInitListener: told when the SDK's services are set up.
package com.tormerix.interfaces;

public interface OnInitListener {
    void onSucc();
}
