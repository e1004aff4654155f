// Stand-in for evretec.middleware.emvl2lib.emvl2convert.CapkConvert of the evretec EMV L2 middleware: a CA public key
// given as hex TLV text, as an EmvCapk.
package evretec.middleware.emvl2lib.emvl2convert;

import evretec.middleware.emvl2lib.EmvCapk;

public class CapkConvert {
    private final EmvCapk capk;

    public CapkConvert(String hex) {
        this.capk = new EmvCapk(new AidParamConvert(hex).getData());
    }

    public EmvCapk getCapk() {
        return capk;
    }
}
