// Stand-in for the Newland N-series SDK's AbstractDeviceModule: base of a device module bound to a
// connection, with the pin pad's DES cipher command its modules call.
package com.newland.sdk.mtypex;

public abstract class AbstractDeviceModule extends AbstractModule {

    protected AbstractDeviceModule(DeviceConnection connection) {
        super(connection);
    }

    /**
     * DES-encrypts (encrypt true) or decrypts data on the pin pad with the working key at keyIndex
     * (ECB when cbcInit is null, CBC from cbcInit otherwise). No pin pad is attached here, so no key and no answer:
     * null, which callers treat as a failed command.
     */
    protected byte[] encryptDesOverseas(int keyIndex, byte[] data, byte[] cbcInit, boolean encrypt) {
        return null;
    }
}
