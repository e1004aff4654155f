/*
 * Detects a payment card on a POS terminal and hands it to the matching EMV processing path.
 * getInstance must run first: it stores GlobalConfig in the static posApplication, passes it to
 * QPbocFlow and starts the kernel app. SendMagCardInitCmd releases earlier resources and starts
 * detection in one of three ways: through CardReader, through the legacy EmvDevDetect, or with the
 * background M1 poll in searchCardM1. Outcomes go to PbocNotifier. Contact cards go on to
 * PbocTransaction's handler, and contactless cards go to dealWithPiccEvent. EmvGetData and
 * transmitApduToCard exchange APDUs with the card already found.
 */
package com.tormerix.emv;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tormerix.define.ByteArrayPair;
import com.tormerix.define.CardDataIntent;
import com.tormerix.define.MediaType;
import com.tormerix.define.TrackDataIntent;
import com.tormerix.define.RfCardIntent;
import com.tormerix.define.SdkConfig;
import com.tormerix.services.CardReader;
import com.tormerix.utils.MagCardUtils;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.HexUtil2;
import com.tormerix.utils.TimeUtils;
import com.bw.jni.KernelManager;
import com.bw.jni.LedController;
import com.bw.jni.entity.StartKernel;
import com.pos.sdk.card.PosCardInfo;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.utils.PosByteArray;

import org.json.JSONException;
import org.json.JSONObject;

public class EmvFlow {
    /**
     * Set once by getInstance and returned on every later call; the public constructor can still
     * build extra objects, but they are not stored here.
     */
    private static EmvFlow instance = null;
    /**
     * Assigned only in getInstance; the static methods and the search thread read transInfo and
     * status through it, so calling them before getInstance would dereference null.
     */
    private static GlobalConfig posApplication;
    private static PbocTransaction processHandler = PbocTransaction.getInstance();
    private static QPbocFlow qpbocFlow = QPbocFlow.getInstance();
    public static boolean processing = false;
    public static boolean stopSearch = false;
    String logTag = "";
    /**
     * Filled with the "picccard-mode" entry by searchCardM1 and serialized again for each
     * EmvDevDetectExt call.
     */
    JSONObject pollingConfig = new JSONObject();
    //sdk调用层组件
    private static PosEmvCoreManager emvCore;
    // 寻卡事件监听
    private static PosEmvCoreManager.EventListener detectListener = new PosEmvCoreManager.EventListener() {};

