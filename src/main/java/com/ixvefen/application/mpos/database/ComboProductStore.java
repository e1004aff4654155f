/*
 * Rebuilds the local combo catalogue from a server download, in one org.json form and one Gson
 * form, each with matching helper overloads. Each entry point clears comboGroups,
 * comboGroupsProdMap and the COMBO products. For each combo it then writes the groups, each
 * group's products, and finally a product row if the combo has a price for the current store. The
 * current store is loaded into a shared static field at the start of each entry point and read by
 * the product builders. Group and product-map rows are copied column by column, driven by the
 * table's column names.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComboProductStore
{
	/**
	 * Set at the start of storeInDB and storeInDBUpdated; storeProduct and storeProductUpdated
	 * read its store ID, so calling them before either entry point has run dereferences null.
	 */
	static Store currentStore;
	/**
	 * Parsed once, when the class is initialised, so a later change to the stored preference is
	 * not seen; the price loops declare locals with the same name and compare against currentStore
	 * instead.
	 */
	private static int storeID = StringUtils.parseInt(AppPreferences.getStoreID(QBApp.getInstance()));

	/**
	 * Full replacement: the combo tables are wiped and COMBO products deleted before the response
	 * is read, so a missing data array or a propagated exception leaves them empty or partly
	 * rebuilt.
	 */
	public static void storeInDB(JSONObject response) throws Exception
	{
		currentStore = StoreDbUtils.getStoreInfo();
		DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("comboGroups");
		DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("comboGroupsProdMap");
		DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products",
				"productType = ? ", new String[] { "COMBO" });
		JSONArray dataArray = response.optJSONArray("data");

		if (dataArray != null)
		{
			for (int i = 0; i < dataArray.length(); i++)
			{
				JSONObject object = (JSONObject) dataArray.get(i);
				JSONArray comboGroupsArray = object.getJSONArray("comboGroups");
				// Groups are written before storeProduct and whatever it decides, so a combo with
				// no price for this store still gets group and product-map rows but no product
				// row.
				insertComboGroups(object.getInt("comboProductID"), comboGroupsArray);
				storeProduct(object);
			}
		}
		else
		{
			ErrorHelper.JsonMissing("ParseCombo", "comboGroups");
		}
	}

	/**
	 * Same clear-then-rebuild order as storeInDB; getAsJsonArray gives null when data is absent,
	 * which leads to the JsonMissing branch.
	 */
	public static void storeInDBUpdated(JsonObject response) throws Exception
	{
		currentStore = StoreDbUtils.getStoreInfo();
		DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("comboGroups");
		DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("comboGroupsProdMap");
		DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products",
				"productType = ? ", new String[] { "COMBO" });
		JsonArray dataArray = response.getAsJsonArray("data");

		if (dataArray != null)
		{
			for (int i = 0; i < dataArray.size(); i++)
			{
				JsonObject object = (JsonObject) dataArray.get(i);
				JsonArray comboGroupsArray = object.getAsJsonArray("comboGroups");
				insertComboGroups(object.get("comboProductID").getAsInt(), comboGroupsArray);
				storeProductUpdated(object);
			}
		}
		else
		{
			ErrorHelper.JsonMissing("ParseCombo", "comboGroups");
		}
	}

	/**
	 * A missing required field such as comboName or taxList makes get return null and the getAs
	 * call throw, which aborts the rebuild; printerIDs, imageLocation, comboVariantID and
	 * variantName fall back to an empty string or -1.
	 */
	public static void storeProductUpdated(JsonObject productObject) throws Exception
	{
		int productID = productObject.get("comboProductID").getAsInt();
		String productName = productObject.get("comboName").getAsString();
		boolean priceIncludeTaxes = productObject.get("priceIncludesTaxes").getAsInt() > 0;
		int categoryID = productObject.get("categoryID").getAsInt();
		int subCategoryID = productObject.get("subCategoryID").getAsInt();
		String categoryName = productObject.get("categoryName").getAsString();
		String subCategoryName = productObject.get("subCategoryName").getAsString();
		String barcode = productObject.get("barcode").getAsString();
		String taxIds = productObject.get("taxList").getAsString();
		String additionalChargeIds = productObject.get("chargeList").getAsString();
		String printerIds = productObject.has("printerIDs") ? productObject.get("printerIDs").getAsString() : "";
		String imageLocation = productObject.has("imageLocation") ? productObject.get("imageLocation").getAsString() : "";
		Double productPrice = 0.0;
		Boolean getPrice = false;
		// Only combos with a price for the current store are stored
		if (productObject.has("storePrices"))
		{
			JsonArray storePrice = productObject.getAsJsonArray("storePrices");
			// When several entries match the current store, the last one's price wins. Example:
			// with prices for stores 2 and 5 and current store 5, the store-5 price is used. A
			// matching entry with price 0 still counts as priced.
			for (int j = 0; j < storePrice.size(); j++)
			{
				JsonObject obj1 = storePrice.get(j).getAsJsonObject();
				if (obj1.has("storeID"))
				{
					int storeID = obj1.get("storeID").getAsInt();
					if (storeID == currentStore.getStoreID() && obj1.has("price"))
					{
						getPrice = true;
						productPrice = obj1.get("price").getAsDouble();
					}
				}
			}
		}
		// Combos without a matching store price are skipped, not stored with a zero price.
		if (getPrice)
		{
			int variantID = productObject.has("comboVariantID") ? productObject.get("comboVariantID").getAsInt() : -1;
			String variantName = productObject.has("variantName") ? productObject.get("variantName").getAsString() : "";
			Product product = new Product();

			product.setProductID(productID);
			product.setProductName(productName);
			product.setPriceInclusive(priceIncludeTaxes);
			product.setCategoryID(categoryID);
			product.setCategoryName(categoryName);
			product.setSubCategoryID(subCategoryID);
			product.setSubCategoryName(subCategoryName);
			product.setBarcode(barcode);
			product.setProductPrice(productPrice);
			product.setTaxIds(taxIds);
			product.setAdditionalChargeIds(additionalChargeIds);
			product.setVariantID(variantID);
			product.setVariantName(variantName);
			// Every combo is stored as sold in single pieces.
			product.setSoldIn(1);
			product.setSoldInValue("Piece");
			product.setPrinterIDs(printerIds);
			product.setImageLocation(imageLocation);
			product.setProductType("COMBO");

			ProductDao.addProductItem(product);
		}
	}

	/**
	 * Counterpart of storeProductUpdated for org.json; getInt and getString throw JSONException on
	 * a missing required key.
	 */
	public static void storeProduct(JSONObject productObject) throws Exception
	{
		int productID = productObject.getInt("comboProductID");
		String productName = productObject.getString("comboName");
		boolean priceIncludeTaxes = productObject.getInt("priceIncludesTaxes") > 0;
		int categoryID = productObject.getInt("categoryID");
		int subCategoryID = productObject.getInt("subCategoryID");
		String categoryName = productObject.getString("categoryName");
		String subCategoryName = productObject.getString("subCategoryName");
		String barcode = productObject.getString("barcode");
		String taxIds = productObject.getString("taxList");
		String additionalChargeIds = productObject.getString("chargeList");
		String printerIds = productObject.has("printerIDs") ? productObject.getString("printerIDs") : "";
		String imageLocation = productObject.has("imageLocation") ? productObject.getString("imageLocation") : "";
		Double productPrice = 0.0;
		Boolean getPrice = false;
		// Only combos with a price for the current store are stored
		if (productObject.has("storePrices"))
		{
			JSONArray storePrice = productObject.getJSONArray("storePrices");
			// Same last-match-wins rule as in storeProductUpdated.
			for (int j = 0; j < storePrice.length(); j++)
			{
				JSONObject obj1 = storePrice.getJSONObject(j);
				if (obj1.has("storeID"))
				{
					int storeID = obj1.getInt("storeID");
					if (storeID == currentStore.getStoreID() && obj1.has("price"))
					{
						getPrice = true;
						productPrice = obj1.getDouble("price");
					}
				}
			}
		}
		if (getPrice)
		{
			// Without comboVariantID, the product gets variant ID -1.
			int variantID = productObject.has("comboVariantID") ? productObject.getInt("comboVariantID") : -1;
			String variantName = productObject.has("variantName") ? productObject.getString("variantName") : "";
			Product product = new Product();

			product.setProductID(productID);
			product.setProductName(productName);
			product.setPriceInclusive(priceIncludeTaxes);
			product.setCategoryID(categoryID);
			product.setCategoryName(categoryName);
			product.setSubCategoryID(subCategoryID);
			product.setSubCategoryName(subCategoryName);
			product.setBarcode(barcode);
			product.setProductPrice(productPrice);
			product.setTaxIds(taxIds);
			product.setAdditionalChargeIds(additionalChargeIds);
			product.setVariantID(variantID);
			product.setVariantName(variantName);
			product.setSoldIn(1);
			product.setSoldInValue("Piece");
			product.setPrinterIDs(printerIds);
			product.setImageLocation(imageLocation);

			product.setProductType("COMBO");

			ProductDao.addProductItem(product);
		}
	}

	/**
	 * Fills each comboGroups column from the same-named JSON field as a string, with
	 * comboProductID always taken from the parameter. JSON fields with no matching column are
	 * ignored, and columns with no JSON field are left out of the insert.
	 */
	private static void insertComboGroups(int comboProductID, JsonArray comboGroupsArray) throws Exception
	{
		List<String> fieldNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames(
				"comboGroups");
		for (int i = 0; i < comboGroupsArray.size(); i++)
		{
			JsonObject object = (JsonObject) comboGroupsArray.get(i);

			ContentValues values = new ContentValues();

			for (String fieldName : fieldNames)
			{
				// Column names are compared case-insensitively here, but object.has is
				// case-sensitive, so other columns fill only when the JSON key matches exactly.
				if (fieldName.equalsIgnoreCase("comboProductID"))
				{
					values.put("comboProductID", comboProductID);
					continue;
				}
				if (object.has(fieldName))
				{
					values.put(fieldName, object.get(fieldName).getAsString());
				}
			}
			DatabaseHelper.getsInstance(QBApp.getInstance()).insert("comboGroups", values);
			values.clear();
			// products and comboGroupID are required; a group without them throws after its row
			// has already been inserted.
			JsonArray prodArray = object.getAsJsonArray("products");

			insertComboGroupProducts(comboProductID, object.get("comboGroupID").getAsInt(), prodArray);
		}
	}

	/**
	 * Same column-driven copy as the Gson overload above, reading org.json values.
	 */
	private static void insertComboGroups(int comboProductID, JSONArray comboGroupsArray) throws Exception
	{
		List<String> fieldNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames(
				"comboGroups");
		for (int i = 0; i < comboGroupsArray.length(); i++)
		{
			JSONObject object = (JSONObject) comboGroupsArray.get(i);

			ContentValues values = new ContentValues();

			for (String fieldName : fieldNames)
			{
				if (fieldName.equalsIgnoreCase("comboProductID"))
				{
					values.put("comboProductID", comboProductID);
					continue;
				}
				if (object.has(fieldName))
				{
					values.put(fieldName, object.getString(fieldName));
				}
			}
			DatabaseHelper.getsInstance(QBApp.getInstance()).insert("comboGroups", values);
			values.clear();
			JSONArray prodArray = object.getJSONArray("products");

			insertComboGroupProducts(comboProductID, object.getInt("comboGroupID"), prodArray);
		}
	}

	/**
	 * Writes one comboGroupsProdMap row per product, with the combo and group IDs taken from the
	 * parameters rather than the JSON.
	 */
	private static void insertComboGroupProducts(int comboProductID, int comboGroupID, JSONArray productsArray)
			throws Exception
	{
		List<String> fieldNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames(
				"comboGroupsProdMap");
		for (int i = 0; i < productsArray.length(); i++)
		{
			JSONObject object = (JSONObject) productsArray.get(i);

			ContentValues values = new ContentValues();

			for (String fieldName : fieldNames)
			{
				if (fieldName.equalsIgnoreCase("comboProductID"))
				{
					values.put("comboProductID", comboProductID);
					continue;
				}
				if (fieldName.equalsIgnoreCase("comboGroupID"))
				{
					values.put("comboGroupID", comboGroupID);
					continue;
				}
				// The UNIT column is filled from the lowercase key unit, which must be present or
				// getString throws.
				if (fieldName.equalsIgnoreCase("UNIT"))
				{
					values.put("UNIT", object.getString("unit"));
					continue;
				}
				if (object.has(fieldName))
				{
					values.put(fieldName, object.getString(fieldName));
				}
			}
			DatabaseHelper.getsInstance(QBApp.getInstance()).insert("comboGroupsProdMap", values);

			values.clear();
		}
	}

	/**
	 * Same as the org.json overload; here a missing unit key makes get return null and getAsString
	 * throw.
	 */
	private static void insertComboGroupProducts(int comboProductID, int comboGroupID, JsonArray productsArray)
			throws Exception
	{
		List<String> fieldNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames(
				"comboGroupsProdMap");
		for (int i = 0; i < productsArray.size(); i++)
		{
			JsonObject object = (JsonObject) productsArray.get(i);

			ContentValues values = new ContentValues();

			for (String fieldName : fieldNames)
			{
				if (fieldName.equalsIgnoreCase("comboProductID"))
				{
					values.put("comboProductID", comboProductID);
					continue;
				}
				if (fieldName.equalsIgnoreCase("comboGroupID"))
				{
					values.put("comboGroupID", comboGroupID);
					continue;
				}
				if (fieldName.equalsIgnoreCase("UNIT"))
				{
					values.put("UNIT", object.get("unit").getAsString());
					continue;
				}
				if (object.has(fieldName))
				{
					values.put(fieldName, object.get(fieldName).getAsString());
				}
			}
			DatabaseHelper.getsInstance(QBApp.getInstance()).insert("comboGroupsProdMap", values);

			values.clear();
		}
	}
}
