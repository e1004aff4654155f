/*
 * Runs a qPBOC card transaction through the QPboc* and Emv* calls of the kernel object held in the
 * static emvCore, and reports the outcome through PbocNotifier.notifyResult. DoPreProc writes
 * terminal attributes, parameters, merchant name and amount. DoQpbocTrans builds the application
 * list, checks it in doAppSel and selects an application, and DoQPbocFlowWithoutHandler or
 * DoQPbocSimpleFlow drive the remaining kernel steps. Work that continues later goes through
 * stateHandler on the main looper: the code stores a step number and a return code in
 * mApp.transInfo with setQpbocStep and setQpbocRet, posts that step, and each handler case reads
 * them back and either posts the next step or notifies. setF55_BILL and setReverseF55 build TLV
 * blocks from kernel tags for those results. All of this shares the single instance from
 * getInstance, the global transInfo, and static fields such as queryMode, fullFlow, emvResult and
 * cardInfo.
 */
package com.tormerix.emv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tormerix.define.ResultData2;
import com.tormerix.define.TransactionResponse;
import com.tormerix.define.CardDataIntent;
import com.tormerix.define.ECBalanceIntent;
import com.tormerix.define.RecordListIntent;
import com.tormerix.define.IccDataIntent;
import com.tormerix.define.TransactionResultIntent;
import com.tormerix.define.EmvDataIntent;
import com.tormerix.define.SdkConfig;
import com.tormerix.define.MediaType;
import com.tormerix.language.LanguageUtils;
import com.tormerix.log.SdkLog;
import com.tormerix.services.ServiceManager;
import com.tormerix.utils.MagCardUtils;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.CardReaderHelper;
import com.tormerix.utils.HexUtil2;
import com.tormerix.utils.TlvUtil2;
import com.tormerix.utils.AsciiBcdUtil;
import com.tormerix.utils.ByteHexUtil;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvParam;
import com.pos.sdk.emvcore.PosTermInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QPbocFlow {
    /**
     * The msgCode constants are the Message.what values that stateHandler switches on, and each
     * one equals the number in its name. The step stored through transInfo.setQpbocStep is one of
     * these values, and case 0 handles the fallback step posted after a failed record read.
     */
    final int msgCodeOne = 1;
    /**
     * Steps that go online set this to true: case 0 on -5 with a non-matching AID, case 9 on
     * result 2, and case 12 on -70010. Case 7 reads it to choose between notifying code 6 and
     * going on to case 21. In the shown code only the initializer sets it to false, so it keeps
     * its last value on the singleton from one transaction to the next.
     */
    public boolean onlineRequired = false; // 默认不走联机
    /**
     * Reset to 0 when a type 281 query starts. Case 22 only writes it to the log; readCardLogs
     * always starts from record 1 whatever this holds.
     */
    private int logIndex = 0; // 日志索引
    final int msgCodeTwentyThree = 23;
    /**
     * Built on the main looper when the instance is constructed, so GlobalConfig must already hold
     * a context before the first getInstance call. Its only job here is to post ledOffTask with a
     * delay.
     */
    Handler mainHandler = new Handler(GlobalConfig.getInstance()
            .context.getMainLooper());
    // 内核实例
    public static PosEmvCoreManager emvCore;
    private final int msgCodeTwo = 2;
    private final int msgCodeSeven = 7;
    private final int msgCodeFive = 5;
    private final int msgCodeFourteen = 14;
    private final int msgCodeFifteen = 15;
    private final int msgCodeNine = 9;
    private final int msgCodeTen = 10;
    private final int msgCodeFour = 4;
    private final int msgCodeTwenty = 20;
    private final int msgCodeTwentyTwo = 22;
    private final int msgCodeThirteen = 13;
    private final int msgCodeTwentyOne = 21;
    private final int msgCodeThree = 3;
    private final int msgCodeEleven = 11;
    private final int msgCodeSix = 6;
    private final int msgCodeEight = 8;
    final int msgCodeTwelve = 12;
    final int msgCodeTenAlt = 10;
    // 0 不读取日志, 1 读取日志
    private static int queryMode;
    /**
     * Filled by the online branch of case 9, which sets the tag values, field 55, PAN, track,
     * expiry and card sequence number, and then passed to PbocNotifier. Because it is static, the
     * last transaction's data stays in it until that branch runs again.
     */
    public static EmvDataIntent emvResult;
    /**
     * Replaced with a fresh, empty CardDataIntent at the start of every DoQPbocSimpleFlow call.
     * That method then fills in PAN, masked PAN, track, card sequence number and expiry from
     * kernel tags.
     */
    public static CardDataIntent cardInfo;
    /**
     * Created lazily by cases 10, 14 and 15, which hand control to PbocTransaction. Each of those
     * cases passes emvCore to it before sending its message.
     */
    private PbocTransaction emvHandler = null;

    private static QPbocFlow mInstance;

    /**
     * False for the two query types, 280 and 281, and true otherwise. When queryMode is 0,
     * DoQpbocTrans reads this flag to choose PiccSelectAppNoGPO (false) over EmvSelectApp (true).
     */
    private static boolean fullFlow = true;
    /** App全局类 */
    private static GlobalConfig mApp;
    /**
     * Counts retries after -70001 in DoQPbocFlowWithoutHandler. DoPreProc sets it back to 0 on
     * every call, and the retry path calls DoPreProc before it recurses, so the count starts again
     * at 0 on each retry.
     */
    int retryCount = 0;

    /**
     * Field 55 as produced by the most recent setF55_BILL call. Readers take f55.data up to
     * f55.code bytes, so setF55_BILL must run before any code that reads it: the success path,
     * case 9 online and case 21 all call it first.
     */
    ResultData2 f55 = null;

    /**
     * Source of the response code read by case 8 through TransactionResponse.getResponseCode. That
     * code decides between the approved result (0x0201) and the declined result (0x0204).
     */
    private Intent onlineResponse = null;

    /**
     * Lazily creates the shared instance and the shared kernel. The kernel environment is
     * initialised only when emvCore is null, so later calls reuse an environment that has already
     * been set up. mApp is filled first, because constructing the instance builds two Handlers
     * from the GlobalConfig context.
     */
    public static QPbocFlow getInstance() {
        if (mApp == null)
            mApp = GlobalConfig.getInstance();
        if (mInstance == null) {

            SdkLog.si(QPbocFlow.class, "实例化QPbocActivity");
            SdkLog.si(QPbocFlow.class, "Instantiation QPbocActivity");
            mInstance = new QPbocFlow();
        }
        if (emvCore == null) {

            SdkLog.si(QPbocFlow.class, "初始化emv内核");
            SdkLog.si(QPbocFlow.class, "Initialize the emv kernel");
            emvCore = PosEmvCoreManager.getDefault();
            // EmvEnvInit runs exactly once for each PosEmvCoreManager obtained here.
            // DoQPbocFlowWithoutHandler and DoQPbocSimpleFlow repeat this same null check and
            // initialisation on their query paths.
            emvCore.EmvEnvInit();
        }
        return mInstance;
    }

    // 关闭指示灯
    Runnable ledOffTask = new Runnable() {
        @Override
        public void run() {
            // Turns LED 112 off. Both the offline success path and case 20 post this task 750 ms
            // after a result, so the light stays on briefly before going dark.
            PosAccessoryManager.getDefault().setLed(112, false);
        }
    };

    /**
     * 处理EMV初始化阶段，写入终端配置信息。
     * 
     * @param strAmt
     *            金额
     */
    public int DoPreProc(String strAmt) {
        // Returns 0 when EmvPreProc accepts the amount and -1 when it does not. Every setting
        // below is written to the kernel before EmvPreProc runs, so the order of these calls must
        // stay as it is. The query paths pass "0" as the amount, and the retry path passes
        // transInfo.getAmt().
        SdkLog.si(getClass(), "DoPreProc>>>>>>  strAmt :" + strAmt);
        // Sets channel 4 for this flow. Case 14 later switches the channel to 1 when it hands the
        // card to PbocTransaction.
        emvCore.EmvSetTransChannel(4);
        // Resetting here means every DoPreProc call restarts the retry count used by
        // DoQPbocFlowWithoutHandler.
        retryCount = 0;
        // Sets terminal function 4 when GlobalConfig.enabled is true and 6 otherwise. The retry
        // after -70001 sets enabled to false first, so its second DoPreProc call picks 6.
        if (GlobalConfig.getInstance().enabled) {
            emvCore.EmvSetTermFunc(4);
        } else {
            emvCore.EmvSetTermFunc(6);
        }
        SdkLog.si(getClass(),
                "mApp.mCurrTran.getType() = " + mApp.transInfo.getType());
        // Only type 258 changes the qPBOC terminal transaction attributes. The other types keep
        // whatever the kernel already holds.
        if (mApp.transInfo.getType() == 258) {
            if (mApp.transInfo.isbSupportEc()) {
                SdkLog.si(getClass(), "不强制联机");
                SdkLog.si(getClass(), "Unforced online");
                // This path clears bit 7 of attribute byte 1 (for example 0x80 & 0x7f = 0x00),
                // writes the attributes back, and then replaces the function chosen above with 5.
                byte[] attr = emvCore.QPbocGetTerminalTransAttr();
                attr[1] = (byte) (attr[1] & 0x7f);
                emvCore.QPbocSetTerminalTransAttr(attr);
                emvCore.EmvSetTermFunc(5);
            } else {
                /*
                 * 强制联机
                 */
                SdkLog.si(getClass(), "强制联机");
                SdkLog.si(getClass(), "Mandatory online");
                SdkLog.si(
                        getClass(),
                        "mPosEmv.QPbocGetTerminalTransAttr() "
                                + HexUtil2.hex2DebugHexString(emvCore.QPbocGetTerminalTransAttr(), ((emvCore
                                        .QPbocGetTerminalTransAttr())).length));
                mApp.transInfo.setType(258);
                // This path ORs 0x36 into byte 0, setting bits 1, 2, 4 and 5 (0x00 becomes 0x36).
                // It also sets bit 7 of byte 1, the same bit the other branch clears. The
                // attributes are fetched again here so the logging call above does not affect the
                // array that is changed.
                byte[] attr = emvCore.QPbocGetTerminalTransAttr();
                attr[0] = (byte) (attr[0] | 0x36);
                attr[1] = (byte) (attr[1] | 0x80);
                emvCore.QPbocSetTerminalTransAttr(attr);
            }
        }
        /**
         * 设置内核交易类型
         */
        PosTermInfo termInfo = emvCore.EmvGetTermInfo();
        // bTransType is always set to 2 on the local copy, but the kernel sees it only when
        // SdkConfig.emvParamSetBySdk is true. Otherwise the kernel keeps its own terminal info.
        termInfo.bTransType = 2;
        if (SdkConfig.getInstance().emvParamSetBySdk)
            emvCore.EmvSetTermInfo(termInfo);
        /**
         * 写入终端参数及商户名称
         */
        PosEmvParam param = emvCore.EmvGetTermPara();
        // Without e-cash support, bit 6 of ExCapability[3] is set and Capability[1] becomes 0xE9.
        // The following OR with 0x20 leaves it at 0xE9, because 0xE9 already has that bit set.
        if (!mApp.transInfo.isbSupportEc()) {
            param.ExCapability[3] = (byte) (param.ExCapability[3] | 0x40);
            param.Capability[1] = (byte) 0xE9;
            param.Capability[1] = (byte) (param.Capability[1] | 0x20);
        }
        String name = mApp.deviceHelper.getMerchantName();
        byte[] merchName;
        try {
            // The merchant name is encoded as GB2312. A null name throws a NullPointerException
            // before the try block can help. A name whose encoded bytes are longer than
            // param.MerchName makes System.arraycopy throw an IndexOutOfBoundsException.
            merchName = name.getBytes("gb2312");
            // The field is zeroed first so that a shorter name leaves no bytes of the previous
            // one. The name is zero-padded, not terminated by length.
            Arrays.fill(param.MerchName, (byte) 0);
            System.arraycopy(merchName, 0, param.MerchName, 0, merchName.length);
            SdkLog.si(getClass(), "设置商户信息  name:" + name);
            SdkLog.si(getClass(), "Setting up merchant information"
                    + "  name:" + name);
            // The capability changes above reach the kernel only through this call, which sits
            // inside the try block. An UnsupportedEncodingException therefore skips both the
            // merchant name and the capability bits, and the method goes on with the amount
            // anyway.
            if (SdkConfig.getInstance().emvParamSetBySdk)
                emvCore.EmvSetTermPara(param);
            SdkLog.si(getClass(),
                    "emv内核参数:" + emvCore.EmvGetTermPara().toString());
            SdkLog.si(getClass(),
                    "Emv kernel parameters:" + emvCore.EmvGetTermPara().toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 内核输入交易金额
        emvCore.EmvInputAmt(strAmt, null);
        // 交易预处理
        if (emvCore.EmvPreProc(strAmt) != 0) {
            SdkLog.si(getClass(), "mPosEmv.EmvPreProc(strAmt) 失败");
            SdkLog.si(getClass(), "mPosEmv.EmvPreProc(strAmt) fail");
            return -1;
        }
        SdkLog.si(
                getClass(),
                "mPosEmv.QPbocGetTerminalTransAttr() "
                        + HexUtil2.hex2DebugHexString(emvCore.QPbocGetTerminalTransAttr(), ((emvCore
                                .QPbocGetTerminalTransAttr())).length));
        return 0;
    }

    /**
     * 内核流程控制
     */
    public void DoQPbocFlowWithoutHandler() {
        // Runs the whole offline qPBOC path in one call and reports only through notifications or
        // stateHandler steps, so it returns nothing. Non-query types go terminal process, then
        // QPbocTrans, CVM, record read, exception file check, and fDDA, and end in a 0x0201
        // result. Query types stop after selection and post step 9, which routes them to case 20
        // or 22.
        SdkLog.si(getClass(), "DoQPbocFlowWithoutHandler");
        PosAccessoryManager posAcc = PosAccessoryManager.getDefault();
        // queryMode is reset to 0 on every run, so only a type 281 query selects an application
        // through EmvSelectAppForLog.
        queryMode = 0;
        if (mApp.transInfo.getType() == 280
                || mApp.transInfo.getType() == 281) {
            SdkLog.si(getClass(), "查询余额或者明细");
            SdkLog.si(getClass(), "Check the balance or details");
            fullFlow = false;
            // 获取内核实例
            if (emvCore == null) {
                emvCore = PosEmvCoreManager.getDefault();
                emvCore.EmvEnvInit();
            }
            // Query types run pre-processing here with a zero amount. This also resets retryCount
            // and sets the terminal attributes for the query.
            DoPreProc("0");
            if (mApp.transInfo.getType() == 281) {
                queryMode = 1;
                logIndex = 0;
            }
        } else {
            fullFlow = true;
        }
        // DoQpbocTrans returns 0 on success, -70001 unchanged from list creation, -9 for a foreign
        // card or a selection exception, or one of -2 to -7 for other failures.
        int iret = DoQpbocTrans();
        SdkLog.si(getClass(), "DoQpbocTrans() >>>>>  iret : " + iret);
        SdkLog.si(
                getClass(),
                "DoQpbocTrans   QPbocGetTerminalTransAttr() "
                        + HexUtil2.hex2DebugHexString(emvCore.QPbocGetTerminalTransAttr(), ((emvCore
                                .QPbocGetTerminalTransAttr())).length));
        if (iret != 0) {
            // 支持借贷记时关闭该选项重新走流程
            if (iret == -70001 && GlobalConfig.getInstance().enabled
                    && retryCount++ <= 3) {
                SdkLog.si(getClass(), "支持借贷记，重新走流程");
                SdkLog.si(getClass(),
                        "Support debit and credit, re-flow");
                GlobalConfig.getInstance().enabled = false;
                DoPreProc(mApp.transInfo.getAmt());
                DoQPbocFlowWithoutHandler();
                return;
            }
            // -9 comes from doAppSel finding no AID starting A000000333, or from a selection
            // exception. It is reported as code 1001.
            if (iret == -9) {
                SdkLog.si(getClass(), "外卡，请刷卡支付");
                SdkLog.si(getClass(), "External card,please pay by credit card");
                iret = 1001;
            }
            // On any selection failure the code is notified under state "PBOC", the contact card
            // is ejected and the contactless field is closed, and nothing is posted to
            // stateHandler.
            Intent intent = new Intent();
            intent.putExtra("state", "PBOC");
            intent.putExtra("code", iret);
            PbocNotifier.getInstence().notifyResult(0, intent);
            CardReaderHelper helper = new CardReaderHelper();
            helper.IccEject();
            helper.PiccClose();
            return;
        }
        // 交易属性为查询余额和明细时交给消息处理
        if (mApp.transInfo.getType() != 280
                && mApp.transInfo.getType() != 281) {
            // Only -70008 lets the flow go on to QPbocTrans. Any other result, including 0, is
            // stored with step 4, and case 4 sends -70009 to PbocTransaction and treats everything
            // else as a failure.
            iret = emvCore.QPbocTerminalProcess();
            SdkLog.si(
                    getClass(),
                    "DoQpbocTrans   QPbocGetTerminalTransAttr() "
                            + HexUtil2.hex2DebugHexString(emvCore.QPbocGetTerminalTransAttr(), ((emvCore
                                    .QPbocGetTerminalTransAttr())).length));
            SdkLog.si(getClass(), "QPbocTerminalProcess() >>>>>  iret : "
                    + iret);
            // 记录错误码
            try {
                ServiceManager.getInstence().getPboc().setLastErrCode(iret);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (iret != -70008) {
                mApp.transInfo.setQpbocStep(msgCodeFour);
                mApp.transInfo.setQpbocRet(iret);
                int step = mApp.transInfo.getQpbocStep();
                getHandler().sendEmptyMessage(step);
                return;
            }
            // A result of 1 goes on to CVM and record reading here. Every other result is stored
            // with step 9, where 0 means rejection, 2 means online, 80 or 81 lead to steps 14 or
            // 15, and any other value leads to step 11.
            iret = emvCore.QPbocTrans();
            SdkLog.si(
                    getClass(),
                    "QPbocTrans   QPbocGetTerminalTransAttr() "
                            + HexUtil2.hex2DebugHexString(emvCore.QPbocGetTerminalTransAttr(), ((emvCore
                                    .QPbocGetTerminalTransAttr())).length));
            SdkLog.si(getClass(), "QPbocTrans() >>>>>  iret : "
                    + iret);
            // 记录错误码
            try {
                ServiceManager.getInstence().getPboc().setLastErrCode(iret);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (iret != 1) {
                SdkLog.si(getClass(), "QPbocTrans() >>>>>  Msg.AC_TC");
                mApp.transInfo.setQpbocStep(msgCodeNine);
                mApp.transInfo.setQpbocRet(iret);
                int step = mApp.transInfo.getQpbocStep();
                getHandler().sendEmptyMessage(step);
                return;
            }
            SdkLog.si(getClass(), "准备终端认证QPbocDoCvm");
            SdkLog.si(getClass(), "Prepare the terminal to certify QPbocDoCvm");
            // An exception from QPbocDoCvm ends the flow with code 170 and the result text set to
            // "Go wrong,Trading terminates".
            try {
                emvCore.QPbocDoCvm();
            } catch (Exception e) {
                SdkLog.si(getClass(), "QPbocDoCvm() >>>>>  出错");
                SdkLog.si(getClass(), "QPbocDoCvm() >>>>>  error");
                mApp.transInfo.setIcResult("Go wrong,Trading terminates");
                mApp.transInfo.setIcResultRsp(-9);
                Intent intent = new Intent();
                intent.putExtra("state", "PBOC");
                intent.putExtra("code", 170);
                PbocNotifier.getInstence().notifyResult(0, intent);
                return;
            }
            // A non-zero record-read result is mapped below. Only 0 goes on to the e-cash and fDDA
            // checks.
            iret = emvCore.QPbocReadRecordData();
            SdkLog.si(getClass(),
                    "QPbocReadRecordData() >>>>>  iret : " + iret);
            // 记录错误码
            try {
                ServiceManager.getInstence().getPboc()
                        .setLastErrCode(iret);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (iret != 0) {
                // 80 and 81 get the same -2 and -3 as in DoQpbocTrans. These two and -33 leave
                // through the common exit below, which stores the code with step 0, closes both
                // readers and posts step 0; -33 has already been notified.
                if (iret == 80) {
                    iret = -2;
                } else if (iret == 81) {
                    iret = -3;
                } else if (iret == -70004) { // 黑名单
                    posAcc.setBeep(true, 1500, 500);
                    try {
                        Thread.currentThread();
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    posAcc.setBeep(true, 1500, 500);
                    mApp.transInfo.setIcResult("The card was blacklisted");
                    mApp.transInfo.setIcResultRsp(-1);
                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", iret);
                    PbocNotifier.getInstence().notifyResult(0, intent);
                    CardReaderHelper helper = new CardReaderHelper();
                    helper.IccEject();
                    helper.PiccClose();
                    return;
                } else if (iret == -33) {
                    SdkLog.si(getClass(), "QPbocReadRecordData() >>>>>"
                            + "闪卡错误返回");
                    SdkLog.si(getClass(), "QPbocReadRecordData() >>>>>"
                            + "Flashcard error returned");

                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", iret);
                    PbocNotifier.getInstence().notifyResult(0, intent);
                    // 其他
                } else {
                    mApp.transInfo.setIcResult("Transaction failure");
                    mApp.transInfo.setIcResultRsp(-1);
                    posAcc.setBeep(true, 1500, 500);
                    try {
                        Thread.currentThread();
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    posAcc.setBeep(true, 1500, 500);
                    CardReaderHelper helper = new CardReaderHelper();
                    helper.IccEject();
                    helper.PiccClose();
                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", iret);
                    PbocNotifier.getInstence().notifyResult(0, intent);
                    return;
                }
                mApp.transInfo.setQpbocRet(iret);
                mApp.transInfo.setQpbocStep(0);
                CardReaderHelper helper = new CardReaderHelper();
                helper.IccEject();
                helper.PiccClose();
                int step = mApp.transInfo.getQpbocStep();
                getHandler().sendEmptyMessage(step);
                return;
            }
            /*
             * 有电子现金数据时检查异常文件
             */
            byte[] elecCashData = emvCore.EmvGetTlvData((short) 0x9F74);
            if (elecCashData != null) {
                PosTermInfo termInfo = emvCore.EmvGetTermInfo();
                termInfo.bExceptionFile = 1;
                emvCore.EmvSetTermInfo(termInfo);
                int ret = emvCore.EmvCheckException();
                // Only -70004 stops the flow here. Any other EmvCheckException result goes on to
                // fDDA.
                if (ret == -70004) { // 黑名单
                    posAcc.setBeep(true, 1500, 500);
                    try {
                        Thread.currentThread();
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    posAcc.setBeep(true, 1500, 500);
                    mApp.transInfo.setIcResult("The card was blacklisted");
                    mApp.transInfo.setIcResultRsp(-1);
                    CardReaderHelper helper = new CardReaderHelper();
                    helper.IccEject();
                    helper.PiccClose();
                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", ret);
                    PbocNotifier.getInstence().notifyResult(0, intent);
                    return;
                }
            }
            // A single beep sounds before fDDA, whatever its result.
            posAcc.setBeep(true, 1500, 500);
            // A non-zero fDDA result notifies event 8 with code 0xfb05 and no data. The readers
            // are left as they are and no handler step is posted.
            iret = emvCore.QPbocFdda();
            SdkLog.si(getClass(), "QPbocFdda() >>>>>  iret : " + iret);
            // 记录错误码
            try {
                ServiceManager.getInstence().getPboc()
                        .setLastErrCode(iret);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (iret != 0) {
                PbocNotifier.getInstence().notifyResult(8, 0xfb05, null);
                return;
            }
            // The success path turns the LED off 750 ms later, and the balance read next is only
            // logged.
            mainHandler.postDelayed(ledOffTask, 750);
            long balance = emvCore.QPbocGetAvailableOffSpdAmt();
            SdkLog.si(getClass(),
                    "QPbocGetAvailableOffSpdAmt() >>>>>  " + balance);
            // The e-cash flag must be set before setF55_BILL further down, because that method
            // picks its tag set according to this flag.
            byte[] elecCashTag = emvCore.EmvGetTlvData((short) 0x9F74); // 是否为电子现金交易
            if (elecCashTag != null) {
                mApp.transInfo.setbEcBusiness(true);
            } else {
                mApp.transInfo.setbEcBusiness(false);
            }
            // The PAN is rebuilt from tag 0x5A with TlvUtil2.removeTailF. If the tag is missing,
            // the card number is cleared to null and not left from an earlier transaction.
            byte[] account = emvCore.EmvGetTlvData(0x5A); // 主帐号
            if (account != null) {
                String number = HexUtil2.bcdToString(account, 0,
                        account.length);
                number = TlvUtil2.removeTailF(number);
                mApp.transInfo.setCardNumber(number);
            } else {
                mApp.transInfo.setCardNumber(null);
            }
            byte[] cardSeqNo = emvCore.EmvGetTlvData(0x5F34); // PAN
                                                              // Sequence
            if (cardSeqNo != null) {
                SdkLog.si(getClass(),
                        " "
                                + HexUtil2.bcdToString(cardSeqNo, 0,
                                        cardSeqNo.length));
                mApp.transInfo.setCardSeqNo(HexUtil2.bcdToString(
                        cardSeqNo, 0, cardSeqNo.length));
            } else {
                mApp.transInfo.setCardSeqNo(null);
            }
            byte[] effectiveDate = emvCore.EmvGetTlvData(0x5F24); // 有效日期
            if (effectiveDate != null) {
                SdkLog.si(getClass(),
                        " "
                                + HexUtil2.bcdToString(effectiveDate, 0,
                                        effectiveDate.length));
            }
            // A credit code already set, for example by case 21 in an earlier run, is kept. Only a
            // null code is filled with "CUP".
            if (mApp.transInfo.getCreditCode() == null) {
                mApp.transInfo.setCreditCode("CUP");
            }
            // transInfo is marked as succeeded before the result Intent is built. Its fields no
            // longer change if a later exception stops the method.
            mApp.transInfo.setQpbocRet(0); // 交易成功
            mApp.transInfo.setIcResult("Trade success");
            mApp.transInfo.setIcResultRsp(0);
            // Every tag is read the same way: a missing tag leaves its string null, and the null
            // is put into the Intent as it is. Tags 0x50 and 0xFF21 are decoded as GBK text; all
            // the others become hex-digit strings.
            byte[] tvr = emvCore.EmvGetTlvData(0x95);
            String tvrStr = null;
            if (tvr != null) {
                tvrStr = HexUtil2.bcdToString(tvr, 0, tvr.length);
            }
            byte[] tsi = emvCore.EmvGetTlvData(0x9B);
            String tsiStr = null;
            if (tsi != null) {
                tsiStr = HexUtil2.bcdToString(tsi, 0, tsi.length);
            }
            byte[] tc = emvCore.EmvGetTlvData((short) 0x9F26); // 应用密文
            String tcStr = null;
            if (tc != null) {
                tcStr = HexUtil2.bcdToString(tc, 0, tc.length);
            }
            byte[] aid = emvCore.EmvGetTlvData(0x84);
            String aidStr = null;
            if (aid != null) {
                aidStr = HexUtil2.bcdToString(aid, 0, aid.length);
            }
            byte[] atc = emvCore.EmvGetTlvData((short) 0x9F36); // 应用交易计数器
            String atcStr = null;
            if (atc != null) {
                atcStr = HexUtil2.bcdToString(atc, 0, atc.length);
            }
            byte[] cardLabel = emvCore.EmvGetTlvData(0x50); // 卡片标签
            String cardLabelStr = null;
            if (cardLabel != null) {
                try {
                    cardLabelStr = new String(cardLabel, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            byte[] appName = emvCore.EmvGetTlvData((short) 0xFF21);
            String appNameStr = null;
            if (appName != null) {
                try {
                    appNameStr = new String(appName, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            byte[] iad = emvCore.EmvGetTlvData((short) 0x9F10); // 发卡行应用数据
            String iadStr = null;
            if (iad != null) {
                iadStr = HexUtil2.bcdToString(iad, 0, iad.length);
            }
            byte[] aip = emvCore.EmvGetTlvData(0x82);
            String aipStr = null;
            if (aip != null) {
                aipStr = HexUtil2.bcdToString(aip, 0, aip.length);
            }
            byte[] cardNo = emvCore.EmvGetTlvData(0x5F34);
            String cardNo2 = null;
            if (cardNo != null) {
                cardNo2 = HexUtil2.bcdToString(cardNo, 0, cardNo.length);
            }
            byte[] unpredNum = emvCore.EmvGetTlvData((short) 0x9F37); // 不可预知数
            String unpredNumStr = null;
            if (unpredNum != null) {
                unpredNumStr = HexUtil2.bcdToString(unpredNum, 0,
                        unpredNum.length);
            }
            byte[] cardHolderCheck = emvCore.EmvGetTlvData((short) 0x9F34); // 持卡人验证方法结果
            String cardHolderCheckStr = null;
            if (cardHolderCheck != null) {
                cardHolderCheckStr = HexUtil2.bcdToString(
                        cardHolderCheck, 0, cardHolderCheck.length);
            }
            byte[] termCap = emvCore.EmvGetTlvData((short) 0x9F33); // 终端性能
            String termCapStr = null;
            if (termCap != null) {
                termCapStr = HexUtil2.bcdToString(termCap, 0,
                        termCap.length);
            }
            // These extra keys and the TC/TVR style names are shared with case 8 and case 9, so
            // code that receives the results can read them from any of the three Intents.
            Intent intent = new Intent();
            intent.putExtra("TC", tcStr);
            intent.putExtra("TVR", tvrStr);
            intent.putExtra("AID", aidStr);
            intent.putExtra("ATC", atcStr);
            intent.putExtra("TSI", tsiStr);
            intent.putExtra("APP_LABEL", cardLabelStr);
            intent.putExtra("APN", appNameStr);
            intent.putExtra("IAD", iadStr);
            intent.putExtra("AIP", aipStr);
            intent.putExtra("CSN", cardNo2);
            intent.putExtra("Unpr Num", unpredNumStr);
            intent.putExtra("CVMR", cardHolderCheckStr);
            intent.putExtra("Term Cap", termCapStr);
            SdkLog.si(getClass(), "TC" + tcStr);
            SdkLog.si(getClass(), "TVR" + tvrStr);
            SdkLog.si(getClass(), "AID" + aidStr);
            SdkLog.si(getClass(), "ATC" + atcStr);
            SdkLog.si(getClass(), "TSI" + tsiStr);
            SdkLog.si(getClass(), "APP_LABEL" + cardLabelStr);
            SdkLog.si(getClass(), "APN" + appNameStr);
            SdkLog.si(getClass(), "IAD" + iadStr);
            SdkLog.si(getClass(), "AIP" + aipStr);
            SdkLog.si(getClass(), "CSN" + cardNo2);
            SdkLog.si(getClass(), "Unpr Num" + unpredNumStr);
            SdkLog.si(getClass(), "CVMR" + cardHolderCheckStr);
            SdkLog.si(getClass(), "Term Cap" + termCapStr);
            // Fills f55 from the kernel tags. If the type is not one setF55_BILL handles it
            // returns -1 and f55 is left empty.
            setF55_BILL();
            TransactionResultIntent result = new TransactionResultIntent(
                    intent);
            SdkLog.si(getClass(), "电子现金交易成功");
            SdkLog.si(getClass(), "Electronic cash transactions are successful");
            /* IC数据写入 */
            result.setScriptData(HexUtil2.bcdToString(f55.data, 0,
                    f55.code));
            result.setResult(0);
            SdkLog.si(getClass(), "setResult(0)");
            byte[] TC = emvCore.EmvGetTlvData((short) 0x9F26);
            // Only the first 8 bytes of tag 0x9F26 go into the TC data, while the "TC" extra above
            // holds the whole tag.
            result.setTCData(HexUtil2.bcdToString(TC, 0, 8));

            // The reversal block is converted with two ASCII characters per byte. A 20-byte block
            // becomes a 40-character string.
            byte[] reverseData = setReverseF55();
            byte dstByte[] = new byte[reverseData.length * 2];
            AsciiBcdUtil.fromBCDToASCII(reverseData, 0, dstByte,
                    0, reverseData.length * 2, true);
            result.setReversalData(new String(dstByte, 0,
                    reverseData.length * 2));
            SdkLog.si(getClass(), "setReversalData");
            // Offline success uses event 8 with code 0x0201, the same pair case 8 uses for an
            // accepted online response.
            PbocNotifier.getInstence().notifyResult(8, 0x0201,
                    result.getIntent());
        } else { // 查询流程
            // Query types are routed through step 9, which sends type 280 to the balance query
            // (case 20) and type 281 to the log read (case 22).
            mApp.transInfo.setQpbocStep(msgCodeNine);
            mApp.transInfo.setQpbocRet(iret);
            int step = mApp.transInfo.getQpbocStep();
            getHandler().sendEmptyMessage(step);
        }
    }

    /**
     * 内核交易流程执行
     * 
     * @return int
     */
    public int DoQPbocSimpleFlow() {
        // Reads the card number data without reaching a final offline result. It returns 0 after
        // storing PAN, track, sequence number and expiry in cardInfo and transInfo. It returns -1
        // or the DoQpbocTrans code on failure, and 0 after posting step 9 for queries. On the
        // failure returns it sends no notification.
        cardInfo = new CardDataIntent(new Intent());
        queryMode = 0;
        // Pre-processing runs with a zero amount for every type. The query types then run it a
        // second time just below.
        DoPreProc("0");
        if (mApp.transInfo.getType() == 280
                || mApp.transInfo.getType() == 281) {
            SdkLog.si(getClass(), "简易流程查询余额或者明细");
            SdkLog.si(getClass(), "Simple process query balance or detail");
            fullFlow = false;
            // 获取内核实例
            if (emvCore == null) {
                emvCore = PosEmvCoreManager.getDefault();
                emvCore.EmvEnvInit();
            }
            DoPreProc("0");
            if (mApp.transInfo.getType() == 281) {
                queryMode = 1;
                logIndex = 0;
            }
        } else {
            fullFlow = true;
        }
        int iret = DoQpbocTrans();
        if (iret != 0)
            return iret;
        // 交易属性为查询余额和明细时交给消息处理
        if (mApp.transInfo.getType() != 280
                && mApp.transInfo.getType() != 281) {
            int termRet = emvCore.QPbocTerminalProcess();
            // 记录错误码
            try {
                ServiceManager.getInstence().getPboc().setLastErrCode(termRet);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // As in the full flow, only -70008 goes on. Any other terminal process result returns
            // -1.
            if (termRet != -70008) {
                return -1;
            } else {
                termRet = emvCore.QPbocTrans();
                // 记录错误码
                try {
                    ServiceManager.getInstence().getPboc().setLastErrCode(termRet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only -70001 and -9 stop here. Every other QPbocTrans result, including 0 and 2,
                // goes on to read the PAN.
                if (termRet == -70001) {
                    return -1;
                } else if (termRet == -9) {// 外卡，请刷卡支付
                    return -1;
                } else {
                    // The result of QPbocReadPanByReadRecord is only recorded. The tags below are
                    // read whatever it returned.
                    termRet = emvCore.QPbocReadPanByReadRecord();
                    // 记录错误码
                    try {
                        ServiceManager.getInstence().getPboc()
                                .setLastErrCode(termRet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    byte[] account = emvCore.EmvGetTlvData(0x5A); // 主帐号
                    if (account != null) {
                        String number = HexUtil2.bcdToString(account, 0,
                                account.length);
                        number = TlvUtil2.removeTailF(number);
                        mApp.transInfo.setCardNumber(number);
                        cardInfo.setPAN(number);
                        cardInfo.setMaskedPAN(MagCardUtils.formatCardNum(number, true));
                    }

                    // Track 2 replaces the PAN that tag 0x5A stored in transInfo, while cardInfo
                    // keeps the 0x5A value. When tag 0x57 is missing, transInfo's card number ends
                    // null even if 0x5A set it.
                    byte[] trac2 = emvCore.EmvGetTlvData(0x57); // 二磁道，获取主帐号
                    if (trac2 != null) {
                        final String str = HexUtil2.bcdToString(trac2, 0,
                                trac2.length);
                        cardInfo.setTrack(HexUtil2.bcdToString(trac2, 0, trac2.length));

                        // The PAN is the hex text before the first "D". For example
                        // "1234567890123456D2912..." gives "1234567890123456". Text with no "D"
                        // makes substring throw a StringIndexOutOfBoundsException, which no catch
                        // in this method handles.
                        String pan = str.substring(0, str.indexOf("D"));
                        mApp.transInfo.setCardNumber(pan);
                    } else {
                        mApp.transInfo.setCardNumber(null);
                    }

                    byte[] cardSeqNo = emvCore.EmvGetTlvData(0x5F34); // PAN
                                                                      // Sequence
                    if (cardSeqNo != null) {
                        SdkLog.si(getClass(),
                                " "
                                        + HexUtil2.bcdToString(cardSeqNo, 0,
                                                cardSeqNo.length));
                        mApp.transInfo.setCardSeqNo(HexUtil2.bcdToString(
                                cardSeqNo, 0, cardSeqNo.length));
                        cardInfo.setCardSN(HexUtil2.bcdToString(
                                cardSeqNo, 0, cardSeqNo.length));
                    } else {
                        mApp.transInfo.setCardSeqNo(null);
                        cardInfo.setCardSN(null);
                    }
                    if (mApp.transInfo.getCreditCode() == null) {
                        mApp.transInfo.setCreditCode("CUP");
                    }

                    byte[] effectiveDate = emvCore.EmvGetTlvData(0x5F24); // 有效日期
                    if (effectiveDate != null) {
                        SdkLog.si(getClass(),
                                " "
                                        + HexUtil2.bcdToString(effectiveDate, 0,
                                                effectiveDate.length));
                        cardInfo.setExpiredDate(HexUtil2.bcdToString(effectiveDate, 0, effectiveDate.length));
                    }
                    return 0;
                }
            }
        } else { // 查询流程
            // The query path posts step 9 and returns 0 at once. The balance or log result arrives
            // later through PbocNotifier.
            mApp.transInfo.setQpbocStep(msgCodeNine);
            mApp.transInfo.setQpbocRet(iret);
            int step = mApp.transInfo.getQpbocStep();
            getHandler().sendEmptyMessage(step);
        }
        return 0;
    }

    /**
     * 创建应用列表并选择应用
     * 
     * @return 选择应用结果
     */
    public int DoQpbocTrans() {
        // Returns 0 after a successful selection. Otherwise it returns -70001 (list creation), -9
        // (foreign card or selection exception), -2 or -3 (kernel codes 80 or 81), -5 (-70022), -6
        // (-70004), -7 (-70001 from selection) or -4 (anything else). Case 0 of stateHandler turns
        // -2, -3, -5 and -6 into follow-up steps.
        SdkLog.si(getClass(), "DoQpbocTrans>>>>>");
        /*
         * 创建应用列表
         */
        int iret = emvCore.EmvCreateAppList(queryMode);
        SdkLog.si(getClass(), "EmvCreateAppList[ret]: " + iret);
        // 记录错误码
        try {
            ServiceManager.getInstence().getPboc().setLastErrCode(iret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -70001 from list creation is returned unchanged, which lets DoQPbocFlowWithoutHandler
        // match it and retry. The same code from selection becomes -7 instead.
        if (iret == -70001) {
            return -70001;
        } else if (iret != 0) {
            if (iret == 80) {
                return -2;
            } else if (iret == 81) {
                return -3;// 提示使用磁条卡
            }
            return -4;
        }
        // doAppSel runs on the list just created. Its -1 for an empty list is reported as -4, the
        // generic failure code.
        int selAppRet = doAppSel();
        if (selAppRet == -9) {
            SdkLog.se(getClass(), "外卡");
            SdkLog.se(getClass(), "External card");
            return -9;
        } else if (selAppRet == -1) {
            SdkLog.se(getClass(), "选择应用出错");
            SdkLog.se(getClass(), "Choose application error");
            return -4;
        }
        SdkLog.si(getClass(), "goto EmvSelect App");
        SdkLog.si(
                getClass(),
                "EmvCreateAppList   QPbocGetTerminalTransAttr() "
                        + HexUtil2.hex2DebugHexString(emvCore.QPbocGetTerminalTransAttr(), ((emvCore
                                .QPbocGetTerminalTransAttr())).length));
        /*
         * 根据有无日志分别选择应用，有日志的话只能选择有gpo的，无日志既可以选择有gpo的，也可以选择无gpo的
         */
        try {
            // queryMode 1 uses EmvSelectAppForLog. queryMode 0 uses PiccSelectAppNoGPO for the
            // query types and EmvSelectApp for payments. The Chinese comment above says a log read
            // may only choose applications with GPO.
            if (queryMode == 0) {
                if (fullFlow == false) {
                    SdkLog.si(getClass(), "无读取log无GPO选择应用");
                    SdkLog.si(getClass(), "No GPO selection application for unread log");
                    iret = emvCore.PiccSelectAppNoGPO(0);
                } else {
                    SdkLog.si(getClass(), "无读取log有GPO选择应用");
                    SdkLog.si(getClass(), "No read log has GPO selection application");
                    iret = emvCore.EmvSelectApp(0, 0);
                }
            } else {
                SdkLog.si(getClass(), "有读取log有GPO选择应用");
                SdkLog.si(getClass(), "There is read log with GPO selection application");
                iret = emvCore.EmvSelectAppForLog(0, 1, 0);
            }
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.putExtra("state", "PBOC");
            intent.putExtra("code", -70013);
            PbocNotifier.getInstence().notifyResult(0, intent);
            return -9;
        }
        // 记录错误码
        try {
            ServiceManager.getInstence().getPboc().setLastErrCode(iret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkLog.si(
                getClass(),
                "EmvSelectApp   QPbocGetTerminalTransAttr() "
                        + HexUtil2.hex2DebugHexString(emvCore.QPbocGetTerminalTransAttr(), ((emvCore
                                .QPbocGetTerminalTransAttr())).length));
        SdkLog.si(getClass(), "EmvSelect App[ret]:" + iret);
        // Tag 0x9F68 is only logged. It is read from the external card reader when SdkConfig
        // reports one, and from EmvFlow otherwise, and any exception is printed and ignored.
        byte[] i9f68 = null;
        try {
            if (SdkConfig.getInstance().isCardReaderExist()) {
                i9f68 = EmvFlow.getInstance().cardReader.EmvGetDataPicc(0x9F68);
            } else {
                i9f68 = EmvFlow.getInstance().EmvGetData(0x9F68);
            }
            if (i9f68 != null) {
                SdkLog.si(getClass(),
                        "[9f68]:"
                                + HexUtil2.hex2DebugHexString(i9f68,
                                        i9f68.length));
            } else {
                SdkLog.se(getClass(), "[9f68]:null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The selection result is mapped last, after the 0x9F68 read, so a selection failure still
        // logs that tag first.
        if (iret == 80) {
            return -2;
        } else if (iret == 81) {
            return -3; // 提示使用磁条卡
        } else if (iret == -70022) {
            return -5;
        } else if (iret == -70004) {
            return -6;
        } else if (iret == -70001) {
            return -7;
        } else if (iret != 0) {
            return -4; // 失败
        }
        return 0;

    }

    /**
     * 检查应用列表中是否有银联应用，没有则为外卡。
     */
    public int doAppSel() {
        // Returns -1 for an empty list, with the result text set. It returns -9 when the ready
        // list has no AID whose first five bytes are A000000333, and 0 otherwise, including when
        // the kernel returns a null ready list.
        int appnum = emvCore.EmvGetAppListNum();
        SdkLog.si(getClass(), "appnum = " + appnum);
        if (appnum == 0) {
            SdkLog.si(getClass(), "no app in Applist");
            mApp.transInfo.setIcResult("The application list does not exist");
            return -1;
        }
        PosEmvAppList[] emvAppList = emvCore.EmvGetReadyAppList();
        if (emvAppList != null) {
            SdkLog.si(getClass(), "EMV_APPLIST-------1");
            int containBCMCount = -1;
            for (int i = 0; i < emvAppList.length; i++) {
                // The first five bytes of each AID become ten hex digits, which are compared with
                // "A000000333". A match anywhere in the list is enough, and containBCMCount ends
                // as the index of the last match.
                String strAid = HexUtil2.bcdToString(emvAppList[i].AID, 0, 5);
                SdkLog.si(getClass(), "strAid = " + strAid);
                if ("A000000333".equals(strAid)) {
                    SdkLog.si(getClass(), "EMV_APPLIST(i = " + i + ")");
                    containBCMCount = i;
                }
            }
            if (containBCMCount != -1) {
                return 0;
            }
            SdkLog.si(getClass(), "外卡");
            SdkLog.si(getClass(), "External card");
            return -9;
        }

        return 0;
    }

    /**
     * Reads card log records 1 to 99 in order and returns them as strings. Reading stops at the
     * first null record or exception, so a card with 10 records gives a list of 10 and a card with
     * none gives an empty list.
     */
    private List<String> readCardLogs() {
        SdkLog.si(getClass(), "getLastTenDetailInquiryInfo() >>>>>");

        List<String> Records_Vec = new ArrayList<String>();
        String detailLog = null;

        for (int i = 1; i < 100; i++) {
            SdkLog.si(getClass(), "读取第" + i + "条记录");
            SdkLog.si(getClass(), "Reading the " + i + " records");
            try {
                // An exception from EmvReadCardLog is logged and treated as the end of the log, so
                // the records already read are still returned.
                detailLog = emvCore.EmvReadCardLog(i);
            } catch (Exception e) {
                SdkLog.si(getClass(),
                        "读取日志出现异常 = " + e.getMessage());
                SdkLog.si(getClass(),
                        "Reading log exception = " + e.getMessage());
                detailLog = null;
            }
            SdkLog.si(getClass(), "detailLog = " + detailLog);
            if (detailLog == null) {
                SdkLog.si(getClass(), "log is null ....");
                break;
            }
            Records_Vec.add(detailLog);
        }

        SdkLog.si(getClass(), "end getLastTenDetailInquiryInfo()");
        return Records_Vec;
    }

    /**
     * Every step number posted from the flows, and every follow-up step, goes through this
     * handler. Its messages therefore run one at a time on the main looper.
     */
    public Handler getHandler() {
        return stateHandler;
    }

    /**
     * Runs steps on the main looper, one message at a time. A step queued from inside
     * handleMessage runs only after the current case has returned, so state set after the send is
     * still seen by the next step.
     */
    private Handler stateHandler = new Handler(GlobalConfig.getInstance()
            .context.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            PosAccessoryManager posAcc = PosAccessoryManager.getDefault();
            try {
                // Any exception inside a case is caught at the end of handleMessage and reported
                // as code 170, so a failing step never reaches the looper.
                switch (msg.what) {
                // Handles the fallback step with the code held in QpbocRet. -2 goes to step 14, -3
                // to step 15, -5 to underbalance or online, -6 to blacklist, and any other
                // non-zero value to "Please select other interfaces". A return code of 0 posts
                // nothing.
                case 0: {
                    int ret = mApp.transInfo.getQpbocRet();
                    if (ret == -2) {
                        stateHandler.sendEmptyMessage(msgCodeFourteen);
                    } else if (ret == -3) {
                        stateHandler.sendEmptyMessage(msgCodeFifteen);
                    } else if (ret == -5) {
                        // Only an AID of exactly A000000333010106 in the first 8 bytes of tag 0x4F
                        // is treated as underbalance. Any other AID goes online instead.
                        if ("A000000333010106".equals(HexUtil2.bcdToString(
                                emvCore.EmvGetTlvData(0x4F), 0, 8))) {
                            mApp.transInfo.setIcResult("underbalance");
                            mApp.transInfo.setIcResultRsp(-1);
                            stateHandler.sendEmptyMessage(msgCodeOne);
                        } else {
                            // Step 9 is queued before QpbocRet and onlineRequired change, but it
                            // runs only after this case returns. It therefore sees QpbocRet 2 and
                            // takes the online branch.
                            stateHandler.sendEmptyMessage(msgCodeNine);
                            mApp.transInfo.setQpbocRet(2);
                            onlineRequired = true;
                        }
                    } else if (ret == -6) {
                        mApp.transInfo.setIcResult("The card was blacklisted");
                        mApp.transInfo.setIcResultRsp(-1);
                        stateHandler.sendEmptyMessage(msgCodeOne);
                    } else if (ret != 0) {
                        mApp.transInfo
                                .setIcResult("Please select other interfaces");
                        mApp.transInfo.setIcResultRsp(-1);
                        stateHandler.sendEmptyMessage(msgCodeOne);
                    }
                    break;
                }
                // Final step of every path that posts it. It releases the kernel device, turns LED
                // 240 off, and double-beeps when IcResultRsp is negative. The 200 ms pause between
                // the beeps blocks the main looper thread.
                case msgCodeOne: // 交易结束，释放设备
                    emvCore.EmvDevRelease();
                    posAcc.setLed(240, false);
                    if (mApp.transInfo.getIcResultRsp() < 0) {
                        posAcc.setBeep(true, 1500, 500);
                        try {
                            Thread.currentThread();
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        posAcc.setBeep(true, 1500, 500);
                    }
                    break;
                // Copies the terminal process code into IcResultRsp. -70009 hands off to
                // PbocTransaction through step 10, -70008 continues with step 9, and any other
                // code ends as "Transaction failure".
                case msgCodeFour: {
                    SdkLog.si(getClass(), "TODOTERMPROCES");
                    int ret = mApp.transInfo.getQpbocRet();
                    mApp.transInfo.setIcResultRsp(ret);
                    switch (ret) {
                    case -70009:
                        stateHandler.sendEmptyMessage(msgCodeTen);
                        break;
                    case -70008:
                        stateHandler.sendEmptyMessage(msgCodeNine);
                        break;
                    default:
                        mApp.transInfo.setIcResult("Transaction failure");
                        emvCore.EmvDevRelease();
                        // The device is released here and again by step 1, which runs 10 ms later.
                        stateHandler.sendEmptyMessageDelayed(msgCodeOne, 10);
                        break;
                    }
                    break;
                }
                // Acts on a stored fDDA result: 0 is reported as success and finishes through step
                // 1, and any other value goes to step 12 to try online.
                case msgCodeFive: {
                    SdkLog.si(getClass(), "TODOFDDA");
                    int ret = mApp.transInfo.getQpbocRet();
                    SdkLog.si(getClass(), "QPbocFdda return: " + ret);
                    if (ret == 0) { // 交易成功
                        emvCore.QPbocGetAvailableOffSpdAmt();
                        if (emvCore.EmvGetTlvData((short) 0x9F74) != null) {
                            mApp.transInfo.setbEcBusiness(true);
                        } else {
                            mApp.transInfo.setbEcBusiness(false);
                        }
                        mApp.transInfo.setIcResult("Trade success");
                        mApp.transInfo.setIcResultRsp(0);
                        stateHandler.sendEmptyMessageDelayed(msgCodeOne, 0);
                    } else {
                        // A failed fDDA result is not treated as final here. Step 12 asks the
                        // kernel whether to fall back online.
                        stateHandler.sendEmptyMessageDelayed(msgCodeTwelve, 0);
                    }
                    break;
                }
                // Marks success and releases the device, then finishes through step 1 after 10 ms.
                case msgCodeSix:
                    emvCore.EmvDevRelease();
                    mApp.transInfo.setIcResult("Trade success");
                    mApp.transInfo.setIcResultRsp(0);
                    emvCore.QPbocGetAvailableOffSpdAmt();
                    stateHandler.sendEmptyMessageDelayed(msgCodeOne, 10);
                    break;
                // Runs CVM and branches. With -70005 the inner test is always true, so that code
                // is notified as a failure. With a non-negative result and onlineRequired set,
                // event 6 is notified with true and 3. Anything else, for example -1 while
                // offline, goes on to step 21.
                case msgCodeSeven: {
                    int powerRet = emvCore.QPbocDoCvm();
                    SdkLog.si(getClass(), "TODOCVM");
                    SdkLog.si(getClass(), "ret = " + powerRet);
                    // 记录错误码
                    try {
                        ServiceManager.getInstence().getPboc()
                                .setLastErrCode(powerRet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (powerRet == -70005 || onlineRequired) {
                        if (powerRet < 0) {
                            SdkLog.se(getClass(), "输入联机pin失败");
                            SdkLog.se(getClass(), "Enter the online pin failed");
                            Intent intent = new Intent();
                            intent.putExtra("state", "PBOC");
                            intent.putExtra("code", powerRet);
                            PbocNotifier.getInstence().notifyResult(0, intent);
                            return;
                        } else {
                            PbocNotifier.getInstence().notifyResult(6,
                                    Boolean.valueOf(true), Integer.valueOf(3));
                            return;
                        }

                    }
                    getHandler().sendEmptyMessage(msgCodeTwentyOne);
                    break;
                }
                // Finishes an online transaction from the stored response. An accepted code yields
                // the tag Intent with event 8 and code 0x0201. Any other code yields event 8 with
                // code 0x0204 and no data. Both end with step 1.
                case msgCodeEight: { // 联机后处理
                    SdkLog.si(getClass(), "TOSENDFINALREQ");
                    String posRspCode = new TransactionResponse(onlineResponse)
                            .getResponseCode();
                    SdkLog.si(getClass(), "PosRspCode = " + posRspCode);
                    SdkLog.si(getClass(), "联机后处理---1");
                    SdkLog.si(getClass(), "Online post-processing---1");
                    // Codes 00, 10, 11, A2, A4, A5 and A6 are replaced by "00". "01" and any other
                    // code keep their value and end on the decline path.
                    if ("01".equals(posRspCode)) {
                        byte[] dataOut = emvCore.EmvGetTlvData(0x5A);
                        new String(dataOut, 0, dataOut.length);
                    } else if ("00".equals(posRspCode) || "10".equals(posRspCode)
                            || "11".equals(posRspCode)
                            || "A2".equals(posRspCode)
                            || "A4".equals(posRspCode)
                            || "A5".equals(posRspCode)
                            || "A6".equals(posRspCode)) {
                        posRspCode = "00";
                    }
                    // The amount is in minor units: 12345 is shown as "Online
                    // post-processing:123.45yuan". -1 is read as failure and sets IcResultRsp to
                    // -1 without changing the approve or decline choice.
                    long balance = emvCore.QPbocGetAvailableOffSpdAmt();
                    if (balance != -1) {
                        mApp.transInfo.setIcResult("Online post-processing:"
                                + balance / 100.0 + "yuan");
                        mApp.transInfo.setIcResultRsp(0);
                    } else {
                        mApp.transInfo.setIcResult("Obtain the available offline cancellation balance failed");
                        mApp.transInfo.setIcResultRsp(-1);
                    }
                    // The == compares references. It holds for every accepted code, because each
                    // one, "00" included, was just replaced by the "00" literal, and equal string
                    // literals refer to the same object.
                    if (posRspCode == "00") {
                        byte[] termVerifyTag = emvCore.EmvGetTlvData(0x95);
                        String termVerify = null;
                        if (termVerifyTag != null) {
                            termVerify = HexUtil2.bcdToString(termVerifyTag,
                                    0, termVerifyTag.length);
                        }
                        byte[] tsiTag = emvCore.EmvGetTlvData(0x9B);
                        String Tsi = null;
                        if (tsiTag != null) {
                            Tsi = HexUtil2.bcdToString(tsiTag, 0,
                                    tsiTag.length);
                        }
                        byte[] tcTag = emvCore.EmvGetTlvData((short) 0x9F26);
                        String Tc = null;
                        if (tcTag != null) {
                            Tc = HexUtil2.bcdToString(tcTag, 0,
                                    tcTag.length);
                        }
                        byte[] aidTag = emvCore.EmvGetTlvData(0x84);
                        String Aid = null;
                        if (aidTag != null) {
                            Aid = HexUtil2.bcdToString(aidTag, 0,
                                    aidTag.length);
                        }
                        byte[] atcTag = emvCore.EmvGetTlvData((short) 0x9F36);
                        String Atc = null;
                        if (atcTag != null) {
                            Atc = HexUtil2.bcdToString(atcTag, 0,
                                    atcTag.length);
                        }
                        byte[] demarkTag = emvCore.EmvGetTlvData(0x50);
                        String demark = null;
                        if (demarkTag != null) {
                            try {
                                demark = new String(demarkTag, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        byte[] lapNameTag = emvCore.EmvGetTlvData((short) 0xFF21);
                        String lapName = null;
                        if (lapNameTag != null) {
                            try {
                                lapName = new String(lapNameTag, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        byte[] iadTag = emvCore.EmvGetTlvData((short) 0x9F10);
                        String Iad = null;
                        if (iadTag != null) {
                            Iad = HexUtil2.bcdToString(iadTag, 0,
                                    iadTag.length);
                        }
                        byte[] aipTag = emvCore.EmvGetTlvData(0x82);
                        String Aip = null;
                        if (aipTag != null) {
                            Aip = HexUtil2.bcdToString(aipTag, 0,
                                    aipTag.length);
                        }
                        byte[] csnTag = emvCore.EmvGetTlvData(0x5F34);
                        String csn = null;
                        if (csnTag != null) {
                            csn = HexUtil2.bcdToString(csnTag, 0,
                                    csnTag.length);
                        }
                        byte[] unPredTag = emvCore.EmvGetTlvData((short) 0x9F37);
                        String unPred = null;
                        if (unPredTag != null) {
                            unPred = HexUtil2.bcdToString(unPredTag, 0,
                                    unPredTag.length);
                        }
                        byte[] cvmrTag = emvCore.EmvGetTlvData((short) 0x9F34);
                        String cvmr = null;
                        if (cvmrTag != null) {
                            cvmr = HexUtil2.bcdToString(cvmrTag, 0,
                                    cvmrTag.length);
                        }
                        byte[] TermCap = emvCore.EmvGetTlvData((short) 0x9F33);
                        String termCap = null;
                        if (TermCap != null) {
                            termCap = HexUtil2.bcdToString(TermCap, 0,
                                    TermCap.length);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("TC", Tc);
                        intent.putExtra("TVR", termVerify);
                        intent.putExtra("AID", Aid);
                        intent.putExtra("ATC", Atc);
                        intent.putExtra("TSI", Tsi);
                        intent.putExtra("APP_LABEL", demark);
                        intent.putExtra("APN", lapName);
                        intent.putExtra("IAD", Iad);
                        intent.putExtra("AIP", Aip);
                        intent.putExtra("CSN", csn);
                        intent.putExtra("Unpr Num", unPred);
                        intent.putExtra("CVMR", cvmr);
                        intent.putExtra("Term Cap", termCap);

                        TransactionResultIntent resultIntent = new TransactionResultIntent(
                                intent);
                        resultIntent.setResult(0);
                        // TC data takes the first 8 bytes of tag 0x9F26 and is set only when the
                        // tag is present. The "TC" extra above holds the full tag.
                        byte[] outputBytes1 = emvCore
                                .EmvGetTlvData((short) 0x9F26);
                        if (outputBytes1 != null) {
                            SdkLog.si(getClass(), "0x9F26[outdata]:"
                                    + outputBytes1);
                            resultIntent
                                    .setTCData(HexUtil2.bcdToString(
                                            outputBytes1, 0, 8));
                        }

                        SdkLog.si(getClass(),
                                "[getIssuerScript]:" + mApp.transInfo.getIssuerScript());
                        // The issuer script stored in transInfo becomes the script data only when
                        // it is present. Otherwise no script data is set.
                        if (mApp.transInfo.getIssuerScript() != null) {
                            resultIntent.setScriptData(HexUtil2.bcdToString(mApp.transInfo.getIssuerScript(), 0, mApp.transInfo.getIssuerScript().length));
                        }

                        SdkLog.si(getClass(), "onTransactionResult----11");

                        SdkLog.si(getClass(), "onTransactionResult----22");

                        // Here the reversal block goes through HexUtil2.bcdToString, while the
                        // offline success path uses AsciiBcdUtil.fromBCDToASCII for the same
                        // block.
                        byte[] dataOutByte = setReverseF55();
                        SdkLog.si(getClass(), "onTransactionResult----33");
                        resultIntent.setReversalData(HexUtil2.bcdToString(
                                dataOutByte, 0, dataOutByte.length));
                        SdkLog.si(getClass(), "onTransactionResult----44");

                        PbocNotifier.getInstence().notifyResult(8, 0x0201,
                                resultIntent.getIntent());
                    } else {
                        PbocNotifier.getInstence().notifyResult(8, 0x0204,
                                null);
                    }
                    stateHandler.sendEmptyMessageDelayed(msgCodeOne, 10);
                    break;
                }
                // Routes by type first: 280 goes to the balance query and 281 to the log read.
                // Other types branch on QpbocRet: 0 is rejection, 1 is offline approval with CVM,
                // 2 goes online, 80 and 81 go to steps 14 and 15, and anything else goes to step
                // 11.
                case msgCodeNine: {
                    SdkLog.si(getClass(), "TODOQPBOCTRANS");
                    int ret = mApp.transInfo.getQpbocRet();
                    if (mApp.transInfo.getType() == 280) {
                        stateHandler.sendEmptyMessage(msgCodeTwenty);
                    } else if (mApp.transInfo.getType() == 281) {
                        stateHandler.sendEmptyMessage(msgCodeTwentyTwo);
                    } else if (ret == 0) {
                        emvCore.EmvDevRelease();
                        SdkLog.si(getClass(), "trans denil");
                        long balance = emvCore.QPbocGetAvailableOffSpdAmt();
                        if (balance != -1) {
                            SdkLog.si(QPbocFlow.class, "可用脱机消余额: " + balance);
                        }
                        SdkLog.si(QPbocFlow.class, "The unbalance can be used offline: "
                                + balance);
                        mApp.transInfo.setIcResult("Transaction rejection");
                        mApp.transInfo.setIcResultRsp(-1);
                        stateHandler.sendEmptyMessageDelayed(msgCodeOne, 10);
                    } else if (ret == 1) {
                        SdkLog.si(getClass(), "AC_TC");
                        // 执行持卡人认证
                        emvCore.QPbocDoCvm();
                        int iFlag = emvCore.QPbocReadRecordData();
                        emvCore.EmvDevRelease();
                        SdkLog.si(getClass(),
                                "QPbocReadRecordData return :" + iFlag);
                        // 记录错误码
                        try {
                            ServiceManager.getInstence().getPboc()
                                    .setLastErrCode(iFlag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (iFlag == 80) {
                            stateHandler.sendEmptyMessageDelayed(msgCodeFourteen, 10);
                        } else if (iFlag == 81) {
                            stateHandler.sendEmptyMessageDelayed(msgCodeFifteen, 10);
                        } else if (iFlag == 0) {
                            posAcc.setBeep(true, 1500, 500);
                            SdkLog.si(getClass(), "请移卡 TC");
                            SdkLog.si(getClass(), "Please move the card TC");
                            stateHandler.sendEmptyMessageDelayed(msgCodeFive, 10);
                        } else {
                            // The first setIcResult is replaced straight away by the localized
                            // text from LanguageUtils.
                            mApp.transInfo.setIcResult("Transaction failure");
                            mApp.transInfo.setIcResult(LanguageUtils.getInstanse()
                                    .getLanguageString("交易失败",
                                            "Transaction failure"));
                            mApp.transInfo.setIcResultRsp(-1);
                            stateHandler.sendEmptyMessageDelayed(msgCodeOne, 10);
                        }
                    } else if (ret == 2) {
                        SdkLog.si(getClass(), "请移卡 ARQC");
                        SdkLog.si(getClass(),
                                "Please move the card ARQC");
                        // Field 55 is built here with the e-cash flag transInfo holds now. The
                        // flag is cleared only after the Intent is built below.
                        setF55_BILL();
                        String sTerminalVerify = null;
                        String sTsi = null;
                        String sTc = null;
                        String sAid = null;
                        String sAtc = null;
                        String sAppLabel = null;
                        String sAppName = null;
                        String sIad = null;
                        String sAip = null;
                        String sCardSeqNo = null;
                        String sUnpredictNum = null;
                        String sCvmResult = null;
                        String sTerminalCap = null;

                        // bData1 is reused for each tag in turn. Each string is set only when its
                        // tag is present and stays null otherwise.
                        byte[] bData1 = emvCore.EmvGetTlvData(0x95);
                        if (null != bData1)
                            sTerminalVerify = HexUtil2.bcdToString(
                                    bData1, 0, bData1.length);

                        bData1 = emvCore.EmvGetTlvData(0x9B);
                        if (null != bData1)
                            sTsi = HexUtil2.bcdToString(bData1, 0,
                                    bData1.length);

                        bData1 = emvCore.EmvGetTlvData(0x9F26);
                        if (null != bData1)
                            sTc = HexUtil2.bcdToString(bData1, 0,
                                    bData1.length);

                        bData1 = emvCore.EmvGetTlvData(0x84);
                        if (null != bData1)
                            sAid = HexUtil2.bcdToString(bData1, 0,
                                    bData1.length);

                        bData1 = emvCore.EmvGetTlvData(0x9F36);
                        if (null != bData1)
                            sAtc = HexUtil2.bcdToString(bData1, 0,
                                    bData1.length);

                        bData1 = emvCore.EmvGetTlvData(0x50);
                        if (null != bData1) {
                            try {
                                sAppLabel = new String(bData1, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        bData1 = emvCore.EmvGetTlvData(0xFF21);
                        if (null != bData1) {
                            try {
                                sAppName = new String(bData1, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        bData1 = emvCore.EmvGetTlvData(0x9F10);
                        if (null != bData1)
                            sIad = HexUtil2.bcdToString(bData1, 0,
                                    bData1.length);

                        bData1 = emvCore.EmvGetTlvData(0x82);
                        if (null != bData1)
                            sAip = HexUtil2.bcdToString(bData1, 0,
                                    bData1.length);

                        bData1 = emvCore.EmvGetTlvData(0x5F34);
                        if (null != bData1)
                            sCardSeqNo = HexUtil2.bcdToString(bData1,
                                    0, bData1.length);

                        bData1 = emvCore.EmvGetTlvData(0x9F37);
                        if (null != bData1)
                            sUnpredictNum = HexUtil2.bcdToString(bData1,
                                    0, bData1.length);

                        bData1 = emvCore.EmvGetTlvData(0x9F34);
                        if (null != bData1)
                            sCvmResult = HexUtil2.bcdToString(bData1,
                                    0, bData1.length);

                        // 终端性能
                        bData1 = emvCore.EmvGetTlvData(0x9F33);
                        if (null != bData1)
                            sTerminalCap = HexUtil2.bcdToString(bData1,
                                    0, bData1.length);

                        Intent intent = new Intent();
                        intent.putExtra("TC", sTc);
                        intent.putExtra("TVR", sTerminalVerify);
                        intent.putExtra("AID", sAid);
                        intent.putExtra("ATC", sAtc);
                        intent.putExtra("TSI", sTsi);
                        SdkLog.si(getClass(), "APP_LABEL = " + sAppLabel);
                        intent.putExtra("APP_LABEL", sAppLabel);
                        intent.putExtra("APN", sAppName);
                        intent.putExtra("IAD", sIad);
                        intent.putExtra("AIP", sAip);
                        intent.putExtra("CSN", sCardSeqNo);
                        intent.putExtra("Unpr Num", sUnpredictNum);
                        intent.putExtra("CVMR", sCvmResult);
                        intent.putExtra("Term Cap", sTerminalCap);
                        // emvResult is replaced on each online request, and field 55 is converted
                        // up to f55.code bytes.
                        emvResult = new EmvDataIntent(intent);
                        emvResult.set55Field(HexUtil2.bcdToString(f55.data, 0,
                                f55.code));
                        mApp.transInfo.setbEcBusiness(false);
                        onlineRequired = true;
                        // Track 2 is expanded to two ASCII characters per byte, so a 19-byte tag
                        // gives 38 bytes. The PAN, masked PAN, trimmed track and expiry are then
                        // all taken from that ASCII form.
                        byte[] trac2 = emvCore.EmvGetTlvData(0x57);
                        byte[] track2Ascii = trac2 == null ? null : AsciiBcdUtil.fromBCDToASCII(trac2, 0,
                                trac2.length * 2, false);
                        if (track2Ascii != null) {
                            SdkLog.si(getClass(),
                                    "0x57[strac2] length = " + track2Ascii.length);
                            emvResult.setPAN(MagCardUtils.GetCardNumber(track2Ascii,
                                    track2Ascii.length));
                            mApp.transInfo.setCardNumber(MagCardUtils.GetCardNumber(
                                    track2Ascii, track2Ascii.length));
                            emvResult.setMaskedPAN(MagCardUtils.formatCardNum(
                                    MagCardUtils.GetCardNumber(track2Ascii,
                                            track2Ascii.length), true));
                            String track = ByteHexUtil.trimF(new String(track2Ascii));
                            emvResult.setTrack(track);
                            emvResult.setExpiredDate(MagCardUtils
                                    .getMagCardExtDate(track2Ascii));
                            String maskedPan = emvResult.getMaskedPan();
                            SdkLog.si(QPbocFlow.class, "maskedpan = " + maskedPan);
                            String expiredDate = emvResult.getExpiredDate();
                            SdkLog.si(QPbocFlow.class, "expireddate = " + expiredDate);
                        } else {
                            // With no track 2, the card number is cleared, and emvResult has no
                            // PAN, track or expiry set.
                            mApp.transInfo.setCardNumber(null);
                        }
                        byte[] cardSeqNo = emvCore.EmvGetTlvData(0x5F34);
                        if (cardSeqNo != null) {
                            SdkLog.si(getClass(),
                                    "0x5F34[cardseqno]:"
                                            + HexUtil2.bcdToString(cardSeqNo, 0,
                                                    cardSeqNo.length));
                            emvResult.setCardSeqNum(HexUtil2.bcdToString(
                                    cardSeqNo, 0, cardSeqNo.length));
                        }
                        // The CVM code is fixed at 0x20 for every online request built here.
                        emvResult.setCvmCode((byte) 0x20);
                        PosAccessoryManager.getDefault().setBeep(true,
                                SdkConfig.beepFreq, SdkConfig.beepTime);
                        PbocNotifier.getInstence().notifyResult(8, 0xfb01,
                                emvResult.getIntent());
                    } else if (ret == 80) {
                        emvCore.EmvDevRelease();
                        stateHandler.sendEmptyMessageDelayed(msgCodeFourteen, 10);
                    } else if (ret == 81) {
                        emvCore.EmvDevRelease();
                        stateHandler.sendEmptyMessageDelayed(msgCodeFifteen, 10);
                    } else {
                        stateHandler.sendEmptyMessage(msgCodeEleven);
                    }
                    break;
                }
                // Hands the transaction to PbocTransaction with message 51 and passes it the same
                // kernel object.
                case msgCodeTen:
                    if (emvHandler == null)
                        emvHandler = PbocTransaction.getInstance();
                    emvHandler.setEmvInstance(emvCore);
                    emvHandler.getHandler().sendEmptyMessage(51);
                    break;
                // Shared failure exit that sets the result fields and finishes through step 1
                // after 10 ms.
                case msgCodeEleven:
                    mApp.transInfo.setIcResult("Transaction failure");
                    mApp.transInfo.setIcResultRsp(-1);
                    stateHandler.sendEmptyMessageDelayed(msgCodeOne, 10);
                    break;
                case msgCodeTwelve: {
                    // -70010 switches the transaction to type 258, clears the e-cash flag,
                    // refreshes the card data from the kernel, sets onlineRequired and goes online
                    // through step 9 with QpbocRet 2.
                    int offRet = emvCore.QPbocIfOffToOnline();
                    // The result of QPbocIfOffToOnline picks the route. Besides -70010, -70001
                    // goes to step 11, and any other value is a rejection that releases the device
                    // and finishes through step 1.
                    if (offRet == -70010) {
                        SdkLog.si(getClass(), "脱机交易失败,转联机");
                        SdkLog.si(getClass(), "Offline transaction failed, go online");
                        mApp.transInfo.setType(258);
                        mApp.transInfo.setbEcBusiness(false);
                        byte[] account = emvCore.EmvGetTlvData(0x5A); // 主帐号
                        if (account != null) {
                            String number = TlvUtil2.removeTailF(HexUtil2
                                    .bcdToString(account, 0, account.length));
                            mApp.transInfo.setCardNumber(number);
                        }
                        byte[] trac2 = emvCore.EmvGetTlvData(0x57); // 二磁道
                        if (trac2 != null) {
                            String str = HexUtil2.bcdToString(trac2, 0,
                                    trac2.length);
                            // As in DoQPbocSimpleFlow, the PAN is the track 2 hex text before the
                            // first "D". Text with no "D" throws here, and the outer catch reports
                            // code 170.
                            String pan = str.substring(0, str.indexOf("D"));
                            mApp.transInfo.setCardNumber(pan);
                        } else {
                            mApp.transInfo.setCardNumber(null);
                        }
                        byte[] cardSeqNo = emvCore.EmvGetTlvData(0x5F34);
                        if (cardSeqNo != null) {
                            SdkLog.si(getClass(),
                                    " "
                                            + HexUtil2.bcdToString(cardSeqNo, 0,
                                                    cardSeqNo.length));
                            mApp.transInfo.setCardSeqNo(HexUtil2.bcdToString(
                                    cardSeqNo, 0, cardSeqNo.length));
                        } else {
                            mApp.transInfo.setCardSeqNo(null);
                        }
                        if (mApp.transInfo.getCreditCode() == null) {
                            mApp.transInfo.setCreditCode("CUP");
                        }
                        byte[] effectiveDate = emvCore.EmvGetTlvData(0x5F24); // 有效日期
                        if (effectiveDate != null) {
                            SdkLog.si(getClass(),
                                    " "
                                            + HexUtil2.bcdToString(effectiveDate, 0,
                                                    effectiveDate.length));
                        }
                        onlineRequired = true;
                        mApp.transInfo.setQpbocRet(2);
                        stateHandler.sendEmptyMessage(msgCodeNine);
                    } else if (offRet == -70001) {
                        stateHandler.sendEmptyMessage(msgCodeEleven);
                    } else {
                        SdkLog.se(getClass(), "交易拒绝");
                        SdkLog.se(getClass(), "Transaction rejection");
                        SdkLog.se(getClass(), "trans denil");
                        emvCore.EmvDevRelease();
                        emvCore.QPbocGetAvailableOffSpdAmt();
                        mApp.transInfo.setIcResult("Transaction rejection");
                        mApp.transInfo.setIcResultRsp(-1);
                        stateHandler.sendEmptyMessageDelayed(msgCodeOne, 10);
                    }
                    break;
                }
                // Moves the card to PbocTransaction message 1 after switching the kernel to
                // channel 1 and the media to IC_CARD. Step 0 and case 9 send kernel code 80 (or
                // its mapped -2) here.
                case msgCodeFourteen:
                    if (emvHandler == null)
                        emvHandler = PbocTransaction.getInstance();
                    emvCore.EmvSetTransChannel(1);
                    emvHandler.setEmvInstance(emvCore);
                    mApp.transInfo.setMedia(MediaType.IC_CARD);
                    emvHandler.getHandler().sendEmptyMessage(1);
                    break;
                // Hands off to PbocTransaction message 9998 with the magnetic stripe text. Step 0
                // and case 9 send kernel code 81 (or -3) here.
                case msgCodeFifteen: // 提示使用磁条卡
                    if (emvHandler == null)
                        emvHandler = PbocTransaction.getInstance();
                    mApp.transInfo.setIcResult("Please use a magnetic stripe for trading if you are interrupted by a magnetic stripe");
                    emvHandler.setEmvInstance(emvCore);
                    emvHandler.getHandler().sendEmptyMessage(9998);
                    break;
                // 电子现金余额查询
                case msgCodeTwenty: {
                    // Tag 0x9F79 is read from the external card reader when one exists, and from
                    // EmvFlow otherwise, the same choice made for 0x9F68 in DoQpbocTrans.
                    byte[] bData;
                    if (SdkConfig.getInstance().isCardReaderExist()) {
                        bData = EmvFlow.getInstance().cardReader
                                .EmvGetDataPicc(0x9F79);
                    } else {
                        bData = EmvFlow.getInstance().EmvGetData(0x9F79);
                    }
                    SdkLog.si(
                            getClass(),
                            "9F79为:"
                                    + (bData != null ? HexUtil2.hex2DebugHexString(bData,
                                            bData.length) : null));
                    // The balance is the tag's digit string parsed as a decimal number: bytes 00
                    // 00 00 01 23 45 give "000000012345" and then 12345. A missing tag leaves -1.
                    // A value above Integer.MAX_VALUE throws NumberFormatException, which the
                    // outer catch reports as code 170.
                    long value = -1;
                    if (bData != null) {
                        value = Integer.parseInt(HexUtil2.bcdToString(bData, 0,
                                bData.length));
                    }
                    SdkLog.si(getClass(), "查询余额为:" + value);
                    SdkLog.si(getClass(), "Query the balance for:" + value);
                    // A negative value can only be the -1 for a missing tag, so this branch
                    // notifies code -1.
                    if (value < 0) { // 查询余额失败
                        Intent intent = new Intent();
                        intent.putExtra("state", "PBOC");
                        intent.putExtra("code", (int) value);
                        PbocNotifier.getInstence().notifyResult(0, intent);
                    } else {
                        mainHandler.postDelayed(ledOffTask, 750);
                        Intent intent = new Intent();
                        ECBalanceIntent schemeIntent = new ECBalanceIntent(
                                intent);
                        if (SdkConfig.getInstance().isCardReaderExist()) {
                            bData = EmvFlow.getInstance().cardReader
                                    .EmvGetDataPicc(0x9F51);
                        } else {
                            bData = EmvFlow.getInstance().EmvGetData(0x9F51);
                        }
                        // The currency is the hex text of tag 0x9F51, or "0156" when the tag is
                        // missing, as the Chinese comment below says.
                        String curreypy = null;
                        if (bData != null) {
                            SdkLog.si(
                                    getClass(),
                                    "9F51tagbytes:"
                                            + HexUtil2.hex2DebugHexString(bData,
                                                    bData.length));
                            curreypy = HexUtil2.bcdToString(bData, 0,
                                    bData.length);
                        } else {
                            // 默认人民币156
                            SdkLog.si(getClass(), "9F51获取为null");
                            SdkLog.si(getClass(), "9F51 gets null");
                            curreypy = "0156";
                        }
                        // The balance is passed on in its minor units, cast back to int, and sent
                        // as event 0x000A.
                        schemeIntent.setECBalance(curreypy, (int) value);
                        PbocNotifier.getInstence().notifyResult(0x000A,
                                schemeIntent.getIntent());
                    }

                    break;
                }
                // Prepares online data after CVM. It sets the credit code from the AID, flashes
                // LED 32, builds field 55, and sends the TC, DF31 first byte, card sequence
                // number, masked PAN, IC data and reversal data as event 7.
                case msgCodeTwentyOne: {
                    String aid = "";
                    IccDataIntent iccDataIntent = new IccDataIntent(
                            new Intent());
                    byte[] dataOut = emvCore.EmvGetTlvData(0x4F);
                    if (dataOut != null) {
                        aid = HexUtil2.bcdToString(dataOut, 0, dataOut.length);
                    }
                    // The five prefixes are all different ten-digit strings, so at most one
                    // matches. With no match, the credit code already in transInfo stays as it is.
                    if (aid.startsWith("A000000003")) {
                        mApp.transInfo.setCreditCode("VIS");
                    }
                    if (aid.startsWith("A000000004")) {
                        mApp.transInfo.setCreditCode("MCC");
                    }
                    if (aid.startsWith("A000000005")) {
                        mApp.transInfo.setCreditCode("MAE");
                    }
                    if (aid.startsWith("A000000065")) {
                        mApp.transInfo.setCreditCode("JCB");
                    }
                    if (aid.startsWith("A000000333")) {
                        mApp.transInfo.setCreditCode("CUP");
                    }
                    SdkLog.si(getClass(), "准备联机!");
                    SdkLog.si(getClass(), "Get ready for online!");
                    posAcc.setLedFlash(32, 500, 500);
                    // setF55_BILL must run before the ICData and reversal data below, which both
                    // read f55.
                    setF55_BILL();
                    SdkLog.si(getClass(), "准备数据1");
                    SdkLog.si(getClass(), "Preparing data1");
                    byte[] outputBytes = emvCore.EmvGetTlvData((short) 0x9F26);
                    if (outputBytes != null) {
                        iccDataIntent.setTCData(HexUtil2.bcdToString(
                                outputBytes, 0, outputBytes.length));
                    }
                    SdkLog.si(getClass(), "准备数据2");
                    SdkLog.si(getClass(), "Preparing data2");
                    // Only the first byte of tag 0xDF31 is passed on, and only when the tag is
                    // present.
                    byte[] taErResTag = emvCore.EmvGetTlvData((short) 0xDF31);
                    if (taErResTag != null) {
                        iccDataIntent.setAAResult(taErResTag[0]);
                    }
                    SdkLog.si(getClass(), "准备数据3");
                    SdkLog.si(getClass(), "Preparing data3");
                    byte[] tranw = emvCore.EmvGetTlvData(0x5F34);
                    if (tranw != null) {
                        iccDataIntent.setCardSeqNum(HexUtil2.bcdToString(
                                tranw, 0, tranw.length));
                    }
                    SdkLog.si(getClass(), "准备数据4");
                    SdkLog.si(getClass(), "Preparing data4");
                    byte[] trwan = emvCore.EmvGetTlvData(0x5A);
                    if (trwan != null) {
                        iccDataIntent.setMaskedPAN(MagCardUtils.formatCardNum(TlvUtil2.removeTailF(
                                HexUtil2.bcdToString(trwan, 0, trwan.length)), true));
                    }
                    SdkLog.si(getClass(), "准备数据5");
                    SdkLog.si(getClass(), "Preparing data5");
                    iccDataIntent.setICData(HexUtil2.bcdToString(f55.data, 0,
                            f55.code));

                    SdkLog.si(getClass(), "准备数据6");
                    SdkLog.si(getClass(), "Preparing data6");
                    // Reversal data is field 55 followed by the script result, both as hex text.
                    // When the kernel returns no script result, no reversal data is set at all.
                    byte[] scriptBytes = emvCore.EmvGetScriptResult();
                    if (scriptBytes != null) {
                        iccDataIntent.setReversalData(new StringBuilder()
                                .append(HexUtil2.bcdToString(f55.data, 0, f55.code))
                                .append(HexUtil2.bcdToString(scriptBytes, 0,
                                        scriptBytes.length)).toString());
                    }

                    PbocNotifier.getInstence().notifyResult(7,
                            iccDataIntent.getIntent());

                    break;
                }
                // 查询交易明细
                case msgCodeTwentyTwo: {
                    // Reads the card log and sends every record, numbered from 0, with the record
                    // count as event 0x000B. An empty log sends a record size of 0.
                    RecordListIntent recordListIntent = new RecordListIntent(
                            new Intent());
                    SdkLog.si(getClass(), "开始读取交易明细数据");
                    SdkLog.si(getClass(), "Start reading the trading details");
                    SdkLog.si(getClass(), "iLogIndex :" + logIndex);

                    List<String> details = readCardLogs();
                    for (int i = 0; i < details.size(); i++) {
                        recordListIntent.addRecord(i, details.get(i));
                    }
                    recordListIntent.setRecordSize(details.size());
                    PbocNotifier.getInstence().notifyResult(0x000B,
                            recordListIntent.getIntent());
                    break;
                }
                default:
                    break;
                }
            } catch (Exception e) {
                // Every exception from a case ends here as code 170 under state "PBOC". The steps
                // that would have followed are not posted.
                Intent intent = new Intent();
                intent.putExtra("state", "PBOC");
                intent.putExtra("code", 170);// 交易错误
                PbocNotifier.getInstence().notifyResult(0, intent);
            }
        }

    };

    /**
     * 逐项打印F55中的TLV数据
     * 
     * @param tlvBuff
     *            TLV
     * @return 0
     */
    public int parseF55(byte[] tlvBuff) {
        SdkLog.si(getClass(), "parseF55 ..");
        SdkLog.si(getClass(), "F55 len = " + tlvBuff.length);
        // Writes each TLV element of tlvBuff to the log and always returns 0. Parsing stops
        // quietly at the first element TLVParse cannot read, or whose value would run past the end
        // of the buffer.
        int i = 0;
        while (i < tlvBuff.length) {
            // TLVParse gives three shorts: the tag, the offset of the value, and the length of the
            // value. Any other shape ends the walk.
            short[] pTlvStruct = TlvUtil2.TLVParse(tlvBuff, i);
            if ((pTlvStruct == null) || (pTlvStruct.length != 3))
                break;
            // For example, offset 3 with length 8 needs at least 11 bytes. A shorter buffer ends
            // the walk before arraycopy could throw.
            if (tlvBuff.length < pTlvStruct[1] + pTlvStruct[2])
                break;
            byte[] value = new byte[pTlvStruct[2]];
            System.arraycopy(tlvBuff, pTlvStruct[1], value, 0,
                    pTlvStruct[2]);

            String tag = ByteHexUtil.toHexString(
                    TlvUtil2.shortToByte2(pTlvStruct[0]), false);
            SdkLog.si(
                    QPbocFlow.class,
                    "TLVParse [" + tag + "][" + pTlvStruct[2] + "]["
                            + ByteHexUtil.toHexString(value) + "]");
            // The next element starts right after this value: an element with its value at 3 and
            // length 8 moves i to 11.
            i = pTlvStruct[1] + pTlvStruct[2];
        }
        return 0;
    }

    /**
     * 组装55域数据并保存到f55
     * 
     * @return 0 成功, -1 交易类型不需要55域
     */
    public int setF55_BILL() {
        // Assembles field 55 from kernel tags into f55 for the listed transaction types and
        // returns 0; other types return -1 and leave f55 empty. The order of the appends below
        // is the byte order of the result.
        SdkLog.si(getClass(), "setF55_BILL...");
        // All tags are written into a 256-byte scratch buffer. offset is the end of the written
        // data after each append, and the result is copied to that exact length at the end.
        byte[] dataOut = new byte[256];
        int offset = 0;
        byte[] outputBytes;

        int funType = mApp.transInfo.getType();
        SdkLog.si(getClass(), "funType = " + funType);

        // The listed types get a full field 55. Any other type returns -1 with f55 holding an
        // empty array.
        switch (mApp.transInfo.getType()) {
        case 258:
        case 259:
        case 260:
        case 261:
        case 270:
        case 274:
        case 275:
        case 276:
        case 278:
        case 279:
        case 283:
        case 287:
        case 288:
        case 289:
        case 290:
            break;
        default:
            f55 = new ResultData2();
            f55.data = new byte[0];
            return -1;
        }

        SdkLog.si(getClass(),
                " %%%%     mPosEmv : " + emvCore);
        // Tag_9F26 应用密文
        outputBytes = emvCore.EmvGetTlvData((short) 0x9F26);
        if (outputBytes != null) {
            SdkLog.si(getClass(), "0x9F26[appCryp]:"
                    + HexUtil2.hex2DebugHexString(outputBytes,
                            outputBytes.length));
            // Several tags are appended with fixed lengths: 9F26 8, 9F27 1, 9F37 4, 9F36 2, 95 5,
            // 9A 3, 9C 1, 9F02 6, 5F2A 2, 82 2, 9F1A 2, 9F03 6 and 9F33 3. The remaining tags use
            // their actual length.
            offset = TlvUtil2.TLVAppend((short) (0x9F26 & 0xffff),
                    outputBytes, 0, dataOut, offset, 8);
        }
        // Tag_0x9F10 发卡行应用数据
        byte[] iad = emvCore.EmvGetTlvData((short) 0x9F10);
        if (iad != null) {
            SdkLog.si(getClass(), "0x9F10[IAD]:"
                    + HexUtil2.bcdToString(iad, 0,
                            iad.length));
            offset = TlvUtil2.TLVAppend((short) (0x9F10 & 0xffff),
                    iad, 0, dataOut, offset,
                    iad.length);
        }
        // Tag_9F27 CID
        outputBytes = emvCore.EmvGetTlvData((short) 0x9F27);
        if (outputBytes != null) {
            SdkLog.si(getClass(), "1>>>>0x9F27[CID]:"
                    + HexUtil2.bcdToString(outputBytes, 0,
                            outputBytes.length));
            offset = TlvUtil2.TLVAppend((short) (0x9F27 & 0xffff),
                    outputBytes, 0, dataOut, offset, 0x01);
        } else if (null != iad) {
            // 没有9F27时根据IAD得出CID
            outputBytes = new byte[1];
            // Without tag 0x9F27, the CID is worked out from IAD byte 4 by transCID, so this needs
            // an IAD of at least five bytes. An IAD byte of 0x90 gives 0x40.
            outputBytes[0] = transCID(iad[4]);
            SdkLog.si(getClass(), "2>>>>0x9F27[CID]:"
                    + HexUtil2.bcdToString(outputBytes, 0,
                            outputBytes.length));
            offset = TlvUtil2.TLVAppend((short) (0x9F27 & 0xffff),
                    outputBytes, 0, dataOut, offset, 0x01);
        }
        // Tag_9F37 不可预知数
        outputBytes = emvCore.EmvGetTlvData((short) 0x9F37);
        if (outputBytes != null) {
            SdkLog.si(getClass(), "0x9F37[unpredNum]:"
                    + HexUtil2.bcdToString(outputBytes, 0,
                            outputBytes.length));
            offset = TlvUtil2.TLVAppend((short) (0x9F37 & 0xffff),
                    outputBytes, 0, dataOut, offset, 0x04);
        }
        // Tag_9F36 ATC
        outputBytes = emvCore.EmvGetTlvData((short) 0x9F36);
        if (outputBytes != null) {
            SdkLog.si(getClass(), "0x9F36[ATC]:"
                    + HexUtil2.bcdToString(outputBytes, 0,
                            outputBytes.length));
            offset = TlvUtil2.TLVAppend((short) (0x9F36 & 0xffff),
                    outputBytes, 0, dataOut, offset, 0x02);
        }

        // Tag_95 TVR
        outputBytes = emvCore.EmvGetTlvData(0x95);
        if (outputBytes != null) {
            SdkLog.si(getClass(), "0x95[TVR]:"
                    + HexUtil2.bcdToString(outputBytes, 0,
                            outputBytes.length));
            offset = TlvUtil2.TLVAppend((short) (0x95 & 0xffff),
                    outputBytes, 0, dataOut, offset, 0x05);
        }
        // Tag_0x9A 交易日期
        outputBytes = emvCore.EmvGetTlvData(0x9A);
        if (outputBytes != null) {
            SdkLog.si(getClass(), "0x9A[transDate]: "
                    + HexUtil2.hex2DebugHexString(outputBytes,
                            outputBytes.length));
            offset = TlvUtil2.TLVAppend((short) (0x9A & 0xffff),
                    outputBytes, 0, dataOut, offset, 0x03);
        }
        // Tag_0x9C 交易类型
        outputBytes = emvCore.EmvGetTlvData(0x9C);
        if (outputBytes != null) {
            SdkLog.si(getClass(), "0x9C[transType]:"
                    + HexUtil2.bcdToString(outputBytes, 0,
                            outputBytes.length));
            offset = TlvUtil2.TLVAppend((short) (0x9C & 0xffff),
                    outputBytes, 0, dataOut, offset, 0x01);
        }

        // Tag_0x9F02 交易金额
        {
            // Tag 0x9F02 is appended only when the kernel has it. The "000000" assigned when it is
            // missing is never appended.
            byte[] i9f02 = emvCore.EmvGetTlvData((short) 0x9F02);
            if (i9f02 == null) {
                SdkLog.si(getClass(), "0x9F02 is null");
                i9f02 = "000000".getBytes();
            } else {
                SdkLog.si(getClass(),
                        "0x9F02[transAmount]:"
                                + HexUtil2.bcdToString(i9f02, 0, i9f02.length));
                offset = TlvUtil2.TLVAppend((short) (0x9F02 & 0xffff),
                        i9f02, 0, dataOut, offset, 6);
            }
        }

        // Tag_0x5F2A 交易货币代码
        outputBytes = emvCore.EmvGetTlvData(0x5F2A);
        if (outputBytes != null) {
            SdkLog.si(getClass(), "0x5F2A[currencyCode]:"
                    + HexUtil2.bcdToString(outputBytes, 0,
                            outputBytes.length));
            offset = TlvUtil2.TLVAppend((short) (0x5F2A & 0xffff),
                    outputBytes, 0, dataOut, offset, 2);
        }
        // Tag_0x82 应用交互特征
        outputBytes = emvCore.EmvGetTlvData(0x82);
        if (outputBytes != null) {
            SdkLog.si(getClass(), "0x82[appInter]:"
                    + HexUtil2.bcdToString(outputBytes, 0,
                            outputBytes.length));
            offset = TlvUtil2.TLVAppend((short) (0x82 & 0xffff),
                    outputBytes, 0, dataOut, offset, 2);
        }
        // Tag_0x9F1A 终端国家代码
        outputBytes = emvCore.EmvGetTlvData((short) 0x9F1A);
        if (outputBytes != null) {
            SdkLog.si(getClass(), "0x9F1A[terCounCode]:"
                    + HexUtil2.bcdToString(outputBytes, 0,
                            outputBytes.length));
            offset = TlvUtil2.TLVAppend((short) (0x9F1A & 0xffff),
                    outputBytes, 0, dataOut, offset, 2);
        }

        // Tag_0x9F03 其它金额
        {
            // A missing 0x9F03 is appended as six zero bytes, so the tag is always present in
            // field 55.
            byte[] i9f03 = emvCore.EmvGetTlvData((short) 0x9F03);
            if (i9f03 == null) {
                i9f03 = new byte[6];
            }
            SdkLog.si(getClass(),
                    "0x9F03[amountOther]:"
                            + HexUtil2.bcdToString(i9f03, 0, i9f03.length));
            offset = TlvUtil2.TLVAppend((short) (0x9F03 & 0xffff),
                    i9f03, 0, dataOut, offset, 6);
        }

        // 终端性能
        outputBytes = emvCore.EmvGetTlvData((short) 0x9F33);
        // Tag 0x9F33 is appended with no null check, for both the e-cash and the non-e-cash
        // branch.
        SdkLog.si(getClass(), "0x9F33[terCapab]:"
                + HexUtil2.bcdToString(outputBytes, 0,
                        outputBytes.length));
        offset = TlvUtil2.TLVAppend((short) (0x9F33 & 0xffff),
                outputBytes, 0, dataOut, offset, 3);
        // The e-cash flag chooses between two tag sets. Callers must set it before calling this
        // method, as the offline success path does.
        if (mApp.transInfo.isbEcBusiness()) { // 判断是否是电子现金业务
            SdkLog.si(getClass(), "获取电子现金快速支付TAG");
            SdkLog.si(getClass(),
                    "Get the electronic cash to quickly pay the TAG");
            // Tag_9F1E 接口设备序列号
            outputBytes = emvCore.EmvGetTlvData((short) 0x9F1E);
            if (outputBytes != null) {
                SdkLog.si(getClass(), "0x9F1E[DataOut]:"
                        + HexUtil2.bcdToString(outputBytes, 0,
                                outputBytes.length));
                offset = TlvUtil2.TLVAppend(
                        (short) (0x9F1E & 0xffff), outputBytes, 0,
                        dataOut, offset, outputBytes.length);
            }
            // Tag_0x84
            outputBytes = emvCore.EmvGetTlvData(0x84);
            if (outputBytes != null) {
                SdkLog.si(getClass(), "0x84[DataOut]:"
                        + HexUtil2.bcdToString(outputBytes, 0,
                                outputBytes.length));
                offset = TlvUtil2.TLVAppend((short) (0x84 & 0xffff),
                        outputBytes, 0, dataOut, offset,
                        outputBytes.length);
            }
            // Tag_9F09 应用版本号
            outputBytes = emvCore.EmvGetTlvData((short) 0x9F09);
            if (outputBytes != null) {
                SdkLog.si(getClass(), "0x9F09[DataOut]:"
                        + HexUtil2.bcdToString(outputBytes, 0,
                                outputBytes.length));
                offset = TlvUtil2.TLVAppend(
                        (short) (0x9F09 & 0xffff), outputBytes, 0,
                        dataOut, offset, outputBytes.length);
            }
            // Tag_9F41 交易序列号
            outputBytes = emvCore.EmvGetTlvData((short) 0x9F41);
            if (outputBytes != null) {
                SdkLog.si(getClass(), "0x9F41[DataOut]:"
                        + HexUtil2.bcdToString(outputBytes, 0,
                                outputBytes.length));
                offset = TlvUtil2.TLVAppend(
                        (short) (0x9F41 & 0xffff), outputBytes, 0,
                        dataOut, offset, outputBytes.length);
            }
            // Tag_9F34 持卡人认证方法结果
            outputBytes = emvCore.EmvGetTlvData((short) 0x9F34);
            if (outputBytes != null) {
                SdkLog.si(getClass(), "0x9F34[DataOut]:"
                        + HexUtil2.bcdToString(outputBytes, 0,
                                outputBytes.length));
                offset = TlvUtil2.TLVAppend(
                        (short) (0x9F34 & 0xffff), outputBytes, 0,
                        dataOut, offset, outputBytes.length);
            }

            // Tag_0x9F35 终端类型
            outputBytes = emvCore.EmvGetTlvData((short) 0x9F35);
            if (outputBytes != null) {
                SdkLog.si(getClass(), "0x9F35[DataOut]:"
                        + HexUtil2.bcdToString(outputBytes, 0,
                                outputBytes.length));
                offset = TlvUtil2.TLVAppend(
                        (short) (0x9F35 & 0xffff), outputBytes, 0,
                        dataOut, offset, outputBytes.length);
            }

            // Tag_0x9F74
            outputBytes = emvCore.EmvGetTlvData((short) 0x9F74);
            if (outputBytes != null) {
                SdkLog.si(getClass(), "0x9F74[DataOut]:"
                        + HexUtil2.bcdToString(outputBytes, 0,
                                outputBytes.length));
                offset = TlvUtil2.TLVAppend(
                        (short) (0x9F74 & 0xffff), outputBytes, 0,
                        dataOut, offset, outputBytes.length);
            }
            // 9F63 卡产品标识信息
            outputBytes = emvCore.EmvGetTlvData((short) 0x9F63);
            if (outputBytes != null) {
                SdkLog.si(getClass(), "0x9F63[DataOut]:"
                        + HexUtil2.bcdToString(outputBytes, 0,
                                outputBytes.length));
                offset = TlvUtil2.TLVAppend(
                        (short) (0x9F63 & 0xffff), outputBytes, 0,
                        dataOut, offset, outputBytes.length);
            }
            // 8A 授权响应码
            outputBytes = emvCore.EmvGetTlvData(0x8A);
            if (outputBytes != null) {
                SdkLog.si(getClass(), "0x8A[authResCode]:"
                        + HexUtil2.bcdToString(outputBytes, 0,
                                outputBytes.length));
                offset = TlvUtil2.TLVAppend((short) (0x8A & 0xffff),
                        outputBytes, 0, dataOut, offset, 0x02);
            } else {
                // When tag 0x8A is missing, the two ASCII bytes "Y1" are appended in its place.
                // Only the e-cash branch adds 0x8A.
                outputBytes = "Y1".getBytes();
                offset = TlvUtil2.TLVAppend((short) (0x8A & 0xffff),
                        outputBytes, 0, dataOut, offset, 0x02);
            }

        } else {
            // Tag_0x9F34 CVMR
            byte[] i9f34 = emvCore.EmvGetTlvData((short) 0x9F34);
            // In the non-e-cash set, a missing 0x9F34 is appended as three zero bytes so the tag
            // is always present.
            if (i9f34 != null) {
                SdkLog.si(getClass(), "0x9F34[DataOut]:"
                        + HexUtil2.bcdToString(i9f34, 0, i9f34.length));
                offset = TlvUtil2.TLVAppend((short) (0x9F34 & 0xffff),
                        i9f34, 0, dataOut, offset, i9f34.length);
            } else {
                offset = TlvUtil2.TLVAppend((short) (0x9F34 & 0xffff),
                        new byte[3], 0, dataOut, offset, 3);
            }
            // Tag_0x9F35 终端类型
            byte[] i9f35 = emvCore.EmvGetTlvData((short) 0x9F35);
            if (i9f35 != null) {
                SdkLog.si(getClass(), "0x9F35[DataOut]:"
                        + HexUtil2.bcdToString(i9f35, 0, i9f35.length));
                offset = TlvUtil2.TLVAppend((short) (0x9F35 & 0xffff),
                        i9f35, 0, dataOut, offset, i9f35.length);
            }
            // Tag_9F1E 接口设备序列号
            byte[] i9f1e = emvCore.EmvGetTlvData((short) 0x9F1E);
            if (i9f1e != null) {
                SdkLog.si(getClass(), "0x9F1E[DataOut]:"
                        + HexUtil2.bcdToString(i9f1e, 0, i9f1e.length));
                offset = TlvUtil2.TLVAppend((short) (0x9F1E & 0xffff),
                        i9f1e, 0, dataOut, offset, i9f1e.length);
            }
            // Tag_0x84
            byte[] i84 = emvCore.EmvGetTlvData(0x84);
            if (i84 != null) {
                SdkLog.si(getClass(), "0x84[DataOut]:"
                        + HexUtil2.bcdToString(i84, 0, i84.length));
                offset = TlvUtil2.TLVAppend((short) (0x84 & 0xffff),
                        i84, 0, dataOut, offset, i84.length);
            }
            // Tag_9F09 应用版本号
            byte[] i9f09 = emvCore.EmvGetTlvData((short) 0x9F09);
            if (i9f09 != null) {
                SdkLog.si(getClass(), "0x9F09[DataOut]:"
                        + HexUtil2.bcdToString(i9f09, 0, i9f09.length));
                offset = TlvUtil2.TLVAppend((short) (0x9F09 & 0xffff),
                        i9f09, 0, dataOut, offset, i9f09.length);
            }
            // Tag_9F41 交易序列号
            byte[] i9f41 = emvCore.EmvGetTlvData((short) 0x9F41);
            if (i9f41 != null) {
                SdkLog.si(getClass(), "0x9F41[DataOut]:"
                        + HexUtil2.bcdToString(i9f41, 0, i9f41.length));
                offset = TlvUtil2.TLVAppend((short) (0x9F41 & 0xffff),
                        i9f41, 0, dataOut, offset, i9f41.length);
            }
            // Tags 0x91, 0x71, 0x72 and 0xDF31 are appended only in the non-e-cash set, and each
            // only when the kernel has it.
            byte[] i91 = emvCore.EmvGetTlvData(0x91);
            if (i91 != null) {
                SdkLog.si(getClass(), "0x91[DataOut]:"
                        + HexUtil2.bcdToString(i91, 0, i91.length));
                offset = TlvUtil2.TLVAppend((short) (0x91 & 0xffff),
                        i91, 0, dataOut, offset, i91.length);
            }

            // tag 71
            byte[] i71 = emvCore.EmvGetTlvData(0x71);
            if (i71 != null) {
                SdkLog.si(getClass(), "0x71[DataOut]:"
                        + HexUtil2.bcdToString(i71, 0, i71.length));
                offset = TlvUtil2.TLVAppend((short) (0x71 & 0xffff),
                        i71, 0, dataOut, offset, i71.length);
            }
            byte[] i72 = emvCore.EmvGetTlvData(0x72);
            if (i72 != null) {
                SdkLog.si(getClass(), "0x72[DataOut]:"
                        + HexUtil2.bcdToString(i72, 0, i72.length));
                offset = TlvUtil2.TLVAppend((short) (0x72 & 0xffff),
                        i72, 0, dataOut, offset, i72.length);
            }
            byte[] idf31 = emvCore.EmvGetTlvData((short) 0xDF31);
            if (idf31 != null) {
                SdkLog.si(getClass(), "0xDF31[DataOut]:"
                        + HexUtil2.bcdToString(idf31, 0, idf31.length));
                offset = TlvUtil2.TLVAppend((short) (0xDF31 & 0xffff),
                        idf31, 0, dataOut, offset, idf31.length);
            }
            byte[] i9f63 = emvCore.EmvGetTlvData((short) 0x9F63);
            if (i9f63 != null) {
                SdkLog.si(getClass(), "0x9F63[DataOut]:"
                        + HexUtil2.bcdToString(i9f63, 0, i9f63.length));
                offset = TlvUtil2.TLVAppend((short) (0x9F63 & 0xffff),
                        i9f63, 0, dataOut, offset, i9f63.length);
            }
        }

        // The result is exactly offset bytes long. The buffer is copied out so that f55.data
        // carries no unused tail.
        byte[] field55 = new byte[offset];
        System.arraycopy(dataOut, 0, field55, 0, offset);
        SdkLog.si(getClass(),
                "Field55: "
                        + HexUtil2.hex2DebugHexString(field55, offset));
        // The finished block is logged element by element. parseF55 does not change it.
        parseF55(field55);

        // f55 is always a new object, so callers holding the previous f55 keep their old data.
        // f55.code records the length used when it is converted to text.
        f55 = new ResultData2();
        f55.success = true;
        f55.data = field55;
        f55.code = offset;
        return 0;
    }

    /**
     * Replaces the static GlobalConfig that every method here reads transInfo and deviceHelper
     * from.
     */
    public void setPosApplication(GlobalConfig app) {
        mApp = app;
    }

    /**
     * Builds the reversal TLV block from TVR (0x95, fixed length 5) and, when present, 0x9F1E and
     * 0x9F10, in that order. It returns a new array trimmed to the written length. The offline
     * success path and case 8 each convert it to hex text.
     */
    public byte[] setReverseF55() {
        SdkLog.si(getClass(), "setReverseF55 ....");
        int offset = 0;
        byte[] dataOut;
        byte[] revers55;
        byte[] outputBytes;
        dataOut = new byte[256];

        outputBytes = emvCore.EmvGetTlvData(0x95);
        // TVR is appended with no null check, unlike the two tags that follow.
        offset = TlvUtil2.TLVAppend((short) (0x95 & 0xffff), outputBytes,
                0, dataOut, offset, 0x05);

        outputBytes = emvCore.EmvGetTlvData((short) 0x9F1E);
        if (outputBytes != null) {
            offset = TlvUtil2.TLVAppend((short) (0x9F1E & 0xffff),
                    outputBytes, 0, dataOut, offset, outputBytes.length);
        }
        outputBytes = emvCore.EmvGetTlvData((short) 0x9F10);
        if (outputBytes != null) {
            offset = TlvUtil2.TLVAppend((short) (0x9F10 & 0xffff),
                    outputBytes, 0, dataOut, offset, outputBytes.length);
        }
        revers55 = new byte[offset];
        System.arraycopy(dataOut, 0, revers55, 0, offset);
        SdkLog.si(getClass(),
                "revers55 = " + HexUtil2.hex2DebugHexString(revers55, revers55.length));
        return revers55;
    }

    /*
     * 根据IAD第5字节中卡片动作分析结果(bit5-6)得出CID
     */
    public byte transCID(byte iad) {
        byte CID = 0x00;
        // The mask 0x30 keeps bits 4 and 5 even for a negative byte, so acType is always between 0
        // and 3. For example 0x90 & 0x30 = 0x10, which shifted right by 4 gives 1.
        byte acType = (byte) ((iad & (byte) 0x30) >> 4);
        // The four values map to CID 0x00, 0x40, 0x80 and 0x20 in order, so every possible acType
        // sets a value.
        switch (acType) {
        case 0:
            CID = 0x00;
            break;
        case 1:
            CID = 0x40;
            break;
        case 2:
            CID = (byte) 0x80;
            break;
        case 3:
            CID = 0x20;
            break;
        }
        return CID;
    }

}
