/*
 * Holds the data read from one payment card and picks the matching source object by the numeric
 * type code: 258 reads the magnetic-stripe track object, 259 the chip card object and 260 the
 * contactless object. The PAN, masked PAN and track getters each switch on that code, and the
 * instance versions delegate to static ones that take a Card. Two static builders ask the EMV
 * kernel, through the binder from ServiceManager, for a list of tags one at a time. Each value
 * found is appended as TLV into a scratch buffer, and the filled part is returned as a string, or
 * an empty string when the binder is missing or any step throws. The chip builder also pushes a
 * value to EmvParamManager when the card type string passes the MASTER checks, so calling it
 * changes kernel parameters as a side effect.
 */
package com.belrivio;

import android.text.TextUtils;
import android.util.Log;

import com.tormerix.define.CardDataIntent;
import com.tormerix.define.TrackDataIntent;
import com.tormerix.define.IccDataIntent;
import com.tormerix.define.EmvDataIntent;
import com.tormerix.services.PBOCBinder;
import com.tormerix.services.ServiceManager;
import com.tormerix.utils.TlvUtil2;
import com.bw.jni.EmvParamManager;
import com.belrivio.codec.ByteStrings;
import com.belrivio.functions.CommonUtils2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Card {

    
    private static String tag = "a";

    /**
     * Only read by toString in this class.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Card type: 258 magnetic stripe, 259 IC chip, 260 contactless
     */
    public int type = 0;
    public TrackDataIntent magCardInfo; /*磁条卡数据*/
    public CardDataIntent icCardInfo; /*IC卡数据*/
    public IccDataIntent icAaData; /*IC卡数据*/
    public EmvDataIntent qicCard; /*无接卡数据*/
    /**
     * Fallback that getPan returns when the source for the current type gives an empty or null
     * PAN; it starts empty.
     */
    private String pan = "";
    private String expDate = "";
    public byte[] password = null;
    private String money = "0";
    private byte[] tc = null;


    /**
     * Returns the masked PAN from the source object chosen by type, or an empty string for a null
     * card, a null source or any type other than 258, 259 or 260; for example, a card with type
     * 259 and a null icCardInfo gives an empty string.
     */
    public static String getMaskPan(Card card) {
        if (card == null) {
            return "";
        }
        if (card.type == 260) {
            if (card.qicCard == null) {
                return "";
            }
            return card.qicCard.getMaskedPan();
        } else if (card.type == 259) {
            if (card.icCardInfo == null) {
                return "";
            }
            return card.icCardInfo.getMaskedPAN();
        } else if (card.type == 258) {
            if (card.magCardInfo == null) {
                return "";
            }
            return card.magCardInfo.getMaskedPAN();
        }
        return "";
    }

    /**
     * Chooses the track source by type in the same way as getMaskPan; the stripe source returns
     * its track 2 as a hex string, and an unknown type code gives an empty string. The source
     * field for the set type must be non-null, since it is dereferenced without a check.
     */
    public static String getTrack2(Card card) {
        if (card == null) {
            return "";
        }
        if (card.type == 260) {
            return card.qicCard.getTrack();
        } else if (card.type == 259) {
            return card.icCardInfo.getTrack();
        } else if (card.type == 258) {
            return card.magCardInfo.getTrack2HexString();
        }
        return "";
    }

    public String getMaskPan() {
        return getMaskPan(this);
    }

    /**
     * Reads the unmasked PAN from the source that matches type. A null source, an unknown type, or
     * an empty or null result from the source all fall back to the private pan field; for example,
     * type 258 with a null magCardInfo returns pan.
     */
    public String getPan() {
        String pan1 = "";
        switch (type) {
            case 260:
                if (qicCard != null) {
                    pan1 = qicCard.getPAN();
                }
                break;
            case 259:
                if (icCardInfo != null) {
                    pan1 = icCardInfo.getPAN();
                }
                break;
            case 258:
                if (magCardInfo != null) {
                    pan1 = magCardInfo.getPAN();
                }
                break;
        }

        if (TextUtils.isEmpty(pan1)) {
            pan1 = this.pan;
        }

        return pan1;
    }

    public String getTrack2() {
        return getTrack2(this);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Arrays.toString prints the byte arrays as element lists, and null arrays print as "null".
     */
    @Override
    public String toString() {
        return "Card{" +
                "map=" + map +
                ", type=" + type +
                ", magCardInfo=" + magCardInfo +
                ", icCardInfo=" + icCardInfo +
                ", icAAData=" + icAaData +
                ", qicCard=" + qicCard +
                ", pan='" + pan + '\'' +
                ", expDate='" + expDate + '\'' +
                ", password=" + Arrays.toString(password) +
                ", money='" + money + '\'' +
                ", TC=" + Arrays.toString(tc) +
                '}';
    }

    /**
     * Builds a hex-string TLV item in three parts: the tag, then the value's byte count (its hex
     * character count divided by two) in hex, padded with "0" to two characters, then the value.
     * For "6C00000000000000" the count is 16 / 2 = 8. Any exception, such as one from a null
     * value, is printed and gives an empty string.
     */
    static String appendTlv(String tag, String value) {
        String result = "";
        try {
            result = tag + CommonUtils2.PaddString(Integer.toHexString(value.length() / 2), "0", 2, true) + value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Collects a fixed list of EMV tags from the kernel into one TLV string whose tag order
     * follows the call order below; any tag for which getEmvTlvData returns null is skipped.
     * cardType decides how tag 9F1D is produced: strings that pass the MASTER checks get a locally
     * built 9F1D appended to the hex string and pushed to EmvParamManager, while any other string
     * gets 9F1D read from the kernel like the other tags.
     */
    public static String getICCDataForChip(String cardType) {
        String TermCap = "";
        try {

            // With no binder no tag can be read, so an empty string is returned at once.
            PBOCBinder pboc = ServiceManager.getInstence().getPboc();
            if (pboc == null) {
                return "";
            }

            // recvlen counts how many bytes of the 2048-byte scratch buffer are filled. Each
            // TLVAppend writes at that offset, and its return value becomes the new end, so each
            // tag lands after the ones before it.
            int recvlen = 0;
            byte[] iccdata = new byte[2048];

            int nTag = 0x008E;
            // The first append writes at offset 0 directly; if this tag is absent, recvlen stays 0
            // and the next tag found starts the buffer.
            byte[] pRecvBuf1 = pboc.getEmvTlvData(nTag);
            if(pRecvBuf1!= null)
                recvlen = TlvUtil2.TLVAppend((short) nTag, pRecvBuf1, 0, iccdata, 0, pRecvBuf1.length);

            //card sequence number
            int tag_5f34 = 0x5f34;
            byte[] cardseq = pboc.getEmvTlvData(tag_5f34);
            if (cardseq != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag_5f34, cardseq, 0, iccdata, recvlen, cardseq.length);
            }

            int tg_50 = 0x50;
            byte[] pro = pboc.getEmvTlvData(tg_50);
            if (pro != null) {
                recvlen = TlvUtil2.TLVAppend((short) tg_50, pro, 0, iccdata, recvlen, pro.length);
            }

            int tag84 = 0x84;
            byte[] dfName = pboc.getEmvTlvData(tag84);
            if (dfName != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag84, dfName, 0, iccdata, recvlen, dfName.length);
            }

            //terminal verification
            int tag95 = 0x95;
            byte[] terverification = pboc.getEmvTlvData(tag95);
            if(terverification !=null)
                recvlen = TlvUtil2.TLVAppend((short) tag95, terverification, 0, iccdata, recvlen, terverification.length);

            //Transaction Date
            int tag9A = 0x9A;
            byte[] transactdate = pboc.getEmvTlvData(tag9A);
            if (transactdate != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9A, transactdate, 0, iccdata, recvlen, transactdate.length);
            }

            //Transaction Type
            int tag9C = 0x9C;
            byte[] transactype = pboc.getEmvTlvData(tag9C);
            if (transactype != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9C, transactype, 0, iccdata, recvlen, transactype.length);
            }

            //authorized amount
            int tag9F02 = 0x9F02;
            byte[] autamt = pboc.getEmvTlvData(tag9F02);
            if (autamt != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9F02, autamt, 0, iccdata, recvlen, autamt.length);
            }

            //otheramount
            int tag9F03 = 0x9F03;
            byte[] othtamt = pboc.getEmvTlvData(tag9F03);
            if (othtamt != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9F03, othtamt, 0, iccdata, recvlen, othtamt.length);
            }

            int tag9F08 = 0x9F08;
            byte[] appVersionCard = pboc.getEmvTlvData(tag9F08);
            if (appVersionCard != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9F08, appVersionCard, 0, iccdata, recvlen, appVersionCard.length);
            }

            int tag9F09 = 0x9F09;
            byte[] appVersionTerminal = pboc.getEmvTlvData(tag9F09);
            if (appVersionTerminal != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9F09, appVersionTerminal, 0, iccdata, recvlen, appVersionTerminal.length);
            }

            int tag9F10 = 0x9F10;
            byte[] issuerAppData = pboc.getEmvTlvData(tag9F10);
            if (issuerAppData != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9F10, issuerAppData, 0, iccdata, recvlen, issuerAppData.length);
            }

            //Terminal Country code
            int tag9F1A = 0x9F1A;
            byte[] countrycode = pboc.getEmvTlvData(tag9F1A);
            if (countrycode != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9F1A, countrycode, 0, iccdata, recvlen, countrycode.length);
            }

            int tag9F1E = 0x9F1E;
            byte[] ifdSerial = pboc.getEmvTlvData(tag9F1E);
            if (ifdSerial != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9F1E, ifdSerial, 0, iccdata, recvlen, ifdSerial.length);
            }

            //AC
            int ac = 0x9F26;
            byte[] AC = pboc.getEmvTlvData(ac);
            if (AC != null) {
                recvlen = TlvUtil2.TLVAppend((short) ac, AC, 0, iccdata, recvlen, AC.length);
            }

            int tag_9f27 = 0x9f27;
            byte[] cryptoInfo = pboc.getEmvTlvData(tag_9f27);
            if (cryptoInfo != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag_9f27, cryptoInfo, 0, iccdata, recvlen, cryptoInfo.length);
            }

            int ttcp_9F33 = 0x9F33;
            byte[] termCapabilities = pboc.getEmvTlvData(ttcp_9F33);
            if (termCapabilities != null) {
                recvlen = TlvUtil2.TLVAppend((short) ttcp_9F33, termCapabilities, 0, iccdata, recvlen, termCapabilities.length);
            }

            int cvrtag = 0x9f34;
            byte[] cvr = pboc.getEmvTlvData(cvrtag);
            if (cvr != null) {
                recvlen = TlvUtil2.TLVAppend((short) cvrtag, cvr, 0, iccdata, recvlen, cvr.length);
            }

            //terminal type
            int t9f35 = 0x9f35;
            byte[] gett9f35 = pboc.getEmvTlvData(t9f35);
            if(gett9f35 !=null)
                recvlen = TlvUtil2.TLVAppend((short) t9f35, gett9f35, 0, iccdata, recvlen, gett9f35.length);

            //atc
            int tag_9f36 = 0x9f36;
            byte[] ATC = pboc.getEmvTlvData(tag_9f36);
            if (ATC != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag_9f36, ATC, 0, iccdata, recvlen, ATC.length);
            }

            //unpredictable
            int tag_9f37 = 0x9f37;
            byte[] unpredictable = pboc.getEmvTlvData(tag_9f37);
            if (unpredictable != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag_9f37, unpredictable, 0, iccdata, recvlen, unpredictable.length);
            }

            int tag9F22 = 0x9F22;
            byte[] caKeyIndex = pboc.getEmvTlvData(tag9F22);
            if (caKeyIndex != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9F22, caKeyIndex, 0, iccdata, recvlen, caKeyIndex.length);
            }

            int tag9F39 = 0x9F39;
            byte[] posEntryMode = pboc.getEmvTlvData(tag9F39);
            if (posEntryMode != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9F39, posEntryMode, 0, iccdata, recvlen, posEntryMode.length);
            }

            int tag9F6E = 0x9F6E;
            byte[] formFactor = pboc.getEmvTlvData(tag9F6E);
            if (formFactor != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9F6E, formFactor, 0, iccdata, recvlen, formFactor.length);
            }

            //Transaction Currency code
            int tag5F2A = 0x5F2A;
            byte[] currencycode = pboc.getEmvTlvData(tag5F2A);
            if (currencycode != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag5F2A, currencycode, 0, iccdata, recvlen, currencycode.length);
            }

            //Application interchange profile
            int atipheaderrealpRecvBuf1 = 0x82;
            byte[] realheaderpRecvBuf1 = pboc.getEmvTlvData(atipheaderrealpRecvBuf1);
            if(realheaderpRecvBuf1 !=null)
                recvlen = TlvUtil2.TLVAppend((short) atipheaderrealpRecvBuf1, realheaderpRecvBuf1, 0, iccdata, recvlen, realheaderpRecvBuf1.length);

            // 9F0A is the last tag read by both branches; everything after this point depends on
            // the card type string.
            int tag9F0A = 0x9F0A;
            byte[] appSelectionData = pboc.getEmvTlvData(tag9F0A);
            if (appSelectionData != null) {
                recvlen = TlvUtil2.TLVAppend((short) tag9F0A, appSelectionData, 0, iccdata, recvlen, appSelectionData.length);
            }

            // Accepts several spellings, plus any string that contains MASTER after upper-casing.
            // A null cardType throws here, and the catch returns an empty string.
            if (cardType.toUpperCase().equalsIgnoreCase("MASTER CARD") || cardType.toLowerCase().equalsIgnoreCase("mastros") || cardType.toLowerCase().equalsIgnoreCase("maestro") || cardType.toUpperCase().contains("MASTER")) {

                // Only the filled prefix is copied out, so the unused tail of the 2048-byte buffer
                // is not converted.
                byte[] pRecvBuf = new byte[recvlen];

                System.arraycopy(iccdata, 0, pRecvBuf, 0, recvlen);

                // Converted to a string before 9F1D is added, because appendTlv works on hex
                // strings rather than bytes.
                String iccHex = ByteStrings.bcdToString(pRecvBuf);

                // 9F1D is appended locally and pushed to the kernel, depending on the Mastercard/Maestro variant
                if (cardType.toUpperCase().equalsIgnoreCase("MASTER CARD") || cardType.toUpperCase().contains("MASTER")) {
                    // The hex string appended to the output and the byte array sent to
                    // UpdateTRMD_Master hold the same eight bytes, so a change to one must be made
                    // to the other as well.
                    TermCap = iccHex + appendTlv("9F1D", "6C00000000000000");
                    byte[] trmdVal = {0x6c, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                    EmvParamManager.getInstance().UpdateTRMD_Master(trmdVal);
                } else {
                    // Same pairing as above: the hex string and the array must match byte for
                    // byte.
                    TermCap = iccHex + appendTlv("9F1D", "4C00800000000000");
                    byte[] trmdVal = {0x4c, 0x00, (byte) 0x80, 0x00, 0x00, 0x00, 0x00, 0x00};
                    EmvParamManager.getInstance().UpdateTRMD_Master(trmdVal);
                }

            } else {

                // For every other card type, 9F1D comes from the kernel and is appended after
                // 9F0A; if the kernel has no value for it, the output simply lacks it.
                int tag9F1D = 0x9F1D;
                byte[] trmData = ServiceManager.getInstence().getPboc().getEmvTlvData(tag9F1D);
                if (trmData != null) {
                    recvlen = TlvUtil2.TLVAppend((short) tag9F1D, trmData, 0, iccdata, recvlen, trmData.length);
                }

                // Copied out after the optional 9F1D append, so the length includes that tag when
                // it is present.
                byte[] pRecvBuf = new byte[recvlen];

                System.arraycopy(iccdata, 0, pRecvBuf, 0, recvlen);

                TermCap = ByteStrings.bcdToString(pRecvBuf);

            }

            return TermCap;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }



    /**
     * Builds a TLV string the same way as getICCDataForChip, but over a shorter tag list that ends
     * with DF7C and 9F24. cardType is not read, and there is no 9F1D handling or EmvParamManager
     * update here.
     */
    public static String getICCDataForChipRupay(String cardType) {
        String TermCap = "";
        try {

            PBOCBinder pboc = ServiceManager.getInstence().getPboc();
            if (pboc == null) {
                return "";
            }

            int recvlen = 0;
            byte[] iccdata = new byte[2048];

            int nTag = 0x008E;

            byte[] pRecvBuf1 = pboc.getEmvTlvData(nTag);
            if(pRecvBuf1!= null)
                recvlen = TlvUtil2.TLVAppend((short) nTag, pRecvBuf1, 0, iccdata, 0, pRecvBuf1.length);

            //card sequence number
            int tag_5f34 = 0x5f34;
            byte[] cardseq = pboc.getEmvTlvData(tag_5f34);
            if (cardseq != null)
                recvlen = TlvUtil2.TLVAppend((short) tag_5f34, cardseq, 0, iccdata, recvlen, cardseq.length);

            int tg_50 = 0x50;
            byte[] pro = pboc.getEmvTlvData(tg_50);
            if (pro != null)
                recvlen = TlvUtil2.TLVAppend((short) tg_50, pro, 0, iccdata, recvlen, pro.length);

            int tag9F08 = 0x9F08;
            byte[] appVersionCard = pboc.getEmvTlvData(tag9F08);
            if (appVersionCard != null)
                recvlen = TlvUtil2.TLVAppend((short) tag9F08, appVersionCard, 0, iccdata, recvlen, appVersionCard.length);

            int trsdt = 0xdf7c;
            byte[] tRSTDT = pboc.getEmvTlvData(trsdt);
            // String.valueOf on a byte array logs either "null" or the array's identity string,
            // not its contents.
            Log.e("LUCID",String.valueOf(tRSTDT));
            if (tRSTDT != null) {
                recvlen = TlvUtil2.TLVAppend((short) trsdt, tRSTDT, 0, iccdata, recvlen, tRSTDT.length);
            }

            int trsdt1 = 0x9f24;
            byte[] tRSTDT1 = pboc.getEmvTlvData(trsdt1);
            Log.e("9F24",String.valueOf(tRSTDT1));
            if (tRSTDT1 != null) {
                recvlen = TlvUtil2.TLVAppend((short) trsdt1, tRSTDT1, 0, iccdata, recvlen, tRSTDT1.length);
            }

            // Copies only the filled bytes; if no tag was returned, recvlen is 0 and an empty
            // array is converted.
            byte[] pRecvBuf = new byte[recvlen];

            System.arraycopy(iccdata, 0, pRecvBuf, 0, recvlen);

            TermCap = ByteStrings.bcdToString(pRecvBuf);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return TermCap;

    }
}
