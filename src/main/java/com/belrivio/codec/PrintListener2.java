/*
 * A printer callback that times a job from onStart to onFinish and re-enables an optional view
 * when the job ends or fails. On errors it logs, notifies errorListener and shows a toast for
 * three known codes. onStart must run before onFinish, because the timer that onFinish stops is
 * created in onStart.
 */
package com.belrivio.codec;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tormerix.aidl.OnPrinterListener;
import com.tormerix.utils.ElapsedTimer;
import com.belrivio.interfac.OnPrintError;

public class PrintListener2 implements OnPrinterListener {

    private final String logTag = "Print";

    private Context context;
    private View view;
    private boolean resetOnFinish;

    private ElapsedTimer printer;
    /**
     * Set by the caller after construction, and notified before any toast is shown.
     */
    public OnPrintError errorListener = null;

    public PrintListener2 (Context context, View view, boolean resetOnFinish){
        this.context = context;
        this.view = view;
        this.resetOnFinish = resetOnFinish;
    }
    /**
     * There is no view here, so the view steps in onError and onFinish are skipped.
     */
    public PrintListener2 (Context context, boolean resetOnFinish){
        this.context = context;
        this.resetOnFinish = resetOnFinish;
    }
    public PrintListener2 (){

    }

    private void resetState(){

    }

    @Override
    public void onError(int error, String s) {
        // The view is re-enabled before the context check, so it recovers even when context is
        // null.
        if(this.view != null) this.view.setEnabled(true);
        // Without a context, as with the no-argument constructor, nothing is logged and
        // errorListener is not called.
        if (context == null) return;
        Log.e(logTag, "print error " + "errorcode = " + error + " detail = " + s);

        if(errorListener != null) errorListener.onError(error, s);

        if (error == -40002) {
            Toast.makeText(this.context, "paper runs out during printing", Toast.LENGTH_SHORT).show();
        }

        if (error == -40003) {
            Toast.makeText(this.context, "over heat during printing", Toast.LENGTH_SHORT).show();
        }

        if (error == -40005) {
            Toast.makeText(this.context, "other error happen during printing", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFinish() {
        Log.e(logTag, "onFinish: ");
        printer.stop();
        if(this.view != null) this.view.setEnabled(true);
        if(this.resetOnFinish) resetState();
    }

    @Override
    public void onStart() {
        printer = new ElapsedTimer();
        printer.start();
        Log.e(logTag, "onStart: ");
    }
}
