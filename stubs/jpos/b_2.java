// Stand-in for the HP Android POS SDK's JavaPOS context holder (obfuscated name b_2): takes the app
// context and tells the callback when HP's POS control service has started the JavaPOS layer. That
// service is not installed here, so the callback is never told.
package jpos;

import android.content.Context;

import com.hp.android.possdk.IJPOSInitCompleteCallBack;

public class b_2 {
    private static Context sContext;

    public static void setsContext(Context context, IJPOSInitCompleteCallBack callback) {
        sContext = context;
    }

}
