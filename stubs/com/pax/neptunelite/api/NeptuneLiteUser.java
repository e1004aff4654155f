// Stand-in for the PAX Neptune Lite SDK's NeptuneLiteUser: hands out the device access layer. No PAX
// service runs here, so getDal fails as it does on a device without one.
package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.IDAL;

public class NeptuneLiteUser {
    private static final NeptuneLiteUser INSTANCE = new NeptuneLiteUser();

    public static NeptuneLiteUser getInstance() {
        return INSTANCE;
    }

    public IDAL getDal(Context context) throws Exception {
        throw new Exception("PAX DAL service not present");
    }
}
