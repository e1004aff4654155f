// Stand-in for the WisePad SDK's printed receipt builder.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

public class PrintReceiptBuilder {
}
