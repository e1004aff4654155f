// Stand-in for evretec.middleware.emvl2lib.EmvTermConfig of the terminal vendor SDK (not served by any registry).
package evretec.middleware.emvl2lib;

public class EmvTermConfig {
}
