package com.bellevan.apiservice.aidl.memoryreader;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for memory-card exchanges. Results come back through the caller-supplied rsp
 * and rsp_sw arrays as well as the returned SW.
 */
public interface IMemoryReader extends IInterface {

    /**
     * @param  req           Request data
     * @param  req_len           Request data length
     * @param  rsp           Response data
     * @param  rsp_sw           SW1SW2, the high byte is SW1, and the low byte is SW2 (null-able)
     * @return SW (By specification, SW1 is output, and SW2 is returned as int for app process)
     * @throws RemoteException (exception out in binder call)
     */
    int memCard(byte[] req, int req_len, byte[] rsp, int[] rsp_sw) throws RemoteException;
}
