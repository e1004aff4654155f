package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.ProductVariant2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLCipher-backed helper for the products, order-payment and modifier tables. Read methods log
 * and swallow exceptions, returning an empty list, "" or 0, so callers cannot tell a failure from
 * an empty result.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	SQLiteDatabase database;

	public List<Product> getProductInfoList(String passedCategoryName, int categoryID) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		Cursor cursor = null;
		List<Product> productTempList = new ArrayList<Product>();
		try {
			// Inside the try, a null category name throws, is logged, and an empty list is
			// returned. For "All Items" categoryID is ignored.
			if (passedCategoryName.equalsIgnoreCase("All Items")) {
				cursor = queryWithLimit("products", null, null, null, "productID ASC", "20000");
			} else {
				cursor = db.query("products", null, "categoryID=? ", new String[]{categoryID + ""}, null, null, "productName", "50000");
			}

			List<String> columnHeaders = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						// Every column in the products table is copied by name. photoLocation is
						// read as a blob and the rest as strings, so a new column is picked up
						// without changing this loop.
						for (String s : columnHeaders) {
							if (s.equalsIgnoreCase("photoLocation")) {
								product.setPhotoLocation(cursor.getBlob(cursor.getColumnIndex("photoLocation")));
							} else {
								product.setField(s, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(s))));
							}
						}

						productTempList.add(product);
					} while (cursor.moveToNext());
				}

				ErrorHelper.LogE("SEARCHEND : ", "" + System.currentTimeMillis());
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}


		return productTempList;
	}

	public List<Product> getProductInfoListForCategory(String passedCategoryName, int categoryID) {

		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		Cursor cursor = null;
		List<Product> productTempList = new ArrayList<Product>();
		try {
			if (passedCategoryName.equalsIgnoreCase("All Items")) {
				// The CAST sorts IDs numerically, so "10" follows "9". A plain text sort would put
				// "10" before "9".
				cursor = queryWithLimit("products", null, null, null, "CAST (productID AS INTEGER) ASC", "50000");
			} else {
				cursor = db.query("products", null, "categoryID= ? ", new String[]{categoryID + ""}, null, null, "CAST (productID AS INTEGER) ASC", "40000");
			}

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						product.setProductID(cursor.getInt(cursor.getColumnIndex("productID")));
						product.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
						product.setCategoryID(cursor.getInt(cursor.getColumnIndex("categoryID")));
						product.setSubCategoryID(cursor.getInt(cursor.getColumnIndex("subCategoryID")));
						product.setSubCategoryName(cursor.getString(cursor.getColumnIndex("subCategoryName")));
						product.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
						productTempList.add(product);
					} while (cursor.moveToNext());
				}

				ErrorHelper.LogE("SEARCHEND : ", "" + System.currentTimeMillis());
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}


		return productTempList;
	}

	public List<Product> getProductInfoListForSubCategory(String passedSubCategoryName, int subCategoryID) {

		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		Cursor cursor = null;
		List<Product> productTempList = new ArrayList<Product>();
		try {

			// SERVICE products are excluded from subcategory listings.
			cursor = db.query("products", null, "subCategoryID=? AND productType !=? ", new String[]{subCategoryID + "", "SERVICE"}, null, null, "CAST (productID AS INTEGER) ASC", "50000");

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						product.setProductID(cursor.getInt(cursor.getColumnIndex("productID")));
						product.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
						product.setCategoryID(cursor.getInt(cursor.getColumnIndex("categoryID")));
						product.setSubCategoryID(cursor.getInt(cursor.getColumnIndex("subCategoryID")));
						product.setSubCategoryName(cursor.getString(cursor.getColumnIndex("subCategoryName")));
						product.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
						productTempList.add(product);
					} while (cursor.moveToNext());
				}

				ErrorHelper.LogE("SEARCHEND : ", "" + System.currentTimeMillis());
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}


		return productTempList;
	}

	public List<Product> getBrandProductList(String passedCategoryName, int brandID) {

		List<Product> productTempList = new ArrayList<Product>();
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		Cursor cursor = null;
		try {

			if (passedCategoryName.equalsIgnoreCase("All Items")) {
				// Only OTHER-type products are listed. For "All Items" brandID is ignored.
				cursor = queryWithLimit("products", null, "productType =? ", new String[]{"OTHER"}, "productID ASC", "20000");
			} else {
				cursor = db.query("products", null, "brandID=? AND productType =? ", new String[]{brandID + "", "OTHER"}, null, null, "productName", "20000");
			}

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						product.setProductID(cursor.getInt(cursor.getColumnIndex("productID")));
						product.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
						product.setBrandID(cursor.getInt(cursor.getColumnIndex("brandID")));
						product.setBrandName(cursor.getString(cursor.getColumnIndex("brandName")));
						productTempList.add(product);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}


		return productTempList;
	}

	public List<Product> getProductListForTax(String txid) {


		List<Product> productTempList = new ArrayList<Product>();

		Cursor cursor = null;
		try {

			// LIKE with % on both sides matches txid anywhere in the taxIDs text. For example, "1"
			// matches "1", "12" and "21".
			cursor = queryWithLimit("products", null, "taxIDs LIKE ?  ", new String[]{"%" + txid + "%"}, "CAST (productID AS INTEGER) ASC", "20000");

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						int productID = cursor.getInt(cursor.getColumnIndex("productID"));
						String productName = cursor.getString(cursor.getColumnIndex("productName"));
						String taxString = cursor.getString(cursor.getColumnIndex("taxIDs"));

						product.setProductID(productID);
						product.setProductName(productName);
						product.setTaxIds(taxString);

						productTempList.add(product);
					} while (cursor.moveToNext());
				}

				ErrorHelper.LogE("SEARCHEND : ", "" + System.currentTimeMillis());
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return productTempList;
	}

	public List<Product> getProductListForCharges(String chid) {

		List<Product> productTempList = new ArrayList<Product>();

		Cursor cursor = null;
		try {

			// Same substring match as the tax lookup, applied to additionalChargeIDs.
			cursor = queryWithLimit("products", null, "additionalChargeIDs LIKE ? ", new String[]{"%" + chid + "%"}, "CAST (productID AS INTEGER) ASC", "20000");

			DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						Product product = new Product();

						int productID = cursor.getInt(cursor.getColumnIndex("productID"));
						String productName = cursor.getString(cursor.getColumnIndex("productName"));
						String chargesString = cursor
								.getString(cursor.getColumnIndex("additionalChargeIDs"));

						product.setProductID(productID);
						product.setProductName(productName);
						product.setAdditionalChargeIds(chargesString);


						productTempList.add(product);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return productTempList;
	}

	public String getTaxData(int productID) {
		String string = "";
		Cursor cursor = null;
		try {
			cursor = query("products WHERE productID = '" + productID
					+ "'", null, null, null, null);

			// Only the first matching row is read. The result stays "" when there is no row, but
			// can be null when the column itself is NULL.
			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					string = cursor.getString(cursor
							.getColumnIndex("taxIDs"));
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return string;
	}

	public String getChargeData(int productID) {
		String string = "";
		Cursor cursor = null;
		try {
			cursor = query("products WHERE productID = '" + productID
					+ "'", null, null, null, null);

			// Same rules as getTaxData: first row only, "" when no row, possibly null for a NULL
			// column.
			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					string = cursor.getString(cursor
							.getColumnIndex("additionalChargeIDs"));
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return string;
	}

	/**
	 * Returns one variantID per product row sharing this productID, or an empty list when none
	 * match.
	 */
	public List<Integer> getVariantIDList(int productID) {
		List<Integer> list = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			cursor = query("products WHERE productID = '" + productID
					+ "'", null, null, null, null);

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {

						list.add(cursor.getInt(cursor
								.getColumnIndex("variantID")));

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return list;
	}

	/**
	 * Builds one ProductVariant2 per row sharing this productID. The ID columns are read as
	 * strings and passed through StringUtils.parseInt.
	 */
	public List<ProductVariant2> getVariantList(int productID) {
		List<ProductVariant2> list = new ArrayList<ProductVariant2>();
		Cursor cursor = null;
		try {
			cursor = query("products WHERE productID = '" + productID
					+ "'", null, null, null, null);

			if (cursor != null && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						ProductVariant2 variant = new ProductVariant2();

						variant.setVariantID(StringUtils.parseInt(cursor
								.getString(cursor
										.getColumnIndex("variantID"))));
						variant.setVariantName(cursor
								.getString(cursor
										.getColumnIndex("variantName")));
						variant.setSizeID(StringUtils.parseInt(cursor
								.getString(cursor
										.getColumnIndex("sizeID"))));
						variant.setSizeName(cursor
								.getString(cursor.getColumnIndex("sizeName")));
						variant.setColorID(StringUtils.parseInt((cursor
								.getString(cursor
										.getColumnIndex("colourID")))));
						variant.setColourName(cursor.getString(cursor.getColumnIndex("colourName")));
						variant.setStyleID(StringUtils.parseInt((cursor
								.getString(cursor
										.getColumnIndex("styleID")))));
						variant.setStyleName(cursor.getString(cursor.getColumnIndex("productName")));
						variant.setBarcode(cursor.getString(cursor
								.getColumnIndex("barcode")));
						variant.setProductPrice(cursor.getDouble(cursor
								.getColumnIndex("price")));
						variant.setSkus(cursor.getString(cursor
								.getColumnIndex("sku")));
						list.add(variant);

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		return list;
	}

	/**
	 * Builds a column-to-alias map from entries like "price:p". A plain "price" maps to itself.
	 * For "a:b:c" only a to b is kept. A null entry, or one like "a:" whose split yields a single
	 * part, throws inside the loop and is skipped silently.
	 */
	private HashMap<String, String> parseAliasMap(String[] adjustedProjection) {
		HashMap<String, String> projectionMap = new HashMap<String, String>();

		for (int i = 0; i < adjustedProjection.length; ++i) {
			try {
				if (adjustedProjection[i].contains(":")) {
					// Column aliasing
					String[] columnAlias = (adjustedProjection[i])
							.split(":");
					projectionMap.put(columnAlias[0], columnAlias[1]);
				} else {
					projectionMap.put(adjustedProjection[i],
							adjustedProjection[i]);
				}
			} catch (Exception e) {
			}
		}
		return projectionMap;
	}

	public int delete(String s, String whereClause, String[] wherevalues) {

		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");

		int results = 0;
		try {
			// Returns the number of rows deleted, or 0 if the delete throws.
			results = db.delete(s, whereClause, wherevalues);
		} catch (Exception e1) {
			ErrorHelper.LogE("DatabaseHelper", e1);
		}

		return results;
	}

	/**
	 * Counts distinct cancelled orderIDs. A batchID of "-1" drops the batch filter and "ALL" (any
	 * case) drops the user filter. The batch is only looked at in cash-drawer mode. A null batchID
	 * or staffUsername on a path that compares it throws, is caught, and yields 0.
	 */
	public int getTotalVoidOrders(boolean isCashDrawer, String fromDate, String toDate, String batchID, String staffUsername) {
		Cursor cursor = null;
		try {
			if (isCashDrawer) {
				if (!batchID.equalsIgnoreCase("-1")) {
					if (staffUsername.equalsIgnoreCase("ALL")) {
						// In cash-drawer mode posDate is compared with fromDate and toDate exactly
						// as passed, with no time part added.
						cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
								.distinctQuery("OrderPayments", new String[]{"orderID"}, "batchID = ? AND transactionType = ? AND posDate BETWEEN ? AND ?", new String[]{batchID, "TRN_ORDER_CANCEL", fromDate, toDate}, null);
					} else {
						cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
								.distinctQuery("OrderPayments", new String[]{"orderID"}, "userName = ? AND  batchID = ? AND transactionType = ? AND posDate BETWEEN ? AND ?", new String[]{staffUsername, batchID, "TRN_ORDER_CANCEL", fromDate, toDate}, null);
					}
				} else {
					if (staffUsername.equalsIgnoreCase("ALL")) {
						cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
								.distinctQuery("OrderPayments", new String[]{"orderID"}, "transactionType = ? AND posDate BETWEEN ? AND ?", new String[]{"TRN_ORDER_CANCEL", fromDate, toDate}, null);
					} else {
						cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
								.distinctQuery("OrderPayments", new String[]{"orderID"}, "userName = ? AND  transactionType = ? AND posDate BETWEEN ? AND ?", new String[]{staffUsername, "TRN_ORDER_CANCEL", fromDate, toDate}, null);
					}
				}
			} else {
				if (staffUsername.equalsIgnoreCase("ALL")) {
					// Outside cash-drawer mode the dates are widened to whole days, so fromDate "
					// 00:00:00" through toDate " 23:59:59" includes every order placed on toDate.
					// BETWEEN is inclusive at both ends.
					cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
							.distinctQuery("OrderPayments", new String[]{"orderID"}, "transactionType = ? AND orderTime BETWEEN ? AND ?", new String[]{"TRN_ORDER_CANCEL", fromDate + " " + "00:00:00", toDate + " " + "23:59:59"}, null);
				} else {
					cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
							.distinctQuery("OrderPayments", new String[]{"orderID"}, "userName = ? AND  transactionType = ? AND orderTime BETWEEN ? AND ?", new String[]{staffUsername, "TRN_ORDER_CANCEL", fromDate + " " + "00:00:00", toDate + " " + "23:59:59"}, null);
				}
			}

			if (cursor != null) {
				return cursor.getCount();
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return 0;
	}

	/**
	 * All-or-nothing insert. A failing row throws out of the loop, so endTransaction runs without
	 * setTransactionSuccessful and every row in the batch rolls back. The exception reaches the
	 * caller, and the count is only set after a full commit. Uses the database field, which must
	 * be open before this is called.
	 */
	public int bulkInsert(String table, ContentValues[] values) {
		int numInserted = 0;
		SQLiteDatabase sqlDB = database;
		sqlDB.beginTransaction();
		try {
			for (ContentValues cv : values) {
				long newID = sqlDB.insertOrThrow(table, null, cv);
				// insertOrThrow already throws on failure. This extra check also rejects a rowid
				// of 0 or below.
				if (newID <= 0) {
					throw new SQLException("Failed to insert row into " + table);
				}
			}
			sqlDB.setTransactionSuccessful();
			numInserted = values.length;
		} finally {
			sqlDB.endTransaction();
		}
		return numInserted;
	}

	/**
	 * Rows are matched by productID. A Product3 with no matching row changes nothing but is still
	 * counted, so the result is data.size() whenever the loop finishes. Any exception rolls back
	 * the whole batch, is logged, and the method returns 0.
	 */
	public int bulkUpdateInventory(String table, List<Product3> data) {
		int numUpdated = 0;
		SQLiteDatabase sqlDB = database;
		sqlDB.beginTransaction();
		try {

			for (Product3 listData : data) {
				ContentValues values = new ContentValues();
				values.put("inventoryAmount", listData.getInventoryAmount());
				values.put("costPrice", listData.getInventoryCost());
				sqlDB.update(table, values, "productID = ?  ", new String[]{listData.getProductID() + ""});
			}
			sqlDB.setTransactionSuccessful();
			numUpdated = data.size();
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		} finally {
			sqlDB.endTransaction();
		}
		return numUpdated;
	}

	/**
	 * The caller owns the returned cursor and must close it. The query must have exactly one ?
	 * placeholder, which is bound to productID.
	 */
	public Cursor getModData(String query, int productID) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		return db.rawQuery(query, new String[]{String.valueOf(productID)});
	}

	/**
	 * The caller owns the returned cursor and must close it. positions must match the query's ?
	 * placeholders in count and order.
	 */
	public Cursor getOrderDataForPaymentType(String query, String[] positions) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		return db.rawQuery(query, positions);
	}

	/**
	 * The caller owns the returned cursor and must close it. The query needs two ? placeholders:
	 * productID first, then productVariantID.
	 */
	public Cursor getAllModData(String query, int productID, int productVariantID) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		return db.rawQuery(query, new String[]{String.valueOf(productID), productVariantID + ""});
	}

	/**
	 * The caller owns the returned cursor and must close it. The query needs exactly one ?, which
	 * is bound to productID.
	 */
	public Cursor getModifierFromProductID(String query, int productID) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		return db.rawQuery(query, new String[]{productID + ""});
	}

	/**
	 * The caller owns the returned cursor and must close it. The query must contain no ?
	 * placeholders.
	 */
	public Cursor getModifierWithoutProductID(String query) {
		SQLiteDatabase db;
		db = this.getReadableDatabase("DATABASE_PASSWORD_PLACEHOLDER");
		return db.rawQuery(query, null);
	}
}
