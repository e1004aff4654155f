/*
 * Declares a binder service that loads, deletes, queries and uses keys addressed by type and
 * index, including RSA key pairs, Tr31 and Dukpt keys, and client certificate files. Many
 * operations both return an int and take a CryptoCallback, so a result can reach the caller
 * through either. The rest return a value directly or work through caller-supplied arrays and
 * CryptoData objects. Every method can throw RemoteException.
 */
package com.bellevan.apiservice.aidl.keymanager;

import android.os.IInterface;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.callback.CryptoCallback;
import com.bellevan.apiservice.aidl.callback.KeyInfoCallback;
import com.bellevan.apiservice.aidl.crypto.CryptoData;

import java.util.Map;

public interface IKeyManager extends IInterface {
    /**
     * The key bytes and their length are separate arguments, and there is only kcvLen with no kcv
     * array, so output reaches the caller through the callback or the return value.
     */
    int loadSymKey(int keyType, int keyID, int keyFlagCtrl, int keyValueLen, byte[] keyValue, int kcvLen, CryptoCallback callback)
            throws RemoteException;

    int loadRsaEncryptedSymKey(int keyType, int asymKeyType, int sysKeyID, int symKeyID, byte[] symKeyValue, int symKeyLen, byte[] kcv, int kcvLen, byte[] out, int keyFlagCtrl, int reserved) throws RemoteException;

    int loadTr31Key(byte[] keyValue, int keyLen, CryptoCallback callback)
            throws RemoteException;

    int deleteAllKey() throws RemoteException;

    int deleteKey(int keyType, byte[] keyValue, int keyID) throws RemoteException;

    int deleteKeyByIndex(int keyType,int keyID) throws RemoteException;//删除指定索引的密钥

    /**
     * Unlike loadSymKey, this variant has no callback and takes a kcv array, so results come back
     * only through the int return and the passed arrays.
     */
    int loadSymKeyWithKCV(int keyType, int keyID, int keyFlagCtrl, int keyValueLen, byte[] keyValue, int kcvLen, byte[] kcv, int exportLen)
            throws RemoteException;

    int loadTr31KeyByIndex(int keyType, int keyID, int keyIndex, byte[] keyValue, int keyLen, CryptoCallback callback)
            throws RemoteException;

    int macByIndex(int macType, int keyType, int keyID, byte[] dataIn, int dataInLen, byte[] paddingPattern, int paddingPatternLen, int padMode, int dataOutLen, CryptoCallback callback) throws RemoteException;

    int symEncryptByIndex(int encType,int keyType, int keyID,int padMode,byte[] dataIn,int dataInLen,byte[] paddingPattern,int padLen,int dataOutLen,CryptoCallback callback)
            throws RemoteException;

    int symDecryptByIndex(int decType,int keyType, int keyID,int padMode, byte[] dataIn,int dataInLen,byte[] paddingPattern,int padLen,int dataOutLen,CryptoCallback callback)
            throws RemoteException;

    int rsaEncryptByIndex(int keyType, int keyID, byte[] dataIn,int kLen,int dataOutLen,CryptoCallback callback)
            throws RemoteException;

    int rsaDecryptByIndex(int keyType, int keyID, byte[] dataIn,int kLen,int dataOutLen,CryptoCallback callback)
            throws RemoteException;

    int saveTr31KeyInfo(int keyIndex, String keyName) throws RemoteException;

    /**
     * Returns a raw Map, so key and value types are unchecked and callers must cast the entries
     * they read.
     */
    Map retrieveTr31KeyInfo() throws RemoteException;

    /**
     * Returns a boolean rather than the int that most methods here return, and fileDat has no
     * separate length argument.
     */
    boolean managerClientCertFile(int optionsType, String fileName, byte[] fileDat) throws RemoteException;

    byte[] getClientCertFile(String fileName) throws RemoteException;

    /** Save a Key group name */
    int setKeyGroupName(String keyGroupName) throws RemoteException;

    int loadDukptIpek(int keyType, int keyID, int groupID, int ipekLen, byte[] ipek, byte[] ksnData, CryptoCallback callback)
            throws RemoteException;

    int loadDukptAES(int keyID, int keyVar, int ipekLen, int kcvLen, byte[] ksn, byte[] kcv, CryptoCallback callback)
            throws RemoteException;

    /**
     * Takes the same parameters as loadDukptAES plus keyData and flag, but no callback, so its
     * output comes back only through the return value and the arrays.
     */
    int loadDukptAES_WithKCV(int keyID, int keyVar, int ipekLen, int kcvLen, byte[] ksn, byte[] kcv, byte[] keyData, int flag)
            throws RemoteException;

    int DukptAES_exportKsn(int groupID, CryptoCallback callback) throws RemoteException;

    /** Increase the counter of the KSN. */
    int increaseKSN(int groupId, int keyID) throws RemoteException;

    /**
     * Query whether a key exists.
     * */
    int getKeyStatus(int keyType,int keyID)throws RemoteException;

    int getKeyKCV(int keyType,int keyID,CryptoCallback callback)throws RemoteException;


    /**
     * p, q, dp and dq share the single length p_len, while m and e carry their own lengths m_len
     * and e_len.
     */
    int loadRsaKeyPair(int e_flag, int m_len, int p_len, byte[] m, int e_len, byte[] e, byte[] p, byte[] q, byte[] dp, byte[] dq) throws RemoteException;

    int genRsaKeyPair(int e_flag, int keyType, int m_len, CryptoData cryptoData) throws RemoteException;

    int readRsaKey(int e_flag, int flag, CryptoData cryptoData) throws RemoteException;

    int loadRsaPubKey(int keyID,int e_flag,int modulus_len,byte[] modulus,int exponent_len) throws RemoteException;

    /**
     * The only method here that reports through a KeyInfoCallback instead of a CryptoCallback.
     */
    int getInstalledKey(int keyType,KeyInfoCallback callback) throws RemoteException;

    int DukptAES_EncryptByIndex(int keyType, int groupID, int keyID, int padMode, int padLen, byte[] pad, int dataInLen, byte[] dataIn, int flag, int dataOutLen, CryptoCallback callback) throws RemoteException;

    int DukptAES_DecryptByIndex(int keyType, int groupID, int keyID, int padMode, int padLen, byte[] pad, int dataInLen, byte[] dataIn, int flag, int dataOutLen, CryptoCallback callback) throws RemoteException;

    int DukptAES_macByIndex(int dukptMode, int groupID, int keyID, int macMode, byte[] KSN, int ipek_len, byte[] InputData, int InputLen, int reserved, CryptoCallback callback) throws RemoteException;

    int ReEncryptSymKey(int destkeyType, int destKeyIndex, int keyIndex, byte[] pbKeyValue, int nKeyLen, byte[] pbaPadPat, int nPadLen, int eKeyAlgorithm, CryptoCallback cryptoCallback, int reserved) throws RemoteException;

    int exportDukptKsn(int keyType, int groupID, CryptoCallback callback) throws RemoteException;

    /**
     * nIpekCheckValueLen is an int array rather than an int, which lets a same-process
     * implementation store a length the caller can read after the call. The check-value and
     * encrypted KSN/IPEK buffers are likewise allocated by the caller.
     */
    int GenerateAndExportIpek(int nKeyIndexType, byte[] bBdk, int nBdkLen, byte[] bEnvKey, int nEnvKeyLen, int nKeyIndex, byte[] bIpekCheckValue, int[] nIpekCheckValueLen, byte[] bEncryptedKsnIpek, int nKsnLen, int eKeyAlgorithm) throws RemoteException;

}
