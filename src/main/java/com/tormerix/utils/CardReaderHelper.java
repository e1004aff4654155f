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
     * The mode value is passed through to removeCard unchanged.
     */
    public int IccEject() {
        Bundle bundle = new Bundle();
        bundle.putInt("picccard-mode", 82);
        return this.cardManager.removeCard(bundle);
    }

    // Retries the DES calculation up to three more times while it fails.
    public int PedDes(int i, int i2, byte[] bArr, byte[] bArr2, int i3) {
        PosByteArray posByteArray = new PosByteArray(bArr2, bArr2.length);
        int PedCalDes = this.securityManager.PedCalDes(i, i3, bArr, posByteArray);
        int i4 = 0;
        while (PedCalDes < 0) {
            try {
                Thread.currentThread();
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
            // The limit is checked after the sleep, so a call that fails every time makes four
            // attempts and sleeps four times, about 400 ms in all.
            if (i4 >= 3) {
                break;
            }
            PedCalDes = this.securityManager.PedCalDes(i, i3, bArr, posByteArray);
            i4++;
        }
        // bArr2 is filled only on a zero result; any other result is returned with bArr2 left
        // untouched.
        if (PedCalDes == 0) {
            System.arraycopy(posByteArray.buffer, 0, bArr2, 0, posByteArray.buffer.length);
        }
        return PedCalDes;
    }

    public int PedErase() {
        return this.securityManager.PedErase();
    }

    public String PedGetKcv(int i, int i2, int i3, byte[] bArr) {
        PedKcvInfo pedKcvInfo = new PedKcvInfo(i3, bArr);
        PosByteArray posByteArray = new PosByteArray();
        // Returns null if the call fails; otherwise only the first len bytes of the result are
        // converted.
        if (this.securityManager.PedGetKcv(i, i2, pedKcvInfo, posByteArray) == 0) {
            return HexUtil2.bcdToString(posByteArray.buffer, 0, posByteArray.len);
        }
        return null;
    }

    public int PedGetMac(int i, int i2, byte[] bArr, byte[] bArr2, int i3) {
        PosByteArray posByteArray = new PosByteArray(bArr2, bArr2.length);
        int PedGetMac = this.securityManager.PedGetMac(i, i3, bArr, posByteArray);
        if (PedGetMac == 0) {
            System.arraycopy(posByteArray.buffer, 0, bArr2, 0, posByteArray.buffer.length);
        }
        return PedGetMac;
    }

    public int PedSetIntervaltime(int i) {
        // The same value is passed as both interval arguments.
        return this.securityManager.PedSetIntervalTime(i, i);
    }

    public int PedWriteKey(int i, int i2, int i3, int i4, int i5, int i6, byte[] bArr, int i7, byte[] bArr2) {
        // With i7 zero the caller's KCV bytes are replaced by five zero bytes, so bArr2 may be
        // null here.
        if (i7 == 0) {
            bArr2 = new byte[5];
        }
        return this.securityManager.PedWriteKey(new PedKeyInfo(i, i2, i3, i4, i5, i6, bArr), new PedKcvInfo(i7, bArr2));
    }

    public int PedWriteTMK(byte[] bArr, int i, int i2) {
        byte[] bArr2 = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(0, 0, 2, i, 0, i2, bArr);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(0, bArr2);
        SdkLog.si(getClass(), "PedWriteTMK PedKeyInfo prepared");
        SdkLog.si(getClass(), "PedWriteTMK PedKcvInfo = " + pedKcvInfo.toString());
        return this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
    }

    /**
     * This differs from PedWriteTMK only in the fifth PedKeyInfo argument, 32 instead of 0.
     */
    public int PedWriteTMKSM4(byte[] bArr, int i, int i2) {
        return this.securityManager.PedWriteKey(new PedKeyInfo(0, 0, 2, i, 32, i2, bArr), new PedKcvInfo(0, new byte[5]));
    }

    public int PiccClose() {
        return this.cardManager.close();
    }

    public PosByteArray getRandom(int i) {
        PosByteArray posByteArray = new PosByteArray();
        this.securityManager.PedGetRandom(i, posByteArray);
        return posByteArray;
    }
}
