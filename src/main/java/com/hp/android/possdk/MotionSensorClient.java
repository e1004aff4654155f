/*
 * Keeps one shared client for the motion sensor interface of the POS control service. The
 * connection callbacks store or clear the service, reset the cached interface and forward the
 * event to every registered listener. getInterface returns null while disconnected; otherwise it
 * requests the motion sensor interface from the current service when none is cached and then keeps
 * reusing it.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jpos.JposServiceListener;

public class MotionSensorClient implements POSServiceConnection {

    private List<JposServiceListener> listeners = new ArrayList<>();
    private static MotionSensorClient instance = null;

    private IPOSControlSrv service = null;
    private IMotionSensor motionSensor = null;

    private MotionSensorClient() { }

    @Override
    public void onServiceConnected(IPOSControlSrv connection) {
        synchronized (this) {
            this.service = connection;
            // Resetting the cache here means getInterface fetches the motion sensor interface from
            // this connection, not from the previous one.
            this.motionSensor = null;
        }

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        this.service = null;
        // Both fields are cleared, so getInterface returns null until the service connects again.
        this.motionSensor = null;

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceDisconnected();
        }
    }

    @Override
    public void addListener(JposServiceListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    @Override
    public void removeListener(JposServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public IInterface getInterface() {
        synchronized (this) {
            IPOSControlSrv currentService = this.service;
            if (currentService == null) {
                return null;
            }
            // The interface may not be available yet, so it is requested again while still missing.
            if (motionSensor == null) {
                try {
                    // If this throws RemoteException, motionSensor stays null and null is
                    // returned.
                    motionSensor = currentService.getIMotionSensor();
                } catch (RemoteException e) { }
            }

            return motionSensor;
        }
    }

    /**
     * Builds the instance on the first call, and later calls receive that same instance.
     */
    public static MotionSensorClient createClient() {
        if (instance == null) {
            instance = new MotionSensorClient();
        }
        return instance;
    }
}
