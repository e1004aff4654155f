/*
 * Turns a JSON list of service products into rows of the products table, in two variants with the
 * same steps: one takes org.json objects and the other takes Gson objects. For each product, keys
 * that match table columns are copied as strings and the price for the current store is taken from
 * storePrices. The row is tagged as a service with fixed inventory and subcategory values, and it
 * is inserted only if a price was set. Rows are added without clearing the table first.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for service products
 */
public class ServiceProductParser
{
	/**
	 * Save the service products to DB
	 * 
	 * @param response
	 *            json response
	 */
	public static void storeInDB(JSONObject response) throws Exception
	{
		// A null response throws NullPointerException here; a missing or non-array "data" gives
		// null and reaches the else branch.
		JSONArray serviceArray = response.optJSONArray("data");

		if (serviceArray != null) {
			List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");

			for (int productIndex = 0; productIndex < serviceArray.length(); ++productIndex) {
				JSONObject productObj = serviceArray.getJSONObject(productIndex);

				ContentValues values = new ContentValues();

				for (String columnName : columnNames) {
					if (productObj.has(columnName)) {
						try {
							values.put(columnName, productObj.getString(columnName));
						} catch (JSONException e) {
							// A field that cannot be read is logged and skipped, and the product
							// is still processed.
							ErrorHelper.LogD("Exception", e.getMessage());
						}
					}
				}

				if (productObj.has("storePrices")) {
					JSONArray storePricesArr = productObj.getJSONArray("storePrices");

					for (int counter = 0; counter < storePricesArr.length(); counter++) {
						// The current store is read once per storePrices entry; an entry counts
						// only when its storeID equals this store's ID, and a later match
						// overwrites an earlier one.
						Store store = StoreDbUtils.getStoreInfo();
						JSONObject storePrice = storePricesArr.getJSONObject(counter);

						if (storePrice.has("storeID") && storePrice.has("price")) {
							if (store.getStoreID() == storePrice.getInt("storeID")) {
								values.put("price", storePrice.getDouble("price"));
							}
						}
					}
				}

				// Only non-empty rows get the service defaults; a price alone makes values
				// non-empty, so every inserted row carries them.
				if (values.size() != 0) {
					values.put("productType", "SERVICE");
					values.put("isInventoryManaged", 0);
					values.put("subCategoryID", -1);
				}

				try {
					// Products without a price are skipped. For example, with current store 7 and
					// storePrices [{storeID 3, price 5}] no store price is set and nothing is
					// inserted, unless price is also a table column and the product object has its
					// own price key, which was copied above and is kept.
					if (values.containsKey("price")) {
						DatabaseHelper.getsInstance(QBApp.getInstance()).insert(
								"products", values);
					}
				} catch (Exception ex) {
					ErrorHelper.LogD("Exception", ex.getMessage());
				}
			}

		} else {
			ErrorHelper.JsonMissing("ParseService", "service");
		}
	}

	/**
	 * Save the service products to DB
	 * 
	 * @param response
	 *            json response
	 */
	public static void storeInDBUpdated(JsonObject response) throws Exception
	{
		// Gson returns null when "data" is absent, which reaches the else branch; a "data" that is
		// not an array throws ClassCastException instead.
		JsonArray serviceArray = response.getAsJsonArray("data");

		if (serviceArray != null) {
			List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");

			for (int productIndex = 0; productIndex < serviceArray.size(); ++productIndex) {
				JsonObject productObj = serviceArray.get(productIndex).getAsJsonObject();

				ContentValues values = new ContentValues();

				for (String columnName : columnNames) {
					if (productObj.has(columnName)) {
						// A JSON null is stored as null. getAsString throws for objects and arrays.
						// With no per-field catch here, one such field aborts the whole parse,
						// unlike storeInDB.
						values.put(columnName, productObj.get(columnName).isJsonNull() ? null : productObj.get(columnName).getAsString());
					}
				}

				if (productObj.has("storePrices")) {
					JsonArray storePricesArr = productObj.getAsJsonArray("storePrices");

					for (int counter = 0; counter < storePricesArr.size(); counter++) {
						Store store = StoreDbUtils.getStoreInfo();
						JsonObject storePrice = storePricesArr.get(counter).getAsJsonObject();

						// storeID and price must be numeric; otherwise getAsInt or getAsDouble
						// throws out of the method and ends the whole parse, unlike insert
						// failures, which are only logged.
						if (storePrice.has("storeID") && storePrice.has("price")) {
							// Use the price listed for the current store.
							if (store.getStoreID() == storePrice.get("storeID").getAsInt()) {
								values.put("price", storePrice.get("price").getAsDouble());
							}
						}
					}
				}

				if (values.size() != 0) {
					values.put("productType", "SERVICE");
					values.put("isInventoryManaged", 0);
					values.put("subCategoryID", -1);
				}

				try {
					if (values.containsKey("price")) {
						DatabaseHelper.getsInstance(QBApp.getInstance()).insert(
								"products", values);
					}
				} catch (Exception ex) {
					ErrorHelper.LogD("Exception", ex.getMessage());
				}
			}

		} else {
			// Same report as storeInDB when the data array is missing.
			ErrorHelper.JsonMissing("ParseService", "service");
		}
	}
}
