// Stand-in for com.sunyard.smartposapi.emv2.EmvL2 of the EMV L2 API (as written under com.sunyard): the contact and
// contactless EMV kernel of a terminal with no card presented. It keeps the AIDs, CA keys, terminal configuration,
// DUKPT settings and TLVs it is given; a transaction finds no card and reports RESULT_NO_CARD to its callback.
package com.sunyard.smartposapi.emv2;

import android.content.Context;

import com.sunyard.middleware.emvl2lib.EmvStartProcessParam;
import com.sunyard.middleware.emvl2lib.EmvTermConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmvL2 {
    /** Transaction result: no card was presented. */
    public static final int RESULT_NO_CARD = -2;

    public interface AccountTypeSelectHandler { void onAccountType(int type); }
    public interface AidSelectHandler { void onAidSelect(int index); }
    public interface CertConfirmHandler { void onCertConfirm(int select); }
    public interface ConfirmEcHandler { void onConfirmEc(int select); }
    public interface GetPinHandler { void onGetPin(int errorCode, byte[] result); }
    public interface IssuerReferenceHandler { void onIssuerReference(int select); }
    public interface LcdMsgHandler { void onLcdMsg(int select); }
    public interface PanConfirmHandler { void onPanConfirm(int select); }
    public interface TermRiskManageHandler { void onTermRiskManager(long amount, int inBlack); }

    private static EmvL2 instance;
    private final Map<Integer, byte[]> tlv = new HashMap<>();
    private final List<String> aids = new ArrayList<>();
    private final List<String> capks = new ArrayList<>();
    private EmvTermConfig termConfig;
    private byte debugFlag;
    private byte[] dukptParam;
    private Context context;
    private String packageName;

    public static synchronized EmvL2 getInstance(Context context, String packageName) {
        if (instance == null) instance = new EmvL2();
        instance.context = context;
        instance.packageName = packageName;
        return instance;
    }

    public int init() {
        return 0;
    }

    public void setDebugFlag(byte flag) {
        debugFlag = flag;
    }

    public EmvTermConfig getTermConfig() {
        return termConfig;
    }

    public void setTermConfig(EmvTermConfig config) {
        termConfig = config;
    }

    public void setDukptParam(byte digitalEnvelope, byte algorithm, byte algorithmModel, byte[] initVector) {
        dukptParam = new byte[]{digitalEnvelope, algorithm, algorithmModel};
    }

    public int setTLV(int tag, byte[] value) {
        tlv.put(tag, value == null ? null : value.clone());
        return 0;
    }

    private static int tagOf(byte[] tag) {
        int t = 0;
        for (byte b : tag) t = (t << 8) | (b & 0xFF);
        return t;
    }

    /** The value set for the tag, or null (with no card read there is no card data). */
    public byte[] getTag(byte[] tag, int fromKernel) {
        byte[] v = tag == null ? null : tlv.get(tagOf(tag));
        return v == null ? null : v.clone();
    }

    /** The TLVs set for the tags listed (a tag list as in a DOL, without lengths). */
    public byte[] getTLVData(byte[] tagList) {
        if (tagList == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int tag : evretec.middleware.tlv.Tlv.getAllTag(tagList)) {
            byte[] v = tlv.get(tag);
            if (v == null) continue;
            if (tag > 0xFF) out.write(tag >> 8);
            out.write(tag & 0xFF);
            out.write(v.length);
            out.write(v, 0, v.length);
        }
        return out.toByteArray();
    }

    public int addAids(String[] list) {
        for (String a : list) aids.add(a);
        return 0;
    }

    public int addAids(String[] list, int type) {
        return addAids(list);
    }

    public int clearAids() {
        aids.clear();
        return 0;
    }

    public int addCapks(String[] list) {
        for (String c : list) capks.add(c);
        return 0;
    }

    public int clearCapks() {
        capks.clear();
        return 0;
    }

    public void startProcess(EmvStartProcessParam param, SyncEmvCallback callback) {
        if (callback != null) callback.processResult(RESULT_NO_CARD);
    }

    public void startProcess(EmvStartProcessParam param, AsyncEmvCallback callback) {
        if (callback != null) callback.processResult(RESULT_NO_CARD);
    }

    /** No transaction is in progress, so there is nothing to authorise a second time. */
    public TwiceAuthorResult twiceAuthorization(String authorCode, String field55) {
        return null;
    }

    public int I80_EMV_SecondTap() {
        return RESULT_NO_CARD;
    }
}
