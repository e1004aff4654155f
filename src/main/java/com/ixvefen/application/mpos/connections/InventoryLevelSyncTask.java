/*
 * Posts a request body to a given URL in the background and hands the parsed JSON reply to
 * InventoryLevelDb along with the current store ID. doInBackground takes params[0] as the URL and
 * params[1] as the body. It retries once after refreshing the OAuth token on a 401 or 403, and
 * returns "1" on success or "0" when any step throws.
 */
package com.ixvefen.application.mpos.connections;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvefen.application.mpos.database.InventoryLevelDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;

import org.json.JSONObject;

import java.util.HashMap;

public class InventoryLevelSyncTask extends AsyncTask<String, String, String> {
    private final String tag = "SetupQueueBuster";
    public InventoryLevelSyncTask(Context context){
    }
    @Override
    protected void onPreExecute() {

    }
    @Override
    protected String doInBackground(String... params) {
        try {
            String url = params[0];
            String object = params[1];
            HashMap<Integer, String> hmResponse;

            hmResponse = HttpClient.postRequestForMap(url,null, ApiUrls.getHeaders(), object);
            // retry once with a fresh token when the server rejects authorization
            if (ErrorHelper.getStatusCode(hmResponse) == 403|| ErrorHelper.getStatusCode(hmResponse) == 401) {
                ApiUrls.setOAuthToken();
                hmResponse = HttpClient.postRequestForMap(url,null, ApiUrls.getHeaders(), object);
            }
            // An invalid response is turned into an exception so that control falls into the catch
            // block and the task returns "0".
            if(!ErrorHelper.isResponseValid(hmResponse)){
                throw new Exception();
            }
            // The response map is keyed by status code, so the body is read using the code that
            // the response itself carries.
            String resultSync = hmResponse.get(ErrorHelper.getStatusCode(hmResponse));
            JSONObject jObjResponse = ErrorHelper.stringToJson(resultSync);
            InventoryLevelDb.getInventoryLevelList(jObjResponse, "" + StoreDbUtils.getStoreInfo().getStoreID());
            return "1";
        } catch (Exception e) {
            ErrorHelper.isResponseValid(e.getMessage());
        }
        return "0";
    }
}
