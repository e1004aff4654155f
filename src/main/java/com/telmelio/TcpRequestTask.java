/*
 * Sends one message over a TcpClient on a background thread and gives a responseCallback the
 * reply, or "No Response From Server" after a timeout. onPreExecute may show a loading dialog,
 * sets waiting and starts the timer; connectAndSend then blocks in TcpClient.run. The reply
 * listener and the timer each check and clear waiting under this task's lock, so only the first of
 * them sets responseState for passResult. The string request code is parsed when the callback is
 * called.
 */
package com.telmelio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.zalnetor.AppResources;
import com.zalnetor.LoadingDialog;

public class TcpRequestTask extends AsyncTask {
    private LoadingDialog progressDialog;
    Context context;
    responseCallback callback;
    TcpClient client;
    String message;
    /**
     * Kept as a string; it is passed to the timer and parsed with Integer.valueOf to become the
     * callback's result code.
     */
    String requestCode;
    /**
     * Only "show", in any case, creates the loading dialog.
     */
    String mode;
    /**
     * 0 means pending, 1 means a reply arrived and 2 means a timeout; passResult reports by this
     * value and resets it.
     */
    int responseState = 0;
    TextView progressText;
    Handler timeoutHandler;
    /**
     * 45000 ms, that is 45 seconds.
     */
    int timeoutMillis = 45000;
    boolean waiting = false;

    public TcpRequestTask(String message, String requestCode, Context context, responseCallback callback, String mode) {
        this.context = context;
        this.message = message;
        this.requestCode = requestCode;
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * connectAndSend overwrites this with a fixed value before connecting, so any value a caller
     * sets beforehand is not used.
     */
    public String port = "";

    protected String connectAndSend(Void... params) {
        client = new TcpClient(new TcpClient.OnMessageReceived() {
            @Override
            public void messageReceived(String message) {
                Log.e("Response Message", message);
                // Only the flag change is locked. passResult runs after the lock is released, but
                // waiting is already false, so the timer branch cannot report as well.
                synchronized (TcpRequestTask.this) {
                    if (!waiting) {
                        return;
                    }
                    waiting = false;
                    responseState = 1;
                }
                try {
                    // Cancels the pending timer so it does not stop the client after a reply.
                    timeoutHandler.removeCallbacksAndMessages(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                passResult(message, requestCode);

            }
        });
        port = "7986";
        // The message is framed as "A" + message + "<ETX>", for example "A42<ETX>" for the message
        // "42".
        client.run("A" + message + "<ETX>", port);
        return null;
    }

    void startTimeout(final String requestCode) {
        timeoutHandler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        client.stopClient();
                    }
                } catch (Exception e) {

                }
                // Checks waiting under the same lock as the listener; if a reply has already
                // cleared it, only logging happens.
                synchronized (TcpRequestTask.this) {
                    if (waiting) {
                        Log.e("Manager onPreExecute", "callTimeoutFunction start");
                        waiting = false;
                        Log.e("Manager onPreExecute", "No Response From Server");
                        responseState = 2;
                        // On this path passResult runs while the lock is held, unlike the reply
                        // path.
                        passResult("", requestCode);
                        Log.e("Manager onPreExecute", "callTimeoutFunction end");
                    } else {
                        Log.e("Manager onPreExecute", "callTimeoutFunction else end");
                    }
                }
            }
        };
        timeoutHandler.postDelayed(runnable, timeoutMillis);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("Manager onPreExecute", "Created");
        // Any other mode skips the dialog and leaves progressDialog null.
        if (this.mode.equalsIgnoreCase("show")) {
            try {
                progressDialog = new LoadingDialog(context, AppResources.LayoutIds.loadingDialog);
                progressText = progressDialog.findViewById(AppResources.ViewIds.progressMessage);
                progressText.setText("Processing...");
                progressDialog.show();
                progressDialog.startAnimation();
                Log.e("Manager onPreExecute", "Showing Dialog");
            } catch (Exception ex) {
                Log.e("Manager onPreExecute", "Getting Exception on Progress dialog");
                ex.printStackTrace();
            }
        }

        // Set before doInBackground starts, so the listener accepts the first reply.
        waiting = true;
        responseState = 0;
        startTimeout(requestCode);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return connectAndSend((Void[]) params);
    }

    public String passResult(String value, String requestCode) {
        try {
            // When no dialog was created, this access throws and the catch skips the dismissal.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            Log.e("Manager onPreExecute", "passResult exception");
            ex.printStackTrace();
        }
        try {
            // Also runs on the timeout path, where the timer has already fired.
            timeoutHandler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With responseState 0 the callback is skipped and only cleanup runs.
        if (responseState == 1) {
            responseState = 0;
            waiting = false;
            // Integer.valueOf throws NumberFormatException for a non-numeric request code, after
            // responseState has already been reset.
            callback.setResponseCallback(value, Integer.valueOf(requestCode));
            Log.e("Manager onPreExecute", "passResult priority 1");
        } else if (responseState == 2) {
            responseState = 0;
            waiting = false;
            callback.setResponseCallback("No Response From Server", Integer.valueOf(requestCode));
            Log.e("Manager onPreExecute", "passResult priority 2");
        }

        try {
            if (client != null) {
                client.stopClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
