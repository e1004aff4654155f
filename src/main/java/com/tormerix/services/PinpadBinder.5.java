package com.tormerix.services;

import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;

import com.tormerix.aidl.OnPinInputListener;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.CardReaderHelper;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.HexUtil2;
import com.tormerix.utils.KeyStore2;
import com.tormerix.utils.TimeUtils;
import com.tormerix.utils.TlvUtil2;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.security.PedKcvInfo;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;

public class PinpadBinder extends BaseBinder{
    private OnPinInputListener pinpad_listener = null;
    private CardReaderHelper spdev = new CardReaderHelper();   //内部实现类
    private PosSecurityManager mPosSecManager = PosSecurityManager.getDefault();
    private GlobalConfig mPosApp = GlobalConfig.getInstance();
    private PinEventListener pinEventListener = new PinEventListener();
    private PinpadBroadcastReceiver pinpadBroadcastReceiver = null;
    private boolean beep = true;  //是否蜂鸣
    private boolean ListenerLock = false;  //PedEventListener锁
    private boolean isDukptKey = false;    //密钥是否是dukpt

    public String getEncryptedUniqueCode(final String encryptType, final String tmkIndex) throws Exception {
        if(encryptType == null || tmkIndex == null){
            SdkLog.se(getClass(),"getEncryptedUniqueCode数据不对");
            SdkLog.se(getClass(),"getEncryptedUniqueCode data is not correct");
            throw new Exception("getEncryptedUniqueCode data is not correct");
        }
        if(!loadSnk()){   //加载SN密钥
            throw new Exception("Load the sn key error");
        }
        String sn = TimeUtils.getFixedDeviceSn(encryptType);
        byte[] mac = null;
        try {
            mac = macSM4(sn + tmkIndex);
            SdkLog.si(getClass(),"计算MAC后的数据：" + HexUtil2.hex2DebugHexString(mac,mac.length));
            SdkLog.si(getClass(),"Calculate the data after the MAC："+HexUtil2.hex2DebugHexString(mac,mac.length));
            return new String(mac);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public int getKsnForNextTime(int length, PosByteArray byteArray) {
        SdkLog.si(getClass(),"进入getKsnForNextTime");
        int iRet = mPosSecManager.PedGetDukptKsn(length,byteArray);
        return iRet;
    }

    /*------------------------------MAC密钥检验值start-----------------------------------*/

    @JavascriptInterface
    public byte[] getMacKeyKcvBytesByArea(int area, int mkeyidx) {
        int ret = -1;
        byte[] ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTakOfArea(area, mkeyidx);
            ret = mPosSecManager.PedGetKcv(4, 60, info , out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = out.buffer;
        }
        return ret2;
    }

    @JavascriptInterface
    public String getMacKeyKcvStringByArea(int area, int mkeyidx) {
        int ret = -1;
        String ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTakOfArea(area, mkeyidx);
            ret = mPosSecManager.PedGetKcv(4, 60, info , out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = HexUtil2.bcdToString(out.buffer,0,out.len);
        }
        return ret2;
    }

    /*------------------------------MAC密钥检验值end-----------------------------------*/

    /*------------------------------主密钥检验值start-----------------------------------*/

    @JavascriptInterface
    public byte[] getMainKeyKcvBytesByArea(int area, int mkeyidx) {
        int ret = -1;
        byte[] ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTmkOfArea(area,mkeyidx);
            ret = mPosSecManager.PedGetKcv(2, 62, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = out.buffer;
        }
        return ret2;
    }

    @JavascriptInterface
    public String getMainKeyKcvStringByArea(int area, int mkeyidx) {
        int ret = -1;
        String ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTmkOfArea(area, mkeyidx);
            ret = mPosSecManager.PedGetKcv(2, 62, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = HexUtil2.bcdToString(out.buffer,0,out.len);
        }
        return ret2;
    }

    /*------------------------------主密钥检验值end-----------------------------------*/

    /*------------------------------PIN密钥检验值start-----------------------------------*/

    @JavascriptInterface
    public byte[] getPinKeyKcvBytesByArea(int area, int mkeyidx) {
        int ret = -1;
        byte[] ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTpkOfArea(area,mkeyidx);
            ret = mPosSecManager.PedGetKcv(3, 63, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = out.buffer;
        }
        return ret2;
    }

    @JavascriptInterface
    public String getPinKeyKcvStringByArea(int area, int mkeyidx) {
        int ret = -1;
        String ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTpkOfArea(area, mkeyidx);
            ret = mPosSecManager.PedGetKcv(3, 63, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = HexUtil2.bcdToString(out.buffer,0,out.len);
        }
        return ret2;
    }

    /*------------------------------PIN密钥检验值end-----------------------------------*/

    /*------------------------------保护密钥检验值start-----------------------------------*/

    @JavascriptInterface
    public byte[] getProtectKeyKcvBytesByArea(int area) {
        int ret = -1;
        byte[] ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTlkOfArea(area);
            ret = mPosSecManager.PedGetKcv(2, 61, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = out.buffer;
        }
        return ret2;
    }

    @JavascriptInterface
    public String getProtectKeyKcvStringByArea(int area) {
        int ret = -1;
        String ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTlkOfArea(area);
            ret = mPosSecManager.PedGetKcv(2, 61, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = HexUtil2.bcdToString(out.buffer,0,out.len);
        }
        return ret2;
    }

    /*------------------------------保护密钥检验值end-----------------------------------*/

    /*------------------------------TDK密钥检验值start-----------------------------------*/

    @JavascriptInterface
    public byte[] getTDKeyKcvBytesByArea(int area, int track) {
        int ret = -1;
        byte[] ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTekOfArea(area, track);
            ret = mPosSecManager.PedGetKcv(6, 59, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = out.buffer;
        }
        return ret2;
    }

    @JavascriptInterface
    public String getTDKeyKcvStringByArea(int area, int track) {
        int ret = -1;
        String ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTekOfArea(area, track);
            ret = mPosSecManager.PedGetKcv(6, 59, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = HexUtil2.bcdToString(out.buffer,0,out.len);
        }
        return ret2;
    }

    /*------------------------------TDK密钥检验值end-----------------------------------*/

    @JavascriptInterface
    public String getRandom(int byteLength) {
        PosByteArray byteArray = spdev.getRandom(byteLength);   //调用实现类方法
        SdkLog.si(getClass(),"获取随机数byte为：" + HexUtil2.bcdToString(byteArray.buffer,0,byteArray.buffer.length));
        SdkLog.si(getClass(),"Get the random number byte is："+HexUtil2.bcdToString(byteArray.buffer,0,byteArray.buffer.length));
        return HexUtil2.bcdToString(byteArray.buffer,0,byteLength);
    }

    @JavascriptInterface
    public byte[] getRsaPublicKey(int rsaIndex) {
        try {
            validateMinNumber(rsaIndex,"rsa index",0);
            validateMaxNumber(rsaIndex,"rsa index",20);
            return KeyStore2.GetKeyBytes(rsaIndex,17);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public void inputOfflinePin(byte[] vlimit, int timeout){
        mPosSecManager.registerListener(pinEventListener);     //注册PinpadListener
        ListenerLock = false;
        isDukptKey = false;

        String limit = "";
        for (int i=0;i<vlimit.length;i++){
            limit += vlimit[i];
            if(i < vlimit.length - 1)
                limit += ',';
        }
        SdkLog.si(getClass(),"设置长度为 " + limit);
        SdkLog.si(getClass(),"Set length to  " + limit);

        SdkLog.si(getClass(),"卡槽为 " + 1);
        SdkLog.si(getClass(),"The slot for " + 1);

        SdkLog.si(getClass(),"timeout " + timeout);
        int ret=-1;
        int cardnomode = GlobalConfig.getInstance().getPinVerifyType();
        if(timeout<0){
            if(cardnomode == 1){
                ret = mPosSecManager.PedVerifyCipherPin(0, 0, 300000,limit,GlobalConfig.getInstance().pinKey);
            }else{
                ret = mPosSecManager.PedVerifyPlainPin(0, 0, 300000,limit);
            }

        }else{
            if(cardnomode == 1){
                ret = mPosSecManager.PedVerifyCipherPin(0, 0, timeout>1000?timeout:timeout*1000,limit,GlobalConfig.getInstance().pinKey);
            }else{
                ret = mPosSecManager.PedVerifyPlainPin(0, 0, timeout>1000?timeout:timeout*1000,limit);
            }
        }
        SdkLog.si(getClass(),"PedVerifyPlainPin iRet = " + ret);
    }

    public void inputOnlinePinByArea(int area, int mkeyidx, int timeout, String panBlock, byte[] vlimit){
        try {
            validateMinNumber(area,"area",1);
            validateMaxNumber(area,"area",60);
            validateMinNumber(mkeyidx,"mkid",1);
            validateMaxNumber(mkeyidx,"mkid",1000);
            if(timeout <= 0)
                timeout = 60000;
            else if(timeout < 1000)
                timeout = timeout * 1000;
            if(!OwnerPermission(area,mkeyidx,3)){
                SdkLog.se(getClass(),"用户非法，请添加owner列表");
                SdkLog.se(getClass(),"Users of illegal，please add the owner list");
                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-13);
                throw new Exception("Users of illegal，please add the owner list");
            }
            if(!LoadTpkOfArea(area,mkeyidx)){
                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-13);
                throw new Exception("Load TPK failure");
            }
            SdkLog.si(getClass(),"进入inputOnlinePin");
            SdkLog.si(getClass(),"panBlock为 " + panBlock);
            SdkLog.si(getClass(),"timeout: " + timeout);

            String limit2 = "";
            for (int i=0;i<vlimit.length;i++){
                limit2 += vlimit[i];
                if(i < vlimit.length - 1)
                    limit2 += ',';
            }

            if(TlvUtil2.getProp("ro.scan.ifpinpadservicesupport","false").equals("true")){
                SdkLog.si(getClass(),"存在系统pinpad服务！！使用系统服务");
                SdkLog.si(getClass(),"Exist pinpad system service!Use system services");
                pinpadBroadcastReceiver = new PinpadBroadcastReceiver(pinpad_listener,binding);
                IntentFilter mIntentFilter = new IntentFilter("recvpinblock");
                binding.registerReceiver(pinpadBroadcastReceiver,mIntentFilter);
                Intent intent = new Intent("startgetpinblock");
                intent.putExtra("amount", GlobalConfig.getInstance().transInfo.getAmt());
                intent.putExtra("panblock", panBlock);
                intent.putExtra("timeout", "60000");
                intent.putExtra("tpkindex",String.valueOf(63));
                intent.putExtra("lenlimit", limit2);
                intent.putExtra("format", "0");
                intent.putExtra("beep", beep);
                binding.sendBroadcast(intent);
                return;
            }
            ListenerLock = false;
            isDukptKey = false;
            mPosSecManager.registerListener(pinEventListener);     //注册PinpadListener

            SdkLog.si(getClass(),"设置长度为 " + limit2);
            SdkLog.si(getClass(),"Set length to " + limit2);

            SdkLog.si(getClass(),"设置卡号为 " + mPosApp.transInfo.getCardNumber());
            SdkLog.si(getClass(),"Set the card number as " + mPosApp.transInfo.getCardNumber());

            int ret = -1;
            // PIN block Calculation
            if (panBlock == null) {
                panBlock = "0000000000000000";
            } else if (panBlock.length() < 13) {
                int fillLen = 16 - panBlock.length();
                StringBuilder panblockBuilder = new StringBuilder("%");
                panblockBuilder.append("0").append(fillLen).append("d");
                String mathString = String.format(panblockBuilder.toString(), 0);
                panBlock = mathString + panBlock;
            }

            String pwdTmp = panBlock.substring(panBlock.length()-13, panBlock.length()-1);
            byte[] pwdBlock = new byte[24];
            int fillZeroSize = 16 - pwdTmp.length();
            for (int i = 0; i < fillZeroSize; i++) {
                pwdTmp = "0" + pwdTmp;
            }
            System.arraycopy(pwdTmp.getBytes(), 0, pwdBlock, 0, 16);
            System.arraycopy(new byte[8], 0, pwdBlock, 16, 8);

            SdkLog.si(getClass(),"pinkeyindex = "+63);
            ret = mPosSecManager.PedGetPinBlock(1, 63, 0, timeout, pwdBlock, limit2);
            SdkLog.si(getClass(),"setPinLengthLimit iRet = " + ret);
        }catch (Throwable thrown){
            throw sneakyRethrow(thrown);
        }
    }

    @JavascriptInterface
    public void inputOnlinePinByArea(int area, int mkid, String panBlock, byte[] vlimit){
        inputOnlinePinByArea(area, mkid,60000, panBlock, vlimit);
    }

    @JavascriptInterface
    public void inputOnlinePinDukpt(int grpid, int fmt, int timeout, String panBlock, byte[] lenLimit){
        SdkLog.si(getClass(),"进入inputOnlinePinDukpt");
        SdkLog.si(getClass(),"grpid " + grpid);
        SdkLog.si(getClass(),"fmt " + fmt);
        SdkLog.si(getClass(),"timeout " + timeout);
        SdkLog.si(getClass(),"panBlock " + panBlock);
        validateNull(lenLimit,"lenLimit");
        ListenerLock = false;
        isDukptKey = true;
        SdkLog.si(getClass(),"lenLimit " + HexUtil2.bcdToString(lenLimit,0,lenLimit.length));
        mPosSecManager.registerListener(pinEventListener);     //注册PinpadListener
        String strlenLimit = "";
        for (int i = 0; i < lenLimit.length; i++) {
            strlenLimit += lenLimit[i];
            if (i < lenLimit.length - 1)
                strlenLimit += ',';
        }

        // PIN block Calculation
        String pwdTmp = null;
        if (panBlock == null) {
            panBlock = "0000000000000000";
        } else if (panBlock.length() < 13) {
            int fillLen = 16 - panBlock.length();
            StringBuilder panblockBuilder = new StringBuilder("%");
            panblockBuilder.append("0").append(fillLen).append("d");
            String mathString = String.format(panblockBuilder.toString(), 0);
            panBlock = mathString + panBlock;
        }
        pwdTmp = panBlock.substring(panBlock.length() - 13, panBlock.length() - 1);

        byte[] pwdBlock = new byte[24];
        int fillZeroSize = 16 - pwdTmp.length();
        for (int i = 0; i < fillZeroSize; i++) {
            pwdTmp = "0" + pwdTmp;
        }
        System.arraycopy(pwdTmp.getBytes(), 0, pwdBlock, 0, 16);
        System.arraycopy(new byte[8], 0, pwdBlock, 16, 8);

        int len = -1;
        len = mPosSecManager.PedGetPinBlock(2, grpid, fmt,timeout*1000, pwdBlock, strlenLimit);
        SdkLog.si(getClass(),"PedGetPinBlock iRet = " + len);
    }

    public void inputOnlinePinSM4ByArea(int area, int mkeyidx, int timeout, String panBlock, byte[] vlimit){
        try {
            validateMinNumber(area,"area",1);
            validateMaxNumber(area,"area",60);
            validateMinNumber(mkeyidx,"mkid",1);
            validateMaxNumber(mkeyidx,"mkid",1000);
            if(timeout < 0)
                timeout = 60000;
            else if(timeout < 1000)
                timeout = timeout * 1000;
            if(!OwnerPermission(area,mkeyidx,3)){
                SdkLog.se(getClass(),"用户非法，请添加owner列表");
                SdkLog.se(getClass(),"Users of illegal，please add the owner list");
                throw new Exception("Users of illegal，please add the owner list");
            }
            if(!LoadTpkSM4OfArea(area,mkeyidx)){
                throw new Exception("Load TPK failure");
            }
            SdkLog.si(getClass(),"进入inputOnlinePinSM4ByArea");
            SdkLog.si(getClass(),"Enter the inputOnlinePinSM4ByArea");
            SdkLog.si(getClass(),"panBlock为 " + panBlock);
            SdkLog.si(getClass(),"panBlock is " + panBlock);
            SdkLog.si(getClass(),"timeout: " + timeout);
            ListenerLock = false;
            isDukptKey = false;

            mPosSecManager.registerListener(pinEventListener);     //注册PinpadListener

            String limit = "";
            for (int i=0;i<vlimit.length;i++){
                limit += vlimit[i];
                if(i < vlimit.length - 1)
                    limit += ',';
            }

            SdkLog.si(getClass(),"设置长度为 " + limit);
            SdkLog.si(getClass(),"Set length to " + limit);

            SdkLog.si(getClass(),"设置卡号为 " + mPosApp.transInfo.getCardNumber());
            SdkLog.si(getClass(),"Set the card number as " + mPosApp.transInfo.getCardNumber());

            int ret = -1;
            // PIN block Calculation
            if (panBlock == null) {
                panBlock = "0000000000000000";
            } else if (panBlock.length() < 13) {
                int fillLen = 16 - panBlock.length();
                StringBuilder panblockBuilder = new StringBuilder("%");
                panblockBuilder.append("0").append(fillLen).append("d");
                String mathString = String.format(panblockBuilder.toString(), 0);
                panBlock = mathString + panBlock;
            }

            String pwdTmp = panBlock.substring(panBlock.length()-13, panBlock.length()-1);
            byte[] pwdBlock = new byte[24];
            int fillZeroSize = 16 - pwdTmp.length();
            for (int i = 0; i < fillZeroSize; i++) {
                pwdTmp = "0" + pwdTmp;
            }
            System.arraycopy(pwdTmp.getBytes(), 0, pwdBlock, 0, 16);
            System.arraycopy(new byte[8], 0, pwdBlock, 16, 8);

            SdkLog.si(getClass(),"pinkeyindex = "+63);
            ret = mPosSecManager.PedGetPinBlock(1, 63, 0, timeout, pwdBlock, limit);
            SdkLog.si(getClass(),"setPinLengthLimit iRet = " + ret);
        }catch (Throwable thrown){
            throw sneakyRethrow(thrown);
        }
    }

    @JavascriptInterface
    public void inputOnlinePinSM4ByArea(int area, int mkid, String panBlock, byte[] vlimit){
        inputOnlinePinSM4ByArea(area, mkid,60000, panBlock, vlimit);
    }

}
