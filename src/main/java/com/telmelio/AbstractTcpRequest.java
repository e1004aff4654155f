/*
 * Runs one TCP request and gives a responseCallback either the server's reply or "No Response From
 * Server" after a timeout. RequestTask's onPreExecute may show a loading dialog, sets waiting and
 * starts a timer through startTimeout. Its background step then opens a TcpClient and sends the
 * payload. The reply listener and the timer both lock the outer instance and act only while
 * waiting is true, so whichever comes first clears the flag and the other does nothing. The state
 * field tells passResult which outcome to report.
 */
package com.telmelio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.TextView;

import com.zalnetor.AppResources;
import com.zalnetor.LoadingDialog;

public abstract class AbstractTcpRequest {
    /**
     * Receives the final result; passResult calls it with the reply text or the no-response
     * message, plus the response code.
     */
    private final responseCallback callback;
    TcpClient client;
    /**
     * 0 means no outcome yet, 1 means a reply arrived and 2 means the timer expired; passResult
     * resets it to 0 after reporting.
     */
    int state=0;
    Handler timeoutHandler;
    /**
     * Delay before the timer gives up: 60000 ms, one minute.
     */
    int timeoutMillis=60000;
    /**
     * True from onPreExecute until a reply or the timeout claims the request; read and cleared
     * under the outer instance lock.
     */
    boolean waiting=false;
    private LoadingDialog progressDialog;
    TextView progressText;
    public AbstractTcpRequest(responseCallback cb){
        callback=cb;
    }
    void startTimeout(final int responseRequestCode){
        // A Handler created without arguments binds to the calling thread's Looper; RequestTask
        // calls this from onPreExecute, so the runnable later runs on that same thread.
        timeoutHandler=new Handler();
        Runnable runnable= new Runnable(){
            @Override
            public void run(){

                // Stopping the client ends its read loop; errors here are ignored because the
                // timeout result is reported anyway.
                try{
                    if(client!=null){
                        client.stopClient();
                    }

                }catch (Exception ex){

                }

                // Uses the same lock as the reply listener, so a reply arriving at the same moment
                // either wins first or finds waiting false and returns.
                synchronized (AbstractTcpRequest.this) {
                    if(waiting){
                        waiting=false;
                        state=2;
                        passResult("",responseRequestCode);

                    }
                }
            }
        };

        timeoutHandler.postDelayed(runnable,timeoutMillis);


    }

    /**
     * Dismisses any dialog, reports according to state, then stops the client. With state still 0
     * nothing is reported and only cleanup runs. Returns value unchanged.
     */
    public String passResult(String value, int responseRequestCode){
        try {
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(state==1){
            state=0;
            waiting=false;
            callback.setResponseCallback(value,responseRequestCode);
        }else if(state==2){
            state=0;
            waiting=false;
            callback.setResponseCallback("No Response From Server",responseRequestCode);
        }

        try{
            if(client!=null){
                client.stopClient();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return value;
    }

    /**
     * As an inner class it shares the outer client, state, waiting and dialog fields; the
     * requestCode argument is not stored, and only responseCode is used as the result code.
     */
    public class RequestTask extends AsyncTask {
        Context context;
        String port;
        String messageText;
        final int resultCode;
        Object payload;
        public RequestTask(Context context, String port, int requestCode, int responseCode, Object message, String messageText){
            this.context=context;
            this.payload=message;
            this.resultCode=responseCode;
            this.port=port;
            this.messageText=messageText;
        }
         protected TcpClient connectAndSend(Integer... params){
             client=new TcpClient(new TcpClient.OnMessageReceived() {
                 @Override
                 public void messageReceived(String message) {
                     synchronized (AbstractTcpRequest.this) {
                         if(!waiting){
                             return;
                         }
                         state=1;
                         try{
                             timeoutHandler.removeCallbacksAndMessages(null);
                         }catch (Exception ex){
                             ex.printStackTrace();
                         }
                         waiting=false;
                         passResult(message, resultCode);
                     }

                 }
             });
             // The payload is framed as "A" + payload + "<ETX>"; for payload "123" the line sent
             // is "A123<ETX>".
             client.run("A" + payload + "<ETX>", port);
             // client.run blocks until the exchange ends; the result reaches the caller through
             // the listener, not through this return value.
             return null;
         }
        @Override
        protected Object doInBackground(Object[] params) {
            return connectAndSend((Integer[]) params);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try{
                // Only these five texts, in any case, show a loading dialog. If messageText is
                // null this call throws, the outer catch runs, and waiting is never set, so a
                // later reply is dropped.
                if(messageText.equalsIgnoreCase("Processing mop...")||
                        messageText.equalsIgnoreCase("Check Transaction Status...")||
                        messageText.equalsIgnoreCase("Processing Reversal...")||
                        messageText.equalsIgnoreCase("Fetching Transaction...")||
                        messageText.equalsIgnoreCase("Processing...")){
                    try {
                        progressDialog = new LoadingDialog(context, AppResources.LayoutIds.loadingDialog);
                        progressText = progressDialog.findViewById(AppResources.ViewIds.progressMessage);
                        progressText.setText(messageText);
                        progressDialog.show();
                        progressDialog.startAnimation();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // Set before the background step starts, because onPreExecute runs ahead of
                // doInBackground; a reply that finds waiting false is ignored.
                waiting=true;
                state=0;
                startTimeout(resultCode);
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    }
}
