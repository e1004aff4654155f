/*
 * Builds sale receipts, void receipts, sales and product reports, kitchen order tickets (KOT) and
 * proforma invoices as JSON, then hands each to another app's activity through an Intent. Every
 * print method follows the same path: it gathers formatted text into JSONObjects holding "text"
 * and "position", appends them to a "head" JSONArray in print order, wraps that array in a "bill"
 * object and sends the serialized JSON in a Bundle with request code 1001. Padded String.format
 * columns sized for a 47-character rule line lay out the text. The static maps in ReceiptPrinter4
 * are state shared across calls: printImark clears four of them, and the two String helpers read
 * them to list taxes, discounts and charges. Every print method except printPerformaInvoice
 * returns at once when the disable-default-printer preference is set. Exceptions inside each try
 * block are logged and stop the print.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.OrderRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static methods and no fields of its own; the shared maps it reads and clears belong to
 * ReceiptPrinter4.
 */
public class ReceiptPrinter2 {



    /**
     * Prints the sale receipt for an order. Any exception stops the method with nothing sent; the
     * catch logs its message.
     */
    public static void printImark(Activity activity, Order order) {

        // jsonObject is the payload root, holding "bill" and "data"; head collects the printed
        // blocks, and its put order is the order on paper.
        JSONObject jsonObject = new JSONObject();
        JSONObject bill = new JSONObject();
        JSONArray head = new JSONArray();
        JSONArray body_head = new JSONArray();
        JSONObject data = new JSONObject();

        JSONObject j = new JSONObject();

        // Checked before any work, so a disabled printer leaves the order, its print count and the
        // shared maps untouched.
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;


        // These maps are static and outlive a single print; clearing them here starts this
        // receipt's tax, charge and discount entries empty. printDiscountWithSunmi and
        // printTaxesWithSunmiOpenBill read from the same maps.
        ReceiptPrinter4.mCartAdditionalChargeAmount.clear();
        ReceiptPrinter4.mCartTaxAmountOpenBill.clear();
        ReceiptPrinter4.mCartTaxAmount.clear();
        ReceiptPrinter4.mCartDiscountList.clear();
        JSONObject object = new JSONObject();
        JSONObject object2 = new JSONObject();
        JSONObject object3 = new JSONObject();
        JSONObject object4 = new JSONObject();
        JSONObject object5 = new JSONObject();
        JSONObject object6 = new JSONObject();
        JSONObject object7 = new JSONObject();

        try {

            Receipt receipt = ChainReceiptSync.getReceiptInfo();

            String header="";

            // A missing or blank configured header is skipped, and only the generated printing
            // header is used.
            if (receipt!=null && receipt.getHeader()!=null && !StringUtils.isEmpty(receipt.getHeader())) {
                header = receipt.getHeader() +"\n";
            }

            String header1 = PrintUtils.getPrintingHeader(58);
            header = header + header1;

            // Every block is trimmed before it is stored, so leading and trailing newlines added
            // while building never reach the JSON; only inner line breaks survive.
            object.put("text", header.trim() );
            object.put("position","center");
            head.put(object);




            String heading = PrintUtils.getReceiptHeading(order, ChainReceiptSync.getReceiptInfo());
            heading+="\n";

            object6.put("text",heading.trim());
            object6.put("position","center");
            head.put(object6);

            String invoiceno = "";
            // The invoice number line appears only when the order has one and the receipt settings
            // don't hide it. receipt is dereferenced here without a null check, so a null receipt
            // ends in the catch with nothing sent.
            if(!StringUtils.isEmpty(order.getInvoiceNumber()) && !receipt.isHideInvoiceNoOnBill()){
                invoiceno=invoiceno+ "Invoice No."+order.getInvoiceNumber()+"\n";
            }
            if(order.isOpenBill())
                invoiceno+="Fixed Price Sale\n";
            invoiceno+=PrintUtils.getLineData(47)+"\n";
            // The count is raised in memory now and is written to the database by
            // updateNumReceiptPrints only after the whole JSON is built. An exception in between
            // leaves the stored count unchanged.
            order.setNumReceiptPrints(order.getNumReceiptPrints()+1);

            object2.put("text",invoiceno.trim());
            object2.put("position","center");
            head.put(object2);

            String receiptText="";
            String storeDetails=ReceiptPrinter7.createHeader(receipt, order, 47);
            // %-44s pads the store details to at least 44 characters and never truncates, so
            // longer text passes through whole.
            receiptText=receiptText+String.format("%-44s",storeDetails);
            // Customer details print only when the first customer has a non-empty phone.
            if(order.getCustomerList().size()>0){
                if(order.getCustomerList().get(0).getPhone().length()>0)
                    receiptText=receiptText+PrintUtils.getCustomerDetails(order);
            }
            receiptText+=PrintUtils.getLineData(47)+"\n";
            // Column header: # width 2, Item left-aligned width 25, Qty right-aligned width 10,
            // Amount right-aligned width 8, separated by single spaces.
            String productListhead =String.format("%-2s %-"+(25)+"s %"+(10)+"s %"+(8)+"s\n","#","Item","Qty","Amount");
            receiptText=receiptText+productListhead+PrintUtils.getLineData(47);
            // The item lines come from getProductListDetailsNew, which gets both the receipt
            // settings and the chain info along with this order's items.
            receiptText = receiptText + ReceiptPrinter4.getProductListDetailsNew(receipt,ChainReceiptSync.getChainInfo(), order,
                    order.getProductsList(), 20, 8, 8, 20, 18, 58);

            object3.put("text",receiptText.trim());
            object3.put("position","left");
            head.put(object3);

            String last = "";
            // Regular orders show an item subtotal with discounts and charges; open (fixed price)
            // bills instead show net bill and open-bill tax lines.
            if (!order.isOpenBill()) {

                // getItemSales returns an array; only element 0 is used as the sale subtotal,
                // rounded to CommonUtils.ROUNDING_NUMBER.
                double sale = ProductRepository.getItemSales(order.getProductsList())[0];

                sale = StringUtils.roundDouble(sale, CommonUtils.ROUNDING_NUMBER);

                last += PrintUtils.getLineData(47);

                // With subtotal shown and 3 items, the left cell is "Subtotal(3Items)" padded to
                // 19 and the rounded subtotal is right-aligned in 17. With it hidden, the left
                // cell is "3Items" and the right cell is blank.
                String string = String.format("%-"+(19)+"s %"+(17)+"s\n",((receipt.isShowSubTotal()) ? "Subtotal(" + order.getProductsList().size() + "Items)" : order.getProductsList().size() + "Items"), (receipt.isShowSubTotal()) ? "" + StringUtils.displayDouble(StringUtils.roundDouble(sale, CommonUtils.ROUNDING_NUMBER))  : "");

                last += string;

                last = ProductRepository.printDiscountAndCharges(last, 20, 18, order.getProductsList());
            } else {
                // Builds the tax map for the open bill before printOpenBillTaxAndCharges formats
                // the tax and charge rows below.
                ProductRepository.createTaxMapForOpenBill(order.getOpenBill());

                last += PrintUtils.getLineData(47);

                String string = String.format("%-" + (20) + "s %" + (18) + "s\n", (order.getProductsList().size() + " Items"), "" + (StringUtils.displayDouble(StringUtils.roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER))));


                last += string;

                last = ProductRepository.printOpenBillTaxAndCharges(last, 30, 28);
            }

            // A single "Total Tax" row from order.getTaxes(); the per-tax breakdown further down
            // is gated by the same setting.
            if (receipt.isShowTaxSummary()) {


                String string = String.format("%-" + (20) + "s %" + (18) + "s\n", "Total Tax", "" + (StringUtils.displayDouble(StringUtils.roundDouble(order.getTaxes(), CommonUtils.ROUNDING_NUMBER))));

                last += string;

            }


            // The rounding row depends on the app preference, not on the receipt settings.
            if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
                String strRounding = String.format("%-"+(20)+"s %"+(18)+"s\n", "Rounding","" + StringUtils.displayDouble(order.getRounding()));

                last += strRounding;
            }