    //静态方法，不允许有this对象
    public static void dealWithPiccEvent() {
        // The whole method is static, so posApplication must already have been set by getInstance.
        com.tormerix.log.SdkLog.si(EmvFlow.class, "dealWithPiccEvent");

        // 金额大于0、fallbackFlag为真或支持零元交易时才处理非接交易
        if (!(((posApplication.transInfo.getAmt() != null) && (Long.parseLong(posApplication.transInfo.getAmt()) > 0))
                || SdkConfig.getInstance().fallbackFlag || posApplication.transInfo.getIfSupportZeroAmount())) {
            // 不支持零元建应并且交易金额为0的交易，不允许操作，
            Intent intent = new Intent();
            intent.putExtra("state", "PBOC");
            intent.putExtra("code", -15);
            intent.putExtra("err_code", -15);
            // The error LED is lit before the notification, so the indicator changes even if the
            // listener ignores the result.
            LedController.EventNameProcessingError();
            PbocNotifier.getInstence().notifyResult(0, intent);
            return;
        } else {
            // When overseas cards are supported, the kernel app runs the contactless transaction.
            // Otherwise QPbocFlow handles it in process.
            if (SdkConfig.getInstance().isIfSupportOverseaCards()) {
                // The RF counter in GlobalConfig is bumped once per contactless attempt on the
                // kernel path only.
                GlobalConfig.getInstance().addRfCount();
                com.tormerix.log.SdkLog.si(EmvFlow.class, "mApp.mCurrTran.getType()：" + posApplication.transInfo.getType());
                // 按交易类型设置内核的交易类型
                switch (posApplication.transInfo.getType()) {
                    case 260:
                        com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransType(1);
                        break;
                    case 283:
                        com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransType(9);
                        break;
                    case 291:
                        com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransType(6);
                        break;
                    case 292:
                        com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransType(16);
                        break;
                    case 293:
                        com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransType(15);
                        break;
                    case 294:
                        com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransType(14);
                        break;
                    case 295:
                        com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransType(7);
                        break;
                    case 296:
                        com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransType(19);
                        break;
                    case 298:
                        com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransType(21);
                        break;
                    case 299:
                        com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransType(22);
                        break;
                    case 300:
                        com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransType(23);
                        break;
                    default:
                        break;
                }

                // The start type, the AID-selection switch and the callback switch are all copied
                // onto the kernel's StartKernel before startTrans, because the kernel reads them
                // when the transaction begins.
                com.bw.jni.KernelManager.getKernelApp().getStartKernel().setTransKernelStart(posApplication.transInfo.getContactlessStartType());
                com.bw.jni.KernelManager.getKernelApp().getStartKernel().setSelectAid(SdkConfig.getInstance().isSupportContactlessSelectAid());
                com.bw.jni.KernelManager.getKernelApp().getStartKernel().setSetCallBack(SdkConfig.getInstance().isSupportSetContactlessCallBackType());
                // Status is reset to zero before every start, so a status left by an earlier
                // transaction does not carry into this one.
                com.bw.jni.KernelManager.getKernelApp().setStatus((byte) 0);
                com.bw.jni.KernelManager.getKernelApp().startTrans();
            } else {
                // Only these four transaction types take the simple flow; every other type runs
                // preprocessing plus the full flow below.
                if(posApplication.transInfo.getType() == 259
                        || posApplication.transInfo.getType() == 260
                        || posApplication.transInfo.getType() == 282
                        || posApplication.transInfo.getType() == 272){
                    com.tormerix.log.SdkLog.si(EmvFlow.class, "走简易流程");
                    com.tormerix.log.SdkLog.si(EmvFlow.class, "Simple and easy process");
                    int ret = qpbocFlow.DoQPbocSimpleFlow();
                    // A zero return is reported as result 5 with an empty CardDataIntent, before
                    // any card data is read back.
                    if (ret == 0) {
                        //提前返回应用的确认状态消息。
                        Intent otherintent=new Intent();
                        CardDataIntent cardDataIntent = new CardDataIntent(otherintent);

                        PbocNotifier.getInstence().notifyResult(5, cardDataIntent.getIntent());
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("state", "PBOC");
                        intent.putExtra("code", 170);
                        // The flow's own return value travels as err_code, while code stays fixed
                        // at 170, so listeners can tell which step failed.
                        intent.putExtra("err_code", ret);
                        PbocNotifier.getInstence().notifyResult(0, intent);
                    }
                } else {
                    com.tormerix.log.SdkLog.si(EmvFlow.class, "不走简易流程");
                    com.tormerix.log.SdkLog.si(EmvFlow.class, "Don't walk simple process");
                    // A null amount can reach here only when fallbackFlag or zero-amount support
                    // let the check above pass; "0" is substituted because DoPreProc takes the
                    // amount string.
                    if (posApplication.transInfo.getAmt() == null) {
                        posApplication.transInfo.setAmt("0");
                    }
                    qpbocFlow.DoPreProc(posApplication.transInfo.getAmt());
                    qpbocFlow.DoQPbocFlowWithoutHandler();
                }

            }
        }
    }

