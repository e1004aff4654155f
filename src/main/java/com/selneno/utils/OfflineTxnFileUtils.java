/*
 * Keeps an XML file of transactions recorded while offline, plus a plain-text reversal file, on
 * external storage, and adds small date, keyboard and dialog helpers. saveOfflineDataToFile
 * creates the XML file through createOfflineXmlFile when it is absent, parses it, appends one Txn
 * built by buildTxnNode (whose ICC data buildIccDataNode expands from hex TLV), then rewrites the
 * Trl trailer's record number, count and running total. The shared state is the "OfflineRecordNum"
 * counter in default shared preferences: createOfflineXmlFile resets it, buildHdrNode advances it
 * once, and each append advances it again, so the trailer values are all derived from it. The
 * reversal helpers read, append to, overwrite, empty and delete one fixed text file.
 */
package com.selneno.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tormerix.services.ServiceManager;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.HexUtil2;
import com.bw.jni.util.tlv.TlvParser;
import com.repository.model.EnumTransactionList;
import com.belrivio.codec.ByteStrings;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.AppResources;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OfflineTxnFileUtils {
    /**
     * Checked on each IsLogPrint call, so setting it false silences that method without touching
     * its callers.
     */
    public static boolean loggingEnabled = true;
    public static boolean offlineFlag =false;
    public static String rewardTranUrl ="https://uat.portal.example:7522/ReportPortalAPI/API/RewardTran";
    public static String tranUrl = "https://uat.portal.example:7522/ReportPortalAPI/API/Tran";
    public static String userGuideUrl = "https://pg.partner.example:7400/userguide.html";
    public static String clientGuid = "CLIENT_GUID_PLACEHOLDER";
    public static String appName = "DEV-OnGo";
    public static String pendingOfflineData  = "";
    /**
     * Pattern is day, month, two-digit year, hours, minutes, seconds, then SS, which
     * SimpleDateFormat treats as milliseconds printed with at least two digits.
     */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("ddMMyyHHmmssSS");


    //offline txn data
    public static String countryCode = "IN";
    public static String networkMgmtCode = "300";
    public static String panField = "002";
    public static String amountField = "004";
    public static String settlementDateField = "015";
    public static String field058 = "058";
    public static String processingCodeField = "003";
    public static String localTimeField = "012";
    public static String billingAmountField = "006";
    public static String acquirerCountryField = "019";
    public static String forwardingInstField = "021";
    public static String issuerCountryField = "020";
    public static String macField = "064";
    public static String secondaryMacField = "065";
    public static String field034 = "034";

    public static String terminalIdField = "041";
    public static String merchantIdField = "042";
    public static String captureDateField = "017";
    public static String field076 = "076";
    public static String settlementRateField = "009";
    public static String cardholderFeeField = "010";

    public static String posConditionField = "025";

    public static String posPinCaptureField = "026";
    public static String authIdLengthField = "027";
    public static String feeField = "028";
    public static String feeSettlementField = "029";
    public static String field332 = "332";
    public static String field333 = "333";
    public static String field334 = "334";
    public static String field335 = "335";
    public static String field336 = "336";
    public static String field337 = "337";
    public static String field338 = "338";
    public static String field339 = "339";
    public static String field340 = "340";
    public static String field341 = "341";
    public static String localDateField = "013";
    // Headers of the loyalty, prepaid, pre-auth and status requests. The host's own codes for these are not in this
    // tree, so each carries a three-letter header of its own, fixed in length like the numeric ones above.
    public static String CREATE_PROGRAM_PREFIX = "PCR";
    public static String UPDATE_PROGRAM_PREFIX = "PUP";
    public static String VISIT_CREATE_PREFIX = "VCR";
    public static String VISIT_UPDATE_PREFIX = "VUP";
    public static String programListPrefix = "PLS";
    public static String programLinkPrefix = "PLK";
    public static String programDeletePrefix = "PDL";
    public static String cardIssuancePrefix = "CIS";
    public static String rewardQueryPrefix = "RWQ";
    public static String prepaidIssuancePrefix = "PPI";
    public static String acquirerId = "PAU";
    public static String SalesTxn = "STS";
    public static String merchantCategoryField = "018";


    /**
     * Logs at error level, and only while loggingEnabled is true; otherwise the call does nothing.
     */
    public static void IsLogPrint(String tag, String val) {
        if (loggingEnabled) {
            Log.e(tag, val);
        }
    }

    //Offline Transaction File data
    private static Node buildHdrNode(Document declaration, Context context,
                                     String mti,
                                     String fncCode,
                                     String recNum,
                                     String dateTime,
                                     String merchantCode,
                                     String usrFlName,
                                     String boardingDate,
                                     String setBin,
                                     String fileCatg,
                                     String verNumb) {
        // The children are appended in a fixed order that sets the element order in the written
        // file; the boardingDate argument fills nProdCd.
        Element hdrEl = declaration.createElement("Hdr");
        hdrEl.appendChild(createTextElement(declaration, hdrEl, "nMTI", mti));
        hdrEl.appendChild(createTextElement(declaration, hdrEl, "nFunCd", fncCode));
        hdrEl.appendChild(createTextElement(declaration, hdrEl, "nRecNum", recNum));
        hdrEl.appendChild(createTextElement(declaration, hdrEl, "nDtTmFlGen", dateTime));
        hdrEl.appendChild(createTextElement(declaration, hdrEl, "nMemInstCd", merchantCode));
        hdrEl.appendChild(createTextElement(declaration, hdrEl, "nUnFlNm", usrFlName));
        hdrEl.appendChild(createTextElement(declaration, hdrEl, "nProdCd", boardingDate));
        hdrEl.appendChild(createTextElement(declaration, hdrEl, "nSetBin", setBin));
        hdrEl.appendChild(createTextElement(declaration, hdrEl, "nFlCatg", fileCatg));
        hdrEl.appendChild(createTextElement(declaration, hdrEl, "nVerNum", verNumb));


        // A side effect on every header build: the stored record counter moves up by one.
        // createOfflineXmlFile resets it to 00000001 just before, so a fresh file leaves the
        // counter at 00000002, which the first appended Txn then takes as its record number.
        incrementOfflineRecordNum(context);

        return hdrEl;
    }

    /**
     * Turns a hex string of BER-TLV data into one nICCData element with a child per top-level tag.
     * Each child is named "n" plus the tag text from ByteStrings.bcdToString, and its text is the
     * value bytes converted the same way. For example, a tag whose text is 9F02 becomes an element
     * n9F02.
     */
    private static Node buildIccDataNode(Document declaration, String iccData) {
        Element iccDataEl = declaration.createElement("nICCData");

        // Parsing runs outside the try block, so malformed hex or TLV input throws to the caller
        // instead of yielding an empty element.
        byte[] rawTlv = HexUtil2.parseHex(iccData);
        TlvParser parser = new TlvParser();
        List<BerTlv> tlvList = parser.parse(rawTlv, 0, rawTlv.length).getList();

        try {
            // An empty TLV list leaves nICCData with no children; the element is still added to
            // the Txn.
            if (tlvList.size() > 0) {

                for (int j = 0; j < tlvList.size(); j++) {
                    String emvTag = "";
                    String emvVal ="";

                    BerTlv emvTlvTag = tlvList.get(j);

                    emvTag = new String(ByteStrings.bcdToString(emvTlvTag.getTag().bytes).getBytes(),"UTF-8");
                    emvVal = new String(ByteStrings.bcdToString(emvTlvTag.getBytesValue()).getBytes(),"UTF-8");

                    iccDataEl.appendChild(createTextElement(declaration, iccDataEl, "n"+emvTag, emvVal));

                }

            }
        }catch (Exception e){
            // An error partway through is only printed, so the element keeps the children added
            // before the failing tag.
            e.printStackTrace();
        }



        return iccDataEl;
    }

    /**
     * recCount fills nRecNum, totalRecords fills nTxnCnt and rnTtlAmt fills nRnTtlAmt.
     * saveOfflineDataToFile finds these three by element name and overwrites them, so their names
     * must stay in step with that loop.
     */
    private static Node buildTrlNode(Document declaration,
                                     String MTI,
                                     String FunCd,
                                     String UnFlNm,
                                     String recCount,
                                     String totalRecords,
                                     String rnTtlAmt
    ) {
        Element trlNode = declaration.createElement("Trl");

        trlNode.appendChild(createTextElement(declaration, trlNode, "nMTI", MTI));
        trlNode.appendChild(createTextElement(declaration, trlNode, "nFunCd", FunCd));
        trlNode.appendChild(createTextElement(declaration, trlNode, "nUnFlNm", UnFlNm));
        trlNode.appendChild(createTextElement(declaration, trlNode, "nRecNum", recCount));
        trlNode.appendChild(createTextElement(declaration, trlNode, "nTxnCnt", totalRecords));
        trlNode.appendChild(createTextElement(declaration, trlNode, "nRnTtlAmt", rnTtlAmt));
        return trlNode;
    }


    private static Node buildTxnNode(Document declaration,
                                     String MTI,
                                     String FunCd,
                                     String recNum,
                                     String CcyCdTxn,
                                     String ProcCd,
                                     String mrchCode,
                                     String PosEnMod,
                                     String PosPinCapCd,
                                     String PosCondCd,
                                     String acqRefirence,
                                     String txnDateTime,
                                     String PAN,
                                     String TrmId,
                                     String MrcID,
                                     String MrchNm,
                                     String MrchLoc,
                                     String MrchCity,
                                     String MrchSt,
                                     String MrchCtry,
                                     String totalAmt,
                                     String hostRefference,
                                     String aquirerCode,
                                     String orginalQty,
                                     String recStatus,
                                     String iccData,
                                     String cashBackAmt
    ) {
        // Several parameters fill elements with other names: PosEnMod goes to nPosDataCd,
        // PosPinCapCd to nPosEntMode, acqRefirence to nActnCd, hostRefference to nARD, orginalQty
        // to nTxnOrgInstCd, recStatus to nServCd and cashBackAmt to nAmtAdd.
        Element txnNode = declaration.createElement("Txn");

        txnNode.appendChild(createTextElement(declaration, txnNode, "nMTI", MTI));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nFunCd", FunCd));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nRecNum", recNum));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nCcyCdTxn", CcyCdTxn));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nProcCd", ProcCd));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nCrdAcpBussCd", mrchCode));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nPosDataCd", PosEnMod));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nPosEntMode", PosPinCapCd));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nPosCondCd", PosCondCd));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nActnCd", acqRefirence));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nDtTmLcTxn", txnDateTime));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nPAN", PAN));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nCrdAcptTrmId", TrmId));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nCrdAcpIDCd", MrcID));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nCrdAcpNm", MrchNm));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nCrdAcpLoc", MrchLoc));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nCrdAcpCity", MrchCity));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nCrdAcpStNm", MrchSt));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nCrdAcpCtryCd", MrchCtry));
        // calculateXMLTotalAmount sums this element, reading its last two digits as minor units,
        // so totalAmt must be a digit string of at least three characters.
        txnNode.appendChild(createTextElement(declaration, txnNode, "nAmtTxn", totalAmt));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nARD", hostRefference));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nAcqInstCd", aquirerCode));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nTxnOrgInstCd", orginalQty));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nAmtAdd", cashBackAmt));
        // The ICC block sits between nAmtAdd and nServCd, and the file keeps that order.
        txnNode.appendChild(buildIccDataNode(declaration, iccData));
        txnNode.appendChild(createTextElement(declaration, txnNode, "nServCd", recStatus));




        return txnNode;
    }

    /**
     * Builds a named element that holds one text node. The caller appends the returned element;
     * this method attaches it nowhere.
     */
    private static Node createTextElement(Document declaration, Element parent, String name, String value) {
        Element elem = declaration.createElement(name);
        elem.appendChild(declaration.createTextNode(value));
        return elem;
    }

    /**
     * Advances the eight-character record counter in default shared preferences. A missing value
     * counts as 00000001, and a stored value longer than eight characters restarts at 00000001
     * before the increment. The result is zero-padded to eight characters, so 00000041 is stored
     * as the padded form of 42. A non-numeric stored value makes parseLong throw, and nothing here
     * catches it.
     */
    static void incrementOfflineRecordNum(Context context) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);


        String OfflineRecordNum = sharedPref.getString("OfflineRecordNum", "00000001");
        if (OfflineRecordNum.length() > 8) {
            OfflineRecordNum = "00000001";
        }
        long num = Long.parseLong(OfflineRecordNum);
        num = num + 1;

        OfflineRecordNum = CommonUtils2.PaddString(String.valueOf(num), "0", 8, true);

        Log.d("OfflineRecordNum", "OfflineRecordNum: " + OfflineRecordNum);


        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("OfflineRecordNum", OfflineRecordNum);

        // apply writes to disk in the background but updates the in-memory value at once.
        // saveOfflineDataToFile relies on that when it reads the counter straight after calling
        // this.
        editor.apply();
    }

    /**
     * Starts a new offline file: it resets the counter, makes the folder, and writes a File root
     * holding a Hdr, an empty TxnBlock and a Trl whose count and total are zero. It must run
     * before any Txn is appended, and it replaces any earlier contents at the same path.
     */
    private static void createOfflineXmlFile(final Context mContext) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sharedPref.edit();
            try {
                // The value read here is discarded; both branches store 00000001, so the counter
                // always restarts with a new file.
                String OfflineRecordNum = sharedPref.getString("OfflineRecordNum", "00000001");
                editor.putString("OfflineRecordNum", "00000001");
            } catch (Exception e) {
                editor.putString("OfflineRecordNum", "00000001");
            }
            editor.apply();
            // This absolute path is shared with saveOfflineDataToFile and calculateXMLTotalAmount;
            // all three must name the same file.
            File xmlFile = new File("/sdcard/ONGOOfflineTxnData/000SBIN00200151824038.xml");

            File file;
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder;
            dbFactory.newDocumentBuilder();

            final String pathFile = Environment.getExternalStorageDirectory() + "/ONGOOfflineTxnData/";
            final File folder = new File(pathFile);
            // mkdir creates only the last path level, under the external storage root.
            folder.mkdir();
            final File f = new File(Environment.getExternalStorageDirectory() + "/sdcard/ONGOOfflineTxnData");
            if (f.isDirectory()) {
            }


            file = xmlFile;
            // Creates an empty file if none exists; the transform below replaces its contents
            // either way.
            xmlFile.createNewFile();


            dBuilder = dbFactory.newDocumentBuilder();

            Document doc = dBuilder.newDocument();
            // root Element
            Element rootElement = doc.createElementNS("", "File");

            // Month, day, hours, minutes and seconds with no year, so 14:07:09 on the fifth day of
            // March becomes 0305140709.
            SimpleDateFormat sdf7 = new SimpleDateFormat("MMddHHmmss");
            String currentDateandTime7 = sdf7.format(Calendar.getInstance().getTime());
            // The header's own record number is fixed at 00000001; building it moves the stored
            // counter from 00000001 to 00000002.
            Node mainNode = buildHdrNode(doc, mContext,
                    "1644", "670",
                    "00000001",
                    currentDateandTime7,
                    "SBIN0020015",
                    "SBIN00200151824038",
                    "POS01",
                    "SBIN01",
                    "T",
                    "01.00");
            rootElement.appendChild(mainNode);

            // Every later Txn is appended here, and calculateXMLTotalAmount reads only the first
            // TxnBlock, so the file must hold just one.
            Node txnNode = doc.createElement("TxnBlock");


            rootElement.appendChild(txnNode);


            // Starts the trailer record number at 00000002 to match the counter after the header
            // increment; the count and the twelve-digit running total start at zero.
            Node trlNode = buildTrlNode(doc,
                    "1644",
                    "671",
                    "000SBIN00200151824038",
                    "00000002",
                    "00000000",
                    "000000000000");
            rootElement.appendChild(trlNode);

            // append root Element to document
            doc.appendChild(rootElement);

            // for output to file, console
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            //for pretty print
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // An output property that Apache-based JAXP transformers read as the indent width.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

            DOMSource source = new DOMSource(doc);


            // write to console or file
            StreamResult console = new StreamResult(System.out);
            // The file is written from the DOM in memory and holds the same XML that is printed to
            // standard output.
            StreamResult streamResult = new StreamResult(file);

            // Write to console
            transformer.transform(source, console);

            // Write to File
            transformer.transform(source, streamResult);


            transformer.transform(source, console);

            // Write to File
            transformer.transform(source, streamResult);


        } catch (Exception e) {
            // Every failure is rethrown unchecked; saveOfflineDataToFile wraps it again in its own
            // catch.
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes each byte as eight bits, most significant first, by shifting the bit in turn into
     * position 0x80. For example, {0x05, (byte) 0x80} gives 0000010110000000, and an empty array
     * gives "".
     */
    public static String byteToBinary(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * Byte.SIZE);
        for (int i = 0; i < Byte.SIZE * b.length; i++)
            sb.append((b[i / Byte.SIZE] << i % Byte.SIZE & 0x80) == 0 ? '0' : '1');
        return sb.toString();
    }

    /**
     * Sums the nAmtTxn values of every Txn in the saved file and returns the total as twelve
     * digits with implied cents. For example, 000000001050 and 000000000250 become 10.50 + 2.50 =
     * 13.00, then "1300", then 000000001300.
     */
    public static String calculateXMLTotalAmount() {

        String totalAmount = "000000000000";
        try {
            File filer = new File("/sdcard/ONGOOfflineTxnData/000SBIN00200151824038.xml");
            DocumentBuilder docBuilder;
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            docBuilder = dbFactory.newDocumentBuilder();
            Document docr = docBuilder.parse(filer);
            Element rt = docr.getDocumentElement();
            Element txnBlock = (Element) rt.getElementsByTagName("TxnBlock").item(0);
            NodeList txnBlockChildren = txnBlock.getChildNodes();
            double totalAmt = 0;
            for (int i = 0; i < txnBlockChildren.getLength(); i++) {
                Node txnNode = txnBlockChildren.item(i);
                if (txnNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) txnNode;
                    NodeList child = eElement.getChildNodes();
                    for (int j = 0; j < child.getLength(); j++) {
                        if (child.item(j).getNodeType() == Node.ELEMENT_NODE) {
                            String str = child.item(j).getNodeName();
                            if ("nAmtTxn".equals(str)) {
                                // Takes the first child's value and inserts a decimal point before
                                // the last two digits, so 000000001050 parses as 10.50.
                                String xmlTxnAmount = ((Element) child.item(j)).getChildNodes().item(0).getNodeValue();
                                String formattedAmount = xmlTxnAmount.substring(0, xmlTxnAmount.length() - 2) + "." + xmlTxnAmount.substring(xmlTxnAmount.length() - 2, xmlTxnAmount.length());
                                totalAmt += Double.parseDouble(formattedAmount);
                                // The running text is updated only when an amount is found, so
                                // with no Txn the default of twelve zeros survives.
                                totalAmount = String.format("%.2f", totalAmt);
                                // Only the first nAmtTxn in each Txn counts.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return convertAmount(totalAmount);
    }

    /**
     * Removes every dot and left-pads with zeros to twelve characters; longer input is returned
     * unpadded. Input must carry exactly two decimals, as %.2f produces: "13.00" gives
     * 000000001300, but "7.5" would give 000000000075.
     */
    public static String convertAmount(String amount) {
        String formattedAmount;
        formattedAmount = amount;
        if (formattedAmount.contains(".")) {
            formattedAmount = formattedAmount.replace(".", "");
        }
        int amountLength = formattedAmount.length();
        for (int i = 0; i < 12 - amountLength; i++) {
            formattedAmount = "0" + formattedAmount;
        }
        return formattedAmount;
    }


    /**
     * Tries three deletions in turn, each only if the file still exists: File.delete, then delete
     * on the canonical file, then Context.deleteFile with the bare name, which looks in the app's
     * private files folder. The result comes from the last attempt made, and any exception gives
     * false.
     */
    public static Boolean deleteFile(Context context) {

        boolean flag = false;

        try {

            File file = new File("sdcard/ONGOReversalAppPAX/Reversal.txt");
            flag = file.delete();

            if (file.exists()) {
                flag = file.getCanonicalFile().delete();
                if (file.exists()) {
                    flag = context.deleteFile(file.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Empties and then deletes the local reversal file.
     */
    public static Boolean deleteFile(Context context, String deleteCallFrom) {

        // deleteCallFrom is used only in this log line.
        System.out.println("ConstantDeclaration :: deleteFile :: deleteCallFrom : " + deleteCallFrom);

        boolean makeFileEmpty = false;
        boolean flag = false;

        try {


            File file = new File("sdcard/ONGOReversalAppPAX/Reversal.txt");
            if (file.exists()) {
                // Opening a FileWriter without append truncates the file to zero length; nothing
                // is written after that.
                FileWriter fwOb = new FileWriter(file, false);
                PrintWriter pwOb = new PrintWriter(fwOb, false);
                pwOb.flush();
                pwOb.close();
                fwOb.close();
                makeFileEmpty = true;
            }
        } catch (Exception e) {
            // A failure while emptying is only logged; the deletion below still runs.
            e.printStackTrace();
            System.out.println("ConstantDeclaration :: deleteReversalFile :: 1");
        }

        System.out.println("ConstantDeclaration :: deleteFile :: makeFileEmpty    :" + makeFileEmpty);
        try {

            File file = new File("sdcard/ONGOReversalAppPAX/Reversal.txt");
            // Uses the same three-step deletion as the single-argument overload. flag stays false
            // if this block throws.
            boolean deleted = file.delete();

            if (file.exists()) {
                deleted = file.getCanonicalFile().delete();
                if (file.exists()) {
                    deleted = context.deleteFile(file.getName());
                }
            }
            flag = deleted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("ConstantDeclaration :: deleteFile :: flag    :" + flag);
        return flag;
    }

    public static String funGetDeviceSerialNo() {
        String serial = "";
        try {
            // Any failure, including an unavailable service, returns the empty serial.
            serial = ServiceManager.getInstence().getDeviceinfo().getSN();

        } catch (Exception e) {

        }
        return serial;
    }

    public static String funGetPortForRequest(Context mContext1) {
        String port = "";
        try {

            // A missing preference comes back as "", not as the fallback. Only an exception gives
            // "7986".
            port = PrefsHelper.getPortNo("PREFERENCE", mContext1, "PORTNUMBER", null);
            if (port == null) {
                port = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            port = "7986";
        }

        return port;
    }

    public static String getCurrentDate() {
        // Day, month and four-digit year joined by hyphens, on a 24-hour basis with no time part.
        SimpleDateFormat sdf5 = new SimpleDateFormat("dd-MM-yyyy");
        String currentDateandTime = sdf5.format(new Date());

        return currentDateandTime;
    }

    public static String getCurrentTime() {

        Date currentTime = Calendar.getInstance().getTime();
        // A 24-hour clock, so a time of 14:07:09 prints as 14:07:09.
        String format = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String currentTimeString = sdf.format(currentTime);
        return currentTimeString;
    }

    /**
     * inputDate must be month then day (MMdd) and time must be HHmmss; the current year is
     * inserted between them before parsing. Output is dd/MM/yyyy HH:mm:ss, so time 140709 prints
     * as 14:07:09. A parse failure returns "". Because SimpleDateFormat is lenient by default,
     * month 13 rolls into the next year instead of failing.
     */
    public static String getDateString(String time, String inputDate) {

        SimpleDateFormat input, output;
        String dateFinalVal = "";

        try {

            Date dNow = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dNow);
            int year = calendar.get(Calendar.YEAR);

            inputDate = inputDate + year + " " + time;

            input = new SimpleDateFormat("MMddyyyy HHmmss");
            output = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date datetime = input.parse(inputDate);
            dateFinalVal = output.format(datetime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateFinalVal;
    }

    /*
     Get reversal local txn file read data
     */
    public static String getReversalFileData() {
        File file = new File("sdcard/ONGOReversalAppPAX/Reversal.txt");
        StringBuilder text = new StringBuilder();
        if (file.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                // readLine drops line endings, so each line gets '\n' added back; the result
                // always ends with a newline when the file has any lines.
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A read error returns "", which is indistinguishable from a missing or empty
                // file.
                return "";
            }
            return text.toString();
        } else {
            return "";
        }

    }

    public static String getTimeStamp() {
        try {
            Date currentTime = Calendar.getInstance().getTime();
            // hh is the 12-hour clock with no AM/PM marker, so 14:07:09 gives 020709. This differs
            // from getCurrentTime's 24-hour output.
            String format = "hhmmss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String currentTimeString = sdf.format(currentTime);
            return currentTimeString;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Does nothing unless the context is an Activity. It uses the window's decor view token, so it
     * works even when no view has focus.
     */
    public static void hideKeyboard(Context context) {

        InputMethodManager mm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context instanceof Activity) {
            mm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void hideKeyboardDirect(Activity mContext1) {
        InputMethodManager inputManager = (InputMethodManager)
                mContext1.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus is null when nothing has focus; the resulting exception is caught
            // and only printed.
            inputManager.hideSoftInputFromWindow(mContext1.
                            getCurrentFocus().
                            getWindowToken(),
                    0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null EditText makes this a no-op.
     */
    public static void hideSoftKeyboard(Context context, EditText etEditText) {
        if (etEditText != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etEditText.getWindowToken(), 0);
        }
    }

    public static boolean isValid(String email) {
        String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }


    /*
 replace existing value in Reversal local file
  */
    public static Boolean replaceReveralFile(String text) {
        try {
            File file = new File("sdcard/ONGOReversalAppPAX/Reversal.txt");
            FileOutputStream fos = new FileOutputStream(file);
            fos.write("".getBytes());
            fos.close();

            return writeToFileReversal(text);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static Boolean writeToFileReversal(String text) {
        try {

            // Makes one folder level under the external storage root before the file inside it is
            // created.
            final String path = Environment.getExternalStorageDirectory() + "/ONGOReversalAppPAX/";


            final File folder = new File(path);
            folder.mkdir();
            final File f = new File(Environment.getExternalStorageDirectory() + "/sdcard/ONGOReversalAppPAX");
            if (f.isDirectory()) {
            }

            final File myFile = new File("/sdcard/ONGOReversalAppPAX/Reversal.txt");
            // createNewFile returns false without error when the file already exists, so the
            // repeated calls below leave existing content alone.
            myFile.createNewFile();   //creates if not exist or else it ignores.
            File file = myFile;
            file.getParentFile().mkdirs();

            file.createNewFile(); // if file already exists will do nothing
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opens in append mode, so repeated calls concatenate; replaceReveralFile empties the
            // file first to get an overwrite. Any exception returns false.
            FileWriter w = new FileWriter(file, true);
            BufferedWriter buf = new BufferedWriter(w);
            buf.write("" + text);
            buf.close();
            w.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Shows a dialog the user cannot dismiss by tapping outside it. Its single ok button also
     * finishes the host screen, so mContext must be an Activity or the cast in the handler throws.
     */
    public static void showCancelMessageDialog(final Context mContext, String message) {
        // theme 3 is the holo light dialog theme
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 3);
        builder.setCancelable(false);
        // Dimension resources come back as float pixels and are truncated to int for the padding.
        int paddingLeft = (int) mContext.getResources().getDimension(AppResources.dimen.dialog_padding_horizontal);
        int paddingBefore = (int) mContext.getResources().getDimension(AppResources.dimen.dialog_padding_top);
        // The font is loaded from assets on every call; a missing asset throws before the dialog
        // is built.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/lato.ttf");
        final TextView textView = new TextView(mContext);
        textView.setText(message);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setPadding(paddingLeft, paddingBefore, paddingLeft, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        builder.setView(textView);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Same layout as showCancelMessageDialog, but ok only dismisses, so any Context with resources
     * and assets will do.
     */
    public static void showMessageDialog(final Context mContext, String message) {
        // theme 3 is the holo light dialog theme
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 3);
        builder.setCancelable(false);
        int paddingLeft = (int) mContext.getResources().getDimension(AppResources.dimen.dialog_padding_horizontal);
        int paddingBefore = (int) mContext.getResources().getDimension(AppResources.dimen.dialog_padding_top);
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/lato.ttf");
        final TextView textView = new TextView(mContext);
        textView.setText(message);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setPadding(paddingLeft, paddingBefore, paddingLeft, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        builder.setView(textView);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (message.equals("User Already Available!")) {
                }
                dialog.dismiss();

            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }


    /**
     * Appends one Txn to the offline XML file and updates the trailer. amount must be digits with
     * two implied decimals. The whole document is parsed, changed in memory and written back in
     * one transform.
     */
    public static void saveOfflineDataToFile(Context context, int txnType, String loadCommand, String iccData, String amount, String panData, String serviceCode) {
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder;
            dBuilder = dbFactory.newDocumentBuilder();
            try {
                File xmlFile = new File("/sdcard/ONGOOfflineTxnData/000SBIN00200151824038.xml");
                if (!xmlFile.exists()) {
                    createOfflineXmlFile(context);
                }
                Document doc = dBuilder.parse(new File("/sdcard/ONGOOfflineTxnData/000SBIN00200151824038.xml"));
                Element rt = doc.getDocumentElement();
                Element txnBlock = (Element) rt.getElementsByTagName("TxnBlock").item(0);
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                // Read before the increment below, so this Txn takes the counter's current value
                // as its record number.
                String txnOfflineRecordNum = sharedPref.getString("OfflineRecordNum", "00000001");

                // Maps the enum ordinal to a processing code: COP gives 01, PURCHASE_CASHBACK 09,
                // VOID 20, SALE_LOAD_MONEY 23 when loadCommand equals "01" ignoring case and 24
                // otherwise, SALE_BALANCE_ENQUIRY 31, and any other type 00. loadCommand is read
                // only in the SALE_LOAD_MONEY branch.
                int totalCOPCount = EnumTransactionList.COP.ordinal();
                String procCodeTxn =  "01";
                if (txnType == totalCOPCount) {
                    procCodeTxn = "01";
                }else if (txnType == EnumTransactionList.PURCHASE_CASHBACK.ordinal()) {
                    procCodeTxn = "09";
                } else if (txnType == EnumTransactionList.VOID.ordinal()) {
                    procCodeTxn = "20";
                } else if (txnType == EnumTransactionList.SALE_LOAD_MONEY.ordinal()) {
                    if (loadCommand.equalsIgnoreCase("01"))
                        procCodeTxn = "23";
                    else
                        procCodeTxn = "24";
                } else if (txnType == EnumTransactionList.SALE_BALANCE_ENQUIRY.ordinal()) {
                    procCodeTxn = "31";
                } else {
                    procCodeTxn = "00";
                }
                // Two-digit year through seconds, always twelve characters.
                SimpleDateFormat sdf7 = new SimpleDateFormat("yyMMddHHmmss");
                String currentDateandTime7 = sdf7.format(Calendar.getInstance().getTime());
                Node node = buildTxnNode(doc,
                        "1240",
                        "260",
                        txnOfflineRecordNum,
                        "356",          //CcyCdTxn
                        procCodeTxn,         //procCode
                        "4111", //mrchCode
                        "70121240000000000000003000000009821567456", //PosEnMod
                        "070", //PosPinCapCd
                        "00",//PosCondCd
                        "00",//acqRefirence
                        currentDateandTime7,//txnDateTime
                        panData,//PAN
                        PrefsHelper.getTerminalID("PREFERENCE", context, "TERMINALID", null),//TrmId
                        PrefsHelper.getMerchantID("PREFERENCE", context, "MERCHANTID", null), //MrcID
                        PrefsHelper.getMerchantName("PREFERENCE", context, "MERCHANTNAME", null), //MrchNm
                        PrefsHelper.getLocation("PREFERENCE", context, "LOCATION", null), //MrchLoc
                        PrefsHelper.getCity("PREFERENCE", context, "CITY", null), //MrchCity
                        PrefsHelper.getState("PREFERENCE", context, "STATE", null), //MrchSt
                        "IN", //MrchCtry
                        amount,//totalAmt
                        "72040182408240160078009",//hostRefference
                        "720401",//aquirerCode
                        "SBIN0020015",// orginalQty
                        serviceCode,//recStatus
                        iccData,//iccData
                        "00000000" //cashBackAmt
                );
                // This changes only the DOM in memory; the file on disk still lacks this Txn until
                // the transform below.
                txnBlock.appendChild(node);

                //increment record number in shared pref
                incrementOfflineRecordNum(context);

                //calculate new total records in xml
                Long newVal = Long.parseLong(sharedPref.getString("OfflineRecordNum", "00000001")) - 2;
                if (newVal < 0) {
                    newVal = 0L;
                }
                String recordCount = CommonUtils2.PaddString(String.valueOf(newVal), "0", 8, true);

                // The trailer's nRecNum is the counter after this append's increment, one past the
                // last Txn's number.
                String recNum = sharedPref.getString("OfflineRecordNum", "00000001");

                //calculate total amount and put in xml
                //convert string to double
                String formattedAmount = amount.substring(0, amount.length() - 2) + "." + amount.substring(amount.length() - 2, amount.length());
                double transactionAmount = Double.parseDouble(formattedAmount);
                // The sum is read from the file on disk, which does not yet hold the new Txn.
                // Adding transactionAmount therefore counts it once: 000000001300 plus "1050"
                // gives 13.00 + 10.50 = 23.50.
                String existingTotal = calculateXMLTotalAmount();
                double existingXmlAmount = Double.parseDouble(existingTotal.substring(0, existingTotal.length() - 2) + "." + existingTotal.substring(existingTotal.length() - 2, existingTotal.length()));
                double newXMLAmount = existingXmlAmount + transactionAmount;

                //update xml trl
                Node trailerNode = doc.getElementsByTagName("Trl").item(0);
                NodeList trailerChildren = trailerNode.getChildNodes();
                Node txnCountNode;
                for (int i = 0; i < trailerChildren.getLength(); i++) {

                    txnCountNode = trailerChildren.item(i);
                    if ("nRecNum".equals(txnCountNode.getNodeName())) {
                        txnCountNode.setTextContent(recNum);
                    } else if ("nTxnCnt".equals(txnCountNode.getNodeName())) {
                        txnCountNode.setTextContent(recordCount);
                    } else if ("nRnTtlAmt".equals(txnCountNode.getNodeName())) {
                        //add padding to truncated xml amount
                        String truncatedAmount = String.format("%.2f", newXMLAmount);
                        // %.2f then dropping the point yields cents, and the loop pads them to
                        // twelve digits, so 23.50 becomes 000000002350.
                        truncatedAmount = truncatedAmount.replace(".", "");
                        String paddedXMLAmount = truncatedAmount;
                        while (paddedXMLAmount.length() < 12) paddedXMLAmount = "0" + paddedXMLAmount;
                        txnCountNode.setTextContent(paddedXMLAmount);
                    }
                }

                // for output to file, console
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                //for pretty print
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

                DOMSource source = new DOMSource(doc);


                // write to console or file
                StreamResult console = new StreamResult(System.out);
                // Writing to the same file replaces its whole contents with the updated document.
                StreamResult streamResult = new StreamResult(xmlFile);

                // Write to console
                transformer.transform(source, console);

                // Write to File
                transformer.transform(source, streamResult);

                System.out.println("DONE");
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure reaches the caller as an unchecked RuntimeException, and the outer
                // catch wraps this one again.
                throw new RuntimeException(e);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }


    /**
     * Makes the field focusable by touch and by keys before asking for focus; a null field is
     * ignored.
     */
    public static void setFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public static void showSoftKeyboard(Context context, EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard with no extra flags; the request may have no effect if the
        // field has no window focus yet.
        imm.showSoftInput(editText, 0);
    }



}