            object4.put("text",last.trim());
            object4.put("position","left");
            head.put(object4);


            String total ="";
            // The grand total is the order's gross bill, shown through displayDouble without extra
            // rounding here.
            total +=String.format("%-"+(20)+"s %"+(18)+"s\n", "Total Amount",""+StringUtils.displayDouble(order.getGrossBill()));
            total += PrintUtils.getLineData(47)+"\n";
            object5.put("text",total.trim());
            object5.put("position","left");
            head.put(object5);

            String tax ="";
            // The tax table lists only the names present both in the taxable-amount map and in the
            // summary map. A name missing from the summary map is skipped and never raises an
            // error.
            if (ChainReceiptSync.getReceiptInfo().isShowTaxSummary()){
                HashMap<String, Double> priceMap = new HashMap<>();
                priceMap=ReceiptPrinter4.getIndividiualTaxAmount(order.getProductsList());
                Set<String> taxNameList = priceMap.keySet();
                // The format widths are minimums, so the "Taxable Amt" heading, longer than 3,
                // widens its column.
                tax +=String.format("%-"+(12)+"s %"+(3)+"s %"+(10)+"s\n", "Tax","Taxable Amt","Tax Value");

                tax += PrintUtils.getLineData(47)+"\n";

                HashMap<String, Double> map = ReceiptPrinter4.getTaxMapForSummary(order.getProductsList());

                for (String i : taxNameList) {
                    if (map.containsKey(i)){
                        tax +=String.format("%-"+(12)+"s %"+(3)+"s %"+(10)+"s\n", i,StringUtils.roundDouble(priceMap.get(i),CommonUtils.ROUNDING_NUMBER), StringUtils.roundDouble(map.get(i),CommonUtils.ROUNDING_NUMBER));
                    }
                }
                tax += PrintUtils.getLineData(47)+"\n"+"\n";
            }
            // This block is added even when the tax summary is off; it then carries an empty text.
            object7.put("text",tax.trim());
            object7.put("position","left");
            head.put(object7);