    /**
     * The card reader object is created only when SdkConfig reports one. Every later cardReader
     * use is guarded by the same check, so it never runs while the field is still null.
     */
    public EmvFlow() {
        if (SdkConfig.getInstance().isCardReaderExist()) {
            com.tormerix.log.SdkLog.si(getClass(), "进入设备检测----走新的单卡流程");
            com.tormerix.log.SdkLog.si(getClass(), "Entering device detection----New single-card process");
            cardReader = new CardReader();
        }
    }

    /**
     * Has no locking. The first call stores the config, hands it to QPbocFlow and starts the
     * kernel app; later calls only log and return the stored instance.
     */
    public static EmvFlow getInstance() {
        if (null == instance) {
            com.tormerix.log.SdkLog.si(EmvFlow.class, "实例化comService");
            com.tormerix.log.SdkLog.si(EmvFlow.class, "Instantiation comService");
            posApplication = GlobalConfig.getInstance();
            instance = new EmvFlow();
            qpbocFlow.setPosApplication(posApplication);
            KernelManager.getKernelApp().start();
            com.tormerix.log.SdkLog.si(EmvFlow.class, "获取comService");
            com.tormerix.log.SdkLog.si(EmvFlow.class, "Get the comService");
        }
        com.tormerix.log.SdkLog.si(EmvFlow.class, "初始化comService完成");
        com.tormerix.log.SdkLog.si(EmvFlow.class, "Initial comService completion");
        return instance;
    }

    /**
     * 对外接口，获取TLV数据
     *
     * @param tag 需要获取的tag
     * @return 获取到的数据，失败返回null
     */
    public byte[] EmvGetData(int tag) {
        // Builds a 4-byte command: class 0x80, instruction 0xCA, P1 as the tag's high byte and P2
        // as its low byte. Tag bits above 16 are dropped. Example: tag 0x9F13 gives 80 CA 9F 13.
        byte[] signleBytes = new byte[]{(byte) 0x80, (byte) 0xCA,
                (byte) (tag >> 8), (byte) (tag)};
        com.tormerix.log.SdkLog.si(this.getClass(), "[EmvGetData]:cmdbuf "
                + HexUtil2.hex2DebugHexString(signleBytes, 4));
        ByteArrayPair aPair;
        aPair = transmitApduToCard(signleBytes);
        if (null != aPair) {
            com.tormerix.log.SdkLog.si(
                    this.getClass(),
                    "[EmvGetData]:apduResult "
                            + HexUtil2.hex2DebugHexString(
                            aPair.getRep().buffer, aPair.getRep().len));
            byte[] repBuffer = aPair.getRep().buffer;
            // Clamping to the buffer length stops the copy below from reading past the array if
            // the reported length is larger.
            int repLen = Math.min(aPair.getRep().len, repBuffer.length);
            // The reply is read as two tag bytes, one length byte, then the value, so fewer than
            // three bytes cannot hold a length.
            if (repLen < 3) {
                return null;
            }
            int dataLen = repBuffer[2] & 0xFF;
            // Example: reply 9F 13 02 00 05 gives dataLen 2, which fits within the 2 remaining
            // bytes, so {00, 05} is returned. If the length byte said 5, null is returned instead.
            if (dataLen > repLen - 3) {
                return null;
            }
            byte[] resutTag = new byte[dataLen];
            System.arraycopy(
                    repBuffer, 3, resutTag, 0,
                    dataLen);
            return resutTag;
        } else {
            return null;
        }
    }



    /**
     * Static and shared by every EmvFlow object; it stays null unless the constructor saw a card
     * reader.
     */
    public static CardReader cardReader = null;

