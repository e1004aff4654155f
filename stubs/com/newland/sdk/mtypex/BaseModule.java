// Stand-in for the Newland N-series SDK's BaseModule: base of a device module bound to a connection.
package com.newland.sdk.mtypex;

public abstract class BaseModule extends AbstractModule {

    protected BaseModule(DeviceConnection connection) {
        super(connection);
    }
}
