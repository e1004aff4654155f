// Stand-in for evretec.middleware.emvl2lib.EmvApi of the evretec EMV L2 middleware (a JNI kernel). No native kernel
// loads here: this plain-Java kernel keeps the AIDs, CA keys, terminal configuration and kernel data it is given, and a
// transaction asks the driver to power the card up; no card is presented, so it answers with the driver's code (or
// ERR_NO_CARD) and card data is never there.
package evretec.middleware.emvl2lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmvApi {
    public static final int ERR_NO_CARD = -2;
    private static final int CONTACT = 0;

    private final EmvDriverCallback driver;
    private final List<EmvAid> aids = new ArrayList<>();
    private final List<EmvCapk> capks = new ArrayList<>();
    private final Map<Integer, byte[]> kernelData = new HashMap<>();
    private EmvTermConfig termConfig;
    private byte debugFlag;
    private byte[] packageName;

    public EmvApi(EmvDriverCallback driver) {
        this.driver = driver;
    }

    public int init(byte[] packageName) {
        this.packageName = packageName;
        return 0;
    }

    public void setDebugFlag(byte flag) {
        debugFlag = flag;
    }

    public EmvTermConfig getTermConfig() {
        return termConfig;
    }

    public int setTermConfig(EmvTermConfig config) {
        termConfig = config;
        return 0;
    }

    public int addAid(EmvAid aid) {
        aids.add(aid);
        return 0;
    }

    public int getAidsNum() {
        return aids.size();
    }

    public EmvAid getAid(int i) {
        return i >= 0 && i < aids.size() ? aids.get(i) : null;
    }

    public int addCapk(EmvCapk capk) {
        capks.add(capk);
        return 0;
    }

    public int getCapksNum() {
        return capks.size();
    }

    public EmvCapk getCapk(int i) {
        return i >= 0 && i < capks.size() ? capks.get(i) : null;
    }

    public int setKernelData(int tag, byte[] value) {
        kernelData.put(tag, value == null ? null : value.clone());
        return 0;
    }

    /** The values set for the tags, as TLV; null when none is set. */
    public byte[] getKernelData(int[] tags, int maxLen) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int tag : tags) {
            byte[] v = kernelData.get(tag);
            if (v == null) continue;
            if (tag > 0xFF) out.write(tag >> 8);
            out.write(tag & 0xFF);
            out.write(v.length);
            out.write(v, 0, v.length);
        }
        return out.size() == 0 || out.size() > maxLen ? null : out.toByteArray();
    }

    /** Reading from the card: there is no card. */
    public byte[] getDataFromIcc(int tag) {
        return null;
    }

    public int startProcess(EmvStartProcessParam param) {
        int ret = param.mChannelType == CONTACT ? driver.ICCPowerOn() : driver.RFPowerUp();
        return ret != 0 ? ret : ERR_NO_CARD;
    }

    public int onlineProcess(int result, byte[] field55) {
        return ERR_NO_CARD;
    }

    public int startGetIccLog(int type) {
        return ERR_NO_CARD;
    }

    public byte[] readIccLog(int type, int index) {
        return null;
    }

    public long getECBalance(boolean online) {
        return ERR_NO_CARD;
    }

    public byte[] getCurrencyCode(boolean second) {
        return null;
    }
}
