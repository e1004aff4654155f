// Stand-in for the WisePad SDK's network settings (socket read timeout in milliseconds; 0 means not set).
// No registry serves this SDK; members are only those the sources use.
package sdk.mswipe;

public class SdkConfig {
    public static int socketReadTimeout;
}
