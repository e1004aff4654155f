/*
 * Moves stock requisitions and purchase-order transactions between server JSON, local storage and
 * model objects. storeInDB writes one row to stockRequisitionSummary holding selected Requisition
 * fields plus the full JSON text, and getRequisitionFromJson turns such text back into a
 * Requisition with Gson. getRequisitionDetails and getStockTransactionData build models from
 * response objects by copying every JSON key that matches a known field name through setField,
 * then attach product lines. The transaction parser also rebuilds taxes from TaxRepository,
 * discounts from comma-separated lists, and the paid and outstanding amounts from the payment
 * rows.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Discount2;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Requisition;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequisitionStore {
	
	/**
	 * The json argument is stored verbatim next to the summary columns, so the full requisition
	 * can later be rebuilt with getRequisitionFromJson. Nothing checks that the text matches
	 * f_req.
	 */
	public static void storeInDB(Requisition f_req, String json) throws Exception {
		ContentValues values = new ContentValues();
		values.put("sourceID", f_req.getSourceID());
		values.put("destinationID", f_req.getDestinationID());
		values.put("sourceType", f_req.getSourceType());
		values.put("destinationType", f_req.getDestinationType());
		values.put("userID", f_req.getUser());
		values.put("userName", f_req.getUsetName());
		values.put("email", f_req.getEmail());
		values.put("totalItemNumber", f_req.getTotalItemNumber());
		values.put("requisitionTimeLocal", f_req.getRequisitionTimeLocal());
		values.put("remarks", f_req.getRemarks());
		values.put("timezone", f_req.getTimezone());
		values.put("json", json);
		DatabaseHelper.getsInstance(QBApp.getInstance()).insert("stockRequisitionSummary", values);
	}

	/**
	 * A null or empty string also yields null, since Gson returns null for those inputs.
	 */
	public static Requisition getRequisitionFromJson(String f_json) throws Exception {
		Requisition f_order = null;
		try {
			f_order = GsonFactory.getGson().fromJson(f_json, Requisition.class);
		} catch (Exception e) {
			// unparsable JSON yields null
		}
		
		return f_order;
	}

	/**
	 * Summary fields are taken from the stockRequisitionSummary table schema, while detail fields
	 * come from StockProduct.getFields. Every summary object writes into the same Requisition, so
	 * when there are several entries, later ones overwrite earlier fields. Details are read only
	 * when a summary array exists; without one, the result is an empty Requisition and no
	 * missing-data report is made.
	 */
	public static Requisition getRequisitionDetails(JSONObject object) throws Exception {
		JSONArray requisitionSummary = object.optJSONArray("requisitionSummary");
		JSONArray requisitionDetails = object.optJSONArray("requisitionDetail");
		Requisition requisition = new Requisition();
		JSONObject summaryObj;
		if (requisitionSummary != null) {
			List<String> requisitionSummaryColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("stockRequisitionSummary");
			for (int i = 0; i < requisitionSummary.length(); i++) {
				summaryObj = (JSONObject) requisitionSummary.get(i);
				for (String tags : requisitionSummaryColumns) {
					if (summaryObj.has(tags)) {
						requisition.setField(tags, StringUtils.checkNull(summaryObj.getString(tags)));
					}
				}

			}

			if (requisitionDetails != null) {
				JSONObject detailObj;
				List<String> requisitionDetailColumns = StockProduct.getFields();
				List<StockProduct> stockProducts = new ArrayList<>();
				for (int i = 0; i < requisitionDetails.length(); i++) {
					detailObj = (JSONObject) requisitionDetails.get(i);
					StockProduct product = new StockProduct();
					for (String tags : requisitionDetailColumns) {
						if (detailObj.has(tags)) {
							product.setField(tags, StringUtils.checkNull(detailObj.getString(tags)));
						}
					}
					stockProducts.add(product);
				}
				requisition.setRequisitionProducts(stockProducts);
			} else {
				// The product list stays unset on this path; only the missing detail array is
				// reported.
				ErrorHelper.JsonMissing("ParseRequisition", "ParseCategory");
			}
		}
		return requisition;
	}
    /**
     * All three arrays are required. getJSONArray throws when any of them is absent, so a response
     * without a payment array fails as a whole.
     */
    public static StockTransaction getStockTransactionData(JSONObject f_jsonObject) throws Exception {
		JSONArray res = f_jsonObject.getJSONArray("purchaseOrderSummary");
		JSONArray res_prods = f_jsonObject.getJSONArray("purchaseOrderDetail");
		JSONArray res_pay = f_jsonObject.getJSONArray("purchaseOrderPayment");
		List<String> TAGS_1 = StockTransaction.getFieldList();
		List<String> TAGS_2 = StockProduct.getFields();
		List<String> TAGS_3 = OrderPayment.getColumsNames();
		// ParseOrder
		JSONObject orderObject;
		StockTransaction order = new StockTransaction();
		List<StockProduct> orderProductList = new ArrayList<StockProduct>();
		OrderPayment orderPayment;
		List<OrderPayment> orderPaymentlist = new ArrayList<OrderPayment>();
		// The tax list is loaded once before the line loop, and only taxes present in it can be
		// attached to a line.
		List<Tax> totalTax = TaxRepository.getTaxList();
		// ParseGlobalData
		double total = 0;
		int length = res.length();
		for (int i = 0; i < length; i++) {
			orderObject = res.getJSONObject(i);
			for (String str : TAGS_1) {
				if (orderObject.has(str)) {
					order.setField(str, StringUtils.checkNull(orderObject.getString(str)));
				}
			}
			// The amount due starts at the gross bill. When there are several summary objects, the
			// last one's values win.
			order.setAmountDue(order.getGrossBill());
		}
		// ParseOrderProduct
		length = res_prods.length();
		for(int i = 0; i < length; i ++) {
			orderObject  = res_prods.getJSONObject(i);
			List<Tax> taxes = new ArrayList<Tax>();
			List<Discount2> discounts = new ArrayList<>();
			Tax tax;
			Discount2 discount;
			StockProduct lineItem = new StockProduct();
			for(String TAG:TAGS_2) {
				if(orderObject.has(TAG)) {
					lineItem.setField(TAG, StringUtils.checkNull(orderObject.getString(TAG)));					
			  }
		     }		
			// taxIDs, taxValues and taxPercentages are parallel comma-separated lists read at the
			// same position j, so the other two must exist and be at least as long as taxIDs. For
			// example, with taxIDs "3,5", taxValues "1.2,0.5" and taxPercentages "12%,5%", tax 3
			// becomes a copy of the stored tax with value 1.2 and percent 12. An ID with no stored
			// match is skipped.
			if(orderObject.has("taxIDs")) {
				taxes.clear();
				List<String> taxIDs = Arrays.asList(orderObject.getString("taxIDs").split(","));
				List<String> taxValues = Arrays.asList(orderObject.getString("taxValues").split(","));
				List<String> taxPercents = Arrays.asList(orderObject.getString("taxPercentages").split(","));
				int index;
				for(int j = 0; j< taxIDs.size(); j++) {
				    for(Tax t:totalTax) {
				    	if(t.getTaxID() == StringUtils.parseInt(taxIDs.get(j))) {
				    		tax = new Tax(t);
				    		tax.setTaxValue(StringUtils.parseDouble(taxValues.get(j)));
				    		// Only the text before the first '%' is parsed, so every percentage
				    		// entry must contain a '%' or substring throws.
				    		index = taxPercents.get(j).indexOf("%");
				    		tax.setTaxPercent(StringUtils.parseDouble(taxPercents.get(j).substring(0, index)));
				    		taxes.add(tax);
				    		break;
				    	}
				    }
				}
			}
             // The discount lists are parallel by position, like the tax lists. Entries whose ID
             // parses to -1 produce no Discount2.
             if(orderObject.has("discountIDs")) {
				discounts.clear();
            	List<String> discountIDs = Arrays.asList(orderObject.getString("discountIDs").split(","));
				 List<String> discountTotalValues = Arrays.asList(orderObject.getString("discountTotalValue").split(","));
				List<String> discountValues = Arrays.asList(orderObject.getString("discountValues").split(","));
				 List<String> discountNames = Arrays.asList(orderObject.getString("discountNames").split(","));
				 List<String> discountTypes = Arrays.asList(orderObject.getString("discountType").split(","));

				 for(int j = 0 ; j < discountIDs.size() ; j++ ){
					 if(StringUtils.parseInt(discountIDs.get(j)) != -1) {
						 discount = new Discount2();
						 discount.setDiscountID(StringUtils.parseInt(discountIDs.get(j)));
						 discount.setDiscountName(discountNames.get(j));
						 discount.setDiscountType(discountTypes.get(j));
						 discount.setDiscountValue(StringUtils.parseDouble(discountValues.get(j)));
						 discount.setDiscountPrice(StringUtils.parseDouble(discountTotalValues.get(j)));
						 discounts.add(discount);
					 }
					 // The line receives a copy of the list, so later additions to discounts do
					 // not change what it holds.
					 lineItem.setDiscounts(new ArrayList<Discount2>(discounts));
				 }
			       }
			// Each line gets its own copy of the taxes. A line without taxIDs gets an empty list.
			lineItem.setTaxes(new ArrayList<Tax>(taxes));
			orderProductList.add(lineItem);
		}

		for (int i = 0; i < res_pay.length(); i++) {
			orderObject = res_pay.getJSONObject(i);
			orderPayment = new OrderPayment();
			for (String column : TAGS_3) {
				if (orderObject.has(column)) {
					orderPayment.setField(column, StringUtils.checkNull(orderObject.getString(column)));
				}
			}
			// Credit payments stay in the payment list but are not counted as paid. For example,
			// with a gross bill of 100, a cash payment of 60 and a PAYMENT_CREDIT of 40,
			// amountPaid is 60 and amountLeft is 40.
			if (!orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
				total += orderPayment.getAmount();
			}
			orderPaymentlist.add(orderPayment);
		}
		order.setAmountPaid(total);
		// total is reused here for the outstanding balance, which is negative when counted
		// payments exceed the gross bill.
		total = order.getGrossBill() - order.getAmountPaid();
		order.setAmountLeft(total);
		order.setPaymentList(orderPaymentlist);
		order.setProductsList(orderProductList);

		return order;
	}
}
