/*
 * Receives either a location fix or an error message.
 */
package com.tormerix.aidl;

import com.tormerix.define.GpsLocation;

public interface OnGpsCallBack {
    public void onGetGps(GpsLocation gps);

    public void onError(String errMsg);
}
