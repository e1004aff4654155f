/*
 * Fetches each URL in the map passed to execute and passes each JSON reply to ResponseRouter by
 * its URL. Returns "1" when all succeed and "0" otherwise.
 */
package com.ixvefen.application.mpos.connections;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvefen.application.mpos.error.ErrorHelper;

import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class SetupDataTask extends AsyncTask<HashMap<String, String>, String, String> {
    private final String tag = "SetupShopDesk";

    /**
     * The context argument is not kept.
     */
    public SetupDataTask(Context context) {
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(HashMap<String, String>[] params) {

        try {

            HashMap<String, String> urls = params[0];

            for (String name : urls.keySet()) {

                String url = urls.get(name);

                HashMap<Integer, String> res = ServerSync.getRequestForMap(url, ApiUrls.getHeaders());

                // On 403 or 401 the token is refreshed and the GET is repeated once.
                if (ErrorHelper.getStatusCode(res) == HttpsURLConnection.HTTP_FORBIDDEN
                        || ErrorHelper.getStatusCode(res) == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                    ApiUrls.setOAuthToken();
                    res = ServerSync.getRequestForMap(url, ApiUrls.getHeaders());
                }
                // The first invalid reply ends the loop with "0". Replies already parsed stay
                // applied, and later URLs are not fetched.
                if (!ErrorHelper.isResponseValid(res)) {
                    throw new Exception();
                }
                ResponseRouter.Parse(url,
                        ErrorHelper.stringToJson(res.get(ErrorHelper.getStatusCode(res))));
            }
            return "1";
        } catch (Exception e) {
            ErrorHelper.isResponseValid(e.getMessage());
        }
        return "0";
    }
}
