/*
 * Static bridge to a native payment kernel library, in which each wrapper forwards a length and a
 * byte buffer to a native function and returns its int status. The library loads when the class
 * initializes, so every use fails if the library is absent. AID and CAPK lists are serialized in
 * Java after the kernel's existing table is cleared: AIDs as BER-TLV under tag 9F06, CAPKs one
 * entry per call. StartKernel then begins a transaction with the chosen kernel and the two amount
 * buffers.
 */
package com.bw.jni;

import com.bw.jni.entity.AidKernel;
import com.bw.jni.entity.CapkKernel;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.TlvTag;

import java.util.Iterator;
import java.util.List;

public class BwKernel {
    /**
     * Empties the kernel's AID table; InitialAidList calls it before loading a new list.
     */
    public static native int ClearAidFun();

    public static native int ClearCapkFun();

    static {
        // Runs once, on first use of the class; if loading fails, class initialization fails and
        // later uses of the class fail as well.
        System.loadLibrary("BW_POS_Kernel_v1.0");
    }

    public static String GetKernelVersion(int kernelType) {
        // The native side fills this buffer, and its return value is used as the string length; -1
        // becomes null. The bytes are decoded with the platform default charset.
        byte[] version = new byte[128];
        int ret = GetVersionFun(kernelType, version);
        if (ret != -1) {
            return new String(version, 0, ret);
        }
        return null;
    }

    /**
     * Like the other Initial wrappers, this passes the caller's length unchanged, so callers must
     * keep it equal to the bytes meant for the kernel.
     */
    public static int InitialDiscoverParameter(int length, byte[] parameter) {
        return InitialDiscoverParameterFun(length, parameter);
    }

    public static int InitialMirParameter(int length, byte[] parameter) {
        return InitialMirParameterFun(length, parameter);
    }

    public static int InitialRuPayParameter(int length, byte[] parameter) {
        return InitialRuPayParameterFun(length, parameter);
    }

    public static int InitialPureParameter(int length, byte[] parameter) {
        return InitialPureParameterFun(length, parameter);
    }

    public static int InitialExceptionFiles(int length, byte[] files) {
        return InitialExceptionFilesFun(length, files);
    }

    public static int InitialIssuerPublicRevocation(int length, byte[] files) {
        return InitialPublicRevocationFun(length, files);
    }

    public static int InitialTerminalInfo(int len, byte[] terminfo) {
        return InitialTerminalInfoFun(len, terminfo);
    }

    public static int InitialKernelConfig(int len, byte[] kernelConfig) {
        return InitialKernelConfigFun(len, kernelConfig);
    }

    public static int InitialAmexParameter(int len, byte[] parameter) {
        return InitialAmexParameterFun(len, parameter);
    }

    public static int InitialMastrtParameter(int len, byte[] parameter) {
        return InitialMastrtParameterFun(len, parameter);
    }

    public static int InitialQvsdcParameter(int length, byte[] parameter) {
        return InitialQvsdcParameterFun(length, parameter);
    }

    public static int InitialQpbocParameter(int length, byte[] parameter) {
        return InitialQpbocParameterFun(length, parameter);
    }

    public static int InitialEntryPoint(int length, byte[] timeparam) {
        return InitialEntryFun(length, timeparam);
    }

    private static native int InitialEntryFun(int i, byte[] bArr);

    /**
     * Both amount buffers go to native code exactly as given; chooseKernel selects which kernel
     * runs.
     */
    public static int StartKernel(int chooseKernel, byte[] amount, byte[] other) {
        return StartKernelFun(chooseKernel, amount, other);
    }

    // AIDs are sent to the kernel in TLV batches of up to 20 entries
    public static int InitialAidList(List<AidKernel> aidList) {
        // Example: 45 AIDs give resNum 5, so two batches of 20 are sent, then one batch of the
        // last 5.
        int allnum = aidList.size();
        // Clearing first means the kernel ends up holding only this list; an empty list leaves the
        // table empty and returns 0.
        ClearAidFun();
        BerTlvBuilder builder = new BerTlvBuilder();
        int resNum = allnum % 20;
        int i;
        byte[] data;
        int result = 0;
        // When the count is a multiple of 20, resNum stays 0, so the inner check is true on every
        // pass and each AID goes out as its own one-entry batch, e.g. 40 AIDs make 40 native
        // calls.
        if (resNum == 0) {
            for (i = 1; i <= allnum; i++) {
                builder.addBerTlv(new BerTlv(new TlvTag("9F06"), aidList.get(i - 1).build()));
                if (resNum == 0) {
                    data = builder.buildArray();
                    if (InitialAidListFun(data.length, data) != 0) {
                        result = -1;
                    }
                    // A fresh builder per batch keeps entries that were already sent out of the
                    // next buffer.
                    builder = new BerTlvBuilder();
                }
            }
        } else {
            // Full batches of 20: index i*20+j-1 walks entries 0 to 19, then 20 to 39, and so on.
            for (i = 0; i < allnum / 20; i++) {
                for (int j = 1; j <= 20; j++) {
                    builder.addBerTlv(new BerTlv(new TlvTag("9F06"), aidList.get(i * 20 + j - 1).build()));
                    if (j == 20) {
                        data = builder.buildArray();
                        if (InitialAidListFun(data.length, data) != 0) {
                            result = -1;
                        }
                        builder = new BerTlvBuilder();
                    }
                }
            }
            for (i = 1; i <= resNum; i++) {
                // The remainder is taken from the tail, e.g. indices 40 to 44 when there are 45
                // entries.
                builder.addBerTlv(new BerTlv(new TlvTag("9F06"), aidList.get(allnum - resNum + i - 1).build()));
                if (i == resNum) {
                    data = builder.buildArray();
                    if (InitialAidListFun(data.length, data) != 0) {
                        result = -1;
                    }
                    builder = new BerTlvBuilder();
                }
            }
        }
        // Every batch is sent; 0 means all were accepted, -1 that at least one was rejected.
        return result;
    }

    /**
     * Unlike the AID list, CAPKs go one per native call, and the first rejection ends the loop
     * with -1, leaving earlier keys loaded and later ones unsent.
     */
    public static int InitialCapkList(List<CapkKernel> capkList) {
        ClearCapkFun();
        Iterator<CapkKernel> iterator = capkList.iterator();
        while (iterator.hasNext()) {
            byte[] data = iterator.next().build();
            if (AddCapkFun(data.length, data) != 0) {
                return -1;
            }
        }
        return 0;
    }

    private static native int InitialExceptionFilesFun(int i, byte[] bArr);

    private static native int InitialMastrtParameterFun(int i, byte[] bArr);

    private static native int InitialPublicRevocationFun(int i, byte[] bArr);

    private static native int InitialRuPayParameterFun(int i, byte[] bArr);

    private static native int InitialTerminalInfoFun(int i, byte[] bArr);

    private static native int GetVersionFun(int i, byte[] bArr);

    private static native int InitialKernelConfigFun(int i, byte[] bArr);

    private static native int InitialAidListFun(int i, byte[] bArr);

    private static native int AddCapkFun(int i, byte[] bArr);

    private static native int InitialQpbocParameterFun(int i, byte[] bArr);

    private static native int InitialQvsdcParameterFun(int i, byte[] bArr);

    private static native int InitialPureParameterFun(int i, byte[] bArr);

    private static native int InitialMirParameterFun(int i, byte[] bArr);

    private static native int InitialDiscoverParameterFun(int i, byte[] bArr);

    private static native int InitialAmexParameterFun(int i, byte[] bArr);

    private static native int StartKernelFun(int i, byte[] bArr, byte[] bArr2);
}
