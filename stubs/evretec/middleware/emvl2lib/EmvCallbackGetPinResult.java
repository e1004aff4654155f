// Stand-in for evretec.middleware.emvl2lib.EmvCallbackGetPinResult of the terminal vendor SDK (not served by any registry).
package evretec.middleware.emvl2lib;

public class EmvCallbackGetPinResult {
}
