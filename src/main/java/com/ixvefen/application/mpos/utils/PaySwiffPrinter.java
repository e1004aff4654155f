/*
 * Declares static print entry points that take an Order, a ProformaInvoice, a StockTransaction,
 * sales-summary and stock-out lists, void, credit-note and credit-invoice data, or report maps.
 * Each body is empty, so every call returns at once without reading its arguments or printing.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.content.Context;

import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.StockTransaction;

import java.util.LinkedHashMap;
import java.util.List;

public class PaySwiffPrinter {

    public static void printByPaySwiff(Context context, final Order order){
    }

    public static void printProformaByPaySwiff(Context context, final ProformaInvoice order){
    }

    public static void printKotPayswiff(Activity activity, final Order order){
    }

    public static void printTransationByPayswiff(Context context, StockTransaction stockTransaction) {
    }

    /**
     * totalGrossProfit arrives as a String here, as it does in
     * MswipeReceiptPrinter.printProductSalesSumary.
     */
    public static void printProductSummaryByPaySwiff(Context context, List<ProductSalesItem> productSummaryList, String fromDate, String toDate, String totalGrossProfit) {
    }

    /**
     * Parameter order is OrderRecord then Order, the reverse of
     * MswipeReceiptPrinter.printMswipeVoid.
     */
    public static void printVoidByPayswiff(Activity activity, final OrderRecord order, Order refundedOrder) {
    }

    /**
     * This method and printCreditInvoiceByPaySwiff declare throws Exception, so callers must catch
     * or rethrow a checked exception.
     */
    public static void printCreditNoteByPayswiff(Activity activity, double orderChange, List<OrderPayment> payments, Customer customerDetails) throws Exception {
    }

    public static void printCreditInvoiceByPaySwiff(Activity activity, double orderChange, List<OrderPayment> payments, double cash_amount, CreditInvoice creditInvoice, double oldBal) throws Exception {
    }

    public static void printDumpAndDaamagePaySwiff(Context context, List<StockOutProduct> stockOutProductList, String fromDate, String toDate) {
    }

    public static void printReportByPaySiwff(Activity activity,String date,LinkedHashMap<String, String> orderInfo, LinkedHashMap<String, String> paymentInfo) {
    }
}