    /**
     * Returns the detection start result. Zero from the M1 branch only means the background search
     * thread was launched, not that a card was found.
     */
    public int SendMagCardInitCmd() {
        com.tormerix.log.SdkLog.si(getClass(), "SendMagCardInitCmd>>>");

        // release old resource
        releaseDev();

        if (null == emvCore) {
            emvCore = PosEmvCoreManager.getDefault();
        }
        emvCore.EmvEnvInit();

        // Kernel parameters are set up here only for the overseas-card path, using the current
        // amount and other amount; initBeforeEmv does this unconditionally.
        if (SdkConfig.getInstance().isIfSupportOverseaCards()) {
            com.tormerix.log.SdkLog.si(getClass(), "initparams>>>");
            StartKernel startKernel = new StartKernel(posApplication.transInfo.getAmt(), posApplication.transInfo.getOtherAmt());
            startKernel.openLog(com.tormerix.log.SdkLog.enabled);
            KernelManager.getKernelApp().initParams(startKernel);

        }

        com.tormerix.log.SdkLog.si(getClass(), "registerListener");
        // The listener must be registered before detection starts. The legacy path unregisters it
        // below when detection fails to start.
        PosEmvCoreManager.getDefault().registerListener(detectListener);
        int timeout = 0;

        com.tormerix.log.SdkLog.si(getClass(), "进入设备检测----寻卡");
        com.tormerix.log.SdkLog.si(getClass(), "Entering device detection----Find card");
        // devMode is rebuilt from zero on each call. Without a card reader each enabled medium
        // adds a bit: magnetic 4, IC 1, RF 2, so all three give 7.
        devMode = 0;
        if (SdkConfig.getInstance().isCardReaderExist()) {
            cardReader.resetCards();
        }
        if (posApplication.transInfo.getCardDevice().isMagCardUsed()) {
            // 寻磁条卡
            com.tormerix.log.SdkLog.si(getClass(), "isMagCardUsed");
            if (SdkConfig.getInstance().isCardReaderExist()) {
                cardReader.setMag(true);
            } else {
                devMode |= 4;
            }
        }

        if (posApplication.transInfo.getCardDevice().isICCardUsed()) {
            // 寻IC卡
            com.tormerix.log.SdkLog.si(getClass(), "isICCardUsed");
            if (SdkConfig.getInstance().isCardReaderExist()) {
                cardReader.setIcc(true);
            } else {
                devMode |= 1;
            }
        }

        if (posApplication.transInfo.getCardDevice().isRFCardUsed()) {
            com.tormerix.log.SdkLog.si(getClass(), "isRFCardUsed");
            if (SdkConfig.getInstance().isCardReaderExist()) {
                cardReader.setPicc(true);
            } else {
                devMode |= 2;
            }
        }
        // The legacy API and searchCardM1 take milliseconds, so 60 countdown seconds become 60000.
        // The CardReader is given the raw seconds instead.
        timeout = GlobalConfig.getInstance().countdownSeconds * 1000;

        if (SdkConfig.getInstance().isCardReaderExist()) {
            cardReader.setTimeout(GlobalConfig.getInstance().countdownSeconds);
        }
        // Cleared before any search starts, so a stop requested during a previous search does not
        // end this one at once.
        EmvFlow.stopSearch = false;
        if (posApplication.transInfo.getCardDevice().isM1CardUsed()) {
            if (!SdkConfig.getInstance().isCardReaderExist()) {
                // Without a card reader, M1 support replaces the normal detection entirely. The
                // thread is started and the method returns before the legacy EmvDevDetect would
                // run.
                searchCardM1(timeout);
                return 0;
            } else {
                cardReader.setM1(true);
            }

        }

        int ret;
        if (SdkConfig.getInstance().isCardReaderExist()) {
            com.tormerix.log.SdkLog.si(getClass(), "走新寻卡接口");
            com.tormerix.log.SdkLog.si(getClass(), "The new find card interface");
            ret = cardReader.detect(detectListener);
        } else {
            com.tormerix.log.SdkLog.si(getClass(), "走老寻卡接口 DevMode = " + devMode);
            com.tormerix.log.SdkLog.si(getClass(), "Old find card interface DevMode = " + devMode);
            ret = emvCore.EmvDevDetect(devMode, timeout);

            if (ret != 0) {
                PosEmvCoreManager.getDefault().unregisterListener(detectListener);
            }
        }

        com.tormerix.log.SdkLog.si(getClass(), "EmvDevDetect>>>() >>>> ret :" + ret);

        return ret;
    }

