/*
 * Turns a proforma invoice into receipt output for three kinds of printer: an Epson ePOS-Print
 * Builder sent in one call, plain text and raw bytes written to Bluetooth socket streams on
 * background threads, and the Woyou AIDL print service driven call by call on a TaskExecutor task.
 * Every path prints the store header from getPrintingHeader and picks a NEW or DUPLICATE label
 * from the invoice's print count, which it then raises. Every path also wraps long item names with
 * splitEqually and folds each item's charges and taxes into static name-keyed maps. The charge
 * printers read those maps after the item loop. The maps are shared by all paths and threads, so
 * the item loop must fill them before the summary lines print, and the Epson and Woyou paths clear
 * them first. The Epson path and printBySunmiPrinter also save the new print count to
 * ProformaInvoiceStore.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.ProformaInvoiceStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Holds only static members, so nothing here is instantiated; the charge maps below are the state
 * that item loops fill and the charge printers read.
 */
public class ReceiptPrinter6 {
    private static final long PRINTING_TIME = 2200;
    private static final int LINE_CHARS = 42;
    /**
     * Timeout passed to the Epson printer's sendData in printTextByEpson; it is package-private,
     * so other classes in this package can use the same value.
     */
    static final int SEND_TIMEOUT = 100000;
    private static final long PRINTING_SLEEP_TIME = 300;
    /**
     * Chunk width for wrapping item names in printDefaultReceipt; a 40-character name splits into
     * pieces of 18, 18 and 4 characters.
     */
    private static final int ITEM_NAME_SIZE = 18;
    private static final int ITEM_NAME_SIZE_SUNMI = 16;
    private static final int ITEM_NAME_SIZE_SUNMI_REPORT = 14;
    /**
     * Chunk width used by printDefaultReceiptForTwoInch; names of 20 characters or fewer stay on
     * one row, and longer ones wrap in pieces of 20.
     */
    private static final int ITEM_NAME_SIZE_OTHER_BLUETOOTH_PRINTER = 20;
    /**
     * Chunk width for item and size names in printTextByEpson; a name of exactly 16 characters is
     * not split, because the test is strictly greater than.
     */
    private static final int ITEM_NAME_SIZE_EPSON = 16;
    private static final int ITEM_NAME_SIZE_POSIFLEX = 17;
    static Bitmap mBitmap;


    /**
     * Cleared at the start of the Epson and printBySunmiPrinter item loops, together with the
     * other two maps.
     */
    private static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    /**
     * Running totals of additional charges and item taxes keyed by name, filled by
     * createAdditionalAndTaxChargeMap during each item loop and read by the printAdditionalCharges
     * methods; insertion order decides the order of the printed lines.
     */
    private static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();
    /**
     * Open-bill tax totals by tax name, filled by createTaxMapForOpenBill and printed by
     * printTaxesWithSunmiOpenBill; printBySunmiPrinter clears it before each print so totals from
     * an earlier invoice do not carry over.
     */
    private static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();


    /**
     * Reads the footer from the synced receipt settings and returns it with one trailing newline.
     * It returns an empty string when there are no settings or the footer is null or empty, so
     * callers can test the result with StringUtils.isEmpty before printing a footer block.
     */
    public static String getFooter() {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        String footerText = "";
        if (receipt != null && receipt.getFooter() != null && !StringUtils.isEmpty(receipt.getFooter())) {
            footerText = receipt.getFooter() + "\n";
        } else {
            footerText = "";
        }
        return footerText;

    }

    /**
     * Cuts text into consecutive pieces of at most size characters, with the last piece holding
     * the remainder; a 40-character name with size 16 gives a capacity of 55/16 = 3 and pieces of
     * 16, 16 and 8. Empty text gives an empty list, null text throws NullPointerException, and
     * size must be positive because the capacity calculation divides by it.
     */
    public static List<String> splitEqually(String text, int size) {
        // give the list the right capacity to start with. You could use an array
        // instead if you wanted.
        List<String> ret = new ArrayList<String>((text.length() + size - 1) / size);
        // Math.min keeps the end index inside the string, so the final chunk comes out shorter
        // instead of running past the end.
        for (int start = 0; start < text.length(); start += size) {
            try {
                ret.add(text.substring(start, Math.min(text.length(), start + size)));
            } catch (Exception e) {
                ret.add(text.substring(start));
            }
        }

        return ret;
    }


    /**
     * Adds each item's additional charges and taxes into mCartAdditionalChargeAmount, summing
     * values that share a name; two items that each carry a charge named Packing worth 5 leave
     * Packing at 10. The map is never cleared here, so callers clear it before their item loop
     * when the totals should cover one invoice only.
     */
    public static void createAdditionalAndTaxChargeMap(OrderItem orderItem) {
        for (AdditionalCharge additionalCharge : orderItem.getOrderAdditionalChargeList()) {
            if (mCartAdditionalChargeAmount.containsKey(additionalCharge.getName())) {
                mCartAdditionalChargeAmount.put(additionalCharge.getName(), mCartAdditionalChargeAmount.get(additionalCharge.getName()) + additionalCharge.getChargePrice());
            } else {
                mCartAdditionalChargeAmount.put(additionalCharge.getName(), additionalCharge.getChargePrice());
            }
        }

        // Taxes go into the same map as the charges and are keyed by tax name, so each tax name
        // prints as one summed line, and a tax and a charge with the same name merge into one
        // total.
        for (Tax tax : orderItem.getOrderTaxList()) {
            if (mCartAdditionalChargeAmount.containsKey(tax.getTaxName())) {
                mCartAdditionalChargeAmount.put(tax.getTaxName(), mCartAdditionalChargeAmount.get(tax.getTaxName()) + tax.getTaxValue());
            } else {
                mCartAdditionalChargeAmount.put(tax.getTaxName(), tax.getTaxValue());
            }
        }
    }


    /**
     * Sums the open bill's taxes by name into mCartTaxAmountOpenBill; two entries named VAT with
     * values 9 and 4.5 give 13.5. Like the item map, it only adds, so the caller clears the map
     * first.
     */
    public static void createTaxMapForOpenBill(OpenBill openBill) {
        for (Tax tax : openBill.getOpenBillTaxes()) {
            if (mCartTaxAmountOpenBill.containsKey(tax.getTaxName())) {
                mCartTaxAmountOpenBill.put(tax.getTaxName(), mCartTaxAmountOpenBill.get(tax.getTaxName()) + tax.getTaxValue());
            } else {
                mCartTaxAmountOpenBill.put(tax.getTaxName(), tax.getTaxValue());
            }
        }
    }

    public static void printTaxesWithSunmi(ICallback callback, IWoyouService woyouService) {
    }

    public static String printTaxes(String receiptText) {
        return receiptText;
    }

    public static void printTaxesEpson(Builder builder) {
    }

