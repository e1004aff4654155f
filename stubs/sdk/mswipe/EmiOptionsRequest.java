// Stand-in for the WisePad SDK's EMI options request.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

public class EmiOptionsRequest {
}
