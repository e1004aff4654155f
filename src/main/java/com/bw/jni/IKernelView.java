/*
 * Callbacks a transaction view implements: opening a transaction, powering on, ending it with a
 * message and code, receiving kernel data, showing prompts, and collecting offline or online PINs,
 * which return an int.
 */
package com.bw.jni;

import com.bw.jni.message.EmvTlvHolder;
import com.bw.jni.message.UserInterfaceRequestData;

public interface IKernelView {
    void OpenTrans(int i);

    void PowerOn(int i);

    void endTrans(String str, int i);

    void sendkernelDataRecord(EmvTlvHolder emvTlvHolder);

    void showMsg(UserInterfaceRequestData userInterfaceRequestData, int i);

    int showOfflinePin(String str, int i);

    int showOnlinePin(String str);
}
