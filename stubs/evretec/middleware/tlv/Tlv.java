// Stand-in for evretec.middleware.tlv.Tlv of the terminal vendor SDK (not served by any registry).
package evretec.middleware.tlv;

public class Tlv {
}
