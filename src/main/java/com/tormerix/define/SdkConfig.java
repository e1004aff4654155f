/*
 * Holds process-wide terminal capability flags and settings behind a lazily created singleton. The
 * constructor fills defaults and reads the ro.nopci system property; init(Context) then probes the
 * installed POS framework by reflection, one try block per feature, most of them setting a flag
 * true when the class, method or field is found and false when the lookup fails. It also loads a
 * native kernel library, asks the service manager for the SP count and records the app's external
 * files path. The getters report constructor defaults until init has run on the same object.
 */
package com.tormerix.define;

import android.content.Context;
import android.os.Build;

import java.io.File;

import com.tormerix.log.SdkLog;
import com.tormerix.utils.TimeUtils;
import com.tormerix.utils.TlvUtil2;
import com.pos.sdk.security.PedRsaPinKey;
import com.pos.sdk.servicemanager.PosServiceManager;

public class SdkConfig {

    /**
     * Created on first use by getInstance or init and reused afterwards.
     */
    private static SdkConfig instance;

    /**
     * Not probed anywhere here; holds whatever setIsLibExist last stored and is only logged by
     * init.
     */
    private boolean libExist;
    /**
     * Starts true from the constructor and becomes false in init when the native kernel library
     * cannot be loaded.
     */
    private boolean overseaCardsSupported;
    /**
     * Starts true both here and in the constructor; nothing in this class changes it afterwards.
     */
    public boolean emvParamSetBySdk = true;
    //是否支持基于EmvGetIccRsaPinKey的脱机密文PIN验证。
    public boolean encPinVerifySupported;
    //卡类型
    public boolean cardTypeSupported;
    //是否支持终端侧AID管理功能
    public boolean setAidCapability;
    //是否支持终端侧AID调整功能
    public boolean setAidExCapability;
    //是否支持fallback功能
    public boolean fallbackFlag;
    /**
     * Count of SPs, 1 by default and whenever the getNumberOfSp call fails.
     */
    public int spNum;
    /**
     * True only when the ro.nopci property reads exactly "true".
     */
    public boolean noPci;
    /**
     * Defaults to true; changed through setIfForceSupportPinByPass or by direct assignment, as the
     * field is public.
     */
    public boolean forceSupportPinByPass;
    public boolean pinPadEDataMode;
    /**
     * Stays empty until init finds an external files directory.
     */
    private String appPath = "";
    //区分交易灯的显示位置
    private int contactlessLedDisplayType = 0;
    private boolean printLibExist = false;
    private boolean printOptimization = false;
    private boolean cardReaderExist;
    private boolean contactlessBeforeCallBack = false;
    private boolean contactBeforeCallBack = false;
    //是否需要用户自己选择卡应用
    private boolean contactlessSelectAid = false;
    //设置支持的非接类型
    private boolean contactlessCallBackType = false;
    /**
     * Set by init from the presence of PosSecurityManager.PedSetKeyEntry(String, byte[]).
     */
    private boolean persistApiExist;
    /**
     * Tracks PosServiceManager.getNumOfSpCount, a different method from the getNumberOfSp call
     * that actually fills spNum.
     */
    private boolean getSpNumApiExist = false;
    private boolean supportEmvTlv;
    //支持密码键盘取消模式
    private boolean pinPadCancelMode = false;
    /**
     * Static, so setBeepFreq and setBeepTime called on any instance change the values seen
     * class-wide.
     */
    public static int beepFreq = 2000;
    public static int beepTime = 100;

    /**
     * Sets defaults before any probing; init overwrites several of them, so a flag's value depends
     * on whether init has run.
     */
    private SdkConfig() {
        overseaCardsSupported = true;
        emvParamSetBySdk = true;
        encPinVerifySupported = false;
        cardTypeSupported = false;
        setAidCapability = false;
        setAidExCapability = false;
        fallbackFlag = false;

        this.spNum = 1;

        noPci = false;

        forceSupportPinByPass = true;

        pinPadEDataMode = false;

        appPath = "";
        contactlessLedDisplayType = 0;

        // Replaces the false assigned above; any value other than "true" leaves noPci false.
        noPci = TlvUtil2.getProp("ro.nopci", "false").equals("true");
    }

