/*
 * Stores combo groups and the products in each group. After the server confirms a new combo, it
 * rewrites local references from the temporary combo, variant and group IDs to the assigned ones.
 * insertComboGroup replaces a combo's group rows from a Product4 object. updateComboID drives the
 * renaming across comboGroups, comboGroupsProdMap, products, unsynced catalogue entries and the
 * tempAssignIDMapping table.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.Product4;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComboGroupRepository
{
	/**
	 * Existing comboGroups and comboGroupsProdMap rows for this comboProductID are deleted first,
	 * so saving the same combo again leaves no stale groups; then each group's product map and
	 * group row are written. The single ContentValues is reused safely because each iteration puts
	 * the same five keys.
	 */
	public static void insertComboGroup(Product4 comboObject)
	{
		try
		{
			DatabaseHelper.getsInstance(QBApp.getInstance()).delete("comboGroups",
					"comboProductID = ?",
					new String[] { String.valueOf(comboObject.getComboProductID()) });
			DatabaseHelper.getsInstance(QBApp.getInstance()).delete("comboGroupsProdMap",
					"comboProductID = ?",
					new String[] { String.valueOf(comboObject.getComboProductID()) });

			ContentValues values = new ContentValues();
			for (int i = 0; i < comboObject.getComboGroups().size(); i++)
			{
				values.put("comboProductID", comboObject.getComboProductID());
				values.put("comboGroupID", comboObject.getComboGroups().get(i).getComboGroupID());
				values.put("comboGroupName", comboObject.getComboGroups().get(i).getComboGroupName());
				values.put("quantity", comboObject.getComboGroups().get(i).getQuantity());
				// Group rows are always stored with price 0.
				values.put("price", 0);
				DatabaseHelper.getsInstance(QBApp.getInstance()).addComboProductMap(
						comboObject.getComboGroups().get(i).getProducts(),
						comboObject.getComboGroups().get(i).getComboGroupID(), comboObject.getComboProductID());
				DatabaseHelper.getsInstance(QBApp.getInstance()).insert("comboGroups", values);
			}
		}
		catch (Exception e)
		{
			ErrorHelper.LogD("Exception", e.getMessage());
		}
	}

	/**
	 * Returns null when Gson throws while parsing.
	 */
	public static Product4 getComboFromJson(String comboObjectData) throws Exception
	{
		Product4 color = null;
		try
		{
			color = GsonFactory.getGson().fromJson(comboObjectData, Product4.class);
		}
		catch (Exception e)
		{}
		return color;
	}

	/**
	 * Applies the server-assigned IDs after a combo is created. The group IDs are renamed first,
	 * then pending sync entries are rewritten, then the ID mappings are recorded, then the product
	 * and group rows are repointed, and last the file is renamed. Any exception is logged and stops
	 * the remaining steps, and the steps already done stay in place. A null response does nothing.
	 */
	public static void updateComboID(JSONObject response, Product4 combo)
	{
		if (response != null)
		{
			try
			{
				// Maps each temporary group ID to its server group ID; it is filled while groups
				// are renamed and later used to rewrite queued catalogue entries.
				HashMap<Integer, Integer> tempIDArray = new HashMap<Integer, Integer>();
				// getInt and getJSONArray throw when a key is absent, which sends control to the
				// catch before any row changes.
				int comboProductId = response.getInt("comboProductID");
				int comboVariantId = response.getInt("comboVariantID");
				JSONArray groupsArray = response.getJSONArray("groupTempArray");
				for (int i = 0; i < groupsArray.length(); i++)
				{
					JSONObject object = (JSONObject) groupsArray.get(i);
					int tempGroupID = object.getInt("comboGroupTempID");
					int ID = object.getInt("comboGroupID");
					addTempIDValue("ComboGroup" + tempGroupID, ID);
					tempIDArray.put(tempGroupID, ID);
					// This helper and the three update helpers below catch their own exceptions,
					// so a database failure inside them does not stop the later steps.
					updateComboGroupID(tempGroupID, ID);
				}

				// combo is never modified here, so it still holds the temporary IDs and supplies
				// the old side of each rename.
				updateProductIdsInEditCombo(combo.getComboProductID(), comboProductId, tempIDArray);

				// Example: temporary combo 9 and variant 4 with server IDs 310 and 77 store Prod9
				// to 310 and Var4 to 77.
				ProductDao.addTempIDValue("Prod" + combo.getComboProductID(), comboProductId);
				ProductDao.addTempIDValue("Var" + combo.getVariantID(), comboVariantId);

				updateComboProductIdInProduct(combo.getComboProductID(), comboProductId, combo.getVariantID(),
						comboVariantId);
				updateComboProductIdInComboGroup(combo.getComboProductID(), comboProductId);
				CommonUtils.renameFile(combo.getComboProductID(), comboProductId);
			}
			catch (Exception e)
			{
				ErrorHelper.LogD("Exception", e.getMessage());
			}
		}
	}

	/**
	 * Matches on both product and variant ID, so only the combo's own variant row moves.
	 */
	public static void updateComboProductIdInProduct(int oldComboProductId, int newComboProductId, int oldVariantId,
			int newVariantId)
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put("productID", newComboProductId);
			values.put("variantID", newVariantId);
			DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", values,
					"productID = ? AND variantID = ? ", new String[] { oldComboProductId + "", oldVariantId + "" });
		}
		catch (Exception e)
		{
			ErrorHelper.LogD("Exception", e.getMessage());
		}
	}

	public static void updateComboProductIdInComboGroup(int oldComboProductId, int newComboProductId)
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put("comboProductID", newComboProductId);

			// The same values serve both tables because each stores the combo in a column named
			// comboProductID.
			DatabaseHelper.getsInstance(QBApp.getInstance()).update("comboGroups", values,
					"comboProductID = ? ", new String[] { oldComboProductId + "" });

			DatabaseHelper.getsInstance(QBApp.getInstance()).update("comboGroupsProdMap", values,
					"comboProductID = ? ", new String[] { oldComboProductId + "" });
		}
		catch (Exception e)
		{
			ErrorHelper.LogD("Exception", e.getMessage());
		}
	}

	public static void updateComboGroupID(int oldGroupId, int newGroupId)
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put("comboGroupID", newGroupId);

			// Both updates share one try, so if the product-map update throws, the group rows keep
			// the old ID.
			DatabaseHelper.getsInstance(QBApp.getInstance()).update("comboGroupsProdMap", values,
					"comboGroupID = ? ", new String[] { oldGroupId + "" });

			DatabaseHelper.getsInstance(QBApp.getInstance()).update("comboGroups", values,
					"comboGroupID = ? ", new String[] { oldGroupId + "" });
		}
		catch (Exception e)
		{
			ErrorHelper.LogD("Exception", e.getMessage());
		}
	}

	// Rewrites temporary combo and group IDs in pending (unsynced) catalogue entries
	public static void updateProductIdsInEditCombo(int oldComboProductId, int newComboProductId,
			HashMap<Integer, Integer> tempIDArray)
	{
		Cursor cr = null;
		try
		{
			// Reads unsynced comboGroups entries in ascending ID order.
			cr = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable",
					null, "isSync = ? AND tableName = ?",
					new String[] { "0", "comboGroups" }, "ID ASC");

			if (cr != null && cr.getCount() > 0)
			{
				while (cr.moveToNext())
				{
					String fieldInform = cr.getString(cr.getColumnIndex("fieldInformation"));
					String fieldID = cr.getString(cr.getColumnIndex("fieldID"));
					String oprations = cr.getString(cr.getColumnIndex("operations"));

					// Update entries get the new combo ID and every mapped group ID, and are
					// always written back. Delete entries only get the combo ID, and are written
					// back only when it matched. Example: with tempIDArray {3: 41}, a queued group
					// 3 is saved as 41.
					if (oprations.equalsIgnoreCase("update"))
					{

						Product4 combo = Product4.getComboFromJson(fieldInform);
						if (combo.getComboProductID() == oldComboProductId)
						{
							combo.setComboProductID(newComboProductId);
						}
						Set<Integer> s = tempIDArray.keySet();
						for (int oldChargeID : s)
						{
							for (ComboGroup group : combo.getComboGroups())
							{
								if (group.getComboGroupID() == oldChargeID)
								{
									group.setComboGroupID(tempIDArray.get(oldChargeID));
								}
							}
						}
						ProductDao.updateProductsData(fieldID, GsonFactory.getGson().toJson(combo));
					}
					if (oprations.equalsIgnoreCase("delete"))
					{
						Product4 combo = Product4.getComboFromJson(fieldInform);
						if (combo.getComboProductID() == oldComboProductId)
						{
							combo.setComboProductID(newComboProductId);
							ProductDao.updateProductsData(fieldID, GsonFactory.getGson().toJson(combo));
						}
					}
				}
			}
		}
		catch (Exception e)
		{}
		finally
		{
			// The cursor is closed even when an entry fails. Any exception is swallowed without
			// logging, and entries already rewritten stay rewritten.
			if (cr != null)
			{
				cr.close();
			}
		}
	}

	/**
	 * Same mapping insert as in ColorRepository, called here with the ComboGroup prefix.
	 */
	public static void addTempIDValue(String tempID, int assignId)
	{
		ContentValues values = new ContentValues();
		values.put("tempID", tempID);
		values.put("assignID", assignId);
		try
		{
			DatabaseHelper.getsInstance(QBApp.getInstance()).insert("tempAssignIDMapping", values);
		}
		catch (Exception e)
		{
			ErrorHelper.LogD("Exception", e.getMessage());
		}
	}
}
