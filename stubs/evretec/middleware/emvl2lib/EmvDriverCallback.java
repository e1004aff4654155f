// Stand-in for evretec.middleware.emvl2lib.EmvDriverCallback of the terminal vendor SDK (not served by any registry).
package evretec.middleware.emvl2lib;

public interface EmvDriverCallback {
}
