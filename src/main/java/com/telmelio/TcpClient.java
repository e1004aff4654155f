/*
 * Connects to a fixed host on the given port, sends one message, and reads until an <STX>...<ETX>
 * framed reply is found. It then hands the text between the markers to its listener and closes the
 * socket. run blocks for the whole exchange, and the callers shown here call it from an AsyncTask
 * background step. stopClient ends the exchange from another thread. Failures are only logged and
 * the listener is never told, so callers depend on their own timeout.
 */
package com.telmelio;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public class TcpClient {
    public interface OnMessageReceived {
        public void messageReceived(String message);
    }

    Socket socket;
    private BufferedReader reader;
    private PrintWriter writer;
    private String receivedData;
    private OnMessageReceived listener = null;


    /**
     * Set by run and cleared by stopClient. It is checked only between reads, so on its own it
     * does not interrupt a read that is blocked.
     */
    private boolean running = false;

    public TcpClient(OnMessageReceived listener) {
        this.listener = listener;
    }

    public void run(String message, String port) {
        running = true;
        try {
            InetAddress serverAddr = InetAddress.getByName("203.0.113.5");
            Log.e("TCP Client", "C: Connecting...");
            try {
                // A non-numeric port makes parseInt throw; the exception is rethrown and logged by
                // the outer catch, and no socket is created.
                socket = new Socket(serverAddr, Integer.parseInt(port));
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }

            try {
                writer = new PrintWriter(new BufferedWriter(
                        new OutputStreamWriter(socket.getOutputStream())), true);
                reader = new BufferedReader(new InputStreamReader(
                        socket.getInputStream()));

                // Sent before the first read; the reply may arrive in several chunks of up to 1024
                // chars, which are collected in response.
                sendMessage(message);

                char[] buffer = new char[1024];
                String response="";

                // responses are framed as <STX>...<ETX>; read until a complete frame arrives
                while (running) {
                    int count = reader.read(buffer);
                    if (count == -1) {
                        break;
                    }

                    String str = new String(buffer, 0, count);

                    receivedData = str;

                    // Once stopClient has cleared listener, incoming chunks are thrown away
                    // instead of parsed.
                    if (receivedData != null
                            && listener != null ) {
                         // The doubled terminator is checked first. Example: accumulated
                         // "<STX>abc<ETX><ETX>" is cut from the <STX> to the last <ETX>, giving
                         // "<STX>abc<ETX>", which becomes "abc<ETX>" once <STX> is removed.
                         if((response + receivedData).contains("<ETX><ETX>")){
                            response=response+receivedData;
                            if(response.contains("<STX>")){
                                int startIndexOfResponse = response.indexOf("<STX>");
                                int endIndexOfResponse = response.lastIndexOf("<ETX>");
                                String desiredString = response.substring(startIndexOfResponse, endIndexOfResponse)
                                        .replace("<STX>", "")
                                        .replace("<ETX><ETX>", "<ETX>");
                                listener.messageReceived(desiredString);

                                break;
                            }

                        }else if((response + receivedData).contains("<ETX>")){
                             // With a single terminator, "<STX>abc<ETX>" is cut at the first <ETX>
                             // to "<STX>abc" and delivered as "abc". If no <STX> has arrived yet,
                             // the text is kept and reading continues.
                             response=response+receivedData;
                             if(response.contains("<STX>")){
                                 int startIndexOfResponse = response.indexOf("<STX>");
                                 int endIndexOfResponse = response.indexOf("<ETX>");
                                 String desiredString = response.substring(startIndexOfResponse, endIndexOfResponse)
                                         .replace("<STX>", "")
                                         .replace("<ETX>", "");
                                 listener.messageReceived(desiredString);



                                 break;
                             }
                        }else{
                            response=response+receivedData;
                        }



                    }
                    receivedData = null;

                }


            } catch (Exception e) {

                Log.e("TCP", "S: Error", e);

            } finally {
                // Closes the socket after a delivered reply, after end of stream, or after a read
                // error.
                socket.close();
            }

        } catch (Exception e) {

            Log.e("TCP", "C: Error", e);

        }

    }

    public void sendMessage(String message){
        if (writer != null && !writer.checkError()) {
            writer.println(message);
            writer.flush();
        }
    }

    /**
     * Closing the writer closes the socket's output stream, and in java.net.Socket that closes the
     * socket itself. A read blocked in run then ends with an exception, which run logs.
     */
    public void stopClient(){

        running = false;

        if (writer != null) {
            writer.flush();
            writer.close();
        }

        // Clearing the listener stops any later chunk from being delivered.
        listener = null;
        reader = null;
        writer = null;
        receivedData = null;
    }

}
