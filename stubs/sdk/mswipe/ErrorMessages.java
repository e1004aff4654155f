// Stand-in for the WisePad SDK's error message table.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

public class ErrorMessages {
}
