package com.bellevan.apiservice.aidl.emv;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * description: ISearchCardListener.aidl
 */
public interface ISearchCardListener extends IInterface {
    // 刷到卡
    public void onCardSwiped(Bundle track) throws RemoteException;

    // 检测到IC卡插入
    public void onCardInsert() throws RemoteException;

    // 检测到非接卡
    public void onCardTapped() throws RemoteException;

    // 错误
    public void onError(int errCode) throws RemoteException;
}
