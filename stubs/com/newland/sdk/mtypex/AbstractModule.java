// Stand-in for the Newland N-series SDK's AbstractModule: base of a device module bound to a
// connection.
package com.newland.sdk.mtypex;

public abstract class AbstractModule {
    protected final DeviceConnection connection;

    protected AbstractModule(DeviceConnection connection) {
        this.connection = connection;
    }
}
