// Stand-in for the Newland N-series SDK's BaseDeviceModule: base of a device module bound to a
// connection.
package com.newland.sdk.mtypex;

public abstract class BaseDeviceModule extends AbstractDeviceModule {

    protected BaseDeviceModule(DeviceConnection connection) {
        super(connection);
    }
}
