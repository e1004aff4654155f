// Stand-in for com.pos.sdk.emvcore.PosEmvCoreManager of the smart-POS SDK: the EMV / qPBOC kernel of a terminal with no
// card presented. It keeps the parameters, AIDs, CA keys and TLVs it is given and hands them back; every step that
// needs a card answers ERR_NO_CARD, and detection finds nothing.
package com.pos.sdk.emvcore;

import com.pos.sdk.security.PedRsaPinKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosEmvCoreManager {
    /** Answer of every card step: no card is present. */
    public static final int ERR_NO_CARD = -1;

    public interface EventListener {
        default void onCardDetected(PosEmvCoreManager manager, int retCode) {
        }

        default void onInfo(PosEmvCoreManager manager, int infoId, int infoExt) {
        }

        default void onError(PosEmvCoreManager manager, int what, int extra) {
        }
    }

    private static PosEmvCoreManager instance;
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<PosEmvAppList> apps = new ArrayList<>();
    private final List<PosEmvCapk> capks = new ArrayList<>();
    private final List<PosEmvSmCapk> smCapks = new ArrayList<>();
    private final Map<Integer, byte[]> tlv = new HashMap<>();
    private PosEmvParam termPara = new PosEmvParam();
    private PosTermInfo termInfo = new PosTermInfo();
    private byte[] terminalTransAttr = new byte[4];
    private boolean forceCda;
    private int cardType;
    private int transChannel;
    private int termFunc;

    public static synchronized PosEmvCoreManager getDefault() {
        if (instance == null) instance = new PosEmvCoreManager();
        return instance;
    }

    public void registerListener(EventListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void unregisterListener(EventListener l) {
        listeners.remove(l);
    }

    public int EmvEnvInit() {
        tlv.clear();
        return 0;
    }

    // ---- parameters, kept as given ----
    public PosEmvParam EmvGetTermPara() {
        return termPara;
    }

    public int EmvSetTermPara(PosEmvParam p) {
        if (p != null) termPara = p;
        return 0;
    }

    public PosTermInfo EmvGetTermInfo() {
        return termInfo;
    }

    public int EmvSetTermInfo(PosTermInfo info) {
        if (info != null) termInfo = info;
        return 0;
    }

    public void EmvSetForceCDA(boolean force) {
        forceCda = force;
    }

    public int EmvSetCardType(int type) {
        cardType = type;
        return 0;
    }

    public int EmvSetTransChannel(int channel) {
        transChannel = channel;
        return 0;
    }

    public int EmvSetTermFunc(int func) {
        termFunc = func;
        return 0;
    }

    public byte[] QPbocGetTerminalTransAttr() {
        return terminalTransAttr.clone();
    }

    public int QPbocSetTerminalTransAttr(byte[] attr) {
        if (attr != null) terminalTransAttr = attr.clone();
        return 0;
    }

    public int EmvAddTermSptApp(PosEmvAppList app) {
        apps.add(app);
        return 0;
    }

    public int EmvDelAllTermSptApp() {
        apps.clear();
        return 0;
    }

    public int EmvAddCapk(PosEmvCapk capk) {
        capks.add(capk);
        return 0;
    }

    public int EmvAddSmCapk(PosEmvSmCapk capk) {
        smCapks.add(capk);
        return 0;
    }

    public int EmvDelAllCapk() {
        capks.clear();
        smCapks.clear();
        return 0;
    }

    public int EmvSetTlvData(int tag, byte[] value, int len) {
        if (value == null) tlv.remove(tag & 0xFFFF);
        else tlv.put(tag & 0xFFFF, java.util.Arrays.copyOf(value, len));
        return 0;
    }

    /** The value last set for the tag, or null: with no card read there is no card data. */
    public byte[] EmvGetTlvData(int tag) {
        byte[] v = tlv.get(tag & 0xFFFF);
        return v == null ? null : v.clone();
    }

    private String amount, otherAmount;

    public int EmvInputAmt(String amount, String otherAmount) {
        this.amount = amount;
        this.otherAmount = otherAmount;
        return 0;
    }

    // ---- card detection: nothing is presented ----
    public int EmvDevDetect(int devMode, int timeout) {
        return ERR_NO_CARD;
    }

    public int EmvDevDetectExt(int devMode, int timeout, String config) {
        return ERR_NO_CARD;
    }

    public byte[] EmvReadMagData(int track) {
        return null;
    }

    public int EmvDevRelease() {
        return 0;
    }

    // ---- application selection: no card, no candidates ----
    public int EmvCreateAppList(int mode) {
        return ERR_NO_CARD;
    }

    public int EmvGetAppListNum() {
        return 0;
    }

    public String EmvGetAppName(int index) {
        return null;
    }

    public PosEmvAppList[] EmvGetReadyAppList() {
        return new PosEmvAppList[0];
    }

    public int EmvSelectApp(int index, int mode) {
        return ERR_NO_CARD;
    }

    public int EmvSelectAppForLog(int index, int a, int b) {
        return ERR_NO_CARD;
    }

    public int PiccSelectAppNoGPO(int index) {
        return ERR_NO_CARD;
    }

    // ---- transaction steps that need a card ----
    public int EmvPreProc(String amount) {
        return ERR_NO_CARD;
    }

    public int EmvGetProcOpt() {
        return ERR_NO_CARD;
    }

    public int EmvReadRecordData() {
        return ERR_NO_CARD;
    }

    public int EmvCheckException() {
        return ERR_NO_CARD;
    }

    public int EmvCardAuth() {
        return ERR_NO_CARD;
    }

    public int EmvProcRestric() {
        return ERR_NO_CARD;
    }

    public int EmvGetCvmList(byte[] cvmTypes) {
        return ERR_NO_CARD;
    }

    public int EmvCheckPinCnt() {
        return ERR_NO_CARD;
    }

    public int EmvGetIccRsaPinKey(PedRsaPinKey key) {
        return ERR_NO_CARD;
    }

    public int EmvDoHolderVerify() {
        return ERR_NO_CARD;
    }

    public int EmvRiskManagement() {
        return ERR_NO_CARD;
    }

    public int EmvTransProc() {
        return ERR_NO_CARD;
    }

    public int EmvGetP1OfGac2(int onlineResult) {
        return ERR_NO_CARD;
    }

    public int EmvOnlineTrans(int onlineResult, byte[] rspCode, byte[] authCode, int authCodeLen, byte[] authData,
                              int authDataLen, byte[] script, int scriptLen) {
        return ERR_NO_CARD;
    }

    public byte[] EmvGetScriptResult() {
        return null;
    }

    public int EmvReadEcBalance() {
        return ERR_NO_CARD;
    }

    public String EmvReadCardLog(int index) {
        return null;
    }

    public int QPbocTerminalProcess() {
        return ERR_NO_CARD;
    }

    public int QPbocTrans() {
        return ERR_NO_CARD;
    }

    public int QPbocDoCvm() {
        return ERR_NO_CARD;
    }

    public int QPbocReadRecordData() {
        return ERR_NO_CARD;
    }

    public int QPbocFdda() {
        return ERR_NO_CARD;
    }

    public int QPbocReadPanByReadRecord() {
        return ERR_NO_CARD;
    }

    public int QPbocIfOffToOnline() {
        return ERR_NO_CARD;
    }

    public long QPbocGetAvailableOffSpdAmt() {
        return 0;
    }

    // ---- results handed back by the app, kept ----
    private int plainVerifyResult, onlinePinResult, encryPinResult, certVerifyResult;

    public void EmvSetPlainVerifyResult(int r) {
        plainVerifyResult = r;
    }

    public void EmvSetOnlinePinResult(int r) {
        onlinePinResult = r;
    }

    public void EmvSetEncryPinResult(int r) {
        encryPinResult = r;
    }

    public void EmvSetCertVerifyResult(int r) {
        certVerifyResult = r;
    }
    private boolean gmSupport;

    public void EmvSetGmSupport(boolean support) {
        gmSupport = support;
    }

    /** Image compression to JBIG is a kernel library function this stand-in does not have. */
    public int EmvCompressToJbg(String path, String out) {
        return -1;
    }

}
