/*
 * Keeps the cached remark catalogue in two local tables, globalRemarks and globalRemarkTypes, and
 * reads it back. The two store methods take the same payload, one parsed with org.json and one
 * with Gson; each wipes both tables and refills them from the "data" and "remarkTypes" arrays. The
 * read methods query globalRemarks, either unfiltered or filtered by remarkTypeVal or remarkType,
 * and build one Remark per row by copying every table column through Remark.setField. One method
 * returns the printName of every stored type instead. Reads only see what the last store wrote,
 * and an empty table gives an empty list.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Remark;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemarkStore {

	/**
	 * Both tables are emptied before anything is parsed. A payload without "data" therefore leaves
	 * globalRemarks empty and only reports the gap through JsonMissing, while a missing
	 * "remarkTypes" is skipped silently. Exceptions from getString, such as a type without "value"
	 * or "printName", propagate and leave in place whatever rows were already inserted.
	 */
	public static void storeInDB(JSONObject object) throws Exception{
		DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("globalRemarks");
		DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("globalRemarkTypes");
		
		JSONArray remarks = object.optJSONArray("data");
		JSONArray remarkTypes = object.optJSONArray("remarkTypes");
		ContentValues values;
		if(remarkTypes != null){
			JSONObject remarkTypeObj;
			for (int i = 0; i < remarkTypes.length(); i++) {
				remarkTypeObj = (JSONObject) remarkTypes.get(i);
				values = new ContentValues();	
				values.put("value", remarkTypeObj.getString("value"));
				values.put("printName", remarkTypeObj.getString("printName"));
				DatabaseHelper.getsInstance(QBApp.getInstance()).insert("globalRemarkTypes", values);
			}
		}
		
		JSONObject remarkObj;
		if (remarks != null) {
			
			// Only keys that match a column of globalRemarks are copied. A key that is not a
			// column is ignored, and a column with no matching key is left out of the row.
			List<String> remarkColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalRemarks");
			
			for (int i = 0; i < remarks.length(); i++) {
				remarkObj = (JSONObject) remarks.get(i);
				values = new ContentValues();	
				for(String tags : remarkColumns ){
					if(remarkObj.has(tags)){
						// Every value is stored as its string form, whatever its JSON type.
						values.put(tags, remarkObj.getString(tags));	
					}	
				}
				DatabaseHelper.getsInstance(QBApp.getInstance()).insert("globalRemarks", values);
				values.clear();
			}

		} else {
			ErrorHelper.JsonMissing("ParseRemarks","remarks");
		}
	}

	
	/**
	 * Follows the same steps as storeInDB, using Gson types. getAsJsonArray returns null for an
	 * absent key, so the null checks behave as they do with optJSONArray. A key holding a
	 * non-array value, however, makes the cast throw instead of being treated as missing.
	 */
	public static void storeInDBUpdated(JsonObject object) throws Exception{
		DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("globalRemarks");
		DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("globalRemarkTypes");
		
		JsonArray remarks = object.getAsJsonArray("data");
		JsonArray remarkTypes = object.getAsJsonArray("remarkTypes");
		ContentValues values;
		if(remarkTypes != null){
			JsonObject remarkTypeObj;
			for (int i = 0; i < remarkTypes.size(); i++) {
				remarkTypeObj = (JsonObject) remarkTypes.get(i);
				values = new ContentValues();	
				// get returns null for a missing key, so getAsString then throws and the exception
				// propagates out of the method.
				values.put("value", remarkTypeObj.get("value").getAsString());
				values.put("printName", remarkTypeObj.get("printName").getAsString());
				DatabaseHelper.getsInstance(QBApp.getInstance()).insert("globalRemarkTypes", values);
			}
		}
		
		JsonObject remarkObj;
		if (remarks != null) {
			
			List<String> remarkColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalRemarks");
			
			for (int i = 0; i < remarks.size(); i++) {
				remarkObj = (JsonObject) remarks.get(i);
				values = new ContentValues();	
				for(String tags : remarkColumns ){
					if(remarkObj.has(tags)){
						// Nested objects and JSON null make getAsString throw, which aborts the
						// whole store after the tables were already cleared.
						values.put(tags, remarkObj.get(tags).getAsString());	
					}	
				}
				DatabaseHelper.getsInstance(QBApp.getInstance()).insert("globalRemarks", values);
				values.clear();
			}

		} else {
			ErrorHelper.JsonMissing("ParseRemarks","remarks");
		}
	}
	
	/**
	 * Returns every stored remark. A read failure is logged, and the rows already built are
	 * returned, so callers never get null.
	 */
	public static List<Remark> getRemarkList( ) {
		List<Remark> remarks = new ArrayList<Remark>();
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalRemarks", null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				Remark remark = null;
				// Column names come from the table itself, so every index looked up below exists.
				// Each cell passes through checkNull before it reaches setField.
				List<String> remarkColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalRemarks");
				while(cursor.moveToNext()){
					remark = new Remark();
					for (String tag : remarkColumns) {
						remark.setField(tag, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(tag))));
					}
					remarks.add(remark);
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("ParseRemarks", e);
		} finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return remarks;
	}
	
	/**
	 * Filters on remarkTypeVal. The ""+ concatenation turns a null argument into the text "null",
	 * so a null matches only rows holding that string instead of failing.
	 */
	public static List<Remark> getRemarkList(String remarkTypeVal) {
		List<Remark> remarks = new ArrayList<Remark>();
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalRemarks", null, "remarkTypeVal = ? " ,new String[]{""+remarkTypeVal},null);
			if (cursor != null && cursor.getCount() > 0) {
				Remark remark = null;
				List<String> remarkColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalRemarks");
				while(cursor.moveToNext()){
					remark = new Remark();
					for (String tag : remarkColumns) {
						remark.setField(tag, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(tag))));
					}
					remarks.add(remark);
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("ParseRemarks", e);
		} finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return remarks;
	}
	
	/**
	 * Uses the same row mapping as getRemarkList but filters on the remarkType column instead of
	 * remarkTypeVal.
	 */
	public static List<Remark> getRemarkListByName(String remarkType) {
		List<Remark> remarks = new ArrayList<Remark>();
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalRemarks", null, "remarkType = ? " ,new String[]{""+remarkType},null);
			if (cursor != null && cursor.getCount() > 0) {
				Remark remark = null;
				List<String> remarkColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalRemarks");
				while(cursor.moveToNext()){
					remark = new Remark();
					for (String tag : remarkColumns) {
						remark.setField(tag, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(tag))));
					}
					remarks.add(remark);
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("ParseRemarks", e);
		} finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return remarks;
	}
	
	/**
	 * Returns the printName of every stored remark type in cursor order, without removing
	 * duplicates. Failures are logged and yield the names read so far.
	 */
	public static List<String> getRemarkTypeList( ) {
		List<String> remarks = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalRemarkTypes", null, null  , null , null);
			if (cursor != null && cursor.getCount() > 0) {
				DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalRemarkTypes");
				while(cursor.moveToNext()){
					remarks.add(cursor.getString(cursor.getColumnIndex("printName")));
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("ParseRemarks", e);
		} finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return remarks;
	}
	
	/**
	 * Filters globalRemarks on remarkTypeVal, with the same mapping and error handling as the
	 * other getters.
	 */
	public static List<Remark> getRemarkListByValue(String remarkTypeVal) {
		List<Remark> remarks = new ArrayList<Remark>();
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("globalRemarks", null, "remarkTypeVal = ? " ,new String[]{""+remarkTypeVal},null);
			if (cursor != null && cursor.getCount() > 0) {
				Remark remark = null;
				List<String> remarkColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("globalRemarks");
				while(cursor.moveToNext()){
					remark = new Remark();
					for (String tag : remarkColumns) {
						remark.setField(tag, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(tag))));
					}
					remarks.add(remark);
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW("ParseRemarks", e);
		} finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return remarks;
	}
}
