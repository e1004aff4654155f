package com.bellevan.apiservice.aidl.crypto;

import android.os.IInterface;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.callback.CryptoCallback;

/**
 * description: ICrypto.aidl
 */
public interface ICrypto extends IInterface {
    /**
     * SPI01 对称/非对称算法
     * SPI02 Mac算法
     * SPI03 消息摘要算法
     * SPI04 随机数
     */

    // 对称解密
    public int symDecrypt(int algoId, int optFlags, byte[] header, int headerLen, byte[] cipher, int cipherLen, byte[] plain, int plainLen, int paddingMode, CryptoCallback cryptoCallback) throws RemoteException;

    // 对称加密
    public int symEncrypt(int algoId, int optFlags, byte[] header, int headerLen, byte[] plain, int plainLen, byte[] cipher, int cipherLen, int paddingMode, CryptoCallback cryptoCallback) throws RemoteException;

    // 生成mac
    public int mac(int algoId, byte[] header, int headerLen, byte[] data, int dataLen, byte[] result, int resultLen, int optFlags, CryptoCallback cryptoCallback) throws RemoteException;

    // hmac
    public int hmac(int algorithm, byte[] hashData, int hashLen, byte[] key, int keyLen, CryptoCallback cryptoCallback) throws RemoteException;

    // hash
    public int hash(int algoId, byte[] input, int inLen, int outLen, CryptoCallback cryptoCallback) throws RemoteException;

    // hash with FixedLenData
    public int hashData(int algoId, byte[] hashData, int hashLen, CryptoCallback cryptoCallback) throws RemoteException;

    // RSA非对称加密
    public int rsaEncrypt(int keyLen, byte[] modulus, int modulusLen, byte[] pubExp, int pubExpLen, int type, CryptoCallback cryptoCallback) throws RemoteException;

    // RSA非对称解密
    public int rsaDecrypt(int keyMode, byte[] modulus, byte[] pubExp, byte[] priExpP, byte[] priExpQ, byte[] pubExpDP, byte[] pubExpDQ, int sign, int keyLen, CryptoCallback cryptoCallback) throws RemoteException;

    // 生成随机数
    public int genRand(int length, CryptoCallback cryptoCallback) throws RemoteException;
}
