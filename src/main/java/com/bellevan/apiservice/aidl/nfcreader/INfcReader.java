package com.bellevan.apiservice.aidl.nfcreader;

import android.os.IInterface;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.callback.ApduCallback;

public interface INfcReader extends IInterface {
    /**
     * @return true if existed, else false
     * @throws RemoteException (exception out in binder call)
     */
    boolean isExist() throws RemoteException;

    /**
     * @return SW (0x88: unsupported type)
     * @throws RemoteException (exception out in binder call)
     */
    int powerOn() throws RemoteException;

    /**
     * @throws RemoteException (exception out in binder call)
     */
    void cancel() throws RemoteException;

    /**
     * @return SW (0x88: unsupported type)
     * @throws RemoteException (exception out in binder call)
     */
    int close() throws RemoteException;

    /**
     * for desfire
     * If the SAM uses TDES, then keyNo should be 0x00;
     * If the SAM uses AES, then keyNo should be 0x10
     *
     * If authentication is successful, it returns 0x9000;
     * otherwise, it returns 0x88 and SW1 SW2 in the highest
     * two bytes of authRetry: 0x6A96 for the reason of
     * invalid block type or parameter, 0x6A97 for the reason
     * of invalid key data, 0x6A98 for invalid key type,
     * 0x6A99 for invalid number of keys,
     * 0x6A9D for invalid AES version.
     *
     * @param keyNo  DESFire card authentication key number
     * @param key  DESFire card authentication key
     * @param key_len  The length of DESFire card authentication key
     * @param authRetry Packet Retry Times
     * @return SW (0x88: unsupported type)
     * @throws RemoteException (exception out in binder call)
     */
    int desfireAuthenticate(int keyNo, byte[] key, int key_len, int authRetry) throws RemoteException;

    /**
     * This function is currently used for nfc transparent transmission.
     * @param req  input data
     * @param req_len  input data length
     * @param rsp  output data
     * @param rsp_len  output data length
     * @param offset  The starting position of the data sent is 8
     * @param len  the length of the data actually sent, ie len = req_len - 8
     * @return req[0]
     * @throws RemoteException (exception out in binder call)
     */
    int desfireTransmit(byte[] req, int req_len, byte[] rsp, int[] rsp_len, int offset, int len) throws RemoteException;

    /**
     * @param  tech           0-A, 1-B
     * @param  timeOutMS           valid value: 0-255
     * @param  mode           0: only check card present; 1: set collision prevention
     * @param  onNfcReaderListener           Callback
     * @throws RemoteException (exception out in binder call)
     */
    void openFelica(int tech, int timeOutMS, int mode, OnNfcReaderListener onNfcReaderListener) throws RemoteException;

    /**
     * @param  encoding           Encoding erryptography 0-All,  1-BlockEncoding
     * @param  onNfcReaderListener           Callback
     * @throws RemoteException (exception out in binder call)
     */
    void openCard(int encoding, OnNfcReaderListener onNfcReaderListener) throws RemoteException;

    /**
     * @return SW (0x88: unsupported type)
     * @throws RemoteException (exception out in binder call)
     */
    int select() throws RemoteException;

    /**
     * @param req           Request data
     * @param req_len           Request data length
     * @param apduCallback           Callback
     * @throws RemoteException (exception out in binder call)
     */
    void sendApdu(byte[] req, int req_len, ApduCallback apduCallback) throws RemoteException;

    /**
     * @param  req           Request data
     * @param  req_len           Request data length
     * @param  rsp           Response data
     * @param  rsp_sw           SW1SW2, the high byte is SW1, and the low byte is SW2 (null-able)
     * @return SW (0x88: unsupported type)
     * @throws RemoteException (exception out in binder call)
     */
    int sendApduCustomer(byte[] req, int req_len, byte[] rsp, int[] rsp_sw) throws RemoteException;

