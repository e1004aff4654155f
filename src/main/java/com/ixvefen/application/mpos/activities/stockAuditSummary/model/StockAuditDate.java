/*
 * Gson-mapped record for one stock audit date entry, holding a numeric ID and a posDate string.
 */
package com.ixvefen.application.mpos.activities.stockAuditSummary.model;

import com.google.gson.annotations.SerializedName;

public class StockAuditDate{

	@SerializedName("ID")
	private int recordId;

	@SerializedName("posDate")
	private String posDate;

	public int getID(){
		return recordId;
	}

	public String getPosDate(){
		return posDate;
	}
}
