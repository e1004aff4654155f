package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAccount;
import com.ixvefen.application.mpos.models.GetLanguageListResponse;
import com.ixvefen.application.mpos.models.KhataTransactions;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.TreatmentSettings;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.LocaleHelper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	SQLiteDatabase database;

	/**
	 * Returns products with isGoldItem = 1. The list is empty when none match, and it is also
	 * empty or partial when the read throws, since the error is only logged.
	 */
	public List<Product> getGoldProduct(Context context){
		getReadableDatabase("queuebuster2015");
		Cursor cursor = null;
		List<Product> products = new ArrayList<>();
		try {
			cursor = query("products", null, "isGoldItem = ? ", new String[] { ""+1 }, null);
			List<String> allColumns = getsInstance(QBApp.getInstance()).getColumnNames("products");
			boolean isMainActivity = context instanceof MainActivity;
			boolean isZeroQuantityShow = AppPreferences.getZeroQuantityShow(context);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();
						TreatmentSettings serviceInfo = new TreatmentSettings();
						// Names come from the products table schema and are looked up by name in
						// the cursor, so every one must exist in the result.
						for (String col : allColumns){
							// photoLocation holds bytes and is read as a blob. The timing columns
							// below go into TreatmentSettings, and all others are read as strings
							// through StringUtils.checkNull.
							if(col.equalsIgnoreCase("photoLocation")){
								product.setPhotoLocation(cursor.getBlob(cursor.getColumnIndex("photoLocation")));
							}else if (col.equalsIgnoreCase("treatmentType")){
								serviceInfo.setTreatmentType(cursor.getInt(cursor.getColumnIndex("treatmentType")));
							}else if (col.equalsIgnoreCase("availableFor")){
								serviceInfo.setAvailableFor(cursor.getString(cursor.getColumnIndex("availableFor")));
							}else if (col.equalsIgnoreCase("duration")){
								serviceInfo.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
							}else if (col.equalsIgnoreCase("durationUnit")){
								serviceInfo.setDurationUnit(cursor.getString(cursor.getColumnIndex("durationUnit")));
							}else if (col.equalsIgnoreCase("extraTimeType")){
								serviceInfo.setExtraTimeType(cursor.getInt(cursor.getColumnIndex("extraTimeType")));
							}else if (col.equalsIgnoreCase("extraTimeDuration")){
								serviceInfo.setExtraTimeDuration(cursor.getInt(cursor.getColumnIndex("extraTimeDuration")));
							}else if (col.equalsIgnoreCase("extraTimeDurationUnit")){
								serviceInfo.setExtraTimeDurationUnit(cursor.getString(cursor.getColumnIndex("extraTimeDurationUnit")));
							}else {
								product.setField(col, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(col))));
							}
						}
						// The service settings are attached only after every column of the row has
						// been read.
						product.setServiceInfo(serviceInfo);
						products.add(product);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper",e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return products;
	}

	/**
	 * Returns 0 when no row matches or the query fails. If several rows match, the last row read
	 * wins.
	 */
	public double getProductCost(int productID) {
		SQLiteDatabase db = getReadableDatabase("queuebuster2015");
		Cursor cursor=null;
		double costPrice = 0;
		try {
			String query = "Select costPrice from products where productID='"+ productID+ "'";
			cursor = db.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						costPrice = cursor.getDouble(cursor
								.getColumnIndex("costPrice"));

					} while (cursor.moveToNext());

				}
			}
		} catch (Exception ex) {
			ErrorHelper.LogD("Exception", ex.getMessage());
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return costPrice;
	}

	public ArrayList<Product> getProductList(String productIds){
		ArrayList<Product> productList = new ArrayList<Product>();
		Cursor cursor = null;
		try {
			// productIds is placed into the IN list unchanged, so it must already be
			// comma-separated, e.g. "12,15,20" gives productID IN (12,15,20).
			String whereClause = "productID IN (%s)";
			cursor = discountProductQuery(String.format(whereClause, productIds), null,new String[]{"productID","variantID"},"");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();
						// Columns are read by position, in the order of the projection passed
						// above: 0 is productID and 1 is variantID.
						int productID = cursor.getInt(0);
						int variantID = cursor.getInt(1);
						product.setProductID(productID);
						product.setVariantID(variantID);
						productList.add(product);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception ex) {
			ErrorHelper.LogW("DatabaseHelper",ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return productList;
	}

	public void saveKhataCustomerInformation(List<CustomerAccount> customerAccountList) {
		// Uses the shared database field, which must already be open before this is called.
		SQLiteDatabase db = database;
		// insert reports failure by returning -1 rather than throwing, so a failed row is skipped
		// while the other rows still commit.
		db.beginTransaction();
		try {
			for (CustomerAccount methodNames : customerAccountList) {
				ContentValues values = new ContentValues();
				values.put("customerID", methodNames.getCustomerID());
				values.put("customerName", methodNames.getCustomerName());
				values.put("storeName", methodNames.getStoreName());
				values.put("storeID", methodNames.getStoreID());
				values.put("amountDebit", methodNames.getAmountDebit());
				// Keys must match the khataCustomers column names exactly as spelled there.
				values.put("ammountCredit", methodNames.getAmmountCredit());
				values.put("availabeBalace", methodNames.getAvailabeBalace());
				values.put("phone", methodNames.getPhone());
				values.put("email", methodNames.getEmail());
				values.put("customerType", methodNames.getCustomerType());
				db.insert("khataCustomers", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Marks the named user as logged in and stamps lastLogin. If no row matches, nothing changes,
	 * and failures are only logged.
	 */
	public void updateUserStatus(String userName){
		ContentValues args = new ContentValues();
		args.put("loginStatus", 1);
		args.put("lastLogin", CommonUtils.getCurrentDateTime());
		try {
			getsInstance(QBApp.getInstance()).update("users", args, "userName = ?",
					new String[]{userName});
		} catch (Exception ex) {
			ErrorHelper.LogD("Exception", ex.getMessage());
		}
	}

	public void saveKhataTransactionInformation(List<KhataTransactions> khataTransactionsList) {
		SQLiteDatabase db = database;
		db.beginTransaction();
		try {
			for (KhataTransactions khataTransactions : khataTransactionsList) {
				ContentValues values = new ContentValues();
				values.put("customerID", khataTransactions.getCustomerID());
				values.put("storeID", khataTransactions.getStoreID());
				values.put("deviceID", khataTransactions.getDeviceID());
				values.put("userID", khataTransactions.getUserID());
				values.put("transactionID", khataTransactions.getTransactionID());
				values.put("transactionSubID", khataTransactions.getTransactionSubID());
				values.put("transactionType", khataTransactions.getTransactionType());
				values.put("transactionActivity", khataTransactions.getTransactionActivity());
				values.put("transactionAmount", khataTransactions.getTransactionAmount());
				values.put("paymentType", khataTransactions.getPaymentType());
				values.put("lastTransactionID", khataTransactions.getLastTransactionID());
				// Date values are stored as their String.valueOf text.
				values.put("posDate", String.valueOf(khataTransactions.getPosDate()));
				values.put("transactionTimeLocal", String.valueOf(khataTransactions.getTransactionTimeLocal()));
				values.put("lastUpdatedAtLocal",String.valueOf(khataTransactions.getLastUpdatedAtLocal()));
				values.put("timezone", khataTransactions.getTimezone());
				values.put("transactionRemarks", khataTransactions.getTransactionRemarks());
				values.put("phone", khataTransactions.getPhone());
				values.put("isActive", khataTransactions.isActive());
				values.put("imageLocation", khataTransactions.getImageLocation());
				values.put("customerName",khataTransactions.getCustomerName());
				// insertOrThrow already throws on failure, and a non-positive row id is also
				// turned into an exception, so one bad row rolls back the whole batch.
				if(db.insertOrThrow("customerLedger", null, values) <= 0){
					throw new SQLException("Failed to insert row into customerLedger");
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ErrorHelper.LogD("Exception", ex.getMessage());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * qbIds and customerList are parallel lists: the customer at index i belongs to qbIds.get(i),
	 * so customerList must be at least as long as qbIds. Ids already in hashSet are skipped and
	 * not inserted.
	 */
	public void insertCustomer(HashSet<String> hashSet, ArrayList<String> qbIds, List<Customer> customerList) {

		ErrorHelper.LogD("CUSTOMER_DATA0" , System.currentTimeMillis()+"");
		SQLiteDatabase db = getWritableDatabase("queuebuster2015");
		try {
			db.beginTransaction();
			for(int i =0; i< qbIds.size() ;i++){
				if(!hashSet.contains(qbIds.get(i))){
					Customer customer = customerList.get(i);
					ContentValues values = new ContentValues();
					values.put("firstName", customer.getFirstName());
					values.put("lastName", customer.getLastName());
					values.put("phone", customer.getPhone());
					values.put("panNumber", customer.getPanNumber());
					values.put("aadhaarNumber", customer.getCustomerAadhaarNumber());
					values.put("email", customer.getEmail());
					values.put("notes", customer.getNotes());
					values.put("customerPhone", customer.getCustomerPhone());
					values.put("customerAccountName", customer.getCustomerAccountName());
					values.put("customerType", customer.getCustomerType());
					values.put("customerAccountName", customer.getCustomerAccountName());
					// getCustomerType must not be null. COMPANY rows store contact person and GST
					// fields, and every other type stores anniversary, gender and DOB instead.
					if(customer.getCustomerType().equalsIgnoreCase("COMPANY")) {
						values.put("companyContactPersonName", customer.getCompanyContactPersonName());
						values.put("companyContactPersonPhone", customer.getCompanyContactPersonPhone());
						values.put("gstNumber", customer.getGstNumber());
					}else {
						values.put("anniversary", customer.getAnniversary());
						values.put("gender", customer.getGender());
						values.put("DOB", customer.getDOB());
					}
					db.insertOrThrow("customers", null, values);
				}
			}
		} catch (Exception ex) {
			ErrorHelper.LogD("Exception", ex.getMessage());
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		ErrorHelper.LogD("CUSTOMER_DATA1" , System.currentTimeMillis()+"");
	}

	public void updateOnlinePrices(List<Product> productlist) {
		SQLiteDatabase db = getWritableDatabase("queuebuster2015");
		ContentValues args;
		db.beginTransaction();
		try {
			for (Product product : productlist) {
				args = new ContentValues();
				args.put("sellOnline", product.getSellOnline());
				args.put("onlinePrice", product.getOnlinePrice());
				// Rows are matched by productID. A product with no row is logged, and the loop
				// continues without rolling back the other updates.
				if (db.update("products", args, "productID = ?",
						new String[] { product.getProductID() + "" }) <= 0) {
					ErrorHelper.LogW("DatabaseHelper",new Exception( "products not updated" ));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			db.endTransaction();
		}
	}

	public List<Product> getCombosByProductId(String productId){
		SQLiteDatabase db = getReadableDatabase("queuebuster2015");
		Cursor cursor = null;
		List<Product> comboProducts = new ArrayList<>();
		try {
			// Grouping by comboProductID returns each combo product once, even when several map
			// rows point to it. productId is bound as a single value.
			String query = "Select * from comboGroupsProdMap inner join products on comboGroupsProdMap.comboProductID = products.productID where comboGroupsProdMap.productID IN (?) group by comboGroupsProdMap.comboProductID";
			cursor = db.rawQuery(query, new String[]{productId});
			List<String> allColumns = getsInstance(QBApp.getInstance()).getColumnNames("products");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();
						for (String col : allColumns){
							if(col.equalsIgnoreCase("photoLocation")){
								product.setPhotoLocation(cursor.getBlob(cursor.getColumnIndex("photoLocation")));
							}else{
								product.setField(col, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(col))));
							}
						}
						comboProducts.add(product);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}
		return comboProducts;
	}

	/**
	 * isSelected is true only for the row whose code matches the current locale language, compared
	 * case-insensitively.
	 */
	public void saveLanguageList(List<GetLanguageListResponse.SelectLanguageModel> selectLanguageList) {

		SQLiteDatabase db = database;
		db.beginTransaction();
		try {
			for (GetLanguageListResponse.SelectLanguageModel list: selectLanguageList) {
				ContentValues values = new ContentValues();
				values.put("code", list.getCode());
				values.put("english", list.getEnglish());
				values.put("native", list.getNative());
				values.put("isSelected", list.getCode().equalsIgnoreCase(LocaleHelper.getLanguage(QBApp.getInstance())));
				// Any failed insert throws before setTransactionSuccessful, so the language list
				// is saved whole or not at all.
				if(db.insertOrThrow("languageList", null, values) <= 0){
					throw new SQLException("Failed to insert row into languageList");
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ErrorHelper.LogD("Exception", ex.getMessage());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs){
		return getReadableDatabase("queuebuster2015").rawQuery(sql, selectionArgs);
	}

	/**
	 * Reads every currency row. The list is empty when the table is empty or the read throws.
	 */
	public ArrayList<CurrencyInfo> getAllCurrencyList() {
		Cursor cursor = null;
		ArrayList<CurrencyInfo> list = new ArrayList<CurrencyInfo>();
		try{
			cursor =  getsInstance(QBApp.getInstance()).query("currencyConversions", null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do{
						CurrencyInfo currencyInfo = new CurrencyInfo();
						currencyInfo.setID(cursor.getInt(cursor.getColumnIndex("ID")));
						currencyInfo.setCurrencyCode(cursor.getString(cursor.getColumnIndex("currencyCode")));
						currencyInfo.setBaseCurrencyCode(cursor.getString(cursor.getColumnIndex("baseCurrencyCode")));
						currencyInfo.setConversionFactor(cursor.getDouble(cursor.getColumnIndex("conversionFactor")));
						currencyInfo.setCurrencyName(cursor.getString(cursor.getColumnIndex("currencyName")));
						currencyInfo.setBaseCurrencyName(cursor.getString(cursor.getColumnIndex("baseCurrencyName")));
						list.add(currencyInfo);
					}while(cursor.moveToNext());

				}
				ErrorHelper.LogE("SEARCHEND : ",""+System.currentTimeMillis());

			}
		}catch(Exception ex){

		}
		finally{
			if (cursor!= null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return list;
	}

}
