// Stand-in for the WisePad SDK's logger.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

public class SdkLogger {
}
