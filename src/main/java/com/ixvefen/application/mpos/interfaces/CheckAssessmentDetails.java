/*
 * Assessment callbacks: one checks a value and passes property, contact, address and ward fields
 * plus a Dialog; the other delivers details as a Gson JsonObject.
 */
package com.ixvefen.application.mpos.interfaces;

import android.app.Dialog;

import com.google.gson.JsonObject;

public interface CheckAssessmentDetails {

    void checkAssessmentValue(String assessmentName,String val, Dialog dialogInterface, String amount,
                              String propertyId, String propertyName, String mobileNo, String address, String wardId);

    void assessmentDetails(JsonObject jsonObject);
}