    /**
     * initBeforeEmv runs first for every card type. Type 259 posts message 1 to PbocTransaction's
     * handler, the same step the ICC branch of searchCardM1 takes. Type 260 runs
     * dealWithPiccEvent. Other values only reinitialize.
     */
    public void beginEmvProcess(int cardType) {
        initBeforeEmv();
        switch (cardType) {
            case 259: {
                processHandler.getHandler().sendEmptyMessage(1);
                break;
            }
            case 260:
                dealWithPiccEvent();
                break;
            default:
                break;
        }
    }

    /**
     * 在进行流程前，组件的部分初始化
     */
    public void initBeforeEmv() {
        // After this release emvCore is always null, so the check below always fetches a fresh
        // default manager.
        if (null != emvCore) {
            emvCore.EmvDevRelease();
            emvCore = null;
        }
        if (null == emvCore) {
            emvCore = PosEmvCoreManager.getDefault();
        }
        emvCore.EmvEnvInit();

        com.tormerix.log.SdkLog.si(getClass(), "initparams>>>");
        // Unlike SendMagCardInitCmd, kernel parameters are rebuilt here whatever the overseas-card
        // setting, so the kernel sees the current amounts before processing starts.
        StartKernel startKernel = new StartKernel(posApplication.transInfo.getAmt(), posApplication.transInfo.getOtherAmt());
        startKernel.openLog( com.tormerix.log.SdkLog.enabled);
        KernelManager.getKernelApp().initParams(startKernel);
    }

    /**
     * Also used inside the search thread to power the field down between polls. Callers that keep
     * working must fetch emvCore again afterwards, because it is left null.
     */
    public void releaseDev() {
        if (null != emvCore) {
            emvCore.EmvDevRelease();
            emvCore = null;
        }
        if (SdkConfig.getInstance().isCardReaderExist()) {
            if (cardReader != null) {
                cardReader.stopDetect();
            }
        }
    }

    /**
     * Written by SendMagCardInitCmd and read by the searchCardM1 thread, so it must be set before
     * that thread starts.
     */
    int devMode = 0;
    int detectResult = 0;