    /**
     * Lazily builds the single instance on first call; it does not run init, so capability flags
     * stay at their defaults until init is called on this object.
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /**
     * False until init finds PosCardReaderManager and its version check completes without
     * throwing.
     */
    public boolean isCardReaderExist() {
        return cardReaderExist;
    }

    public String getAppPath() {
        return appPath;
    }

    public boolean ifSupportPrintOptimization() {
        return printOptimization;
    }

    public boolean isPersistApiExist() {
        return persistApiExist;
    }

    public boolean isGetSpNumApiExist() {
        return getSpNumApiExist;
    }

    public boolean isSupportSetContactlessCallBackType() {
        return contactlessCallBackType;
    }

    public boolean ifSupportSetEmvTlv() {
        return supportEmvTlv;
    }

    public boolean isIfSupportContactLessBeforCallBack() {
        return contactlessBeforeCallBack;
    }

    public boolean isIfSupportContactBeforCallBack() {
        return contactBeforeCallBack;
    }

    public boolean isSupportContactlessSelectAid() {
        return contactlessSelectAid;
    }

    public int getContatctlessLedDisplayType() {
        return contactlessLedDisplayType;
    }

    public boolean ifSupportSetAidCapability() {
        return setAidCapability;
    }

    public boolean ifSupportSetAidExCapability() {
        return setAidExCapability;
    }

    public boolean isIfSupportOverseaCards() {
        return overseaCardsSupported;
    }

    /**
     * Besides the constructor's 0, this setter is the only place in the class that changes the LED
     * display type.
     */
    public void setContatctlessLedDisplayType(int types) {
        contactlessLedDisplayType = types;
    }

    public boolean ifSupportPinPadCancleMode() {
        return pinPadCancelMode;
    }

    public void setIsLibExist(boolean isLibExist) {
        libExist = isLibExist;
    }

    public boolean getIsLibExist() {
        return libExist;
    }

    public boolean isPrintLibExist() {
        return printLibExist;
    }

    public void setPrintLibExist(boolean printLibExist) {
        this.printLibExist = printLibExist;
    }

    public boolean getPinPadEDataMode() {
        return pinPadEDataMode;
    }

    public boolean isIfForceSupportPinByPass() {
        return forceSupportPinByPass;
    }

    public void setIfSupportContactBeforCallBack(boolean ifSupportContactBeforCallBack) {
        contactBeforeCallBack = ifSupportContactBeforCallBack;
    }


    public void setIfSupportContactLessBeforCallBack(boolean ifSupportContactLessBeforCallBack) {
        contactlessBeforeCallBack = ifSupportContactLessBeforCallBack;
    }

    public void setBeepFreq(int frequency) {
        beepFreq = frequency;
    }

    public void setBeepTime(int time) {
        beepTime = time;
    }

    public void setSupportContactlessSelectAid(boolean isSupportContactlessSelectAid) {
        contactlessSelectAid = isSupportContactlessSelectAid;
    }

    public void setSupportSetContactlessCallBackType(boolean isSupportSetContactlessCallBackType) {
        contactlessCallBackType = isSupportSetContactlessCallBackType;
    }

    public void setIfForceSupportPinByPass(boolean force) {
        forceSupportPinByPass = force;
    }

