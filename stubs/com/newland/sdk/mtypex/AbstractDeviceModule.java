// Stand-in for the Newland N-series SDK's AbstractDeviceModule: base of a device module bound to a
// connection.
package com.newland.sdk.mtypex;

public abstract class AbstractDeviceModule extends AbstractModule {

    protected AbstractDeviceModule(DeviceConnection connection) {
        super(connection);
    }
}
