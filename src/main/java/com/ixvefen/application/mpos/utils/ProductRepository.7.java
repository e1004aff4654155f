package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.content.Context;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Tax;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ProductRepository {

    /**
     * One receipt row with name, amount and total columns, where mFontBold fills a 2-character
     * leading field. With widths 20, 8 and 10, a row is 2+20+1+8+1+10 = 42 characters plus the
     * newline.
     */
    public static String createMultiPleLinePrintOutputforThreeColoumn(String mFontBold, String productName, String productAmt, String totalAmt,int productWidth, int productAmtWidth,int totalWidth) {
        String printData="";
        // splitString runs only when the name is wider than its column. Shorter names are padded
        // by appendSpaceNew in the else branch.
        if(productName.length()>productWidth) {
            List<String> productNameList = splitString(productName, productWidth);
            for (int i = 0; i < productNameList.size(); i++) {
                if (i == 0) {
                    printData += String.format("%-2s%-"+productWidth+"s %"+productAmtWidth+"s %"+totalWidth+"s\n",mFontBold,productNameList.get(i), prefixAppendSpaceNew(productAmt,productAmtWidth), prefixAppendSpaceNew(totalAmt,totalWidth));
                } 
                else{
                    // Wrapped name lines leave the amount and total columns blank. They start with
                    // two spaces so the text sits under the name after the first line's
                    // 2-character prefix.
                    printData += String.format("%-" + productWidth + "s %" + productAmtWidth + "s %" + totalWidth + "s\n", "  "+productNameList.get(i), "", "");

                }
            }
        }
        else{
            printData=  String.format("%-2s%-"+productWidth+"s %"+productAmtWidth+"s %"+totalWidth+"s\n",mFontBold,appendSpaceNew(productName, productWidth), prefixAppendSpaceNew(productAmt,productAmtWidth), prefixAppendSpaceNew(totalAmt,totalWidth));
        }

        return printData;
    }
    /**
     * Two-column row. Each line ends with a space before the newline, so it is productWidth +
     * totalWidth + 2 characters wide.
     */
    public static String createMultiPlinePrintOutputforTwoColoumn(String productName, String productTotal,int productWidth,int totalWidth) {
        String printData="";
        if(productName.length()>productWidth) {
            List<String> productNameList = splitString(productName, productWidth);
            for (int i = 0; i < productNameList.size(); i++) {
                if (i == 0) {
                    printData += String.format("%-"+productWidth+"s %"+totalWidth+"s \n",productNameList.get(i), prefixAppendSpaceNew(productTotal,totalWidth));
                }
                else{
                    // Continuation lines are indented by one space and leave the total column
                    // blank.
                    printData += String.format("%-" + productWidth + "s %" + totalWidth + "s \n", " "+productNameList.get(i), "");

                }
            }
        }
        else{
            printData=  String.format("%-"+productWidth+"s %"+totalWidth+"s \n",appendSpaceNew(productName, productWidth), prefixAppendSpaceNew(productTotal,totalWidth));
        }

        return printData;
    }

    public static String createMultiPleLinePrintOutputforThreeColoumn2(String productName, String productAmt, String totalAmt,int productWidth, int productAmtWidth,int totalWidth) {
        String printData="";
        if(productName.length()>productWidth) {
            List<String> productNameList = splitString(productName, productWidth);
            for (int i = 0; i < productNameList.size(); i++) {
                if (i == 0) {
                    printData += String.format("%-"+productWidth+"s %"+productAmtWidth+"s %"+totalWidth+"s\n",productNameList.get(i), prefixAppendSpaceNew(productAmt,productAmtWidth), prefixAppendSpaceNew(totalAmt,totalWidth));
                }
                else{
                    // String.format ignores arguments beyond its specifiers, so the fourth "" has
                    // no effect on the output.
                    printData += String.format("%-"+productWidth+"s %"+productAmtWidth+"s %"+totalWidth+"s\n",productNameList.get(i), "", "","");

                }
            }
        }
        else{
            printData=  String.format("%-"+productWidth+"s %"+productAmtWidth+"s %"+totalWidth+"s\n",appendSpaceNew(productName, productWidth), prefixAppendSpaceNew(productAmt,productAmtWidth),  prefixAppendSpaceNew(totalAmt,totalWidth));
        }

        return printData;
    }

    /**
     * Four-column row with the same 2-character prefix. Wrapped lines carry only the name,
     * quantity and rate fields, with the name indented by three spaces and the other fields blank.
     */
    public static String createMultiPleLinePrintOutputForFourColoumn(String mFontBold, String productName, String productQty,String productRate, String productAmt,int productNameWidth, int productQtyWidth,int productRateWidth, int productAmtWidth) {
        String printdata="";

        if(productName.length()>productNameWidth){
            List<String> productNameList=splitString(productName, productNameWidth);
            for(int i=0;i<productNameList.size();i++){
                if (i == 0) {
                    printdata += String.format("%-2s%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s %"+productAmtWidth+"s\n",mFontBold,productNameList.get(i),prefixAppendSpaceNew(productQty,productQtyWidth),prefixAppendSpaceNew(productRate,productRateWidth),prefixAppendSpaceNew(productAmt,productAmtWidth));
                }else {
                    printdata += String.format("%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s\n", "   " + productNameList.get(i), "", "");

                }
            }
        }else {
            printdata = String.format("%-2s%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s %"+productAmtWidth+"s\n",mFontBold,appendSpaceNew(productName,productNameWidth),prefixAppendSpaceNew(productQty,productQtyWidth),prefixAppendSpaceNew(productRate,productRateWidth),prefixAppendSpaceNew(productAmt,productAmtWidth));
        }

        return printdata;

    }

    /**
     * Same layout without the prefix field. Wrapped names are not indented here.
     */
    public static String createMultiPleLinePrintOutputForFourColoumnWithoutSerial(String productName, String productQty,String productRate, String productAmt,int productNameWidth, int productQtyWidth,int productRateWidth, int productAmtWidth) {
        String printdata="";

        if(productName.length()>productNameWidth){
            List<String> productNameList=splitString(productName, productNameWidth);
            for(int i=0;i<productNameList.size();i++){
                if (i == 0) {
                    printdata += String.format("%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s %"+productAmtWidth+"s\n",productNameList.get(i),prefixAppendSpaceNew(productQty,productQtyWidth),prefixAppendSpaceNew(productRate,productRateWidth),prefixAppendSpaceNew(productAmt,productAmtWidth));
                }else {
                    printdata += String.format("%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s\n", "" + productNameList.get(i), "", "","");

                }
            }
        }else {
            printdata = String.format("%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s %"+productAmtWidth+"s\n",appendSpaceNew(productName,productNameWidth),prefixAppendSpaceNew(productQty,productQtyWidth),prefixAppendSpaceNew(productRate,productRateWidth),prefixAppendSpaceNew(productAmt,productAmtWidth));
        }

        return printdata;

    }

    /**
     * Unlike the other layouts, quantity here is left-aligned (%-) and padded with appendSpaceNew.
     */
    public static String createMultiPleLinePrintOutputforThreeColoumnTmc(String productName, String productQty, String productAmt,int productWidth, int productQtyWidth,int productAmtWidth) {
        String printData="";

        if(productName.length()>productWidth) {
            List<String> productNameList = splitString(productName, productWidth);
            for (int i = 0; i < productNameList.size(); i++) {
                if (i == 0) {
                    printData += String.format("%-" + productWidth + "s %-" + productQtyWidth + "s %" + productAmtWidth + "s\n", productNameList.get(i), appendSpaceNew(productQty, productQtyWidth), prefixAppendSpaceNew(productAmt, productAmtWidth));
                }
                else{
                    printData += String.format("%-"+productWidth+"s %-"+productQtyWidth+"s %"+productAmtWidth+"s\n",productNameList.get(i), "", "","");

                }
            }
        }
        else{
            printData=  String.format("%-"+productWidth+"s %-"+productQtyWidth+"s %"+productAmtWidth+"s\n",appendSpaceNew(productName, productWidth), appendSpaceNew(productQty,productQtyWidth),  prefixAppendSpaceNew(productAmt,productAmtWidth));
        }

        return printData;
    }

    // Groups bundle sub items by bundle sub id and replaces them with one combined item per bundle
    public static List<OrderItem> createBundleWiseData(List<OrderItem> mOpenOrderItemList){
        // Clears the shared static map first, so each call throws away the groups from any earlier
        // call and productBundleMap only holds the latest list.
        productBundleMap.clear();
        List<OrderItem> orderItemList=new ArrayList<>();
        for(OrderItem orderItem:mOpenOrderItemList){
            // Only items with both a bundle sub id and a bundle id above zero are grouped. Every
            // other item keeps its relative order, and all merged bundle items come after them.
            if(orderItem.getBundleSubID()>0&&orderItem.getBundleID()>0){
               if(productBundleMap.containsKey(orderItem.getBundleSubID())){
                   productBundleMap.get(orderItem.getBundleSubID()).add(orderItem);
               }else {
                   List<OrderItem> list=new ArrayList<>();
                   list.add(orderItem);
                   productBundleMap.put(orderItem.getBundleSubID(),list);
               }
            }else {
                orderItemList.add(orderItem);
            }
        }

        orderItemList.addAll(createBundleOrderItems(productBundleMap));
        return orderItemList;

    }

    /**
     * These static maps are read by the receipt printing below. As LinkedHashMaps, their entries
     * print in insertion order.
     */
    public static LinkedHashMap<String ,Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String ,Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    public static LinkedHashMap<String ,Double> mCartDiscountList = new LinkedHashMap<>();
    /**
     * Static and shared by every caller. createBundleWiseData refills it, and
     * createBundleOrderItems reads it.
     */
    public static HashMap<Integer,List<OrderItem>> productBundleMap = new HashMap<>();

   /**
    * Builds one BUNDLE order item per bundle sub id by summing the prices, sales, discounts, taxes
    * and charges of that group's sub items.
    */
   public static   List<OrderItem> createBundleOrderItems(HashMap<Integer,List<OrderItem>> orderItemList){
       Set<Integer> set=orderItemList.keySet();
        List<OrderItem> bundleOrderItems=new ArrayList<>();
       OrderItem bundleOrderItem;
       // Bundles come out in HashMap key order, not in the order their items appeared in the input
       // list.
       for (int bundleSubID:set){
           bundleOrderItem=new OrderItem();
           // The first sub item of each group supplies the bundle's id, name, tax-inclusion flag,
           // soldIn values and dynamic pricing flag. A group always has at least one item because
           // createBundleWiseData creates it with one.
           bundleOrderItem.setProductID(orderItemList.get(bundleSubID).get(0).getBundleID());
           bundleOrderItem.setProductName(orderItemList.get(bundleSubID).get(0).getBundleName());
           bundleOrderItem.setProductType("BUNDLE");
           bundleOrderItem.setBundleSubID(bundleSubID);
           bundleOrderItem.setPriceIncludesTaxes(orderItemList.get(bundleSubID).get(0).getPriceIncludesTaxes());
           List<Tax> taxes=new ArrayList<>();
           ArrayList<Discount> discounts=new ArrayList<>();
           List<AdditionalCharge> additionalCharges=new ArrayList<>();
           double bundlePriceTotal=0;
           double itemsSalesTotal=0;
           double totalQuantity=0;
           double totalDiscounts=0;
           double totalAdditionalCharges=0;
           double totalDynamicDiscount=0;
       for (OrderItem orderItem:orderItemList.get(bundleSubID)){
           bundlePriceTotal=bundlePriceTotal+orderItem.getProductBasePrice()*orderItem.getQuantityOrdered();
           totalQuantity+=orderItem.getQuantityOrdered();
           itemsSalesTotal=itemsSalesTotal+orderItem.getItemsSales();

           totalDiscounts=totalDiscounts+orderItem.getDiscountValues();
           totalAdditionalCharges=totalAdditionalCharges+orderItem.getAdditionalChargeValue();

               for (Discount discount : orderItem.getDiscounts()) {
                   if(!discount.isDynamicDiscount()){
                       // contains and indexOf match by Discount.equals, so equal discounts from
                       // several sub items collapse into one entry whose price is their sum.
                       if (discounts.contains(discount)) {
                           int index = discounts.indexOf(discount);
                           discounts.get(index).setDiscountPrice(discounts.get(index).getDiscountPrice() + discount.getDiscountPrice());
                       } else {
                           // A copy is stored, so later sums change the copy and never the sub
                           // item's own discount. Taxes and charges below follow the same rule.
                           discounts.add(new Discount(discount));
                       }
                   }
                   else {
                       // Dynamic discounts are only summed here, not kept one by one. They show up
                       // again only as the single merged discount below, and only when the first
                       // sub item has dynamic pricing.
                       totalDynamicDiscount+=discount.getDiscountPrice();
                   }

               }

           for (Tax t:orderItem.getOrderTaxList()){
               if(taxes.contains(t)){
                   int index=taxes.indexOf(t);
                   taxes.get(index).setTaxValue(taxes.get(index).getTaxValue()+t.getTaxValue());
               }
               else {
                   taxes.add(new Tax(t));
               }
           }
           for (AdditionalCharge additionalCharge:orderItem.getOrderAdditionalChargeList()){
                if(additionalCharges.contains(additionalCharge)){
                    int index=additionalCharges.indexOf(additionalCharge);
                    additionalCharges.get(index).setChargePrice(additionalCharges.get(index).getChargePrice()+additionalCharge.getChargePrice());
                }else {
                    additionalCharges.add(new AdditionalCharge(additionalCharge));
                }
           }
       }

       // Dynamic discounts of the sub items are merged into one percentage discount on the bundle
       if(orderItemList.get(bundleSubID).get(0).getDynamicPricing() && totalDynamicDiscount>0){
           Discount discount=new Discount();
           discount.setDiscountId(-999);
           // Percentage of the bundle's undiscounted total: a dynamic discount of 50 on a
           // bundlePriceTotal of 500 gives 10.0. If bundlePriceTotal is zero, this division gives
           // an infinite value.
           discount.setDiscountValue(StringUtils.roundDouble((totalDynamicDiscount/bundlePriceTotal)*100,6));
           discount.setDiscountType("Percentage");
           discount.setDiscountPrice(StringUtils.roundDouble(totalDynamicDiscount,6));
           discount.setDiscountProductList(String.valueOf(bundleOrderItem.getProductID()));
           discount.setDiscountLevel("PRODUCT");
           discount.setDiscountName("Dynamic Discount");
           discounts.add(discount);
       }
           bundleOrderItem.setProductBasePrice(bundlePriceTotal);
           // Quantity is fixed at 1 because the base price already holds the sum of base price ×
           // quantity. For example, sub items 2 × 100 and 1 × 300 give one bundle at 500.
           bundleOrderItem.setQuantityOrdered(1);
           bundleOrderItem.setItemsSales(itemsSalesTotal);
           bundleOrderItem.setSoldIn(orderItemList.get(bundleSubID).get(0).getSoldIn());
           bundleOrderItem.setSoldInValue(orderItemList.get(bundleSubID).get(0).getSoldInValue());
           bundleOrderItem.setOrderTaxList(taxes);
           bundleOrderItem.setDiscounts(discounts);
           // Discounts and applied discounts get the same list instance, so a change made through
           // one is seen through the other.
           bundleOrderItem.setAppliedDiscount(discounts);
           bundleOrderItem.setDiscountValues(totalDiscounts);
           bundleOrderItem.setOrderAdditionalChargeList(additionalCharges);
           bundleOrderItem.setAdditionalChargeValue(totalAdditionalCharges);
           // Runs last, after taxes, discounts and charges are set on the bundle item, because it
           // works from those values and the app's tax list.
           OrderTaxCalculator.calculateItemTaxableAmount(bundleOrderItem, QBApp.getInstance().getmTaxInfoList());
           bundleOrderItems.add(bundleOrderItem);

       }

       return bundleOrderItems;
   }

    /**
     * Returns the longest String.valueOf form of any quantity, never less than the qtyLength
     * passed in. An empty list returns qtyLength unchanged.
     */
    public static int getQuantityLength(List<OrderItem> orderItemList,int qtyLength){
        for(OrderItem orderItem:orderItemList){
            String quantity=String.valueOf(orderItem.getQuantityOrdered());
            if(quantity.length()>qtyLength){
                qtyLength=quantity.length();
            }
        }
        return qtyLength;
    }

    // Word-wraps text into lines of at most lineWidth characters, cutting words longer than a line
    public static List<String> splitString(String text, int lineWidth){
        List<String> lines=new ArrayList<>();
        StringBuilder line=new StringBuilder();
        // Splits on single spaces only. For example, "Chicken Biryani Large" at width 10 gives
        // "Chicken", "Biryani" and "Large ". Only flushed lines are trimmed, so the last line
        // keeps its trailing space.
        for(String word:text.split(" ")){
            // The line's length includes the space appended after each word. A word fits when
            // words plus single spaces reach exactly lineWidth: "abc " plus "defghi" is 10 at
            // width 10.
            if(line.length()+word.length()>lineWidth){
                lines.add(line.toString().trim());
                line.setLength(0);
            }
            // A word longer than lineWidth is cut into lineWidth-sized pieces, each on its own
            // line. The remainder starts the next line.
            for(;word.length()>lineWidth;word=word.substring(lineWidth)){
                lines.add(word.substring(0,lineWidth));
            }
            line.append(word);
            line.append(" ");
        }
        if(line.length()>0){
            lines.add(line.toString());
        }
        return lines;
    }

    /**
     * Builds the totals block of a proforma receipt. Open bills print the net bill and tax map;
     * other orders print the item and quantity line, discounts, an optional taxable split and
     * charges.
     */
    public static String printBottomTotalAmountProforma(Receipt receipt,int receiptColoumnwidth,int subTotalWidth,final ProformaInvoice order,int
            productMrpAmtWidth,int productAmtWidth) {
        String textdata="";
        // Runs before the loops below, which read the static discount and charge maps.
        printOrderLevelTaxAndCharge((order));
        if(!order.isOpenBill()){
            Double[] itemSales=getItemSales(order.getProductsList());
            // The item count comes from createBundleWiseData, so a bundle's sub items count as one
            // item; this call also resets productBundleMap. itemSales[0] is the subtotal and
            // itemSales[1] the quantity.
            textdata += createMultiPlinePrintOutputforTwoColoumn(createBundleWiseData(order.getProductsList()).size() + " Items" + "(" + CommonUtils.removeLastFromDouble(itemSales[1]) + " Qty)"
                    , (receipt.isShowSubTotal() ?""+ StringUtils.displayDouble(StringUtils.roundDouble(itemSales[0], CommonUtils.ROUNDING_NUMBER)):""), productMrpAmtWidth, productAmtWidth);

            for (String discountName : mCartDiscountList.keySet()) {
                textdata += createMultiPlinePrintOutputforTwoColoumn(discountName, "(-)"+StringUtils.displayDouble(StringUtils.roundDouble(mCartDiscountList.get(discountName), CommonUtils.ROUNDING_NUMBER)), productMrpAmtWidth, productAmtWidth);
            }
            // The taxable split prints only for isImark, VAT registration and taxes above zero.
            // The zero VAT line below covers taxes == 0, so at most one of the two prints.
            if(StringUtils.isImark()&&order.getTaxes()>0&& AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {
                Double[] vatAndNonVatebleAmount=getVatAndNonVatebleAmount(order.getProductsList());
                textdata += createMultiPlinePrintOutputforTwoColoumn("Taxable Amount", "" + StringUtils.roundDouble(vatAndNonVatebleAmount[0], CommonUtils.ROUNDING_NUMBER),productMrpAmtWidth, productAmtWidth);
                textdata += createMultiPlinePrintOutputforTwoColoumn("Non Taxable Amount", "" + StringUtils.roundDouble(vatAndNonVatebleAmount[1], CommonUtils.ROUNDING_NUMBER),productMrpAmtWidth, productAmtWidth);
            }

            for (String additionalCharges : mCartAdditionalChargeAmount.keySet()) {
                textdata += createMultiPlinePrintOutputforTwoColoumn(additionalCharges, StringUtils.displayDouble(StringUtils.roundDouble(mCartAdditionalChargeAmount.get(additionalCharges), CommonUtils.ROUNDING_NUMBER)), productMrpAmtWidth, productAmtWidth);
            }
        }
        else {
            // Must run before mCartTaxAmountOpenBill is read below. The open bill count uses the
            // raw products list size, so bundle sub items count one by one.
            createTaxMapForOpenBill(order.getOpenBill());
            textdata+=createMultiPlinePrintOutputforTwoColoumn(order.getProductsList().size()+" Items", StringUtils.displayDouble(StringUtils.roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER)),productMrpAmtWidth,productAmtWidth);
            for (String taxName : mCartTaxAmountOpenBill.keySet()) {
                textdata += createMultiPlinePrintOutputforTwoColoumn(taxName, StringUtils.displayDouble(StringUtils.roundDouble(mCartTaxAmountOpenBill.get(taxName), CommonUtils.ROUNDING_NUMBER)),productMrpAmtWidth,productAmtWidth);
            }
        }
        if(StringUtils.isImark()&&order.getTaxes()==0&&AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {
            textdata += createMultiPlinePrintOutputforTwoColoumn("VAT",StringUtils.displayDouble(order.getTaxes()),productMrpAmtWidth,productAmtWidth);
        }

        if(AppPreferences.getRoundFinalAmount(QBApp.getInstance())){
            textdata += createMultiPlinePrintOutputforTwoColoumn("Rounding",StringUtils.displayDouble(order.getRounding()),productMrpAmtWidth,productAmtWidth);
        }

        textdata += createMultiPlinePrintOutputforTwoColoumn("Total Amount", StringUtils.displayDouble(order.getGrossBill()), productMrpAmtWidth, productAmtWidth);

        double savedAmount = getSavedAmount(order.getProductsList());
        if (savedAmount > 0) {
            // The MRP and savings lines need both a positive saving and the receipt flag. Their
            // values print as plain double strings, without the rounding used for the other
            // totals.
            if (receipt.isShowTotalMRPSaving()) {

                textdata += createMultiPlinePrintOutputforTwoColoumn("Total MRP", CommonUtils.getTotalMRP(order.getProductsList()) + "", productMrpAmtWidth, productAmtWidth);
                textdata += createMultiPlinePrintOutputforTwoColoumn("You Saved", savedAmount + "", productMrpAmtWidth, productAmtWidth);
            }
        }

        if(CommonUtils.isLoyaltyDiscountAdded(order.getProductsList())){
            textdata+=createMultiPlinePrintOutputforTwoColoumn("Loyalty Points Used ", CommonUtils.getLoyaltyPointsUsed(order.getProductsList()) + "",productMrpAmtWidth,productAmtWidth);
        }
        textdata+=PrintUtils.getLineData(subTotalWidth);
        textdata+=printTaxSummaryDetail(receipt, order.getProductsList(), subTotalWidth, productMrpAmtWidth, productAmtWidth, receiptColoumnwidth);
        return textdata;
    }

    /**
     * Returns {taxable, non-taxable}. An item with a null or empty tax list counts as non-taxable,
     * and an empty list gives {0.0, 0.0}.
     */
    public static Double[] getVatAndNonVatebleAmount(List<OrderItem> productList){
        Double[] vatAndNonVatableAmount=new Double[2];
        double nonTaxableAmount=0;
        double taxableAmount=0;
        for (OrderItem orderItem:productList) {
            if(orderItem.getOrderTaxList()!=null&&orderItem.getOrderTaxList().size()>0)
            {
                taxableAmount+=orderItem.getTaxableValue();
            }
            else {
                nonTaxableAmount+=orderItem.getTaxableValue();
            }
        }
        vatAndNonVatableAmount[0]=taxableAmount;
        vatAndNonVatableAmount[1]=nonTaxableAmount;
        return vatAndNonVatableAmount;
    }
    public static String printAdditionalCharges(String s){

        return s;
    }

    public static void printReportByPaySiwff(Activity activity, String header, LinkedHashMap<String, String> dataTable, LinkedHashMap<String, String> footerTable) {
    }

    public static void printByPaySwiff(Context context, Order order) {
    }

    public static void printProductSummaryByPaySwiff(Context context, List<ProductSalesItem> productSalesItemList, String startDate, String endDate) {
    }

    public static void printCreditInvoiceByPaySwiff(final Activity activity, double taxAmount, List<OrderPayment> orderPaymentList, double totalAmount, CreditInvoice creditInvoice, double balanceAmount) throws Exception {
    }

    public static void printCreditNoteByPayswiff(final Activity activity, double taxAmount, List<OrderPayment> OrderPaymentModeList, Customer customer) throws Exception {
    }

    public static void printProformaByPaySwiff(final Context context, final ProformaInvoice mProformaInvoice) {
    }

    public static void printDumpAndDaamagePaySwiff(Context context, List<StockOutProduct> stockOutProductListList, String reportName, String printedByText) {
    }

}
