// Stand-in for evretec.middleware.emvl2lib.emvl2convert.AidParamPacket of the terminal vendor SDK (not served by any registry).
package evretec.middleware.emvl2lib.emvl2convert;

public class AidParamPacket {
}
