// TODO-STANDIN
package com.hp.android.possdk;

public interface IJPOSInitCompleteCallBack {
}
