// Stand-in for the thread kind the WisePad SDK's gateway socket reports with its thread callbacks (nothing
// reads it). No registry serves this SDK.
package sdk.mswipe;

public class ErrorInfo {
}
