// Stand-in for the PAX FDMS open SDK's IBaseAPI implementation (vendor SDK, not served). It hands a transaction to
// the PAX payment app (Base24Constant.PACKAGE_ID) by intent for result and reads the Base24Response from the result.
// doTrans returns null once the payment app is started, or the reason it could not be (no such app on this host).
package com.pax.fdms.opensdk.base24;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class BaseAPIImpl implements IBaseAPI {
    private final Activity activity;

    public BaseAPIImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String doTrans(Base24Request base24Request) {
        Intent intent = new Intent(Base24Constant.INTENT_ACTION)
                .setPackage(Base24Constant.PACKAGE_ID)
                .putExtra(Base24Constant.INTENT_BUNDLE_KEY, base24Request);
        try {
            activity.startActivityForResult(intent, Base24Constant.REQUEST_CODE);
            return null;
        } catch (ActivityNotFoundException e) {
            return "Payment app " + Base24Constant.PACKAGE_ID + " is not installed";
        }
    }

    @Override
    public Base24Response onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != Base24Constant.REQUEST_CODE || data == null) return null;
        Object response = data.getSerializableExtra(Base24Constant.INTENT_BUNDLE_KEY);
        return response instanceof Base24Response ? (Base24Response) response : null;
    }
}
