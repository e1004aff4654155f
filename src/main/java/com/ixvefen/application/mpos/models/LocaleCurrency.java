/*
 * Pairs a Locale with a country string and a currency symbol. All three are set by the constructor
 * and can be replaced through the setters, with no null checks and no check that they agree with
 * each other.
 */
package com.ixvefen.application.mpos.models;

import java.util.Locale;

public class LocaleCurrency {
  Locale mLocale;
  String mCountry;
  String mCurrencySymbol;

  public LocaleCurrency(Locale locale, String country, String currencySymbol) {
    this.mLocale = locale;
    this.mCountry = country;
    this.mCurrencySymbol = currencySymbol;
  }

  public Locale getmLocale() {
    return mLocale;
  }

  public void setmLocale(Locale mLocale) {
    this.mLocale = mLocale;
  }

  public String getmCountry() {
    return mCountry;
  }

  public void setmCountry(String mCountry) {
    this.mCountry = mCountry;
  }

  public String getmCurrencySymbol() {
    return mCurrencySymbol;
  }

  public void setmCurrencySymbol(String mCurrencySymbol) {
    this.mCurrencySymbol = mCurrencySymbol;
  }
}
