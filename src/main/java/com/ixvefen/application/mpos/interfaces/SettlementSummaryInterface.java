/*
 * Settlement callbacks: one starts a settlement with a Dialog, the other prints a summary from a
 * JSONObject.
 */
package com.ixvefen.application.mpos.interfaces;

import android.app.Dialog;

import org.json.JSONObject;

public interface SettlementSummaryInterface {
  void doSettlementCall(Dialog dialog);

  void printSettleMentSummary(JSONObject jsonObject);
}
