/*
 * Serializable holder that pairs a transaction id with a list of StockProduct entries. A new
 * instance has transactionID -1 and an empty ArrayList, and the setter replaces the list reference
 * rather than filling the existing list.
 */
package com.ixvefen.application.mpos.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ValidationRemarks implements Serializable{
	int transactionID;
	List<StockProduct> validationProducts;

	public ValidationRemarks() {
		this.validationProducts = new ArrayList<StockProduct>();
		this.transactionID = -1;
	}

	public int getTransactionID() {
		return this.transactionID;
	}

	public void setTransactionID(int transactionID) {
		this.transactionID = transactionID;
	}

	public List<StockProduct> getValidationProducts() {
		return this.validationProducts;
	}

	public void setValidationProducts(List<StockProduct> validationProducts) {
		this.validationProducts = validationProducts;
	}
}
