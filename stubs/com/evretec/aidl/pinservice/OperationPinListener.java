// Stand-in for com.evretec.aidl.pinservice.OperationPinListener of the terminal vendor SDK (not served by any registry).
package com.evretec.aidl.pinservice;

public interface OperationPinListener {
}
