// Stand-in for the Newland N-series SDK's DeviceConnection: the link a device module talks over.
package com.newland.sdk.mtypex;

public interface DeviceConnection {
}