    /**
     * Probes the platform once per feature and stores the results on this object, not on whatever
     * getInstance returns, so callers should invoke it on the singleton. Each probe is
     * independent: a failure in one only clears its own flag. The Context is used solely for the
     * external files path at the end.
     */
    public void init(Context context) {
        if (instance == null) {
            instance = new SdkConfig();
        }
        try {
            // Looks up the method only to test that it exists; it is not invoked here. Each of the
            // three catches clears the flag, so any lookup failure means no persist API.
            Class<?> aClass = Class.forName("com.pos.sdk.security.PosSecurityManager");
            aClass.getMethod("PedSetKeyEntry", String.class, byte[].class);
            SdkLog.si(getClass(), SdkLog.infoEnabled, "存在persist安全类接口");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "persist security class interface exist");
            persistApiExist = true;
        } catch (ClassNotFoundException e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "不存在PosSecurityManager类");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no PosSecurityManager class");
            persistApiExist = false;
        } catch (NoSuchMethodException e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "不存在PedSetKeyEntry方法");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no PedSetKeyEntry method");
            persistApiExist = false;
        } catch (SecurityException e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "Trigger a SecurityException");
            persistApiExist = false;
        }

        try {
            // Loading the class is the existence test; the version check below runs only when the
            // class is found.
            Class.forName("com.pos.sdk.cardreader.PosCardReaderManager");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "存在PosCardReaderManager类");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "PosCardReaderManager exist");
            cardReaderExist = true;
            //对机具版本号进行检验
            if (Build.VERSION.SDK_INT < 22) {
                SdkLog.si(getClass(), SdkLog.infoEnabled, "Build.VERSION.SDK_INT < 22");
                TimeUtils.validateSdkVersion("2.0.38_20171204");
            } else {
                SdkLog.si(getClass(), SdkLog.infoEnabled, "Build.VERSION.SDK_INT >= 22");
                TimeUtils.validateSdkVersionL("2.1.36_20171110");
            }
        } catch (Exception e) {
            cardReaderExist = false;
            SdkLog.si(getClass(), SdkLog.infoEnabled, "不存在PosCardReaderManager类");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no PosCardReaderManager class");
        }

        try {
            Class<?> aClass = Class.forName("com.pos.sdk.servicemanager.PosServiceManager");
            aClass.getMethod("getNumOfSpCount");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "getNumOfSpCount interface exist");
            getSpNumApiExist = true;
        } catch (ClassNotFoundException e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no PosServiceManager class");
            getSpNumApiExist = false;
        } catch (NoSuchMethodException e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no getNumOfSpCount method");
            getSpNumApiExist = false;
        } catch (SecurityException e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "Trigger a SecurityException");
            getSpNumApiExist = false;
        }

        try {
            // Both branches write the same sys.pos.main_sdk_version value, so this probe only
            // changes what is logged; the property is set whether or not setProperty exists.
            Class<?> aClass = Class.forName("com.pos.sdk.accessory.PosAccessoryManager");
            aClass.getMethod("setProperty", String.class, String.class);
            SdkLog.si(getClass(), SdkLog.infoEnabled, "存在setProperty安全类接口");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is a setProperty security class interface");
            TlvUtil2.setProp("sys.pos.main_sdk_version", "2.0.37.20210107");
        } catch (Exception e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "不存在setProperty安全接口");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no setProperty security interface");
            TlvUtil2.setProp("sys.pos.main_sdk_version", "2.0.37.20210107");
        }

        try {
            // System.loadLibrary signals a missing library with UnsatisfiedLinkError, which is an
            // Error, hence the catch of Throwable rather than Exception.
            System.loadLibrary("BW_POS_Kernel_v1.0");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "存在BW_POS_Kernel_v1.0");
            overseaCardsSupported = true;
        } catch (Throwable e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "不存在BW_POS_Kernel_v1.0");
            overseaCardsSupported = false;
        }

        try {
            Class<?> aClass = Class.forName("com.pos.sdk.servicemanager.PosServiceManager");
            aClass.getMethod("getNumberOfSp");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "存在getNumberOfSp安全类接口");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is a getNumberOfSp class interface");
            // Calls the method once its presence is confirmed; any exception from the lookup or
            // the call falls back to one SP.
            spNum = PosServiceManager.getDefault().getNumberOfSp();
        } catch (Exception e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "不存在getNumberOfSp安全接口");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no getNumberOfSp interface");
            spNum = 1;
        }

        try {
            Class<?> aClass = Class.forName("com.pos.sdk.emvcore.PosEmvCoreManager");
            // The parameter type is part of the lookup, so a method with a different signature
            // counts as absent.
            aClass.getMethod("EmvGetIccRsaPinKey", PedRsaPinKey.class);
            SdkLog.si(getClass(), SdkLog.infoEnabled, "存在EmvGetIccRsaPinKey脱机密文PIN接口");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is a EmvGetIccRsaPinKey class interface");
            encPinVerifySupported = true;
        } catch (Exception e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "不存在EmvGetIccRsaPinKey脱机密文PIN接口");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no EmvGetIccRsaPinKey interface");
            encPinVerifySupported = false;
        }

        try {
            Class<?> PosEmvAppList = Class.forName("com.pos.sdk.emvcore.PosEmvAppList");
            // getField finds only public fields, so a non-public Capability field leaves
            // setAidCapability false.
            PosEmvAppList.getField("Capability");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is a field Capability");
            setAidCapability = true;
        } catch (Exception e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no field Capability");
            setAidCapability = false;
        }

        try {
            Class<?> PosEmvAppList = Class.forName("com.pos.sdk.emvcore.PosEmvAppList");
            PosEmvAppList.getField("ExCapability");
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is a field ExCapability");
            setAidExCapability = true;
        } catch (Exception e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no field ExCapability");
            setAidExCapability = false;
        }

        try {
            Class<?> aClass = Class.forName("com.pos.sdk.security.PosSecurityManager");
            // The exact parameter list (byte[], int, boolean) must match for pin pad cancel mode
            // to be reported.
            aClass.getMethod("PedSetKeyLayoutEx", byte[].class, int.class, boolean.class);
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is a PedSetKeyLayoutEx class interface");
            pinPadCancelMode = true;
        } catch (Exception e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no PedSetKeyLayoutEx interface");
            pinPadCancelMode = false;
        }

        try {
            Class<?> aClass = Class.forName("com.pos.sdk.emvcore.PosEmvCoreManager");
            // Requires EmvSetTlvData(int, byte[], int); on success ifSupportSetEmvTlv reports
            // true.
            aClass.getMethod("EmvSetTlvData", int.class, byte[].class, int.class);
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is a EmvSetTlvData class interface");
            supportEmvTlv = true;
        } catch (Exception e) {
            SdkLog.si(getClass(), SdkLog.infoEnabled, "There is no EmvSetTlvData interface");
            supportEmvTlv = false;
        }

        // getExternalFilesDir can return null when shared storage is unavailable; appPath then
        // keeps its previous value, empty on a fresh instance.
        File externalDir = context.getExternalFilesDir("");
        if (externalDir != null) {
            appPath = externalDir.getPath();
        }

        // libExist and printLibExist are not probed by init; these lines log whatever their
        // setters stored beforehand.
        SdkLog.si(getClass(), "isLibExist:" + libExist);
        SdkLog.si(getClass(), "isPrintLibExist:" + printLibExist);
        SdkLog.si(getClass(), "isCardReaderExist:" + cardReaderExist);
        SdkLog.si(getClass(), "isPersistApiExist:" + persistApiExist);
        SdkLog.si(getClass(), "ifGetSpNumApiExist:" + getSpNumApiExist);

        SdkLog.si(getClass(), "ifSupportOverseaCards:" + overseaCardsSupported);
        SdkLog.si(getClass(), "ifEmvParamSetBySdk:" + emvParamSetBySdk);
        SdkLog.si(getClass(), "ifSupportEncPinVerify:" + encPinVerifySupported);

        SdkLog.si(getClass(), "spNum:" + spNum);
        SdkLog.si(getClass(), "nopci:" + noPci);

        SdkLog.si(getClass(), "ifSupportCardType:" + cardTypeSupported);

        SdkLog.si(getClass(), "ifSupportSetAidCapability:" + setAidCapability);
        SdkLog.si(getClass(), "ifSupportSetAidExCapability:" + setAidExCapability);

        SdkLog.si(getClass(), "appPath:" + appPath);

        SdkLog.si(getClass(), "ifSupportPinPadCancleMode:" + pinPadCancelMode);
        SdkLog.si(getClass(), "ifSupportSetEmvTlv:" + supportEmvTlv);
    }
}
