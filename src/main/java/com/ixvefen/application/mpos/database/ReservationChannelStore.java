/*
 * Replaces the channels table with the entries of a JSON response and reads them back as
 * ReservationChannelModel objects. storeInDB empties the table, then inserts one row per element
 * of the "data" array, copying only keys that match the table's columns. getReservationChannelList
 * maps every stored row back by column name.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ReservationChannelModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReservationChannelStore
{
	/* Store reservation channels in DB */
	public static void storeInDB(JSONObject response) throws Exception
	{
		// The table is cleared before the response is checked, so a null response or one without
		// "data" leaves channels empty.
		DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable(
				"channels");
		
		if (response == null) {
			return;
		}
		
		if (!response.has("data")) {
			return;
		}
		
		JSONArray reservationChannelArray = response
				.optJSONArray("data");
		
		if (reservationChannelArray != null) {
			List<String> columnNames = DatabaseHelper.getsInstance(
					QBApp.getInstance()).getColumnNames(
					"channels");
			
			ErrorHelper.LogE("ParseReservationChannel",
								"Start" + System.currentTimeMillis());
			
			for (int reservationChannelIndex = 0; reservationChannelIndex < reservationChannelArray
					.length(); reservationChannelIndex++) {
				// An element that is not a JSON object throws ClassCastException out of the
				// method, keeping only the rows inserted so far.
				JSONObject reservationChannelObject = (JSONObject) reservationChannelArray
						.get(reservationChannelIndex);
				
				ContentValues values = new ContentValues();
				
				for (String columnName : columnNames) {
					if (reservationChannelObject.has(columnName)) {
						// Values are stored as strings from getString; keys with no matching
						// column are ignored.
						values.put(columnName, reservationChannelObject.getString(columnName));
					}
				}
				try {
					DatabaseHelper.getsInstance(QBApp.getInstance()).insert(
							"channels", values);
				} catch (Exception ex) {
					// A failed insert is logged and the loop goes on with the next channel.
					ErrorHelper.LogD("Exception", ex.getMessage());
				}
			}
		}
	}

	/**
	 * get Reservation Channel List
	 * 
	 * @return list of reservation channels
	 */
	public static List<ReservationChannelModel>	getReservationChannelList()
	{
		List<ReservationChannelModel> list = new ArrayList<ReservationChannelModel>();
		
		Cursor cursor = null;
		try {
			// No selection is given, so every stored row is returned.
			cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
					"channels", null, null, null, null);

			List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("channels");

			if ((cursor != null) && (cursor.getCount() > 0)) {
				if (cursor.moveToFirst()) {
					do {
						ReservationChannelModel channelModel = new ReservationChannelModel();

						for (String columnName : columnNames) {
							channelModel.setField(columnName, StringUtils
									.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
						}

						list.add(channelModel);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			// On an exception the rows read so far are returned, possibly none.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}
	
}