    /**
     * @param  slot           overall pass(0xA4), pad slot(0XA1), card case slot(0xA2)
     * @param  apdu           slot value overall pass 00, pad slot 01, card case slot02
     * @param  apduLength           data len
     * @param  numByte           numByte = 8 or 9
     * @param  sw          SW1SW2 (null-able)
     * @return SW (0x88: unsupported type)
     * @throws RemoteException (exception out in binder call)
     */
    int mifarePlusOp(int slot, byte[] apdu, int apduLength, byte[] numByte, int[] sw) throws RemoteException;

    /**
     * @param  slot           overall pass(0xA4), pad slot(0XA1), card case slot(0xA2)
     * @param  apdu           apdu
     * @param  apduLength           data len
     * @param  data           data
     * @param  dataLength          data length
     * @return SW (0x88: unsupported type)
     * @throws RemoteException (exception out in binder call)
     */
    int mifareCard(int slot, byte[] apdu, int apduLength, byte[] data, int[] dataLength) throws RemoteException;

    /**
     * @param  req           senddata
     * @param iLen           data length
     * @param rsp           receivedata
     * @param iRetLen          receivedata length
     * @return SW (0x88: unsupported type)
     * @throws RemoteException (exception out in binder call)
     */
    int cipurseCardSendApdu(byte[] req, int iLen, byte[] rsp, int[] iRetLen) throws RemoteException;

    /**
     * For ISO-14443
     *
     * <br>Delegate the inventory command and saves
     * the identification card's data into PUPI
     * automatically.
     * <br>This method may take more than 5 seconds.
     * @param cardType        Card type <br>cardType = 0:ISO1443_A;<br>cardType =  1:ISO1443_B
     * @param rsp               Response Data <p/> response[0] = (byte) PUPI;
     *
     * @return Select the status as follows:
     *          <li>If success, return {@link Const#SUCCESS}
     *          <li>If refuse collision bits occurred, returns the
     *          last touched Bit location count.
     *          <li>If no tag, returns {@link Const#CARDNoCard}
     *
     *                            else return failure.
     * @throws RemoteException (exception out in binder call)
     */
    int ISO14443_Polling(int cardType, byte[] rsp, int[] timeOut) throws RemoteException;

    /**
     * @param  pcommand           Request data
     * @param  cmdLength           Request data length
     * @param  rsp           Response data
     * @param  rspLength           Response data
     * @return SW (0x88: unsupported type)
     * @throws RemoteException (exception out in binder call)
     */
    int felicaSendApduCustomer(int pcommand, byte[] rsp, int cmdLength, byte[] apduRsp, int[] rspLength) throws RemoteException;

    /**
     * @param  pcommand           Request data
     * @param  cmdLength           Request data length
     * @param  onNfcReaderListener  Callback
     * @throws RemoteException (exception out in binder call)
     */
    void felicaSendApdu(int pcommand, byte[] rsp, int cmdLength, OnNfcReaderListener onNfcReaderListener) throws RemoteException;

    /**
     * @param  pcommand           nfc type
     *                           <li>0x00: NfcTypeATransdata</li>
     *                           <li>0x01: NfcTypeBTransdata</li>
     *                           <li>0x03: NfcTypeADuoAppID_7</li>
     *                           <li>0x04: NfcTypeADuoAppID_4</li>
     *                           <li>0x05: NfcTypeADuoAppIDNoUid_7</li>
     *                           <li>0x06: NfcTypeADuoAppIDNoUid_4</li>
     *                           <li>0x07: NfcTypeFSentData</li>
     *                           <li>0x08: NfcTypeV</li>
     * @param  rsp           Request data
     * @param  cmdLength           Request data len
     * @param  apduRsp           Response data
     * @param  rspLength           Response data len
     * @return SW (0x88: unsupported type)
     * @throws RemoteException (exception out in binder call)
     */
    int nfcType1TagCard(int pcommand, byte[] rsp, int cmdLength, byte[] apduRsp, int[] rspLength) throws RemoteException;
}
