// Stand-in for com.evretec.smartposapi.remoteauth.AuthRequest of the evretec smart-POS SDK: the request sent to the
// licence server, kept as given.
package com.evretec.smartposapi.remoteauth;

import android.content.Context;

public class AuthRequest {
    private final String packageName;
    private String authData, authType, authStatus, capabilities, companyHash, authCode;

    private AuthRequest(String packageName) {
        this.packageName = packageName;
    }

    public static AuthRequest create(Context context) {
        return new AuthRequest(context.getPackageName());
    }

    public void setAuthData(String v) { authData = v; }
    public void setAuthType(String v) { authType = v; }
    public void setAuthStatus(String v) { authStatus = v; }
    public void setCapabilities(String v) { capabilities = v; }
    public void setCompanyHash(String v) { companyHash = v; }
    public void setAuthCode(String v) { authCode = v; }
}
