/*
 * Remote interface covering an EMV transaction flow, parameter and key management, PIN entry and
 * card search. Most methods report their outcome as an int return value. startEMV,
 * startTransaction and continueTransaction also take an IEMVEventHandler through which the service
 * can call back. inputOnlinePin, verifyOfflinePin and searchCard return void, so their results
 * arrive only through the IPinEntryListener or ISearchCardListener passed in. Structured arguments
 * travel as this package's Parcelables: IcsConfig for setICS, EmvCardData for manageCAPubKey and
 * TlvContainer for the two PIN calls.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * description: IEMV.aidl
 */
public interface IEMV extends IInterface {
    // 开启EMV
    public int startEMV(Bundle bundle, IEMVEventHandler handler) throws RemoteException;

    // 开启交易
    public int startTransaction(Bundle bundle, IEMVEventHandler handler) throws RemoteException;

    // EMV继续交易
    public int continueTransaction(Bundle bundle, IEMVEventHandler handler) throws RemoteException;

    // 关闭EMV
    public void stopEMV() throws RemoteException;

    // 结束交易
    public int endTransaction() throws RemoteException;

    // 自定义TLV设置
    public int setTLVList(String tlvPackageWithUnpredict) throws RemoteException;

    /**
     * Takes one tag and its value as two separate strings, whereas setTLVList takes a single
     * string. There is no callback, so the int return carries the whole outcome.
     */
    public int setTLV(String tag, String strNum) throws RemoteException;

    // 打印log
    public int switchDebug(int switchResult) throws RemoteException;

    // 设置交互点
    public int setInteractionPoint(Bundle bundle) throws RemoteException;

    // 提示信息确认响应
    public int respondEvent(String strRespEvent) throws RemoteException;

    // TLV数据读取
    public String getTlvList(String tagList) throws RemoteException;

    // TLV数据读取
    public String getCardData(String tagList) throws RemoteException;

    // CRL设置
    public int setCRL(int optype, byte[] crl) throws RemoteException;

    // 参数管理
    public int setDefaultAppParameters(byte[] parameters) throws RemoteException;

    // 黑名单
    public int setExceptionList(int exOptype, byte[] exceptionList) throws RemoteException;

    // 能力
    public int setICS(IcsConfig icsConfig) throws RemoteException;

    // AID参数管理
    public int manageEmvAppParameters(int kernelId, byte[] tlvPackageWithAppIdList) throws RemoteException;

    // CA公钥管理
    public int manageCAPubKey(int optype, EmvCardData cardData) throws RemoteException;

    // PRmacq管理
    public int managePRmacq(int kernelId, byte[] tlvPackageWithoutAppIdList) throws RemoteException;

    // CTLS EMV参数管理
    public int manageEmvclAppParameters(int kernelId, byte[] tlvPackageWithAID) throws RemoteException;

    // 设置DRL
    public int manageDRL(int drlOpType, byte[] drl) throws RemoteException;

    /**
     * ----密码键盘----
     */
    // 初始化PIN输入
    public String initPinEntry() throws RemoteException;

    // 联机PIN
    public void inputOnlinePin(int timeOutMS, Bundle bundle, TlvContainer container, IPinEntryListener pinEntryListener) throws RemoteException;

    // 脱机PIN
    public void verifyOfflinePin(int timeOutMS, Bundle bundle, TlvContainer container, IPinEntryListener pinEntryListener) throws RemoteException;


    /**
     * ----搜卡----
     */
    // 搜索交易接口
    public void searchCard(Bundle bundle, ISearchCardListener searchCardListener) throws RemoteException;

}
