/*
 * Carries one line of a daily cash summary: opening balance, sales, refunds, user-counted and
 * system closing balances and their difference, keyed by either a card type or a currency. The
 * class only stores these figures and computes none of them, so callers must set difference and
 * the balances themselves.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class DailyCashSummary {
	double openingBalance;
	double totalSalesValue;
	double totalRefundsValue;
	double closingBalanceUser;
	double closingBalanceSystem;
	double difference;
	String currencyName;
	String cardType;
	String currencyCode;

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public double getOpeningBalance() {
		return openingBalance;
	}

	public void setOpeningBalance(double openingBalance) {
		this.openingBalance = openingBalance;
	}

	public double getTotalSalesValue() {
		return totalSalesValue;
	}

	public void setTotalSalesValue(double totalSalesValue) {
		this.totalSalesValue = totalSalesValue;
	}

	public double getTotalRefundsValue() {
		return totalRefundsValue;
	}

	public void setTotalRefundsValue(double totalRefundsValue) {
		this.totalRefundsValue = totalRefundsValue;
	}

	public double getClosingBalanceSystem() {
		return closingBalanceSystem;
	}

	public void setClosingBalanceSystem(double ClosingBalanceSystem) {
		this.closingBalanceSystem = ClosingBalanceSystem;
	}

	public double getClosingBalanceUser() {
		return closingBalanceUser;
	}

	public void setClosingBalanceUser(double closingBalanceUser) {
		this.closingBalanceUser = closingBalanceUser;
	}

	public double getDifference() {
		return difference;
	}

	public void setDifference(double difference) {
		this.difference = difference;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	/**
	 * Matches on cardType, ignoring case, when this summary's cardType is not empty by
	 * StringUtils.isEmpty, and otherwise on currencyCode. For example, cardType "Visa" equals
	 * "VISA", and with no card type, currency "usd" equals "USD".
	 */
	@Override
	public boolean equals(Object obj) {
		DailyCashSummary summary = (DailyCashSummary) obj;
		if (StringUtils.isEmpty(cardType)) {
			return currencyCode.equalsIgnoreCase(summary.getCurrencyCode());
		} else {
			return cardType.equalsIgnoreCase(summary.getCardType());
		}
	}

	/**
	 * Hashes the same key that equals compares (cardType when it is not empty, otherwise
	 * currencyCode) through StringUtils.hashCodeIgnoreCase, which keeps it in step with the
	 * case-insensitive equals.
	 */
	@Override
	public int hashCode() {
		return StringUtils.hashCodeIgnoreCase(StringUtils.isEmpty(cardType) ? currencyCode : cardType);
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
}