            // getPaymentText formats the payment rows with 20/18 columns inside a 47-character
            // line.
            String paymode="\n"+ProductRepository.getPaymentText(order.getPaymentList(), 20, 18, 47);

            // Tender and change rows print only for positive amounts and only when the receipt
            // settings allow them.
            if (order.getCashTendered() > 0 && receipt.isShowTenderAmount()) {
                String tenderStr = (String.format("%-"+(20)+"s %"+(18)+"s\n", "Tender Amount", StringUtils.roundDouble(order.getCashTendered(),CommonUtils.ROUNDING_NUMBER)));
                paymode +=tenderStr;
            }

            if (order.getChangeAmount() > 0 && receipt.isShowChangeAmount()) {
                String changeStr = (String.format("%-"+(20)+"s %"+(18)+"s\n", "Change Back", StringUtils.roundDouble(order.getChangeAmount(),CommonUtils.ROUNDING_NUMBER)));
                paymode +=changeStr;
            }

            if(CommonUtils.isLoyaltyDiscountAdded(order.getProductsList())){
                // The "\n\n" is added inside the right-hand cell, so it comes after the padded
                // value.
                String points = String.format("%-"+(20)+"s %"+(18)+"s\n", "Loyalty Points Used ",CommonUtils.getLoyaltyPointsUsed(order.getProductsList())+"\n\n");
                paymode+=points;
            }
            // The MRP saving rows appear only when the saved amount is above zero and the setting
            // is on. maxsaveamt is printed as a raw double through %s.
            double maxsaveamt = ProductRepository.getSavedAmount(order.getProductsList());
            if ((maxsaveamt > 0) && receipt.isShowTotalMRPSaving()){

                paymode+="\n";
                String payables = String.format("%-"+(20)+"s %"+(18)+"s\n", "Total MRP", CommonUtils.getTotalMRP(order.getProductsList()));
                paymode+=payables;

                String payables1 = String.format("%-"+(20)+"s %"+(18)+"s\n", "You Saved", maxsaveamt);
                paymode+=payables1;

            }
            paymode+=PrintUtils.getLineData(47)+"\n"+"\n";
            JSONObject paymentObject = new JSONObject();
            paymentObject.put("text",paymode.trim());
            paymentObject.put("position","left");
            head.put(paymentObject);

            String footer = ReceiptPrinter7.getFooter();
            JSONObject footerObject = new JSONObject();
            // Without a configured footer, a fixed thank-you line is printed in its place.
            if(StringUtils.isEmpty(footer)){
                footerObject.put("text",("Thank you for visiting! \n\n").trim());
                footerObject.put("position","center");
                head.put(footerObject);
            }
            else {
                footerObject.put("text",(footer).trim());
                footerObject.put("position","center");
                head.put(footerObject);
            }

            // All printed content lives in head; body_head gets four empty strings, and body_part,
            // body_footer and footer stay as empty arrays.
            bill.put("head",head);
            body_head.put("");
            body_head.put("");
            body_head.put("");
            body_head.put("");
            bill.put("body_head",body_head);
            bill.put("body_part",new JSONArray());
            bill.put("body_footer",new JSONArray());
            bill.put("footer",new JSONArray());

            jsonObject.put("bill",bill);
            data.put("payable_amount","3121.0");
            jsonObject.put("data",data);

