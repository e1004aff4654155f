// Stand-in for the WisePad SDK's gateway-socket exception for a host whose certificate does not match its name.
// No registry serves this SDK.
package sdk.mswipe;

public class HostnameUnverifiedException extends BaseRequest {
    public HostnameUnverifiedException(String host) {
        super(Session.SSL_EXCEPTION, "the certificate does not match " + host);
    }
}
