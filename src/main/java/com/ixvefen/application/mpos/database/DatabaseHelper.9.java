package com.ixvefen.application.mpos.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.GlobalTypeEntry;
import com.ixvefen.application.mpos.models.MembershipDiscount;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.TreatmentSettings;
import com.ixvefen.application.mpos.models.TreatmentType;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	SQLiteDatabase database;


	/**
	 * Substring match on the comma-separated groupIDs text. Only phone, firstName and groupIDs are
	 * filled in. On any error the rows read so far are returned.
	 */
	public List<Customer> getCustomerListForGroup(int groupID) {

		Cursor cursor = null;
		List<Customer> customerList = new ArrayList<Customer>();
		try {
			cursor = queryWithLimit("customers", null, "groupIDs LIKE ? ", new String[]{"%" + groupID + "%"}, null, null);

			if ((cursor != null) && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {

						Customer customer = new Customer();
						String phone = cursor.getString(cursor.getColumnIndex("phone"));
						String firstName = cursor.getString(cursor.getColumnIndex("firstName"));
						String groupIDs = cursor.getString(cursor.getColumnIndex("groupIDs"));

						customer.setPhone(phone);
						customer.setFirstName(firstName);
						customer.setGroupIDs(groupIDs);
						customerList.add(customer);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return customerList;
	}

	/**
	 * Appends groupID to every customer in allCustomers that customerList does not contain,
	 * matching rows by phone. Returns the phones handled. An exception is only logged, so the
	 * whole transaction rolls back, yet the phones gathered before it are still returned.
	 */
	public List<String> updateGroupIdsInCustomer(List<Customer> allCustomers, List<Customer> customerList, int groupID) throws Exception {
		List<String> list = new ArrayList<>();

		SQLiteDatabase db = this.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		db.beginTransaction();
		try {

			for (Customer customer : allCustomers) {

				// Membership uses Customer.equals, so customers already in the group are skipped.
				if (!customerList.contains(customer)) {

					String groupIDs = customer.getGroupIDs();
					StringBuilder newgroupIDs = new StringBuilder();

					// Skipping the separator for a null or empty value avoids a leading comma. For
					// example, "3,7" with group 9 becomes "3,7,9", and an empty value becomes "9".
					if (groupIDs != null && groupIDs.length() > 0) {
						newgroupIDs.append(groupIDs);
						newgroupIDs.append(",");
					}

					newgroupIDs.append(groupID);

					ContentValues cv = new ContentValues();
					cv.put("groupIDs", newgroupIDs.toString());

					int rowsAffected = db.update("customers", cv, "phone = ?", new String[] { ""+customer.getPhone() });

					// A phone with no matching row does not abort the batch. It is logged, and the
					// phone is still added to the result.
					if (rowsAffected <= 0) {
						ErrorHelper.LogW("DatabaseHelper", new Exception("customers not updated"));
					}

					list.add(customer.getPhone());
				}
			}


			// Must come before endTransaction in finally, or every update in the loop is rolled
			// back.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		} finally {
			db.endTransaction();
		}
		return list;
	}

	/**
	 * Strips groupID from each customer in allCustomers that is not in customerList. Returns their
	 * customer IDs, each followed by a comma. Exceptions are swallowed, so a null groupIDs fails
	 * the split and silently rolls back every update.
	 */
	public StringBuilder removeGroupFromCustomer(List<Customer> allCustomers, List<Customer> customerList, int groupID) throws Exception {


		SQLiteDatabase db = this.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		db.beginTransaction();
		StringBuilder stringBuilder = new StringBuilder();
		try {

			for (Customer customer : allCustomers) {

				if (!customerList.contains(customer)) {
					String groupIDs = customer.getGroupIDs();
					StringBuilder newtaxIDs = new StringBuilder();

					// Tokens are compared numerically through StringUtils.parseInt, not as text.
					String[] taxIDArr = groupIDs.split(",");

					List<String> taxList = Arrays.asList(taxIDArr);

					for (String taxID : taxList) {
						if (StringUtils.parseInt(taxID) != groupID) {
							newtaxIDs.append(taxID + ",");
						}
					}

					ContentValues cv = new ContentValues();

					// When any token is kept, the builder ends with a comma, and its last
					// character is dropped before storing. For example, "3,9,7" minus 9 builds
					// "3,7," and stores "3,7".
					String removeLast = CommonUtils.removeLastChar(newtaxIDs.toString());
					cv.put("groupIDs", removeLast);

					int rowsAffected = db.update("customers", cv, "phone = ?", new String[] { ""+customer.getPhone() });

					if (rowsAffected <= 0) {
						ErrorHelper.LogW("DatabaseHelper", new Exception("customers not updated"));
					}

					// This method returns customer IDs, while removeGroupIDs returns phones for
					// the same kind of change.
					stringBuilder.append(customer.getCustomerID() + ",");
				}
			}


			db.setTransactionSuccessful();

		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}

		return stringBuilder;
	}

	/**
	 * Same removal as removeGroupFromCustomer, but applied to every customer passed in, with no
	 * exclusion list. Returns phones with trailing commas. Failures are swallowed and roll the
	 * batch back.
	 */
	public StringBuilder removeGroupIDs(List<Customer> customerList, int groupID) throws Exception {


		SQLiteDatabase db = this.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		db.beginTransaction();
		StringBuilder stringBuilder = new StringBuilder();
		try {

			for (Customer customer : customerList) {

				String groupIDs = customer.getGroupIDs();
				StringBuilder newtaxIDs = new StringBuilder();

				String[] taxIDArr = groupIDs.split(",");

				List<String> taxList = Arrays.asList(taxIDArr);

				for (String taxID : taxList) {
					if (StringUtils.parseInt(taxID) != groupID) {
						newtaxIDs.append(taxID + ",");
					}
				}

				ContentValues cv = new ContentValues();

				String removeLast = CommonUtils.removeLastChar(newtaxIDs.toString());
				cv.put("groupIDs", removeLast);

				int rowsAffected = db.update("customers", cv, "phone = ?", new String[] { ""+customer.getPhone() });

				if (rowsAffected <= 0) {
					ErrorHelper.LogW("DatabaseHelper", new Exception("customers not updated"));
				}

				stringBuilder.append(customer.getPhone() + ",");
			}


			db.setTransactionSuccessful();

		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}

		return stringBuilder;
	}


	/**
	 * Copies every users column into one User through setField. If several rows share the ID,
	 * later rows overwrite earlier fields. With no match, an empty User comes back.
	 */
	public User getStaffDetails(int userID) {

		SQLiteDatabase db = this.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		User mUser = new User();

		try {

			Cursor cursor = db.query("users", null, "ID =?", new String[] { ""+userID }, null, null, null, "50000");

			// The table's column names decide which fields are copied, so a new column reaches the
			// model only if setField handles it.
			List<String> columns = getsInstance(QBApp.getInstance()).getColumnNames("users");

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						for(String column : columns){
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							mUser.setField(column, data);
						}

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}

		return mUser;
	}


	public ArrayList<TreatmentType> getTreatmentType(String treatment_type_groups) {
		SQLiteDatabase db = this.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		ArrayList<TreatmentType> mTreatmenttype = new ArrayList<>();

		try {
			// No space is needed before "from", because SQLite ends the token at "*". The inner
			// join drops types whose treatmentType has no matching treatmentTypeGroups row.
			String RAW_QUERY = "Select treatmentTypes.*" + "from treatmentTypes inner join treatmentTypeGroups " +
					"on treatmentTypeGroups.ID = treatmentTypes.treatmentType " +
					"where treatmentTypes.treatmentType = ?";

			Cursor cursor = db.rawQuery(RAW_QUERY, new String[] { treatment_type_groups });

			List<String> columns = getsInstance(QBApp.getInstance()).getColumnNames("treatmentTypes");

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						TreatmentType mTreatmentTypes = new TreatmentType();
						for (String column : columns) {
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							mTreatmentTypes.setField(column, data);
						}
						mTreatmenttype.add(mTreatmentTypes);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}

		return mTreatmenttype;
	}


	public List<GlobalTypeEntry> getServiceBlockTimeType(String block_time) {
		SQLiteDatabase db = this.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		ArrayList<GlobalTypeEntry> mBlocktime = new ArrayList<>();

		try {
			// Filters by the globalType.type name, not by typeID. Only globalTypeValues columns
			// are copied into each entry.
			String RAW_QUERY = "Select globalTypeValues.*" + "from globalTypeValues inner join globalType " +
					"on globalTypeValues.typeID = globalType.typeID " +
					"where globalType.type = ?";

			Cursor cursor = db.rawQuery(RAW_QUERY, new String[] { block_time });

			List<String> columns = getsInstance(QBApp.getInstance()).getColumnNames("globalTypeValues");

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						GlobalTypeEntry mBlocktimes = new GlobalTypeEntry();
						for (String column : columns) {
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							mBlocktimes.setField(column, data);
						}
						mBlocktime.add(mBlocktimes);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}

		return mBlocktime;
	}


	/**
	 * The update is keyed on roleID alone, and nothing is inserted. A role with no mapping rows is
	 * only logged. Exceptions are swallowed, which rolls back the whole batch.
	 */
	public void updatePermissionMapping(List<Permission> permissionList, int roleID) throws Exception {

		SQLiteDatabase db = this.getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		db.beginTransaction();
		try {

			for (Permission permission : permissionList) {

				ContentValues cv = new ContentValues();
				cv.put("permissionID", Integer.valueOf(permission.getPermissionID()));
				cv.put("roleID", Integer.valueOf(roleID));
				cv.put("permissionName", permission.getPermissionName());
				cv.put("displayName", permission.getDisplayName());
				cv.put("permissionDescription", permission.getPermissionDescription());

				int rowsAffected = db.update("rolePermissionsMapping", cv, "roleID = ?", new String[] { ""+roleID });

				if (rowsAffected <= 0) {
					ErrorHelper.LogW("DatabaseHelper", new Exception("rolePermissionsMapping not updated"));
				}

			}


			db.setTransactionSuccessful();

		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
	}


	/**
	 * Reads through the database field, not getReadableDatabase. The transaction is never marked
	 * successful, which leaves nothing to undo because the query only reads. The finally block
	 * must still end it.
	 */
	public ArrayList<Category> getCategoryWithProductCount(Activity context) {
		Cursor cursor = null;
		SQLiteDatabase db = this.database;
		db.beginTransaction();

		ArrayList<Category> mCategory = new ArrayList<Category>();
		try {
			StringBuilder condition = new StringBuilder();
			String where = "";

			if (context instanceof MainActivity) {
				if (!AppPreferences.getZeroQuantityShow(context)) {
					condition.append("products.inventoryAmount > 0 And ");
				}
				condition.append("products.isSellableOnPOS = 1");
			}
			if (!StringUtils.isEmpty(condition.toString())) {
				where = " WHERE " + condition.toString();
			}
			// The query always filters on sellable products only; the condition built above is not applied
			String RAW_QUERY = "Select X.*, B.catCount FROM (Select count(*) as product_count , products.categoryID , products.categoryName, category.sortOrder from category inner join products on category.categoryID = products.categoryID WHERE products.isSellableOnPOS = 1 group by products.categoryID) AS X LEFT JOIN (SELECT count(categoryID) AS catCount, categoryID FROM subCategory group by categoryID) AS B ON X. categoryID = B.categoryID";


			// The LEFT JOIN keeps categories with no subcategories, with catCount NULL for them.
			cursor = db.rawQuery(RAW_QUERY, null);
			ErrorHelper.LogD("INSIDE_CAT2", "" + System.currentTimeMillis());
			if (cursor != null) {
				ErrorHelper.LogD("INSIDE_CAT3", "" + System.currentTimeMillis());
				if (cursor.moveToFirst()) {
					ErrorHelper.LogD("INSIDE_CAT4", "" + System.currentTimeMillis());
					do {
						Category mCategorys = new Category();

						mCategorys.setProductCount(cursor.getInt(cursor.getColumnIndex("product_count")));
						mCategorys.setCategoryID(cursor.getInt(cursor.getColumnIndex("categoryID")));
						mCategorys.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
						mCategorys.setSubCatCount(cursor.getInt(cursor.getColumnIndex("catCount")));
						mCategorys.setSortOrder(cursor.getInt(cursor.getColumnIndex("sortOrder")));
						if (mCategorys.getProductCount() != 0) {
							mCategory.add(mCategorys);
						}

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			db.endTransaction();

		}
		ErrorHelper.LogD("INSIDE_CAT5", "" + System.currentTimeMillis());
		return mCategory;
	}

	/**
	 * categoryID is an int, so concatenating it can only yield a numeric literal.
	 */
	public ArrayList<SubCategory> getSubCategoryWithProductCount(Context context, int categoryID) {
		Cursor cursor = null;
		SQLiteDatabase db = this.database;

		ArrayList<SubCategory> mSubCategory = new ArrayList<SubCategory>();
		try {
			if (context instanceof MainActivity) {
				AppPreferences.getZeroQuantityShow(context).booleanValue();
			}

			String RAW_QUERY = "Select * from subCategory where categoryID = " + categoryID;
			cursor = db.rawQuery(RAW_QUERY, null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						SubCategory mSubCategorys = new SubCategory();

						mSubCategorys.setSubCatID(cursor.getInt(cursor.getColumnIndex("subCategoryID")));
						mSubCategorys.setSubName(cursor.getString(cursor.getColumnIndex("subCategoryName")));
						mSubCategory.add(mSubCategorys);

					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return mSubCategory;
	}


	/**
	 * The argument is matched against barcode, not productID. The CAST sorts numerically, so "10"
	 * comes after "9" rather than before it.
	 */
	public List<ProductBatchVariant> getProductbatchVariantByBarcode(String productID) {
		Cursor cursor = null;
		List<ProductBatchVariant> productBatchList = new ArrayList<>();
		try {

			cursor = queryWithLimit("batchProductVariants", null, "barcode = ?", new String[]{String.valueOf(productID)}, "CAST (productID AS INTEGER) ASC", "50000");

			List<String> PRODUCT_TABLE_FIELDS = getsInstance(QBApp.getInstance()).getColumnNames("batchProductVariants");
			// The timing log is written only when at least one row was found.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						ProductBatchVariant productbatch = new ProductBatchVariant();

						for (String column : PRODUCT_TABLE_FIELDS) {
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							productbatch.setField(column, data);
						}
						productBatchList.add(productbatch);
					} while (cursor.moveToNext());
				}
				ErrorHelper.LogE("SEARCHEND : ", System.currentTimeMillis() + "");
			}
		} catch (Exception e) {
			ErrorHelper.LogW("DatabaseHelper", e);
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return productBatchList;
	}


	/**
	 * Only rows whose isActive equals "1" are returned, capped at 50000 rows.
	 */
	public ArrayList<User> getAllUsers() {

		SQLiteDatabase db = this.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		ArrayList<User> mUser = new ArrayList<>();

		try {

			Cursor cursor = db.query("users", null, "isActive =?", new String[] { "1" }, null, null, null, "50000");

			List<String> columns = getsInstance(QBApp.getInstance()).getColumnNames("users");

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						User mUsers = new User();
						for (String column : columns) {
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							mUsers.setField(column, data);
						}
						mUser.add(mUsers);
					} while (cursor.moveToNext());
				}
			}

		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}
		return mUser;

	}

	/**
	 * Loads the items recorded for one purchased membership variant and order line. When
	 * includeProducts is false, only SERVICE items are kept.
	 */
	public ArrayList<Product> getPurchasedMembershipItems(MembershipDiscount membershipObject, Boolean includeProducts) {
		SQLiteDatabase db = this.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER");
		ArrayList<Product> productList = new ArrayList<>();
		try {


			String RAW_QUERY = "Select * from membershipItemMap inner join products on membershipItemMap.productID = products.productID where membershipItemMap.membershipID = ? AND membershipItemMap.membershipVariantID = ? AND membershipItemMap.purchasedOrderID = ? AND membershipItemMap.purchasedOrderSubID = ? ";
			Cursor cursor = db.rawQuery(RAW_QUERY, new String[] { String.valueOf(membershipObject.getMembershipID()), String.valueOf(membershipObject.getMembershipVariantID()), membershipObject.getPurchasedOrderID(), membershipObject.getPurchasedOrderSubID() });
			// Only membershipItemMap columns go through setField. Quantity, price and treatment
			// timing are read by name from the joined row.
			List<String> PRODUCT_TABLE_FIELDS = getsInstance(QBApp.getInstance()).getColumnNames("membershipItemMap");

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Product mProduct = new Product();
						for (String column : PRODUCT_TABLE_FIELDS) {
							String data = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column)));
							mProduct.setField(column, data);
						}
						mProduct.setItemQuantity(cursor.getDouble(cursor.getColumnIndex("quantity")));
						mProduct.setProductPrice(cursor.getDouble(cursor.getColumnIndex("price")));
						TreatmentSettings mTreatmentSettings = new TreatmentSettings();
						mTreatmentSettings.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
						mTreatmentSettings.setDurationUnit(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("durationUnit"))));
						mTreatmentSettings.setExtraTimeDuration(cursor.getInt(cursor.getColumnIndex("extraTimeDuration")));
						mTreatmentSettings.setExtraTimeDurationUnit(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("extraTimeDurationUnit"))));
						// These two values come from fields that setField filled from the row
						// above, so they must be read after that loop.
						mTreatmentSettings.setDiscountType(mProduct.getDiscountType());
						mTreatmentSettings.setDiscountValue(mProduct.getDiscountValue());
						mProduct.setServiceInfo(mTreatmentSettings);
						// The item quantity from the row is kept separately. The working quantity
						// starts at zero.
						mProduct.setQuantity(0.00);
						MembershipDiscount discount = new MembershipDiscount();
						discount.setMembershipID(membershipObject.getMembershipID());
						discount.setMembershipVariantID(membershipObject.getMembershipVariantID());
						discount.setPurchasedOrderSubID(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("purchasedOrderSubID"))));
						discount.setPurchasedOrderID(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("purchasedOrderID"))));
						discount.setDiscountType(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("discountType"))));
						discount.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("discountValue")));
						// Runs one extra name lookup for every row returned.
						discount.setMembershipName(MembershipDao.getPurchasedMembershipName(discount.getMembershipID()));
						mProduct.setMembershipTracker(discount);
						// Rows whose item quantity counts as empty are dropped whatever the value
						// of includeProducts.
						if (!StringUtils.isEmpty(mProduct.getItemQuantity())) {
							if (!includeProducts) {
								if (mProduct.getProductType().equalsIgnoreCase("SERVICE")) {
									productList.add(mProduct);
								}
							} else {
								productList.add(mProduct);
							}
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}
		return productList;
	}

}
