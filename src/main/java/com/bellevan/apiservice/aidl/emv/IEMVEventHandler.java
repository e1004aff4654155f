/*
 * Callback interface that the caller implements and passes to IEMV's transaction methods. Every
 * method is void, so each one is a report from the service and returns nothing to it.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IEMVEventHandler extends IInterface {
    /** 
     * 应用选择
     * */
    public void onAppSelect(boolean reselect, List<Object> candidateList) throws RemoteException;

    /**
     * The status arrives wrapped in an EmvStatus, which carries a single byte.
     */
    public void onCardHolderVerify(EmvStatus data) throws RemoteException;
    
    public void onWaitCard(int flag) throws RemoteException;

    /**
     * 交易结束
     */
    public void onEndProcess(int emvResultCode, String desc) throws RemoteException;

    /**
     * 进行联机
     */
    public void onOnlineProcess(String tlvListSend)throws RemoteException;

    /**
     * 处于交互点
     */
    public void onProcessInteractionPoint(int processPoint) throws RemoteException;

    /**
     * Here the tag comes as an int and the value as raw bytes, alongside cardInfo.
     */
    public void onObtainData(int tag, byte[] baValue, byte[] cardInfo) throws RemoteException;

    public void onSendOut(int status, byte[] cardInfo) throws RemoteException;

    // 返回参数更新的结果
    public void onUpdateParameters(byte[] publicKeysAndParameters) throws RemoteException;
}
