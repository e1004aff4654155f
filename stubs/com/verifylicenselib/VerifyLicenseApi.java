// Stand-in for the licence-check library com.verifylicenselib (not served). The licence stays in force: this
// stand-in refuses every licence file and hands out no authorisation element.
package com.verifylicenselib;

public class VerifyLicenseApi {
    /** @return the TLV element with this tag from a verified licence file; null: no licence file is accepted */
    public byte[] getAuthorizationTlvFileElement(String licenseFilePath, int tag) {
        return null;
    }
}
