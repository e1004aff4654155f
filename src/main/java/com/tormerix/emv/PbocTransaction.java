/*
 * Drives one contact chip-card transaction through the EMV kernel as a chain of steps run by a
 * Handler on the main looper. Each step is a message code that makes its kernel calls and then
 * either posts the next code or pauses by notifying the caller through PbocNotifier. MSG_BEGIN_ICC
 * (ProcIcc) sets up terminal data and the candidate list, then come application selection, the
 * amount check, processing options and record reading. After the caller has the card data,
 * MSG_CARD_AUTH continues with card authentication, cardholder verification and the first
 * cryptogram, and online cases resume at MSG_BEFORE_GAC2 or MSG_ONLINE_POST with the host reply
 * passed to setRespData. Error paths mostly store a message and code on globalConfig.transInfo and
 * post MSG_FINISH, which turns that message into the final notification; steps share instance
 * fields and static singletons, so the class holds one transaction's state at a time.
 */
package com.tormerix.emv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tormerix.define.CardDataIntent;
import com.tormerix.define.ECBalanceIntent;
import com.tormerix.define.IccDataIntent;
import com.tormerix.define.RecordListIntent;
import com.tormerix.define.ResultData2;
import com.tormerix.define.SdkConfig;
import com.tormerix.define.TransactionResponse;
import com.tormerix.define.TransactionResultIntent;
import com.tormerix.log.SdkLog;
import com.tormerix.services.ServiceManager;
import com.tormerix.utils.BitUtil;
import com.tormerix.utils.ByteHexUtil;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.HexUtil2;
import com.tormerix.utils.MagCardUtils;
import com.tormerix.utils.StringUtil2;
import com.tormerix.utils.TlvUtil2;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvParam;
import com.pos.sdk.emvcore.PosTermInfo;
import com.pos.sdk.security.PedRsaPinKey;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton reached through getInstance. The constructor only builds the step handler; the kernel
 * is attached separately by getInstance or setEmvInstance, and that must happen before any message
 * is handled because every step calls emvCore.
 */
public class PbocTransaction
{
    private static PbocTransaction instance;
    /**
     * Step codes dispatched by handleMessage; only their distinctness matters there.
     * MSG_BEGIN_ICC, MSG_SELECT_APP, MSG_CARD_AUTH and MSG_BEFORE_GAC2 are handled but never
     * posted inside this class, so they arrive through the handler returned by getHandler, as do
     * resumes after a pause.
     */
    final private int MSG_BEGIN_ICC = 1;
    final private int MSG_APP_SELECT = 0x66;
    final private int MSG_SELECT_APP = 2;
    final private int MSG_CHECK_AMOUNT = 100;
    final private int MSG_SET_TERM_INFO = 3;
    final private int MSG_READ_RECORD = 51;
    final private int MSG_CARD_AUTH = 5;
    final private int MSG_HOLDER_VERIFY_INIT = 6;
    final private int MSG_HOLDER_VERIFY = 11;
    final private int MSG_TRANS_PROC = 12;
    final private int MSG_ONLINE_POST = 0x2328;
    final private int MSG_USE_MAG_CARD = 0x270e;
    final private int MSG_READ_EC_BALANCE = 2000;
    final private int MSG_READ_LOG = 3000;
    final private int MSG_FINISH = 0x270f;
    final private int MSG_BEFORE_GPO = 21;
    final private int MSG_BEFORE_READ_RECORD = 22;
    final private int MSG_BEFORE_GAC1 = 23;
    final private int MSG_BEFORE_GAC2 = 24;
    private Handler handler;
    /**
     * Lazily set by getInstance; the handler reads globalConfig.transInfo as the transaction
     * record it both consults (type, amounts, flags) and fills in (card number, result text and
     * code).
     */
    private static  GlobalConfig globalConfig = null;
    /**
     * Index into the kernel's ready application list, set by setIUserSel and consumed by
     * MSG_SELECT_APP to choose the application.
     */
    private int selectedAppIndex;
    /**
     * Display names filled by doAppSel; getAppList2 treats the first null slot as the end, so the
     * 32 slots also cap how many applications can be listed.
     */
    private String[] appNames = new String[32];
    /**
     * Cursor into cvmTypes. MSG_CARD_AUTH resets it to 0 and each MSG_HOLDER_VERIFY_INIT reads one
     * entry and advances it.
     */
    private int cvmIndex;
    /**
     * Cardholder verification method codes written by EmvGetCvmList; one byte per entry, walked in
     * order by MSG_HOLDER_VERIFY_INIT.
     */
    private byte[] cvmTypes = new byte[32];
    byte[] recvBuf = new byte[512];
    byte[] icDataBuf = new byte[512];
    byte[] scratchBuf = new byte[512];
    byte[] pinBuf = new byte[100];
    private int holderVerifyStep = 0;
    /**
     * Host outcome passed to the kernel: 0 for the response codes treated as approved, 3 for
     * everything else. A value of 3 also makes MSG_ONLINE_POST store -99 as the result code.
     */
    private int onlineResult;
    /**
     * Remaining PIN tries as returned by EmvCheckPinCnt; the count shown to the caller is one less
     * than this value.
     */
    private int pinTryCount;
    private int logIndex = 0;
    /**
     * 1 only when the transaction type is 281, set in ProcIcc. It is the argument to
     * EmvCreateAppList and makes selection use EmvSelectAppForLog instead of EmvSelectApp.
     */
    private int readLogMode = 0;
    /**
     * Kernel terminal info cached across transactions. ProcIcc fetches it when still null,
     * setTransType replaces it with a fresh kernel copy, and ProcIcc and MSG_SET_TERM_INFO edit
     * its flags before pushing it back.
     */
    PosTermInfo termInfo =  null;
    /**
     * Set to 9000 when EmvTransProc returns 6; that branch sends no further message.
     */
    public int resultCode = 0;
    /**
     * Field 55 data built by setF55_BILL (bytes in data, length in code). It is nulled when the
     * transaction type is not eligible, which drops the IC data and reversal data from the online
     * request.
     */
    ResultData2 emvData = null;
    /**
     * Host response stored by setRespData; MSG_BEFORE_GAC2 and MSG_ONLINE_POST wrap it in a
     * TransactionResponse, so it must be set before either step runs.
     */
    private Intent respIntent = null;
    /**
     * True once EmvCreateAppList succeeds. A failed MSG_SELECT_APP clears it, so doAppSel then
     * lists the applications instead of automatically reselecting a single one in a loop.
     */
    private boolean appListReady = false;

    /**
     * Kernel handle shared by all instances; getInstance creates and initialises it when null, and
     * setEmvInstance can replace it.
     */
    public static PosEmvCoreManager emvCore = null;

    /**
     * Card type read by ProcIcc when cardTypeSupported is set: 2, 3 and 4 are passed to the kernel
     * unchanged and every other value becomes 1.
     */
    public static int cardType;

