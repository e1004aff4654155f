/*
 * Hands short labels naming a device action, such as "icc" or "print 3", to a native VerifyData
 * routine in the bw_verify library. The static initializer tries to load that library once and
 * records the outcome in SdkConfig. init copies that flag into the shared instance, and each
 * verify method does nothing when the flag is false.
 */
package com.tormerix.verify;

import com.tormerix.define.SdkConfig;
import com.tormerix.log.SdkLog;

public class DataVerify {
    private static DataVerify instance;
    /**
     * Starts true, so until init() runs the verify methods call the native routine whatever the
     * load result was.
     */
    private boolean libExist = true;

    static {
        try {
            SdkLog.si(DataVerify.class, "System.loadLibrary");
            System.loadLibrary("bw_verify");
            SdkLog.si(DataVerify.class, "System.loadLibrary success");
            SdkConfig.getInstance().setIsLibExist(true);
        } catch (Throwable th) {
            SdkLog.si(DataVerify.class, "No verify library");
            SdkConfig.getInstance().setIsLibExist(false);
        }
        instance = null;
    }

    private DataVerify() {
    }

    private native void VerifyData(String str);

    /**
     * Created lazily on the first call, with no locking.
     */
    public static DataVerify getInstance() {
        if (instance == null) {
            instance = new DataVerify();
        }
        return instance;
    }

    public void init() {
        SdkLog.si(DataVerify.class, "init");
        this.libExist = SdkConfig.getInstance().getIsLibExist();
        SdkLog.si(DataVerify.class, "isLibExist:" + this.libExist);
    }

    public void verifyData(String str) {
        SdkLog.si(DataVerify.class, "isLibExist:" + this.libExist);
        if (this.libExist) {
            VerifyData(str);
        }
    }

    public void verifyIcc() {
        SdkLog.si(DataVerify.class, "verifyIcc>>>");
        SdkLog.si(DataVerify.class, "isLibExist:" + this.libExist);
        if (this.libExist) {
            verifyData("icc");
        }
    }

    public void verifyMag() {
        SdkLog.si(DataVerify.class, "verifyMag>>>");
        SdkLog.si(DataVerify.class, "isLibExist:" + this.libExist);
        if (this.libExist) {
            verifyData("mag");
        }
    }

    public void verifyPicc() {
        SdkLog.si(DataVerify.class, "verifyPicc>>>");
        SdkLog.si(DataVerify.class, "isLibExist:" + this.libExist);
        if (this.libExist) {
            verifyData("picc");
        }
    }

    public void verifyPrint(int i) {
        SdkLog.si(DataVerify.class, "verifyPrint>>>" + i);
        SdkLog.si(DataVerify.class, "isLibExist:" + this.libExist);
        if (this.libExist) {
            // The number is appended after a space, so verifyPrint(2) sends "print 2".
            verifyData("print " + i);
        }
    }

    public void verifyScan() {
        SdkLog.si(DataVerify.class, "verifyScan>>>");
        SdkLog.si(DataVerify.class, "isLibExist:" + this.libExist);
        if (this.libExist) {
            verifyData("scan");
        }
    }
}
