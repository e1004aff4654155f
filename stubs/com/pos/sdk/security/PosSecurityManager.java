// Stand-in for com.pos.sdk.security.PosSecurityManager of the smart-POS SDK: a PIN pad with nobody at the keys. It keeps
// the keys, KCVs and DUKPT KSNs it is given, and its crypto calls hand back the data they are handed.
package com.pos.sdk.security;

import com.pos.sdk.utils.PosByteArray;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosSecurityManager {
    public static final int ERR_NO_KEY = -1;

    public interface EventListener {
        void onError(PosSecurityManager m, int what, int extra);

        void onInfo(PosSecurityManager m, int what, int extra);

        void onKeyboardInput(PosSecurityManager m, int key);

        void onKeyboardShow(PosSecurityManager m, byte[] layout, int extra);

        void onPedKeyManageRet(PosSecurityManager m, int ret);

        void onPedPinBlockRet(PosSecurityManager m, int type, byte[] pinBlock);

        void onPedVerifyPin(PosSecurityManager m, int type, byte[] rsp);

        void onHwSelfCheckRet(PosSecurityManager m, int what, int extra);

        void onHwSensorTriggered(PosSecurityManager m, int what, byte[] data1, byte[] data2);
    }

    private static PosSecurityManager instance;
    private final List<EventListener> listeners = new ArrayList<>();
    private final Map<String, PedKeyInfo> keys = new HashMap<>();
    private final Map<String, byte[]> kcvs = new HashMap<>();
    private final Map<Integer, byte[]> ksns = new HashMap<>();
    private int writeKeyResult;

    public static synchronized PosSecurityManager getDefault() {
        if (instance == null) instance = new PosSecurityManager();
        return instance;
    }

    public void registerListener(EventListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void unregisterListener(EventListener l) {
        listeners.remove(l);
    }

    private static String key(int type, int index) {
        return type + "/" + index;
    }

    public int PedWriteKey(PedKeyInfo keyInfo, PedKcvInfo kcvInfo) {
        keys.put(key(keyInfo.dstKeyType, keyInfo.dstKeyIndex), keyInfo);
        kcvs.put(key(keyInfo.dstKeyType, keyInfo.dstKeyIndex), kcvInfo == null ? null : kcvInfo.checkBuf);
        return 0;
    }

    public int PedWriteTIK(int groupIndex, int srcKeyIndex, int len, byte[] tik, byte[] ksn, PedKcvInfo kcvInfo) {
        keys.put(key(-1, groupIndex), new PedKeyInfo(0, srcKeyIndex, -1, groupIndex, 0, len, tik));
        ksns.put(groupIndex, ksn == null ? null : ksn.clone());
        return 0;
    }

    /** Hands back the KCV given with the key; no key at (type, index) gives ERR_NO_KEY. */
    public int PedGetKcv(int keyType, int keyIndex, PedKcvInfo kcvInfo, PosByteArray out) {
        String k = key(keyType, keyIndex);
        if (!keys.containsKey(k)) return ERR_NO_KEY;
        byte[] kcv = kcvs.get(k);
        PosByteArray.fill(out, kcv == null ? new byte[0] : kcv);
        return 0;
    }

    public int PedErase() {
        keys.clear();
        kcvs.clear();
        ksns.clear();
        return 0;
    }

    public int PedGetDukptKsn(int groupIndex, PosByteArray out) {
        byte[] ksn = ksns.get(groupIndex);
        if (ksn == null) return ERR_NO_KEY;
        PosByteArray.fill(out, ksn);
        return 0;
    }

    /** Adds one to the KSN's transaction counter (its last bytes, carried). */
    public int PedDukptIncreaseKsn(int groupIndex) {
        byte[] ksn = ksns.get(groupIndex);
        if (ksn == null) return ERR_NO_KEY;
        for (int i = ksn.length - 1; i >= 0; i--) {
            // The carry runs through the whole array, so a KSN ending 12 FF FF becomes 13 00 00
            // and an all-0xFF KSN wraps to all zeros; a DUKPT device per ANSI X9.24 instead counts
            // only in the low 21 bits of the KSN and skips counter values with more than ten 1
            // bits.
            if (++ksn[i] != 0) break;
        }
        return 0;
    }

    private static int echo(byte[] data, PosByteArray out) {
        PosByteArray.fill(out, data == null ? new byte[0] : data);
        return 0;
    }

    public int PedCalDes(int keyIndex, int mode, byte[] data, PosByteArray out) {
        return echo(data, out);
    }

    public int PedCalcDesEx(int mode, byte[] key, byte[] data, byte[] iv, PosByteArray out) {
        return echo(data, out);
    }

    public int PedGetMac(int keyIndex, int mode, byte[] data, PosByteArray out) {
        return echo(data, out);
    }

    public int PedDukptDes(int keyType, int groupIndex, byte[] data, int mode, byte[] iv, PosByteArray rspKsn,
                           PosByteArray rspData) {
        PedGetDukptKsn(groupIndex, rspKsn);
        return echo(data, rspData);
    }

    public int PedGetMacDukpt(int keyType, int groupIndex, byte[] data, PosByteArray rspData, PosByteArray rspKsn) {
        PedGetDukptKsn(groupIndex, rspKsn);
        return echo(data, rspData);
    }

    public int GmTransmitData(byte[] data, PosByteArray out) {
        return echo(data, out);
    }

    public int GmSM2Decrypt(byte[] key, byte[] data, PosByteArray out) {
        return echo(data, out);
    }

    public int GmSM2Encrypt(byte[] key, byte[] data, PosByteArray out) {
        return echo(data, out);
    }

    public int GmSM2Sign(byte[] key, byte[] data, PosByteArray out) {
        return echo(data, out);
    }

    public int GmSM2Digest(byte[] userId, byte[] publicKey, byte[] data, PosByteArray out) {
        return echo(data, out);
    }

    public int GmSM3Digest(byte[] data, PosByteArray out) {
        return echo(data, out);
    }

    /** With nothing to check a signature against, no signature verifies. */
    public int GmSM2Verify(byte[] publicKey, byte[] data, byte[] signature) {
        return -1;
    }

    public int PedGetRandom(int len, PosByteArray out) {
        byte[] r = new byte[Math.max(len, 0)];
        new SecureRandom().nextBytes(r);
        PosByteArray.fill(out, r);
        return 0;
    }

    public int PedSetIntervalTime(int a, int b) {
        return 0;
    }

    /** Answers through onPedPinBlockRet with the block it was handed. */
    public int PedGetPinBlock(int mode, int keyIndex, int format, int timeout, byte[] block, String lenLimit) {
        byte[] copy = block == null ? new byte[0] : block.clone();
        for (EventListener l : new ArrayList<>(listeners)) l.onPedPinBlockRet(this, mode, copy);
        return 0;
    }

    /** No card to verify an offline PIN against. */
    public int PedVerifyPlainPin(int a, int b, int timeout, String lenLimit) {
        return -1;
    }

    public int PedVerifyCipherPin(int a, int b, int timeout, String lenLimit, PedRsaPinKey key) {
        return -1;
    }

    public void PedCancelPinBlock() {
    }

    public int PedSetKeyLayout(byte[] layout, int mode) {
        return 0;
    }

    public int PedSetKeyLayoutEx(byte[] layout, int mode, boolean cancelMode) {
        return 0;
    }

    public int PedSetWriteKeyResult(int a, int result) {
        writeKeyResult = result;
        return 0;
    }

    public int SysSetWriteKeyResult(int result) {
        writeKeyResult = result;
        return 0;
    }
}
