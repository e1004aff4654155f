// Stand-in for evretec.middleware.ssl.RSAKeyContainer of the evretec smart-POS SDK's SSL middleware: the RSA key holder
// the TLS layer asks for its certificate, public key, random bytes and private-key operations.
package evretec.middleware.ssl;

public abstract class RSAKeyContainer {
    public abstract byte[] getCertData();

    public abstract byte[] getE();

    public abstract byte[] getN();

    public abstract int getKeySize();

    public abstract byte[] getRandom(int length);

    public abstract byte[] privateCalculate(byte[] data);
}
