// Stand-in for the WisePad SDK's EMI sale request.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

public class EmiSaleRequest {
}
