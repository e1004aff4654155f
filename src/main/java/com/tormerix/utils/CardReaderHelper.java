/*
 * Wraps the terminal's security, card and accessory managers, each taken from its getDefault()
 * when an instance is made. Key writing, DES, MAC, KCV and random-number calls go to
 * PosSecurityManager and return its status code, with zero treated as success. The card calls go
 * to PosCardManager. Results come back through PosByteArray holders, which PedDes and PedGetMac
 * copy into the caller's array and PedGetKcv turns into a string.
 */
package com.tormerix.utils;

import android.os.Bundle;

import com.tormerix.log.SdkLog;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.security.PedKcvInfo;
import com.pos.sdk.security.PedKeyInfo;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;

public class CardReaderHelper {
    private PosSecurityManager securityManager = PosSecurityManager.getDefault();
    private PosCardManager cardManager = PosCardManager.getDefault();
    private PosAccessoryManager accessoryManager = PosAccessoryManager.getDefault();

    /**
     * Asks the card manager to remove the card, passing mode 82 under the "picccard-mode" key, and
     * returns the manager's status.
     */
    public int IccEject() {
        Bundle bundle = new Bundle();
        bundle.putInt("picccard-mode", 82);
        return this.cardManager.removeCard(bundle);
    }

    // Retries the DES calculation up to three more times while it fails.
    public int PedDes(int keyIndex, int dataLen, byte[] data, byte[] result, int mode) {
        PosByteArray posByteArray = new PosByteArray(result, result.length);
        int PedCalDes = this.securityManager.PedCalDes(keyIndex, mode, data, posByteArray);
        int retries = 0;
        // If every attempt fails, PedCalDes runs four times, with a 100 ms sleep before each retry
        // and one more sleep before giving up. An interruption restores the thread's interrupt
        // flag and returns the last failing code.
        while (PedCalDes < 0) {
            try {
                Thread.currentThread();
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
            if (retries >= 3) {
                break;
            }
            PedCalDes = this.securityManager.PedCalDes(keyIndex, mode, data, posByteArray);
            retries++;
        }
        // result is filled only when PedCalDes returns zero; any other return value leaves it
        // untouched.
        if (PedCalDes == 0) {
            System.arraycopy(posByteArray.buffer, 0, result, 0, posByteArray.buffer.length);
        }
        return PedCalDes;
    }

    public int PedErase() {
        return this.securityManager.PedErase();
    }

    public String PedGetKcv(int keyType, int keyIndex, int checkMode, byte[] checkBuf) {
        PedKcvInfo pedKcvInfo = new PedKcvInfo(checkMode, checkBuf);
        PosByteArray posByteArray = new PosByteArray();
        // On success the first len bytes of the returned buffer are turned into text by
        // HexUtil2.bcdToString; any nonzero status yields null.
        if (this.securityManager.PedGetKcv(keyType, keyIndex, pedKcvInfo, posByteArray) == 0) {
            return HexUtil2.bcdToString(posByteArray.buffer, 0, posByteArray.len);
        }
        return null;
    }

    /**
     * Same copy-on-success rule as PedDes, but with a single attempt and no retry.
     */
    public int PedGetMac(int keyIndex, int dataLen, byte[] data, byte[] result, int mode) {
        PosByteArray posByteArray = new PosByteArray(result, result.length);
        int PedGetMac = this.securityManager.PedGetMac(keyIndex, mode, data, posByteArray);
        if (PedGetMac == 0) {
            System.arraycopy(posByteArray.buffer, 0, result, 0, posByteArray.buffer.length);
        }
        return PedGetMac;
    }

    public int PedSetIntervaltime(int i) {
        // The one value is passed as both interval arguments.
        return this.securityManager.PedSetIntervalTime(i, i);
    }

    public int PedWriteKey(int srcKeyType, int srcKeyIndex, int dstKeyType, int dstKeyIndex, int keyAlgorithm, int keyLen, byte[] keyData, int checkMode, byte[] checkBuf) {
        // With checkMode zero the caller's KCV bytes are replaced by five zero bytes, so checkBuf
        // may be null here.
        if (checkMode == 0) {
            checkBuf = new byte[5];
        }
        return this.securityManager.PedWriteKey(new PedKeyInfo(srcKeyType, srcKeyIndex, dstKeyType, dstKeyIndex, keyAlgorithm, keyLen, keyData), new PedKcvInfo(checkMode, checkBuf));
    }

    public int PedWriteTMK(byte[] keyData, int dstKeyIndex, int keyLen) {
        byte[] checkBuf = new byte[5];
        // Source key type and index are zero and the destination type is 2, and five zero KCV
        // bytes are sent with check mode zero.
        PedKeyInfo pedKeyInfo = new PedKeyInfo(0, 0, 2, dstKeyIndex, 0, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(0, checkBuf);
        SdkLog.si(getClass(), "PedWriteTMK PedKeyInfo prepared");
        SdkLog.si(getClass(), "PedWriteTMK PedKcvInfo = " + pedKcvInfo.toString());
        return this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
    }

    public int PedWriteTMKSM4(byte[] keyData, int dstKeyIndex, int keyLen) {
        // Same as PedWriteTMK, except that the algorithm argument is 32 instead of 0 and nothing
        // is logged.
        return this.securityManager.PedWriteKey(new PedKeyInfo(0, 0, 2, dstKeyIndex, 32, keyLen, keyData), new PedKcvInfo(0, new byte[5]));
    }

    public int PiccClose() {
        return this.cardManager.close();
    }

    public PosByteArray getRandom(int len) {
        PosByteArray posByteArray = new PosByteArray();
        // The status from PedGetRandom is not passed on, so the caller receives the holder as that
        // call left it.
        this.securityManager.PedGetRandom(len, posByteArray);
        return posByteArray;
    }
}
