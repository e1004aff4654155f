/*
 * Handles a message from the master app by reading its JSON reply from the message bundle. It
 * takes Detail.PlutusTerminalId and saves it in the app preferences as the Pine Labs client ID. A
 * debug toast is shown along the way.
 */
package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.PineLabClientId;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PlutusTerminalIdHandler extends Handler{
        @Override
        public void handleMessage(Message message) {
            Bundle bundle = message.getData();
            // The reply is a JSON string stored in the bundle under the key
            // QBApp.masterAppResponse.
            String result = bundle.getString(QBApp.masterAppResponse);
            try {
                JSONObject resultObj = new JSONObject(result);
                JSONObject DetailObj = resultObj.getJSONObject("Detail");
                // Expects a reply shaped like {"Detail":{"PlutusTerminalId":"..."}}; getString
                // throws if either key is missing.
                String plutusTerminalId = DetailObj.getString("PlutusTerminalId");
                CommonUtils.showDebugToast(plutusTerminalId + "");
                // Replaces the stored client ID with a new PineLabClientId built from the terminal
                // ID.
                AppPreferences.setPineLabClientID(new PineLabClientId(plutusTerminalId));
            } catch (JSONException e) {
               // On malformed JSON or missing keys, the error is only logged and the stored client
               // ID is left unchanged.
               ErrorHelper.LogD("Exception",e.getMessage());
            }
        }
    }
