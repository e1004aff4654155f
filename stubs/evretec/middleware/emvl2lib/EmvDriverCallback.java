// Stand-in for evretec.middleware.emvl2lib.EmvDriverCallback of the evretec EMV L2 middleware: the card-reader driver
// the kernel calls to power cards and exchange APDUs (0 = success).
package evretec.middleware.emvl2lib;

public interface EmvDriverCallback {
    int ICCPowerOn();

    int ICCPowerDown();

    int ICCApduExchange(byte[] command, byte[] response);

    int RFPowerUp();

    int RFPowerDown();

    int RFApduExchange(byte[] command, byte[] response);
}
