/*
 * Keeps locally stored colours in step with the server. A colour is soft-deleted by clearing its
 * isActive flag. Once the server returns a real ID, the colour row, the products that point at it
 * and a temp-to-assigned ID mapping are all rewritten. Colours arrive as JSON and are parsed with
 * the shared Gson instance, which gives null when parsing fails.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Color2;
import com.ixvefen.application.mpos.utils.GsonFactory;

import org.json.JSONObject;

public class ColorRepository
{
	/**
	 * Keeps the row in the colours table and only sets its isActive flag to 0; a failed update is
	 * only logged.
	 */
	public static void deleteColor(Color2 color)
	{
		try
		{
			ContentValues values = new ContentValues();
			values.put("isActive", 0);
			DatabaseHelper.getsInstance(QBApp.getInstance()).update("colours", values,
					"colorID = ? ", new String[] { "" + color.getColorID() });
		}
		catch (Exception e)
		{
			ErrorHelper.LogD("Exception", e.getMessage());
		}
	}

	/**
	 * Any parse exception is swallowed and null is returned, so callers must check for null.
	 */
	public static Color2 getColorToJson(String deleteObjectData) throws Exception
	{
		Color2 color = null;
		try
		{
			color = GsonFactory.getGson().fromJson(deleteObjectData, Color2.class);
		}
		catch (Exception e)
		{}
		return color;
	}

	/**
	 * Needs response.data.ID, and nothing changes when either is missing. color is never modified
	 * here, so all three steps use its local ID. Example: local ID 7 and server ID 120 turn
	 * colours row 7 into 120, store the mapping "Color7" to 120, and repoint products with
	 * colourID 7 to 120.
	 */
	public static void updateColorID(JSONObject response, Color2 color)
	{
		try
		{
			if (response != null && response.has("data"))
			{
				JSONObject object = response.getJSONObject("data");
				if (object.has("ID"))
				{
					int tempID = object.getInt("ID");
					ContentValues cd = new ContentValues();
					cd.put("colorID", tempID);
					DatabaseHelper.getsInstance(QBApp.getInstance()).update("colours", cd,
							"colorID = ?", new String[] { "" + color.getColorID() });
					addTempIDValue("Color" + color.getColorID(), tempID);

					updateProductColorIDs(color.getColorID(), tempID);
				}
			}
		}
		catch (Exception e)
		{
			ErrorHelper.LogD("Exception", e.getMessage());
		}
	}

	/**
	 * Records the prefixed temp key against the assigned ID so getAssignTemIDList can read it
	 * back; an insert failure is only logged.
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

	/**
	 * Products spell the column colourID while the colours table uses colorID; exceptions reach
	 * updateColorID, which logs them.
	 */
	private static void updateProductColorIDs(int oldColorID, int newColorID) throws Exception
	{
		ContentValues values = new ContentValues();
		values.put("colourID", newColorID);
		DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", values,
				"colourID = ?", new String[] { "" + oldColorID });
	}

	/**
	 * Same parsing as getColorToJson, with null on failure.
	 */
	public static Color2 getColorObject(String colorStr) throws Exception
	{
		Color2 color = null;
		try
		{
			color = GsonFactory.getGson().fromJson(colorStr, Color2.class);
		}
		catch (Exception e)
		{}
		return color;
	}

	// Returns the server-assigned ID mapped to the temp ID, or the given default if none is stored
	public static int getAssignTemIDList(String tempId, int id)
	{
		Cursor cr = null;
		try
		{
			cr = DatabaseHelper.getsInstance(QBApp.getInstance()).query("tempAssignIDMapping", null,
					"tempID = ? ", new String[] { tempId }, null);
			if (cr != null && cr.getCount() > 0)
			{
				// Only the first matching row is read, and a missing assignID column leaves the
				// default. Example: with no row for "Color7", the id passed in comes back
				// unchanged.
				cr.moveToNext();
				if (cr.getColumnIndex("assignID") != -1)
					id = cr.getInt(cr.getColumnIndex("assignID"));
			}
		}
		catch (Exception e)
		{
			ErrorHelper.LogW("ParseColor", e);
		}
		finally
		{
			if (cr != null && !cr.isClosed())
				cr.close();
		}
		return id;
	}

	public static boolean isColorExists(int colorID)
	{
		Cursor cr = null;
		try
		{
			cr = DatabaseHelper.getsInstance(QBApp.getInstance()).query("colours", null,
					"colorID = ?", new String[] { colorID + "" }, null);
			// True when at least one colours row has this ID, active or not; a query failure gives
			// false, and the finally block still closes the cursor after either return.
			return cr != null && cr.getCount() > 0;
		}
		catch (Exception e)
		{
			ErrorHelper.LogD("Exception", e.getMessage());
			return false;
		}
		finally
		{
			if (cr != null && !cr.isClosed())
				cr.close();
		}
	}
}
