package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tormerix.aidl.OnPinInputListener;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.define.SdkConfig;
import com.tormerix.emv.PbocTransaction;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.HexUtil2;
import com.tormerix.utils.KeyStore2;
import com.tormerix.utils.TlvUtil2;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.security.PosSecurityManager;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

public class PinpadBinder extends BaseBinder {
    private OnPinInputListener pinpad_listener = null;
    private PosSecurityManager mPosSecManager = PosSecurityManager.getDefault();
    private PinEventListener pinEventListener = new PinEventListener();
    private int keyBoardMode = 1;
    private byte randomKeys[] = null;
    private int SpButtonNum = 0;
    private boolean ListenerLock = false;
    private boolean isDukptKey = false;
    private String AlgPaddingMode = "RSA/ECB/PKCS1Padding";

    @JavascriptInterface
    public void setRsaAlgPaddingMode(String algPaddingMode) {
        validateNull(algPaddingMode, "alg and padding mode");
        AlgPaddingMode = algPaddingMode;
    }

    public byte[] signBySha256WithRsa(int rsaIndex, String data) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        validateMinNumber(rsaIndex, "rsa index", 0);
        validateMaxNumber(rsaIndex, "rsa index", 20);
        Signature signature = Signature.getInstance("SHA256withRSA");
        // key type 18 holds the RSA private key
        signature.initSign(getPrivateKey(KeyStore2.GetKeyBytes(rsaIndex, 18)));
        signature.update(data.getBytes("UTF-8"));
        return signature.sign();
    }

    @JavascriptInterface
    public boolean storeCertificate(int certIndex, byte[] certData) {
        validateMinNumber(certIndex, "certIndex", 0);
        validateMaxNumber(certIndex, "certIndex", 20);
        validateNull(certData, "certData");
        return KeyStore2.SaveKey(certIndex, 19, certData);
    }

    public boolean verifySignBySha256WithRsa(int rsaIndex, byte[] sign, String data)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        validateMinNumber(rsaIndex, "rsa index", 0);
        validateMaxNumber(rsaIndex, "rsa index", 20);
        Signature signature = Signature.getInstance("SHA256withRSA");
        // key type 17 holds the RSA public key
        signature.initVerify(getPublicKey(KeyStore2.GetKeyBytes(rsaIndex, 17)));
        signature.update(data.getBytes("UTF-8"));
        return signature.verify(sign);
    }

    private class PinEventListener implements PosSecurityManager.EventListener {
        @Override
        public void onError(PosSecurityManager arg0, int arg1, int arg2) {
            SdkLog.si(this.getClass(), "onError:" + arg1 + " " + arg2);
            mPosSecManager.unregisterListener(pinEventListener);
            TlvUtil2.TransEnd();
            try {
                switch (arg2) {
                    case 2:
                        PinBeepStart();
                        if (arg1 == 131) {
                            SdkLog.si(this.getClass(), "联机密码输入完成，验证码0");
                            PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                        }
                        pinpad_listener.onConfirm(null, true);
                        break;
                    case 64519:
                    case 64520:
                    case 64522:
                        if (arg1 == 134 || arg1 == 135) {
                            if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-2);
                            } else {
                                PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-2);
                            }
                        }
                        pinpad_listener.onError(arg2);
                        break;
                    //PIN输入直接取消
                    case 64524:
                    case 65531:
                    case 65533:
                        PinBeepStart();
                        if(SdkConfig.getInstance().getPinPadEDataMode()){
                            //电子签字出现直接确认或取消，进行的操作
                            SdkLog.si(this.getClass(), "Pinpad input Cancel E-Data Mode, pin verify type--"+ GlobalConfig.getInstance().getPinVerifyType());
                            SdkLog.si(this.getClass(), "Pinpad input Cancel E-Data Mode, is support pin by pass--"+ SdkConfig.getInstance().isIfForceSupportPinByPass());
                            if(SdkConfig.getInstance().isIfForceSupportPinByPass()){
                                // 强制支持pin by pass
                                if(GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                    SdkLog.si(this.getClass(), "脱机密文pin直接确认输入,强制pin by pass，验证码 -14");
                                    PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-14);
                                }else if(GlobalConfig.getInstance().getPinVerifyType() == 0) {
                                    SdkLog.si(this.getClass(), "脱机明文pin直接确认输入,强制pin by pass，验证码 -14");
                                    PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-14);
                                } else if(GlobalConfig.getInstance().getPinVerifyType() == 2) {
                                    SdkLog.si(this.getClass(), "联机pin直接确认输入,强制pin by pass，验证码 0");
                                    PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                                }
                                pinpad_listener.onConfirm(null, true);
                                return;
                            } else {
                                //电子签字出现直接取消时，SDK设置验证码为-7，
                                if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                    SdkLog.si(this.getClass(), "脱机密文pin取消，验证码 -7");
                                    PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-7);
                                }else if (GlobalConfig.getInstance().getPinVerifyType() == 0) {
                                    SdkLog.si(this.getClass(), "脱机明文pin取消，验证码 -7");
                                    PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-7);
                                }else if (GlobalConfig.getInstance().getPinVerifyType() == 2) {
                                    SdkLog.si(this.getClass(), "联机pin取消，验证码 -7");
                                    PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-7);
                                }
                            }
                            pinpad_listener.onCancel();// 表示没有输入pin
                            return;
                        }
                        SdkLog.si(this.getClass(), "Pinpad input Cancel common Mode");
                        if (arg1 == 131) {
                            SdkLog.si(this.getClass(), "联机密码用户取消,验证码-7");
                            PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-7);
                            // 脱机密码用户取消
                        } else if (arg1 == 134 || arg1 == 135) {
                            SdkLog.si(this.getClass(), "脱机密码用户取消,验证码-7");
                            if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-7);
                            } else {
                                PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-7);
                            }
                        }
                        pinpad_listener.onCancel();// 表示没有输入pin
                        break;
                    case 65229:
                        pinpad_listener.onError(arg2);
                        break;
                    case 65230:
                        if (arg1 == 131) {
                            PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-7);
                        }
                        pinpad_listener.onError(arg2);
                        break;
                    // 直接确定
                    case 65231:
                        // 支持pin by pass，直接返回0 ，否则确定错误
                        if (arg1 == 131) {
                            if (SdkConfig.getInstance().forcePinByPass) {
                                SdkLog.si(this.getClass(), "联机密码直接确认输入,强制pin by pass，验证码 0");
                                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                            } else {
                                SdkLog.si(this.getClass(), "联机密码直接确认输入,验证码-14");
                                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-14);
                            }
                        } else if (arg1 == 134 || arg1 == 135) {
                            SdkLog.si(this.getClass(), "脱机密码直接确认，验证码-14");
                            if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-14);
                            } else {
                                PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-14);
                            }
                        }
                        pinpad_listener.onConfirm(null, true);
                        break;
                    //PIN输入直接确认
                    case 65532:
                        PinBeepStart();
                        if (arg1 == 131) {
                            if (SdkConfig.getInstance().forcePinByPass) {
                                SdkLog.si(this.getClass(), "联机密码直接确认输入,强制pin by pass，验证码 0");
                                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                            } else {
                                SdkLog.si(this.getClass(), "联机密码直接确认输入,验证码-14");
                                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-14);
                            }
                        }
                        pinpad_listener.onConfirm(null, true);// 表示没有输入pin
                        break;
                    case 65535:
                        if (arg1 == 131) {
                            SdkLog.se(this.getClass(), "联机密码输入超时,验证码-14");
                            PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-14);
                        } else if (arg1 == 134) {
                            SdkLog.se(this.getClass(), "脱机密码输入超时,验证码-14");
                            if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-14);
                            } else {
                                PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-14);
                            }
                        }
                        pinpad_listener.onError(arg2);
                        break;
                    default:
                        // 未定义的错误
                        if(arg1 == 131){
                            PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-13);
                        }
                        pinpad_listener.onError(arg2);
                        break;
                }
            } catch (Exception e) {
            }
        }


        @Override
        public void onHwSelfCheckRet(PosSecurityManager m, int i, int je) {
            SdkLog.si(this.getClass(), "onHwSelfCheckRet:" + i);
        }

        @Override
        public void onHwSensorTriggered(PosSecurityManager m, int i, byte[] data1, byte[] data2) {
            SdkLog.si(this.getClass(), "onHwSensorTriggered:" + i);
        }

        @Override
        public void onInfo(PosSecurityManager arg0, int arg1, int arg2) {
            SdkLog.si(this.getClass(), "onKeyboardonInfo:" + arg1 + " " + arg2);
        }

        @Override
        public void onKeyboardInput(PosSecurityManager arg0, int arg1) {
            SdkLog.si(this.getClass(), "onKeyboardInput:" + arg1);
            if (arg1 < 0 || arg1 > 36)// 异常
                return;
            PinBeepStart();
            try {
                pinpad_listener.onInput(arg1, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onKeyboardShow(PosSecurityManager arg0, byte[] arg1,
                                   int arg2) {
            SdkLog.si(this.getClass(), "onKeyboardShow: length = " + arg1.length
                    + " data = " + HexUtil2.hex2DebugHexString(arg1, arg1.length));
            SdkLog.si(this.getClass(), "onKeyboardShow: timeout = " + arg2);
            if (!ListenerLock) {
                try {
                    ListenerLock  = true;
                    SpButtonNum = arg1.length;
                    if (keyBoardMode == 0) {
                        /*****随机键盘处理方法*************************************/
                        randomKeys = new byte[arg1.length];
                        int length = arg1.length;
                        byte[] buttttt = new byte[length];
                        System.arraycopy(arg1, 0, randomKeys, 0, arg1.length);
                        System.arraycopy(arg1, 0, buttttt, 0, arg1.length);
                        buttttt[0] = 49;
                        buttttt[1] = 50;
                        buttttt[2] = 51;
                        buttttt[3] = 52;
                        buttttt[4] = 53;
                        buttttt[5] = 54;
                        buttttt[6] = 55;
                        buttttt[7] = 56;
                        buttttt[8] = 57;
                        buttttt[10] = 48;
                        SdkLog.si(this.getClass(), "onKeyboardShow: 乱序按键 " + HexUtil2.hex2DebugHexString(randomKeys, randomKeys.length));
                        SdkLog.si(this.getClass(), "onKeyboardShow: Random button " + HexUtil2.hex2DebugHexString(randomKeys, randomKeys.length));
                        SdkLog.si(this.getClass(), "onKeyboardShow: 顺序按键" + HexUtil2.hex2DebugHexString(buttttt, buttttt.length));
                        SdkLog.si(this.getClass(), "onKeyboardShow: Sequence button " + HexUtil2.hex2DebugHexString(buttttt, buttttt.length));
                        pinpad_listener.onPinpadShow(buttttt);
                    } else {//正常模式
					/*****正常键盘处理方法*************************************/
                        pinpad_listener.onPinpadShow(arg1);
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onPedKeyManageRet(PosSecurityManager m, int arg2) {
            SdkLog.si(this.getClass(), "onPedKeyManageRet:" + arg2);
        }

        @Override
        public void onPedPinBlockRet(PosSecurityManager m, int type, byte[] pinblock) {

            try {
                SdkLog.si(this.getClass(), "onPedPinBlockRet:" + HexUtil2.hex2DebugHexString(pinblock, pinblock.length));
                if(!isDukptKey){
                    byte len = pinblock[0];//获取pin block密码的长度
                    byte[] pinData = new byte[len];
                    System.arraycopy(pinblock, 1, pinData, 0, len);
                    String pinPassword = HexUtil2.bcdToString(pinData, 0, len);
                    mPosSecManager.unregisterListener(pinEventListener);
                    TlvUtil2.TransEnd();
                    PinBeepStart();
                    PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                    pinpad_listener.onConfirm(pinPassword.getBytes(),false);
                }else{
                    mPosSecManager.unregisterListener(pinEventListener);
                    TlvUtil2.TransEnd();
                    PinBeepStart();
                    PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                    pinpad_listener.onConfirm(pinblock, false);
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onPedVerifyPin(PosSecurityManager m, int type, byte[] respdata) {
            try {
                SdkLog.si(this.getClass(), "onPedVerifyPin:" + type);
                if(respdata != null) {
                    SdkLog.si(this.getClass(), "onPedVerifyPin:" + HexUtil2.hex2DebugHexString(respdata, respdata.length));
                }
                int byte0, byte1;
                byte0 = (byte)((respdata[1]>=0) ? respdata[1] : 256+respdata[1]);
                byte1 = (byte)((respdata[2]>=0) ? respdata[2] : 256+respdata[2]);
                short error_code = (short)(((byte0&0xff)<<8) + (byte1&0xff));
                SdkLog.si(this.getClass(), "errorcode:" + error_code);
                if ((byte)byte0 == (byte)0x90 && (byte)byte1 == (byte)0x00) {
                    // 脱机密码输入验证通过
                    SdkLog.si(this.getClass(), "脱机密文验证成功!设置内核验证结果标志为0");
                    if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                        PosEmvCoreManager.getDefault().EmvSetEncryPinResult(0);
                    }else{
                        PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(0);
                    }
                    pinpad_listener.onConfirm(null, true);
                } else if ((byte)byte0 == (byte)0x63 && (byte)(byte1&0xc0) == (byte)0xc0) {
                    SdkLog.si(this.getClass(), "脱机密文验证失败!还有"+(byte)(byte1-0xc0)+"次机会!");
                    if(byte1 == (byte)0xC0) {
                        SdkLog.si(this.getClass(), "设置-22验证码");
                        if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                            PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-22);
                        }else{
                            PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-22);
                        }
                    } else {
                        if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                            int r = PbocTransaction.getInstance().EmvGetEncPinRandom();
                            if(r != 0)
                            {
                               SdkLog.se(this.getClass(), "脱机密文随机码获取失败");
                                error_code = 27013;
                            }
                        }
                    }
                    pinpad_listener.onError(error_code);
                } else if ((byte) byte0 == (byte) 0x69 && ((byte) byte1 == (byte) 0x83 || (byte) byte1 == (byte) 0x84)) {
                    SdkLog.se(this.getClass(), "脱机密文验证失败!69或83错误,设置-22验证码");
                    if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                        PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-22);
                    }else{
                        PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-22);
                    }
                    pinpad_listener.onError(error_code);
                } else {
                    // 验证无法进行
                    SdkLog.se(this.getClass(), "脱机密文验证失败!设置-4验证码");
                    if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                        PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-4);
                    }else{
                        PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-4);
                    }
                    pinpad_listener.onError(error_code);
                }
            } catch (Exception e) {
            }
        }
    }

    public class sensorBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SdkLog.si(this.getClass(), "进入sensorBroadcastReceiver");
            SdkLog.si(this.getClass(), "Enter the sensorBroadcastReceiver");
            boolean isTemperatureLock = intent.getIntExtra("state", -1) == 1;
            if (isTemperatureLock) {
                try {
                    if (KeyStore2.GetKeyString(1, 16) != null) {
                        validateSdkVersion("2.1.26_20170608");
                        mPosSecManager.PedSetWriteKeyResult(1, 0);
                    }
                    KeyStore2.deleteAllPersistFiles();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