    /**
     * The handler is bound to the main looper of the GlobalConfig context, so all steps run one at
     * a time on that thread. A step that posts the next code returns before that code is handled,
     * so steps never nest and the queue order is the flow order.
     */
    public PbocTransaction() {
        this.handler = new Handler(GlobalConfig.getInstance().context.getMainLooper()) {

            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                SdkLog.info2(getClass(), "msg.what = " + msg.what);

                // Any exception in a step, such as a null tag dereferenced or a number that fails
                // to parse, lands in the catch below, which notifies code 0 with state PBOC and
                // code 170; the chain stops there without going through MSG_FINISH.
                try {
                    String phoneString;
                    if (msg.what == MSG_BEGIN_ICC) {
                        SdkLog.info2(getClass(), "Begin Icc");
                        SdkLog.info2(getClass(), " >>22mApp.mCurrTran.setAmt: " + globalConfig.transInfo.getAmt());
                        // ProcIcc has already queued MSG_APP_SELECT, MSG_USE_MAG_CARD or
                        // MSG_FINISH when it returns, but that message is handled on this same
                        // thread only after this step ends, so setIfdTlv still takes effect before
                        // selection begins.
                        ProcIcc();
                        setIfdTlv();

                    } else if (msg.what == MSG_APP_SELECT) {
                        doAppSel();

                    } else if (msg.what == MSG_SELECT_APP) {
                        int iret;
                        SdkLog.info2(getClass(), "\u9009\u62e9\u7684\u5e94\u7528\u4e3a = " + selectedAppIndex);
                        SdkLog.info2(getClass(), "Select the application is = " + selectedAppIndex);
                        try {
                            // Log reading (readLogMode 1) uses the log variant of selection with
                            // the same user index. A thrown exception is turned into an ordinary
                            // failure with code -5 and MSG_FINISH rather than the generic code
                            // 170.
                            if (readLogMode == 0) {
                                iret = emvCore.EmvSelectApp(selectedAppIndex, 0);
                            } else {
                                iret = emvCore.EmvSelectAppForLog(selectedAppIndex, 1, 0);
                            }
                        } catch (Exception e) {
                            globalConfig.transInfo.setIcResult("IC card interaction exception");
                            globalConfig.transInfo.setIcResultRsp(-5);
                            handler.sendEmptyMessage(MSG_FINISH);
                            return;
                        }
                        // Recording the kernel return code is wrapped on its own so that a failure
                        // to store it is only printed and never interrupts the transaction; the
                        // same pattern recurs after each kernel call below.
                        try {
                            ServiceManager.getInstence().getPboc().setLastErrCode(iret);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // On failure the user is sent back to application selection. Because
                        // appListReady is cleared first, doAppSel presents the list even when only
                        // one application remains, instead of reselecting it automatically.
                        if (iret != 0) {
                            appListReady = false;
                            handler.sendEmptyMessage(MSG_APP_SELECT);
                            return;
                        }

                        PosEmvAppList temp[] = emvCore.EmvGetReadyAppList();
                        // Reports the chosen AID as hex over AidLen bytes through the synchronous
                        // notifier with code 14. selectedAppIndex must lie inside the ready list,
                        // otherwise the index fault reaches the outer catch and code 170.
                        PbocNotifier.getInstence().notifyResultSynchronized(14, HexUtil2.bcdToString(temp[selectedAppIndex].AID, 0, temp[selectedAppIndex].AidLen));
                        handler.sendEmptyMessage(MSG_CHECK_AMOUNT);

                    } else if (msg.what == MSG_CHECK_AMOUNT) {
                        SdkLog.info2(getClass(), "mApp.mCurrTran.isbNeedAmt(): " + globalConfig.transInfo.isbNeedAmt());
                        // Types 281 and 280 go to the log and balance readers. Otherwise the flow
                        // continues when the amount parses above zero, the type is 283, 293 or
                        // 296, or zero amounts are allowed. Example: amount "0", type 258 and no
                        // zero support ask the caller for an amount with code 9. MSG_SET_TERM_INFO
                        // clears the amount after passing it to the kernel, so a second pass here
                        // after reselection needs a new amount unless one of the other conditions
                        // holds.
                        if (globalConfig.transInfo.getType() == 281) {
                            handler.sendEmptyMessage(MSG_READ_LOG);
                        } else if (globalConfig.transInfo.getType() == 280) {
                            handler.sendEmptyMessage(MSG_READ_EC_BALANCE);
                        } else if ((globalConfig.transInfo.getAmt() != null && Long.parseLong(globalConfig.transInfo.getAmt()) > 0)
                                || globalConfig.transInfo.getType() == 283 || globalConfig.transInfo.getType() == 293 || globalConfig.transInfo.getType() == 296 || globalConfig.transInfo.getIfSupportZeroAmount()) {
                            handler.sendEmptyMessage(MSG_BEFORE_GPO);
                        } else {
                            // no amount yet: ask the caller for one
                            PbocNotifier.getInstence().notifyResult(9);
                        }

                    } else if (msg.what == MSG_BEFORE_GPO) {
                        SdkLog.info2(getClass(), "BEFOREGPO");
                        SdkLog.info2(getClass(), "callBackLevel:" + SdkConfig.getInstance().isIfSupportContactBeforCallBack());
                        // When the SDK is configured for pre-step callbacks, the chain pauses with
                        // notify code 16 and the caller resumes it; otherwise it goes straight on.
                        // MSG_BEFORE_READ_RECORD, MSG_BEFORE_GAC1 and MSG_BEFORE_GAC2 follow the
                        // same pattern with codes 17, 18 and 19.
                        boolean callBackLevel = SdkConfig.getInstance().isIfSupportContactBeforCallBack();
                        if (callBackLevel) {
                            PbocNotifier.getInstence().notifyResult(16);
                        } else {
                            handler.sendEmptyMessage(MSG_SET_TERM_INFO);
                        }

                    } else if (msg.what == MSG_SET_TERM_INFO) {
                        // sAid is filled from tag 4F only when transInfo does not support
                        // electronic cash. When it does, sAid stays empty, so neither the
                        // rejection check nor the credit-code mapping below matches.
                        String sAid = "";
                        // Electronic cash support is cleared and then set again either by the
                        // transaction flag or by an AID that starts with the fixed value, so a
                        // flag left over from an earlier transaction is not reused.
                        termInfo.bTermEcSpt = 0;
                        if (globalConfig.transInfo.isbSupportEc()) {
                            SdkLog.info2(getClass(), "设置支持电子现金为1");
                            SdkLog.info2(getClass(), "Set the support for electronic cash as 1");
                            termInfo.bTermEcSpt = 1;
                        } else {
                            byte temp[] = emvCore.EmvGetTlvData(0x4F);
                            if (temp != null) {
                                sAid = HexUtil2.bcdToString(temp, 0, temp.length);
                                if (sAid.startsWith("A000000333010106")) {
                                    SdkLog.info2(getClass(), "Only Ec Business");
                                    termInfo.bTermEcSpt = 1;
                                }
                            }
                        }
                        // The edited term info reaches the kernel only when the SDK owns the EMV
                        // parameters; otherwise the kernel keeps its own settings.
                        if (SdkConfig.getInstance().emvParamSetBySdk) {
                            emvCore.EmvSetTermInfo(termInfo);
                        }
                        SdkLog.info2(getClass(), "终端参数:" + emvCore.EmvGetTermInfo().toString());
                        SdkLog.info2(getClass(), "The terminal parameters:" + emvCore.EmvGetTermInfo().toString());
                        // An AID equal to that exact value is refused with code -5 unless the type
                        // is 258, 279 or 278 or the transaction is a transfer.
                        if ("A000000333010106".equals(sAid) &&
                                globalConfig.transInfo.getType() != 258 &&
                                globalConfig.transInfo.getType() != 279 &&
                                globalConfig.transInfo.getType() != 278 &&
                                !globalConfig.transInfo.isbTransfer()) {
                            //reject
                            globalConfig.transInfo.setIcResult("The application is not supported");
                            globalConfig.transInfo.setIcResultRsp(-5);
                            handler.sendEmptyMessage(MSG_FINISH);
                            return;
                        }
                        // Card scheme code by AID prefix. Example: AID "A0000000041010" starts
                        // with "A000000004" and gives "MCC". Other prefixes leave whatever credit
                        // code transInfo already held.
                        if (sAid.startsWith("A000000003")) {
                            globalConfig.transInfo.setCreditCode("VIS");
                        } else if (sAid.startsWith("A000000004")) {
                            globalConfig.transInfo.setCreditCode("MCC");
                        } else if (sAid.startsWith("A000000005")) {
                            globalConfig.transInfo.setCreditCode("MAE");
                        } else if (sAid.startsWith("A000000065")) {
                            globalConfig.transInfo.setCreditCode("JCB");
                        } else if (sAid.startsWith("A000000333")) {
                            globalConfig.transInfo.setCreditCode("CUP");
                        }
                        SdkLog.info2(getClass(), "设置到EMV内核的金额为:" + TlvUtil2.transAmtFormat2(globalConfig.transInfo.getAmt()));
                        SdkLog.info2(getClass(), "设置到EMV内核的其他金额为:" + TlvUtil2.transAmtFormat2(globalConfig.transInfo.getOtherAmt()));
                        SdkLog.info2(getClass(), "Set the amount to EMV kernel:" + TlvUtil2.transAmtFormat2(globalConfig.transInfo.getAmt()));
                        // Both amounts go to the kernel after transAmtFormat2 formatting and are
                        // then cleared on transInfo, so any later amount check starts without one.
                        emvCore.EmvInputAmt(TlvUtil2.transAmtFormat2(globalConfig.transInfo.getAmt()), TlvUtil2.transAmtFormat2(globalConfig.transInfo.getOtherAmt()));
                        globalConfig.transInfo.setAmt(null);
                        globalConfig.transInfo.setOtherAmt(null);
                        SdkLog.info2(getClass(), "终端参数3:" + emvCore.EmvGetTermInfo().toString());
                        SdkLog.info2(getClass(), "The terminal parameters3:" + emvCore.EmvGetTermInfo().toString());
                        // Get processing options. A -5 return goes back to application selection
                        // when the ready list still has entries, and otherwise finishes with
                        // ProcErr(-5), "Application locked". Any other negative value finishes,
                        // and zero or a positive value continues.
                        int ret = emvCore.EmvGetProcOpt();
                        SdkLog.info2(getClass(), "EmvGetProcOpt() >>>>   ret : " + ret);
                        if (ret != 0 && ret == -5) {
                            PosEmvAppList temp[] = emvCore.EmvGetReadyAppList();
                            if (temp == null || temp.length == 0) {
                                globalConfig.transInfo.setIcResult(ProcErr(ret));
                                globalConfig.transInfo.setIcResultRsp(ret);
                                handler.sendEmptyMessage(MSG_FINISH);
                                return;
                            }
                            handler.sendEmptyMessage(MSG_APP_SELECT);
                            return;
                        } else if (ret < 0) {
                            globalConfig.transInfo.setIcResult(ProcErr(ret));
                            globalConfig.transInfo.setIcResultRsp(ret);
                            handler.sendEmptyMessage(MSG_FINISH);
                            return;
                        }
                        SdkLog.info2(getClass(), "终端参数4:" + emvCore.EmvGetTermInfo().toString());
                        SdkLog.info2(getClass(), "The terminal parameters4:" + emvCore.EmvGetTermInfo().toString());
                        handler.sendEmptyMessage(MSG_BEFORE_READ_RECORD);

                    } else if (msg.what == MSG_BEFORE_READ_RECORD) {
                        SdkLog.info2(getClass(), "BEFOREREADRECORD");
                        boolean callBackLevel = SdkConfig.getInstance().isIfSupportContactBeforCallBack();
                        SdkLog.info2(getClass(), "isIfSupportContactBeforCallBack:" + SdkConfig.getInstance().isIfSupportContactBeforCallBack());
                        if (callBackLevel) {
                            PbocNotifier.getInstence().notifyResult(17);
                        } else {
                            handler.sendEmptyMessage(MSG_READ_RECORD);
                        }

                    } else if (msg.what == MSG_READ_RECORD) {
                        SdkLog.info2(getClass(), "goto PbocIccReadAppData ");

                        // Reads the application records; only a negative return stops the flow,
                        // with ProcErr's message and the raw code stored for MSG_FINISH.
                        int iret = emvCore.EmvReadRecordData();
                        SdkLog.info2(getClass(), " mPosEmv.EmvReadRecordData()  >>>> ret : " + iret);
                        try {
                            ServiceManager.getInstence().getPboc().setLastErrCode(iret);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        if (iret < 0) {
                            SdkLog.error(getClass(), "readRecordAppData error:" + iret);
                            globalConfig.transInfo.setIcResult(ProcErr(iret));
                            globalConfig.transInfo.setIcResultRsp(iret);
                            handler.sendEmptyMessage(MSG_FINISH);
                            return;
                        }
                        CardDataIntent cardData = new CardDataIntent(new Intent());

                        // The PAN (5A) is turned into hex and trailing F padding is removed. A
                        // card without 5A makes pan null, and the length access then throws into
                        // the outer catch (code 170).
                        byte[] pan = emvCore.EmvGetTlvData(0x5A);
                        phoneString = TlvUtil2.removeTailF(HexUtil2.bcdToString(pan, 0, pan.length));
                        globalConfig.transInfo.setCardNumber(phoneString);
                        cardData.setPAN(phoneString);

                        String fintPrintPan = MagCardUtils.formatCardNum(phoneString, true);
                        cardData.setMaskedPAN(fintPrintPan);

                        // The presence of 9F74 decides the electronic cash flag and swaps type 258
                        // with 279 to match. Example: type 258 with 9F74 present becomes 279, and
                        // type 279 without it becomes 258; other types are left unchanged.
                        if ((pan = emvCore.EmvGetTlvData(0x9F74)) != null) {
                            SdkLog.info2(getClass(), "有电子现金发卡行授权码");
                            SdkLog.info2(getClass(), "Electronic cash issuing bank authorization code");
                            globalConfig.transInfo.setbEcBusiness(true);
                            if (globalConfig.transInfo.getType() == 258) {
                                globalConfig.transInfo.setType(279);
                            }
                        } else {
                            SdkLog.info2(getClass(), "没有电子现金发卡行授权码");
                            SdkLog.info2(getClass(), "No electronic cash issuing bank authorization code");
                            globalConfig.transInfo.setbEcBusiness(false);
                            if (globalConfig.transInfo.getType() == 279) {
                                globalConfig.transInfo.setType(258);
                            }
                        }

                        // Electronic cash cards also run the exception file check, and any nonzero
                        // result ends the transaction through MSG_FINISH.
                        if (globalConfig.transInfo.isbEcBusiness()) {
                            SdkLog.info2(getClass(), "电子现金检查异常文件");
                            SdkLog.info2(getClass(), "Electronic cash check exception file");
                            PosTermInfo TermInfo = emvCore.EmvGetTermInfo();

                            TermInfo.bExceptionFile = 1;
                            SdkLog.info2(getClass(), "Set to termInfo3 of the EMV kernel:" + TermInfo.toString());
                            iret = emvCore.EmvCheckException();
                            SdkLog.info2(getClass(), "电子现金检查异常文件ret = " + iret);
                            SdkLog.info2(getClass(), "Electronic cash check exception file ret = " + iret);
                            try {
                                ServiceManager.getInstence().getPboc().setLastErrCode(iret);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (iret != 0) {
                                SdkLog.error(getClass(), "readRecordAppData error:" + iret);
                                globalConfig.transInfo.setIcResult(ProcErr(iret));
                                globalConfig.transInfo.setIcResultRsp(iret);
                                handler.sendEmptyMessage(MSG_FINISH);
                                return;
                            }
                        }

                        pan = emvCore.EmvGetTlvData(0x5F24);
                        SdkLog.info2(getClass(), " " + (pan != null ? HexUtil2.bcdToString(pan, 0, pan.length) : null));
                        // The first two bytes of 5F24 are swapped before hex conversion. Example:
                        // bytes 27 12 31 give temp 12 27 and the string "1227". A missing tag or
                        // one shorter than two bytes leaves the expiry null.
                        if (pan != null && pan.length >= 2) {
                            byte temp[] = new byte[2];
                            temp[0] = pan[1];
                            temp[1] = pan[0];
                            String strDate = HexUtil2.bcdToString(temp, 0, 2);
                            cardData.setExpiredDate(strDate);
                        } else {
                            cardData.setExpiredDate(null);
                        }

                        // The card sequence number (5F34) goes to both transInfo and the card
                        // data; when it is absent, both are set to null so no earlier value
                        // survives.
                        pan = emvCore.EmvGetTlvData(0x5F34);
                        if (pan != null) {
                            SdkLog.info2(getClass(), "  " + HexUtil2.bcdToString(pan, 0, pan.length));
                            globalConfig.transInfo.setCardSeqNo(HexUtil2.bcdToString(pan, 0, pan.length));
                            cardData.setCardSN(HexUtil2.bcdToString(pan, 0, pan.length));
                        } else {
                            globalConfig.transInfo.setCardSeqNo(null);
                            cardData.setCardSN(null);
                        }

                        pan = emvCore.EmvGetTlvData(0x57);
                        if (pan != null) {
                            int start = 0;
                            // The track 2 equivalent (57) is converted to hex and trailing 'F'
                            // characters are removed from the end. Example: "123D45FF" becomes
                            // "123D45". A missing tag leaves the track fields unset.
                            String tempS = HexUtil2.bcdToString(pan, 0, pan.length);
                            start = tempS.length();
                            // strip the trailing 'F' padding
                            while (start > 0) {
                                if (tempS.charAt(start - 1) == 'F') {
                                    start--;
                                    continue;
                                }
                                break;
                            }
                            tempS = tempS.substring(0, start);
                            SdkLog.info2(getClass(), "磁道数据长度为:" + tempS.length());
                            SdkLog.info2(getClass(), "Magnetic track data length is:" + tempS.length());
                            cardData.setTrack(tempS);
                            cardData.setTrackHexString(tempS);
                        }

                        // Hands the card data to the caller with code 5. No message is posted
                        // here, so the chain waits for the caller to continue with MSG_CARD_AUTH.
                        PbocNotifier.getInstence().notifyResult(5, cardData.getIntent());

                    } else if (msg.what == MSG_CARD_AUTH) {
                        SdkLog.info2(getClass(), "goto PbocIccCardAuth ");

                        // Card authentication must return exactly 0; -11 is also logged as a
                        // rejection. The processing restrictions step that follows stops only on a
                        // negative value, so a positive return from it still continues.
                        int iret = emvCore.EmvCardAuth();
                        SdkLog.info2(getClass(), " mPosEmv.EmvCardAuth()  >>>> ret : " + iret);
                        try {
                            ServiceManager.getInstence().getPboc().setLastErrCode(iret);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (iret != 0) {
                            if (iret == -11) {
                                SdkLog.error(getClass(), "交易拒绝:" + ProcErr(iret));
                                SdkLog.error(getClass(), "Transaction rejection:" + ProcErr(iret));
                            }
                            globalConfig.transInfo.setIcResult(ProcErr(iret));
                            globalConfig.transInfo.setIcResultRsp(iret);
                            handler.sendEmptyMessage(MSG_FINISH);
                            return;
                        }
                        iret = emvCore.EmvProcRestric();
                        try {
                            ServiceManager.getInstence().getPboc().setLastErrCode(iret);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        if (iret < 0) {
                            if (iret == -11) {
                                SdkLog.error(getClass(), "交易拒绝:" + ProcErr(iret));
                                SdkLog.error(getClass(), "Transaction rejection:" + ProcErr(iret));
                            }
                            globalConfig.transInfo.setIcResult(ProcErr(iret));
                            globalConfig.transInfo.setIcResultRsp(iret);
                            handler.sendEmptyMessage(MSG_FINISH);
                            return;
                        }

                        // Rewinds the CVM cursor and loads the card's method list into cvmTypes
                        // before the first verification round.
                        cvmIndex = 0;
                        emvCore.EmvGetCvmList(cvmTypes);
                        handler.sendEmptyMessage(MSG_HOLDER_VERIFY_INIT);

                    } else if (msg.what == MSG_HOLDER_VERIFY_INIT) {
                        SdkLog.info2(getClass(), "bigin to PbocHolderVerifyInitial");
                        SdkLog.info2(getClass(), "NowType:" + cvmIndex);
                        SdkLog.info2(getClass(), "pCvmType[NowType]:" + cvmTypes[cvmIndex]);
                        holderVerifyStep = 0;
                        if (SdkLog.errorEnabled) {
                            byte dataTemp[] = emvCore.EmvGetTlvData(0x95);
                            if (dataTemp != null) {
                                SdkLog.info2(getClass(), "CVM时tvr值为" + HexUtil2.bcdToString(dataTemp, 0, dataTemp.length));
                                SdkLog.info2(getClass(), "按位解析为 " + BitUtil.binary(dataTemp));
                            }
                            dataTemp = emvCore.EmvGetTlvData(0x9B);
                            if (dataTemp != null) {
                                SdkLog.info2(getClass(), "CVM时tsi值为" + HexUtil2.bcdToString(dataTemp, 0, dataTemp.length));
                                SdkLog.info2(getClass(), "按位解析为 " + BitUtil.binary(dataTemp));
                            }
                        }

                        SdkLog.addIcData("cvmlist:" + HexUtil2.bcdToString(cvmTypes, 0, cvmTypes.length));

                        // The entry is read and the cursor advanced before acting, so every later
                        // return to this step (a -99 from the kernel or an unknown code) handles
                        // the next entry. Example: for list 01 1E, the first round takes the plain
                        // PIN branch and the second the signature branch.
                        byte type = cvmTypes[cvmIndex++];
                        // Codes 0x00 and 0x1F go straight to kernel verification with no prompt.
                        // Slots after the end of the card's list are still zero from allocation
                        // and take this branch too.
                        if (type == (byte) 0x00) {
                            handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                        } else if (type == (byte) 0x01) {
                            // For types 287 and 290, and for 289 on its first read, the plain PIN
                            // result is set to 0 and no PIN is asked for.
                            if (globalConfig.transInfo.getType() == 287) {
                                emvCore.EmvSetPlainVerifyResult(0);
                                handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                            } else if (globalConfig.transInfo.getType() == 290) {
                                emvCore.EmvSetPlainVerifyResult(0);
                                handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                            } else if (globalConfig.transInfo.getType() == 289 && globalConfig.transInfo.getReadcount() == 1) {
                                emvCore.EmvSetPlainVerifyResult(0);
                                handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                            } else {
                                //需要明文PIN
                                SdkLog.info2(getClass(), "need plainverify!");
                                // The result is preset to -4 before the try counter is read. A
                                // negative counter is treated as 2. When only one try is left, -22
                                // is reported without prompting. Example: a counter of 3 prompts
                                // with 2 tries shown, -1 prompts with 1, and 1 skips the prompt.
                                emvCore.EmvSetPlainVerifyResult(-4);
                                pinTryCount = emvCore.EmvCheckPinCnt();

                                if (pinTryCount < 0) {
                                    pinTryCount = 2;
                                }
                                if (pinTryCount - 1 == 0) {
                                    emvCore.EmvSetPlainVerifyResult(-22);
                                    handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                                    return;
                                }
                                // The PIN kind is stored in GlobalConfig before prompting (0
                                // plain, 2 online, 1 offline enciphered), and the caller is asked
                                // with code 6 plus an online flag and the remaining tries.
                                GlobalConfig.getInstance().setPinVerifyType(0);
                                PosAccessoryManager.getDefault().setBeep(true, SdkConfig.beepFreq, SdkConfig.beepTime);
                                PbocNotifier.getInstence().notifyResult(6, false, pinTryCount - 1);
                            }
                        } else if (type == (byte) 0x02) {
                            // The same types that skip the plain PIN skip the online PIN with
                            // result 0. Otherwise the caller is prompted as online with a fixed
                            // count of 3.
                            if (globalConfig.transInfo.getType() == 287) {
                                emvCore.EmvSetOnlinePinResult(0);
                                handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                            } else if (globalConfig.transInfo.getType() == 290) {
                                emvCore.EmvSetOnlinePinResult(0);
                                handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                            } else if (globalConfig.transInfo.getType() == 289 && globalConfig.transInfo.getReadcount() == 1) {
                                emvCore.EmvSetOnlinePinResult(0);
                                handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                            } else {
                                SdkLog.info2(getClass(), "need online pin verify!");
                                GlobalConfig.getInstance().setPinVerifyType(2);
                                PosAccessoryManager.getDefault().setBeep(true, SdkConfig.beepFreq, SdkConfig.beepTime);
                                PbocNotifier.getInstence().notifyResult(6, true, 3);
                            }
                        } else if (type == (byte) 0x04) {
                            SdkLog.info2(getClass(), "需要脱机密文PIN!");
                            SdkLog.info2(getClass(), "Need to offline cipher PIN!");
                            // Without enciphered PIN support the step moves to kernel verification
                            // without setting any enciphered PIN result.
                            if (SdkConfig.getInstance().encPinVerifySupported) {
                                SdkLog.info2(getClass(), "system support enc pin!");
                                emvCore.EmvSetEncryPinResult(-4);
                                pinTryCount = emvCore.EmvCheckPinCnt();
                                // Unlike the plain PIN path, a negative counter here fails with -9
                                // instead of defaulting to 2, and one remaining try gives -22
                                // without prompting.
                                if (pinTryCount < 0) {
                                    emvCore.EmvSetEncryPinResult(-9);
                                    handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                                    return;
                                }
                                if (pinTryCount - 1 == 0) {
                                    emvCore.EmvSetEncryPinResult(-22);
                                    handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                                    return;
                                }
                                // A fresh RSA PIN key is fetched from the card into
                                // GlobalConfig.pinKey before prompting; if that fails, -9 is
                                // reported and verification runs without a PIN.
                                GlobalConfig.getInstance().pinKey = new PedRsaPinKey();

                                int iret = emvCore.EmvGetIccRsaPinKey(GlobalConfig.getInstance().pinKey);
                                if (iret != 0) {
                                    emvCore.EmvSetEncryPinResult(-9);
                                    handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                                    return;
                                }
                                GlobalConfig.getInstance().setPinVerifyType(1);
                                PosAccessoryManager.getDefault().setBeep(true, SdkConfig.beepFreq, SdkConfig.beepTime);
                                PbocNotifier.getInstence().notifyResult(6, false, pinTryCount - 1);
                            } else {
                                SdkLog.error(getClass(), "system not support!");
                                handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                            }

                        } else if (type == (byte) 0x1e) {
                            // Signature needs the cardholder, so the step beeps and pauses with
                            // notify code 12.
                            SdkLog.info2(getClass(), "need sinature verify!");
                            PosAccessoryManager.getDefault().setBeep(true, SdkConfig.beepFreq, SdkConfig.beepTime);
                            PbocNotifier.getInstence().notifyResult(12);
                        } else if (type == (byte) 0x1f) {
                            handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                        } else if (type == (byte) 0x20) {
                            // cardholder certificate: type in 9F62, number in 9F61
                            byte[] pType = emvCore.EmvGetTlvData(0x9F62);
                            // A missing certificate type (9F62) or number (9F61) reports -1 to the
                            // kernel and moves to verification without prompting.
                            if (pType == null) {
                                emvCore.EmvSetCertVerifyResult(-1);
                                handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                                return;
                            }
                            // The type bytes are read as BCD digits. Example: byte 02 gives "02",
                            // then 2 and the "Passport:" label. Values above 5 add no label, and a
                            // non-decimal nibble throws NumberFormatException into the outer
                            // catch.
                            int type1 = Integer.parseInt(HexUtil2.bcdToString(pType, 0, pType.length));

                            byte[] certId = emvCore.EmvGetTlvData(0x9F61);
                            if (certId == null) {
                                emvCore.EmvSetCertVerifyResult(-1);
                                handler.sendEmptyMessage(MSG_HOLDER_VERIFY);
                                return;
                            }
                            // The certificate number bytes are decoded with the platform default
                            // charset.
                            String cid = new String(certId, 0, certId.length);
                            phoneString = "Please check the documents, ";
                            switch (type1) {
                                case 0: // id
                                    phoneString += "Identification card:";
                                    break;
                                case 1: // officer's
                                    phoneString += "Certificate of officers:";
                                    break;
                                case 2: // pass
                                    phoneString += "Passport:";
                                    break;
                                case 3: // home
                                    phoneString += "The entry card:";
                                    break;
                                case 4: // temp
                                    phoneString += "Temporary identity card:";
                                    break;
                                case 5: // other
                                    phoneString += "Other documents:";
                                    break;
                                default:
                                    break;
                            }

                            // Pauses with code 4 so the caller can show the label and certificate
                            // number.
                            PbocNotifier.getInstence().notifyResult(4, phoneString, cid);
                        } else {
                            // An unrecognised code skips to the next entry by posting this step
                            // again. If the cursor passes the 32 entries of cvmTypes, the array
                            // access throws into the outer catch.
                            handler.sendEmptyMessage(MSG_HOLDER_VERIFY_INIT);
                        }

                    } else if (msg.what == MSG_HOLDER_VERIFY) {
                        SdkLog.info2(getClass(), "begin to PbocHolderVerify");
                        int iret = emvCore.EmvDoHolderVerify();

                        try {
                            ServiceManager.getInstence().getPboc().setLastErrCode(iret);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // -99 sends the flow back to try the next CVM entry. Any other negative
                        // value ends the transaction, and zero or a positive value goes on to the
                        // first cryptogram.
                        if (iret == -99) {
                            handler.sendEmptyMessage(MSG_HOLDER_VERIFY_INIT);
                            return;
                        }

                        if (iret < 0) {
                            if (iret == -11) {
                                SdkLog.error(getClass(), "交易拒绝:" + ProcErr(iret));
                            }
                            globalConfig.transInfo.setIcResult(ProcErr(iret));
                            globalConfig.transInfo.setIcResultRsp(iret);
                            handler.sendEmptyMessage(MSG_FINISH);
                            return;
                        }

                        // The TVR (95) and TSI (9B) dumps are diagnostic only and gated on
                        // errorEnabled; they change no state.
                        if (SdkLog.errorEnabled) {
                            byte dataTemp[] = emvCore.EmvGetTlvData(0x95);
                            if (dataTemp != null) {
                                SdkLog.info2(getClass(), "持卡人认证后tvr值为" + HexUtil2.bcdToString(dataTemp, 0, dataTemp.length));
                                SdkLog.info2(getClass(), "按位解析为 " + BitUtil.binary(dataTemp));
                            }
                            dataTemp = emvCore.EmvGetTlvData(0x9B);
                            if (dataTemp != null) {
                                SdkLog.info2(getClass(), "持卡人认证后tsi值为" + HexUtil2.bcdToString(dataTemp, 0, dataTemp.length));
                                SdkLog.info2(getClass(), "按位解析为 " + BitUtil.binary(dataTemp));
                            }
                        }
                        SdkLog.info2(getClass(), " PbocHolderVerify ok");
                        handler.sendEmptyMessage(MSG_BEFORE_GAC1);

                    } else if (msg.what == MSG_BEFORE_GAC1) {
                        SdkLog.info2(getClass(), "BEFORE_GAC1");
                        boolean callBackLevel = SdkConfig.getInstance().isIfSupportContactBeforCallBack();
                        SdkLog.info2(getClass(), "isIfSupportContactBeforCallBack:" + SdkConfig.getInstance().isIfSupportContactBeforCallBack());
                        if (callBackLevel) {
                            PbocNotifier.getInstence().notifyResult(18);
                        } else {
                            handler.sendEmptyMessage(MSG_TRANS_PROC);
                        }

                    } else if (msg.what == MSG_TRANS_PROC) {
                        // Terminal risk management runs before transaction processing. Only
                        // EmvTransProc's return, which overwrites iret, chooses the branch below.
                        int iret = emvCore.EmvRiskManagement();
                        SdkLog.info2(getClass(), "Emv Trans Proc");
                        iret = emvCore.EmvTransProc();
                        SdkLog.info2(getClass(), "Emv Trans Proc:ret = " + iret);
                        try {
                            ServiceManager.getInstence().getPboc().setLastErrCode(iret);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        // A return of 6 only records resultCode 9000; no message is posted, so the
                        // chain stops here until something else posts to the handler.
                        if (iret == 6) {
                            resultCode = 9000;
                            return;
                        }
                        // A return of 0 ends the transaction as approved offline: beep, response
                        // code "00", and ProcErr(0), "approval", for MSG_FINISH to report.
                        if (iret == 0) {
                            SdkLog.info2(getClass(), "交易结束:" + ProcErr(iret));
                            SdkLog.info2(getClass(), "End of trade:" + ProcErr(iret));
                            ServiceManager.getInstence().getBeeper().beep(500, 1500, 1);
                            globalConfig.transInfo.setF39RetCode("00");
                            globalConfig.transInfo.setIcResult(ProcErr(iret));
                            globalConfig.transInfo.setIcResultRsp(iret);

                            handler.sendEmptyMessage(MSG_FINISH);
                            return;
                        }
                        if (iret == -31) {
                            // the kernel asks for online authorisation
                            IccDataIntent iccData = new IccDataIntent(new Intent());
                            // Return -31 collects what the caller needs for online authorisation:
                            // F55 data, the cryptogram (9F26), DF31's first byte, the sequence
                            // number, the masked PAN and reversal data.
                            SdkLog.info2(getClass(), "Get ready for online!");

                            byte[] aidP = emvCore.EmvGetTlvData(0x4F);
                            // For a transaction type outside setF55_BILL's list, emvData is
                            // nulled, so the intent carries no IC data and no reversal data.
                            if (setF55_BILL() != 0) {
                                emvData = null;
                            }

                            byte[] tc = emvCore.EmvGetTlvData(0x9f26);
                            if (tc != null) {
                                iccData.setTCData(HexUtil2.bcdToString(tc, 0, tc.length));
                            }

                            byte[] aa = emvCore.EmvGetTlvData(0xdf31);
                            if (aa != null) {
                                SdkLog.info2(getClass(), "[0xDF31]: " + HexUtil2.bcdToString(aa, 0, aa.length));
                                iccData.setAAResult(aa[0]);
                            }
                            byte[] csn = emvCore.EmvGetTlvData(0x5f34);
                            if (csn != null) {
                                iccData.setCardSeqNum(HexUtil2.bcdToString(csn, 0, csn.length));
                            }


                            if (emvData != null) {
                                iccData.setICData(HexUtil2.bcdToString(emvData.data, 0, emvData.code));
                            }

                            byte[] pan = emvCore.EmvGetTlvData(0x5A);
                            if (pan != null) {
                                iccData.setMaskedPAN(MagCardUtils.formatCardNum(TlvUtil2.removeTailF(HexUtil2.bcdToString(pan, 0, pan.length)), true));
                            }
                            // The reversal data is the F55 hex followed by the script result hex,
                            // and it is set only when both exist.
                            byte[] scriptResult = emvCore.EmvGetScriptResult();
                            if (scriptResult != null && emvData != null) {
                                phoneString = HexUtil2.bcdToString(emvData.data, 0, emvData.code);
                                phoneString += HexUtil2.bcdToString(scriptResult, 0, scriptResult.length);
                                iccData.setReversalData(phoneString);
                            }

                            // The hex of the first 8 AID bytes is compared, which is 16
                            // characters, with the same fixed value refused earlier; unless the
                            // transaction is a transfer it is refused with "Transaction
                            // rejection", which MSG_FINISH maps to code 514.
                            if (aidP != null && aidP.length >= 8
                                    && "A000000333010106".equals(HexUtil2.bcdToString(aidP, 0, 8))
                                    && !globalConfig.transInfo.isbTransfer()) {
                                globalConfig.transInfo.setIcResult("Transaction rejection");
                                globalConfig.transInfo.setIcResultRsp(-1);
                                handler.sendEmptyMessage(MSG_FINISH);
                                return;
                            }
                            // An electronic cash transaction going online is switched back to type
                            // 258 with the electronic cash flag cleared.
                            if (globalConfig.transInfo.isbEcBusiness()) {
                                globalConfig.transInfo.setType(258);
                                globalConfig.transInfo.setbEcBusiness(false);
                            }
                            if (SdkLog.errorEnabled) {
                                byte dataTemp[] = emvCore.EmvGetTlvData(0x95);
                                if (dataTemp != null) {
                                    SdkLog.info2(getClass(), "联机前tvr值为" + HexUtil2.bcdToString(dataTemp, 0, dataTemp.length));
                                    SdkLog.info2(getClass(), "按位解析为 " + BitUtil.binary(dataTemp));
                                }
                                dataTemp = emvCore.EmvGetTlvData(0x9B);
                                if (dataTemp != null) {
                                    SdkLog.info2(getClass(), "联机前tsi值为" + HexUtil2.bcdToString(dataTemp, 0, dataTemp.length));
                                    SdkLog.info2(getClass(), "按位解析为 " + BitUtil.binary(dataTemp));
                                }
                            }
                            // Hands the ICC data to the caller with code 7 and pauses. The flow
                            // resumes at MSG_BEFORE_GAC2 once the host reply has been stored with
                            // setRespData.
                            PbocNotifier.getInstence().notifyResult(7, iccData.getIntent());

                            return;
                        } else if (iret == -11) {
                            SdkLog.error(getClass(), "交易拒绝:" + ProcErr(iret));
                            SdkLog.error(getClass(), "Transaction rejection:" + ProcErr(iret));
                            globalConfig.transInfo.setIcResult(ProcErr(iret));
                            globalConfig.transInfo.setIcResultRsp(iret);
                            handler.sendEmptyMessage(MSG_FINISH);
                            return;
                        } else {
                            SdkLog.error(getClass(), "交易异常:" + ProcErr(iret));
                            SdkLog.error(getClass(), "Trade exception:" + ProcErr(iret));
                            globalConfig.transInfo.setIcResult(ProcErr(iret));
                            globalConfig.transInfo.setIcResultRsp(iret);
                            handler.sendEmptyMessage(MSG_FINISH);
                            return;

                        }

                    } else if (msg.what == MSG_BEFORE_GAC2) {
                        SdkLog.info2(getClass(), "BEFORE_GAC2");
                        boolean callBackLevel = SdkConfig.getInstance().isIfSupportContactBeforCallBack();
                        SdkLog.info2(getClass(), "isIfSupportContactBeforCallBack:" + SdkConfig.getInstance().isIfSupportContactBeforCallBack());
                        if (callBackLevel) {
                            // Maps the host response code to the kernel's online result without
                            // rewriting the code: "00", "01", "10", "11", "A2", "A4", "A5", "A6"
                            // and "Y3" give 0, anything else gives 3. Example: "05" gives 3. After
                            // EmvGetP1OfGac2 the chain pauses with code 19.
                            TransactionResponse respdata = new TransactionResponse(respIntent);
                            SdkLog.info2(getClass(), "mApp.mCurrTran.getF39RetCode(): " + globalConfig.transInfo.getF39RetCode());
                            phoneString = respdata.getResponseCode();
                            SdkLog.info2(getClass(), "RspCode = " + phoneString);

                            if ("01".equals(phoneString)) {
                                emvCore.EmvGetTlvData(0x5A);
                                onlineResult = 0;
                            } else if ("00".equals(phoneString) || "10".equals(phoneString) || "11".equals(phoneString)) {
                                onlineResult = 0;
                            } else if ("A2".equals(phoneString) || "A4".equals(phoneString) || "A5".equals(phoneString) || "A6".equals(phoneString)) {
                                onlineResult = 0;
                            } else if ("Y3".equals(phoneString)) {
                                onlineResult = 0;
                            } else {
                                onlineResult = 3;
                            }

                            emvCore.EmvGetP1OfGac2(onlineResult);
                            PbocNotifier.getInstence().notifyResult(19);

                        } else {
                            handler.sendEmptyMessage(MSG_ONLINE_POST);
                        }

                    } else if (msg.what == MSG_ONLINE_POST) {
                        // The response code must be exactly two characters. "00", "10", "11" and
                        // "A2" to "A6" are sent to the kernel as "00", while "01" and "Y3" keep
                        // their text. Example: "10" gives onlineResult 0 and "00"; "51" gives 3
                        // and "51"; null or "" gives 3 and no code.
                        TransactionResponse respdata = new TransactionResponse(respIntent);
                        phoneString = respdata.getResponseCode();
                        SdkLog.info2(getClass(), "RspCode = " + phoneString);
                        SdkLog.info2(getClass(), "联机后处理---1");
                        SdkLog.info2(getClass(), "Online post-processing---1");

                        int len;
                        if (phoneString != null) {
                            len = phoneString.length();
                        } else {
                            len = 0;
                        }
                        if (len == 2) {
                            // approved codes are passed on to the kernel as "00"
                            if ("01".equals(phoneString)) {
                                emvCore.EmvGetTlvData(0x5A);
                                onlineResult = 0;

                            } else if ("00".equals(phoneString) || "10".equals(phoneString) || "11".equals(phoneString)) {
                                onlineResult = 0;
                                phoneString = "00";
                            } else if ("A2".equals(phoneString) || "A4".equals(phoneString) || "A5".equals(phoneString) || "A6".equals(phoneString)) {
                                onlineResult = 0;
                                phoneString = "00";
                            } else if ("Y3".equals(phoneString)) {
                                onlineResult = 0;
                            } else {
                                onlineResult = 3;
                            }
                        } else {
                            onlineResult = 3;
                            phoneString = null;
                        }
                        SdkLog.info2(getClass(), "联机后处理---2");
                        byte[] authData = null;
                        // The ARPC (auth code) and issuer script (IC data) hex strings are
                        // converted to bytes; a missing value leaves the array null and its length
                        // at 0 for EmvOnlineTrans.
                        if (respdata.getAuthCode() != null) {
                            SdkLog.info2(getClass(), "压缩ARPC " + respdata.getAuthCode());
                            SdkLog.info2(getClass(), "Compression ARPC " + respdata.getAuthCode());
                            authData = HexUtil2.stringToBcd(respdata.getAuthCode(), respdata.getAuthCode().length());
                        }
                        byte[] script = null;
                        if (respdata.getICData() != null) {
                            SdkLog.info2(getClass(), "压缩脚本数据 " + respdata.getICData());
                            SdkLog.info2(getClass(), "Compressed script data  " + respdata.getICData());
                            script = HexUtil2.stringToBcd(respdata.getICData(), respdata.getICData().length());
                        }
                        SdkLog.info2(getClass(), "联机后处理---3");
                        SdkLog.info2(getClass(), "Online post-processing---3");
                        int auth = 0;
                        if (authData != null) {
                            SdkLog.info2(getClass(), "ARPC:" + HexUtil2.bcdToString(authData, 0, authData.length));
                            auth = authData.length;
                        }
                        int scriptlen = 0;
                        if (script != null) {
                            SdkLog.info2(getClass(), "Script:" + HexUtil2.hex2DebugHexString(script, script.length));
                            scriptlen = script.length;
                            // The check for tags 71 and 72 only logs a warning; the script is
                            // passed on either way.
                            if (!HexUtil2.ifContain(script, (byte) 0x71) && !HexUtil2.ifContain(script, (byte) 0x72)) {
                                SdkLog.info2(getClass(), "Script数据不包含脚本数据，请核实！");
                                SdkLog.info2(getClass(), "Script data does not contain Script data, please check!");
                            }
                            SdkLog.info2(getClass(), "Script包含脚本数据，onTransactionResult回调之后，请调用ServiceManager.getInstence().getPboc().getScriptResult()获取脚本执行结果！");
                            SdkLog.info2(getClass(), "Script contains Script data，After the onTransactionResult callback，Please call ServiceManager.getInstence().getPboc().getScriptResult() gets the script execution result！");
                        }
                        byte[] rspCode = null;
                        // The response code bytes come from the code string, for example "00"
                        // becomes 30 30. If there is no code and the ARPC is exactly 10 bytes, its
                        // last two bytes (indices 8 and 9) are used instead; otherwise null is
                        // passed.
                        if (phoneString != null ) {
                            rspCode = phoneString.getBytes();
                            SdkLog.info2(getClass(), "rspCode = " + HexUtil2.hex2DebugHexString(rspCode, rspCode.length));
                        } else if (authData != null && authData.length == 10) {
                            // the response code is in the last two bytes of the ARPC
                            rspCode= new byte[2];
                            System.arraycopy(authData,(authData.length-2),rspCode,0,2);
                            SdkLog.info2(getClass(), "rspCode = " + HexUtil2.hex2DebugHexString(rspCode, 2));
                        } else {
                            SdkLog.info2(getClass(), "rspCode = null");
                        }

                        SdkLog.info2(getClass(), "联机后处理---4");
                        SdkLog.info2(getClass(), "Online post-processing---4");
                        SdkLog.info2(getClass(), "onlineResult = " + onlineResult);
                        if (authData != null) {
                            SdkLog.info2(getClass(), "authCode = " + HexUtil2.bcdToString(authData, 0, authData.length));
                        } else {
                            SdkLog.info2(getClass(), "authCode = null");
                        }
                        SdkLog.info2(getClass(), "authCodelen = " + auth);
                        if (script != null) {
                            SdkLog.info2(getClass(), "script = " + HexUtil2.bcdToString(script, 0, script.length));
                        } else {
                            SdkLog.info2(getClass(), "script = null");
                        }
                        SdkLog.info2(getClass(), "scriptlen = " + scriptlen);

                        // Second cryptogram and issuer processing. The third and fourth arguments
                        // are an empty array with length 0, and the lengths passed match the
                        // arrays built above.
                        int iret = emvCore.EmvOnlineTrans(onlineResult, rspCode, "".getBytes(), 0, authData, auth, script, scriptlen);
                        SdkLog.info2(getClass(), " mPosEmv.EmvOnlineTrans() >>>>> ret :" + iret);

                        try {
                            ServiceManager.getInstence().getPboc().setLastErrCode(iret);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        emvCore.EmvGetTlvData(0X95);
                        byte[] scriptResult = emvCore.EmvGetScriptResult();

                        if (scriptResult != null) {
                            SdkLog.info2(getClass(), "scriptresult: " + HexUtil2.bcdToString(scriptResult, 0, scriptResult.length));
                        } else {
                            SdkLog.info2(getClass(), "criptresult  is null... ");
                        }

                        // The script result is wrapped as a DF31 TLV at the start of a 256-byte
                        // buffer. The whole buffer, TLV followed by zero bytes, is stored as the
                        // issuer script, and MSG_FINISH later converts all of it to hex.
                        byte[] outTlv = new byte[256];
                        if (scriptResult != null) {
                            TlvUtil2.TLVAppend((short) 0xDF31, scriptResult, 0, outTlv, 0, scriptResult.length);
                        }
                        if (scriptResult != null) {
                            globalConfig.transInfo.setIssuerScript(outTlv);
                        }

                        // For transfers, TVR byte 5 bits 0x20 or 0x10 (issuer script processing
                        // failed before or after the final GENERATE AC in EMV) fail the
                        // transaction with -1, whatever the kernel returned.
                        if (globalConfig.transInfo.isbTransfer()) {
                            byte[] byTemp = emvCore.EmvGetTlvData(0x95);
                            if (byTemp != null) {
                                if ((byTemp[4] & 0x20) == (byte) 0x20 || (byTemp[4] & 0x10) == (byte) 0x10) {
                                    byTemp = emvCore.EmvGetTlvData(0x9f36);
                                    globalConfig.transInfo.setIcResult("Transaction failure");
                                    globalConfig.transInfo.setIcResultRsp(-1);
                                    handler.sendEmptyMessage(MSG_FINISH);
                                    return;
                                }
                            }
                        }
                        SdkLog.info2(getClass(), "  ret :" + iret);
                        // A return of 0 only reads the cryptogram, CID and TVR into locals; the
                        // outcome is recorded by the shared code after these branches.
                        if (iret == 0)
                        {
                            byte[] outData = emvCore.EmvGetTlvData(0x9f26);
                            String outDataTemp = "";
                            if (outData != null) {
                                outDataTemp = "9F2608" + HexUtil2.bcdToString(outData, 0, outData.length);
                            }
                            outData = emvCore.EmvGetTlvData(0x9f27);
                            String cryptTemp = String.valueOf(outDataTemp);
                            String byTemp = outData != null ? HexUtil2.bcdToString(outData, 0, outData.length) : null;
                            byte byTemp1 [] = emvCore.EmvGetTlvData(0x95);
                            if ( byTemp1 != null ) {
                                byte tvrByte5 = byTemp1[4];
                            }
                        } else if (iret == -11 && onlineResult == 0) {
                            // A kernel rejection after the host approved becomes the
                            // contact-issuer message when no ARPC came back or TVR byte 5 bit 0x40
                            // (issuer authentication failed in EMV) is set. That text matches no
                            // ProcErr text, so MSG_FINISH reports 516.
                            if (authData == null) {
                                globalConfig.transInfo.setIcResult("If the transaction fails, please contact the issuing bank");
                                globalConfig.transInfo.setIcResultRsp(-1);
                                handler.sendEmptyMessage(MSG_FINISH);
                                return;

                            } else {
                                byte[] byTemp = emvCore.EmvGetTlvData(0x95);
                                if (byTemp != null) {
                                    if ((byTemp[4] & 0x40) == 0x40) {
                                        globalConfig.transInfo.setIcResult("If the transaction fails, please contact the issuing bank");
                                        globalConfig.transInfo.setIcResultRsp(-1);
                                        handler.sendEmptyMessage(MSG_FINISH);
                                        return;
                                    }
                                }
                            }
                        }
                        // Other outcomes record ProcErr's text. The stored code is -99 whenever
                        // the host declined, otherwise the kernel's return. Example: host "51" and
                        // kernel -11 give "Transaction rejection" with -99, and MSG_FINISH
                        // notifies 514.
                        globalConfig.transInfo.setIcResult(ProcErr(iret));
                        if (onlineResult == 3) {
                            globalConfig.transInfo.setIcResultRsp(-99);
                        } else {
                            globalConfig.transInfo.setIcResultRsp(iret);
                        }
                        handler.sendEmptyMessage(MSG_FINISH);
                        return;

                    } else if (msg.what == MSG_USE_MAG_CARD) {
                        // Fallback to the magnetic stripe, signalled as code 0 with state PBOC and
                        // code -70001; ProcIcc uses this when building the application list fails
                        // with -1, -2, -4 or -6.
                        Intent intent = new Intent();
                        intent.putExtra("state", "PBOC");
                        intent.putExtra("code", -70001);
                        PbocNotifier.getInstence().notifyResult(0, intent);

                    } else if (msg.what == MSG_READ_EC_BALANCE) {
                        // A negative balance return is handed to the caller as an error code.
                        // Otherwise 9F51 is read through the external card reader when one is
                        // configured, or through EmvFlow, with a fixed default used when the tag
                        // is missing.
                        int iret = emvCore.EmvReadEcBalance();
                        SdkLog.info2(getClass(), "balance:" + iret);

                        if (iret < 0) {
                            Intent intent = new Intent();
                            intent.putExtra("state", "PBOC");
                            intent.putExtra("code", iret);
                            PbocNotifier.getInstence().notifyResult(0, intent);
                            return;
                        }
                        SdkLog.info2(getClass(), "获取电子现金货币代码及第二货币信息");
                        SdkLog.info2(getClass(), "Obtain electronic cash currency code and second currency information");
                        ECBalanceIntent aout = new ECBalanceIntent(new Intent());
                        byte[] temp = null;
                        if (SdkConfig.getInstance().isCardReaderExist()) {
                            temp = EmvFlow.getInstance().cardReader.EmvGetDataIcc(0x9F51);
                        } else {
                            temp = EmvFlow.getInstance().EmvGetData(0x9F51);
                        }
                        phoneString = "0156";

                        if (temp != null) {
                            SdkLog.info2(getClass(), "9F51tagbytes:" + HexUtil2.hex2DebugHexString(temp, temp.length));
                            phoneString = HexUtil2.bcdToString(temp, 0, temp.length);
                        } else {
                            SdkLog.info2(getClass(), "9F51获取为null");
                            SdkLog.info2(getClass(), "9F51 gets null");
                        }
                        aout.setECBalance(phoneString, iret);
                        PbocNotifier.getInstence().notifyResult(10, aout.getIntent());

                    } else if (msg.what == MSG_READ_LOG) {
                        RecordListIntent records = new RecordListIntent(new Intent());
                        SdkLog.info2(getClass(), "开始读取交易明细数据");
                        SdkLog.info2(getClass(), "Start reading the trading details");
                        SdkLog.info2(getClass(), "iLogIndex :" + logIndex);
                        // Up to ten card log entries are packed into the record intent in order,
                        // and the count is set from the list size.
                        List<String> result = readRecentLogs();

                        for (int i = 0; i < result.size(); i++) {
                            records.addRecord(i, result.get(i));
                        }
                        records.setRecordSize(result.size());
                        PbocNotifier.getInstence().notifyResult(11, records.getIntent());

                    } else if (msg.what == MSG_FINISH) {

                        // Collects the final TVR, TSI, cryptogram, AID (84), ATC, label, preferred
                        // name, IAD, AIP, sequence number, unpredictable number, CVM results and
                        // terminal capabilities. The label (50) and FF21 are decoded as GBK text
                        // and the rest as hex; missing tags stay null.
                        byte temp[] = emvCore.EmvGetTlvData(0x95);
                        String tvr = null;
                        if (temp != null) {
                            tvr = HexUtil2.bcdToString(temp, 0, temp.length);
                        }
                        temp = emvCore.EmvGetTlvData(0x9B);
                        String tsi = null;
                        if (temp != null) {
                            tsi = HexUtil2.bcdToString(temp, 0, temp.length);
                        }
                        temp = emvCore.EmvGetTlvData(0x9F26);
                        String tc = null;
                        if (temp != null) {
                            tc = HexUtil2.bcdToString(temp, 0, temp.length);
                        }
                        temp = emvCore.EmvGetTlvData(0x84);
                        String aid = null;
                        if (temp != null) {
                            aid = HexUtil2.bcdToString(temp, 0, temp.length);
                        }
                        temp = emvCore.EmvGetTlvData(0x9f36);
                        String atc = null;
                        if (temp != null) {
                            atc = HexUtil2.bcdToString(temp, 0, temp.length);
                        }
                        temp = emvCore.EmvGetTlvData(0x50);
                        String applabel = null;
                        if (temp != null) {
                            try {
                                applabel = new String(temp, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        temp = emvCore.EmvGetTlvData(0xFF21);
                        String apn = null;
                        if (temp != null) {
                            try {
                                apn = new String(temp, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        temp = emvCore.EmvGetTlvData(0x9F10);
                        String iad = null;
                        if (temp != null) {
                            iad = HexUtil2.bcdToString(temp, 0, temp.length);
                        }
                        temp = emvCore.EmvGetTlvData(0x82);
                        String aip = null;
                        if (temp != null) {
                            aip = HexUtil2.bcdToString(temp, 0, temp.length);
                        }
                        temp = emvCore.EmvGetTlvData(0x5f34);
                        String csn = null;
                        if (temp != null) {
                            csn = HexUtil2.bcdToString(temp, 0, temp.length);
                        }
                        temp = emvCore.EmvGetTlvData(0x9f37);
                        String unprnum = null;
                        if (temp != null) {
                            unprnum = HexUtil2.bcdToString(temp, 0, temp.length);
                        }
                        temp = emvCore.EmvGetTlvData(0x9f34);
                        String cvmr = null;
                        if (temp != null) {
                            cvmr = HexUtil2.bcdToString(temp, 0, temp.length);
                        }
                        temp = emvCore.EmvGetTlvData(0x9f33);
                        String termCap = null;
                        if (temp != null) {
                            termCap = HexUtil2.bcdToString(temp, 0, temp.length);
                        }

                        SdkLog.info2(getClass(), "  ### PENG ###   mApp.mCurrTran.getIcResult() :" + globalConfig.transInfo.getIcResult());
                        // The outcome is chosen by comparing the stored text with ProcErr's
                        // strings, so rewording ProcErr changes which code is sent. "approval"
                        // (kernel 0 or 5) gives 513 with the collected extras; "refund denial"
                        // (-36) gives 519; "Transaction rejection" gives 514; anything else gives
                        // 516, each with the last error code. A null result text throws into the
                        // outer catch.
                        if (globalConfig.transInfo.getIcResult().equals("approval")) {
                            Intent extras = new Intent();
                            extras.putExtra("TC", tc);
                            extras.putExtra("TVR", tvr);
                            extras.putExtra("AID", aid);
                            extras.putExtra("ATC", atc);
                            extras.putExtra("TSI", tsi);
                            SdkLog.info2(getClass(), "APP_LABEL = " + applabel);

                            extras.putExtra("APP_LABEL", applabel);
                            extras.putExtra("APN", apn);

                            extras.putExtra("IAD", iad);
                            extras.putExtra("AIP", aip);
                            extras.putExtra("CSN", csn);
                            extras.putExtra("Unpr Num", unprnum);
                            extras.putExtra("CVMR", cvmr);
                            extras.putExtra("Term Cap", termCap);

                            TransactionResultIntent result = new TransactionResultIntent(extras);
                            result.setResult(0);
                            temp = emvCore.EmvGetTlvData(0x9f26);
                            if (temp != null) {
                                SdkLog.info2(getClass(), "0x9F26[outdata]:" + temp);
                                // Only the first 8 bytes of 9F26 are used as TC data.
                                result.setTCData(HexUtil2.bcdToString(temp, 0, 8));
                            }
                            SdkLog.info2(getClass(), "[getIssuerScript]:" + globalConfig.transInfo.getIssuerScript());
                            if (globalConfig.transInfo.getIssuerScript() != null) {
                                result.setScriptData(HexUtil2.bcdToString(globalConfig.transInfo.getIssuerScript(), 0, globalConfig.transInfo.getIssuerScript().length));
                            }

                            SdkLog.info2(getClass(), "onTransactionResult----11");
                            // Reversal data for an approved transaction is the short TLV set built
                            // by setReverseF55 (TVR, 9F1E, 9F10).
                            byte[] iccData = setReverseF55();
                            result.setReversalData(HexUtil2.bcdToString(iccData, 0, iccData.length));
                            PbocNotifier.getInstence().notifyResult(8, Integer.valueOf(513), result.getIntent());
                        } else {
                            if (globalConfig.transInfo.getIcResult().equals("refund denial")) {
                                PbocNotifier.getInstence().notifyResult(8, 519, new Intent().putExtra("code", ServiceManager.getInstence().getPboc().getLastErrorCode()));
                            } else if (globalConfig.transInfo.getIcResult().equals("Transaction rejection")) {
                                PbocNotifier.getInstence().notifyResult(8, 514, new Intent().putExtra("code", ServiceManager.getInstence().getPboc().getLastErrorCode()));
                            } else {
                                PbocNotifier.getInstence().notifyResult(8, 516, new Intent().putExtra("code", ServiceManager.getInstence().getPboc().getLastErrorCode()));
                            }
                        }
                    }
                } catch (Exception e) {
                    SdkLog.error(getClass(), "PBOC\u6d41\u7a0b\u51fa\u9519" + e.getMessage());
                    SdkLog.error(getClass(), "PBOC process error" + e.getMessage());

                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", 170);
                    PbocNotifier.getInstence().notifyResult(0, intent);
                }
            }
        };
    }

    /**
     * A custom IFD serial number from GlobalConfig, when set and allowed by SdkConfig, is written
     * to the kernel as tag 9F1E using the string's default charset bytes.
     */
    private void setIfdTlv() {
        String data = GlobalConfig.getInstance().getEmvIFD();
        if (!StringUtil2.isEmpty(data)) {//自定义IfdSerialNo
            if (SdkConfig.getInstance().ifSupportSetEmvTlv()) {
                emvCore.EmvSetTlvData(0x9F1E, data.getBytes(), data.getBytes().length);
            }
        }
    }

    /**
     * Reads card log entries 1 to 10 in order and stops at the first null or exception. Example: a
     * card with three entries returns entries 1 to 3, and the read of entry 4 ends the loop.
     */
    private List<String> readRecentLogs() {
        SdkLog.info2(getClass(), "getLastTenDetailInquiryInfo() >>>>>");
        List<String> result = new ArrayList<String>();
        String log = null;
        for (int i = 1; i < 11; i++) {
            try {
                log = emvCore.EmvReadCardLog(i);
            } catch (Exception e) {
                log = null;
                SdkLog.info2(getClass(), "读取日志出现异常 = " + e.getMessage());
                SdkLog.info2(getClass(), "The read log appears an exception = " + e.getMessage());
            }
            SdkLog.info2(getClass(), "%%%5pboc读取数据:" + log);
            SdkLog.info2(getClass(), "%%%5pboc Reading data:" + log);
            if (log != null) {
                result.add(log);
            } else {
                SdkLog.info2(getClass(), "log is null ....");
                break;
            }
        }
        SdkLog.info2(getClass(), "end getLastTenDetailInquiryInfo()");
        return result;
    }

    /**
     * Lazy setup in dependency order: globalConfig first, because the handler reads it, then the
     * instance, then the kernel. EmvEnvInit runs only when no kernel handle exists yet.
     */
    public static PbocTransaction getInstance() {

        if (globalConfig == null) {

            SdkLog.info2(PbocTransaction.class, "获取posapplication");
            SdkLog.info2(PbocTransaction.class, "Get the posapplication");
            globalConfig = GlobalConfig.getInstance();
        }
        if (instance == null) {
            SdkLog.info2(PbocTransaction.class, "实例化PbocAppActivity");
            SdkLog.info2(PbocTransaction.class, "Instantiation PbocAppActivity");
            instance = new PbocTransaction();

        }
        if (emvCore == null) {
            SdkLog.info2(PbocTransaction.class, "初始化emv内核");
            SdkLog.info2(PbocTransaction.class, "Initialize the emv kernel");
            emvCore = PosEmvCoreManager.getDefault();
            emvCore.EmvEnvInit();
        }
        return instance;
    }

    /**
     * Fetches the card's RSA PIN key into a fresh GlobalConfig.pinKey. On failure it reports -9 to
     * the kernel as the enciphered PIN result and returns -1; on success it returns 0.
     */
    public int EmvGetEncPinRandom() {
        GlobalConfig.getInstance().pinKey = new PedRsaPinKey();
        int iret = emvCore.EmvGetIccRsaPinKey(GlobalConfig.getInstance().pinKey);
        if (iret != 0) {
            emvCore.EmvSetEncryPinResult(-9);
            return -1;
        }
        return 0;
    }

    /**
     * Maps kernel return codes to result texts: 0 and 5 share "approval", and -4, -9 and -29 share
     * one error text; unknown codes give "Trading terminates". MSG_FINISH matches "approval",
     * "refund denial" and "Transaction rejection" exactly, so these strings are part of the
     * contract.
     */
    public String ProcErr(int ret) {
        SdkLog.info2(getClass(), "in ProcErr,ret=" + ret);
        /*
		 *  libemv操作返回值
		 */
        switch (ret) {
            case 0:
            case 5:
                return "approval";
            case -1:
                return "Read card error, please use the magnetic stripe card to operate";
            case -2:
                return "IC card command error, transaction terminated";
            case -3:
                return "The IC card has been locked and the transaction terminated";
            case -4:
                SdkLog.info2(getClass(), " %%%% \u53d1\u751f\u9519\u8bef\uff0c\u4ea4\u6613\u7ec8\u6b62");
                SdkLog.info2(getClass(), " %%%% An error occurred and the transaction terminated");
                return "An error occurred and the transaction terminated";
            case -5:
                return "Application locked";
            case -6:
                return "No application is found, please use the magnetic stripe card for operation";
            case -7:
                return "The transaction was cancelled and the transaction terminated";
            case -8:
                return "Timeout, trade terminates";
            case -9:
                SdkLog.info2(getClass(), " %%%% \u53d1\u751f\u9519\u8bef\uff0c\u4ea4\u6613\u7ec8\u6b62");
                SdkLog.info2(getClass(), " %%%% An error occurred and the transaction terminated");
                return "An error occurred and the transaction terminated";
            case -10:
                return "Trading is not acceptable";
            case -11:
                return "Transaction rejection";
            case -19:
                return "No transaction log";
            case -20:
                return "The record file does not exist";
            case -29:
                SdkLog.info2(getClass(), " %%%% \u53d1\u751f\u9519\u8bef\uff0c\u4ea4\u6613\u7ec8\u6b62");
                SdkLog.info2(getClass(), " %%%% An error occurred and the transaction terminated");
                return "An error occurred and the transaction terminated";
            case -36:
                return "refund denial";
            case -70022:
                return "The balance was insufficient and the transaction failed";
            case -70004:
                return "The card was blacklisted";
            default:
                break;
        }

        return "Trading terminates";
    }

    /**
     * Prepares the kernel for a new transaction: card type, channel, terminal info with
     * transaction type, terminal parameters, amount pre-processing and candidate list. It ends by
     * posting MSG_APP_SELECT on success, MSG_USE_MAG_CARD for list errors -1, -2, -4 and -6, and
     * MSG_FINISH otherwise.
     */
    public void ProcIcc() {
        SdkLog.info2(getClass(), "cardType :" + cardType);
        if(SdkConfig.getInstance().cardTypeSupported){
			switch (cardType) {
                case 4: {
                    emvCore.EmvSetCardType(4);
                    break;
                }
                case 3: {
                    emvCore.EmvSetCardType(3);
                    break;
                }
                case 2: {
                    emvCore.EmvSetCardType(2);
                    break;
                }
                default: {
                    emvCore.EmvSetCardType(1);
                    break;
                }
            }
        }
        emvCore.EmvSetTransChannel(1);

        // termInfo is fetched once and reused, so each per-transaction flag below is assigned
        // explicitly in both directions to keep an earlier transaction's values from carrying
        // over.
        if (termInfo == null) {
            termInfo = emvCore.EmvGetTermInfo();
        }
        if (globalConfig.transInfo.isbForceOnline()) {
            termInfo.bForcedOnline = 1;
        } else {
            termInfo.bForcedOnline = 0;
        }
        if(globalConfig.transInfo.isbSupportEc()) {
            termInfo.bTermEcSpt= 1;
        } else {
            termInfo.bTermEcSpt= 0;
        }
        termInfo.bSurportPSESel = 1;
        termInfo.bBypassPIN = 1;
        if (GlobalConfig.getInstance().pinEntered) {
            termInfo.bTransType = (byte) 0x93;
        } else {
            if (GlobalConfig.getInstance().cancelled) {
                termInfo.bTransType = (byte) 0x94;
            }
        }
        termInfo.bHolderConfirm = 1;

        // The other amount must be a numeric string; null or text throws NumberFormatException,
        // which the calling step turns into code 170. A positive value selects kernel type 8,
        // otherwise 2. Example: "500" gives 8.
        long amt = Long.parseLong(globalConfig.transInfo.getOtherAmt());
        if (amt > 0) {
            SdkLog.info2(getClass(), "交易类型 EMV_CASHBACK");
            termInfo.bTransType = 8;
        } else {
            SdkLog.info2(getClass(), "交易类型 EMV_GOODS");
            termInfo.bTransType = 2;
        }

        // kernel transaction type for the special transaction kinds
        if (260 == globalConfig.transInfo.getType()) {
            // Listed transaction types override the amount-based choice. Example: type 260 with
            // other amount "500" still ends with 0x95. Types 261, 262, 264, 283, 291 and 293 to
            // 297 are also mapped; other types keep 8 or 2.
            termInfo.bTransType = (byte) 0x95;
        } else if (291 == globalConfig.transInfo.getType()) {
            termInfo.bTransType = 1;
        } else if (283 == globalConfig.transInfo.getType() || 293 == globalConfig.transInfo.getType()) {
            termInfo.bTransType = 0x10;
        } else if (294 == globalConfig.transInfo.getType()) {
            termInfo.bTransType = (byte) 0xB0;
        } else if (295 == globalConfig.transInfo.getType()) {
            termInfo.bTransType = 8;
        } else if (296 == globalConfig.transInfo.getType()) {
            termInfo.bTransType = (byte) 0xB1;
        } else if (297 == globalConfig.transInfo.getType()) {
            termInfo.bTransType = (byte) 0xB2;
        } else if (261 == globalConfig.transInfo.getType()) {
            termInfo.bTransType = (byte) 0x92;
        } else if (264 == globalConfig.transInfo.getType()) {
            termInfo.bTransType = (byte) 0x97;
        } else if (262 == globalConfig.transInfo.getType()) {
            termInfo.bTransType = (byte) 0x96;
        }

        SdkLog.info2(getClass(), "设置到EMV内核的termInfo1:" + termInfo.toString());
        SdkLog.info2(getClass(), "Set to termInfo1 in the EMV kernel:" + termInfo.toString());

        // When the SDK owns the EMV parameters the whole term info is pushed. Otherwise only the
        // transaction type is written, through setTransType, which also replaces termInfo with the
        // kernel's copy.
        if (SdkConfig.getInstance().emvParamSetBySdk) {
            emvCore.EmvSetTermInfo(termInfo);
        } else {
            setTransType(termInfo.bTransType);
        }
        SdkLog.info2(getClass(), "termInfo1.bTransType:" + termInfo.bTransType);
        SdkLog.info2(getClass(), "终端参数1:" + emvCore.EmvGetTermInfo().toString());
        SdkLog.info2(getClass(), "The terminal parameters1:" + emvCore.EmvGetTermInfo().toString());

        // ParamSet
        PosEmvParam termPara = emvCore.EmvGetTermPara();
        // ExCapability byte 3 gains bit 0x40 while its other bits are kept. The three Capability
        // bytes are overwritten, and the second differs only by 0x10 depending on whether
        // enciphered PIN is supported.
        termPara.ExCapability[3] |= (byte) 0x40;
        termPara.Capability[0] = (byte) 0xE0;
        if (SdkConfig.getInstance().encPinVerifySupported) {
            termPara.Capability[1] = (byte) 0xF9;
        } else {
            termPara.Capability[1] = (byte) 0xE9;
        }
        termPara.Capability[2] = (byte) 0xC8;

        // The merchant name is encoded as gb2312 into a zero-filled MerchName. A null name or an
        // encoding longer than MerchName throws past this catch, which handles only
        // UnsupportedEncodingException, into the step's outer catch. The parameters are written
        // only when the SDK owns them.
        String MerName = globalConfig.deviceHelper.getMerchantName();
        try {
            byte[] section = MerName.getBytes("gb2312");
            Arrays.fill(termPara.MerchName, (byte) 0);
            System.arraycopy(section, 0, termPara.MerchName, 0, section.length);
            if (SdkConfig.getInstance().emvParamSetBySdk) {
                emvCore.EmvSetTermPara(termPara);
            }

            SdkLog.info2(getClass(), "emv内核参数:" + emvCore.EmvGetTermPara().toString());
            SdkLog.info2(getClass(), "Emv kernel parameters:" + emvCore.EmvGetTermPara().toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        SdkLog.info2(getClass(), " 111 交易金额 mApp.mCurrTran.getAmt() : " + globalConfig.transInfo.getAmt());
        SdkLog.info2(getClass(), " 111 transaction amount  mApp.mCurrTran.getAmt()  : " + globalConfig.transInfo.getAmt());

        String amtAfterProc = TlvUtil2.transAmtFormat2(globalConfig.transInfo.getAmt());
        SdkLog.info2(getClass(), "amtAfterProc : " + amtAfterProc);
        // Pre-processing gets the formatted amount; its return is only recorded, and the flow goes
        // on to build the list regardless.
        int iret = emvCore.EmvPreProc(amtAfterProc);

        SdkLog.info2(getClass(), "iiret  :" + iret);
        try {
            ServiceManager.getInstence().getPboc().setLastErrCode(iret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Log reading is chosen by transaction type 281 and resets logIndex; readLogMode then
        // drives both list creation and selection.
        readLogMode = 0;
        if (globalConfig.transInfo.getType() == 281) {
            readLogMode = 1;
            logIndex = 0;
        }
        SdkLog.info2(getClass(), "readlog = " + readLogMode);
        int appnum = 0;
        appnum = emvCore.EmvGetAppListNum();
        SdkLog.info2(getClass(), "EmvGetAppListNum() = " + appnum);
        iret = emvCore.EmvCreateAppList(readLogMode);
        SdkLog.info2(getClass(), "mPosEmv.EmvCreateAppList() >>>> ret :" + iret);

        try {
            ServiceManager.getInstence().getPboc().setLastErrCode(iret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (iret < 0) {
            if (iret == -1 || iret == -2 || iret == -6 || iret == -4) {
                SdkLog.info2(getClass(), "pls use the magcard");
                globalConfig.transInfo.setIcResult(ProcErr(iret));
                globalConfig.transInfo.setIcResultRsp(iret);

                handler.sendEmptyMessage(MSG_USE_MAG_CARD);
            } else {
                globalConfig.transInfo.setIcResult(ProcErr(iret));
                globalConfig.transInfo.setIcResultRsp(iret);
                handler.sendEmptyMessage(MSG_FINISH);
            }

            return;
        }
        // Marks the list as built so doAppSel may auto-select a single application.
        appListReady = true;
        handler.sendEmptyMessage(MSG_APP_SELECT);
    }

    /**
     * Decides how the application is chosen. With none it reports -6. With exactly one and a
     * freshly built list it selects index 0 and continues to the amount check. Otherwise it
     * gathers the names and pauses with code 3 for the caller to pick one. Any exception inside is
     * reported as code 170.
     */
    public void doAppSel() {
        try {
            int appNum = emvCore.EmvGetAppListNum();
            SdkLog.info2(getClass(), "appnum = " + appNum);
            byte[] temp = new byte[100];
            if (appNum == 0) {
                SdkLog.error(getClass(), "no app in Applist");
                globalConfig.transInfo.setIcResult("The application list does not exist");
                Intent intent = new Intent();
                intent.putExtra("state", "PBOC");
                intent.putExtra("code", -6);
                PbocNotifier.getInstence().notifyResult(0, intent, null);
                return;
            }
            // Auto-selection of the single application; any nonzero return, including -4 and -5,
            // is reported to the caller as its own code instead of returning to the list.
            if (appNum == 1 && appListReady) {
                int iret = 0;
                if (readLogMode == 0) {
                    iret = emvCore.EmvSelectApp(0, 0);
                } else {
                    iret = emvCore.EmvSelectAppForLog(0, 1, 0);
                }
                try {
                    ServiceManager.getInstence().getPboc().setLastErrCode(iret);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (iret == -4) {
                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", -4);
                    PbocNotifier.getInstence().notifyResult(0, intent, null);
                    return;
                } else if (iret == -5) {
                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", -5);
                    PbocNotifier.getInstence().notifyResult(0, intent, null);
                    return;
                } else if (iret != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", iret);
                    PbocNotifier.getInstence().notifyResult(0, intent, null);
                    return;
                }
                PosEmvAppList[] temp1 = emvCore.EmvGetReadyAppList();
                // Reports the selected AID with code 14, as MSG_SELECT_APP does, then continues
                // with the amount check.
                PbocNotifier.getInstence().notifyResultSynchronized(14, HexUtil2.bcdToString(temp1[0].AID, 0, temp1[0].AidLen));
                handler.sendEmptyMessage(MSG_CHECK_AMOUNT);
                return;
            }
            // This scan over the ready list only logs entries whose AID starts with "A000000333";
            // it changes no state.
            PosEmvAppList[] temp1 = emvCore.EmvGetReadyAppList();
            if (temp1 != null) {
                SdkLog.info2(getClass(), "EMV_APPLIST-------1");
                for (int i = 0; i < temp1.length; i++) {
                    if ("A000000333".equals(HexUtil2.bcdToString(temp1[i].AID, 0, 5)))
                        SdkLog.info2(getClass(), "EMV_APPLIST(i = "+i+")");
                }
            }

            // All 32 slots are cleared first so getAppList2 stops after this round's names and not
            // at a longer list from before.
            for (int i = 0; i < appNames.length; i++) {
                appNames[i] = null;
            }
            // Slot i holds the kernel name or "Default setting:application i" when none is given.
            // More than 32 applications overflow appNames and end in this method's catch with code
            // 170.
            for (int i = 0; i < appNum; i++) {
                Arrays.fill(temp, (byte) 0);
                String appName = emvCore.EmvGetAppName(i);
                SdkLog.info2(getClass(), "EmvGetAppName(i = " + i + ") name:" + appName);
                if (appName == null) {
                    appNames[i] = "Default setting:application " + Integer.toString(i);
                } else {
                    appNames[i] = appName;
                }
            }
            // Pauses with code 3 and the name list; the caller chooses through setIUserSel and
            // continues with MSG_SELECT_APP.
            PbocNotifier.getInstence().notifyResult(3, getAppList2());
        } catch (Exception e) {
            SdkLog.error(getClass(), "PBOC流程出错" + e.getMessage());

            Intent intent = new Intent();
            intent.putExtra("state", "PBOC");
            intent.putExtra("code", 170);
            PbocNotifier.getInstence().notifyResult(0, intent);
        }

    }

    /**
     * Returns the names up to the first null slot. Example: slots 0 to 2 set and slot 3 null give
     * three names; all 32 slots filled give 32.
     */
    public List<String> getAppList2() {
        SdkLog.info2(getClass(), "准备传递Applist---21");
        SdkLog.info2(getClass(), "Prepare to pass the Applist---21");
        List<String> result = new ArrayList<String>();
        int i;
        for (i = 0; i < appNames.length; i++) {
            if (appNames[i] == null) {
                break;
            }
        }
        SdkLog.info2(getClass(), "准备传递Applist---22 i = " + i);
        SdkLog.info2(getClass(), "Prepare to pass the Applist---22  i = " + i);
        for (int k = 0; k < i; k++) {
            SdkLog.info2(getClass(), "provinces[i] = " + appNames[k]);
            result.add(appNames[k]);
        }
        SdkLog.info2(getClass(), "准备传递Applist---23");
        SdkLog.info2(getClass(), "Prepare to pass the Applist---23");
        return result;
    }


    public Handler getHandler() {
        return handler;
    }

    /**
     * Pairs each ready application's AID hex (AidLen bytes) with its trimmed name; returns an
     * empty list when the kernel has no ready list.
     */
    public List<PbocStringPair> getPaymentApplication()
    {

        PosEmvAppList[] temp = emvCore.EmvGetReadyAppList();
        PbocStringPair p;
        List<PbocStringPair> result = new ArrayList<PbocStringPair>();
        if (temp == null) {
            return result;
        }
        for (int i = 0; i < temp.length; i++) {
            p = new PbocStringPair();
            p.leftValue = HexUtil2.bcdToString(temp[i].AID, 0, temp[i].AidLen);
            p.rightValue = new String(HexUtil2.trim(temp[i].AppName));
            SdkLog.info2(getClass(), "getPaymentApplication-------AID:" + p.leftValue);
            SdkLog.info2(getClass(), "getPaymentApplication-------label:" + p.rightValue);
            result.add(p);
        }
        return result;
    }

    /**
     * Walks the TLV bytes for logging only. tv[0] is the tag, tv[1] the offset of the value and
     * tv[2] its length, so the next item starts at tv[1] + tv[2]. The walk stops on a parse
     * failure or a value running past the end. It always returns 0.
     */
    public int parseF55(byte[] F55)
    {
        SdkLog.info2(getClass(), "parseF55 ..");
        int ret = 0;

        int index = 0;
        SdkLog.info2(getClass(), "F55 len = " + F55.length);
        {
            while (index < F55.length) {
                short[] tv = TlvUtil2.TLVParse(F55, index);
                if (tv == null || tv.length != 3) {
                    break;

                }
                if (F55.length < tv[1] + tv[2]) {
                    break;
                }

                byte[] value = new byte[tv[2]];
                System.arraycopy(F55, tv[1], value, 0, tv[2]);
                SdkLog.info2(getClass(), "TLVParse [" + ByteHexUtil.toHexString(TlvUtil2.shortToByte2(tv[0]), false) + "][" + tv[2] + "][" + ByteHexUtil.toHexString(value) + "]");
                index = tv[1] + tv[2];
            }
        }
        return ret;
    }

    /**
     * If no kernel is set yet, the given one is adopted. A null argument always installs and
     * initialises the default kernel, even over an existing one. A non-null argument is ignored
     * when a kernel is already set.
     */
    public void setEmvInstance(PosEmvCoreManager emvCore)
    {
        if (this.emvCore == null)
            this.emvCore = emvCore;
        if ( emvCore == null) {
            this.emvCore = PosEmvCoreManager.getDefault();
            this.emvCore.EmvEnvInit();
        }
    }

    /**
     * Builds field 55 from kernel tags into a 256-byte buffer. TLVAppend returns the new end
     * offset, which chains each append. It returns -1 without touching emvData for types outside
     * 258 to 261, 270, 274 to 276, 278, 279, 283 and 287 to 297; otherwise it stores the trimmed
     * result in emvData and returns 0.
     */
    public int setF55_BILL() {
        SdkLog.info2(getClass(), "setF55_BILL...");

        byte[] outData = new byte[256];
        int offset = 0;
        int transType = globalConfig.transInfo.getType();
        SdkLog.info2(getClass(), "funType = " + transType);
        if (transType == 270 ||
                transType == 283 ||
                transType == 278 ||
                transType == 279 ||
                (transType >= 258 && transType <= 261) ||
                (transType >= 274 && transType <= 276) ||
                (transType >= 287 && transType <= 297)) {
            //ok
        } else {
            return -1;
        }

        SdkLog.info2(getClass(), " %%%%     mPosEmv : " + emvCore);
        byte []tag = emvCore.EmvGetTlvData(0x9f26);

        if (tag != null) {
            SdkLog.siicdata(getClass(), "0x9F26[appCryp]:" + HexUtil2.hex2DebugHexString(tag, tag.length));
            // Most core tags are appended at fixed lengths (9F26 8, 9F37 4, 9F36 2, 95 5, 9A 3, 9C
            // 1, 9F02 6, 5F2A 2, 82 2, 9F1A 2), while 5F34 and 9F10 use their own length; each is
            // skipped when the kernel has no value.
            offset = TlvUtil2.TLVAppend((short) 0x9f26, tag, 0, outData, offset, 8);        //AC
        }
        tag = emvCore.EmvGetTlvData(0x5f34);
        if ( tag != null ) {
            SdkLog.siicdata(getClass(), "0x5F34[csn1]:" + HexUtil2.hex2DebugHexString(tag, tag.length));
            offset = TlvUtil2.TLVAppend((short) 0x5f34, tag, 0, outData, offset, tag.length);    //5F34
        }

        byte[] temp = emvCore.EmvGetTlvData(0x9f10);
        if (temp != null) {
            SdkLog.siicdata(getClass(), "0x9F10[IAD]:" + HexUtil2.bcdToString(temp, 0, temp.length));
            offset = TlvUtil2.TLVAppend((short) 0x9f10, temp, 0, outData, offset, temp.length);
        }

        tag = emvCore.EmvGetTlvData(0x9f27);
        if (tag != null) {
            SdkLog.siicdata(getClass(), "1>>>>0x9F27[CID]:" + HexUtil2.bcdToString(tag, 0, tag.length));
            offset = TlvUtil2.TLVAppend((short) 0x9f27, tag, 0, outData, offset, 1);
        } else {
            if (temp != null) {
                // derive the CID from the issuer application data
                tag = new byte[1];
                // Without 9F27, the CID is derived from IAD byte index 4 through transCID.
                // Example: IAD byte 1A gives 0x40. If the IAD is missing too, no CID is appended.
                tag[0] = temp[4];
                tag[0] = transCID(tag[0]);
                SdkLog.siicdata(getClass(), "2>>>>0x9F27[CID]:" + HexUtil2.bcdToString(tag, 0, 1));
                offset = TlvUtil2.TLVAppend((short) 0x9f27, tag, 0, outData, offset, 1);
            }
        }

        tag = emvCore.EmvGetTlvData(0x9f37);
        if (tag != null) {
            SdkLog.siicdata(getClass(), "0x9F37[unpredNum]:" + HexUtil2.bcdToString(tag, 0, tag.length));

            offset = TlvUtil2.TLVAppend((short) 0x9f37, tag, 0, outData, offset, 4);    //unpredictable number
        }

        tag = emvCore.EmvGetTlvData(0x9f36);
        if (tag != null) {
            SdkLog.siicdata(getClass(), "0x9F36[ATC]:" + HexUtil2.bcdToString(tag, 0, tag.length));

            offset = TlvUtil2.TLVAppend((short) 0x9f36, tag, 0, outData, offset, 2);        //ATC
        }

        tag = emvCore.EmvGetTlvData(0x95);
        if (tag != null) {
            SdkLog.siicdata(getClass(), "0x95[TVR]:" + HexUtil2.bcdToString(tag, 0, tag.length));

            offset = TlvUtil2.TLVAppend((short) 0x95, tag, 0, outData, offset, 5);        ///TVR
        }

        tag = emvCore.EmvGetTlvData(0x9A);
        if (tag != null) {
            SdkLog.siicdata(getClass(), "0x9A[transDate]: " + HexUtil2.hex2DebugHexString(tag, tag.length));
            offset = TlvUtil2.TLVAppend((short) 0x9A, tag, 0, outData, offset, 3);//TRANS DATA
        }

        tag = emvCore.EmvGetTlvData(0x9c);
        if (tag != null) {
            SdkLog.siicdata(getClass(), "0x9C[transType]:" + HexUtil2.bcdToString(tag, 0, tag.length));

            offset = TlvUtil2.TLVAppend((short) 0x9c, tag, 0, outData, offset, 1);        //TRANSTYPE
        }

        // 9F02 is appended only when the kernel has it.
        tag = emvCore.EmvGetTlvData(0x9F02);
        if (tag == null) {
            SdkLog.siicdata(getClass(), "0x9F02 is null");

            tag = "000000".getBytes();
        } else {
            SdkLog.siicdata(getClass(), "0x9F02[transAmount]:" + HexUtil2.bcdToString(tag, 0, tag.length));

            offset = TlvUtil2.TLVAppend((short) 0x9f02, tag, 0, outData, offset, 6);
        }

        tag = emvCore.EmvGetTlvData(0x5f2a);
        if (tag != null) {
            SdkLog.siicdata(getClass(), "0x5F2A[currencyCode]:" + HexUtil2.bcdToString(tag, 0, tag.length));

            offset = TlvUtil2.TLVAppend((short) 0x5f2a, tag, 0, outData, offset, 2);        //CURRENCY CODE
        }

        tag = emvCore.EmvGetTlvData(0x82);
        if (tag != null) {
            SdkLog.siicdata(getClass(), "0x82[appInter]:" + HexUtil2.bcdToString(tag, 0, tag.length));

            offset = TlvUtil2.TLVAppend((short) 0x82, tag, 0, outData, offset, 2);
        }

        tag = emvCore.EmvGetTlvData(0x9f1a);
        if (tag != null) {
            SdkLog.siicdata(getClass(), "0x9F1A[terCounCode]:" + HexUtil2.bcdToString(tag, 0, tag.length));
            offset = TlvUtil2.TLVAppend((short) 0x9f1a, tag, 0, outData, offset, 2);        //COUNTRY CODE
        }

        tag = emvCore.EmvGetTlvData(0x9f03);
        if (tag == null) {
            // A missing other amount (9F03) is sent as six zero bytes, so this tag is present
            // whenever the build gets this far.
            tag = new byte[6];
        }
        SdkLog.siicdata(getClass(), "0x9F03[amountOther]:" + HexUtil2.bcdToString(tag, 0, tag.length));

        offset = TlvUtil2.TLVAppend((short) 0x9f03, tag, 0, outData, offset, 6);
        tag = emvCore.EmvGetTlvData(0x9f33);
        SdkLog.siicdata(getClass(), "0x9F33[terCapab]:" + HexUtil2.bcdToString(tag, 0, tag.length));

        offset = TlvUtil2.TLVAppend((short) 0x9f33, tag, 0, outData, offset, 3);

        // Debug-only dump of extra tags; nothing here is appended to the output.
        if (SdkLog.debugEnabled) {
            tag = emvCore.EmvGetTlvData(0x57);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x57 len:" + tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x8a);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x8A:" + HexUtil2.bcdToString(tag, 0, tag.length));
            }
            tag = emvCore.EmvGetTlvData(0x9B);
            String tsi = null;
            if (tag != null) {
                tsi = HexUtil2.bcdToString(tag, 0, tag.length);
            }
            SdkLog.siicdata(getClass(), "tsi:" + tsi);
            tag = emvCore.EmvGetTlvData(0x9f26);
            String tc = null;
            if (tag != null) {
                tc = HexUtil2.bcdToString(tag, 0, tag.length);
            }
            SdkLog.siicdata(getClass(), "tc:" + tc);
            tag = emvCore.EmvGetTlvData(0x84);
            String aid = null;
            if (tag != null) {
                aid = HexUtil2.bcdToString(tag, 0, tag.length);
            }
            SdkLog.siicdata(getClass(), "aid:" + aid);
            tag = emvCore.EmvGetTlvData(0x9f36);
            String atc = null;
            if (tag != null) {
                atc = HexUtil2.bcdToString(tag, 0, tag.length);
            }
            SdkLog.siicdata(getClass(), "atc:" + atc);
            tag = emvCore.EmvGetTlvData(0x50);
            String applabel = null;
            if (tag != null) {
                try {
                    applabel = new String(tag, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            SdkLog.siicdata(getClass(), "applabel:" + applabel);
            tag = emvCore.EmvGetTlvData(0xFF21);
            String apn = null;
            if (tag != null) {
                try {
                    apn = new String(tag, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            SdkLog.siicdata(getClass(), "apn:" + apn);
            tag = emvCore.EmvGetTlvData(0x9f10);
            String iad = null;
            if (tag != null) {
                iad = HexUtil2.bcdToString(tag, 0, tag.length);
            }
            SdkLog.siicdata(getClass(), "iad:" + iad);
            tag = emvCore.EmvGetTlvData(0x82);
            String aip = null;
            if (tag != null) {
                aip = HexUtil2.bcdToString(tag, 0, tag.length);
            }
            SdkLog.siicdata(getClass(), "aip:" + aip);
            tag = emvCore.EmvGetTlvData(0x5f34);
            String csn = null;
            if (tag != null) {
                csn = HexUtil2.bcdToString(tag, 0, tag.length);
            }
            SdkLog.siicdata(getClass(), "csn:" + csn);
            tag = emvCore.EmvGetTlvData(0x9f37);
            String unprnum = null;
            if (tag != null) {
                unprnum = HexUtil2.bcdToString(tag, 0, tag.length);
            }
            SdkLog.siicdata(getClass(), "unprnum:" + unprnum);
            tag = emvCore.EmvGetTlvData(0x9f34);
            String cvmr = null;
            if (tag != null) {
                cvmr = HexUtil2.bcdToString(tag, 0, tag.length);
            }
            SdkLog.siicdata(getClass(), "cvmr:" + cvmr);
            tag = emvCore.EmvGetTlvData(0x9f33);
            String termCap = null;
            if (tag != null) {
                termCap = HexUtil2.bcdToString(tag, 0, tag.length);
            }
            SdkLog.siicdata(getClass(), "termcap:" + termCap);
        }

        // Electronic cash transactions add 9F1E, 84, 9F09, 9F41, 9F34, 9F35, 9F74 and 9F63 when
        // present, plus 8A, which falls back to the ASCII bytes of "Y1" when the kernel has none.
        if (globalConfig.transInfo.isbEcBusiness()) {
            tag = emvCore.EmvGetTlvData(0x9f1e);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F1E[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f1e, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x84);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x84[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x84, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x9f09);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F09[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f09, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x9F41);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F41[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f41, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x9f34);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F34[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f34, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x9f35);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F35[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f35, tag, 0, outData, offset, tag.length);
            }

            tag = emvCore.EmvGetTlvData(0x9f74);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F74[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f74, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x9f63);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F63[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f63, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x8A);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x8A[authResCode]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x8a, tag, 0, outData, offset, 2);
            } else {
                offset = TlvUtil2.TLVAppend((short) 0x8a, "Y1".getBytes(), 0, outData, offset, 2);
            }
        } else {

            // Other transactions add a CVM result (9F34), three zero bytes when missing, then
            // 9F35, 9F1E, 84, 9F09 and 9F41, and then any 91, 71, 72, DF31 and 9F63 the kernel
            // holds.
            tag = emvCore.EmvGetTlvData(0x9f34);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F34[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f34, tag, 0, outData, offset, tag.length);
            } else {
                tag = new byte[3];
                offset = TlvUtil2.TLVAppend((short) 0x9f34, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x9f35);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F35[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f35, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x9f1e);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F1E[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f1e, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x84);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x84[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x84, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x9f09);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F09[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f09, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x9f41);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F41[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f41, tag, 0, outData, offset, tag.length);
            }

            tag = emvCore.EmvGetTlvData(0x91);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x91[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x91, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x71);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x71[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x71, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x72);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x72[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x72, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0xdf31);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0xDF31[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0xdf31, tag, 0, outData, offset, tag.length);
            }
            tag = emvCore.EmvGetTlvData(0x9f63);
            if (tag != null) {
                SdkLog.siicdata(getClass(), "0x9F63[DataOut]:" + HexUtil2.bcdToString(tag, 0, tag.length));
                offset = TlvUtil2.TLVAppend((short) 0x9f63, tag, 0, outData, offset, tag.length);
            }
        }

        // The output is trimmed to the bytes written; emvData.code carries that length, which the
        // online step uses when converting the data to hex.
        byte[] out = new byte[offset];
        System.arraycopy(outData, 0, out, 0, offset);

        SdkLog.info2(getClass(), "Field55: " + HexUtil2.hex2DebugHexString(out, offset));
        parseF55(out);

        emvData = new ResultData2();
        emvData.success = true;
        emvData.data = out;
        emvData.code = offset;

        return 0;

    }

    /**
     * Stores the caller's application choice for MSG_SELECT_APP; a negative index becomes 0, for
     * example -1 selects the first application.
     */
    public void setIUserSel(int idx) {
        if (idx < 0) {
            idx = 0;
        }
        selectedAppIndex = idx;
    }

    /**
     * Keeps the host response intent for MSG_BEFORE_GAC2 and MSG_ONLINE_POST; it is stored as
     * given and replaced by the next call.
     */
    public void setRespData(Intent intent)
    {
        respIntent = intent;
    }


    /**
     * Builds the reversal TLV: TVR (95) at a fixed 5 bytes first, then 9F1E and 9F10 at their own
     * lengths when present, trimmed to the bytes written.
     */
    public byte[] setReverseF55()
    {
        SdkLog.info2(getClass(), "setReverseF55 ....");
        byte[] revers55 = new byte[256];
        int offset = 0;

        byte[] tag = emvCore.EmvGetTlvData(0x95);
        offset = TlvUtil2.TLVAppend((short) 0x95, tag, 0, revers55, offset, 5);

        tag = emvCore.EmvGetTlvData(0x9F1E);
        if (tag != null) {
            offset = TlvUtil2.TLVAppend((short) 0x9f1e, tag, 0, revers55, offset, tag.length);
        }
        tag = emvCore.EmvGetTlvData(0x9F10);
        if (tag != null) {
            offset = TlvUtil2.TLVAppend((short) 0x9f10, tag, 0, revers55, offset, tag.length);
        }
        byte[] out = new byte[offset];
        System.arraycopy(revers55, 0, out, 0, offset);
        SdkLog.info2(getClass(), "revers55 = " + HexUtil2.hex2DebugHexString(out, offset));

        return out;

    }

    /**
     * Writes only the transaction type: it refetches the kernel's term info into termInfo, sets
     * bTransType and pushes it back, so later edits in MSG_SET_TERM_INFO act on this fresh copy.
     */
    public void setTransType(byte transType) {

        termInfo = emvCore.EmvGetTermInfo();
        SdkLog.info2(getClass(), "setTransType:" + transType);
        termInfo.bTransType = transType;
        emvCore.EmvSetTermInfo(termInfo);
    }

    /**
     * Maps bits 0x30 of an IAD byte to a CID value. Masking first keeps the byte non-negative, so
     * the shift yields 0 to 3. Examples: 1A gives 1 and 0x40, 25 gives 2 and 0x80, 3F gives 3 and
     * 0x20, 05 gives 0 and 0x00.
     */
    public byte transCID(byte bt) {

        bt &= 0x30;
        bt >>= 4;
        switch (bt) {
            case 1:
                bt = 0x40;
                break;
            case 2:
                bt = (byte) 0x80;
                break;
            case 3:
                bt = 0x20;
                break;
            default:
                bt = 0x00;

        }
        return bt;
    }
}