            // The print count is stored before the intent goes out, so it counts a receipt whose
            // JSON was fully built.
            OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());

            // Hand the receipt JSON over to the print app
            Intent intent = new Intent();

            // The receiving activity is chosen by this action string alone; no package or
            // component is set.
            intent.setAction("com.ipayprint.MainActivity");

            Bundle bundle = new Bundle();
            // The Bundle sits under the extra key "data" and carries the request code, an action
            // word and the whole JSON as a string in "payload".
            bundle.putInt("requestCode", 1001);
            bundle.putString("action", "PAY");
            bundle.putString("payload",jsonObject.toString());


            intent.putExtra("data",bundle);
            intent.setType("text/plain");
            PackageManager pm = activity.getPackageManager();
            // startActivityForResult with 1001 returns the result to this Activity's
            // onActivityResult. If no app handles the action, Android throws
            // ActivityNotFoundException, which the catch below logs.
            if (pm != null)
                activity.startActivityForResult(intent,1001);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }


    }
    /**
     * Prints a void receipt from an order and its void record. It uses the same header and JSON
     * wrapping as printImark but lists the void record's payments and items and ends with the
     * refunded amount. It neither touches the print count nor clears the shared maps.
     */
    public static void printVoidImark(Activity activity, Order order, OrderRecord orderRecord) {

        JSONObject jsonObject = new JSONObject();
        JSONObject bill = new JSONObject();
        JSONArray head = new JSONArray();
        JSONArray body_head = new JSONArray();
        JSONObject data = new JSONObject();

        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        JSONObject object = new JSONObject();
        JSONObject object2 = new JSONObject();
        JSONObject object3 = new JSONObject();
        JSONObject object4 = new JSONObject();
        JSONObject object6 = new JSONObject();

        try {

            Receipt receipt = ChainReceiptSync.getReceiptInfo();

            String header="";

            // Same header rule as printImark: a configured header, if non-blank, goes above the
            // generated printing header.
            if (receipt!=null && receipt.getHeader()!=null && !StringUtils.isEmpty(receipt.getHeader())){
                header = receipt.getHeader() +"\n";
            }

            String header1 = PrintUtils.getPrintingHeader(58);
            header = header + header1;

            object.put("text", header.trim() );
            object.put("position","center");
            head.put(object);


            String heading="\n"+"\n";
            heading+="VOID INVOICE\n";
            // Unlike printImark, the invoice number is printed without an empty check, so an empty
            // number leaves the label alone.
            heading+="Invoice No.- "+order.getInvoiceNumber()+"\n";
            object6.put("text",heading.trim());
            object6.put("position","center");
            head.put(object6);

            String line = PrintUtils.getLineData(47)+"\n";

            object2.put("text",line.trim());
            object2.put("position","center");
            head.put(object2);



            String payment = "";
            String receiptText="";
            // voidDetailHeader gets both the void record and the order; its text opens the
            // left-aligned body.
            String voidHeader = ReceiptPrintUtils.voidDetailHeader(orderRecord, order);
            receiptText+=voidHeader;
            receiptText += PrintUtils.getLineData(47)+"\n";
            // Customer details and their closing rule line appear only when the first customer's
            // phone is non-empty.
            if(order.getCustomerList().size()>0){
                if(order.getCustomerList().get(0).getPhone().length()>0){
                    String details = PrintUtils.getCustomerDetails(order);

                    receiptText+=details.trim()+"\n";
                    receiptText += PrintUtils.getLineData(47)+"\n";}
            }

            // Payments come from the void record, not from the order.
            payment = ReceiptPrintUtils.getPaymentText(orderRecord.getPaymentList(), 20, 18, 47);
            receiptText = receiptText + payment;

            receiptText += PrintUtils.getLineData(47)+"\n";

            // Item table header: Item width 18 left, Rate 8, Qty 8 and Total 6 right-aligned.
            String productListHead = String.format("%-"+(18)+"s %"+(8)+"s %"+(8)+"s %"+(6)+"s\n", "Item", "Rate", "Qty","Total");
            receiptText += productListHead + PrintUtils.getLineData(47)+"\n";


            String prodDetails="";

            // The item lines come from the void record's item list, in the 18/8/6 widths with 80
            // as the last argument.
            prodDetails= ReceiptPrintUtils.getProductListDetails(ChainReceiptSync.getReceiptInfo(),orderRecord.getOrderItemList(), 18, 8, 6,80);

            receiptText = receiptText + prodDetails+"\n";

            receiptText += PrintUtils.getLineData(47)+"\n";

            object3.put("text",receiptText.trim());
            object3.put("position","left");
            head.put(object3);

            // getVoidAmount is concatenated as-is, without displayDouble or rounding, and the
            // block is right-aligned.
            String strPay = "Refunded Amount: "+orderRecord.getVoidAmount()+"\n";


            object4.put("text",strPay.trim());
            object4.put("position","right");
            head.put(object4);

            bill.put("head",head);
            body_head.put("");
            body_head.put("");
            body_head.put("");
            body_head.put("");
            bill.put("body_head",body_head);
            bill.put("body_part",new JSONArray());
            bill.put("body_footer",new JSONArray());
            bill.put("footer",new JSONArray());

            jsonObject.put("bill",bill);
            data.put("payable_amount","3121.0");
            jsonObject.put("data",data);

            Intent intent = new Intent();

            // Same action string as printImark; the report, KOT and proforma methods use a
            // different one.
            intent.setAction("com.ipayprint.MainActivity");

            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", 1001);
            bundle.putString("action", "PAY");
            bundle.putString("payload",jsonObject.toString());


            intent.putExtra("data",bundle);
            intent.setType("text/plain");
            PackageManager pm = activity.getPackageManager();
            if (pm != null)
                activity.startActivityForResult(intent,1001);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }


    }

    /**
     * Prints a sales report titled strHeader, with a sales section from map and a payment section
     * from paymentsMap. It has no receipt settings or order, only labels and preformatted values.
     * Both maps are LinkedHashMaps, so rows print in insertion order.
     */
    public static void printReport(Activity activity,String strHeader, LinkedHashMap<String,String> map, LinkedHashMap<String,String> paymentsMap) {

        JSONObject jsonObject = new JSONObject();
        JSONObject bill = new JSONObject();
        JSONArray head = new JSONArray();
        JSONArray body_head = new JSONArray();
        JSONObject data = new JSONObject();

        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;


        JSONObject object = new JSONObject();
        JSONObject object2 = new JSONObject();
        JSONObject object3 = new JSONObject();
        JSONObject object4 = new JSONObject();

        try {
            String header="";

            header=strHeader+"\n";
            // The print time is the moment of printing, from CommonUtils.getCurrentDateTime().
            header+="Print Time: "+CommonUtils.getCurrentDateTime()+"\n";

            header += "\n"+ PrintUtils.getLineData(47)+"\n";
            object.put("text",header.trim());
            object.put("position","center");
            head.put(object);



            String map1 = "\n";
            map1+="Sales Summary\n\n";

            object2.put("text",map1.trim());
            object2.put("position","center");
            head.put(object2);

            String text = "";
            // Each key becomes a 20-wide left cell with its value right-aligned in 18. A key
            // longer than 20 is split by ReceiptPrinter7.splitEqually(i, 20); the first piece
            // shares a row with the value and every later piece gets a row with a blank value.
            for (String i : map.keySet()) {
                if (i.length() > 20) {
                    List<String> names = ReceiptPrinter7.splitEqually(i, 20);
                    for (int j = 0; j < names.size(); j++) {
                        if (j == 0) {

                            String string = String.format("%-"+(20)+"s %"+(18)+"s \n",names.get(j),map.get(i));
                            text+= string;
                        } else {
                            // Two spacing arguments are passed for a single %s value slot;
                            // Formatter ignores the extra one.
                            String string =String.format("%-"+(20)+"s %"+(18)+"s \n",names.get(j),"","");
                            text+= string;
                        }
                    }
                } else {
                    String string =String.format("%-"+(20)+"s %"+(18)+"s \n",i,map.get(i));
                    text+= string;
                }
                // Rewritten on every pass with the text so far, so after the loop it holds all
                // rows. With an empty map it is never set, and an empty object is added.
                object3.put("text",text.trim());
                object3.put("position","left");
            }
            head.put(object3);

            text = "\n\n";
            text+=PrintUtils.getLineData(47)+"\n";

            object4.put("text",text.trim());
            object4.put("position","center");
            head.put(object4);

            map1= "\n\n";
            map1+="Payment Summary\n";

            JSONObject paymentTitle = new JSONObject();
            paymentTitle.put("text",map1.trim());
            paymentTitle.put("position","center");
            head.put(paymentTitle);


            JSONObject obj = new JSONObject();
            text = "";
            // Same row layout as the sales loop, applied to the payment labels and amounts.
            for (String i : paymentsMap.keySet()) {
                if (i.length() > 20) {
                    List<String> names = ReceiptPrinter7.splitEqually(i, 20);
                    for (int j = 0; j < names.size(); j++) {
                        if (j == 0) {

                            String string = String.format("%-"+(20)+"s %"+(18)+"s \n",names.get(j),paymentsMap.get(i));
                            text+= string;
                        } else {
                            String string =String.format("%-"+(20)+"s %"+(18)+"s \n",names.get(j),"","");
                            text+= string;
                        }
                    }
                } else {
                    String string =String.format("%-"+(20)+"s %"+(18)+"s \n",i,paymentsMap.get(i));
                    text+= string;
                }
                obj.put("text",text.trim());
                obj.put("position","left");
            }

            // With an empty paymentsMap, obj has no text or position keys when it is added.
            head.put(obj);

            text = "\n\n";
            text+=PrintUtils.getLineData(47)+"\n";

            JSONObject closingLine = new JSONObject();
            closingLine.put("text",text.trim());
            closingLine.put("position","center");
            head.put(closingLine);


            bill.put("head",head);
            body_head.put("");
            body_head.put("");
            body_head.put("");
            body_head.put("");
            bill.put("body_head",body_head);
            bill.put("body_part",new JSONArray());
            bill.put("body_footer",new JSONArray());
            bill.put("footer",new JSONArray());

            jsonObject.put("bill",bill);
            data.put("payable_amount","3121.0");
            jsonObject.put("data",data);

            Intent intent = new Intent();

            // The report goes to a different activity action than the sale and void receipts.
            intent.setAction("com.ipayprint.IminPrinterActivity");

            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", 1001);
            bundle.putString("action", "PAY");
            bundle.putString("payload",jsonObject.toString());


            intent.putExtra("data",bundle);
            intent.setType("text/plain");
            PackageManager pm = activity.getPackageManager();
            if (pm != null)
                activity.startActivityForResult(intent,1001);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }

    }

    /**
     * Prints a product sales summary for the date range fromDate to toDate. Item rows come from
     * ReceiptPrinter4.getProductSummaryList, and the totals come from CommonUtils over the same
     * list. The dates are printed as given, without parsing.
     */
    public static void printProductSummary(Activity activity,
                                           PrinterSettings printerSettings,
                                           List<ProductSalesItem> productSalesItemList,
                                           String fromDate,
                                           String toDate){

        JSONObject jsonObject = new JSONObject();
        JSONObject bill = new JSONObject();
        JSONArray head = new JSONArray();
        JSONArray body_head = new JSONArray();
        JSONObject data = new JSONObject();

        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;


        JSONObject object = new JSONObject();
        JSONObject object2 = new JSONObject();
        JSONObject object3 = new JSONObject();
        JSONObject object4 = new JSONObject();
        JSONObject object6 = new JSONObject();

        try {

            Receipt receipt = ChainReceiptSync.getReceiptInfo();

            String header="";

            if (receipt!=null && receipt.getHeader()!=null && !StringUtils.isEmpty(receipt.getHeader())){
                header = receipt.getHeader() +"\n";
            }

            String header1 = PrintUtils.getPrintingHeader(58);
            header = header + header1;

            object.put("text", header.trim() );
            object.put("position","center");
            head.put(object);

            String heading="\n"+"\n";
            heading+="\n";
            heading+="Product Sales Summary"+"\n";
            // The heading shows the passed range and the current print time, then a rule line.
            heading+=fromDate+" to "+toDate+"\n";
            heading+="Print Time: "+CommonUtils.getCurrentDateTime()+"\n";
            heading += "\n"+PrintUtils.getLineData(47);
            object6.put("text",heading.trim());
            object6.put("position","center");
            head.put(object6);

            // Column header widths: Item 12 left-aligned, then Avg Price, Qty and Price
            // right-aligned at 8. Because %8s is a minimum, "Avg Price" (9 characters) widens its
            // column by one.
            String detailHead = String.format("%-" + (12) + "s %" + (8) + "s %" + (8) + "s %" + (8) + "s\n", "Item", "Avg Price", "Qty","Price");


            object3.put("text",detailHead.trim());
            object3.put("position","left");
            head.put(object3);

            String content = "";
            // Rows use widths 12, 8, 6 and 80, a narrower quantity field than the header's 8.
            content = ReceiptPrinter4.getProductSummaryList(receipt,productSalesItemList, 12, 8, 6,80);
            content+="\n";
            content+=PrintUtils.getLineData(47);
            object4.put("text",content.trim());
            object4.put("position","left");
            head.put(object4);


            // Total quantity and total amount are both taken from the list, and only the amount
            // goes through displayDouble; the block is right-aligned.
            String text = "Total Quantity: "+CommonUtils.getProductSummaryTotalQuantity(productSalesItemList)+"\n";text += "Total Amount: "+ StringUtils.displayDouble(CommonUtils.calculateTotalPrice(productSalesItemList))+"\n";
            object2.put("text",text.trim());
            object2.put("position","right");
            head.put(object2);


            bill.put("head",head);
            body_head.put("");
            body_head.put("");
            body_head.put("");
            body_head.put("");
            bill.put("body_head",body_head);
            bill.put("body_part",new JSONArray());
            bill.put("body_footer",new JSONArray());
            bill.put("footer",new JSONArray());

            jsonObject.put("bill",bill);
            data.put("payable_amount","3121.0");
            jsonObject.put("data",data);

            Intent intent = new Intent();

            intent.setAction("com.ipayprint.IminPrinterActivity");

            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", 1001);
            bundle.putString("action", "PAY");
            bundle.putString("payload",jsonObject.toString());


            intent.putExtra("data",bundle);
            intent.setType("text/plain");
            PackageManager pm = activity.getPackageManager();
            if (pm != null)
                activity.startActivityForResult(intent,1001);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }


    }

    /**
     * Prints a kitchen order ticket for an order, with title, order type, queue number, table and
     * an Item/Qty list. For the fine-dine industry, the items are first passed through
     * PrinterHelper.createProductList with printerSettings. Otherwise the order's own item list is
     * used.
     */
    public static void printKot(Activity activity,Order order, PrinterSettings printerSettings){

        JSONObject jsonObject = new JSONObject();
        JSONObject bill = new JSONObject();
        JSONArray head = new JSONArray();
        JSONArray body_head = new JSONArray();
        JSONObject data = new JSONObject();

        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;




        JSONObject object2 = new JSONObject();
        JSONObject object3 = new JSONObject();
        JSONObject object4 = new JSONObject();
        JSONObject object6 = new JSONObject();

        List<OrderItem> temOrderItemArrayList=new ArrayList<>();
        // This selection runs before the try block, so an exception from createProductList reaches
        // the caller instead of being logged.
        if (CommonUtils.isIndustryFineDine()) {
            temOrderItemArrayList = PrinterHelper.createProductList(printerSettings, order.getProductsList());
        }else{
            temOrderItemArrayList=order.getProductsList();
        }

        try {
            String text = "";

            text = "KOT"+" \n";


            // The order type line is added only when it is non-empty; the block is centered.
            if (!StringUtils.isEmpty(order.getOrderType()))
                text += order.getOrderType()+"\n";

            object2.put("text",text.trim());
            object2.put("position","center");
            head.put(object2);

            String heading="\n";
            heading+= PrintUtils.getLineData(47);
            object6.put("text",heading.trim());
            object6.put("position","center");
            head.put(object6);


            String content = "";

            // Queue number and table name each print only when non-empty, above the KOT header
            // from createHeaderKot.
            if (!StringUtils.isEmpty(order.getQueueNumber()))
                content += "Queue No.: " + order.getQueueNumber()+"\n";
            if (!StringUtils.isEmpty(order.getTableName()))
                content += order.getTableName() + "\n";
            content += ReceiptPrinter7.createHeaderKot(ChainReceiptSync.getReceiptInfo(), order) + "\n";
            content += PrintUtils.getLineData(47);

            object3.put("text",content.trim());
            object3.put("position","left");
            head.put(object3);

            // Two-column header: Item left-aligned width 20, Qty right-aligned width 18.
            String string = String.format("%-" + (20) + "s %" + (18) + "s\n", "Item", "Qty");

            String prodDetails="";
            string += PrintUtils.getLineData(47);
            prodDetails=string;

            // The item rows use the same 20/18 widths as the header, with 80 as the last argument.
            prodDetails+= PrinterHelper.getProductListDetails(
                    temOrderItemArrayList,
                    20,
                    18,
                    80);

            object4.put("text",(prodDetails+PrintUtils.getLineData(47)).trim());
            object4.put("position","left");
            head.put(object4);



            bill.put("head",head);
            body_head.put("");
            body_head.put("");
            body_head.put("");
            body_head.put("");
            bill.put("body_head",body_head);
            bill.put("body_part",new JSONArray());
            bill.put("body_footer",new JSONArray());
            bill.put("footer",new JSONArray());

            jsonObject.put("bill",bill);
            data.put("payable_amount","3121.0");
            jsonObject.put("data",data);

            Intent intent = new Intent();

            intent.setAction("com.ipayprint.IminPrinterActivity");

            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", 1001);
            bundle.putString("action", "PAY");
            bundle.putString("payload",jsonObject.toString());


            intent.putExtra("data",bundle);
            intent.setType("text/plain");
            PackageManager pm = activity.getPackageManager();
            if (pm != null)
                activity.startActivityForResult(intent,1001);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }


    }

    /**
     * Returns one "name: amount" line per entry of ReceiptPrinter4.mCartTaxAmountOpenBill, with
     * each amount rounded to CommonUtils.ROUNDING_NUMBER; an empty map gives "". The map is
     * static, so its content is whatever earlier calls left in it, and printImark clears it. Line
     * order follows the map's iteration order.
     */
    public static String printTaxesWithSunmiOpenBill() {
        String last = "";
        try {

            for (String i : ReceiptPrinter4.mCartTaxAmountOpenBill.keySet()) {
                last += i + ": " + StringUtils.roundDouble(ReceiptPrinter4.mCartTaxAmountOpenBill.get(i), CommonUtils.ROUNDING_NUMBER) + "\n";
            }
        }catch (Exception e){}

        return last;
    }

    /**
     * Returns discount lines first, each value prefixed "(-)", then additional charge lines, both
     * read from ReceiptPrinter4's static maps and rounded to CommonUtils.ROUNDING_NUMBER. A
     * discount "Promo" of 10 yields "Promo: (-)" followed by the rounded 10. Any exception is
     * logged, and the text built up to that point is returned.
     */
    public static String printDiscountWithSunmi(List<OrderItem> productsList) {
        String s = "";
        try {

            for (String i : ReceiptPrinter4.mCartDiscountList.keySet()) {
                s += i + ": " + "(-)"+StringUtils.roundDouble(ReceiptPrinter4.mCartDiscountList.get(i), CommonUtils.ROUNDING_NUMBER)+"\n";
            }
            for (String i : ReceiptPrinter4.mCartAdditionalChargeAmount.keySet()) {
                s += i + ": " + StringUtils.roundDouble(ReceiptPrinter4.mCartAdditionalChargeAmount.get(i), CommonUtils.ROUNDING_NUMBER)+"\n";
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
        return s;
    }

    /**
     * Prints a proforma invoice: header, a "NEW PI" title, proforma header and customer details,
     * the item table and a right-aligned summary ending in the payable amount. There is no
     * getDisableDefaultPrinter check here, so it builds and sends regardless of that preference.
     * The summary uses the two String helpers above, which read the shared ReceiptPrinter4 maps.
     */
    public static void printPerformaInvoice(Activity activity,PrinterSettings printerSettings, ProformaInvoice proformaInvoice) {
        JSONObject jsonObject = new JSONObject();
        JSONObject bill = new JSONObject();
        JSONArray head = new JSONArray();
        JSONArray body_head = new JSONArray();
        JSONObject data = new JSONObject();

        JSONObject object = new JSONObject();
        JSONObject object2 = new JSONObject();
        JSONObject object3 = new JSONObject();
        JSONObject object4 = new JSONObject();
        JSONObject object5 = new JSONObject();

        try {
            ChainReceiptSync.getChainInfo();
            Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();

            String header = "";

            if (receiptInfo!=null && receiptInfo.getHeader() != null && !StringUtils.isEmpty(receiptInfo.getHeader()))
                header = receiptInfo.getHeader() + "\n";

            // Two newlines are added after the printing header, but trim() at the put removes
            // them.
            header += PrintUtils.getPrintingHeader(58) + "\n" + "\n";

            object.put("text", header.trim());
            object.put("position", "center");
            head.put(object);

            String title = "";
            title += "NEW PI" + "\n";
            title += PrintUtils.getLineData(47);

            object2.put("text", title.trim());
            object2.put("position", "center");
            head.put(object2);

            String receiptText = "";
            String headerText = ReceiptPrinter6.createHeader(proformaInvoice);
            receiptText += headerText;
            // Customer details are added only when the first customer has a non-empty phone.
            if (proformaInvoice.getCustomers().size() > 0) {
                if (proformaInvoice.getCustomers().get(0).getPhone().length() > 0) {
                    String customerDetails = ReceiptPrinter6.getCustomerDetails(proformaInvoice);

                    receiptText += customerDetails;
                }
            }

            receiptText += PrintUtils.getLineData(47);

            object3.put("text", receiptText.trim());
            object3.put("position", "left");
            head.put(object3);

            String productListHead = String.format("%-" + (18) + "s %" + (8) + "s %" + (8) + "s %" + (6) + "s\n", "Item", "Price", "Qty", "Total");

            // Called before the item lines are built. getProductListDetailsNew gets a null order
            // here, with the proforma items passed directly, and 18/8/6 widths matching the
            // Item/Price/Qty/Total header.
            ProductRepository.clearTaxCharges();

            productListHead += PrintUtils.getLineData(47);
            productListHead += ReceiptPrinter4.getProductListDetailsNew(receiptInfo, ChainReceiptSync.getChainInfo(), null, proformaInvoice.getProductsList(), 18, 8, 6, 20, 18, 80);

            object4.put("text", (productListHead + PrintUtils.getLineData(47) + "\n").trim());
            object4.put("position", "left");
            head.put(object4);


            String last = "";
            // Open bills show the item count with the net bill; others show the count with element
            // 0 of getItemSales. For example, 4 items give "4 Items: " followed by the rounded,
            // displayed amount.
            if (proformaInvoice.isOpenBill()) {
                // ReceiptPrinter7's createTaxMapForOpenBill is used here, where printImark calls
                // the one in ProductRepository.
                ReceiptPrinter7.createTaxMapForOpenBill(proformaInvoice.getOpenBill());
                last += proformaInvoice.getProductsList().size() + " Items: " + StringUtils.displayDouble(StringUtils.roundDouble(proformaInvoice.getNetBill(), CommonUtils.ROUNDING_NUMBER));
            } else {
                double priceWithoutTax = ProductRepository.getItemSales(proformaInvoice.getProductsList())[0];
                last += proformaInvoice.getProductsList().size() + " Items: " + StringUtils.displayDouble(StringUtils.roundDouble(priceWithoutTax, CommonUtils.ROUNDING_NUMBER));
            }

            // Regular invoices list discounts and charges, and open bills list their taxes. This
            // method doesn't clear the ReceiptPrinter4 maps first, so the calls above decide what
            // they hold.
            if (!proformaInvoice.isOpenBill()) {
                last += "\n"+printDiscountWithSunmi(proformaInvoice.getProductsList());
            } else {
                last = last + "\n";
                last += printTaxesWithSunmiOpenBill()+"\n";
            }

            // The rounding row follows the app preference, as in printImark.
            if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())){

                String taxRound="Rounding"+": "+ StringUtils.displayDouble(proformaInvoice.getRounding())+"\n";
                last+=taxRound;
            }

            // The payable amount shown is the gross bill from the proforma invoice.
            last+="Payable Amount" + ": " + StringUtils.displayDouble(proformaInvoice.getGrossBill()) + "\n";

            last += PrintUtils.getLineData(47)+"\n";


            object5.put("text", last.trim());
            object5.put("position", "right");
            head.put(object5);


            bill.put("head", head);
            body_head.put("");
            body_head.put("");
            body_head.put("");
            body_head.put("");
            bill.put("body_head", body_head);
            bill.put("body_part", new JSONArray());
            bill.put("body_footer", new JSONArray());
            bill.put("footer", new JSONArray());

            jsonObject.put("bill", bill);
            data.put("payable_amount", "3121.0");
            jsonObject.put("data", data);

            Intent intent = new Intent();

            // Sent with the same action, request code and Bundle layout as the report and KOT
            // prints.
            intent.setAction("com.ipayprint.IminPrinterActivity");

            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", 1001);
            bundle.putString("action", "PAY");
            bundle.putString("payload",jsonObject.toString());


            intent.putExtra("data",bundle);
            intent.setType("text/plain");
            PackageManager pm = activity.getPackageManager();
            if (pm != null)
                activity.startActivityForResult(intent,1001);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

}