    /**
     * Polls on a background thread until a card is found, the time runs out, or stopSearch is set.
     * Each EmvDevDetectExt call passes 0 as its timeout argument, and the loop retries.
     */
    public void searchCardM1(final int timeout) {
        final int timeoutMillis = timeout;
        try {
            com.tormerix.log.SdkLog.si(getClass(), "寻M1卡");
            com.tormerix.log.SdkLog.si(getClass(), "Find the M1 card");
            // A JSONException here is only printed; polling then continues with whatever
            // pollingConfig already held.
            pollingConfig.put("picccard-mode", "a,b,m");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Captured before the thread starts, so the timeout counts from this call rather than from
        // the first poll.
        final long startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    com.tormerix.log.SdkLog.si(getClass(), "searchCard brgin :");
                    // On timeout the status becomes 257 and code -8 is reported under
                    // "card_search". This and the card branches are the only exits that notify.
                    if (TimeUtils.isTimeout(startTime, timeoutMillis)) {
                        com.tormerix.log.SdkLog.si(getClass(), "searchCard brgin timeout:");
                        PosEmvCoreManager.getDefault().unregisterListener(detectListener);
                        posApplication.status = 257;
                        Intent intent = new Intent();
                        intent.putExtra("state", "card_search");
                        intent.putExtra("code", -8);
                        com.tormerix.log.SdkLog.se(getClass(), "PosEmvErrCode.EXCEPTION_ERR");
                        PbocNotifier.getInstence().notifyResult(0, intent);
                        return;
                    }
                    // A stop request returns silently. The listener stays registered and nothing
                    // is reported.
                    if (EmvFlow.stopSearch) {
                        com.tormerix.log.SdkLog.si(getClass(), "退出寻卡");
                        com.tormerix.log.SdkLog.si(getClass(), "Exit for card");
                        return;
                    }

                    com.tormerix.log.SdkLog.si(getClass(),
                            "EmvDevDetectExt() >>>> begin :");
                    // Result 4 is read as a magnetic stripe, 1 as an IC card and 2 as a
                    // contactless hit that needs telling apart. Any other value falls to default
                    // and polls again with no pause.
                    detectResult = emvCore.EmvDevDetectExt(devMode, 0, pollingConfig.toString());

                    com.tormerix.log.SdkLog.si(getClass(), "EmvDevDetectExt() >>>> ret :" + detectResult);
                    switch (detectResult) {
                        case 4: {
                            com.tormerix.log.SdkLog.si(getClass(), "检测到磁条卡");
                            com.tormerix.log.SdkLog.si(getClass(), "Detect the magnetic stripe card");
                            posApplication.status = 258;
                            // One flag per track; they are passed to the intent so the listener
                            // knows which of tracks 1 to 3 were read.
                            boolean[] hasTrack = new boolean[3];
                            hasTrack[0] = hasTrack[1] = hasTrack[2] = false;
                            Intent intent = new Intent();
                            TrackDataIntent trackDataIntent = new TrackDataIntent(intent);
                            String[] trackValues = new String[3];

                            com.tormerix.log.SdkLog.si(getClass(), "处理一磁道数据");
                            com.tormerix.log.SdkLog.si(getClass(), "Processing track1 data");
                            byte[] buff = emvCore.EmvReadMagData(1);
                            if (buff != null) {
                                trackValues[0] = new String(buff);
                                hasTrack[0] = true;
                                com.tormerix.log.SdkLog.si(getClass(), "一磁道数据长度为：" + buff.length);
                                com.tormerix.log.SdkLog.si(getClass(), "Track1 data length is：" + buff.length);
                            }

                            com.tormerix.log.SdkLog.si(getClass(), "处理二磁道数据");
                            com.tormerix.log.SdkLog.si(getClass(), "Processing track2 data");
                            byte[] track2Buff = emvCore.EmvReadMagData(2);
                            // Track 2 is mandatory: without it the device is released and every
                            // track flag is cleared, including track 1 if it was read, then the
                            // empty result is reported.
                            if (track2Buff == null) {
                                emvCore.EmvDevRelease();
                                hasTrack[0] = hasTrack[1] = hasTrack[2] = false;
                                trackDataIntent.setHasTracks(hasTrack);
                                PosEmvCoreManager.getDefault().unregisterListener(detectListener);
                                PbocNotifier.getInstence().notifyResult(1, 258, trackDataIntent.getIntent());
                                return;
                            }
                            trackValues[1] = new String(track2Buff);
                            com.tormerix.log.SdkLog.si(getClass(), "获取的二磁道数据长度为:" + track2Buff.length);
                            com.tormerix.log.SdkLog.si(getClass(), "Magnetic track2 data length is:" + track2Buff.length);
                            trackDataIntent.setTrack2HexString(new String(track2Buff));
                            // The service code, expiry date and PAN are all parsed by MagCardUtils
                            // from track 2 alone.
                            trackDataIntent.setServiceCode(MagCardUtils.getMagCardServerCode(track2Buff));
                            trackDataIntent.setExpiredDate(MagCardUtils.getMagCardExtDate(track2Buff));
                            hasTrack[1] = true;
                            com.tormerix.log.SdkLog.si(getClass(), "Comservice::track2 length = " + track2Buff.length);
                            byte[] track3Buff = emvCore.EmvReadMagData(3);
                            if (track3Buff != null) {
                                trackDataIntent.setTrack3HexString(new String(track3Buff));
                                hasTrack[2] = true;
                                trackValues[2] = new String(track3Buff);
                            } else {
                                hasTrack[2] = false;
                            }
                            trackDataIntent.setHasTracks(hasTrack); //重新set一下，如果三磁道无数据更新数据
                            trackDataIntent.setPAN(MagCardUtils.GetCardNumber(track2Buff, track2Buff.length));
                            com.tormerix.log.SdkLog.si(getClass(), "磁条卡maskcardno = " + MagCardUtils.formatCardNum(MagCardUtils.GetCardNumber(track2Buff, track2Buff.length), true));
                            com.tormerix.log.SdkLog.si(getClass(), "Magnetic stripe card maskcardno = " + MagCardUtils.formatCardNum(MagCardUtils.GetCardNumber(track2Buff, track2Buff.length), true));
                            trackDataIntent.setMaskedPAN(MagCardUtils.formatCardNum(MagCardUtils.GetCardNumber(track2Buff, track2Buff.length), true));
                            // The unmasked number is kept in transInfo for later steps, while the
                            // intent gets both raw and masked forms.
                            posApplication.transInfo.setCardNumber(MagCardUtils.GetCardNumber(track2Buff, track2Buff.length));
                            trackDataIntent.setHasTracks(hasTrack);
                            trackDataIntent.setTracks(trackValues);

                            PosEmvCoreManager.getDefault().unregisterListener(detectListener);
                            PbocNotifier.getInstence().notifyResult(1, 258, trackDataIntent.getIntent());
                            return;
                        }
                        case 1:
                            posApplication.status = 259;
                            posApplication.transInfo.setMedia(MediaType.ICC);
                            com.tormerix.log.SdkLog.si(getClass(), "icc");

                            PosEmvCoreManager.getDefault().unregisterListener(detectListener);
                            // Result 1 with 259 reports the card. Notification 2 follows, and
                            // handler message 1 then starts contact processing.
                            PbocNotifier.getInstence().notifyResult(1, 259, null);
                            PbocNotifier.getInstence().notifyResult(2);
                            processHandler.getHandler().sendEmptyMessage(1);
                            return;
                        case 2: {
                            // A hit under the "a,b,m" polling mode may be an M1 card, so the field
                            // is powered down and detection is repeated with an empty config to
                            // test for a processing-capable contactless card first.
                            com.tormerix.log.SdkLog.si(getClass(), "寻到M卡，准备下电寻A卡 :");
                            com.tormerix.log.SdkLog.si(getClass(), "Find an M card and prepare to find A card :");
                            releaseDev();
                            // releaseDev left emvCore null, so it must be fetched and
                            // reinitialized before the next detect call.
                            if (null == emvCore) {
                                emvCore = PosEmvCoreManager.getDefault();
                            }
                            emvCore.EmvEnvInit();
                            detectResult = emvCore.EmvDevDetectExt(devMode, 0, "");
                            com.tormerix.log.SdkLog.si(getClass(), "EmvDevDetect() >>>> ret :" + detectResult);
                            if (detectResult == 2) {
                                com.tormerix.log.SdkLog.si(getClass(), "寻A卡成功 :");
                                com.tormerix.log.SdkLog.si(getClass(), "Find A card successful :");
                                posApplication.status = 260;
                                posApplication.transInfo.setMedia(MediaType.PICC);
                                com.tormerix.log.SdkLog.si(getClass(), "已检测到 PICC ");
                                com.tormerix.log.SdkLog.si(getClass(), "PICC has been detected ");
                                RfCardIntent rfCardIntent = new RfCardIntent(new Intent());
                                rfCardIntent.setRFCardType(260);
                                PosEmvCoreManager.getDefault().unregisterListener(detectListener);
                                PbocNotifier.getInstence().notifyResult(1, 260, rfCardIntent.getIntent());
                                // The exception is caught here because it would otherwise end the
                                // thread with no result. It is turned into a code 170 notification
                                // instead.
                                try {
                                    EmvFlow.dealWithPiccEvent();
                                } catch (Exception e) {
                                    com.tormerix.log.SdkLog.si(getClass(), "dealWithPiccEvent检测到异常 ");
                                    com.tormerix.log.SdkLog.si(getClass(), e.getMessage());
                                    com.tormerix.log.SdkLog.si(getClass(), "DealWithPiccEvent detected an exception ");
                                    Intent intent = new Intent();
                                    intent.putExtra("state", "PBOC");
                                    intent.putExtra("code", 170);
                                    PbocNotifier.getInstence().notifyResult(0, intent, null);
                                }
                                return;
                            } else {
                                com.tormerix.log.SdkLog.si(getClass(), "寻A卡失败 ，再寻M卡:");
                                com.tormerix.log.SdkLog.si(getClass(), "Find A card to fail, then look for M:");
                                releaseDev();
                                if (null == emvCore) {
                                    emvCore = PosEmvCoreManager.getDefault();
                                }
                                emvCore.EmvEnvInit();
                                com.tormerix.log.SdkLog.si(getClass(), "EmvDevDetectExt() >>>> begin :");
                                // The second retry restores the "a,b,m" polling mode, so a hit now
                                // is taken as an M1 card.
                                detectResult = emvCore.EmvDevDetectExt(devMode, 0, pollingConfig.toString());
                                com.tormerix.log.SdkLog.si(getClass(), "EmvDevDetectExt() >>>> ret :" + detectResult);
                                if (detectResult == 2) {
                                    com.tormerix.log.SdkLog.si(getClass(), "寻M卡成功:");
                                    com.tormerix.log.SdkLog.si(getClass(), "Find M card successfully:");
                                    PosCardInfo posCardInfo = new PosCardInfo();
                                    try {
                                        // If getCardInfo throws, posCardInfo keeps its
                                        // default-constructed fields, and the serial number
                                        // reported below comes from that object unchanged.
                                        PosCardManager.getDefault().getCardInfo(2, posCardInfo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    com.tormerix.log.SdkLog.si(getClass(), "posCardInfo.mCardType = " + posCardInfo.mCardType);
                                    posApplication.status = 261;
                                    com.tormerix.log.SdkLog.si(getClass(), "已检测到 M1 ");
                                    com.tormerix.log.SdkLog.si(getClass(), "M1 has been detected ");
                                    RfCardIntent rfCardIntent1 = new RfCardIntent(new Intent());
                                    rfCardIntent1.setRFCardType(261);
                                    // The card serial number is the only card data an M1 result
                                    // carries; it is reported with 261 as the RF card type.
                                    rfCardIntent1.setSERIALNO(posCardInfo.mSerialNum);
                                    PosEmvCoreManager.getDefault().unregisterListener(detectListener);
                                    PbocNotifier.getInstence().notifyResult(1, 261, rfCardIntent1.getIntent());
                                    return;
                                } else {
                                    com.tormerix.log.SdkLog.si(getClass(), "寻M卡失败，重新寻卡:");
                                    com.tormerix.log.SdkLog.si(getClass(), "Failed to search for M card, find card again:");
                                    try {
                                        // The 100 ms pause applies only after both retries miss;
                                        // the break exits the switch and the while loop polls
                                        // again.
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                        }
                        default:
                            break;
                    }
                }
            }
        }).start();
    }

    @JavascriptInterface
    public ByteArrayPair transmitApduToCard(byte[] apdu) {
        PosByteArray rsp = new PosByteArray();
        PosByteArray swa = new PosByteArray();

        int ret = PosCardManager.getDefault().transmitApduToCard(apdu, apdu.length, rsp, swa);
        com.tormerix.log.SdkLog.si(getClass(), "transmitApduToCard = " + ret);
        if (ret == 0) {
            return new ByteArrayPair(rsp, swa);
        } else {
            return null;
        }
    }

}
