// Stand-in for com.sunyard.middleware.emvl2lib.emvl2convert.AidParamConvert of the EMV L2 middleware (as written under
// com.sunyard): an AID parameter set given as hex TLV text, kept as given.
package com.sunyard.middleware.emvl2lib.emvl2convert;

public class AidParamConvert {
    private final String hex;

    public AidParamConvert(String hex) {
        this.hex = hex;
    }

    public String getHex() {
        return hex;
    }
}
