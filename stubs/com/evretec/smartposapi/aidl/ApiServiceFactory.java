// Stand-in for com.evretec.smartposapi.aidl.ApiServiceFactory of the evretec smart-POS SDK (not served by any registry): binds the SDK service; none runs here, so it keeps only the context.
package com.evretec.smartposapi.aidl;

import android.content.Context;

public class ApiServiceFactory {
    private static final ApiServiceFactory INSTANCE = new ApiServiceFactory();
    private Context context;

    public static ApiServiceFactory getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
