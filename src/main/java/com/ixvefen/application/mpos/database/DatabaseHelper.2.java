package com.ixvefen.application.mpos.database;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteQueryBuilder;

/**
 * Handles and defines the database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/** The app context. */
	private Context appContext;

	/** The database. */
	SQLiteDatabase database;

	/**
	 * Exists column in table.
	 * 
	 * @param SQLiteDatabase
	 *            database
	 * @param String
	 *            tableName
	 * @param String
	 *            columnName
	 * 
	 * @return boolean exists or not
	 */
	private boolean columnExists(SQLiteDatabase database, String tableName,
			String columnName) {

		boolean exists = false;
		Cursor cursor = null;

		try {
			// LIMIT 1 keeps the read small; getColumnIndex uses the result's column names, which
			// are present even when the table has no rows. A missing table throws and is reported
			// as false.
			cursor = database.rawQuery("SELECT * FROM " + tableName
					+ " LIMIT 1", null);
			int columnIndex = cursor.getColumnIndex(columnName);
			if (columnIndex != -1) {
				exists = true;
			}

		} catch (Exception e) {
			// Any failure, including a missing table, ends with exists still false.
			CommonUtils.showToast(appContext, e.getMessage());
			ErrorHelper.LogD("existsColumnInTable",
					"When checking whether a column exists in the table, an error occurred: "
							+ e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return exists;
	}

	/**
	 * Set the default subcategory
	 * 
	 * @param SQLiteDatabase
	 *            database
	 */
	public void setSubCategoryDefault(SQLiteDatabase database) {
		try {

			ContentValues updateSubCategory = new ContentValues();
			updateSubCategory.put("subCategoryID", -1);
			// IS NULL is needed because subCategoryID = NULL never matches in SQL; -1 is the same
			// value setSubCategory writes for rows holding 0.
			database.update("products", updateSubCategory,
					"subCategoryID IS NULL ", null);
		} catch (Exception e) {

			ErrorHelper.LogD("Exception", e.getMessage());
		}

	}

	/**
	 * Set the subcategory
	 * 
	 * @param SQLiteDatabase
	 *            database
	 */
	public void setSubCategory(SQLiteDatabase database) {
		try {

			ContentValues updateSubCategory = new ContentValues();
			updateSubCategory.put("subCategoryID", -1);
			database.update("products", updateSubCategory, "subCategoryID = ?",
					new String[] { "0" });
		} catch (Exception e) {

			ErrorHelper.LogD("Exception", e.getMessage());
		}

	}

	/**
	 * Get column names
	 * 
	 * @param String
	 *            tableName
	 */
	public List<String> getColumnNames(String tableName) {

		List<String> list = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		String SQL = "PRAGMA table_info(" + tableName + ");";

		try {
			Cursor cursor = db.rawQuery(SQL, null);

			builder.setLength(0);
			String columnName;

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					columnName = cursor.getString(1);
					builder.append(columnName).append(";");

				}
			}

		} catch (Exception e) {

		}

		// split drops trailing empty strings, so "ID;name;" gives [ID, name].
		list.addAll(Arrays.asList(builder.toString().split(";")));

		return list;
	}

	/**
	 * Inserts a row into a table
	 * 
	 * @param String
	 *            table
	 * @param ContentValues
	 *            values
	 * 
	 * @return Boolean always true, also when the insert failed
	 */
	public Boolean insert(String table, ContentValues values) throws Exception {
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		try {
			// insertOrThrow raises on a constraint failure instead of returning -1, so the cause
			// reaches the log below.
			db.insertOrThrow(table, null, values);
			return true;
		} catch (Exception e) {
			ErrorHelper.LogD("main", "insert: " + e.getMessage());
			e.getMessage();
			return true;
		}
	}

	/**
	 * Table deletion
	 * 
	 * @param String
	 *            table
	 * 
	 */
	public void deleteTable(String table) {

		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		try {
			// A null where clause deletes every row; the table and its schema remain.
			db.delete(table, null, null);
		} catch (Exception e) {

			ErrorHelper.LogD("Exception", e.getMessage());
		}

	}

	/**
	 * Gets the table columns data
	 * 
	 * @param String
	 *            tablename
	 * @param String[]
	 *            columns
	 * @param String
	 *            selection
	 * @param String[]
	 *            selectionArgs
	 * @param String
	 *            sortOrder
	 * @param String
	 *            limit
	 * 
	 * @return Cursor cursor
	 */
	public Cursor queryWithLimit(String tablename, String[] columns,
			String selection, String[] selectionArgs, String sortOrder,
			String limit) throws Exception {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		db.beginTransaction();
		queryBuilder.setTables(tablename);

		if (tablename.contains(" JOIN ")) {

			// joined tables take their columns from the alias projection map
			queryBuilder.setProjectionMap(parseAliasMap(columns));

			// With a null column list the builder projects every value of the alias map, so the
			// caller's columns shape the result only through parseAliasMap.
			final String[] columnsNew = null;

			Cursor c = queryBuilder.query(db, columnsNew, selection,
					selectionArgs, null, null, sortOrder, limit);
			// Both branches commit and end the transaction before returning; any new path through
			// this method must do the same, or the transaction begun above stays open.
			db.setTransactionSuccessful();
			db.endTransaction();

			return c;

		}

		else {

			queryBuilder.setProjectionMap(new HashMap<String, String>());

			Cursor c = queryBuilder.query(db, columns, selection, selectionArgs,
					null, null, sortOrder, limit);

			db.setTransactionSuccessful();
			db.endTransaction();

			return c;

		}

	}

	/**
	 * Gets the product table count
	 */
	public long getProductCount() {

		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		return DatabaseUtils.queryNumEntries(db, "products");
	}
	
	/**
	 * Gets the weighingScale table count
	 */
	public long getWeighingScaleCount() {

		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		return DatabaseUtils.queryNumEntries(db, "weighing_machine");
	}

	/**
	 * Gets the count of products of type OTHER
	 */
	public long getProductCountNew() {
		String selectQuery = "SELECT COUNT (*) FROM products WHERE productType=?";
		Cursor cursor = database.rawQuery(selectQuery,
				new String[] { "OTHER" });

		long count = 0;

		if (cursor != null) {
			cursor.moveToFirst();
			// COUNT(*) always yields one row, so moveToFirst succeeds; the value is 0 when no
			// product has productType OTHER.
			count = cursor.getInt(0);
		}
		cursor.close();

		return count;
	}

	/**
	 * Gets the Brand table count
	 */
	public long getBrandCount() {

		// Reads the database field instead of opening a handle, so that field must already be
		// assigned, for example by query().
		return DatabaseUtils.queryNumEntries(database, "brand");
	}

	/**
	 * Gets the category table count
	 */
	public long getCategoryCount() {

		return DatabaseUtils.queryNumEntries(database,
				"category");
	}

	/**
	 * Gets the modifier group table count
	 */
	public long getModifierGroupCount() {

		return DatabaseUtils.queryNumEntries(database,
				"modifierGroups");
	}

	/**
	 * Gets the modifier table count
	 */
	public long getModifierCount() {

		return DatabaseUtils.queryNumEntries(database, "modifiers");
	}

	/**
	 * Gets the hold order table count
	 */
	public long getHoldOrderCount() {

		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		return DatabaseUtils.queryNumEntries(db,
				"InprogressOrderInfo");
	}

	/**
	 * Gets the table columns data
	 * 
	 * @param String
	 *            tablename
	 * @param String[]
	 *            columns
	 * @param String
	 *            selection
	 * @param String[]
	 *            selectionArgs
	 * @param String
	 *            sortOrder
	 * 
	 * @return Cursor cursor
	 */
	public Cursor query(String tablename, String[] columns, String selection,
			String[] selectionArgs, String sortOrder) throws Exception {

		// Assigns the shared database field that the brand, category, modifier group and modifier
		// counts read without opening a handle themselves.
		database = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		queryBuilder.setTables(tablename);

		if (tablename.contains(" JOIN ")) {
			queryBuilder.setProjectionMap(parseAliasMap(columns));

			columns = null;

			return queryBuilder.query(database, columns, selection,
					selectionArgs, null, null, sortOrder, null);

		}

		else {
			queryBuilder.setProjectionMap(new HashMap<String, String>());

			return queryBuilder.query(database, columns, selection,
					selectionArgs, null, null, sortOrder, null);

		}

	}

	/**
	 * Generic query for distinct queries
	 * 
	 * @Param String
	 *            tablename
	 * @Param String
	 *            [] columns
	 * @Param String
	 *            selection
	 * @Param String
	 *            [] selectionArgs
	 * @Param String
	 *            sortOrder
	 * 
	 */
	public Cursor distinctQuery(String tablename, String[] columns,
			String selection, String[] selectionArgs, String sortOrder)
			throws Exception {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		queryBuilder.setTables(tablename);
		// DISTINCT applies across all selected columns; rows equal in every one of them collapse
		// to one.
		queryBuilder.setDistinct(true);

		return queryBuilder.query(db, columns, selection, selectionArgs, null,
				null, sortOrder);

	}

	/**
	 * Get the device status
	 * 
	 * @return boolean status
	 */
	public static boolean getDeviceStatus() {
		boolean status = false;
		Cursor cursor = null;
		try {
			DatabaseHelper db = DatabaseHelper
					.getsInstance(QBApp.getInstance());
			// The 0/1 flags are bound as strings; a match needs isAssign 0, isActive 1 and
			// deviceType DEV_MASTER_TERMINAL.
			String selection = "isAssign = ? AND isActive = ? AND deviceType = ?";
			final String deviceType = "DEV_MASTER_TERMINAL";
			String[] selectionArgs = new String[] { "0", "1", deviceType };

			cursor = db.query("devices", null, selection,
					selectionArgs, null);
			int count = 0;

			if (cursor != null) {
				count = cursor.getCount();
			}

			if (count > 0) {
				// Returning from inside try still runs finally, so the cursor is closed.
				return true;
			}
		} catch (Exception e) {

			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return status;

	}

	/**
	 * Get the device ID of assigned device
	 * 
	 * @return String deviceID
	 */
	public String getDeviceID() {
		// Stays null when no row matches, the column is missing or the query fails.
		String deviceID = null;
		Cursor cursor = null;
		try {
			DatabaseHelper db = DatabaseHelper
					.getsInstance(QBApp.getInstance());
			String selection = "isAssign = ? AND isActive = ? AND deviceType = ?";
			final String deviceType = "DEV_MASTER_TERMINAL";
			String[] selectionArgs = new String[] { "0", "1", deviceType };

			cursor = db.query("devices", null, selection,
					selectionArgs, null);

			if (cursor != null && cursor.getCount() > 0) {
				// A fresh cursor sits before the first row; moveToNext lands on the first match,
				// so only that row's deviceID is read.
				cursor.moveToNext();

				int columnIndex = cursor.getColumnIndex("deviceID");

				if (columnIndex != -1) {
					deviceID = cursor.getString(cursor
							.getColumnIndex("deviceID"));
				}

			}

		} catch (Exception e) {

			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return deviceID;

	}

	/**
	 * Counts the users in the users table
	 * 
	 * @return int count
	 */
	public int hasUsers() throws Exception {
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = query("users", null, null, null, null);

			if (cursor != null) {
				count = cursor.getCount();

			}

		} catch (Exception e) {

			// Failures are logged and yield 0, the same result as an empty table.
			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return count;

	}

	/**
	 * Get user login status
	 * 
	 * @return boolean status
	 */
	public boolean getLoginStatus() {
		boolean status = false;
		Cursor cursor = null;
		try {

			String selection = "loginStatus = ? AND isActive = ?";

			cursor = query("users", null, selection,
					new String[] { "1", "1" }, null);

			int count = 0;
			if (cursor != null) {
				count = cursor.getCount();

			}

			if (count > 0) {
				status = true;
			}

		} catch (Exception e) {

			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return status;

	}

	/**
	 * Runs a raw query; the first cursor holds the result rows, the second a
	 * status message.
	 * 
	 * @param query
	 * @return list of two cursors
	 */
	public ArrayList<Cursor> getData(String query) {
		SQLiteDatabase mydatabase = getReadableDatabase("queuebusterdb");
		String[] columns = new String[] { "message" };
		// The list always has two slots: index 0 stays null unless the query returns rows, and
		// index 1 holds the message cursor.
		ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
		MatrixCursor Cursor2 = new MatrixCursor(columns);
		alc.add(null);
		alc.add(null);

		try {
			String maxQuery = query;
			// execute the query results will be save in Cursor c
			Cursor c = mydatabase.rawQuery(maxQuery, null);
			// add value to cursor2
			Cursor2.addRow(new Object[] { "Success" });

			alc.set(1, Cursor2);
			if (null != c && c.getCount() > 0) {

				alc.set(0, c);
				// The result cursor is handed back already on its first row.
				c.moveToFirst();

				return alc;
			}
			return alc;
		} catch (Exception ex) {
			ErrorHelper.LogD("printing exception", ex.getMessage());
			// Concatenating with "" turns a null message into the text "null", so addRow always
			// gets a string.
			Cursor2.addRow(new Object[] { "" + ex.getMessage() });
			alc.set(1, Cursor2);
			return alc;
		}

	}

	/**
	 * Get the USER NAME of logged in user
	 * 
	 * @return String userName
	 */
	public String getLoggedInUserName() {
		String userName = "";
		Cursor cursor = null;
		try {

			// Unlike getLoginStatus, isActive is not part of this filter; the first row with
			// loginStatus 1 supplies the name, and "" is returned when there is none.
			String selection = "loginStatus = ?";

			cursor = query("users", null, selection,
					new String[] { "1" }, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();

				int columnIndex = cursor.getColumnIndex("userName");

				if (columnIndex != -1) {
					userName = cursor.getString(cursor
							.getColumnIndex("userName"));

				}

			}

		} catch (Exception e) {

			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return userName;

	}

	/**
	 * Get the ID of logged in user
	 * 
	 * @return int userId
	 */
	public int getLoggedInUserID() {
		// -1 is returned when no row has loginStatus 1, the ID column is missing or the query
		// fails.
		int ID = -1;
		Cursor cursor = null;
		try {

			String selection = "loginStatus = ?";

			cursor = query("users", null, selection,
					new String[] { "1" }, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();

				int columnIndex = cursor
						.getColumnIndex("ID");

				if (columnIndex != -1) {
					ID = cursor.getInt(cursor
							.getColumnIndex("ID"));

				}

			}

		} catch (Exception e) {

			ErrorHelper.LogW("DatabaseHelper", e);

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return ID;

	}

	/**
	 * Update data into a table
	 * 
	 * @param String
	 *            table
	 * @param ContentValues
	 *            values
	 * 
	 * @param String
	 *            selection
	 * @param String
	 *            selectionArgs
	 * @return int
	 * @throws Exception
	 */
	public int update(String table, ContentValues values, String selection,
			String[] selectionArgs) throws Exception {
		int rowsUpdated = 0;

		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		ErrorHelper.LogD("UPDATE_QUER1", "YES");
		rowsUpdated = db.update(table, values, selection, selectionArgs);
		// Zero rows is only logged; the count is returned as is and nothing is thrown for it.
		if (rowsUpdated <= 0) {
			ErrorHelper.LogW("DatabaseHelper", new Exception(table
					+ " not updated"));
		}

		return rowsUpdated;
	}

	/**
	 * Appends id to the taxIDs of every product not in skippedProducts, all in one transaction,
	 * and returns the IDs of those products.
	 */
	public List<Integer> updateTaxInProducts(List<Product> products,
			List<Product> skippedProducts, int id) throws Exception {

		List<Integer> listPdtId = new ArrayList<Integer>();
		String taxIds;
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		db.beginTransaction();
		try {

			for (Product pdt : products) {

				// contains relies on Product.equals, so which products are skipped depends on how
				// Product defines equality.
				if (skippedProducts.contains(pdt)) {

				} else {
					taxIds = pdt.getTaxIds();

					StringBuilder j = new StringBuilder();

					if (taxIds != null && taxIds.length() > 0) {
						j.append(taxIds).append(",");
					}

					// The new id goes after any existing entries: "3,5" with id 7 gives "3,5,7",
					// and null or empty taxIds gives "7". No check for an existing entry is made,
					// so "3,7" becomes "3,7,7".
					j.append(id);

					ContentValues v = new ContentValues();
					v.put("taxIDs", j.toString());

					String selection = "productID = ?";

					final int rowsUpdated = db.update("products",
							v, selection, new String[] { "" + pdt.getProductID() });

					if (rowsUpdated <= 0) {
						ErrorHelper.LogW("DatabaseHelper", new Exception(
								"products not updated"));
					}

					// IDs are collected whether or not the update matched a row. If an exception
					// rolls the transaction back it is swallowed, and the IDs gathered so far are
					// still returned.
					listPdtId.add(pdt.getProductID());

				}

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

		return listPdtId;

	}

	public StringBuilder removeTaxFromProduct(List<Product> products,
			List<Product> skippedProducts, int id) throws Exception {

		StringBuilder pdtTaxRemoved;
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		db.beginTransaction();
		pdtTaxRemoved = new StringBuilder();
		try {
			for (Product pdt : products) {

				if (skippedProducts.contains(pdt)) {

				} else {
					final String taxIds = pdt.getTaxIds();

					StringBuilder k = new StringBuilder();
					// taxIDs is a comma-separated list and every entry that parses to id is
					// dropped, so "3,7,5,7" with id 7 leaves "3,5," in k, trailing comma included,
					// which is then passed through removeLastChar. A null taxIds throws here,
					// which skips setTransactionSuccessful and rolls back the whole batch.
					List<String> listTax = Arrays.asList(taxIds.split(","));

					for (String taxId : listTax) {
						if (StringUtils.parseInt(taxId) != id) {
							k.append(taxId + ",");
						}
					}

					ContentValues v = new ContentValues();
					v.put("taxIDs",
							CommonUtils.removeLastChar(k.toString()));

					String selection = "productID = ?";

					final int rowsUpdated = db.update("products",
							v, selection, new String[] { "" + pdt.getProductID() });

					if (rowsUpdated <= 0) {
						ErrorHelper.LogW("DatabaseHelper", new Exception(
								"products not updated"));
					}

					// The result ends with a trailing comma, for example "12,15,".
					pdtTaxRemoved.append(pdt.getProductID() + ",");

				}

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

		return pdtTaxRemoved;

	}

	public StringBuilder removeTaxID(List<Product> products, int id)
			throws Exception {

		StringBuilder pdtTaxRemoved;
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		db.beginTransaction();
		pdtTaxRemoved = new StringBuilder();
		try {
			for (Product pdt : products) {

				// Unlike removeTaxFromProduct, every product in the list is processed.
				final String taxIds = pdt.getTaxIds();

				StringBuilder k = new StringBuilder();
				List<String> listTax = Arrays.asList(taxIds.split(","));

				for (String taxId : listTax) {
					if (StringUtils.parseInt(taxId) != id) {
						k.append(taxId + ",");
					}
				}

				ContentValues v = new ContentValues();
				v.put("taxIDs",
						CommonUtils.removeLastChar(k.toString()));

				String selection = "productID = ?";

				final int rowsUpdated = db.update("products", v,
						selection, new String[] { "" + pdt.getProductID() });

				if (rowsUpdated <= 0) {
					ErrorHelper.LogW("DatabaseHelper", new Exception(
							"products not updated"));
				}

				pdtTaxRemoved.append(pdt.getProductID() + ",");

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

		return pdtTaxRemoved;

	}

	public void removeUpdateTax(List<Integer> pdtId, int id, int updatedTaxId)
			throws Exception {

		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		db.beginTransaction();
		try {

			for (Integer pdtID : pdtId) {
				String taxData = DatabaseHelper.getsInstance(
						QBApp.getInstance().getApplicationContext())
						.getTaxData(pdtID);

				StringBuilder k = new StringBuilder();
				List<String> listTax = Arrays.asList(taxData.split(","));

				for (String taxId : listTax) {
					if (StringUtils.parseInt(taxId) != id) {
						k.append(taxId + ",");
					}
				}

				// Appended after filtering, so id is replaced by updatedTaxId at the end of the
				// list: "3,7,5" with id 7 and updatedTaxId 9 gives "3,5,9". updatedTaxId is added
				// even when id was not present.
				k.append(updatedTaxId + ",");

				ContentValues v = new ContentValues();
				v.put("taxIDs",
						CommonUtils.removeLastChar(k.toString()));

				String selection = "productID = ?";

				final int rowsUpdated = db.update("products", v,
						selection, new String[] { "" + pdtID });

				if (rowsUpdated <= 0) {
					ErrorHelper.LogW("DatabaseHelper", new Exception(
							"products not updated"));
				}

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

	}

	public StringBuilder removeChargeFromProduct(List<Product> products,
			List<Product> skippedProducts, int id) throws Exception {

		StringBuilder pdtChargeRemoved;
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		pdtChargeRemoved = new StringBuilder();
		db.beginTransaction();
		try {

			for (Product pdt : products) {

				if (skippedProducts.contains(pdt)) {

				} else {
					final String addChargeIds = pdt.getAdditionalChargeIds();

					StringBuilder k = new StringBuilder();
					// Every entry equal to id is dropped: "4,9,6" with id 9 leaves "4,6," before
					// removeLastChar. A null list throws and rolls back the batch.
					List<String> listCharges = Arrays.asList(addChargeIds
							.split(","));

					for (String chargeId : listCharges) {
						if (StringUtils.parseInt(chargeId) != id) {
							k.append(chargeId + ",");
						}
					}

					ContentValues v = new ContentValues();
					v.put("additionalChargeIDs",
							CommonUtils.removeLastChar(k.toString()));

					String selection = "productID = ?";

					final int rowsUpdated = db.update("products",
							v, selection, new String[] { "" + pdt.getProductID() });

					if (rowsUpdated <= 0) {
						ErrorHelper.LogW("DatabaseHelper", new Exception(
								"products not updated"));
					}

					pdtChargeRemoved.append(pdt.getProductID() + ",");

				}

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

		return pdtChargeRemoved;

	}

	public StringBuilder removeChargeID(List<Product> products, int id)
			throws Exception {

		StringBuilder pdtChargeRemoved;
		SQLiteDatabase db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");

		pdtChargeRemoved = new StringBuilder();
		db.beginTransaction();
		try {

			for (Product pdt : products) {
				// Same filtering as removeChargeFromProduct, with no products skipped.
				final String addChargeIds = pdt.getAdditionalChargeIds();

				StringBuilder k = new StringBuilder();
				List<String> listCharges = Arrays
						.asList(addChargeIds.split(","));

				for (String chargeId : listCharges) {
					if (StringUtils.parseInt(chargeId) != id) {
						k.append(chargeId + ",");
					}
				}

				ContentValues v = new ContentValues();
				v.put("additionalChargeIDs",
						CommonUtils.removeLastChar(k.toString()));

				String selection = "productID = ?";

				final int rowsUpdated = db.update("products", v,
						selection, new String[] { "" + pdt.getProductID() });

				if (rowsUpdated <= 0) {
					ErrorHelper.LogW("DatabaseHelper", new Exception(
							"products not updated"));
				}

				pdtChargeRemoved.append(pdt.getProductID() + ",");

			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			// Error in between database transaction
		} finally {
			db.endTransaction();
		}

		return pdtChargeRemoved;

	}
}
