// Stand-in for the PAX Neptune Lite SDK's IDAL: the device access layer handle. The app only keeps it.
package com.pax.dal;

public interface IDAL {
}
