// Stand-in for the WisePad SDK's message/dialog and encoding helper.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

public class MessageUtil {
}
