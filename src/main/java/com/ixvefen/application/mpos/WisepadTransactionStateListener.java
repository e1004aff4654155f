/*
 * Callback contract for a WisePad card device: it reports connection changes, transaction state
 * with a message and state code, and device information as string key-value pairs.
 */
package com.ixvefen.application.mpos;

import com.mivanor.wisepad.sdk.device.WisePadConnection;
import com.mivanor.wisepad.sdk.device.WisePadTransactionState;

import java.util.Hashtable;

public interface WisepadTransactionStateListener {
	void onReturnWisepadConnectionState(WisePadConnection connectionStatus);
	void onReturnWisepadTransactionState(WisePadTransactionState status, String message, CreditSaleMessageEnum.WisePosStateInfoType messageId);
	void onReturnWisepadDeviceInfo(Hashtable<String, String> deviceInfoData);
}
