/*
 * Building the object at once sends a barcode-scan request to a remote service through a
 * Messenger, and hands the reply to a Listener. openPineLabScanner puts a JSON Header (API key
 * from the chain info, fixed user and version, and barcodeType as MethodId) into a Bundle under
 * QBApp.masterAppRequest, and sets a ReplyHandler as replyTo. If sending throws, it opens the
 * calling activity's own scanner instead. ReplyHandler reads the reply under
 * QBApp.masterAppResponse. It passes Detail.ScannedData to onScanComplete and
 * Detail.ScannedDataList to onMultipleScan, and one reply can fire both.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.ItemValueCount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PineLabScanner {
    private static final String TAG = "PineLabScanner";

    /**
     * Sent as the request's MethodId. Callers pass SINGLE_BARCODE or MULTIPLE_BARCODE.
     */
    private String barcodeType;

    public static final String SINGLE_BARCODE = "1007";
    public static final String MULTIPLE_BARCODE = "1010";

    /**
     * The constructor has the side effect of sending the request, so no other call is needed to
     * start a scan.
     */
    public PineLabScanner(String barcodeType, Activity activity, final Listener listener){
        this.barcodeType = barcodeType;
        openPineLabScanner(listener, activity);
    }

    private void openPineLabScanner(Listener listener, Activity activity) {
        Chain chain = ChainReceiptSync.getChainInfo();
        // The message's what field carries QBApp.requestCode, and Message.obtain takes the message
        // from the shared pool.
        Message msg = Message.obtain(null, QBApp.requestCode);
        Bundle dataBundle = new Bundle();

        JSONObject jsonObject = new JSONObject();
        JSONObject headerJsonObject = new JSONObject();

        try {

            // With no stored chain info, ApplicationId is still sent, with an empty value.
            headerJsonObject.put("ApplicationId", chain != null ? chain.getPineLabsApiKey() : "");
            headerJsonObject.put("UserId", "Queuebuster");
            headerJsonObject.put("MethodId", barcodeType);
            headerJsonObject.put("VersionNo", "1.0");
            jsonObject.put("Header", headerJsonObject);

        } catch (JSONException e) {
            // The error is only logged, and the request is still sent with whatever fields were
            // put before the failure.
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        ErrorHelper.LogD(TAG, "openPineLabScanner: " + jsonObject.toString());
        dataBundle.putString(QBApp.masterAppRequest, jsonObject.toString());
        msg.setData(dataBundle);
        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // constructor must run on a thread that has one, and replies arrive there.
        msg.replyTo = new Messenger(new ReplyHandler(listener));
        try {
            // Any exception thrown here, not only a remote failure, leads to the fallback below.
            QBApp.getInstance().getmServerMessenger().send(msg);
        }
        catch (Exception e){
            // Scanner service unavailable: fall back to the in-app barcode scanner
            if(activity instanceof MainActivity) {
                ((MainActivity) activity).showBarcodefragment();
            }
            // This is a separate if rather than else-if. An activity of neither class gets no
            // fallback, only the log line.
            if(activity instanceof ProductActivity) {
                ((ProductActivity) activity).onScanBarcodeClick();
            }
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    // Receives the scan result sent back by the scanner service
    private class ReplyHandler extends Handler {
        private Listener listener;

        public ReplyHandler(Listener listener) {
            this.listener = listener;
        }
        @Override
        public void handleMessage(Message msg) {
            // A reply without a Detail object calls no listener method.
            String retMsg = msg.getData().getString(QBApp.masterAppResponse);
            try {
                JSONObject jsonObject = new JSONObject(retMsg);
                if (jsonObject.has("Detail")) {
                    JSONObject detailJsonObject = jsonObject.getJSONObject("Detail");
                    if(detailJsonObject.has("ScannedData")) {
                        String name = detailJsonObject.getString("ScannedData");
                        // An empty ScannedData value is dropped, not passed on.
                        if(!StringUtils.isEmpty(name)) {
                            listener.onScanComplete(name);
                        }
                    }

                    // This is checked apart from ScannedData, so the same reply may also reach
                    // onScanComplete.
                    if(detailJsonObject.has("ScannedDataList")) {
                        JSONArray jsonArray = detailJsonObject.getJSONArray("ScannedDataList");
                        List<ItemValueCount> itemValueCountList = new ArrayList<>();
                        // Example: [{"itemValue":"A","itemCount":2}] gives one ItemValueCount("A",
                        // 2). A malformed entry throws and skips onMultipleScan for the whole
                        // list, while an empty array still calls it with an empty list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObject = jsonArray.getJSONObject(i);
                            String itemValue = itemObject.getString("itemValue");
                            int itemCount = itemObject.getInt("itemCount");
                            ItemValueCount itemValueCount = new ItemValueCount(itemValue, itemCount);
                            itemValueCountList.add(itemValueCount);
                        }
                        listener.onMultipleScan(itemValueCountList);
                    }
                }
            } catch (JSONException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    public interface Listener {
        @Deprecated
        void onScanComplete(String name);

        void onMultipleScan(List<ItemValueCount> itemValueCountList);
    }
}
