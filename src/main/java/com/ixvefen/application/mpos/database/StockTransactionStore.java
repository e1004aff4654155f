/*
 * Moves stock transactions between JSON, model objects and the stockTransactionSummary table.
 * storeInDB writes one summary row with the already serialized JSON stored beside it, and
 * getTransactionFromJson parses such JSON back. getTransactionDetail, getValidationProducts and
 * setStockTransactionData build models from response objects, copying each JSON key that matches a
 * known field or column name through the models' setField methods. setStockTransactionData also
 * rebuilds per-product taxes from the locally stored tax list, rebuilds discounts from
 * comma-separated strings, and totals payments. getUnSyncedInventoryCount counts the rows whose
 * isSync is '0'.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Discount2;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.ValidationRemarks;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockTransactionStore {

    /**
     * Inserts one summary row. The json argument is stored as given and is not derived from
     * transaction here, so the caller must pass the matching serialized form.
     */
    public static void storeInDB(StockTransaction transaction, String json) throws Exception {

        ContentValues cv = new ContentValues();
        cv.put("sourceID", transaction.getSourceID());
        cv.put("transactionID", transaction.getTransactionID());
        cv.put("destinationID", transaction.getDestinationID());
        cv.put("sourceType", transaction.getSourceType());
        cv.put("destinationType", transaction.getDestinationType());
        cv.put("userID", transaction.getUser());
        cv.put("userName", transaction.getUsetName());
        cv.put("totalItemNumber", transaction.getTotalItemNumber());
        cv.put("transactionTimeLocal", transaction.getTransactionTimeLocal());
        cv.put("remarks", transaction.getRemarks());
        cv.put("timezone", transaction.getTimezone());
        cv.put("totalCost", transaction.getTotalCost());
        cv.put("transactionType", transaction.getTransactionType());
        cv.put("transactionIDForChild", transaction.getTransactionIDForChild());
        cv.put("transactionIDForParent", transaction.getTransactionIDForParent());
        cv.put("status", transaction.getStatus());
        cv.put("json", json);

        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("stockTransactionSummary", cv);
    }

    /**
     * Parse errors are swallowed and null is returned, so callers must check for null rather than
     * catch.
     */
    public static StockTransaction getTransactionFromJson(String json) throws Exception {
        Gson gson = GsonFactory.getGson();
        StockTransaction st = null;
        try {
            st = gson.fromJson(json, StockTransaction.class);
        } catch (Exception e) {
        }
        return st;
    }

    /**
     * Summary keys are copied only if they are also columns of stockTransactionSummary. With
     * several summary entries, each overwrites the fields of the previous one, so the last entry
     * wins. Products are read only when a summary array exists. A missing detail array is only
     * logged and leaves the product list unset. Without transactionSummary, an empty
     * StockTransaction comes back.
     */
    public static StockTransaction getTransactionDetail(JSONObject jsonObject) throws Exception {
        JSONArray jsonSummary = jsonObject.optJSONArray("transactionSummary");
        JSONArray jsonDetails = jsonObject.optJSONArray("transactionDetail");
        JSONObject jsonPurchaseOrderObject;
        JSONObject jsonProductsObject;
        List<StockProduct> products;
        StockTransaction st = new StockTransaction();

        DatabaseHelper db;
        List<String> stockTransactionTableColumns;
        if (jsonSummary != null) {
            db = DatabaseHelper.getsInstance(QBApp.getInstance());
            stockTransactionTableColumns = db
                    .getColumnNames("stockTransactionSummary");
            for (int i = 0; i < jsonSummary.length(); i++) {
                jsonPurchaseOrderObject = (JSONObject) jsonSummary.get(i);

                // getString throws JSONException when parentID is absent, so every summary entry
                // must carry it.
                st.setParentID(StringUtils.parseInt(StringUtils.checkNull(jsonPurchaseOrderObject.getString("parentID"))));

                for (String s : stockTransactionTableColumns) {
                    if (jsonPurchaseOrderObject.has(s)) {

                        st.setField(s, StringUtils.checkNull(jsonPurchaseOrderObject.getString(s)));
                    }
                }
            }

            if (jsonDetails != null) {
                List<String> productFields = StockProduct.getFields();
                products = new ArrayList<StockProduct>();
                for (int i = 0; i < jsonDetails.length(); i++) {
                    jsonProductsObject = (JSONObject) jsonDetails.get(i);

                    StockProduct p = new StockProduct();

                    for (String s : productFields) {
                        if (jsonProductsObject.has(s)) {
                            p.setField(s,
                                    StringUtils.checkNull(jsonProductsObject.getString(s)));
                        }
                    }
                    products.add(p);
                }
                st.setTransactionProducts(products);
            } else {
                ErrorHelper.JsonMissing("ParseTransaction", "ParseCategory");
            }
        }
        return st;
    }

    /**
     * getInt throws if transactionID is missing or not numeric, before any products are read. A
     * missing validationProducts array is logged and leaves the product list unset.
     */
    public static ValidationRemarks getValidationProducts (JSONObject jsonObject) throws Exception {
        JSONArray validateProducts = jsonObject.optJSONArray("validationProducts");
        JSONObject jsonProductsObject;
        List<StockProduct> productsList;
        int transactionId = jsonObject.getInt("transactionID");

        ValidationRemarks remarks = new ValidationRemarks();
        remarks.setTransactionID(transactionId);
        if (validateProducts != null) {
            List<String> productFields = StockProduct.getFields();
            productsList = new ArrayList<StockProduct>();
            for (int i = 0; i < validateProducts.length(); i++) {
                jsonProductsObject = (JSONObject) validateProducts.get(i);

                StockProduct p = new StockProduct();

                for (String s : productFields) {
                    if (jsonProductsObject.has(s)) {
                        p.setField(s,
                                StringUtils.checkNull(jsonProductsObject.getString(s)));
                    }
                }
                productsList.add(p);
            }
            remarks.setValidationProducts(productsList);
        } else {
            ErrorHelper.JsonMissing("ParseTransaction", "ParseCategory");
        }
        return remarks;
    }


    /**
     * All three arrays are required, because getJSONArray throws when any is absent. Amounts are
     * derived after parsing: for a gross bill of 500 with payments of 200 cash and 100
     * PAYMENT_CREDIT, amountPaid is 200 and amountLeft is 300.
     */
    public static StockTransaction setStockTransactionData(JSONObject jsonObject) throws Exception {

        JSONArray purchaseOrderSummaryJson = jsonObject.getJSONArray("purchaseOrderSummary");
        JSONArray purchaseOrderDetailJson = jsonObject.getJSONArray("purchaseOrderDetail");
        JSONArray purchaseOrderPaymentJson = jsonObject.getJSONArray("purchaseOrderPayment");
        JSONObject jsonPurchaseOrderObject;
        JSONObject jsonProductsObject;
        JSONObject jsonPaymentObject;
        List<String> stockTransactionFields = StockTransaction.getFieldList();
        List<String> productFields = StockProduct.getFields();
        List<String> paymentFields = OrderPayment.getColumsNames();
        StockTransaction st = new StockTransaction();
        List<StockProduct> products = new ArrayList<StockProduct>();
        List<OrderPayment> payment = new ArrayList<OrderPayment>();
        // The tax master list is loaded once here and searched for every product's tax IDs.
        List<Tax> taxes = TaxRepository.getTaxList();


        for (int i = 0; i < purchaseOrderSummaryJson.length(); i++) {
            jsonPurchaseOrderObject = purchaseOrderSummaryJson.getJSONObject(i);

            for (String s : stockTransactionFields) {
                if (jsonPurchaseOrderObject.has(s)) {
                    st.setField(s, StringUtils.checkNull(jsonPurchaseOrderObject.getString(s)));
                }
            }
            // amountDue is reset after each summary entry, so it reflects the gross bill from the
            // last one.
            double amountDue = st.getGrossBill();
            st.setAmountDue(amountDue);
        }

        for (int i = 0; i < purchaseOrderDetailJson.length(); i++) {
            jsonProductsObject = purchaseOrderDetailJson.getJSONObject(i);

            List<Tax> taxList = new ArrayList<>();
            List<Discount2> discountList = new ArrayList<>();
            StockProduct stockProduct = new StockProduct();

            for (String s : productFields) {
                if (jsonProductsObject.has(s)) {
                    stockProduct.setField(s, StringUtils.checkNull(jsonProductsObject.getString(s)));
                }
            }

            // taxIDs, taxValues and taxPercentages are parallel comma lists matched by position.
            // For example, "3,5", "1.5,2.0" and "5%,10%" give tax 3 with value 1.5 and 5 percent,
            // and tax 5 with value 2.0 and 10 percent. The value and percentage lists need at
            // least as many entries as the ID list. IDs that are not in the local tax list are
            // skipped.
            if (jsonProductsObject.has("taxIDs")) {
                taxList.clear();
                List<String> taxIDs = Arrays.asList(jsonProductsObject.getString("taxIDs").split(","));
                List<String> taxesValues = Arrays.asList(jsonProductsObject.getString("taxValues").split(","));
                List<String> taxesPercentages = Arrays.asList(jsonProductsObject.getString("taxPercentages").split(","));

                for (int j = 0; j < taxIDs.size(); j++) {
                    for (Tax tax : taxes) {
                        if (tax.getTaxID() != StringUtils.parseInt(taxIDs.get(j))) {
                            continue;
                        }

                        // A new Tax is built from the first matching master entry and receives
                        // this product's value and percent; the break stops the search at that
                        // match.
                        Tax taxObject = new Tax(tax);

                        taxObject.setTaxValue(StringUtils.parseDouble(taxesValues.get(j)));
                        // The number before the first "%" is parsed, so "12.5%" gives 12.5; each
                        // percentage entry is expected to contain a "%".
                        int end = taxesPercentages.get(j).indexOf("%");
                        taxObject.setTaxPercent(StringUtils.parseDouble(taxesPercentages.get(j).substring(0, end)));
                        taxList.add(taxObject);
                        break;
                    }
                }
            }

            // Five parallel comma lists matched by position: discountTotalValue feeds
            // discountPrice, and discountValues feeds discountValue.
            if (jsonProductsObject.has("discountIDs")) {
                discountList.clear();

                List<String> discountIDs = Arrays.asList(jsonProductsObject.getString("discountIDs").split(","));
                List<String> discountTotalValues = Arrays.asList(jsonProductsObject.getString("discountTotalValue").split(","));
                List<String> discountValues = Arrays.asList(jsonProductsObject.getString("discountValues").split(","));
                List<String> discountNames = Arrays.asList(jsonProductsObject.getString("discountNames").split(","));
                List<String> discountTypes = Arrays.asList(jsonProductsObject.getString("discountType").split(","));

                for (int j = 0; j < discountIDs.size(); j++) {
                    // discount ID 2 is not carried over to the product
                    if (StringUtils.parseInt(discountIDs.get(j)) != 2) {
                        Discount2 discountObject = new Discount2();
                        discountObject.setDiscountID(StringUtils.parseInt(discountIDs.get(j)));
                        discountObject.setDiscountName(discountNames.get(j));
                        discountObject.setDiscountType(discountTypes.get(j));
                        discountObject.setDiscountValue(StringUtils.parseDouble(discountValues.get(j)));
                        discountObject.setDiscountPrice(StringUtils.parseDouble(discountTotalValues.get(j)));
                        discountList.add(discountObject);
                    }
                    // The product's list is replaced with a copy after each position, so once the
                    // loop ends it holds every kept discount. If every ID is 2, it ends up empty.
                    stockProduct.setDiscounts(new ArrayList<>(discountList));
                }
            }
            // Taxes are always set, as an empty list when there is no taxIDs key or no ID matches.
            stockProduct.setTaxes(new ArrayList<>(taxList));
            products.add(stockProduct);
        }

        double amtPaid = 0;
        for (int i = 0; i < purchaseOrderPaymentJson.length(); i++) {
            jsonPaymentObject = purchaseOrderPaymentJson.getJSONObject(i);

            OrderPayment op = new OrderPayment();

            for (String s : paymentFields) {
                if (jsonPaymentObject.has(s)) {
                    op.setField(s, StringUtils.checkNull(jsonPaymentObject.getString(s)));
                }
            }

            // Credit payments are compared case-insensitively and left out of the paid total, but
            // they stay in the payment list. A null payment type throws.
            if (!op.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                amtPaid = amtPaid + op.getAmount();
            }
            payment.add(op);
        }

        st.setAmountPaid(amtPaid);

        double amtLeft = st.getGrossBill() - st.getAmountPaid();

        st.setAmountLeft(amtLeft);
        st.setPaymentList(payment);
        st.setProductsList(products);
        return st;
    }

    /**
     * The count runs inside a database transaction that is ended in finally. Any exception is
     * printed and the method returns 0, or whatever count was read before the failure.
     */
    public static Integer getUnSyncedInventoryCount(Context context) {
        SQLiteDatabase mSqliteDatabasel = null;
        Cursor cursor = null;
        int rowcount = 0;
        try {
            mSqliteDatabasel = DatabaseHelper.getsInstance(context).database;
            mSqliteDatabasel.beginTransaction();

            String selectQuery = "select count(*) from stockTransactionSummary where isSync='0'";

            cursor = mSqliteDatabasel.rawQuery(selectQuery, null);

            // count(*) always yields exactly one row, so reading column 0 after moveToFirst gives
            // the total.
            if (cursor != null) {
                cursor.moveToFirst();
                rowcount = cursor.getInt(0);
            }
            mSqliteDatabasel.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mSqliteDatabasel != null) {
                mSqliteDatabasel.endTransaction();
            }
        }

        return rowcount;
    }
}