    //HERE WE ARE PRINTING FOR OPEN BILL
    public static void printTaxesWithSunmiOpenBill(ICallback callback, IWoyouService woyouService) {
        // Sends one line per open-bill tax in map order, each value rounded to
        // CommonUtils.ROUNDING_NUMBER. Any exception, including a RemoteException from the
        // service, ends the loop without a message, so later taxes are not printed.
        try {
            for (String taxName : mCartTaxAmountOpenBill.keySet())
                woyouService.printOriginalText(taxName + ": " + StringUtils.roundDouble(mCartTaxAmountOpenBill.get(taxName), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
        } catch (Exception e) {

        }
    }

    public static void printTaxesWithPosiflex() {
    }

    public static void printAdditionalChargesSunmi(ICallback callback, IWoyouService woyouService) {
        // Uses the same line layout as the open-bill tax printer but reads
        // mCartAdditionalChargeAmount, which holds both item charges and item taxes. It must run
        // after the item loop has filled the map, and an exception from the service stops the
        // remaining lines without any report.
        try {
            for (String name : mCartAdditionalChargeAmount.keySet()) {
                woyouService.printOriginalText(name + ": " + StringUtils.roundDouble(mCartAdditionalChargeAmount.get(name), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
        } catch (Exception xe) {

        }
    }

    public static String printAdditionalCharges(String receiptText) {
        for (String name : mCartAdditionalChargeAmount.keySet()) {
            receiptText = receiptText + String.format("", name, StringUtils.roundDouble(mCartAdditionalChargeAmount.get(name), CommonUtils.ROUNDING_NUMBER));
        }
        return receiptText;
    }

    public static String printAdditionalChargesFotTwoInch(String receiptText) {
        for (String name : mCartAdditionalChargeAmount.keySet()) {
            receiptText = receiptText + String.format("", name, StringUtils.roundDouble(mCartAdditionalChargeAmount.get(name), CommonUtils.ROUNDING_NUMBER));
        }
        return receiptText;
    }

    public static void printAdditionalChargesEpson(Builder builder) {
        // Walks the charge map in insertion order and adds one text command per entry to the Epson
        // builder; an exception from addText is swallowed, which leaves the later entries out.
        try {
            for (String name : mCartAdditionalChargeAmount.keySet()) {
                builder.addText(String.format("", name, StringUtils.roundDouble(mCartAdditionalChargeAmount.get(name), CommonUtils.ROUNDING_NUMBER)));
            }
        } catch (Exception xe) {

        }
    }

    public static void printAdditionalChargesPosiflex() {
        try {
            for (String name : mCartAdditionalChargeAmount.keySet()) {
            }
        } catch (Exception xe) {

        }
    }


    /**
     * Passes font codes 1 to 4 through unchanged and maps every other value to 0, so the result is
     * always in the range 0 to 4; getBuilderFont(2) stays 2, while getBuilderFont(7) becomes 0.
     */
    private static int getBuilderFont(int font) {
        switch (font) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Keeps language codes 1 to 6 and turns anything else into 0; the Epson header passes 10,
     * which therefore becomes 0.
     */
    private static int getBuilderLanguage(int language) {
        switch (language) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Keeps alignment codes 1 and 2 and maps anything else to 0, so the getBuilderAlign(3) call in
     * the Epson item section yields 0.
     */
    private static int getBuilderAlign(int align) {
        switch (align) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    private static int getBuilderStyleUnderline() {
        return 0;
    }

    private static int getBuilderStyleBold() {
        return 1;
    }

    /**
     * Parses a numeric line-space setting and returns 0 for null, blank or non-numeric text,
     * because the NumberFormatException is caught.
     */
    private static int getBuilderLineSpace(String lineSpace) {
        try {
            return Integer.parseInt(lineSpace);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Builds a full proforma invoice on an Epson ePOS-Print Builder and sends it to the printer
     * held by QBApp in a single sendData call. Text settings are applied before each section
     * because they stay in force for the text added after them. The charge maps are cleared just
     * before the item loop, so only this invoice's charges reach the totals. The print count rises
     * and is saved only after sendData returns without an EposException, so a failed send does not
     * turn the next copy into a duplicate.
     */
    public static void printTextByEpson(Context context, ProformaInvoice proformaInvoice) {
        Builder builder;
        try {
            // If the builder cannot be created, the user gets an error toast and the method
            // returns, so no print count changes.
            builder = new Builder("", 0, context);
        } catch (Exception e) {
            CommonUtils.showToast(context, context.getString(R.string.error_in_printing));
            return;
        }

        try {


            // The header section takes its font, alignment and language codes from the mapping
            // helpers, and getBuilderStyleUnderline and getBuilderStyleBold give 0 and 1 for the
            // underline and bold arguments of addTextStyle.
            builder.addTextFont(getBuilderFont(2));
            builder.addTextAlign(getBuilderAlign(1));
            builder.addTextLang(getBuilderLanguage(10));
            builder.addTextSize(1, 1);
            builder.addTextStyle(0, getBuilderStyleUnderline(), getBuilderStyleBold(), 1);
            String receiptHeader = getPrintingHeader();
            builder.addText(receiptHeader);

            builder.addFeedLine(1);


            // A count of one or more means the invoice was printed before, so the label switches
            // to duplicate; the count itself is raised only after a successful send further down.
            if (proformaInvoice.getNumReceiptPrints() >= 1) {
                builder.addText("DUPLICATE PROFORMA\nINVOICE \n");
            } else {
                builder.addText("NEW PROFORMA INVOICE \n");
            }

            builder.addTextAlign(getBuilderAlign(3));
            builder.addTextSize(1, 1);
            builder.addTextFont(getBuilderFont(1));
            builder.addText("");

            StringBuilder invoiceDetails = new StringBuilder();
            // Delivery user and delivery due date are added only when a delivery user is set; both
            // branches start with the same ID, creation time, print time, remarks and billing user
            // lines.
            if (!StringUtils.isEmpty(proformaInvoice.getDeliveryUser())) {
                invoiceDetails.append("Proforma Invoice ID : ").append(proformaInvoice.getProformaInvoiceID()).append("\nProforma Invoice Time : ").append(proformaInvoice.getPICreationTimeLocal()).append("\nPrint Time : ").append(CommonUtils.getCurrentDateTime()).append("\nRemarks: ").append(proformaInvoice.getOrderRemarks()).append("\nBilling User: ").append(proformaInvoice.getBillingUsername()).append("\nDelivery User: ").append(proformaInvoice.getDeliveryUser()).append("\nDelivery Due Data: ").append(proformaInvoice.getDeliveryDueDate()).append("\n");
            } else {
                invoiceDetails.append("Proforma Invoice ID : ").append(proformaInvoice.getProformaInvoiceID()).append("\nProforma Invoice Time : ").append(proformaInvoice.getPICreationTimeLocal()).append("\nPrint Time : ").append(CommonUtils.getCurrentDateTime()).append("\nRemarks: ").append(proformaInvoice.getOrderRemarks()).append("\nBilling User: ").append(proformaInvoice.getBillingUsername()).append("\n");
            }

            builder.addText(invoiceDetails.toString());

            String itemDetailsHeader = "";
            itemDetailsHeader += "";
            itemDetailsHeader += String.format("", "Item", "Qty", "Price");
            builder.addText(itemDetailsHeader);
            String itemDetailsHeaderNewLine = "";
            builder.addText(itemDetailsHeaderNewLine);


            builder.addTextFont(getBuilderFont(0));


            // Clearing here keeps totals from an earlier print out of this invoice; both maps are
            // static and shared with the other print paths.
            mCartAdditionalChargeAmount.clear();
            mCartTaxAmount.clear();
            for (OrderItem orderItem : proformaInvoice.getProductsList()) {
                String orderDetails = "";
                String itemName = orderItem.getProductName();
                // Names longer than 16 characters wrap: the first chunk is formatted together with
                // quantity and base price, and the later chunks with blank columns. The quantity
                // is cast to int, so 2.5 is passed as 2.
                if (itemName.length() > ITEM_NAME_SIZE_EPSON) {
                    List<String> splitItemName = splitEqually(itemName, ITEM_NAME_SIZE_EPSON);
                    for (int i = 0; i < splitItemName.size(); i++) {
                        if (i == 0) {
                            orderDetails += String.format("", splitItemName.get(i), (int) orderItem.getQuantityOrdered(), orderItem.getProductBasePrice());
                        } else {
                            orderDetails += String.format("", splitItemName.get(i), "", "");
                        }
                    }
                } else {
                    orderDetails += String.format("", itemName, (int) orderItem.getQuantityOrdered(), orderItem.getProductBasePrice());
                }

                // A size name, when present, follows the item; it wraps at the same 16-character
                // width or is prefixed with Size: when it fits.
                if (!StringUtils.isEmpty(orderItem.getSizeName())) {
                    if (orderItem.getSizeName().length() > ITEM_NAME_SIZE_EPSON) {
                        List<String> splitItemName = splitEqually(orderItem.getSizeName(), ITEM_NAME_SIZE_EPSON);
                        for (int i = 0; i < splitItemName.size(); i++) {
                            orderDetails += String.format("", splitItemName.get(i), "", "");
                        }
                    } else {
                        orderDetails += String.format("", "Size: " + orderItem.getSizeName(), "", "");
                    }
                }
                builder.addText(orderDetails);
                // Accumulating charges as each item is queued keeps the charge map in step with
                // the printed items; printAdditionalChargesEpson below reads this map.
                createAdditionalAndTaxChargeMap(orderItem);
            }


            String grossBillNew = "";
            builder.addText(grossBillNew);
            String totalItems = "";
            // The items total is the net bill minus the product-level additional charges, rounded
            // to CommonUtils.ROUNDING_NUMBER; a net bill of 500 with 20 in such charges gives 480.
            totalItems += String.format("", proformaInvoice.getProductsList().size() + " Items", StringUtils.roundDouble(proformaInvoice.getNetBill() - proformaInvoice.getTotalProductLevelAdditionalCharges(), CommonUtils.ROUNDING_NUMBER));
            builder.addText(totalItems);
            printTaxesEpson(builder);
            printAdditionalChargesEpson(builder);
            String grossBill = "";
            grossBill += String.format("", "Rounding", proformaInvoice.getRounding());
            builder.addText(grossBill);
            builder.addTextFont(getBuilderFont(3));
            String total = "";
            total += "";
            total += String.format("", "Payable Amount", proformaInvoice.getGrossBill());
            total += "";
            builder.addText(total);
            builder.addFeedLine(2);

            // One-element arrays let sendData hand back the printer status and battery values
            // through them.
            int[] status = new int[1];
            int[] battery = new int[1];

            try {
                // Sends the whole queued command buffer with SEND_TIMEOUT; an EposException from
                // this call is caught just below and reported with the printer status it carries.
                QBApp.getEpsonPrinter().sendData(builder, SEND_TIMEOUT, status, battery);
                CommonUtils.showToast(context, CommonUtils.getEposStatusText(0));
                // Reached only after a successful send: the in-memory count and the stored count
                // both rise, so the next print of this invoice is labelled duplicate.
                proformaInvoice.setNumReceiptPrints(proformaInvoice.getNumReceiptPrints() + 1);
                ProformaInvoiceStore.updateNumReceiptPrints(proformaInvoice.getProformaInvoiceID(), proformaInvoice.getNumReceiptPrints());
                CommonUtils.showToast(context, CommonUtils.getEposStatusText(0));

            } catch (EposException e) {
                // The toast text comes from the printer status carried by the exception, and the
                // print count is left unchanged.
                CommonUtils.showToast(context, "Error " + CommonUtils.getEposStatusText(e.getPrinterStatus()));
            }
        } catch (Exception e) {
            // Any other failure while building the commands lands here and also leaves the print
            // count unchanged.
            CommonUtils.showToast(context, context.getString(R.string.error_in_printing));
        }

        // Runs after both success and failure so the builder's command buffer is emptied; an
        // exception while clearing is ignored.
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception xe) {
                //
            }
        }


    }


    /**
     * Builds a plain-text header with the invoice ID, creation time and current print time. The
     * remarks line appears only when PI remarks are set, and the billing user line only when a
     * billing username is set. A final newline leaves one blank line after the header.
     */
    public static String createHeader(ProformaInvoice orders) {

        String header = "";

        if (!StringUtils.isEmpty(orders.getPIRemarks())) {
            header += "" + orders.getProformaInvoiceID() + "" + orders.getPICreationTimeLocal() + "\nPrint Time : " + CommonUtils.getCurrentDateTime() + "\nRemarks: " + orders.getPIRemarks() + "\n" + (!StringUtils.isEmpty(orders.getBillingUsername()) ? "Billing User: " + orders.getBillingUsername() + "\n" : "");

        } else
            header += "" + orders.getProformaInvoiceID() + "" + orders.getPICreationTimeLocal() + "\nPrint Time : " + CommonUtils.getCurrentDateTime() + "\n" + (!StringUtils.isEmpty(orders.getBillingUsername()) ? "Billing User: " + orders.getBillingUsername() + "\n" : "");
        header = header + "\n";
        return header;
    }

    /**
     * Builds the store header one line per field; each line is gated by its receipt-settings flag
     * and skipped when the value is empty. It reads the store, chain and receipt settings on every
     * call and expects all three to be non-null, since a null from any of them throws
     * NullPointerException. Every added line ends in a newline, so the result is either empty or
     * newline-terminated.
     */
    public static String getPrintingHeader() {
        Store store = StoreDbUtils.getStoreInfo();
        Chain chain = ChainReceiptSync.getChainInfo();
        Receipt receiptSettings = ChainReceiptSync.getReceiptInfo();
        String receiptHeader = "";
        if (receiptSettings.isShowCompanyName() && !StringUtils.isEmpty(chain.getCompanyName())) {
            receiptHeader += chain.getCompanyName() + "\n";
        }
        if (receiptSettings.isShowBrandName() && !StringUtils.isEmpty(chain.getBrandName())) {
            receiptHeader += chain.getBrandName() + "\n";
        }
        if (receiptSettings.isShowStoreName() && !StringUtils.isEmpty(store.getStoreName())) {
            receiptHeader += store.getStoreName() + "\n";
        }
        // The company address uses the chain's registered address lines, while the store address
        // below uses the outlet's own lines; the two flags are independent, so both blocks can
        // print.
        if (receiptSettings.isShowCompanyAddress()) {
            if (!StringUtils.isEmpty(chain.getRegAddLine1())) {
                receiptHeader += chain.getRegAddLine1() + "\n";
            }
            if (!StringUtils.isEmpty(chain.getRegAddLine2())) {
                receiptHeader += chain.getRegAddLine2() + "\n";
            }
        }
        if (receiptSettings.isShowStoreAddress()) {
            if (!StringUtils.isEmpty(store.getOutletAddLine1())) {
                receiptHeader += store.getOutletAddLine1() + "\n";
            }
            if (!StringUtils.isEmpty(store.getOutletAddLine2())) {
                receiptHeader += store.getOutletAddLine2() + "\n";
            }
            if (!StringUtils.isEmpty(store.getOutletAddCity())) {
                receiptHeader += store.getOutletAddCity() + "\n";
            }
            if (!StringUtils.isEmpty(store.getOutletAddState())) {
                receiptHeader += store.getOutletAddState() + "\n";
            }
            // A pin code of "0" is treated as unset and left off the header.
            if (!StringUtils.isEmpty(store.getOutletAddPincode()) && !store.getOutletAddPincode().equalsIgnoreCase("0")) {
                receiptHeader += "Pincode: " + store.getOutletAddPincode() + "\n";
            }
        }
        if (receiptSettings.isShowContactInfo()) {
            if (!StringUtils.isEmpty(store.getOutletPhone())) {
                receiptHeader += "Contact No.: " + store.getOutletPhone() + "\n";
            }
            if (!StringUtils.isEmpty(store.getOutletEmail())) {
                receiptHeader += "Email: " + store.getOutletEmail() + "\n";
            }
        }

        // For the tax, company and GST numbers, the store's value wins, and the chain's value is
        // used only when the store's is empty; an empty store GST number with a chain GST number
        // set prints the chain's number.
        if (receiptSettings.isShowTinNumber() && !StringUtils.isEmpty(store.getTinNumber())) {
            receiptHeader += "" + store.getTinNumber() + "\n";
        } else if (receiptSettings.isShowTinNumber() && !StringUtils.isEmpty(chain.getTinNumber())) {
            receiptHeader += "" + chain.getTinNumber() + "\n";
        }

        if (receiptSettings.isShowCinNumber() && !StringUtils.isEmpty(store.getCinNumber())) {
            receiptHeader += "" + store.getCinNumber() + "\n";
        } else if (receiptSettings.isShowCinNumber() && !StringUtils.isEmpty(chain.getCinNumber())) {
            receiptHeader += "" + chain.getCinNumber() + "\n";
        }

        if (receiptSettings.isShowGstNo() && !StringUtils.isEmpty(store.getGstNumber())) {
            receiptHeader += "GST Number : " + store.getGstNumber() + "\n";
        } else if (receiptSettings.isShowGstNo() && !StringUtils.isEmpty(chain.getGstNumber())) {
            receiptHeader += "GST Number : " + chain.getGstNumber() + "\n";
        }


        return receiptHeader;
    }

    /**
     * Builds the store header without consulting receipt settings, so every non-empty field
     * prints. Unlike getPrintingHeader, it uses only the outlet address lines and leaves out email
     * and the chain's registered address. It also takes TIN and CIN only from the store and the
     * GST number only from the chain.
     */
    public static String getPrintingHeaderForOther() {
        Store store = StoreDbUtils.getStoreInfo();
        Chain chain = ChainReceiptSync.getChainInfo();

        String receiptHeader = "";
        if (!StringUtils.isEmpty(chain.getCompanyName())) {
            receiptHeader += chain.getCompanyName() + "\n";
        }
        if (!StringUtils.isEmpty(chain.getBrandName())) {
            receiptHeader += chain.getBrandName() + "\n";
        }
        if (!StringUtils.isEmpty(store.getStoreName())) {
            receiptHeader += store.getStoreName() + "\n";
        }
        if (!StringUtils.isEmpty(store.getOutletAddLine1())) {
            receiptHeader += store.getOutletAddLine1() + "\n";
        }
        if (!StringUtils.isEmpty(store.getOutletAddLine2())) {
            receiptHeader += store.getOutletAddLine2() + "\n";
        }
        if (!StringUtils.isEmpty(store.getOutletAddCity())) {
            receiptHeader += store.getOutletAddCity() + "\n";
        }
        if (!StringUtils.isEmpty(store.getOutletAddState())) {
            receiptHeader += store.getOutletAddState() + "\n";
        }
        if (!StringUtils.isEmpty(store.getOutletAddPincode()) && !store.getOutletAddPincode().equalsIgnoreCase("0")) {
            receiptHeader += "Pincode: " + store.getOutletAddPincode() + "\n";
        }
        if (!StringUtils.isEmpty(store.getOutletPhone())) {
            receiptHeader += "Contact No.: " + store.getOutletPhone() + "\n";
        }

        if (!StringUtils.isEmpty(store.getTinNumber())) {
            receiptHeader += "" + store.getTinNumber() + "\n";
        }

        if (!StringUtils.isEmpty(store.getCinNumber())) {
            receiptHeader += "" + store.getCinNumber() + "\n";
        }

        if (!StringUtils.isEmpty(chain.getGstNumber())) {
            receiptHeader += "GST Number : " + chain.getGstNumber() + "\n";
        }
        return receiptHeader;
    }

    /**
     * Collects contact lines for the invoice's first customer only; an invoice with a null or
     * empty customer list yields an empty string.
     */
    public static String getCustomerDetails(ProformaInvoice proformaInvoice) {
        StringBuilder customerDetails = new StringBuilder();
        if (proformaInvoice.getCustomers() != null && proformaInvoice.getCustomers().size() > 0) {
            Customer customer = proformaInvoice.getCustomers().get(0);
            // A country code becomes a prefix before the phone number, so code 44 and phone 12345
            // print as Phone: +44-12345; an empty code adds nothing.
            String countryCode = StringUtils.isEmpty(customer.getCountryCode()) ? "" : "+" + customer.getCountryCode() + "-";

            if (customer == null) {
                return "";
            }
            if (!StringUtils.isEmpty(customer.getFirstName())) {
                customerDetails.append("Customer Name: ");
                customerDetails.append(customer.getFirstName());
                customerDetails.append("\n");
            }
            if (!StringUtils.isEmpty(customer.getPhone())) {
                customerDetails.append("Phone: ");
                customerDetails.append(countryCode + customer.getPhone());
                customerDetails.append("\n");
            }

            // Receipt settings are read once here and decide which addresses of a multi-address
            // customer are shown.
            Receipt receipt = ChainReceiptSync.getReceiptInfo();


            if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
                for (CustomerAddress address : customer.getAddressList()) {
                    // A customer with exactly one address shows it under the Address label
                    // whenever its first line is set, whatever its type and regardless of the
                    // receipt flags.
                    if (customer.getAddressList().size() == 1) {
                        if (!StringUtils.isEmpty(address.getAddressLine1())) {
                            customerDetails.append("\nAddress: ");
                            customerDetails.append(address.getAddressLine1());
                        }
                    } else {
                        // With several addresses, only billing and shipping ones print, each only
                        // when its receipt flag is on; other addresses reach the continue and skip
                        // all the lines below, including the city and contact fields.
                        if (address.getAddressType() == GlobalEnum.CustomerAddressType.BILLING && receipt.isShowCustomerBillingAddress()) {
                            if (!StringUtils.isEmpty(address.getAddressLine1())) {
                                customerDetails.append("\nBilling Address: ");
                                customerDetails.append(address.getAddressLine1());
                            }
                        } else if (address.getAddressType() == GlobalEnum.CustomerAddressType.SHIPPING && receipt.isShowCustomerShippingAddress()) {
                            if (!StringUtils.isEmpty(address.getAddressLine1())) {
                                customerDetails.append("\nShipping Address: ");
                                customerDetails.append(address.getAddressLine1());
                            }
                        } else {
                            continue;
                        }
                    }
                    if (!StringUtils.isEmpty(address.getAddressLine2())) {
                        customerDetails.append(", ");
                        customerDetails.append(address.getAddressLine2());
                        customerDetails.append("\n");
                    } else {
                        customerDetails.append("\n");
                    }

                    if (!StringUtils.isEmpty(address.getCity())) {
                        customerDetails.append(address.getCity());
                    }

                    if (!StringUtils.isEmpty(address.getState())) {
                        customerDetails.append(", ");
                        customerDetails.append(address.getState());
                    }
                    if (!StringUtils.isEmpty(address.getPinCode())) {
                        customerDetails.append(", ");
                        customerDetails.append(address.getPinCode());
                        customerDetails.append("\n");
                    }
                    if (!StringUtils.isEmpty(address.getName())) {
                        customerDetails.append(address.getName());
                        customerDetails.append("\n");
                    }
                    if (!StringUtils.isEmpty(address.getPhoneNumber())) {
                        customerDetails.append(address.getPhoneNumber());
                        customerDetails.append("\n");
                    }
                    if (!StringUtils.isEmpty(address.getEmail())) {
                        customerDetails.append(address.getEmail());
                        customerDetails.append("\n");
                    }
                }
            }

            // Notes and the customer's GST number follow the addresses and print only when set.
            if (!StringUtils.isEmpty(customer.getNotes())) {
                customerDetails.append("Notes: ");
                customerDetails.append(customer.getNotes());
                customerDetails.append("\n");
            }
            if (!StringUtils.isEmpty(customer.getGstNumber())) {
                customerDetails.append("");
                customerDetails.append(customer.getGstNumber());
                customerDetails.append("\n");
            }
        }
        return customerDetails.toString();
    }


    /**
     * Formats a number with at most two decimals and no trailing zeros, so 2.0 gives 2 and 2.5
     * gives 2.5; the decimal separator follows the device's default locale.
     */
    public static String removeLastFromDouble(double value) {
        return new DecimalFormat("0.##").format(value);
    }


    /**
     * Prints the invoice as plain text over each Bluetooth socket on a new background thread, so
     * the caller returns before any bytes are sent. For each non-null socket it writes and flushes
     * the header, raises the in-memory print count, then sends the item lines, totals, six raw
     * bytes and a closing line. Because the count rises per socket, a fresh invoice sent to two
     * sockets prints NEW on the first copy and DUPLICATE on the second. The first exception, such
     * as an IOException from a socket, is logged and ends the loop, so later sockets print
     * nothing.
     */
    public static void printDefaultReceipt(Activity activity, final ProformaInvoice orders, final List<BluetoothSocket> bluetoothSocket) {

        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    for (BluetoothSocket socket : bluetoothSocket) {
                        // A null entry shows a printer-not-connected toast through the application
                        // context, and the loop moves on to the next socket.
                        if (socket != null) {
                            OutputStream opstream = socket.getOutputStream();
                            String strReceiptText = getPrintingHeader()+"\n";
                            // The label uses the count from before this copy; the two conditions
                            // cover every count, with one or more meaning duplicate.
                            if (orders.getNumReceiptPrints() < 1)
                                strReceiptText = strReceiptText + "NEW PROFORMA INVOICE\n";
                            else if (orders.getNumReceiptPrints() >= 1)
                                strReceiptText += "DUPLICATE PROFORMA\nINVOICE\n\n";

                            opstream.write(new byte[]{});
                            opstream.write(strReceiptText.getBytes());
                            opstream.flush();
                            // The count is raised on the in-memory invoice only; unlike the Epson
                            // path, this method makes no ProformaInvoiceStore update.
                            orders.setNumReceiptPrints(orders.getNumReceiptPrints() + 1);

                            String receiptText = "";


                            // Delivery lines are added only when a delivery user is set; without
                            // one, the billing user is not included either.
                            if (StringUtils.isEmpty(orders.getDeliveryUser())) {
                                receiptText += String.format("", "Proforma Invoice ID : " + orders.getProformaInvoiceID() + "\nProforma Invoice Time : " + orders.getPICreationTimeLocal() + "\nPrint Time : " + CommonUtils.getCurrentDateTime() + "\n");
                            } else {
                                receiptText += String.format("", "Proforma Invoice ID : " + orders.getProformaInvoiceID() + "\nProforma Invoice Time : " + orders.getPICreationTimeLocal() + "\nPrint Time : " + CommonUtils.getCurrentDateTime() + "\nBilling User: " + orders.getBillingUsername() + "\nDelivery User: " + orders.getDeliveryUser() + "\nDelivery Due Data: " + orders.getDeliveryDueDate() + "\n");

                            }

                            receiptText += "";
                            receiptText += String.format("", "Item", "Rate", "Qty", "Totol");
                            receiptText += "\n";
                            receiptText += "";
                            // grossBill sums each item's sales value, separate from the
                            // base-price-times-quantity amounts built per row, and it feeds the
                            // items total below.
                            double grossBill = 0.0;
                            for (OrderItem orderItem : orders.getProductsList()) {
                                String itemName = orderItem.getProductName();
                                grossBill += orderItem.getItemsSales();

                                // Names longer than 18 characters wrap with splitEqually. The
                                // first chunk is formatted with rate, quantity and line amount,
                                // and later chunks with blank columns; a base price of 12.5 and
                                // quantity 2 give a line amount of 25.0.
                                if (itemName.length() > ITEM_NAME_SIZE) {
                                    List<String> splitItemName = splitEqually(itemName, ITEM_NAME_SIZE);
                                    for (int i = 0; i < splitItemName.size(); i++) {
                                        if (i == 0) {
                                            receiptText += String.format("", splitItemName.get(i), orderItem.getProductBasePrice(), removeLastFromDouble(orderItem.getQuantityOrdered()), orderItem.getProductBasePrice() * orderItem.getQuantityOrdered());
                                        } else {
                                            receiptText += String.format("", splitItemName.get(i), "", "", "");
                                        }
                                    }
                                } else {
                                    receiptText += String.format("", itemName, orderItem.getProductBasePrice(), removeLastFromDouble(orderItem.getQuantityOrdered()), orderItem.getProductBasePrice() * orderItem.getQuantityOrdered());
                                }
                                // Adds this item's charges and taxes to the shared map that
                                // printAdditionalCharges reads below.
                                createAdditionalAndTaxChargeMap(orderItem);
                            }

                            receiptText += "";

                            receiptText += String.format("", orders.getProductsList().size() + " Items", StringUtils.roundDouble(grossBill, CommonUtils.ROUNDING_NUMBER));
                            // The discount comes from CommonUtils over the whole product list and
                            // is added only when it is positive.
                            double discount = CommonUtils.getDiscountAmount(orders.getProductsList());
                            if (discount > 0)
                                receiptText += String.format("", "Discount", "(-)" + StringUtils.roundDouble(discount, CommonUtils.ROUNDING_NUMBER));
                            receiptText = printTaxes(receiptText);
                            receiptText = printAdditionalCharges(receiptText);
                            receiptText += String.format("", "Rounding", orders.getRounding());
                            receiptText += String.format("", "Payable Amount", orders.getGrossBill());
                            receiptText += "";
                            receiptText = receiptText + "\n" + "\n" + " ";
                            opstream.write(receiptText.getBytes());

                            // Each call keeps the lowest byte of the int, and OutputStream.write
                            // sends that one byte, so these six writes put the six listed values
                            // on the stream as raw bytes between the totals and the closing line.
                            opstream.write(intToByteArray(0x1D));
                            opstream.write(intToByteArray(0x68));
                            opstream.write(intToByteArray(0xA2));
                            opstream.write(intToByteArray(0x1D));
                            opstream.write(intToByteArray(0x77));
                            opstream.write(intToByteArray(0x02));

                            opstream.write(new byte[]{});
                            opstream.write("Thank you for visiting! \n\n".getBytes());
                            opstream.flush();
                        } else {
                            CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));

                        }
                    }


                } catch (Exception e) {
                    // Any exception ends the thread's work and is only logged; the user gets no
                    // message for a failed write.
                    ErrorHelper.LogE("MainActivity", "" + e);
                }
            }
        };
        // The thread is not joined, so errors never reach the caller.
        t.start();


    }


    /**
     * Single-socket variant with the same flow as printDefaultReceipt. Item names wrap at 20
     * characters, the item header has no rate column, and the footer from the receipt settings is
     * sent before the raw bytes. A null socket produces a printer-not-connected toast instead of a
     * print.
     */
    public static void printDefaultReceiptForTwoInch(Activity activity, final ProformaInvoice orders, final BluetoothSocket mBluetoothSocket) {

        Thread t = new Thread() {
            @Override
            public void run() {
                try {

                    if (mBluetoothSocket != null) {

                        OutputStream opstream = mBluetoothSocket.getOutputStream();
                        String strReceiptText = getPrintingHeader() + "\n";
                        if (orders.getNumReceiptPrints() < 1)
                            strReceiptText = strReceiptText + "NEW PROFORMA INVOICE\n";
                        else if (orders.getNumReceiptPrints() >= 1)
                            strReceiptText += "DUPLICATE PROFORMA\nINVOICE\n\n";

                        opstream.write(new byte[]{});
                        opstream.write(strReceiptText.getBytes());
                        opstream.flush();

                        // The count is raised after the header is flushed and, as in the
                        // multi-socket variant, only on the in-memory invoice.
                        orders.setNumReceiptPrints(orders.getNumReceiptPrints() + 1);

                        String receiptText = "";

                        // Without a delivery user, only the ID, creation time and print time are
                        // used; with one, billing and delivery lines are added.
                        if (StringUtils.isEmpty(orders.getDeliveryUser())) {
                            receiptText += String.format("", "Proforma Invoice ID : " + orders.getProformaInvoiceID() + "" + orders.getPICreationTimeLocal() + "\nPrint Time : " + CommonUtils.getCurrentDateTime() + "\n");
                        } else {
                            receiptText += String.format("", "Proforma Invoice ID : " + orders.getProformaInvoiceID() + "\nProforma Invoice Time : " + orders.getPICreationTimeLocal() + "\nPrint Time : " + CommonUtils.getCurrentDateTime() + "\nBilling User: " + orders.getBillingUsername() + "\nDelivery User: " + orders.getDeliveryUser() + "\nDelivery Due Data: " + orders.getDeliveryDueDate() + "\n");

                        }


                        receiptText += "";
                        receiptText += String.format("", "Item", "Qty", "Totol");
                        receiptText += "\n";
                        receiptText += "";
                        double grossBill = 0.0;
                        for (OrderItem orderItem : orders.getProductsList()) {
                            String itemName = orderItem.getProductName();
                            grossBill += orderItem.getItemsSales();

                            // The wrap width here is ITEM_NAME_SIZE_OTHER_BLUETOOTH_PRINTER (20);
                            // the first chunk is formatted with quantity and line amount, later
                            // chunks with blanks.
                            if (itemName.length() > ITEM_NAME_SIZE_OTHER_BLUETOOTH_PRINTER) {
                                List<String> splitItemName = splitEqually(itemName, ITEM_NAME_SIZE_OTHER_BLUETOOTH_PRINTER);
                                for (int i = 0; i < splitItemName.size(); i++) {
                                    if (i == 0) {
                                        receiptText += String.format("", splitItemName.get(i), removeLastFromDouble(orderItem.getQuantityOrdered()), orderItem.getProductBasePrice() * orderItem.getQuantityOrdered());
                                    } else {
                                        receiptText += String.format("", splitItemName.get(i), "", "", "");
                                    }
                                }
                            } else {
                                receiptText += String.format("", itemName, removeLastFromDouble(orderItem.getQuantityOrdered()), orderItem.getProductBasePrice() * orderItem.getQuantityOrdered());
                            }
                            createAdditionalAndTaxChargeMap(orderItem);
                        }

                        receiptText += "";

                        receiptText += String.format("", orders.getProductsList().size() + " Items", StringUtils.roundDouble(grossBill, CommonUtils.ROUNDING_NUMBER));
                        double discount = CommonUtils.getDiscountAmount(orders.getProductsList());
                        if (discount > 0)
                            receiptText += String.format("", "Discount", "(-)" + StringUtils.roundDouble(discount, CommonUtils.ROUNDING_NUMBER));
                        receiptText = printTaxes(receiptText);
                        receiptText = printAdditionalChargesFotTwoInch(receiptText);
                        receiptText += String.format("", "Rounding", orders.getRounding());
                        receiptText += String.format("", "Payable Amount", orders.getGrossBill());
                        receiptText += "";
                        receiptText = receiptText + "\n" + "\n" + " ";
                        opstream.write(new byte[]{});
                        opstream.write(receiptText.getBytes());
                        // getFooter is called twice, once to test and once to read, so the receipt
                        // settings are read twice; the footer already ends in a newline and gets
                        // another one here.
                        if (!StringUtils.isEmpty(getFooter())) {
                            String footerText = getFooter() + "\n";
                            footerText += "";
                            footerText = footerText + "\n" + "\n" + " ";
                            opstream.write(new byte[]{});
                            opstream.write(footerText.getBytes());
                        }

                        opstream.write(intToByteArray(0x1D));
                        opstream.write(intToByteArray(0x68));
                        opstream.write(intToByteArray(0xA2));
                        opstream.write(intToByteArray(0x1D));
                        opstream.write(intToByteArray(0x77));
                        opstream.write(intToByteArray(0x02));

                        opstream.write(new byte[]{});
                        opstream.write("Thank you for visiting! \n\n".getBytes());
                        opstream.flush();
                    } else {
                        CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
                    }


                } catch (Exception e) {
                    // As in the multi-socket variant, a failure is only logged, and the thread
                    // ends without telling the user.
                    ErrorHelper.LogE("MainActivity", "" + e);
                }
            }
        };
        t.start();


    }

    /**
     * Writes the int as four big-endian bytes and returns the last one, which is its lowest 8
     * bits; 0x1D gives 29, and 0xA2 gives the signed byte -94.
     */
    public static byte intToByteArray(int i) {
        byte[] result = ByteBuffer.allocate(4).putInt(i).array();
        for (int i1 = 0; i1 < result.length; i1++) {

        }
        return result[3];
    }

    /**
     * Returns DUPLICATE PI plus a newline once the invoice has been printed at least once, and an
     * empty heading otherwise.
     */
    public static String getReceiptHeading(ProformaInvoice orders, Receipt receiptSettings) {
        String receiptHeading = "";

        receiptHeading += orders.getNumReceiptPrints() < 1 ? "" : "DUPLICATE PI\n";
        return receiptHeading;
    }

    /**
     * Returns a run of dashes one longer than size, because the loop includes size itself;
     * getLineData(31) gives 32 dashes, and a negative size gives an empty string.
     */
    public static String getLineData(int size) {
        String lineData = "";
        for (int i = 0; i <= size; i++) {
            lineData += "-";
        }
        return lineData;
    }

    /**
     * Prints the invoice through the Woyou AIDL print service on a TaskExecutor task, or shows a
     * no-printer toast when the service is null. The receipt starts with the optional settings
     * header, logo, QR code and barcode, then the store header, new or duplicate label, invoice
     * details, customer block, items and totals. It ends with the footer, the bottom logo, QR code
     * and barcode, then a paper feed and cut. The count rises in memory once the label prints and
     * is saved to ProformaInvoiceStore only after the cut, so a RemoteException midway leaves the
     * stored count unchanged.
     */
    public static void printBySunmiPrinter(final ICallback callback, final IWoyouService woyouService, final ProformaInvoice orders) {

        if (woyouService != null) {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        String itemDetailsLine = "";
                        // These are the default text sizes and column widths; the manufacturer
                        // check below can replace them with larger values.
                        float primaryTextSize = 36;
                        float headerTextSize = 28;
                        float secendaryTextSize = 22;
                        int itemNameSize = 16;
                        int columnlength = 31;
                        int qtycolumnlength = 4;
                        int priceolumnlength = 8;
                        String manufaturerName = CommonUtils.getManufacturerAndModelName();
                        if (manufaturerName.contains("") || manufaturerName.contains("")) {
                            columnlength = 47;
                            itemNameSize = 20;
                            primaryTextSize = 40;
                            headerTextSize = 32;
                            secendaryTextSize = 26;
                            qtycolumnlength = 8;
                            priceolumnlength = 12;
                        }

                        Chain chain = ChainReceiptSync.getChainInfo();
                        Receipt receiptSettings = ChainReceiptSync.getReceiptInfo();
                        // Alignment is set again before each section that depends on it.
                        woyouService.setAlignment(1, callback);
                        if (receiptSettings != null && receiptSettings.getHeader() != null && !StringUtils.isEmpty(receiptSettings.getHeader())) {
                            woyouService.printOriginalText(receiptSettings.getHeader() + "\n", callback);
                        }

                        // The logo bitmap is loaded once and serves both the top and bottom
                        // positions; isShowLogoInBottom decides which position prints it, so at
                        // most one logo appears.
                        Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                        if (receiptSettings.isShowImage() && bitmap != null) {
                            Bitmap resizedBitmap = CommonUtils.resizeBitmapFitXY(200, 200, bitmap);
                            if (resizedBitmap != null) {
                                if (!receiptSettings.isShowLogoInBottom()) {
                                    woyouService.printBitmap(resizedBitmap, callback);
                                    woyouService.lineWrap(1, callback);
                                    woyouService.printOriginalText("\n\n", callback);
                                }
                            }
                        }

                        // The QR code and barcode follow the same rule as the logo: they print
                        // here unless their bottom flag is set, in which case the end of the
                        // receipt prints them, and an empty value prints neither.
                        if (!StringUtils.isEmpty(receiptSettings.getQrcode()) && !receiptSettings.isShowQrcodeInBottom()) {
                            woyouService.printQRCode(receiptSettings.getQrcode(), 4, 1, callback);
                            woyouService.lineWrap(1, callback);
                        }
                        if (!StringUtils.isEmpty(receiptSettings.getBarcode()) && !receiptSettings.isShowBarcodeInBottom()) {
                            woyouService.printBarCode(receiptSettings.getBarcode(), 8, 120, 2, 2, callback);
                            woyouService.lineWrap(3, callback);
                        }
                        woyouService.setAlignment(1, callback);
                        woyouService.printTextWithFont("" + getPrintingHeader(), "", headerTextSize, callback);
                        woyouService.setAlignment(1, callback);
                        woyouService.lineWrap(1, callback);
                        // The label uses the count from before this print; the count is raised
                        // right after and stays in memory only until the final store update.
                        if (orders.getNumReceiptPrints() < 1)
                            woyouService.printTextWithFont("NEW PROFORMA INVOICE \n", "", primaryTextSize, callback);
                        else if (orders.getNumReceiptPrints() >= 1)
                            woyouService.printTextWithFont("DUPLICATE PROFORMA\nINVOICE \n", "", primaryTextSize, callback);

                        orders.setNumReceiptPrints(orders.getNumReceiptPrints() + 1);


                        woyouService.setAlignment(0, callback);
                        woyouService.printText("" + getLineData(columnlength) + "\n", callback);


                        // Both detail variants include remarks and billing user; delivery user and
                        // due date are added only when a delivery user is set.
                        if (StringUtils.isEmpty(orders.getDeliveryUser())) {
                            itemDetailsLine += "" + orders.getProformaInvoiceID() + "" + orders.getPICreationTimeLocal() + "\nPrint Time : " + CommonUtils.getCurrentDateTime() + "\nRemarks : " + orders.getOrderRemarks() + "\nBilling User: " + orders.getBillingUsername() + "\n";
                        } else {
                            itemDetailsLine += "" + orders.getProformaInvoiceID() + "" + orders.getPICreationTimeLocal() + "\nPrint Time : " + CommonUtils.getCurrentDateTime() + "\nRemarks : " + orders.getOrderRemarks() + "\nBilling User: " + orders.getBillingUsername() + "\nDelivery User: " + orders.getDeliveryUser() + "\nDelivery Due Date: " + orders.getDeliveryDueDate() + "\n";
                        }
                        woyouService.printTextWithFont(itemDetailsLine, "", secendaryTextSize, callback);

                        // The customer block prints only when the first customer has a non-empty
                        // phone number, and separator lines frame it.
                        if (orders.getCustomers().size() > 0 && orders.getCustomers().get(0).getPhone().length() > 0) {
                            woyouService.printText("" + getLineData(columnlength) + "\n", callback);
                            woyouService.printOriginalText(getCustomerDetails(orders), callback);
                        }
                        woyouService.printText("" + getLineData(columnlength) + "\n", callback);

                        woyouService.lineWrap(1, callback);

                        itemDetailsLine = "";
                        itemDetailsLine += String.format("%-" + itemNameSize + "" + qtycolumnlength + "" + priceolumnlength + "", "Item", "Qty", "Price");
                        woyouService.printTextWithFont(itemDetailsLine, "", secendaryTextSize, callback);
                        woyouService.printText("" + getLineData(columnlength) + "\n", callback);

                        // All three static maps are cleared so totals from an earlier print,
                        // through any path, do not leak into this receipt.
                        mCartAdditionalChargeAmount.clear();
                        mCartTaxAmountOpenBill.clear();
                        mCartTaxAmount.clear();
                        double grossBill = 0.0;
                        // grossBill sums item sales for the closed-bill total, while each row
                        // shows the quantity through removeLastFromDouble. The row's line amount
                        // is base price times quantity, rounded to CommonUtils.ROUNDING_NUMBER, so
                        // 12.5 times 3 gives 37.5.
                        for (OrderItem orderItem : orders.getProductsList()) {
                            String itemName = orderItem.getProductName();
                            grossBill += orderItem.getItemsSales();
                            itemDetailsLine = "";
                            // Names longer than itemNameSize wrap, and only the first chunk is
                            // formatted with quantity and amount.
                            if (itemName.length() > itemNameSize) {
                                List<String> splitItemName = splitEqually(itemName, itemNameSize);
                                for (int i = 0; i < splitItemName.size(); i++) {
                                    if (i == 0) {
                                        itemDetailsLine += String.format("%-" + itemNameSize + "" + qtycolumnlength + "", splitItemName.get(i), removeLastFromDouble(orderItem.getQuantityOrdered()), StringUtils.roundDouble((orderItem.getProductBasePrice() * orderItem.getQuantityOrdered()), CommonUtils.ROUNDING_NUMBER));
                                    } else {
                                        itemDetailsLine += String.format("%-" + itemNameSize + "" + qtycolumnlength + "", splitItemName.get(i), "", "");
                                    }
                                }
                            } else {
                                itemDetailsLine += String.format("%-" + itemNameSize + "" + qtycolumnlength + "", itemName, removeLastFromDouble(orderItem.getQuantityOrdered()), StringUtils.roundDouble((orderItem.getProductBasePrice() * orderItem.getQuantityOrdered()), CommonUtils.ROUNDING_NUMBER));
                            }
                            // A variant name follows the item; it wraps at the item-name width
                            // when too long and is prefixed with Size: otherwise, and an HSN or
                            // SAC code, when set, adds one more row.
                            if (!StringUtils.isEmpty(orderItem.getVariantName())) {
                                if (orderItem.getVariantName().length() > itemNameSize) {
                                    List<String> splitItemName = splitEqually(orderItem.getVariantName(), itemNameSize);
                                    for (int i = 0; i < splitItemName.size(); i++) {
                                        itemDetailsLine += String.format("%-" + itemNameSize + "" + qtycolumnlength + "", splitItemName.get(i), "", "");
                                    }
                                } else {
                                    itemDetailsLine += String.format("%-" + itemNameSize + "" + qtycolumnlength + "", "Size: " + orderItem.getVariantName(), "", "");
                                }
                            }
                            if (!StringUtils.isEmpty(orderItem.getHSNOrSACCode()))
                                itemDetailsLine += String.format("%-" + itemNameSize + "" + qtycolumnlength + "", "" + orderItem.getHSNOrSACCode(), "", "");
                            woyouService.printTextWithFont(itemDetailsLine, "", secendaryTextSize, callback);
                            // Item charges and taxes are added to the shared map after each row,
                            // so the charge lines below match the printed items.
                            createAdditionalAndTaxChargeMap(orderItem);

                        }
                        woyouService.printText("" + getLineData(columnlength) + "\n", callback);

                        woyouService.setAlignment(2, callback);

                        // Open bills take their items total from the net bill and their tax lines
                        // from the bill's own tax list; other invoices show the summed item sales
                        // and the per-item charge map.
                        if (orders.isOpenBill()) {
                            createTaxMapForOpenBill(orders.getOpenBill());
                            woyouService.printTextWithFont(orders.getProductsList().size() + " Items: " + StringUtils.roundDouble(orders.getNetBill(), CommonUtils.ROUNDING_NUMBER) + "\n", "", secendaryTextSize, callback);
                        } else {

                            woyouService.printTextWithFont(orders.getProductsList().size() + " Items: " + StringUtils.roundDouble(grossBill, CommonUtils.ROUNDING_NUMBER) + "\n", "", secendaryTextSize, callback);
                        }
                        double discount = CommonUtils.getDiscountAmount(orders.getProductsList());
                        if (discount > 0)
                            woyouService.printTextWithFont("Discount: " + "(-)" + discount + "\n", "", secendaryTextSize, callback);

                        // The open-bill branch prints only the open-bill tax map, so per-item
                        // charges gathered in the loop above are not printed for open bills.
                        if (!orders.isOpenBill()) {
                            printTaxesWithSunmi(callback, woyouService);
                            printAdditionalChargesSunmi(callback, woyouService);
                        } else {
                            printTaxesWithSunmiOpenBill(callback, woyouService);

                        }
                        // Rounding and total are printed from the invoice's stored values, not
                        // recomputed from the rows above.
                        woyouService.printTextWithFont("Rounding: " + orders.getRounding() + "\n", "", secendaryTextSize, callback);
                        woyouService.printTextWithFont("Total Amount: " + orders.getGrossBill() + "\n", "", primaryTextSize, callback);

                        woyouService.lineWrap(1, callback);
                        woyouService.printText("" + getLineData(columnlength) + "\n", callback);
                        woyouService.setAlignment(1, callback);
                        // The chain's receipt footer replaces the default thank-you line when it
                        // is set.
                        if (chain != null && chain.getReceiptFooter() != null && !StringUtils.isEmpty(chain.getReceiptFooter())) {
                            woyouService.printTextWithFont(chain.getReceiptFooter() + "\n", "", headerTextSize, callback);
                            woyouService.printText("" + getLineData(columnlength) + "\n", callback);
                        } else {
                            woyouService.printTextWithFont("Thank you for visiting!\n", "", headerTextSize, callback);
                            woyouService.printText("" + getLineData(columnlength) + "\n", callback);
                        }
                        // The bottom logo prints only when both the image flag and the bottom flag
                        // are on, which mirrors the top check.
                        if (bitmap != null) {
                            Bitmap resizedBitmap = CommonUtils.resizeBitmapFitXY(200, 200, bitmap);
                            if (resizedBitmap != null && receiptSettings.isShowImage() && receiptSettings.isShowLogoInBottom()) {
                                woyouService.printBitmap(resizedBitmap, callback);
                                woyouService.lineWrap(1, callback);
                                woyouService.printOriginalText("\n\n", callback);
                            }
                        }
                        if (!StringUtils.isEmpty(receiptSettings.getQrcode()) && receiptSettings.isShowQrcodeInBottom()) {
                            woyouService.printQRCode(receiptSettings.getQrcode(), 4, 1, callback);
                            woyouService.lineWrap(1, callback);
                        }
                        if (!StringUtils.isEmpty(receiptSettings.getBarcode()) && receiptSettings.isShowBarcodeInBottom()) {
                            woyouService.printBarCode(receiptSettings.getBarcode(), 8, 120, 2, 2, callback);
                            woyouService.lineWrap(2, callback);
                        }
                        woyouService.lineWrap(4, callback);
                        woyouService.cutPaper(callback);

                        //Update the no. of prints after printing
                        ProformaInvoiceStore.updateNumReceiptPrints(orders.getProformaInvoiceID(), orders.getNumReceiptPrints());
                    } catch (RemoteException e) {
                        // A RemoteException stops the print at the failing call and is only
                        // logged; the stored count is not updated, because the store call comes
                        // after the cut.
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }

                }
            });
        } else {
            // With no service, the user is told no printer is available, and no task is started.
            CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
        }
    }
}
