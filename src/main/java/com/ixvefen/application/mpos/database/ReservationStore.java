/*
 * Caches reservation data from server responses: reservation products go into the shared products
 * table under productType RESERVATION, and their price entries go into reservationPrice. Both
 * store methods clear their earlier rows before parsing and copy only JSON keys that match table
 * columns. When a "data" array is present, they flag the app as changed after the inserts are
 * attempted. getReservationPriceInfo reads the price rows for one reservation back as
 * ReservationPriceModel objects.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ReservationPriceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReservationStore {

	
	/**
	 * Replaces the reservation products: the earlier ones are deleted first, as the membership,
	 * voucher and bundle downloads do with theirs. Nothing is added when the object is null or
	 * lacks "data".
	 */
	public static void storeInDB(JSONObject reservationObject) throws Exception{
		// The delete is limited to RESERVATION rows, so products of other types in the same table
		// stay.
		DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productType = ? ", new String[]{"RESERVATION"});
		if(reservationObject != null && reservationObject.has("data"))
		{
			JSONArray reservationArray = reservationObject.optJSONArray("data");
			if (reservationArray != null) {
				List<String> productColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");
				ErrorHelper.LogE("ParseReservation", "Start"+System.currentTimeMillis());
				JSONObject reservationProductObj;
				ContentValues 	values = null;
				
				// There is one slot per array entry. Every slot is filled below, and the whole
				// array goes to bulkInsert in one call.
				ContentValues[] valuesReservation = new ContentValues[reservationArray.length()];
				
				for(int i=0 ; i<reservationArray.length() ; i++ ){
					reservationProductObj = (JSONObject) reservationArray.get(i);
					values = new ContentValues();
					for (String tag : productColumns) {
						if (reservationProductObj.has(tag)) {
							values.put(tag, reservationProductObj.getString(tag));
						}else if(reservationProductObj.has("chargeList") && tag.equalsIgnoreCase("additionalChargeIDs")) {
							values.put(tag, reservationProductObj.getString("chargeList"));
						} else if (reservationProductObj.has("taxList") && tag.equalsIgnoreCase("taxIDs")) {
							values.put(tag, reservationProductObj.getString("taxList"));
						}
					}
					// inventoryQuantity is stored under inventoryAmount as a double, replacing any
					// inventoryAmount copied above.
					if (reservationProductObj.has("inventoryQuantity"))
						values.put("inventoryAmount", reservationProductObj.getDouble("inventoryQuantity"));
					if (!reservationProductObj.has("productType"))
						values.put("productType", "OTHER");

					// A subCategoryID of 0 is stored as "-1". The fallback from an empty
					// productType to OTHER is only checked when this branch does not apply.
					if (reservationProductObj.has("subCategoryID") && reservationProductObj.getInt("subCategoryID") == 0)
						values.put("subCategoryID", "-1");
					else
						if (reservationProductObj.has("productType") && StringUtils.isEmpty(reservationProductObj.getString("productType")))
						values.put("productType", "OTHER");
					
					valuesReservation[i] = values;
				}
				// A failed bulk insert is only logged, and setChanges(true) still runs afterwards.
				try {
					DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("products", valuesReservation);
				} catch (Exception e) {
					ErrorHelper.LogD("Exception", e.getMessage());
				}
				ErrorHelper.LogE("ParseReservation", "End"+System.currentTimeMillis());
				QBApp.getInstance().setChanges(true);
			} else {
				ErrorHelper.JsonMissing("ParseReservation","products");
			}
		
		}
	}
	
	
	/**
	 * Clears reservationPrice, then flattens the "pricing" array of every "data" entry into rows
	 * of that table; entries without pricing are skipped. For example, two entries with 2 and 3
	 * prices produce 5 rows.
	 */
	public static void reservationProductStoreInDb(JSONObject object) throws Exception{
		
		DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("reservationPrice");
		if(object != null && object.has("data"))
		{
			JSONArray dataArray = object.optJSONArray("data");
			if (dataArray != null) {
				List<String> productColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("reservationPrice");

				ErrorHelper.LogE("ParseReservation", "Start"+System.currentTimeMillis());
				JSONObject reservationProductObj;
				ContentValues 	values = null;
			
				for(int i=0 ; i<dataArray.length() ; i++ ){
					if (((JSONObject) dataArray.get(i)).has("pricing")){
						JSONArray reservationArray = ((JSONObject) dataArray.get(i)).optJSONArray("pricing");
						
						if(reservationArray != null){
							for(int j=0 ; j<reservationArray.length() ; j++ ){
								reservationProductObj = (JSONObject) reservationArray.get(j);
								values = new ContentValues();
								for (String tag : productColumns) {
									if (reservationProductObj.has(tag)) {
										values.put(tag, reservationProductObj.getString(tag));
									}
								}
								
								// Each row is inserted on its own, so a failing row is logged and
								// the rest still go in.
								try {
									DatabaseHelper.getsInstance(QBApp.getInstance()).insert("reservationPrice", values);
								} catch (Exception e) {
									ErrorHelper.LogD("Exception", e.getMessage());
								}
								
							}
						}
					}
				}
				ErrorHelper.LogE("ParseReservation", "End"+System.currentTimeMillis());
				QBApp.getInstance().setChanges(true);
			} else {
				ErrorHelper.JsonMissing("ParseReservation","products");
			}
		}
	}
	
	
	
	
	/**
	 * Rows are matched on reservationID, and no match yields an empty list. A failure is logged
	 * and returns the rows read so far.
	 */
	public static List<ReservationPriceModel> getReservationPriceInfo( String reservationId ){
		List<ReservationPriceModel> list = new ArrayList<ReservationPriceModel>();
		Cursor cursor = null;
		try {
			String where = "reservationID = ?";
			cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("reservationPrice", null, where, new String[]{reservationId}, null);
			List<String> reservationColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("reservationPrice");
			

			// moveToFirst positions the cursor before the do-while, so the first row is read as
			// well.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					ReservationPriceModel priceModel = new ReservationPriceModel();
					for (String tags : reservationColumns) {
						priceModel.setField(tags, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(tags))));
					}
					list.add(priceModel);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			ErrorHelper.LogW("ParseReservation", e);
		} finally {
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
		}
		return list;
	}
	


	
	
}
