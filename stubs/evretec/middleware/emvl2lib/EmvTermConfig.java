// Stand-in for evretec.middleware.emvl2lib.EmvTermConfig of the evretec EMV L2 middleware: the terminal configuration,
// kept as given.
package evretec.middleware.emvl2lib;

/**
 * Holds the terminal settings; each setter stores its array by reference, without copying or
 * checking it.
 */
public class EmvTermConfig {
    private byte[] merchCateCode, merchId, merchName, capability, extCapability, countryCode, termId;
    private int termType;

    public byte[] getMerchCateCode() { return merchCateCode; }
    public void setMerchCateCode(byte[] v) { merchCateCode = v; }
    public byte[] getMerchId() { return merchId; }
    public void setMerchId(byte[] v) { merchId = v; }
    public byte[] getMerchName() { return merchName; }
    public void setMerchName(byte[] v) { merchName = v; }
    public byte[] getCapability() { return capability; }
    public void setCapability(byte[] v) { capability = v; }
    public byte[] getExtCapability() { return extCapability; }
    public void setExtCapability(byte[] v) { extCapability = v; }
    public byte[] getCountryCode() { return countryCode; }
    public void setCountryCode(byte[] v) { countryCode = v; }
    public byte[] getTermId() { return termId; }
    public void setTermId(byte[] v) { termId = v; }
    public int getTermType() { return termType; }
    public void setTermType(int v) { termType = v; }
}
