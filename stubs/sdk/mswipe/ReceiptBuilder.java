// Stand-in for the WisePad SDK's receipt builder.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

public class ReceiptBuilder {
}
