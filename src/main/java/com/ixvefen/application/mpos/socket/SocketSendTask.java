/*
 * Sends one command per task instance over a TCP socket to a display server and acts on the reply
 * on the UI thread. Each constructor fixes the command ("ADDORDER-n", "DELETEORDER-n" or
 * "FLUSH-n") and an action label. doInBackground opens the socket, writes the command, waits for
 * one reply and stores it, or the error text, in response. onPostExecute then matches the action
 * and reply to update the FoodOrderQueue table, notify the calling fragment and show a toast. The
 * fragment callbacks parse the order number as an int, so it must be numeric.
 */
package com.ixvefen.application.mpos.socket;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvefen.application.mpos.SocketOrderQueueFragment;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.AddOrderFragment;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Sends an order command to the display server over a socket and handles its reply.
 */
public class SocketSendTask extends AsyncTask<Void, Void, Void> {

    Context context;
    String host;
    int port;
    String message;
    /**
     * Starts empty and on failure holds error text. That text matches no reply code, so it falls
     * through to the generic failure branches.
     */
    String response = "";
    String action;
    SocketOrderQueueFragment orderQueueFragment;
    String orderNumber;
    SQLiteDatabase database;
    AddOrderFragment addOrderFragment;
    SocketOrderQueueFragment socketFragment;

    /**
     * Delivery path: asks the server to drop the order, and orderQueueFragment is told after a
     * successful reply.
     */
    public SocketSendTask(Context context, SocketOrderQueueFragment orderQueueFragment, String host, int port, String orderNumber) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.orderNumber = orderNumber;
        this.orderQueueFragment = orderQueueFragment;
        message = "DELETEORDER" + "-" + orderNumber;
        action = "OrderDeliver";

    }

    /**
     * Add path: asks the server to queue the order, and addOrderFragment is told after a
     * successful reply.
     */
    public SocketSendTask(Context context, AddOrderFragment addOrderFragment, String host, int port, String orderNumber) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.orderNumber = orderNumber;
        message = "ADDORDER" + "-" + orderNumber;
        this.addOrderFragment = addOrderFragment;
        action = "AddOrder";
    }

    /**
     * Flush path with no fragment. onPostExecute has no branch for "FLUSH", so the reply produces
     * no toast or table change.
     */
    public SocketSendTask(Context context, String host, int port, String orderNumber) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.orderNumber = orderNumber;
        message = "FLUSH" + "-" + orderNumber;
        action = "FLUSH";
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        Socket socket = null;
        DataOutputStream dataOutputStream = null;
        DataInputStream dataInputStream = null;

        try {
            // Connecting and the blocking reads run on the background thread. If the server closes
            // before replying, readUTF throws EOFException, which is handled as an IOException
            // below.
            socket = new Socket(host, port);
            dataOutputStream = new DataOutputStream(socket.getOutputStream());
            dataInputStream = new DataInputStream(socket.getInputStream());

            if (message != null) {
                // writeUTF sends a two-byte length followed by modified UTF-8 bytes, so
                // "ADDORDER-12" goes out as length 11 plus 11 bytes. The server must use the same
                // framing, and so must its reply.
                dataOutputStream.writeUTF(message);
            }
            response = dataInputStream.readUTF();

        } catch (UnknownHostException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            response = "UnknownHostException: " + e.toString();
        } catch (IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            response = "IOException: " + e.toString();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // matches() needs the whole reply to match, and these codes contain no regex
        // metacharacters, so it acts as an exact comparison.
        if ((action.matches("AddOrder")) && (response.matches("MSGRECEIVED"))) {

            CommonUtils.showToastLong(context, "Order Sent to the Display Server");

            database = DatabaseHelper.getsInstance(context).getDatabase(context);

            ContentValues contentValues = new ContentValues();
            contentValues.put("Food_OrderNumber", orderNumber);
            contentValues.put("Food_OrderStatus", "DELIVERED");

            try {
                // On a confirmed add, the order is recorded locally with status "DELIVERED".
                database.insert("FoodOrderQueue", null, contentValues);

                if (socketFragment == null) {
                    // parseInt throws on a non-numeric order number; the catch below absorbs it
                    // after the row has already been inserted.
                    addOrderFragment.updateDetailsFragment(Integer.parseInt(orderNumber));
                    addOrderFragment.CleartextOnresponse();
                    ErrorHelper.LogD("insert", "done");
                }
            } catch (Exception e) {
                String tt = e.getMessage().toString();
            }
        } else if ((action.matches("OrderDeliver")) && (response.matches("MSGRECEIVED"))) {

            CommonUtils.showToastLong(context, "Order Deleted from the Display Server");

            database = DatabaseHelper.getsInstance(context).getDatabase(context);
            // Removes every local queue row for this order number before the queue fragment is
            // told.
            database.delete("FoodOrderQueue", "Food_OrderNumber=?", new String[]{orderNumber});

            if (socketFragment == null) {
                orderQueueFragment.AddOrdertoQueue(Integer.parseInt(orderNumber));
            }

        }
        else if ((action.matches("AddOrder")) && (response.matches("ALREADYADDEDORDER"))) {

            CommonUtils.showToastLong(context, "Order already available in the Queue");

        } else if ((action.matches("AddOrder")) && (response.matches("CLIENTIPCHANGED"))) {

            CommonUtils.showToastLong(context, "Already a device is connected..");

        } else if ((action.matches("OrderDeliver")) && (response.matches("CLIENTIPCHANGED"))) {

            CommonUtils.showToastLong(context, "Already a device is connected..");

        } else if (action.matches("AddOrder")) {

            CommonUtils.showToastLong(context, "Server could not receive your Message");

        } else if (action.matches("OrderDeliver")) {

            CommonUtils.showToastLong(context, "Server could not receive your Message");

        }


    }

}
