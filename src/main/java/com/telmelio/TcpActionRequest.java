/*
 * Binds an Activity context to the base request and starts a new RequestTask for each DoAction
 * call.
 */
package com.telmelio;

import android.app.Activity;
import android.content.Context;

public class TcpActionRequest extends AbstractTcpRequest {

    Context context;

    public TcpActionRequest(responseCallback cb, Activity context) {
        super(cb);
        this.context=context;
    }

    public String DoAction(String port, int requestCode, int responseCode, Object message, String messageText){
        RequestTask task=new RequestTask( context,port, requestCode,responseCode,message,messageText);
        // Runs asynchronously and returns null at once; the outcome arrives later through the
        // callback.
        task.execute(new Integer[]{responseCode});
        return null;
    }
}
