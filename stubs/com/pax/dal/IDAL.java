// Stand-in for the PAX Neptune Lite SDK's IDAL: the device access layer handle and the devices the app asks it for.
package com.pax.dal;

public interface IDAL {
    IPrinter getPrinter();

    ICashDrawer getCashDrawer();
}
