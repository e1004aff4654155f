// Stand-in for the private webservice module (the vendor's credentials web service, not served). No such service
// is reachable from this build, so every credentials request ends in onError, as it does when the service is down.
package webservice;

import android.content.Context;

public class WebServiceLocator {
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    public static WebService getWebService(Context context) {
        return new WebService();
    }

    public static class WebService {
        public void getFtpUserCredentials(CredentialsListener<FtpCredentials> listener) {
            listener.onError(ERROR_SERVICE_UNAVAILABLE, "credentials service not reachable");
        }
    }
}
